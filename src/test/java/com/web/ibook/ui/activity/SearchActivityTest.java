/*
 * Drives SearchActivity against the book server through several cases: a hot-word search that
 * opens its result, the no-result box with recommendations, a retry after a failed request, the
 * twenty-word history and paging of the hot-word tags. Helpers type and submit a word through the
 * input and search icon, count results and read the tags' text.
 */
package com.web.ibook.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.novel.hongdou.free.R;
import com.web.ibook.constant.AppConstants;
import com.web.ibook.model.HttpManager;
import com.web.ibook.ui.adapter.BookListAdapter;
import com.web.ibook.ui.adapter.SearchHistoryAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest extends ScreenServer {

    private static SearchActivity open() {
        return Robolectric.buildActivity(SearchActivity.class).setup().visible().get();
    }

    private static int results(SearchActivity activity) {
        // -1 separates "no adapter yet" from an empty result, so a wait for a count cannot match
        // before the first search answers.
        return activity.mRvSearch.getAdapter() == null ? -1 : activity.mRvSearch.getAdapter().getItemCount();
    }

    private static void search(SearchActivity activity, String word) {
        activity.mEtInput.setText(word);
        activity.mIvSearch.performClick();
    }

    private static List<String> tags(SearchActivity activity) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < activity.mTgHot.getChildCount(); i++) {
            shown.add(((TextView) activity.mTgHot.getChildAt(i)).getText().toString());
        }
        return shown;
    }

    @Test
    public void aHotWordSearchesAndAResultOpensItsBook() throws Exception {
        SearchActivity activity = open();
        // Five hot words fit one page of tags, so the refresh control is gone.
        idleUntil(() -> activity.mTgHot.getChildCount() == 5);
        assertEquals(View.GONE, activity.mTvRefreshHot.getVisibility());
        activity.mTgHot.getChildAt(0).performClick();
        idleUntil(() -> results(activity) == 1);
        // The tapped hot word becomes history entry 0, and its search finds one book, b101.
        assertEquals("lighthouse", ((SearchHistoryAdapter) activity.lvSearchHistory.getAdapter()).getItem(0));
        Intent detail = BookListScreensTest.tapRow(activity, activity.mRvSearch, 0);
        assertEquals("b101", detail.getStringExtra("book_id"));
    }

    @Test
    public void nothingFoundShowsRecommendationsAndAFailedSearchIsRetried() throws Exception {
        SearchActivity activity = open();
        idleUntil(() -> activity.mTgHot.getChildCount() == 5);
        // The grid shows recommendations only once their own request has answered (a user who
        // searches first sees an empty grid), so the test waits for that answer.
        java.lang.reflect.Field recommendBooks = SearchActivity.class.getDeclaredField("recommendBooks");
        recommendBooks.setAccessible(true);
        idleUntil(() -> {
            try {
                return recommendBooks.get(activity) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        search(activity, "zzz");
        idleUntil(() -> activity.rlNoDataSearch.getVisibility() == View.VISIBLE);
        // The no-result grid holds four recommended books. Tapping the first one's cover must open
        // BookDetailActivity with the shown "book_from" label.
        assertEquals(4, activity.searchRecyclerView.getAdapter().getItemCount());
        BookListScreensTest.layOut(activity.searchRecyclerView);
        activity.searchRecyclerView.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.item_book_detail_imageView).performClick();
        Intent recommended = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), recommended.getComponent().getClassName());
        assertEquals("查找-相关推荐", recommended.getStringExtra("book_from"));
        // Clearing the input takes the no-result box away again.
        activity.mEtInput.setText("");
        assertEquals(View.GONE, activity.rlNoDataSearch.getVisibility());

        // Port 1 on localhost refuses the connection, so the search fails and child 2 of
        // mRlRefresh, the retry view, becomes visible. The base URL is restored before the tap, so
        // the retry reaches the server and finds two books, with b203 second.
        HttpManager.getInstance().setBaseUrl("http://127.0.0.1:1/");
        search(activity, "lu mei");
        View retry = activity.mRlRefresh.getChildAt(2);
        idleUntil(() -> retry.getVisibility() == View.VISIBLE);
        HttpManager.getInstance().setBaseUrl(AppConstants.apiHost);
        retry.performClick();
        idleUntil(() -> results(activity) == 2);
        assertEquals("b203", ((BookListAdapter) activity.mRvSearch.getAdapter()).getItem(1).getId());
    }

    @Test
    public void historyKeepsTheTwentyNewestWordsOnceEachNewestFirst() throws Exception {
        SearchActivity activity = open();
        // After searching w1 to w22 and then w10 again, the list keeps only twenty words, newest
        // first. w10 moves to the front instead of appearing twice, w22 and w21 follow, and w1 and
        // w2 have fallen off, so the last slot holds w3.
        for (int i = 1; i <= 22; i++) {
            search(activity, "w" + i);
        }
        search(activity, "w10");
        SearchHistoryAdapter history = (SearchHistoryAdapter) activity.lvSearchHistory.getAdapter();
        assertEquals(20, history.getItemCount());
        assertEquals(Arrays.asList("w10", "w22", "w21"), history.getItems().subList(0, 3));
        assertEquals("w3", history.getItem(19));
        // The test ends only after child 1 of mRlRefresh is gone.
        idleUntil(() -> activity.mRlRefresh.getChildAt(1).getVisibility() == View.GONE);
    }

    @Test
    public void hotWordsShowEightAPageAndWrapAround() {
        // Nineteen history words, added before the screen opens, fill the tags eight at a time.
        // The pages are h0 to h7, then h8 to h15, then h16 to h18. A fourth page wraps back to h0.
        for (int i = 0; i < 19; i++) {
            AppConstants.searchHistoryList.add("h" + i);
        }
        SearchActivity activity = open();
        assertEquals(Arrays.asList("h0", "h1", "h2", "h3", "h4", "h5", "h6", "h7"), tags(activity));
        assertNotEquals(View.GONE, activity.mTvRefreshHot.getVisibility());
        activity.mTvRefreshHot.performClick();
        assertEquals("h8", tags(activity).get(0));
        activity.mTvRefreshHot.performClick();
        assertEquals(Arrays.asList("h16", "h17", "h18"), tags(activity));
        activity.mTvRefreshHot.performClick();
        assertEquals("h0", tags(activity).get(0));
    }
}
