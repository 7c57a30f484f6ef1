/*
 * Shows every E_USER_MANUAL entry in a vertical list. Tapping an entry whose type is 2 opens
 * UserManualDetailActivity with the list position as "index".
 */
package com.web.ibook.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.novel.hongdou.free.R;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.entity.E_USER_MANUAL;
import com.web.ibook.ui.adapter.UserManualAdapter;

import java.util.Arrays;

public class UserManualActivity extends BaseActivity {
    @BindView(R.id.recycler)
    RecyclerView recycler;
    UserManualAdapter adapter;

    @Override

    public int getLayoutId() {
        return R.layout.user_manual_layout;
    }

    @Override

    public void initViews() {

    }

    @Override
    public void initToolbar() {
        // Puts a back icon on the toolbar inherited from BaseActivity.
        toolbar.setNavigationIcon(R.mipmap.ic_back);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // The toolbar's home button closes this screen; any other item goes to the base handling.
        if (i == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override

    public void initData() {
        recycler.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the enum values in declaration order, so a list position matches an
        // index into E_USER_MANUAL.values().
        adapter = new UserManualAdapter(this, Arrays.asList(E_USER_MANUAL.values()));
        adapter.setOnItemClickListener((adapter, view, pos) -> {
            onManualItemClick (adapter, view, pos);
        });
        recycler.setAdapter(adapter);
    }

    private void onManualItemClick (com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int pos) {
        // The tapped position indexes values() directly. Entries of any type other than 2 ignore
        // the tap.
        int type = E_USER_MANUAL.values()[pos].getType();
        if (type == 2) {
            Intent intent = new Intent(this, UserManualDetailActivity.class);
            intent.putExtra("index", pos);
            startActivity(intent);
        }
    }
}
