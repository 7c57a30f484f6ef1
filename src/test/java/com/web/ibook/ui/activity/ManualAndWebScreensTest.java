package com.web.ibook.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
    public void aManualEntryShowsTheAnswerItsIndexNames() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserManualDetailActivity.class).putExtra("index", 2);
        UserManualDetailActivity activity = Robolectric.buildActivity(UserManualDetailActivity.class, intent).setup().get();
        LanguageTextView expected = new LanguageTextView(activity);
        expected.setText(E_USER_MANUAL.values()[2].getContent());
        assertEquals(expected.getText().toString(), activity.content.getText().toString());
    }

    @Test
    public void theWebViewerLoadsItsPageAndItsBackButtonLeaves() {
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
        assertEquals(1, content.getChildCount());
        assertTrue(content.getChildAt(0).isShown());
    }
}
