/*
 * Builds LaunchActivity and, when asked, clicks the agreement confirm, waits for the launcher to
 * finish and builds MainActivity from the intent it started. It then idles the main looper, draws
 * the decor view into a bitmap, draws any showing dialog centred on top, prints visible non-empty
 * texts depth-first and writes the PNG.
 */
package com.obraren.callshow;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obraren.callshow.activity.LaunchActivity;
import com.obraren.callshow.activity.MainActivity;
import com.obraren.callshow.base.CallShowApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not part of the test suite): runs the app from its launcher under
 * Robolectric, prints the visible texts of the screen and saves it as target/screen.png.
 * It starts the backend stand-in first. -Dagree=true agrees to the privacy agreement and follows
 * the launcher into the main screen; -DstoreCheck=true runs in store-check mode.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppRun {

    @Test
    public void start() throws Exception {
        TestServer.start();
        // The store-check flag is set before any activity is built, so the launch already sees it.
        CallShowApplication.getCallShowApplication().setStoreCheckHide(Boolean.getBoolean("storeCheck"));
        Activity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // The click happens only when a dialog exists; without one the run reports the launcher
        // screen as it is.
        if (Boolean.getBoolean("agree") && ShadowDialog.getLatestDialog() != null) {
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
            Activity launcher = activity;
            TestServer.await(launcher::isFinishing);
            // Resetting forgets the launcher's dialog, so getLatestDialog below sees only dialogs
            // from the main screen.
            ShadowDialog.reset();
            activity = Robolectric.buildActivity(MainActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
            TestServer.settle(1500);
        }
        ShadowLooper.idleMainLooper();
        View screen = activity.getWindow().getDecorView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Sized from the decor view after layout; a zero width or height would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        System.out.println("== " + activity.getClass().getSimpleName());
        printTexts(screen);
        if (dialog != null && dialog.isShowing()) {
            View dialogView = dialog.getWindow().getDecorView();
            // Centres the dialog: for example a 1080 by 1920 screen and an 880 by 600 dialog shift
            // the canvas by 100 and 660.
            canvas.translate((screen.getWidth() - dialogView.getWidth()) / 2f, (screen.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
            System.out.println("== " + dialog.getClass().getSimpleName());
            printTexts(dialogView);
        }
        // The target directory must already exist under the working directory, or FileOutputStream
        // throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: target/screen.png");
    }

    private static void printTexts(View view) {
        // A view that is not visible cuts off its whole subtree, so no text under it is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
