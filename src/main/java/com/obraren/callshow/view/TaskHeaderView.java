/*
 * Header of a task screen that shows the user's coin balance with a cash estimate, a seven-column
 * sign-in grid with a sign button, and an auto-turning banner. Host code pushes data in through
 * setUserInfo or updateUserInfo, setSignStateInfo and setBanners, and receives user actions
 * through OnSignActionListener. The sign button and the grid cells both go through
 * handleSignClick, which takes the same branch that setSignStateInfo used to label the button. The
 * stored userInfo and signStateInfo fields are the state these paths share, and the setters write
 * to the views and adapter that init looks up.
 */
package com.obraren.callshow.view;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.Target;
import com.blankj.utilcode.util.NumberUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obraren.callshow.R;
import com.obraren.callshow.adapter.SignAdapter;
import com.obraren.callshow.base.base.BaseConstraintLayout;
import com.obraren.callshow.bean.BannerData;
import com.obraren.callshow.bean.SignStateData;
import com.obraren.callshow.bean.UserData;
import com.obraren.callshow.view.dialog.SignItemDecoration;

import java.util.List;
import java.util.Map;

import unnamed.ClickTracker;
import com.bumptech.glide.request.RequestListener;
import unnamed.PointUtils;
import unnamed.ImageLoader;
import unnamed.ViewHelper;
import unnamed.OptionalValue;
import unnamed.BannerHolderCreator;
import unnamed.AdvertisementJumper;
import unnamed.ThreadUtils;

public class TaskHeaderView extends BaseConstraintLayout implements BaseQuickAdapter.OnItemClickListener {

    public RecyclerView rvTaskSignin;
    public TextView tvTodayGoldCoin;
    public TextView tvGoldCoin;
    public TextView tvExchange;
    public TextView btnSign;
    public ImageView ivSignGift;
    /**
     * Receiver of header actions; it may stay null, and each call site here checks for that.
     */
    public OnSignActionListener clickListener;
    public SignAdapter signAdapter;
    public ConvenientBanner bannerView;
    /**
     * Last coin figures applied; updateUserInfo counts up from them and only replaces them once
     * its animation ends or is cancelled.
     */
    public UserData.UserInfo userInfo;
    public ValueAnimator pointAnimator;
    public ObjectAnimator giftAnimator;
    /**
     * Sign-in state from setSignStateInfo; it is null until then, which makes handleSignClick do
     * nothing.
     */
    public SignStateData.SignStateInfo signStateInfo;
    public ViewHelper helper = new ViewHelper();
    public BannerData.Data bannerData;

    public TaskHeaderView(Context context) {
        super(context);
    }

    public interface OnSignActionListener {

        void onExchangeClick();

        void onBannerClick();

        void onSign();

        void onExtraReward();
    }

