/*
 * Shows a paged, pull-to-refresh list of recommended books by wiring the refresh layout, the
 * recycler view and a RecommendManager together. initView installs every listener and then starts
 * the first load. Each refresh or load-more goes through loadBooks, which resets the manager on
 * refresh; its callback then replaces or appends rows and sets the loading, error and refresh
 * states. Book clicks and row attachments report actions to the manager and log analytics events.
 * A scroll listener and the back-to-top button share totalDy to decide when that button is shown.
 */
package com.web.ibook.ui.fragment

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import com.novel.hongdou.free.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.web.ibook.base.BaseFragment
import com.web.ibook.analytics.AnalyticsTracker
import com.web.ibook.recommend.RecommendConfig
import com.web.ibook.recommend.RecommendManager
import com.web.ibook.util.ScreenUtils
import com.web.ibook.entity.BookBatchDetailList
import com.web.ibook.ui.activity.BookDetailActivity
import com.web.ibook.ui.activity.SearchActivity
import com.web.ibook.ui.adapter.BaseListAdapter
import com.web.ibook.ui.adapter.BookRowAdapter

class HotListFragment : BaseFragment() {
    /**
     * Sum of vertical scroll deltas in pixels since the last back-to-top reset, never below zero.
     */
    private var totalDy = 0

    /**
     * Built once per fragment instance. Its reset and loadRecommendations calls drive paging, and
     * its getRecommendItem lookups supply the context passed back in reportAction.
     */
    private val bookPresenter: RecommendManager = RecommendManager.create(RecommendConfig.createConfig())

    private val bookAdapter = BookRowAdapter()

    /**
     * The view lookups are lazy and use requireView, so they must only be touched after the
     * fragment's view exists. Each one caches its view after first access.
     */
    private val searchImageView: ImageView by lazy {
        requireView().findViewById<ImageView>(R.id.hot_list_nav_search)
    }

    private val refreshLayout: SmartRefreshLayout by lazy {
        requireView().findViewById<SmartRefreshLayout>(R.id.hot_list_refresh_layout)
    }

    private val booksRecycleView: RecyclerView by lazy {
        requireView().findViewById<RecyclerView>(R.id.book_list_recycler_view)
    }

    private val netErrorView: RelativeLayout by lazy {
        requireView().findViewById<RelativeLayout>(R.id.rl_net_error_view)
    }

    private val loadingRootLayout: FrameLayout by lazy {
        requireView().findViewById<FrameLayout>(R.id.loading_root_layout)
    }

    private val backTopImageView: ImageView by lazy {
        requireView().findViewById<ImageView>(R.id.book_list_back_top_image)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_hot_list_layout
    }


