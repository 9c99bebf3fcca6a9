/*
 * A full-screen list item that plays one theme video with its cover, like, share and
 * set-as-call-show controls. It switches between a normal view and a preview that shows call
 * controls with a bouncing answer button. The host must call setVideoAdapter, setPlayerView and
 * bind, and the player reports buffering and first-frame events through playerListener. Preview
 * and mute are static, so every instance shares them. Toggling preview on one item asks the
 * adapter to rebind all the others and posts EventBus events so the host screen can hide or show
 * its tabs. A single tap toggles preview and a double tap likes the theme.
 */
package com.obraren.callshow.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.airbnb.lottie.LottieAnimationView;
import com.obraren.callshow.R;
import com.obraren.callshow.adapter.ThemeDetailsAdapter;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.base.BaseConstraintLayout;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.base.view.LoadingView;

import unnamed.ClickTracker;
import unnamed.LocalPrefs;
import unnamed.ThemeEvent;
import unnamed.CallShowThemeManager;
import unnamed.EventPoster;
import unnamed.MessageEvent;
import unnamed.ShowRules;
import org.greenrobot.eventbus.EventBus;
import unnamed.DisplayUtils;
import unnamed.PreviewFadeListener;
import unnamed.StoreUtils;
import unnamed.ThreadUtils;

public class VideoItemView extends BaseConstraintLayout {

    public String pageName = "视频详情页";

    /**
     * Derived from the hash of the class's simple name, so it follows the class name rather than a
     * fixed constant.
     */
    public static final int TAG_ID = VideoItemView.class.getSimpleName().hashCode();

    // the preview event's what: the main screen hides its tabs during a preview
    public static final int MSG_TAB_VISIBLE = TAG_ID;

    /**
     * Set only by setHomeRecommendStyle. It picks the share event code (25 instead of 24), drops
     * the first-item rule in bind, and enables the recommend-tab events in setShowRecommendTab.
     */
    public boolean recommendMode;

    /**
     * Static, so a preview started from one item is seen by every other item when the adapter
     * rebinds it.
     */
    public static boolean previewing; //是否正在预览主题，默认未预览
    /**
     * 播放是否静音
     */
    public static boolean mute;
    /**
     * player
     */
    public VideoPlayerView playerView;
    /**
     * cover
     */
    public ImageView coverView;
    /**
     * loadingView 视频缓存loadingView
     */
    public LoadingView loadingView;
    /**
     * 点赞动画
     */
    public LottieAnimationView likeAnimView;
    /**
     * Voice switch
     */
    public ImageView voiceSwitch;

    /**
     * Its bottom margin is raised to 34dp in setHomeRecommendStyle.
     */
    public View bottomBaseLine;

    /**
     * gesture detector
     */
    public GestureDetector gestureDetector;
    /**
     * theme data for current position
     */
    public ThemeData themeData;

    /**
     * position
     */
    public int position;

    public ImageView answerView; // 接听按钮

    public TranslateAnimation answerAnimation; // 接听按钮上下移动的动画

    public TextView shareView; // 分享按钮

    public TextView setShowView; // 设置主题按钮

    public Group callGroup; // 预览时显示的group

    public Group authorGroup; // 预览未开始的group

    public Group setShowGroup; // 设置主题按钮

    public TextView setShowPreviewView;

    public ThemeDetailsAdapter adapter; // 适配器，用于 notify 相邻 item 的变化

    public View pauseView; // 暂停图标

