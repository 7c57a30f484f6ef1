/*
 * Checks the rank, finished-books and new-books list screens against a local server, reading rows
 * through each screen's adapter and tapping them to check the book detail intent they start. The
 * class extends ScreenServer and waits for replies with its idleUntil. layOut and tapRow run the
 * layout pass a RecyclerView needs before its rows can be found and clicked.
 */
package com.web.ibook.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.web.ibook.constant.AppConstants;
import com.web.ibook.entity.BookList;
import com.web.ibook.model.HttpManager;
import com.web.ibook.ui.adapter.BookListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BookListScreensTest extends ScreenServer {

    /**
     * A RecyclerView binds no view holders until it has been measured and laid out; an exact
     * 1080x4000 box gives it room to bind the rows tapped below.
     */
    static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    /** Taps the row at the position and returns the book detail screen it starts. */
    static Intent tapRow(Activity activity, RecyclerView list, int position) {
        layOut(list);
        // Without the layOut call above, findViewHolderForAdapterPosition would return null here.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    private static String name(RecyclerView list, int position) {
        // Reads the adapter's data rather than the row views, so it needs no layout pass.
        return ((BookListAdapter) list.getAdapter()).getItem(position).getName();
    }

    @Test
    public void theRankListsTheReadersGenderByReadsAndOpensABook() throws Exception {
        BookRankActivity activity = Robolectric.buildActivity(BookRankActivity.class).setup().get();
        idleUntil(() -> activity.recyclerView.getAdapter() != null);
        // The rank screen shows 15 books, in the order whose first two names are checked next.
        assertEquals(15, activity.recyclerView.getAdapter().getItemCount());
        assertEquals("The Lighthouse Keeper", name(activity.recyclerView, 0));
        assertEquals("Iron Road North", name(activity.recyclerView, 1));
        Intent detail = tapRow(activity, activity.recyclerView, 1);
        assertEquals("b102", detail.getStringExtra("book_id"));
        // book_from carries the label of the screen the book was opened from.
        assertEquals("排行榜", detail.getStringExtra("book_from"));
    }

    @Test
    public void finishedBooksPageOnPastTheFirstPage() throws Exception {
        BookFinishActivity activity = Robolectric.buildActivity(BookFinishActivity.class).setup().get();
        idleUntil(() -> activity.recyclerView.getAdapter() != null);
        RecyclerView.Adapter<?> adapter = activity.recyclerView.getAdapter();
        // The first page holds 10 books.
        assertEquals(10, adapter.getItemCount());
        // A page that can't be fetched is asked for again by the next load.
        HttpManager.getInstance().setBaseUrl("http://127.0.0.1:1/");
        activity.onLoadMore(activity.smartRefreshLayout);
        idleUntil(() -> activity.rlNetErrorView.getVisibility() == View.VISIBLE);
        // With the base URL restored, the retried load brings the count from 10 to 13, so the
        // failed page was asked for again and not skipped.
        HttpManager.getInstance().setBaseUrl(AppConstants.apiHost);
        activity.onLoadMore(activity.smartRefreshLayout);
        idleUntil(() -> adapter.getItemCount() == 13);
        // A further load finds no more books; the sleep lets its request finish before the loading
        // view is checked and the count is confirmed to stay at 13.
        activity.onLoadMore(activity.smartRefreshLayout);
        Thread.sleep(300);
        idleUntil(() -> activity.loadingRootLayout.getVisibility() == View.GONE);
        assertEquals(13, adapter.getItemCount());
        // A refresh replaces the list with the first page again, back to 10 rows.
        activity.onRefresh(activity.smartRefreshLayout);
        idleUntil(() -> adapter.getItemCount() == 10);
        BookList.BookSummary last = ((BookListAdapter) adapter).getItem(9);
        // The last row of the first page, index 9, opens the detail screen for its own id.
        assertEquals(last.getId(), tapRow(activity, activity.recyclerView, 9).getStringExtra("book_id"));
    }

    @Test
    public void aTapOnANewBookOpensIt() throws Exception {
        BookNewActivity activity = Robolectric.buildActivity(BookNewActivity.class).setup().get();
        idleUntil(() -> activity.recyclerView.getAdapter().getItemCount() == 2);
        // The error view staying gone confirms the new-books load succeeded.
        assertEquals(View.GONE, activity.rlNetErrorView.getVisibility());
        Intent detail = tapRow(activity, activity.recyclerView, 0);
        // This screen's list uses BookRankAdapter, so the item id is read through that type.
        assertEquals(((com.web.ibook.ui.adapter.BookRankAdapter) activity.recyclerView.getAdapter()).getItem(0).id,
                detail.getStringExtra("book_id"));
    }
}