    /**
     * Runs after the layout from getLayoutId is in place. It ends by showing the loading overlay
     * and calling loadBooks as a refresh, which the callback later hides.
     */
    override fun initView() {
        refreshLayout.setOnRefreshListener(
            OnRefreshListener {
                loadBooks(it, true)
            }
        )

        refreshLayout.setOnLoadMoreListener(
            OnLoadMoreListener {
                loadBooks(it, false)
            }
        )

        booksRecycleView.layoutManager =
            LinearLayoutManager(context)
        booksRecycleView.adapter = bookAdapter
        booksRecycleView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Read once when the listener is created, so the threshold stays fixed for this
            // listener's lifetime.
            private var screenHeight: Int = ScreenUtils.getScreenHeight(activity!!)
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Clamping stops long upward flings from driving the offset negative. For example,
                // totalDy 100 plus dy -300 gives 0, not -200.
                totalDy = maxOf(0, totalDy + dy)
                // Any downward movement hides the button, even past the threshold. Example with a
                // 2000 px screen (threshold 3000): at totalDy 3100 with dy +200 it stays hidden,
                // then dy -50 brings it to 3050 and shows it.
                if (backTopImageView.visibility == View.VISIBLE && dy > 0) {
                    backTopImageView.visibility = View.GONE
                }
                // The back-to-top button appears only past 1.5 screens of scrolling and while scrolling up
                if (screenHeight * 1.5 < totalDy) {
                    if (backTopImageView.visibility == View.GONE && dy < 0) {
                        backTopImageView.visibility = View.VISIBLE
                    }
                } else {
                    // Falling back under the threshold hides it again. In the example above, a
                    // further dy of -100 gives 2950 and hides the button.
                    if (backTopImageView.visibility == View.VISIBLE) {
                        backTopImageView.visibility = View.GONE
                    }
                }
            }
        })


        searchImageView.setOnClickListener {
            startActivity(Intent(it.context, SearchActivity::class.java))
        }

        // The click logs two analytics events, opens the detail screen with the book's id, reports
        // a detailPageShow action, and logs a third event. All of this uses the same fixed source
        // label.
        bookAdapter.setBookClickListener(object : BookRowAdapter.BookClickListener {
            override fun onBookClick(book: BookBatchDetailList.Detail) {
                AnalyticsTracker.getInstance(context)
                    .logEventWithValue(
                        "book_city_to_book_detail",
                        "\u7cbe\u54c1"
                    )
                val params = HashMap<String, String>()
                params["BookName"] = book.name
                params["BookFrom"] = "\u7cbe\u54c1"
                AnalyticsTracker.getInstance(context).logEventWithParams(
                    "to_book_detail",
                    params
                )
                startActivity(Intent(context, BookDetailActivity::class.java).apply {
                    putExtra("book_id", book.id)
                    putExtra("book_from", "\u7cbe\u54c1")
                })
                // A book the manager has no item for yields null, so reportAction then receives a
                // null context.
                val recommendItem = bookPresenter.getRecommendItem(book.id)
                bookPresenter.reportAction(book.id, "detailPageShow", recommendItem?.context)
                val params2 = HashMap<String, String>()
                params2["BookName"] = book.name
                AnalyticsTracker.getInstance(context)
                    .logEventWithParams(
                        "stat_main_boutique_recommend_click",
                        params2
                    )
            }

        })

        // Each row holds a list of books, so attaching one row reports a show action and logs a
        // show event for every book in it. Nothing is done on detach.
        bookAdapter.setAttachListener(object : BaseListAdapter.ViewAttachListener {
            override fun onViewAttached(holder: RecyclerView.ViewHolder?) {
                val books = bookAdapter.getItem(holder!!.adapterPosition)

                if (books != null) {
                    for (book in books) {
                        val recommendItem = bookPresenter.getRecommendItem(book.id)
                        bookPresenter.reportAction(book.id, "show", recommendItem?.context)
                        val params = HashMap<String, String>()
                        params["BookName"] = book.name
                        AnalyticsTracker.getInstance(context).logEventWithParams(
                            "stat_main_boutique_recommend_show",
                            params
                        )
                    }
                }

            }

            override fun onViewDetached(holder: RecyclerView.ViewHolder?) {
            }

        })

        // The safe call leaves the retry tap unset if the error layout lacks this view.
        // autoRefresh fires the refresh listener, which reloads as a refresh.
        val tvErrorText = netErrorView.findViewById<View>(R.id.book_shelf_tv_empty)
        tvErrorText?.setOnClickListener {
            refreshLayout.autoRefresh()
        }

        backTopImageView.setOnClickListener {
            booksRecycleView.smoothScrollToPosition(0)
            // Resetting before the smooth scroll keeps the offset below the threshold. The
            // scroll's negative deltas do not take it below zero, so the button shows again once
            // the user scrolls down past the threshold.
            totalDy = 0
        }

        loadingRootLayout.visibility = View.VISIBLE
        loadBooks(refreshLayout, true)
    }


    /**
     * Hides the error view up front so it only reappears if the result leaves the list empty.
     * isRefresh chooses between resetting plus replacing rows and appending them.
     */
    private fun loadBooks(refreshLayout: RefreshLayout, isRefresh: Boolean) {
        netErrorView.visibility = View.GONE
        if (isRefresh) {
            bookPresenter.reset()
        }
        bookPresenter.loadRecommendations(object : RecommendManager.BookRetrievedCallback {
            override fun onBookRetrieved(books: MutableList<BookBatchDetailList.Detail>?) {
                // Clearing inside the callback keeps the old rows visible until the new page
                // arrives.
                if (isRefresh) {
                    bookAdapter.clear()
                }
                bookAdapter.addBooks(books)
                loadingRootLayout.visibility = View.GONE
                // This is decided by the adapter's total item count, not by this page alone. An
                // empty load-more after earlier pages keeps the error view hidden, while an empty
                // refresh shows it.
                netErrorView.visibility =
                    if (bookAdapter.itemCount > 0) View.GONE else View.VISIBLE
                if (isRefresh) {
                    // Finishing the matching gesture stops the layout's refresh or load-more
                    // indicator.
                    refreshLayout.finishRefresh()
                } else {
                    refreshLayout.finishLoadMore()
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
