/*
 * An animation listener whose only action, when the animation ends, is to clear the animation from
 * the given VideoItemView's setShowView.
 */
package unnamed;

import android.view.animation.Animation;

import com.obraren.callshow.view.VideoItemView;

/**
 * Ends the set-show button's fade-in on a VideoItemView.
 */
public class PreviewFadeListener implements Animation.AnimationListener {

    public final VideoItemView itemView;

    public PreviewFadeListener(VideoItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        itemView.setShowView.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
