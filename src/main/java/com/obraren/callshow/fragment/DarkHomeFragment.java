/*
 * Builds a home screen with a two-page tab pager and a collapsible grid of categories fetched from
 * the server. initData registers for bus events and sends the tab request. A non-empty reply
 * resets the category state, fills the grid, and builds a pager whose first page gets the first
 * category. Picking a grid item moves the selection flag, retitles the first tab, and hands the
 * category to the first-page fragment when that page is current. Page changes set
 * secondPageSelected before restyling tabs, and refresh, key and visibility calls are passed on to
 * the pager's primaryFragment.
 */
package com.obraren.callshow.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.SlidingTabLayout;
import com.obraren.callshow.R;
import com.obraren.callshow.activity.MainActivity;
import com.obraren.callshow.adapter.DarkHomeClassAdapter;
import com.obraren.callshow.adapter.FragmentAdapter;
import com.obraren.callshow.base.base.BaseFragment;
import com.obraren.callshow.base.view.NonSwipeableViewPager;
import com.obraren.callshow.bean.MainTab;
import com.obraren.callshow.bean.TabData;
import com.obraren.callshow.util.RequestUtil;
import com.obraren.callshow.view.DarkHomeClassItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ClickTracker;
import unnamed.DisplayUtils;
import unnamed.EventPoster;
import unnamed.MessageEvent;
import unnamed.ToastUtil;