    public TaskHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TaskHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_task_header;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(int id) {
        // The sign button runs the same state check as a grid cell tap, the exchange text opens
        // the exchange page, and every other id falls to the empty default.
        switch (id) {
            case R.id.btn_sign:
                handleSignClick();
                break;
            case R.id.tv_excahnge_coin:
                AdvertisementJumper.openExchange(getContext());
                break;
            case R.id.iv_sign_gift:

            default:
                break;
        }

        // The exchange text and the gift image are both reported with the same tracking labels.
        if (id == R.id.tv_excahnge_coin || id == R.id.iv_sign_gift) {
            ClickTracker.trackClick("任务中心", "签到宝箱", "");
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Listeners are removed before cancel so that the cancelled count-up does not swap in its
        // target userInfo after the view is gone.
        if (pointAnimator != null) {
            pointAnimator.removeAllListeners();
            pointAnimator.cancel();
        }

        stopGiftAnimation();
    }

    public void setClickListener(OnSignActionListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Picks one of three outcomes in the same order setSignStateInfo uses for the button: not yet
     * signed and allowed calls onSign; signed but today's slot not rewarded calls onExtraReward;
     * anything else does nothing, matching the disabled button.
     */
    public void handleSignClick() {
        if (signStateInfo == null) {
            return;
        }

        if (!signStateInfo.isSignToday() && signStateInfo.canSign()) {
            if (clickListener != null) {
                clickListener.onSign();
            }
        } else if (!isTodayRewarded() && signStateInfo.isSignToday()) {
            if (clickListener != null) {
                clickListener.onExtraReward();
            }
        }
    }

    @Override
    public void init(Context context, AttributeSet attrs) {
        tvGoldCoin = findViewById(R.id.tv_goldcoin);
        tvTodayGoldCoin = findViewById(R.id.tv_today_goldcoin);
        tvExchange = findViewById(R.id.tv_exchange);
        btnSign = findViewById(R.id.btn_sign);
        ivSignGift = findViewById(R.id.iv_sign_gift);
        rvTaskSignin = findViewById(R.id.rv_task_signin);
        bannerView = findViewById(R.id.iv_task_center_banner);


        // Seven columns, so every seven sign-in entries fill one row.
        rvTaskSignin.setLayoutManager(new GridLayoutManager(getContext(), 7));
        rvTaskSignin.addItemDecoration(new SignItemDecoration());
        // Created without data; sign state reaches the adapter later through setSignStateInfo.
        signAdapter = SignAdapter.newInstance(null);
        signAdapter.setOnItemClickListener(this);
        rvTaskSignin.setAdapter(signAdapter);

        setOnClickListener(R.id.cl_task_signin);
        setOnClickListener(R.id.btn_sign);
        setOnClickListener(R.id.tv_excahnge_coin);
        setOnClickListener(R.id.iv_sign_gift);
        setOnClickListener(R.id.iv_task_center_banner);

    }

    public void setUserInfo(UserData.UserInfo userInfo) {
        // Skipped when the views were not found or info is null, which leaves the previous figures
        // on screen.
        if (userInfo != null && tvGoldCoin != null) {
            this.userInfo = userInfo;
            tvGoldCoin.setText(String.valueOf(this.userInfo.getPoint()));
            // Cash estimate at 10,000 points per unit with two decimals: 12345 points gives 1.2345
            // and shows as ≈1.23.
            tvExchange.setText("≈" + NumberUtils.format(userInfo.getPoint() / 10000.0, 2) + "元");
            tvTodayGoldCoin.setText(String.valueOf(this.userInfo.getTodayPoint()));
        }
    }

    public void setBanners(Map<String, List<BannerData.BannerInfo>> map, String key, boolean isShow) {
        // Nothing changes when the map is null, the key has no entry or its list is empty; the
        // banner is only ever made visible here, never hidden.
        OptionalValue.ofNullable(map)
                .map(data -> map.get(key))
                .ifPresent(data -> {
                    if (!data.isEmpty()) {
                        bannerView.setVisibility(View.VISIBLE);
                        bannerView.setPages(new BannerHolderCreator(this), data);
                        // Pages turn every 3600 ms.
                        bannerView.startTurning(3600L);
                    }
                });

    }

    public void updateUserInfo(UserData.UserInfo userInfo, boolean needAnim) {
        // Needs an earlier setUserInfo; with no stored info the call is ignored.
        if (userInfo != null && this.userInfo != null) {
            if (needAnim) {
                if (pointAnimator != null) {
                    pointAnimator.removeAllListeners();
                    pointAnimator.cancel();
                }
                // Animates only the change in today's points: old today 50 and new today 80 give
                // 0..30, and each tick adds the value to the old total and the old today figure. A
                // drop gives a negative range and counts down.
                pointAnimator = ValueAnimator.ofInt(0, userInfo.getTodayPoint() - this.userInfo.getTodayPoint());
                pointAnimator.setInterpolator(new LinearInterpolator());
                pointAnimator.setDuration(480);
                pointAnimator.addUpdateListener(animation -> {
                    if (tvGoldCoin == null) {
                        return;
                    }
                    int value = (int) animation.getAnimatedValue();
                    int goldCoin = this.userInfo.getPoint() + value;
                    // When the new total is below the old one, the new total is shown straight
                    // away instead of counting.
                    if (userInfo.getPoint() < this.userInfo.getPoint()) {
                        goldCoin = userInfo.getPoint();
                    }
                    int todayGoldCoin = this.userInfo.getTodayPoint() + value;
                    tvGoldCoin.setText(String.valueOf(goldCoin));
                    tvExchange.setText("≈" + NumberUtils.format(goldCoin / 10000.0D, 2) + "元");
                    tvTodayGoldCoin.setText(String.valueOf(todayGoldCoin));

                });

                pointAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The new info becomes the baseline only here or on cancel, so every tick
                        // during the run still adds to the old figures.
                        TaskHeaderView.this.userInfo = userInfo;

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        TaskHeaderView.this.userInfo = userInfo;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                // Waits 200 ms, then counts linearly for 480 ms.
                pointAnimator.setStartDelay(200);
                pointAnimator.start();
            } else {
                setUserInfo(userInfo);
            }
        }
    }

    public void setSignStateInfo(SignStateData.SignStateInfo signStateInfo) {
        if (signStateInfo != null) {
            this.signStateInfo = signStateInfo;
            signAdapter.setSignStateInfo(this.signStateInfo);
            // Sign-now label when unsigned and allowed; extra-reward label when signed but today's
            // slot is not state 1; otherwise the button is disabled with the come-back-tomorrow
            // text and the gift wobble is stopped.
            if (!this.signStateInfo.isSignToday() && this.signStateInfo.canSign()) {
                btnSign.setEnabled(true);
                btnSign.setText("立即签到");
            } else {

                if (!isTodayRewarded() && this.signStateInfo.isSignToday()) {
                    btnSign.setEnabled(true);
                    btnSign.setText("额外奖励");
                } else {
                    btnSign.setText("明日再来");
                    btnSign.setEnabled(false);
                    stopGiftAnimation();
                }
            }
        }
    }


    /**
     * True only when the slot at getTodayPosition exists and has state 1; a missing list, a null
     * entry or an index outside the list counts as not rewarded.
     */
    private boolean isTodayRewarded() {
        if (signStateInfo != null && signStateInfo.getSignList() != null
                && getTodayPosition() >= 0 && getTodayPosition() < signStateInfo.getSignList().size()) {
            SignStateData.SignItem today = signStateInfo.getSignList().get(getTodayPosition());
            return today != null && today.getState() == 1;
        }
        return false;
    }

    private void stopGiftAnimation() {
        // Only a started animator is torn down; end() jumps it to its last keyframe, rotation 0,
        // so the image is left upright before the animator is dropped.
        if (giftAnimator != null && giftAnimator.isStarted()) {
            giftAnimator.end();
            giftAnimator.cancel();
            giftAnimator.removeAllListeners();
            giftAnimator = null;
        }
    }

    private void startGiftAnimation(ImageView iv) {
        // A running wobble is stopped first, so each start begins from rotation 0.
        stopGiftAnimation();

        // Swings between -40 and 40 degrees at every tenth of the cycle and returns to 0 at the
        // end; at 1500 ms per cycle each swing takes 150 ms, repeating until stopped.
        PropertyValuesHolder rotateHolder = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0.0f, 0),
                Keyframe.ofFloat(0.1f, -40),
                Keyframe.ofFloat(0.2f, 40),
                Keyframe.ofFloat(0.3f, -40),
                Keyframe.ofFloat(0.4f, 40),
                Keyframe.ofFloat(0.5f, -40),
                Keyframe.ofFloat(0.6f, 40),
                Keyframe.ofFloat(0.7f, -40),
                Keyframe.ofFloat(0.8f, 40),
                Keyframe.ofFloat(0.9f, -40),
                Keyframe.ofFloat(1.0f, 0)
        );

        if (giftAnimator == null) {
            giftAnimator = ObjectAnimator.ofPropertyValuesHolder(iv, rotateHolder);
            giftAnimator.setDuration(1500L);
            giftAnimator.setRepeatCount(ValueAnimator.INFINITE);

        }
        giftAnimator.start();
    }

