package com.web.ibook.base;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;

import com.novel.hongdou.free.R;
import com.web.ibook.widget.LoadingDialog;

import butterknife.ButterKnife;

/**
 * Base of every screen: lays out getLayoutId(), binds the views, then calls the hooks in the order
 * the screens need: initViews (reads extras), initData (fills what the others use), initToolbar
 * (titles the toolbar, R.id.toolbar when the layout has one, before it becomes the action bar so the
 * title stays) and initView (builds views from the data). The bound views stay bound to the end, so
 * a screen's own onDestroy can still use them after super.onDestroy().
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Toolbar toolbar;
    protected Toolbar mToolbar;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isStatusBarTransparent()) {
            makeStatusBarTransparent();
        }
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        toolbar = findViewById(R.id.toolbar);
        mToolbar = toolbar;
        initViews();
        initData();
        initToolbar();
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        initView();
    }

    public abstract int getLayoutId();

    public void initToolbar() {
    }

    public void initViews() {
    }

    public void initView() {
    }

    public void initData() {
    }

    protected boolean isStatusBarTransparent() {
        return false;
    }

    private void makeStatusBarTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }
}
