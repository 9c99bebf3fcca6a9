/*
 * Turns every IAdListener callback into an empty default method, so an implementation, often an
 * anonymous class, overrides only the events it handles.
 */
package unnamed;

import com.obraren.sceneadsdk.adcore.core.IAdListener;

/**
 * The app's ad callbacks; each one does nothing unless overridden.
 */
public interface AdListener extends IAdListener {

    @Override
    default void onAdLoaded() {
    }

    @Override
    default void onAdFailed(String msg) {
    }

    @Override
    default void onAdShowed() {
    }

    @Override
    default void onAdShowFailed() {
    }

    @Override
    default void onAdClicked() {
    }

    @Override
    default void onAdClosed() {
    }
}