    @SuppressLint("SetTextI18n")
    public void scheduleRefresh() {
        // Debounced: a pending refresh is removed before posting, so several calls within 600 ms
        // give a single refresh.
        ThreadUtils.removeCallbacks(refreshRunnable);
        ThreadUtils.postDelayed(refreshRunnable, 600);
    }

    /**
     * Reads the balances from PointUtils rather than from userInfo, with the same 10,000-point
     * cash rate; skipped when tvGoldCoin was never found.
     */
    public Runnable refreshRunnable = () -> OptionalValue.ofNullable(tvGoldCoin).ifPresent(data -> {
        long coin = PointUtils.getCoin();
        long todayCoin = PointUtils.getTodayCoin();
        tvGoldCoin.setText(String.valueOf(coin));
        tvExchange.setText("≈" + NumberUtils.format((coin / 10000D), 2) + "元");
        tvTodayGoldCoin.setText(String.valueOf(todayCoin));
    });

    /**
     * Index of today's slot, derived from the signed days: with 3 days signed and today signed it
     * is 2; with today not yet signed it is 3, the next slot. Callers must already have checked
     * signStateInfo for null.
     */
    private int getTodayPosition() {
        if (signStateInfo.isSignToday()) {
            return signStateInfo.getSignDays() - 1;
        }
        return signStateInfo.getSignDays();

    }

    /**
     * Banner page that loads the first picture of a BannerInfo as a GIF and jumps to the banner's
     * target on tap.
     */
    public class BannerImageHolderView extends Holder<BannerData.BannerInfo> {

        public ImageView imageView;

        public BannerImageHolderView(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View itemView) {
            this.imageView = itemView.findViewById(R.id.iv_task_center_banner_image);

        }

        @Override
        public void updateUI(BannerData.BannerInfo data) {
            // Cleared first because holders are reused, so a page whose GIF has not loaded yet
            // keeps no jump from the banner it showed before.
            imageView.setOnClickListener(null);
            // Uses the first picture URL, so each banner needs at least one.
            ImageLoader.loadGif(imageView, data.getPicUrlList().get(0), getContext(), new RequestListener<GifDrawable>() {

                @Override
                public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {

                    // The tap only becomes active once the GIF is ready; a failed load leaves the
                    // page without a jump.
                    BannerImageHolderView.this.imageView.setOnClickListener(v -> {
                        AdvertisementJumper.jump(getContext(), data.getRedirectDtoString(), null);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });

                    // Returning false in both callbacks lets Glide apply the result to the target
                    // as usual.
                    return false;
                }

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                    return false;
                }

            });
        }
    }

    private void setAutoSizeText(TextView textView, int minValue, int maxValue) {
        // Uniform autosizing from minValue to maxValue sp in 1 sp steps; the second call replaces
        // the default bounds that the first one set.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(
                textView,
                TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                textView,
                minValue,
                maxValue,
                1,
                TypedValue.COMPLEX_UNIT_SP);
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A tap on any grid cell, whatever its position, acts like the sign button.
        handleSignClick();
    }
}
