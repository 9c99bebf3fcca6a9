/*
 * A concrete class with each AdListener callback as an empty method, so subclasses can extend it
 * and override only what they need.
 */
package unnamed;

/**
 * An AdListener as a class, for listeners that call super.
 */
public class AdListenerAdapter implements AdListener {

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdFailed(String msg) {
    }

    @Override
    public void onAdShowed() {
    }

    @Override
    public void onAdShowFailed() {
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdClosed() {
    }
}
