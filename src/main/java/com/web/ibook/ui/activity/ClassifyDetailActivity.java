/*
 * Shows one book category across three swipeable pages, with a tab strip above them. initViews
 * reads the category from the "ClassifyItem" extra, and initData then sets the title, builds the
 * fragments and wires the pager and indicator. initViews must therefore run first for the category
 * to reach the fragments. setupFragments must also come before setUpPagerAndIndicator, since both
 * the pager adapter and the navigator read the fragments list. Tab titles come from the
 * book_classify_title array, one per fragment.
 */
package com.web.ibook.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindColor;
import butterknife.BindView;

import com.novel.hongdou.free.R;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.entity.BookClassify;
import com.web.ibook.ui.adapter.TabPagerAdapter;
import com.web.ibook.ui.fragment.ClassifyDetailFragment;
import com.web.ibook.util.ScreenUtils;
import com.web.ibook.widget.ColorTitleView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class ClassifyDetailActivity extends BaseActivity {
    @BindView(R.id.ClassifyDetail_MagicIndicator)
    MagicIndicator magicIndicator;
    //V4包里面的ViewPager
    @BindView(R.id.bookClassify)
    ViewPager viewPager;
    /**
     * Filled by setupFragments with three pages in the same order as the tab titles; it is null
     * until then, which getCount guards against.
     */
    private List<Fragment> fragments;

    @BindArray(R.array.book_classify_title)
    public String[] bookClassifyTitle;

    /**
     * Stays null when the activity starts without the extra; the title then falls back to an empty
     * string and the fragment arguments to null.
     */
    private BookClassify.Classify classify = null;

    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.search)
    ImageView mSearch;

    @BindView(R.id.classify_ad_action)
    FrameLayout classifyAdAction;

    @BindColor(R.color.indicator_title_select_color)
    int indicator_title_select_color;
    @BindColor(R.color.indicator_title_unselect_color)
    int indicator_title_unselect_color;

    @Override
    public void initToolbar() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_classify_detail_layout;
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            // The key matches the extra ClassifyActivity puts when a tag is tapped.
            classify = (BookClassify.Classify) intent.getParcelableExtra("ClassifyItem");
        }
    }

    @Override
    public void initData() {
        if (classify != null) {
            mTitle.setText(classify.getName());
        }else{
            mTitle.setText("");
        }

        // Order matters: setUpPagerAndIndicator reads fragments, so building them afterwards would
        // hand the adapter a null list.
        setupFragments();
        setUpPagerAndIndicator();

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ClassifyDetailActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });
    }

    // Sets up the ViewPager with its fragments and the tab indicator above it
    private void setUpPagerAndIndicator() {
        //设置ViewPager
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), bookClassifyTitle, fragments);
        viewPager.setAdapter(adapter);
        // With three pages, a limit of 3 keeps every other page alive on either side of the
        // current one, so switching tabs does not recreate fragments.
        viewPager.setOffscreenPageLimit(3);
        //设置indicator
        CommonNavigator indicatorNavigator = new CommonNavigator(this);
        indicatorNavigator.setScrollPivotX(0.25f);
        indicatorNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // The tab count follows the fragment count, so book_classify_title needs at least
                // as many entries, or getTitleView throws ArrayIndexOutOfBoundsException.
                return fragments == null ? 0 : fragments.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTitleView colorTitleView = new ColorTitleView(context);
                colorTitleView.setText(bookClassifyTitle[index]);
                colorTitleView.setNormalColor(indicator_title_unselect_color);
                colorTitleView.setSelectedColor(indicator_title_select_color);
                colorTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                // Tapping a tab jumps the pager to that index, and the pager's scroll then moves
                // the indicator through the binding made below.
                colorTitleView.setOnClickListener(view -> onTabSelected(index, view));
                return colorTitleView;
            }

            private void onTabSelected(int index, View pt) {
                viewPager.setCurrentItem(index);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                // The underline is 22dp wide, offset 3dp, and drawn in the selected-title color.
                indicator.setLineWidth(ScreenUtils.dipToPx(ClassifyDetailActivity.this, 22));
                indicator.setYOffset(UIUtil.dip2px(context, 3d));
                indicator.setColors(indicator_title_select_color);
                return indicator;
            }

        });
        magicIndicator.setNavigator(indicatorNavigator);
        // Links page scrolling to the indicator so the highlighted tab follows swipes as well as
        // taps.
        ViewPagerHelper.bind(magicIndicator, viewPager);

    }

    /**
     * 为Fragments赋值
     */
    private void setupFragments() {
        // All three fragments get the same category id and name (null without the extra). Only the
        // last argument differs (0, 1, 2), matching tab order.
        fragments = new ArrayList<>();
        String id = classify == null ? null : classify.getId();
        String name = classify == null ? null : classify.getName();

        fragments.add(new ClassifyDetailFragment(id, name, 0));
        fragments.add(new ClassifyDetailFragment(id, name, 1));
        fragments.add(new ClassifyDetailFragment(id, name, 2));
    }

}
