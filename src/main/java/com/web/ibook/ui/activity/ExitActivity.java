/*
 * Ends an exit screen, first showing an ad for the exit position unless the user is ad-free. When
 * an ad is ready it is shown, and the screen finishes 2000 ms after that ad closes. In every other
 * case the screen finishes after 2500 ms. Both delays are posted through the same handler.
 */
package com.web.ibook.ui.activity;

import android.os.Bundle;
import android.os.Handler;

import com.ads.sdk.AdViewManager;
import com.d.a.listener.EmptyAdEventListener;
import com.novel.hongdou.free.R;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.config.AdFreeManager;

public class ExitActivity extends BaseActivity {

    /**
     * This listener is registered before isReady is checked, so the close callback is already in
     * place whenever show is called.
     */
    private EmptyAdEventListener exitAdListener = new EmptyAdEventListener() {
        @Override
        public void onLoad(String positionId, String accountId, String uuid) {
        }

        @Override
        public void onClose(String positionId, String accountId, String uuid) {
            super.onClose(positionId, accountId, uuid);
            finishDelayed(2000);
        }
    };

    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.exit_layout;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initToolbar() {

    }

    @Override
    public void initData() {
        boolean isFree = AdFreeManager.get().checkLocalIsFree();
        if (!isFree) {
            AdViewManager.getInstance(this).setAdListener("book_I_exitapp", exitAdListener);
            boolean isPlaced = AdViewManager.getInstance(this).isReady("book_I_exitapp");
            if (isPlaced) {
                AdViewManager.getInstance(this).show("book_I_exitapp");
                return;
            }
        }
        finishDelayed(2500);
    }

    /**
     * Posts finish() to the handler after time milliseconds; the handler is bound to the looper of
     * the thread that created the activity.
     */
    private void finishDelayed(long time) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, time);
    }
}
