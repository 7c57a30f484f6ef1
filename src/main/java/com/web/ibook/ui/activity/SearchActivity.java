/*
 * Runs the book search screen: a text box, hot-word tags shown eight at a time, a saved search
 * history list, a result list and a no-result box with a grid of recommended books. initData sets
 * up the adapters, wires the listeners, fills the hot words and history, and starts loading
 * recommended books. A search starts from the enter key, the search button, a hot tag or a history
 * item. Tag and history clicks only set the input text and raise a flag, and the text watcher
 * turns that change into doSearch. doSearch shows the loading state, saves the keyword to history
 * and requests results, which showSearchResults puts in the result list or the no-result box.
 */
package com.web.ibook.ui.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.novel.hongdou.free.R;
import com.web.ibook.api.BookService;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.constant.AppConstants;
import com.web.ibook.model.HttpManager;
import com.web.ibook.model.RxObserver;
import com.web.ibook.model.RxSchedulers;
import com.web.ibook.util.CommonUtils;
import com.web.ibook.util.TextHelper;
import com.web.ibook.entity.BookList;
import com.web.ibook.entity.HotWord;
import com.web.ibook.ui.adapter.BookDetailAdapter;
import com.web.ibook.ui.adapter.BookListAdapter;
import com.web.ibook.ui.adapter.KeywordProvider;
import com.web.ibook.ui.adapter.SearchHistoryAdapter;
import com.web.ibook.widget.DividerItemDecoration;
import com.web.ibook.widget.RefreshLayout;
import com.web.ibook.widget.TagGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseActivity {
    @BindView(R.id.lvSearchHistory)
    RecyclerView lvSearchHistory;
    @BindView(R.id.back)
    ImageView mIvBack;
    @BindView(R.id.search_et_input)
    EditText mEtInput;
    @BindView(R.id.search_iv_delete)
    ImageView mIvDelete;
    @BindView(R.id.tv_search)
    TextView mIvSearch;
    @BindView(R.id.search_book_tv_refresh_hot)
    TextView mTvRefreshHot;
    @BindView(R.id.search_tg_hot)
    TagGroup mTgHot;
    @BindView(R.id.refresh_layout)
    RefreshLayout mRlRefresh;
    @BindView(R.id.refresh_rv_content)
    RecyclerView mRvSearch;
    @BindView(R.id.tvClear)
    TextView tvClear;
    @BindView(R.id.rl_no_data_search)
    LinearLayout rlNoDataSearch;
    @BindView(R.id.tvSearchHistory)
    TextView tvSearchHistory;
    @BindView(R.id.search_RecyclerView)
    RecyclerView searchRecyclerView;

    /**
     * Cleared on each search; clicking one of its items runs a search for that item's word.
     */
    private KeywordProvider suggestAdapter;
    private BookListAdapter resultAdapter;
    private SearchHistoryAdapter historyAdapter;
    /**
     * Created anew each time a search returns no results, then attached to searchRecyclerView.
     */
    private BookDetailAdapter noResultAdapter;

    /**
     * Source list for the hot tags; showNextHotWords shows it in pages of up to eight, starting at
     * hotWordIndex.
     */
    private List<String> hotWords;
    /**
     * fromHotWord and fromHint are set just before a hot tag or history item writes into the
     * input, so the text watcher searches that text once and then clears the flag; typed text does
     * not search on its own.
     */
    private boolean fromHotWord;
    private boolean fromHint;
    /**
     * Start of the next page of hot words; reset to 0 once it reaches the end of the list.
     */
    private int hotWordIndex = 0;
    /**
     * Keyword of the last search after conversion, reused by reloadListener to repeat that
     * request.
     */
    private String currentKeyword;
    /**
     * Filled by loadRecommendBooks only when the server returns a non-empty list; until then it is
     * null, and a no-result view shown earlier has an empty grid.
     */
    private List<BookList.BookSummary> recommendBooks;


    @Override
    public int getLayoutId() {
        return R.layout.activity_search_layout;
    }

    @Override
    public void initToolbar() {

    }

    @Override
    public void initViews() {

    }

    /**
     * Must run before initData sets the listeners, since they call methods on these adapters;
     * noResultAdapter is not made here but in showSearchResults.
     */
    private void setupAdapters() {
        suggestAdapter = new KeywordProvider();
        resultAdapter = new BookListAdapter();
        historyAdapter = new SearchHistoryAdapter();

        lvSearchHistory.setLayoutManager(new LinearLayoutManager(this));

        mRvSearch.setLayoutManager(new LinearLayoutManager(this));
        mRvSearch.addItemDecoration(new DividerItemDecoration(this));
    }

    /**
     * Searches the trimmed input; blank or space-only input does nothing.
     */
    private void searchFromInput() {
        String content = mEtInput.getText().toString().trim();
        if (!content.equals("")) {
            doSearch(content);
        }
    }

    /**
     * Uses the input's window token, so it closes the soft keyboard opened for that box.
     */
    private void hideKeyboard() {
        InputMethodManager im = (InputMethodManager) mEtInput.getContext().getSystemService(INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(mEtInput.getWindowToken(), 0);
    }

    /**
     * With fewer than eight words they all fit on one page, so the refresh button is hidden; the
     * first page is shown at once, and a null list shows nothing.
     */
    public void setHotWords(List<String> hotWords) {
        this.hotWords = hotWords;
        if (hotWords != null && hotWords.size() < 8) {
            mTvRefreshHot.setVisibility(View.GONE);
        }
        showNextHotWords();
    }

    /**
     * Worked example with 20 words: the first call shows 0 to 7 and sets the index to 8, the next
     * shows 8 to 15, and the third shows 16 to 19 and sets the index to 20. The fourth call wraps
     * back to 0. The end is clamped to the list size, so subList stays in range.
     */
    private void showNextHotWords() {
        if (hotWords != null && hotWords.size() > 0) {
            if (hotWordIndex == hotWords.size()) {
                hotWordIndex = 0;
            }

            int start = hotWordIndex;
            int end = hotWordIndex + 8;
            if (hotWords.size() <= end) {
                end = hotWords.size();
            }

            List<String> currentHotWords = hotWords.subList(start, end);
            mTgHot.setTags(currentHotWords);

            hotWordIndex = end;
        }
    }

    /**
     * The list always goes to resultAdapter first. An empty list ends loading, hides the result
     * area and shows the no-result box with a new four-column grid of recommendBooks, scrolled to
     * the top. A non-empty list only ends the loading state.
     */
    public void showSearchResults(List<BookList.BookSummary> data) {
        resultAdapter.replaceItems(data);
        if (data.size() == 0) {
            mRlRefresh.showFinish();
            mRlRefresh.setVisibility(View.GONE);
            rlNoDataSearch.setVisibility(View.VISIBLE);
            searchRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
            noResultAdapter = new BookDetailAdapter(this, R.layout.item_book_detail_layout, null);
            searchRecyclerView.setAdapter(noResultAdapter);
            // The grid's item clicks open book details through onRecommendItemClick.
            noResultAdapter.setOnItemChildClickListener(this::onRecommendItemClick);
            if (recommendBooks != null) {
                noResultAdapter.setNewData(recommendBooks);
                searchRecyclerView.scrollToPosition(0);
            }

        } else {
            mRlRefresh.showFinish();
        }
        // resultAdapter is attached only when the first results arrive; later searches reuse the
        // same adapter object.
        if (!(mRvSearch.getAdapter() instanceof BookListAdapter)) {
            mRvSearch.setAdapter(resultAdapter);
        }
    }

    /**
     * While the result area is visible, back clears the input instead of leaving. The text watcher
     * then hides that area, so the next back leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (mRlRefresh.getVisibility() == View.VISIBLE) {
            mEtInput.setText("");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void initData() {
        setupAdapters();

        mIvBack.setOnClickListener(this::onBackClick);
        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Blank text hides the delete icon, the result area and the no-result box.
                if (s.toString().trim().equals("")) {
                    mIvDelete.setVisibility(View.INVISIBLE);
                    mRlRefresh.setVisibility(View.INVISIBLE);
                    rlNoDataSearch.setVisibility(View.GONE);
                } else {
                    if (mIvDelete.getVisibility() == View.INVISIBLE) {
                        mIvDelete.setVisibility(View.VISIBLE);
                    }

                    // Searching here, rather than in the click handlers, means the search uses the
                    // trimmed text as it now stands in the box.
                    String keyword = s.toString().trim();
                    if (fromHotWord) {
                        doSearch(keyword);
                        fromHotWord = false;
                    } else if (fromHint) {
                        doSearch(keyword);
                        fromHint = false;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mEtInput.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter is consumed on both key down and key up so the text box does not handle
                // it, but the search runs only on ACTION_UP, once per press.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        searchFromInput();
                    }
                    return true;
                }
                return false;
            }
        });
        mIvSearch.setOnClickListener(this::onSearchClick);
        mIvDelete.setOnClickListener(this::onClearClick);
        suggestAdapter.setItemClickListener((view, position) -> {
            onHotHintClick(view, position);
        });
        mTgHot.setOnTagClickListener(this::onHotWordClick);
        mTvRefreshHot.setOnClickListener(this::onRefreshHotClick);
        resultAdapter.setItemClickListener((view, position) -> onResultItemClick(view, position));

        // The result area stays hidden until a search runs.
        mRlRefresh.setVisibility(View.GONE);
        // A non-empty AppConstants.searchHistoryList is shown as the hot words without a network
        // call; otherwise the words are fetched from the server.
        if (AppConstants.searchHistoryList.size() > 0) {
            setHotWords(AppConstants.searchHistoryList);
        } else {
            loadHotWords();
        }

        historyAdapter.setItemClickListener((view, position) -> onRecommendClick(view, position));

        // After the stored history is cleared, refreshHistoryView redraws the list and the
        // button's enabled state from what is now stored.
        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.saveObject(BaseApplication.getAppContext(), AppConstants.searchHistoryKey, null);//清除搜索历史
                refreshHistoryView();
            }
        });
        // The history list is drawn at once, while recommended books load in the background for a
        // later no-result view.
        refreshHistoryView();
        loadRecommendBooks();
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onSearchClick(View view) {
        searchFromInput();
    }

    /**
     * Emptying the text makes the watcher hide the delete icon and the result area.
     */
    private void onClearClick(View view) {
        mEtInput.setText("");
        hideKeyboard();
    }

    private void onHotHintClick(View view, int position) {
        String content = suggestAdapter.getItem(position);
        doSearch(content);
    }

    /**
     * The flag must be set before setText, because the text watcher runs during setText and checks
     * the flag there.
     */
    private void onHotWordClick(String word) {
        AnalyticsTracker.getInstance(this).logEventWithValue("click_hot_key", word);
        fromHotWord = true;
        mEtInput.setText(word);
    }

    private void onRefreshHotClick(View view) {
        showNextHotWords();
    }

    private void onResultItemClick(View view, int position) {
        BookList.BookSummary book = resultAdapter.getItem(position);
        // Logs the open twice, once as a single event with a combined value and once with name and
        // source parameters, then passes the book id and the same source label to
        // BookDetailActivity.
        AnalyticsTracker.getInstance(this).logEventWithValue("book_city_to_book_detail", "查找进入" + book.getName());
        Map<String, String> map = new HashMap<>();
        map.put("BookName", book.getName());
        map.put("BookFrom", "查找进入");
        AnalyticsTracker.getInstance(this).logEventWithParams("to_book_detail", map);

        Intent intent = new Intent(SearchActivity.this, BookDetailActivity.class);
        intent.putExtra("book_id", book.getId());
        intent.putExtra("book_from", "查找进入");
        startActivity(intent);
    }

    /**
     * A clicked history entry goes through the same path as a hot tag, using fromHint and the text
     * watcher.
     */
    private void onRecommendClick(View view, int position) {
        String keyWord = historyAdapter.getItem(position);
        fromHint = true;
        mEtInput.setText(keyWord);
    }

    /**
     * Reads the book from the adapter's own data at the clicked position. It uses a different
     * source label from search results, so analytics and BookDetailActivity receive distinct
     * values for the two entry points.
     */
    public void onRecommendItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View v, int pos) {
        AnalyticsTracker.getInstance(SearchActivity.this).logEventWithValue("book_city_to_book_detail", "查找-相关推荐");
        List<BookList.BookSummary> bookSummaries = adapter.getData();

        Map<String, String> map = new HashMap<>();
        map.put("BookName", bookSummaries.get(pos).getName());
        map.put("BookFrom", "查找-相关推荐");
        AnalyticsTracker.getInstance(SearchActivity.this).logEventWithParams("to_book_detail", map);
        Intent intent = new Intent(SearchActivity.this, BookDetailActivity.class);
        intent.putExtra("book_id", bookSummaries.get(pos).getId());
        intent.putExtra("book_from", "查找-相关推荐");
        startActivity(intent);
    }


    /**
     * Only a response with code 0 and a non-empty word list replaces the hot words; failures and
     * other codes leave the tags as they are.
     */
    private void loadHotWords() {
        HttpManager.getInstance().createService(BookService.class)
                .getHotWord()
                .compose(RxSchedulers.getInstance().schedulersTransformer())
                .subscribe(new RxObserver<HotWord>() {
                    @Override
                    protected void onSuccess(HotWord data) {
                        if (data.getCode() == 0) {
                            List<String> words = data.getData();
                            if (words != null && !words.isEmpty()) {
                                setHotWords(words);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(String errorMessage) {
                    }
                });
    }

    /**
     * Analytics logs the keyword as entered. The history, the request and currentKeyword all use
     * the form returned by TextHelper.toTraditionalText.
     */
    private void doSearch(String keyword) {
        AnalyticsTracker.getInstance(this).logEventWithValue("content_by_search", keyword);
        mRlRefresh.setVisibility(View.VISIBLE);
        rlNoDataSearch.setVisibility(View.GONE);
        keyword = TextHelper.toTraditionalText(keyword);
        mRlRefresh.showLoading();
        // The reload listener is installed on every search; it repeats the request for
        // currentKeyword when the refresh layout asks for a reload.
        mRlRefresh.setOnReloadingListener(reloadListener);
        mEtInput.clearFocus();
        hideKeyboard();
        // Saving here refreshes the history list right away, before the server answers.
        saveSearchHistory(keyword);
        suggestAdapter.clear();
        resultAdapter.clear();
        mRvSearch.removeAllViews();
        currentKeyword = keyword;
        // A failure switches the layout to its error state, from which reloadListener can retry; a
        // null data list leaves the loading state showing.
        HttpManager.getInstance().createService(BookService.class)
                .searchBooks(keyword)
                .compose(RxSchedulers.getInstance().schedulersTransformer())
                .subscribe(new RxObserver<BookList>() {
                    @Override
                    protected void onFailure(String errorMessage) {
                        mRlRefresh.showError();
                    }

                    @Override
                    protected void onSuccess(BookList data) {
                        List<BookList.BookSummary> list = data.getData();
                        if (list != null) {
                            showSearchResults(list);
                        }
                    }
                });
    }

    /**
     * Repeats the request for the last searched keyword, with the same success and failure
     * handling as doSearch.
     */
    private RefreshLayout.OnReloadingListener reloadListener = new RefreshLayout.OnReloadingListener() {
        @Override
        public void onReloading() {
            HttpManager.getInstance().createService(BookService.class)
                    .searchBooks(currentKeyword)
                    .compose(RxSchedulers.getInstance().schedulersTransformer())
                    .subscribe(new RxObserver<BookList>() {
                        @Override
                        protected void onFailure(String errorMessage) {
                            mRlRefresh.showError();
                        }

                        @Override
                        protected void onSuccess(BookList data) {
                            List<BookList.BookSummary> list = data.getData();
                            if (list != null) {
                                showSearchResults(list);
                            }
                        }
                    });
        }
    };

    /**
     * Keeps the newest entry first with no duplicates. Example: with 20 stored entries and a new
     * word, the list grows to 21 and the loop removes index 20, the oldest. A word already stored
     * is removed and put back at the front, so the size stays the same.
     */
    private void saveSearchHistory(String word) {

        List<String> historyList = loadSearchHistory();
        if (historyList == null) {
            historyList = new ArrayList<>();
            historyList.add(word);
        } else {
            //去掉list集合中的重复项
            for (Iterator it = historyList.iterator(); it.hasNext(); ) {
                //获上list集合中到的值与要插入的值进行比较,如果相等就移除掉
                String i = (String) it.next();
                if (TextUtils.equals(word, i)) {
                    it.remove();
                }
            }
            historyList.add(0, word);
        }
        //最多保存20条历史记录
        int size = historyList.size();
        if (size > 20) {
            for (int i = size - 1; i >= 20; i--) {
                historyList.remove(i);
            }
        }
        CommonUtils.saveObject(BaseApplication.getAppContext(), AppConstants.searchHistoryKey, historyList);
        refreshHistoryView();
    }

    //刷新历史记录
    private void refreshHistoryView() {
        // Runs after every history change; the adapter is emptied first and reattached to
        // lvSearchHistory each time.
        List<String> historyList = loadSearchHistory();
        historyAdapter.clear();
        if (historyList != null && historyList.size() > 0) {
            tvClear.setEnabled(true);
            //加载到数据适配器
            historyAdapter.replaceItems(historyList);
        } else {
            tvClear.setEnabled(false);
        }
        lvSearchHistory.setAdapter(historyAdapter);
    }

    /**
     * Reads the stored history as a raw List and returns it as List<String> without a check;
     * callers treat null as no history.
     */
    private List<String> loadSearchHistory() {
        return CommonUtils.getObject(BaseApplication.getAppContext(), AppConstants.searchHistoryKey, List.class);
    }

    /**
     * Stores the list only for a code 0 response with data, and shows nothing here;
     * showSearchResults uses the list when a search comes back empty.
     */
    private void loadRecommendBooks() {
        HttpManager.getInstance().createService(BookService.class)
                .searchrecommend()
                .compose(RxSchedulers.getInstance().schedulersTransformer())
                .subscribe(new RxObserver<BookList>() {
                    @Override
                    protected void onSuccess(BookList data) {
                        if (data.getCode() == 0) {
                            List<BookList.BookSummary> words = data.getData();
                            if (words != null && !words.isEmpty()) {
                                recommendBooks = data.getData();
                            }
                        }
                    }

                    @Override
                    protected void onFailure(String errorMessage) {
                    }
                });
    }
}
