/*
 * An application for Robolectric runs that marks external storage as mounted before the real
 * application setup runs. That way, code in onCreate sees a mounted state.
 */
package com.obraren.callshow.base;

import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * The app as Robolectric runs it for every test and the start (Robolectric takes Test + the
 * manifest's application class): external storage mounted as on a phone, so theme files go to the
 * host's temporary storage of the run.
 */
public class TestCallShowApplication extends CallShowApplication {

    @Override
    public void onCreate() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        super.onCreate();
    }
}