public class DarkHomeFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.theme_list_tablayout)
    public SlidingTabLayout mTabLayout;

    @BindView(R.id.theme_list_viewpager)
    public NonSwipeableViewPager mViewPager;

    @BindView(R.id.cl_home_class)
    public ConstraintLayout clHomeClass;

    @BindView(R.id.iv_dark_home_more)
    public ImageView ivHomeMore;

    @BindView(R.id.rv_home_class)
    public RecyclerView rvHomeClass;

    /**
     * Titles indexed by tab position; setupViewPager replaces this array with two fixed titles,
     * and selectTab only tracks indices that fall inside it.
     */
    public String[] tabNames;

    /**
     * Null until the first non-empty tab reply, so every method that forwards to it checks for
     * null first.
     */
    public FragmentAdapter pagerAdapter;

    /**
     * The list from the last non-empty reply; the grid adapter is built on this same list, so
     * select flags set here show up in the grid.
     */
    public List<MainTab> mainTabs;

    public DarkHomeClassAdapter classAdapter;
    // 当前选中的是哪个分类
    public int selectedClassIndex = 0;

    // 当前tab是否是第二页
    public boolean secondPageSelected = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dark_home;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        EventPoster.register(this);
        loadTabs();
    }

    private void selectTab(int index) {
        // Restyles every tab, so the previously selected one loses its bold, larger style.
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            styleTab(mTabLayout.getTitleView(i), index == i);
        }
        // Keeps tracking off for an index outside tabNames, such as -1.
        if (index >= 0 && index < tabNames.length) {
            ClickTracker.trackPageClick("首页-" + tabNames[index], "");
            ClickTracker.trackPageEvent("首页", tabNames[index], "");
        }
    }

    @Override
    public void onRefresh() {
        // Forwards to the adapter's primaryFragment once the tab list has loaded.
        if (pagerAdapter != null && pagerAdapter.primaryFragment != null) {
            pagerAdapter.primaryFragment.onRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSubscribe(MessageEvent msg) {
        switch (msg.getWhat()) {
            case 22:
                // Moves to page index 2 only when exactly three fragments are held, so a shorter
                // pager is never sent past its end.
                if (pagerAdapter != null && pagerAdapter.getFragments().size() == 3) {
                    mViewPager.setCurrentItem(2);
                }
                break;
            case 23:
                // Page index 1 needs at least two fragments.
                if (pagerAdapter != null && pagerAdapter.getFragments().size() >= 2) {
                    mViewPager.setCurrentItem(1);
                }
                break;
            case 10: {
                mTabLayout.setVisibility(View.VISIBLE);
            }
            break;
            case 11: {
                // INVISIBLE, unlike GONE, keeps the tab bar's layout space.
                mTabLayout.setVisibility(View.INVISIBLE);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData, so the bus stops delivering to a destroyed
        // fragment.
        EventPoster.unregister(this);
    }

    @OnClick({R.id.mask_home_class_top, R.id.mask_home_class_bottom})
    public void onHomeClassMaskClick(View view) {
        hideHomeClass();
    }

    @OnClick(R.id.iv_dark_home_more)
    public void onHomeMoreClick(View view) {
        // The null check covers clicks that arrive after the binding has cleared the view fields.
        if (clHomeClass != null) {
            if (clHomeClass.getVisibility() == View.VISIBLE) {
                hideHomeClass();
            } else {
                showHomeClass();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false, leaving the key unhandled, until the pager exists.
        if (pagerAdapter != null && pagerAdapter.primaryFragment != null) {
            return pagerAdapter.primaryFragment.onKeyDown(keyCode, event);
        }
        return false;
    }

    /**
     * 是否可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (pagerAdapter != null && pagerAdapter.primaryFragment != null) {
            pagerAdapter.primaryFragment.setUserVisibleHint(isVisibleToUser);
        }
    }

    /**
     * 加载TAB数据
     */
    private void loadTabs() {
        // Sends tabType 2. On success the handler receives the main tab list taken from the reply;
        // on failure it shows a network toast and does not retry.
        RequestUtil.post("/callshow-account/api/app/tab/list", TabData.class,
                map -> map.put("tabType", "2"),
                result -> result.map(TabData::getData).map(TabData.Data::getMainTab).onSuccess(mainTabs -> {
                    applyMainTabs(mainTabs);
                }).onError(() -> {
                    ToastUtil.show("无法加载数据，请检查网络是否正常连接");
                }));
    }

    /**
     * 应用MainTab的数据
     */
    private void applyMainTabs(List<MainTab> mainTabs) {
        // An empty list, or an answer after the page has gone, leaves the tabs, pager and class grid untouched.
        if (mainTabs.isEmpty() || isDestroy()) {
            return;
        }
        // Runs before this.mainTabs is replaced, so it clears select flags on the previously
        // loaded list and closes the panel.
        resetHomeClass();
        // Keeps at most 10 names, so 14 tabs give tabNames a length of 10; setupViewPager then
        // replaces this array.
        int maxTabCount = Math.min(mainTabs.size(), 10);
        tabNames = new String[maxTabCount];
        for (int i = 0; i < maxTabCount; i++) {
            tabNames[i] = mainTabs.get(i).getTabName();
        }
        this.mainTabs = mainTabs;
        // The first category starts selected, matching selectedClassIndex 0.
        this.mainTabs.get(0).setFirstPage(true);
        this.mainTabs.get(0).setSelect(true);
        final GridLayoutManager layoutManager = new GridLayoutManager(requireContext(), 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With four spans, the first two items take two spans each and share row one;
                // later items take one span, so positions 2 to 5 fill row two.
                return position >= 2 ? 1 : 2;
            }
        });
        classAdapter = new DarkHomeClassAdapter(this.mainTabs);
        classAdapter.setOnItemClickListener(this);
        // Adds the decoration only once, so later loads don't stack extra spacing.
        if (rvHomeClass.getItemDecorationCount() == 0) {
            rvHomeClass.addItemDecoration(new DarkHomeClassItemDecoration());
        }
        rvHomeClass.setAdapter(classAdapter);
        rvHomeClass.setLayoutManager(layoutManager);
        setupViewPager();
    }

    private void setupViewPager() {
        tabNames = new String[]{"热门", "　推荐　"};
        setupPagerAdapter();
        // Binds the titles to the pager; the number of titles matches the two fragments built just
        // before.
        mTabLayout.setViewPager(mViewPager, tabNames);
        mTabLayout.setTextSelectColor(0xffffffff);
        mTabLayout.setTextUnselectColor(0xe3ffffff);
        // Styles tab 0 directly, so the first page is styled without depending on a page-change
        // callback.
        selectTab(0);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (getActivity() != null) {
                    // Page 1 drops the top margin, makes the host activity's home transparent and
                    // hides the more icon. Every other page restores a 77 dp margin and shows the
                    // icon.
                    if (position == 1) {
                        ((FrameLayout.LayoutParams) mViewPager.getLayoutParams()).topMargin = 0;
                        mViewPager.requestLayout();
                        secondPageSelected = true;
                        ((MainActivity) getActivity()).setHomeTransparent(true);
                        ivHomeMore.setVisibility(View.INVISIBLE);
                    } else {
                        ((FrameLayout.LayoutParams) mViewPager.getLayoutParams()).topMargin = DisplayUtils.dp2px(getActivity(), 77);
                        mViewPager.requestLayout();
                        secondPageSelected = false;
                        ((MainActivity) getActivity()).setHomeTransparent(false);
                        ivHomeMore.setVisibility(View.VISIBLE);
                    }
                }
                // Runs after secondPageSelected is updated, so styleTab uses the colors for the
                // new page.
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewPager.setCurrentItem(0);
    }

    private void setupPagerAdapter() {
        // The get(0) below needs at least one tab; applyMainTabs has already rejected an empty
        // list.
        if (mainTabs.isEmpty()) {
            return;
        }
        ArrayList<Fragment> fragments = new ArrayList<>();
        Bundle arguments = new Bundle();
        // The first page receives the first category under the key data1.
        arguments.putParcelable("data1", mainTabs.get(0));
        Fragment themeListFragment = new DarkThemeListFragment();
        themeListFragment.setArguments(arguments);
        fragments.add(themeListFragment);
        fragments.add(new RecommendShowFragment());
        pagerAdapter = new FragmentAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setSwipeable(true);
        pagerAdapter.setFragments(fragments);
    }

    // Back to the first category, with the panel closed.
    private void resetHomeClass() {
        selectedClassIndex = 0;
        // Null on the first load, when there is no earlier list to clear.
        if (mainTabs != null) {
            for (MainTab tab : mainTabs) {
                tab.setSelect(false);
            }
        }
        hideHomeClass();
    }

    private void showHomeClass() {
        if (clHomeClass != null && clHomeClass.getVisibility() != View.VISIBLE) {
            clHomeClass.setVisibility(View.VISIBLE);
        }
    }

    private void hideHomeClass() {
        if (clHomeClass != null && clHomeClass.getVisibility() == View.VISIBLE) {
            // GONE also removes the panel from layout, so it takes no space while closed.
            clHomeClass.setVisibility(View.GONE);
        }
    }

    private void styleTab(TextView tabTextView, boolean selected) {
        if (tabTextView == null) {
            return;
        }
        // Selected tabs are bold, size 20 and opaque white; other tabs are normal, size 17 and
        // white with 0xe3 alpha. On the second page, both use opaque white.
        Typeface typeface;
        int textSize;
        int color;
        if (selected) {
            typeface = Typeface.defaultFromStyle(Typeface.BOLD);
            textSize = 20;
            color = 0xffffffff;
        } else {
            typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
            textSize = 17;
            color = 0xe3ffffff;
        }
        if (secondPageSelected) {
            color = 0xffffffff;
        }
        // Set on every call, so after selectTab's loop the indicator takes the color of the last
        // tab styled. With two tabs and tab 0 selected on page 0, it ends as 0xe3ffffff.
        mTabLayout.setIndicatorColor(color);
        tabTextView.setTypeface(typeface);
        tabTextView.setTextSize(textSize);
        tabTextView.setTextColor(color);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (adapter instanceof DarkHomeClassAdapter) {
            // Positions out of range are ignored before any flag changes.
            if (position < 0 || position >= adapter.getItemCount()) {
                return;
            }
            // Clears the old flag by the stored index, so only one category stays marked.
            classAdapter.getData().get(selectedClassIndex).setSelect(false);
            classAdapter.getData().get(position).setSelect(true);
            classAdapter.notifyDataSetChanged();
            selectedClassIndex = position;
            // The first tab's title shows the chosen category's name.
            if (mTabLayout != null && mTabLayout.getTitleView(0) != null) {
                mTabLayout.getTitleView(0).setText(classAdapter.getData().get(position).getTabName());
            }
            // pagerAdapter is set whenever classAdapter exists, because both come from the same
            // applyMainTabs run. The category reaches the list fragment only when that page is
            // current.
            if (pagerAdapter.getCurrentFragment() != null && pagerAdapter.getCurrentFragment() instanceof DarkThemeListFragment) {
                ((DarkThemeListFragment) pagerAdapter.getCurrentFragment()).setMainTab(classAdapter.getData().get(position));
            }
            hideHomeClass();
        }
    }
}
