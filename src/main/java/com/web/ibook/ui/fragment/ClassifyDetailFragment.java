/*
 * Shows the books of one category, either all of them or only those with a given status, with
 * pull-to-refresh, a retry button on the error view and a back-to-top button. initView restores
 * the arguments, wires the listeners and starts the first load. The two loaders share one pattern:
 * show loading and hide the error view, then on a successful response put the books into the
 * adapter and attach it, otherwise show the error view. Each request is kept in a field so
 * onDestroy can dispose it.
 */
package com.web.ibook.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.novel.hongdou.free.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.web.ibook.api.BookService;
import com.web.ibook.base.BaseFragment;
import com.web.ibook.entity.BookList;
import com.web.ibook.ui.activity.BookDetailActivity;
import com.web.ibook.ui.adapter.BookListAdapter;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.util.ScreenUtils;
import com.web.ibook.model.HttpManager;
import com.web.ibook.model.RxObserver;
import com.web.ibook.model.RxSchedulers;
import com.web.ibook.widget.DividerItemDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分类详情
 */

public class ClassifyDetailFragment extends BaseFragment {

	@BindView(R.id.classify_RecyclerView)
	RecyclerView mRvBookShelf;
	@BindView(R.id.classify_SmartRefreshLayout)
	SmartRefreshLayout mSmartRefreshLayout;

	@BindView(R.id.rl_net_error_view)
	RelativeLayout rlNetErrorView;
	@BindView(R.id.loading_root_layout)
	FrameLayout loadingRootLayout;
	@BindView(R.id.back_top)
	ImageView backTopImageView;
	/**
	 * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
	 */
	Unbinder unbinder2;
	private BookListAdapter bookListAdapter;
	/**
	 * Sum of all vertical scroll deltas in pixels since the last scrollToTop; it drives the
	 * back-to-top button.
	 */
	private int totalScrollY;

	/**
	 * Each load replaces these fields, so onDestroy disposes only the latest request of each kind.
	 */
	private RxObserver bookListRequest = null;
	private RxObserver bookListByTypeRequest = null;
	private String categoryId, categoryName;
	private int statusFilter;  //分类的类型   0：全部  1：完结 2：连载

	/**
	 * Used when the system re-creates the fragment. initView then reads the fields back from the
	 * restored arguments.
	 */
	public ClassifyDetailFragment() {
	}

	/**
	 * Arguments live in fields and in the arguments Bundle, which the system restores after
	 * re-creation.
	 */
	@SuppressLint("ValidFragment")
	public ClassifyDetailFragment(String categoryId, String categoryName, int statusFilter) {
		this.categoryId = categoryId;
		this.categoryName = categoryName;
		this.statusFilter = statusFilter;
		// These keys must match the ones initView reads back.
		Bundle arguments = new Bundle();
		arguments.putString("categoryId", categoryId);
		arguments.putString("categoryName", categoryName);
		arguments.putInt("statusFilter", statusFilter);
		setArguments(arguments);
	}

