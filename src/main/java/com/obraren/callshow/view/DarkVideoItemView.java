/*
 * A theme video page in a pager-style list. It inflates one of two layouts, sends single taps on
 * the video area to onClick, and keeps the theme, its position and the adapter so it can refresh
 * its neighbours. It also manages the set-show button: the button's label, its enabled look, and a
 * bouncing guide animation. setData must come before refreshSetShowText, because that method reads
 * themeData. setupRecommendLayout switches the page into its home-recommend form.
 */
package com.obraren.callshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.obraren.callshow.R;
import com.obraren.callshow.adapter.DarkThemeDetailsAdapter;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.base.BaseConstraintLayout;
import com.obraren.callshow.base.bean.ThemeData;

import unnamed.EventPoster;
import unnamed.StoreUtils;

public class DarkVideoItemView extends BaseConstraintLayout {

    /**
     * An int key taken from the hash of the class's simple name.
     */
    public static final int TAG = DarkVideoItemView.class.getSimpleName().hashCode();

    public int position;
    public ThemeData themeData;
    public VideoPlayerView playerView;
    public DarkThemeDetailsAdapter videoAdapter;
    public ImageView coverImage;
    public TextView setShowView;
    public String title = "视频详情页";
    public boolean isRecommendPage;

    public TranslateAnimation translateAnimation;

    public GestureDetector gestureDetector;

    public DarkVideoItemView(Context context) {
        super(context);
    }

    public DarkVideoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DarkVideoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        // The nature layout is used only when both checks are true; otherwise the dark detail
        // layout is used.
        if(CallShowApplication.getCallShowApplication().isStoreCheckHide() && StoreUtils.isNatureMode()){
            return R.layout.item_theme_detail_nature;
        }
        return R.layout.item_dark_theme_detail;
    }

    @Override
    public void init(Context context, AttributeSet attrs) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onClick(R.id.view_video_item_video_parent);
                return true;
            }
        });


        View videoParent = findViewById(R.id.view_video_item_video_parent);
        videoParent.setClickable(true);
        videoParent.setFocusable(true);
        videoParent.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch on the video area goes through the detector, and its result decides
                // whether the event is consumed.
                return gestureDetector.onTouchEvent(event);
            }
        });

        coverImage = findViewById(R.id.view_video_item_cover);

        setShowView = findViewById(R.id.view_video_item_set_show);
    }

    public void setPlayerView(VideoPlayerView playerView) {
        this.playerView = playerView;
    }

    public void setVideoAdapter(DarkThemeDetailsAdapter videoAdapter) {
        this.videoAdapter = videoAdapter;
    }

    public void setData(ThemeData themeData, int position) {
        this.position = position;
        this.themeData = themeData;
    }

    public void refreshSetShowText(boolean isCurrentResource){
        setShowView.setText(
                themeData.isSelect() ? "当前来电视频" : "设为来电视频"
        );
    }

    /**
     * Refreshes every item except this page's own. For example, with 5 items and position 2, it
     * notifies range (0, 2) and range (3, 2); at the first or last position, the empty side is
     * skipped.
     */
    public void notifyItemsChanged() {
        if(videoAdapter != null){
            final int size = videoAdapter.getItemCount();

            final int beforeCount = position;

            if(beforeCount > 0){
                videoAdapter.notifyItemRangeChanged(0, beforeCount);
            }

            final int afterCount = size - (position + 1);

            if(afterCount > 0){
                videoAdapter.notifyItemRangeChanged(position + 1, afterCount);
            }
        }
    }

    @Override
    public void onClick(int viewId) {

    }

    /**
     * Back to the page's resting state: no guide, and the set-show text of its theme.
     */
    public void reset() {
        showSetShowGuide(false);
        // refreshSetShowText reads themeData, so it is skipped until setData has supplied it.
        if (themeData != null) {
            refreshSetShowText(themeData.isCurrentTheme());
        }
    }

    public void setControlsEnabled(boolean enabled) {
        setShowView.setEnabled(enabled);
        // Besides blocking taps, a disabled button is drawn at half opacity.
        setShowView.setAlpha(enabled ? 1f : 0.5f);
    }

    /**
     * The guide nudges the set-show button up and down until it is turned off.
     */
    public void showSetShowGuide(boolean show) {
        if (!show) {
            // If the guide was never shown, there is no animation to stop.
            if (translateAnimation != null) {
                translateAnimation.cancel();
                setShowView.clearAnimation();
            }
            return;
        }
        if (translateAnimation == null) {
            // The animation is built once and reused. It moves up 6 dp over 400 ms and then back
            // down, repeating until it is cancelled.
            translateAnimation = new TranslateAnimation(0, 0, 0, -SizeUtils.dp2px(6));
            translateAnimation.setDuration(400);
            translateAnimation.setRepeatCount(TranslateAnimation.INFINITE);
            translateAnimation.setRepeatMode(TranslateAnimation.REVERSE);
        }
        setShowView.startAnimation(translateAnimation);
    }

    public void setupRecommendLayout() {
        // The title and the recommend flag change here. The flag is what lets setShowRecommendTab
        // post its events.
        title = "首页-推荐";
        isRecommendPage = true;

        View backView = findViewById(R.id.view_video_item_back);
        backView.setVisibility(GONE);

        if(setShowView != null) {
            ConstraintLayout.LayoutParams marginLayoutParams = (ConstraintLayout.LayoutParams) setShowView.getLayoutParams();
            // Lifts the set-show button to 80 dp above the bottom.
            marginLayoutParams.bottomMargin = SizeUtils.dp2px(80);
            setShowView.setLayoutParams(marginLayoutParams);
        }

    }

    private void setShowRecommendTab(boolean isShow) {
        if(!isRecommendPage){
            return;
        }
        // Posts 10 when the tab is shown and 11 when it is hidden.
        EventPoster.post(isShow ? 10 : 11);
    }

}
