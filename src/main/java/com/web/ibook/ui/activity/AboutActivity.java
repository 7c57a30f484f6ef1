package com.web.ibook.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.novel.hongdou.free.R;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.config.UpdateConfigManage;
import com.web.ibook.util.CommonUtils;

/**
 * About page, opened from the mine page: the installed version, and an update action that shows
 * when the remote update config names a newer version (the same rule as the mine page's tip).
 */
public class AboutActivity extends BaseActivity {
    @BindView(R.id.version)
    TextView version;
    @BindView(R.id.about_now_update)
    TextView nowUpdate;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_layout;
    }

    @Override
    public void initToolbar() {
        toolbar.setNavigationIcon(R.mipmap.ic_back);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initData() {
        version.setText(CommonUtils.getVersionName(this));
        boolean newer = UpdateConfigManage.get().isShowAboutTips(this);
        nowUpdate.setVisibility(newer ? View.VISIBLE : View.GONE);
        nowUpdate.setOnClickListener(this::openStore);
    }

    private void openStore(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
