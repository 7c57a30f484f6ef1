/*
 * Tests five screens under Robolectric against the book server that ScreenServer starts for each
 * test class: the user manual list and one of its answers, the about screen's update offer, the
 * web viewer and the feedback screen. Each test builds its activity through the full lifecycle and
 * then touches a view. It then checks either the intent the shadow recorded or the state of the
 * views that follow.
 */
package com.web.ibook.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.novel.hongdou.free.R;
import com.web.ibook.constant.AppConstants;
import com.web.ibook.entity.E_USER_MANUAL;
import com.web.ibook.widget.LanguageTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ManualAndWebScreensTest extends ScreenServer {

    @Test
    public void tappingAQuestionInTheManualOpensItsAnswer() {
        UserManualActivity activity = Robolectric.buildActivity(UserManualActivity.class).setup().visible().get();
        RecyclerView list = activity.recycler;
        // The RecyclerView creates view holders only after measure and layout. Without these two
        // calls findViewHolderForAdapterPosition returns null. The exact 1080 by 1920 specs lay
        // out enough rows to reach position 2.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(E_USER_MANUAL.values().length, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Row 0 must start nothing. Row 2 must open the detail screen with its own position as the
        // "index" extra.
        assertNull(shadowOf(activity).getNextStartedActivity());
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserManualDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("index", -1));
        // getNextStartedActivity pops each recorded intent, so a null here proves the single click
        // started exactly one activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aboutShowsTheInstalledVersionAndOffersTheNewerOne() {
        // With no remote config, the update config's default version is newer than the installed 1.
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("1.0", activity.version.getText().toString());
        assertEquals(View.VISIBLE, activity.nowUpdate.getVisibility());
        activity.nowUpdate.performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link must end with this app's own package name as its id parameter.
        assertTrue(store.getDataString().endsWith("id=" + activity.getPackageName()));
    }

    @Test
    public void aManualEntryShowsTheAnswerItsIndexNames() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserManualDetailActivity.class).putExtra("index", 2);
        UserManualDetailActivity activity = Robolectric.buildActivity(UserManualDetailActivity.class, intent).setup().get();
        // The expected text also goes through a LanguageTextView's setText, so both sides are
        // compared after the same view has handled entry 2's content.
        LanguageTextView expected = new LanguageTextView(activity);
        expected.setText(E_USER_MANUAL.values()[2].getContent());
        assertEquals(expected.getText().toString(), activity.content.getText().toString());
    }

    @Test
    public void theWebViewerLoadsItsPageAndItsBackButtonLeaves() {
        // Any address under the server's host works here; the test checks only that the web view
        // loaded exactly the URL passed in URL_KEY.
        String url = AppConstants.apiHost + "v1/hotword";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComicActivity.class).putExtra(ComicActivity.URL_KEY, url);
        ComicActivity activity = Robolectric.buildActivity(ComicActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.comic_webView);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        activity.findViewById(R.id.comic_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theFeedbackScreenShowsItsLayout() {
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // A single shown child under android.R.id.content means the layout was set as the content
        // view and is visible.
        assertEquals(1, content.getChildCount());
        assertTrue(content.getChildAt(0).isShown());
    }
}
