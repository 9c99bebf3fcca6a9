/*
 * Exercises classes in this package that wrap or carry library code: two RxJava operators driven
 * by a test scheduler and subjects, the ad-source registry built from SceneAdParams keys, the
 * analytics logger's level filter and line format, and the OAID collector reading device
 * preferences. The tests share no state except the static AdSourceManager.instance and
 * AnalyticsLogger.sink, which each test that relies on them sets first.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Maybe;
import io.reactivex.observers.TestObserver;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.TestScheduler;
import io.reactivex.schedulers.Timed;
import io.reactivex.subjects.MaybeSubject;

/**
 * The public calls of the SDK and library internals that the app carries but does not call.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryCallsTest {

    @Test
    public void timeIntervalEmitsTheSchedulersIntervals() {
        TestScheduler scheduler = new TestScheduler();
        // The clock is already at 100 ms when the subscription is made, so intervals count from
        // then: "a" at 130 ms gives 30, and "b" at 175 ms gives 45.
        scheduler.advanceTimeBy(100, TimeUnit.MILLISECONDS);
        PublishProcessor<String> items = PublishProcessor.create();
        io.reactivex.subscribers.TestSubscriber<Timed<String>> ts =
                new TimeIntervalOperator<>(items, TimeUnit.MILLISECONDS, scheduler).test();
        scheduler.advanceTimeBy(30, TimeUnit.MILLISECONDS);
        items.onNext("a");
        scheduler.advanceTimeBy(45, TimeUnit.MILLISECONDS);
        items.onNext("b");
        items.onComplete();
        ts.assertResult(new Timed<>("a", 30, TimeUnit.MILLISECONDS), new Timed<>("b", 45, TimeUnit.MILLISECONDS));
    }

    @Test
    public void maybeSubscribeForwardsSuccessEmptyAndError() {
        // Success, empty and error pass through as they are: 1, completion with no value, and the
        // IOException.
        new MaybeSubscribeOperator<>(Maybe.just(1)).test().assertResult(1);
        new MaybeSubscribeOperator<>(Maybe.<Integer>empty()).test().assertResult();
        new MaybeSubscribeOperator<>(Maybe.<Integer>error(new IOException())).test().assertFailure(IOException.class);
        MaybeSubject<Integer> subject = MaybeSubject.create();
        TestObserver<Integer> observer = new MaybeSubscribeOperator<>(subject).test();
        // Disposing downstream must reach the subject, which is left with no observers.
        observer.dispose();
        assertFalse(subject.hasObservers());
        assertTrue(observer.isDisposed());
    }

    @Test
    public void adSourcesAreBuiltFromTheParamsKeys() {
        // The singleton is cleared first, so getInstance must throw before initInstance; any
        // RuntimeException is accepted.
        AdSourceManager.instance = null;
        try {
            AdSourceManager.getInstance();
            // An AssertionError is not a RuntimeException, so it escapes the catch if getInstance
            // returns normally.
            throw new AssertionError("no instance yet");
        } catch (RuntimeException expected) {
        }
        Application app = RuntimeEnvironment.getApplication();
        SceneAdParams params = new SceneAdParams().putKeys("CSJ", "csj-id").putKeys("mobvista", "mv-id")
                .putKeys("KuaiShou", "ks-id");
        SceneAdSdk.init(app, params);
        AdSourceManager manager = AdSourceManager.initInstance(params);

        // No ad network SDK is present: each keyed type stays as a FailedAdSource; one of two ids is none.
        List<String> types = new ArrayList<>();
        for (AdSource source : manager.getAdSources()) {
            types.add(source.getSourceType() + (source instanceof FailedAdSource ? "!" : ""));
        }
        // Keyed types come in key order, followed by the fixed HuDong and commonad; mobvista gives
        // no entry at all, so three keys yield two failed sources.
        assertEquals(List.of("CSJ!", "KuaiShou!", "HuDong", "commonad"), types);
        assertTrue(manager.getAdSource("KuaiShou") instanceof FailedAdSource);
        assertTrue(manager.getAdSource("commonad") instanceof CommonAdSource);
        assertNull(manager.getAdSource("mobvista"));
        assertEquals(manager, AdSourceManager.getInstance());
        // With no network SDK loaded, the list of available sources is recorded as an empty
        // string.
        assertEquals("", app.getSharedPreferences("ad_source_registry", 0).getString("available_sources", null));

        // Dynamic ids add a type not recorded yet and skip a recorded one.
        DynamicAdConfig.getInstance().getSourceIds().put("GDT", List.of("gdt-id"));
        DynamicAdConfig.getInstance().getSourceIds().put("HuDong", List.of("hd-id"));
        // GDT is new and is added as a FailedAdSource, while HuDong is already present and
        // skipped, so the list grows from 4 to 5.
        manager.loadDynamicSources();
        assertTrue(manager.getAdSource("GDT") instanceof FailedAdSource);
        assertEquals(5, manager.getAdSources().size());
    }

    @Test
    public void analyticsLoggerHandsRecordsToItsSink() {
        List<String> written = new ArrayList<>();
        // The sink is static, so it is set before the logger is made, and every record goes to
        // this list.
        AnalyticsLogger.sink = new AnalyticsSink() {
            @Override
            public void init(android.content.Context context, String name) {
                written.add("init " + name);
            }

            @Override
            public void write(String content, int type, String severity, String message) {
                written.add(type + " " + content);
            }
        };
        AnalyticsLogger logger = new AnalyticsLogger();
        // This is logged before init, so nothing is written. After init at level 5, the level-4
        // record is dropped and the level-5 one is kept.
        logger.log(6, "E", "before init");
        logger.init(RuntimeEnvironment.getApplication(), 5, "tag");
        logger.log(4, "I", "below level");
        logger.log(5, "W", "kept");
        // logLine writes at level 4 even under level 5, with the message after a newline.
        logger.logLine("I", "line");
        // Each line is "[tag][v7][level/severity] message", with the level also passed as the
        // type.
        assertEquals(List.of("init HiAnalytics", "5 [tag][v7][5/W] kept", "4 [tag][v7][4/I] \nline"), written);
    }

    @Test
    public void oaidCollectorPutsTheOaidIntoTheDeviceInfo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("device", 0);
        JSONObject json = new JSONObject();
        // With no oaid in the preferences, collect returns false and adds nothing to the JSON.
        assertFalse(new OaidCollector(app, new DeviceParams(prefs)).collect(json));
        assertEquals(0, json.length());
        prefs.edit().putString("oaid", "oaid-1").commit();
        assertTrue(new OaidCollector(app, new DeviceParams(prefs)).collect(json));
        // The oaid sits inside a nested "oaid" object, not as a top-level string.
        assertEquals("oaid-1", json.getJSONObject("oaid").getString("oaid"));
    }
}
