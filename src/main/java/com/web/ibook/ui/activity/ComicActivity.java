/*
 * Shows a web page in a full-screen WebView and takes its address from the launching Intent's
 * URL_KEY extra. initViews reads the address. initData then finds the views, configures the
 * WebView and loads the page, so url has to be set before initData runs. A loading overlay appears
 * when each page starts and is hidden once progress passes 80. The lifecycle methods pause and
 * resume the WebView, turn JavaScript off while the screen is stopped, and tear the WebView down
 * on destroy.
 */
package com.web.ibook.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.novel.hongdou.free.R;
import com.web.ibook.base.BaseActivity;

public class ComicActivity extends BaseActivity {

    /**
     * Extra key that callers use to pass the page address; if the Intent lacks it, url stays null.
     */
    public static String URL_KEY = "url_key";
    private WebView webView;
    private WebSettings webSettings;
    private String url;
    private FrameLayout rootLayout;
    private FrameLayout loadingLayout;

    @Override
    public int getLayoutId() {
        return R.layout.comic_activity_layout;
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra(URL_KEY);
        }
    }

    @Override
    public void initToolbar() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView history; only when there is no earlier page does
        // the key fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initData() {
        // Views are looked up first because setupWebView reads webView and the click handlers read
        // loadingLayout.
        findViews();
        setupWebView();
        webView.loadUrl(url);
    }

    private void findViews() {
        rootLayout = findViewById(R.id.root);
        webView = findViewById(R.id.comic_webView);
        loadingLayout = findViewById(R.id.loading_root_layout);
        findViewById(R.id.comic_back).setOnClickListener(view -> onBackClicked(view));
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void setupWebView() {
        webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        //设置WebView支持JavaScript脚本
        webSettings.setJavaScriptEnabled(true);
        //自适应
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //支持缩放，是下面那个的前提。
        webSettings.setSupportZoom(true);
        //设置内置的缩放控件
        webSettings.setBuiltInZoomControls(true);
        //隐藏原生的缩放控件
        webSettings.setDisplayZoomControls(false);
        //缓存
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // This comes after LOAD_CACHE_ELSE_NETWORK above, so it is the cache mode in effect: pages
        // load without using the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onLoadResource(WebView webView, String s) {
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                // The overlay is shown at the start of every page load, including links followed
                // inside the view.
                loadingLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded inside this same WebView and true is returned, so
                // navigation stays in the activity and builds the history that onKeyDown walks
                // back through.
                view.loadUrl(url);
                return true;
            }
        });
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // https页面可加载http图片等资源，不可加载http脚本
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //设置Web视图
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String s) {
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The overlay hides at 81 or above without waiting for 100; at exactly 80 it stays
                // visible.
                if (newProgress > 80) {
                    loadingLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        // JavaScript is switched back on here because onStop turns it off; without this, a page
        // shown again after the screen returns would run without scripts.
        webSettings.setJavaScriptEnabled(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        webSettings.setJavaScriptEnabled(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // A blank document replaces the current page before teardown. History is then cleared
            // and the view is detached from rootLayout, so destroy() runs on a view no longer in
            // the hierarchy. webView is set to null so the null check above sees it as gone.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            rootLayout.removeView(webView);
            webView.destroy();
            webView = null;
        }
    }
}
