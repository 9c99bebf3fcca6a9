/*
 * Checks that a pushed theme stays on the details screen no matter which of its two server answers
 * arrives last. First, a list loader for the same page name is reloaded. The test then spins until
 * the main looper has queued work, so that answer is already waiting when details starts. Only
 * then does it open details with the push extras. Later, a refresh makes the list answer again
 * after the theme's own answer, and the single pushed item must still be the only one shown.
 */
package com.obraren.callshow.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.obraren.callshow.TestServer;
import com.obraren.callshow.bean.VideoActivityData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.ThemeDataLoader;

/**
 * A push opens details on its one theme ("data3"), whichever comes last: the theme's own answer or the
 * answer of the list loader details binds to.
 */
@RunWith(RobolectricTestRunner.class)
public class DarkThemeDetailsPushTest {

    @Test
    public void aPushShowsThePushedThemeWhateverAnswerComesLast() {
        TestServer.start();
        // The list answers first: it is queued before details opens and reaches details as it starts.
        ThemeDataLoader loader = ThemeDataLoader.create("push_click");
        loader.reload(true);
        // Waits at most ten seconds for the loader's answer to be posted to the main looper.
        // Without this wait, details could start before the list answer is queued, and the first
        // ordering would not be exercised.
        long end = System.currentTimeMillis() + 10000;
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.yield();
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DarkThemeDetailsActivity.class)
                .putExtra("data1", new VideoActivityData("push_click", "push"))
                .putExtra("data3", "2003");
        ActivityController<DarkThemeDetailsActivity> controller =
                Robolectric.buildActivity(DarkThemeDetailsActivity.class, intent).setup();
        DarkThemeDetailsActivity details = controller.get();
        // Both conditions are needed: details must show its one item, and the loader must hold the
        // list data that reached it.
        TestServer.await(() -> details.adapter.getItemCount() == 1 && loader.hasData());
        assertEquals("2003", details.adapter.getItem(0).getId());

        // The list answers again, after the theme's answer.
        loader.refresh();
        // Gives the refreshed list answer time to be handled. A count other than one would mean it
        // replaced or joined the pushed theme.
        TestServer.settle(500);
        assertEquals(1, details.adapter.getItemCount());
        assertEquals("2003", details.adapter.getItem(0).getId());
        controller.pause().stop().destroy();
    }
}