	@Override
	protected void initView() {
		// Argument values override the fields; with no arguments, categoryId and categoryName stay
		// null and statusFilter stays 0, so the unfiltered list is requested.
		if (getArguments() != null) {
			categoryId = getArguments().getString("categoryId");
			categoryName = getArguments().getString("categoryName");
			statusFilter = getArguments().getInt("statusFilter");
		}

		mSmartRefreshLayout.setOnRefreshListener(this::onRefresh);
		// Load-more only finishes the gesture; no further pages are requested.
		mSmartRefreshLayout.setOnLoadMoreListener(this::onLoadMore);
		bookListAdapter = new BookListAdapter();
		mRvBookShelf.setLayoutManager(new LinearLayoutManager(getContext()));
		mRvBookShelf.addItemDecoration(new DividerItemDecoration(getContext()));
		bookListAdapter.setItemClickListener(this::onBookClick);
		// autoRefresh triggers the refresh listener, so retrying takes the same path as a
		// pull-to-refresh.
		rlNetErrorView.findViewById(R.id.book_shelf_tv_empty).setOnClickListener(this::onEmptyClick);
		//滚动监听回到顶部的开关
		mRvBookShelf.addOnScrollListener(new RecyclerView.OnScrollListener() {
			// Screen height is read once when the listener is created and is not updated on
			// rotation.
			private int screenHeight = ScreenUtils.getScreenHeight(getActivity());

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// dy is positive while the list scrolls toward its end, so totalScrollY tracks the
				// distance from the top.
				totalScrollY += dy;
				//上滑到一定程度的时候，悬浮框隐藏
				if (backTopImageView.getVisibility() == View.VISIBLE && dy > 0) {
					backTopImageView.setVisibility(View.GONE);
				}
				//当屏幕高度超过 1.5 个屏幕时显示悬浮框
				if (screenHeight * 1.5 < totalScrollY) {
					//下滑的一定程度时，悬浮框出现
					if (backTopImageView.getVisibility() == View.GONE && dy < 0) {
						// Example: with a 2000 px screen the threshold is 3000; after 3200 px
						// down, a backward scroll shows the button, a forward scroll hides it, and
						// returning below 3000 hides it.
						backTopImageView.setVisibility(View.VISIBLE);
					}
				} else {
					//未到一定距离，隐藏悬浮框
					if (backTopImageView.getVisibility() == View.VISIBLE) {
						backTopImageView.setVisibility(View.GONE);
					}
				}

			}
		});
		//回到顶部
		backTopImageView.setOnClickListener(this::scrollToTop);
		//加载网络数据
		if (statusFilter>0){
			// statusFilter 1 or 2 requests booklistbytype with the category and status; 0 or below
			// requests booklist with the category only.
			loadBookListByType();
		}else {
			loadBookList();
		}

	}

	/**
	 * Logs a detail event naming category and book, then a parameterised event; BookFrom is set
	 * only for statusFilter 0, 1 or 2 and omitted for any other value.
	 */
	private void onBookClick(View view, int position) {
		BookList.BookSummary bookSummary = bookListAdapter.getItem(position);
		AnalyticsTracker.getInstance(getContext()).logEventWithValue("book_city_to_book_detail",categoryName+"分类"+"进入"+bookSummary.getName());
		Map<String,String> map = new HashMap<>();
		map.put("BookName",bookSummary.getName());
		if (statusFilter==0){
			map.put("BookFrom","分类进入-全部");
		}else if (statusFilter==1){
			map.put("BookFrom","分类进入-完结");
		}else if (statusFilter==2){
			map.put("BookFrom","分类进入-连载");
		}
		AnalyticsTracker.getInstance(getContext()).logEventWithParams("to_book_detail",map);
		Intent intent = new Intent(getContext(), BookDetailActivity.class);
		intent.putExtra("book_id", bookSummary.getId());
		intent.putExtra("book_from", "分类进入");
		startActivity(intent);
	}

	private void onEmptyClick(View view) {
		mSmartRefreshLayout.autoRefresh();
	}

	/**
	 * Jumps without animation and resets the counter, so the button logic starts again from zero.
	 */
	public void scrollToTop(View view) {
		mRvBookShelf.scrollToPosition(0);
		totalScrollY = 0;
	}


	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_classifydetail_layout;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		unbinder2 = ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unbinding after super.onDestroyView clears the views bound in onCreateView.
		unbinder2.unbind();
	}


	public void onLoadMore(RefreshLayout refreshLayout) {
		refreshLayout.finishLoadMore();
	}

	/**
	 * finishRefresh is called as soon as the request starts, so the refresh header closes without
	 * waiting for the response; onSuccess calls it again.
	 */
	public void onRefresh(RefreshLayout refreshLayout) {
		if (statusFilter>0){
			loadBookListByType();
		}else {
			loadBookList();
		}
		refreshLayout.finishRefresh();
	}

	private void loadBookListByType() {
		loadingRootLayout.setVisibility(View.VISIBLE);
		rlNetErrorView.setVisibility(View.GONE);
		bookListByTypeRequest = new RxObserver<BookList>() {
			@Override
			protected void onFailure(String errorMsg) {
				loadingRootLayout.setVisibility(View.GONE);
				rlNetErrorView.setVisibility(View.VISIBLE);
			}

			@Override
			protected void onSuccess(BookList bookListResult) {
				// Code 0 means success; a null or empty list leaves the current items in place
				// while the spinner and error view are hidden.
				if (bookListResult.getCode() == 0) {
					List<BookList.BookSummary> bookSummaries = bookListResult.getData();
					if (bookSummaries != null && !bookSummaries.isEmpty()) {
						bookListAdapter.clear();
						bookListAdapter.replaceItems(bookSummaries);
						if (mRvBookShelf != null) {
							// The adapter is attached only after the first non-empty result; the
							// null checks cover a response that arrives after the views are
							// unbound.
							mRvBookShelf.setAdapter(bookListAdapter);
						}
					}
					loadingRootLayout.setVisibility(View.GONE);
					rlNetErrorView.setVisibility(View.GONE);

				} else {
					loadingRootLayout.setVisibility(View.GONE);
					rlNetErrorView.setVisibility(View.VISIBLE);

				}
				if (mSmartRefreshLayout != null) {
					mSmartRefreshLayout.finishRefresh();
				}
			}
		};
		// Requests books of categoryId filtered by statusFilter, subscribing with the observer
		// stored for disposal.
		HttpManager.getInstance().createService(BookService.class).booklistbytype(categoryId, statusFilter)
				.compose(RxSchedulers.getInstance().schedulersTransformer())
				.subscribe(bookListByTypeRequest);
	}


	private void loadBookList() {
		loadingRootLayout.setVisibility(View.VISIBLE);
		rlNetErrorView.setVisibility(View.GONE);
		bookListRequest = new RxObserver<BookList>() {
			@Override
			protected void onFailure(String errorMsg) {
				loadingRootLayout.setVisibility(View.GONE);
				rlNetErrorView.setVisibility(View.VISIBLE);
			}

			@Override
			protected void onSuccess(BookList bookListResult) {
				if (bookListResult.getCode() == 0) {
					List<BookList.BookSummary> bookSummaries = bookListResult.getData();
					if (bookSummaries != null && !bookSummaries.isEmpty()) {
						bookListAdapter.clear();
						bookListAdapter.replaceItems(bookSummaries);
						if (mRvBookShelf != null) {
							mRvBookShelf.setAdapter(bookListAdapter);
						}
					}
					loadingRootLayout.setVisibility(View.GONE);
					rlNetErrorView.setVisibility(View.GONE);

				} else {
					loadingRootLayout.setVisibility(View.GONE);
					rlNetErrorView.setVisibility(View.VISIBLE);

				}
				if (mSmartRefreshLayout != null) {
					mSmartRefreshLayout.finishRefresh();
				}
			}
		};
		// Requests all books of categoryId, subscribing with the observer stored for disposal.
		HttpManager.getInstance().createService(BookService.class).booklist(categoryId)
				.compose(RxSchedulers.getInstance().schedulersTransformer())
				.subscribe(bookListRequest);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Disposing the stored observers stops callbacks that would touch views after the fragment
		// is destroyed.
		if (bookListRequest != null){
			bookListRequest.dispose();
		}
		if (bookListByTypeRequest != null){
			bookListByTypeRequest.dispose();
		}
	}


}
