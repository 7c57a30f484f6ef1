/*
 * Abstract base for the book-city home fragments: it holds the presenter, banner, adapter and data
 * lists that subclasses share, and builds the common header and banner views. No field is assigned
 * here except the empty lists. setupBanner needs banner and bannerDetails set first, and onDestroy
 * needs presenter and adapter non-null. EventBus registration in onCreate is paired with
 * unregistration in onDestroy. Visibility changes are reported to analytics as page start and end
 * events.
 */
package com.web.ibook.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindString;

import com.novel.hongdou.free.R;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.base.BaseFragment;
import com.web.ibook.entity.BookCityEntity;
import com.web.ibook.presenter.BookCityPresenter;
import com.web.ibook.ui.activity.BookFinishActivity;
import com.web.ibook.ui.activity.BookRankActivity;
import com.web.ibook.ui.adapter.BannerImageLoader;
import com.web.ibook.ui.adapter.BookCityMultiAdapter;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.constant.AppConstants;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页公共部分
 */

public abstract class BaseBookCityFragment extends BaseFragment {

	public BookCityPresenter presenter;
	public List<String> bannerImageUrls = new ArrayList<>();
	public Banner banner;
	public int pageIndex;
	public List<BookCityEntity.DataBean> cityData = new ArrayList<>();
	public BookCityMultiAdapter adapter;
	/**
	 * Format string with two %s slots, filled in order when passed to String.format.
	 */
	public String cardUrlFormat = "v2/card/gender/%s/picked/%s";

	/**
	 * Filled from the string resource by BaseBookCityFragment_ViewBinding, not by a view lookup.
	 */
	@BindString(R.string.word_count_format)
	String wordCount;

	public List<BookCityEntity.DataBean.DetailBean> bannerDetails;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// EventBus rejects registering the same subscriber twice, so registration happens once per
		// instance here and is undone in onDestroy.
		EventBus.getDefault().register(this);
	}

	protected View createHeaderView(){
		// Inflated with a null parent, so the root's layout params are not applied; each entry
		// logs its analytics event before starting its activity.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.extract_item_list_layout, null);
		view.findViewById(R.id.book_city_rank_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnalyticsTracker.getInstance(getActivity()).logEvent("click_rank_by_choiceness");
				startActivity(new Intent(getActivity(), BookRankActivity.class));
			}
		});
		view.findViewById(R.id.book_city_finish_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnalyticsTracker.getInstance(getActivity()).logEvent("click_finish_by_choiceness");
				startActivity(new Intent(getActivity(), BookFinishActivity.class));
			}
		});
		return view;
	}

	/**
	 * Only viewType 1 yields a banner; any other value returns null, so callers must check the
	 * result.
	 */
	protected Banner createBanner(int viewType) {
		switch (viewType) {
			case 1:
				ViewGroup bannerView = (ViewGroup) LayoutInflater.from(BaseApplication.getAppContext()).inflate(R.layout.extract_banner_view_layout, null);
				Banner extractBanner = (Banner) bannerView.findViewById(R.id.book_city_banner);
				// Detaches the banner from its inflated wrapper so it has no parent and can be
				// added to another container; Android refuses to add a view that still has a
				// parent.
				bannerView.removeAllViews();
				return extractBanner;
			default:
				return null;
		}
	}

	//有关banner数据的set
	public void setupBanner() {
		// Cleared first so repeated calls rebuild the list instead of appending duplicate URLs.
		bannerImageUrls.clear();
		for (BookCityEntity.DataBean.DetailBean detail : bannerDetails) {
			// Each URL is imageHost immediately followed by the detail's image path, with no
			// separator added.
			bannerImageUrls.add(AppConstants.imageHost + detail.getImage());
		}
		banner.setBannerStyle(1);
		banner.setImageLoader(new BannerImageLoader());
		banner.setImages(bannerImageUrls);
		banner.setBannerAnimation(Transformer.Default);
		// Pages change every 3000 ms while auto-play is on.
		banner.setDelayTime(3000);
		banner.isAutoPlay(true);
		// start() comes after all settings so the banner starts with this configuration; clicks
		// are routed to onBannerClick.
		banner.setIndicatorGravity(6).setOnBannerListener(this::onBannerClick).start();
	}

	/**
	 * No-op by default; subclasses override it to react to banner taps.
	 */
	public void onBannerClick(int position) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Releases the presenter and refreshes the adapter header after unregistering from
		// EventBus.
		presenter.release();
		adapter.refreshHeader();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The concrete subclass name is used as the page key, so each subclass is reported as a
		// separate page.
		if (isVisibleToUser) {
			AnalyticsTracker.getInstance(BaseApplication.getAppContext()).onPageStart(this.getClass().getName());
		} else {
			AnalyticsTracker.getInstance(BaseApplication.getAppContext()).onPageEnd(this.getClass().getName());
		}
	}

}
