/*
 * Tests the topic list and one topic's detail screen against the book server. The list holds one
 * topic, which opens SpecialDetailActivity with its id. The detail screen shows the title passed
 * in its intent, the topic's two books, its brief and its background colour, and it keeps the same
 * books after a refresh.
 */
package com.web.ibook.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.novel.hongdou.free.R;
import com.web.ibook.entity.SpecialEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TopicScreensTest extends ScreenServer {

    @Test
    public void theTopicListOpensATopic() throws Exception {
        SpecailActivity activity = Robolectric.buildActivity(SpecailActivity.class).setup().get();
        idleUntil(() -> activity.dataList.size() == 1);
        assertEquals(16, activity.dataList.get(0).getType());
        RecyclerView list = activity.recyclerView;
        BookListScreensTest.layOut(list);
        // The click goes to the row's topic image view rather than the row itself.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.topic_imageView).performClick();
        Intent topic = shadowOf(activity).getNextStartedActivity();
        assertEquals(SpecialDetailActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("s1", topic.getStringExtra("specail_id"));
    }

    @Test
    public void aTopicShowsItsDescriptionColourAndBooksAndRefreshesInPlace() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecialDetailActivity.class)
                .putExtra("specail_id", "s1").putExtra("specail_title", "Water");
        SpecialDetailActivity activity = Robolectric.buildActivity(SpecialDetailActivity.class, intent).setup().visible().get();
        RecyclerView list = activity.recyclerView;
        // Both conditions must hold: an adapter is set and the loading layout is gone.
        idleUntil(() -> list.getAdapter() != null && activity.loadingRootLayout.getVisibility() == android.view.View.GONE);
        assertEquals("Water", activity.getSupportActionBar().getTitle().toString());
        List<SpecialEntity.DataBean.DetailBean> books = ((com.web.ibook.ui.adapter.SpecialAdapter) list.getAdapter()).getData();
        assertEquals(2, books.size());
        assertEquals("b203", books.get(1).getId());
        // The refresh layout's background must be a ColorDrawable whose ARGB equals the parsed
        // colour.
        assertEquals(Color.parseColor("#E8DCC0"), ((ColorDrawable) activity.smartRefreshLayout.getBackground()).getColor());
        assertEquals("Books where the sea or a river carries the story.",
                ((TextView) activity.findViewById(R.id.special_brief)).getText().toString());

        // onRefresh is called directly, as a pull gesture would. Afterwards the list must still
        // hold two books, not four. tapRow at adapter position 2 opens b203, which is books index
        // 1, so the adapter has one row before the books.
        activity.onRefresh(activity.smartRefreshLayout);
        BookListScreensTest.layOut(list);
        idleUntil(() -> books.size() == 2 && activity.loadingRootLayout.getVisibility() == android.view.View.GONE);
        Intent detail = BookListScreensTest.tapRow(activity, list, 2);
        assertEquals("b203", detail.getStringExtra("book_id"));
    }
}
