/*
 * Keeps one holder per Application. getBoxStore compares the cached holder's context with the
 * current Application and closes and reopens when they differ. Opening never throws: a failure is
 * kept in the holder, isOpen is false, and getBox then hands EntityBox a null box so it falls back
 * to memory. Both static methods are synchronized on the class, so an open and a close never
 * interleave.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.bean.MyObjectBox;

import java.io.File;

import io.objectbox.BoxStore;

/**
 * Opens the app's ObjectBox store once (in the app's files directory) and hands out its boxes.
 *
 * The store needs ObjectBox's native library. Where it can't be loaded (no Linux Arm build of it is
 * published, so runs on an Arm machine have none) the failure is logged and the store stays
 * closed: the app still starts, and every box keeps its rows in memory while the app runs (see
 * EntityBox).
 */
public final class BoxStoreHolder {

    private static final String TAG = "BoxStoreHolder";
    private static final String DIR = "objectbox";

    /**
     * Null until the first getBoxStore call and again after close.
     */
    private static BoxStoreHolder instance;

    private final Context app;
    private final BoxStore store;
    /**
     * Null whenever the store opened.
     */
    private final Throwable failure;

    private BoxStoreHolder(Context app, BoxStore store, Throwable failure) {
        this.app = app;
        this.store = store;
        this.failure = failure;
    }

    /**
     * The holder, opening the store on the first call (from the Application). A new Application
     * (each Robolectric test has one) gets a store of its own, in its own files directory.
     */
    public static synchronized BoxStoreHolder getBoxStore() {
        Context app = CallShowApplication.getCallShowApplication();
        if (instance != null && instance.app != app) {
            close();
        }
        if (instance == null) {
            instance = open(app);
        }
        return instance;
    }

    private static BoxStoreHolder open(Context context) {
        try {
            File dir = new File(context.getFilesDir(), DIR);
            // The store's files go in an "objectbox" directory under the context's files
            // directory.
            return new BoxStoreHolder(context, MyObjectBox.builder().directory(dir).build(), null);
        } catch (Throwable e) {
            // LinkageError (the native library), ExceptionInInitializerError or NoClassDefFoundError
            // after a first failed load, or a DbException from the files: no store then.
            Log.e(TAG, "ObjectBox store not opened; themes, likes and list state won't be kept", e);
            return new BoxStoreHolder(context, null, e);
        }
    }

    public boolean isOpen() {
        // Also false once the store has been closed, so a holder kept from before close makes
        // getBox fall back to memory.
        return store != null && !store.isClosed();
    }

    /**
     * Why the store isn't open, or null.
     */
    public Throwable getFailure() {
        return failure;
    }

    public BoxStore getStore() {
        // Null when opening failed.
        return store;
    }

    public <T> EntityBox<T> getBox(Class<T> entityClass) {
        // A new wrapper on every call; openness is checked now, so a box taken while the store was
        // open keeps its ObjectBox box.
        return new EntityBox<>(isOpen() ? store.boxFor(entityClass) : null, entityClass);
    }

    /**
     * Closes the store; the next getBoxStore opens it again.
     */
    public static synchronized void close() {
        if (instance != null && instance.store != null) {
            instance.store.close();
        }
        instance = null;
    }
}
