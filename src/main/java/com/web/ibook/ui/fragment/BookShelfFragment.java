/*
 * Bookshelf screen: a top bar with search and sign-in buttons over a two-page ViewPager showing
 * recent reads and the library, with a MagicIndicator tab strip. The annotated fields are filled
 * by BookShelfFragment_ViewBinding. initView wires the buttons, builds the page list, sets the
 * pager adapter, then setupMagicIndicator links the tab strip to the pager and selects the library
 * page. initFragments must run before the adapter and the navigator read fragments.
 */
package com.web.ibook.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindArray;
import butterknife.BindColor;
import butterknife.BindView;

import com.novel.hongdou.free.R;
import com.web.ibook.base.BaseFragment;
import com.web.ibook.ui.activity.SearchActivity;
import com.web.ibook.ui.activity.SignActivity;
import com.web.ibook.ui.adapter.TabPagerAdapter;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.util.CommonUtils;
import com.web.ibook.util.NetworkUtils;
import com.web.ibook.util.ScreenUtils;
import com.web.ibook.util.ToastUtils;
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

public class BookShelfFragment extends BaseFragment {

	@BindView(R.id.search)
	ImageView search;
	@BindView(R.id.sign)
	ImageView mTask;
	@BindView(R.id.book_shelf_MagicIndicator)
	MagicIndicator magicIndicator;
	@BindView(R.id.bookShelf)
	ViewPager viewPager;
	@BindArray(R.array.book_shelf_title)
	String[] bookShelfTitle;
	@BindColor(R.color.indicator_title_select_color)
	int indicator_title_select_color;
	@BindColor(R.color.indicator_title_unselect_color)
	int indicator_title_unselect_color;

	private List<Fragment> fragments;


	@Override
	protected void initView() {
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), SearchActivity.class);
				startActivity(intent);
			}
		});
		// The flag defaults to true when unset, so the sign button is hidden and the search icon
		// replaced unless the flag is stored as false.
		if(CommonUtils.getBoolean2(getContext(), "close_coin_function", true)){
			mTask.setVisibility(View.GONE);
			search.setImageResource(R.mipmap.search);
		}
		// The sign screen opens only when a network is available; otherwise a network-error toast
		// is shown and no event is logged.
		mTask.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//判断是否联网
				if(NetworkUtils.isNetworkAvailable()){
					// 数据统计
					AnalyticsTracker.getInstance(getContext()).logEventWithValue("enter_sign", "书架");
					Intent intent = new Intent(getContext(), SignActivity.class);
					startActivity(intent);
				}else{
					ToastUtils.showToast(R.string.network_error);
				}
			}
		});
		initFragments();
		viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(),bookShelfTitle,fragments));
		// With only two pages, a limit of 2 keeps both page fragments alive when switching tabs.
		viewPager.setOffscreenPageLimit(2);
		setupMagicIndicator();
	}


	@Override
	public int getLayoutId() {
		return R.layout.fragment_bookshelg_layout;
	}

	private void setupMagicIndicator() {
		CommonNavigator commonNavigator = new CommonNavigator(getActivity());
		commonNavigator.setScrollPivotX(0.25f);
		commonNavigator.setAdapter(new CommonNavigatorAdapter() {
			@Override
			public int getCount() {
				// Returns 0 while fragments is null, so the navigator shows no tabs until
				// initFragments has run.
				return fragments == null ? 0 : fragments.size();
			}

			@Override
			public IPagerTitleView getTitleView(Context context, final int index) {
				ColorTitleView titleView = new ColorTitleView(context);
				// Titles are looked up by page index, so book_shelf_title needs at least as many
				// entries as fragments has, currently two.
				titleView.setText(bookShelfTitle[index]);
				titleView.setNormalColor(indicator_title_unselect_color);
				titleView.setSelectedColor(indicator_title_select_color);
				titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				titleView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Tapping a tab moves the pager to that page; the captured index is final
						// for use in the listener.
						viewPager.setCurrentItem(index);
					}
				});
				return titleView;
			}

			@Override
			public IPagerIndicator getIndicator(Context context) {
				LinePagerIndicator indicator = new LinePagerIndicator(context);
				indicator.setMode(2);
				// The line is 22 dp wide and sits 3 dp off the bottom, both converted to pixels
				// for the current screen.
				indicator.setLineWidth(ScreenUtils.dipToPx(getActivity(), 22));
				indicator.setYOffset(UIUtil.dip2px(context, 3));
				indicator.setColors(indicator_title_select_color);
				return indicator;
			}
		});

		magicIndicator.setNavigator(commonNavigator);
		// Keeps indicator and pager in sync in both directions: swipes move the indicator, and tab
		// taps call setCurrentItem.
		ViewPagerHelper.bind(magicIndicator, viewPager);
		// Index 1 is LibraryFragment, so the library page is shown first.
		viewPager.setCurrentItem(1);
	}

	private void initFragments(){
		// List order sets page order: index 0 is RecentReadFragment, index 1 is LibraryFragment.
		fragments = new ArrayList<>();
		fragments.add(new RecentReadFragment());
		fragments.add(new LibraryFragment());
	}
}