    /**
     * Events carry the index of the item being played, so each callback acts only when that index
     * matches this item's bound position.
     */
    public VideoPlayerView.PlayerListener playerListener = new VideoPlayerView.PlayerListener() {
        @Override
        public void onFirstFrame(int index) {
            // Returns early if the cover is already hidden or the event belongs to another item.
            if (index != position || coverView == null || coverView.getVisibility() != View.VISIBLE) {
                return;
            }
            // The cover stays up for 200 ms after the first frame; onAttachedToWindow shows it
            // again, so a reattached item starts covered.
            coverView.postDelayed(() -> {
                coverView.setVisibility(INVISIBLE);
            }, 200);
        }

        @Override
        public void onBufferStart(int index) {
            if (index == position) {
                loadingView.show("视频缓冲中...");
            }
        }

        @Override
        public void onBufferEnd(int index) {
            if (index == position) {
                loadingView.hide();
            }
        }

        @Override
        public void onVideoReleased() {

        }

        @Override
        public void onVideoPrepared() {

        }
    };

    public VideoItemView(Context context) {
        super(context);
    }

    public VideoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_theme_detail;
    }

    @Override
    public void init(Context context, AttributeSet attrs) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // While the store-check hide flag is on, single taps are consumed without toggling
                // preview.
                if(CallShowApplication.getCallShowApplication().isStoreCheckHide()){
                    return true;
                }
                onClick(R.id.view_video_item_video_parent);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Only toggles when not already a favorite, so a double tap never un-likes.
                // refreshLike toggles unconditionally instead and tracks either 收藏 or 取消收藏.
                if (themeData != null) {
                    if(!themeData.isLike()){
                        CallShowThemeManager.toggleLike(themeData);
                    }
                    TextView view = findViewById(R.id.view_video_item_like);
                    int likeIcon;
                    // The icon has four variants: liked or not, each in a normal or hide style
                    // chosen by the store-check flag.
                    if (themeData.isLike()) {
                        likeIcon = CallShowApplication.getCallShowApplication().isStoreCheckHide() ? R.mipmap.ic_video_like_sel_hide :  R.mipmap.ic_video_like_sel;
                    } else {
                        likeIcon = CallShowApplication.getCallShowApplication().isStoreCheckHide() ? R.mipmap.ic_video_like_nor_hide :  R.mipmap.ic_video_like_nor;
                    }
                    view.setText(themeData.getFormattedLikeCount());
                    view.setCompoundDrawablesRelativeWithIntrinsicBounds(0, likeIcon, 0, 0);

                    if (themeData.isLike()) {
                        showLikeAnimation();
                    }
                    ClickTracker.trackClick("视频详情页", "收藏", "");
                }
                // SimpleOnGestureListener returns false here, so the double tap is reported as not
                // consumed.
                return super.onDoubleTap(e);
            }
        });
        View parent = findViewById(R.id.view_video_item_video_parent);
        parent.setClickable(true);
        parent.setFocusable(true);
        // Every touch on the video area goes to the detector, and its return value decides whether
        // the touch is consumed.
        parent.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });

        likeAnimView = findViewById(R.id.view_video_item_like_anim);
        voiceSwitch = findViewById(R.id.view_video_item_voice_switch);
        coverView = findViewById(R.id.view_video_item_cover);
        callGroup = findViewById(R.id.view_video_item_call_group);
        authorGroup = findViewById(R.id.view_video_item_author_group);
        setShowGroup = findViewById(R.id.view_video_item_set_show_group);
        setShowView = findViewById(R.id.view_video_item_set_show);
        setShowPreviewView = findViewById(R.id.view_video_item_set_show_preview);

        // 非默认样式且审核隐藏时替换设置按钮的样式和文案
        if(!StoreUtils.isDefaultStyle() && CallShowApplication.getCallShowApplication().isStoreCheckHide()){
            // The same dark background and label are applied to both the set button and its
            // preview twin.
            setShowView.setBackground(getResources().getDrawable(R.drawable.btn_dark_set_callshow));
            setShowView.setText("设置视频铃声");
            setShowPreviewView.setBackground(getResources().getDrawable(R.drawable.btn_dark_set_callshow));
            setShowPreviewView.setText("设置视频铃声");
        }

        shareView = findViewById(R.id.view_video_item_share);
        setOnClickListener(R.id.view_video_item_share);
        setOnClickListener(R.id.view_video_item_hangup);
        setOnClickListener(R.id.view_video_item_answer);
        setOnClickListener(R.id.view_video_item_ring);
        setOnClickListener(R.id.view_video_item_wallpaper);

        answerView = findViewById(R.id.view_video_item_answer);

        pauseView = findViewById(R.id.view_video_item_pause);
        bottomBaseLine = findViewById(R.id.bottom_base_line);
        // onClick below acts only on the video-parent and share ids.
        loadingView = findViewById(R.id.loading_view);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Null check because init may not have run yet.
        if (coverView != null) {
            coverView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(int id) {
        if (id == R.id.view_video_item_video_parent) {
            if (previewing) { // 取消预览
                // The static flag is flipped before the adapter and neighbour notifications, so
                // the rebinds of the other items read the new value; setPreviewState then syncs
                // this item's own groups.
                previewing = false;
                adapter.notifyPreviewChanged();
                notifyItemsChanged();
                setPreviewState(true);
                // Tabs are shown again when preview ends; the start branch posts false to hide
                // them.
                EventBus.getDefault().post(new ThemeEvent(MSG_TAB_VISIBLE, true));
                EventBus.getDefault().post(new MessageEvent(19));
                setShowRecommendTab(true);
            } else { // 启动预览
                // Starting preview also resumes playback and hides the pause icon, but only once a
                // player and data are attached.
                if (playerView != null && themeData != null) {
                    pauseView.setVisibility(GONE);
                    playerView.setPlaying(true);
                }
                previewing = true;
                adapter.notifyPreviewChanged();
                notifyItemsChanged();
                setPreviewState(false);
                ClickTracker.trackClick(pageName, "点击预览按钮", "");
                EventBus.getDefault().post(new ThemeEvent(MSG_TAB_VISIBLE, false));
                EventBus.getDefault().post(new MessageEvent(18));
                setShowRecommendTab(false);
            }
        }  else if (id == R.id.view_video_item_share) {
            if (getContext() != null && themeData != null) {
                // Recommend mode posts share code 25; the detail page posts 24. Both carry the
                // theme data.
                int tab = recommendMode ? 25 : 24;
                EventBus.getDefault().post(new ThemeEvent(tab, themeData));
                ClickTracker.trackClick("视频详情页", "分享", "");
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the infinitely repeating answer animation so it does not keep running off screen.
        stopAnswerAnimation();
    }

    public void setPlayerView(VideoPlayerView playerView) {
        // pauseView is looked up in init, so this must be called after init. removePlayerListener
        // undoes the listener registration.
        pauseView.setVisibility(GONE);
        this.playerView = playerView;
        this.playerView.addListener(playerListener);
    }

    /**
     * 更新预览状态
     */
    public void setPreviewState(boolean restoring) {
        // Acts only when the call group's visibility disagrees with previewing. For example, with
        // previewing true and the call group GONE, it shows the call group, hides the author and
        // set-show groups and starts the answer animation; a second call finds the group VISIBLE
        // and does nothing.
        if (callGroup.getVisibility() != (previewing ? View.VISIBLE : View.GONE)) {
            callGroup.setVisibility(previewing ? View.VISIBLE : View.GONE);
            authorGroup.setVisibility(previewing ? View.GONE : View.VISIBLE);
            setShowGroup.setVisibility(previewing ? View.GONE : View.VISIBLE);

            if (previewing) {
                startAnswerAnimation();
            } else {
                stopAnswerAnimation();
            }
        }

    }

    private void stopAnswerAnimation() {
        // The animation is created lazily in startAnswerAnimation, so it may not exist yet.
        if (answerAnimation != null) {
            answerAnimation.cancel();
            answerView.clearAnimation();
        }
    }

    private void postHideSetShow() {
        // Runs hideSetShowRunnable on ThreadUtils after 3 seconds; cancelHideSetShow removes it
        // with the same instance.
        ThreadUtils.postDelayed(hideSetShowRunnable, 3000);
    }

    public Runnable hideSetShowRunnable = new Runnable() {
        @Override
        public void run() {
            // Despite its name, the runnable shows the set button and fades it in from transparent
            // over 300 ms, with PreviewFadeListener attached.
            setShowView.setVisibility(VISIBLE);
            AlphaAnimation animation = new AlphaAnimation(0f, 1.0f);
            animation.setDuration(300);
            animation.setRepeatCount(0);
            animation.setAnimationListener(new PreviewFadeListener(VideoItemView.this));
            setShowView.startAnimation(animation);
        }
    };

    public static boolean isPreviewing() {
        return previewing;
    }

    public static boolean isMuted() {
        return mute;
    }

    private void cancelHideSetShow() {
        // Drops a pending delayed fade and shows the set button immediately.
        ThreadUtils.removeCallbacks(hideSetShowRunnable);
        setShowView.setVisibility(VISIBLE);
    }

    public void setVideoAdapter(ThemeDetailsAdapter adapter) {
        this.adapter = adapter;
    }

    public void bind(ThemeData themeData,int position) {
        this.position = position;
        this.themeData = themeData;

        // Share is shown only outside preview and only when the theme has a non-empty author.
        shareView.setVisibility(!previewing && !TextUtils.isEmpty(themeData.getAuthor()) ? VISIBLE : GONE);

        if (setShowGroup != null) {
            // INVISIBLE keeps the group's space. For example, on the detail page at position 0
            // with ShowRules.isSetShowHidden true it is INVISIBLE, while position 1 stays VISIBLE
            // unless previewing.
            boolean shouldShowSetShow = (!recommendMode && position == 0 && ShowRules.isSetShowHidden()) || previewing;
            setShowGroup.setVisibility(shouldShowSetShow ? INVISIBLE: VISIBLE);
        }
    }

    public void updateSetShowText(boolean hasThemeApply) {
        // The label depends only on themeData.isCurrentTheme, and is applied to both the normal
        // and the preview set buttons.
        setShowView.setText(themeData.isCurrentTheme() ? "当前主题" : "设为来电秀");
        setShowPreviewView.setText(themeData.isCurrentTheme() ? "当前主题" : "设为来电秀");
    }

    private void updateSetShowVisibility() {
        if (previewing) {
            // In preview the set button is hidden and fades back in after 3 seconds; outside
            // preview any pending fade is cancelled.
            setShowView.setVisibility(GONE);
            postHideSetShow();
        } else {
            cancelHideSetShow();
        }
    }

    private void startAnswerAnimation() {
        if (answerAnimation == null) {
            // TranslateAnimation takes absolute pixel values: it moves the button up 100px and
            // back with REVERSE, 200 ms each way, repeating forever with an accelerating curve.
            answerAnimation = new TranslateAnimation(0, 0, 0, -100);
            answerAnimation.setInterpolator(new AccelerateInterpolator());
            answerAnimation.setDuration(200);
            answerAnimation.setRepeatCount(Animation.INFINITE);
            answerAnimation.setRepeatMode(Animation.REVERSE);
        }
        answerView.startAnimation(answerAnimation);
    }

    public void updateVoiceIcon() {
        // Reads the static mute flag, so it must be called after setIsMute or toggleMute to
        // refresh the icon.
        voiceSwitch.setImageResource(mute ? R.mipmap.ic_view_video_item_voice_close : R.mipmap.ic_view_video_item_voice_open);
    }

    public void setHomeRecommendStyle() {
        // Changes the page name sent with the preview-click tracking, hides the back and voice
        // controls, and raises the bottom baseline 34dp.
        pageName = "首页-推荐";
        this.recommendMode = true;
        findViewById(R.id.view_video_item_back).setVisibility(GONE);
        voiceSwitch.setVisibility(GONE);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) bottomBaseLine.getLayoutParams();
        layoutParams.bottomMargin = DisplayUtils.dp2px(bottomBaseLine.getContext(), 34);
        bottomBaseLine.requestLayout();
    }

    private void setShowRecommendTab(boolean isShow){
        if(!recommendMode){
            return;
        }
        // Posts 10 to show or 11 to hide the recommend tab; the detail page posts nothing.
        EventPoster.post(isShow?10:11);
    }

    public void setSetShowGroupVisibility(int visibility) {
        if (setShowGroup != null) {
            setShowGroup.setVisibility(visibility);
        }
    }

    public static void setIsMute(boolean mute) {
        VideoItemView.mute = mute;
    }

    public void toggleMute() {
        // Flips the shared static flag for every instance without touching the icon or the player.
        VideoItemView.mute = !VideoItemView.mute;
    }

    /**
     * Notifies every item except this one. For example, with 10 items and position 3, range (0,3)
     * covers items 0 to 2, and postSize is 10-1-3=6, so range (4,6) covers items 4 to 9. At
     * position 0 the first range is skipped, and at the last position the second is skipped.
     */
    public void notifyItemsChanged() {
        if (adapter != null) {
            final int size = adapter.getItemCount();
            final int preSize = position;
            if (preSize > 0) {
                adapter.notifyItemRangeChanged(0, preSize);
            }

            final int postSize = size - 1 - position;
            if (postSize > 0) {
                adapter.notifyItemRangeChanged(position + 1, postSize);
            }

        }
    }

    public void removePlayerListener() {
        // Detaches the listener registered in setPlayerView so the player stops calling back into
        // this item.
        if (playerView != null && playerListener != null) {
            playerView.removeListener(playerListener);
        }
    }

    public void refreshLike() {
        if (themeData != null) {
            // The tracking label below is read after the toggle, so it reports the new state.
            CallShowThemeManager.toggleLike(themeData);
            TextView view = findViewById(R.id.view_video_item_like);
            int likeIcon;
            if (themeData.isLike()) {
                likeIcon = CallShowApplication.getCallShowApplication().isStoreCheckHide() ? R.mipmap.ic_video_like_sel_hide :  R.mipmap.ic_video_like_sel;
            } else {
                likeIcon = CallShowApplication.getCallShowApplication().isStoreCheckHide() ? R.mipmap.ic_video_like_nor_hide :  R.mipmap.ic_video_like_nor;
            }
            view.setText(themeData.getFormattedLikeCount());
            view.setCompoundDrawablesRelativeWithIntrinsicBounds(0, likeIcon, 0, 0);
            if (themeData.isLike()) {
                showLikeAnimation();
            }
            ClickTracker.trackClick("视频详情页", themeData.isLike() ? "收藏" : "取消收藏", "");
        }
    }

    public void showLikeAnimation() {
        // The tip toast appears only while LocalPrefs reports a count below 2, and
        // markLikeTipShown is called on every like whether or not the toast appeared.
        if (LocalPrefs.getLikeTipCount() < 2) {
            Toast.makeText(getContext(), "可以在‘设置-我喜欢的’查看喜欢的视频", Toast.LENGTH_SHORT).show();
        }
        LocalPrefs.markLikeTipShown();
        if (likeAnimView != null) {
            likeAnimView.setAnimation("lottie/like_anim.json");
            likeAnimView.setImageAssetsFolder("lottie/likeanim");
            likeAnimView.setVisibility(VISIBLE);
            likeAnimView.playAnimation();
            // Old listeners are cleared before adding a new one, so repeated likes do not stack
            // end handlers. Each run ends by hiding the animation view.
            likeAnimView.removeAllAnimatorListeners();
            likeAnimView.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    likeAnimView.setVisibility(GONE);
                }
            });
        }
    }

}
