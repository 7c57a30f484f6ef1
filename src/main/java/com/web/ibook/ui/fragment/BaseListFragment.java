/*
 * Abstract fragment base that holds a LocalFileAdapter for list content and a ListStateListener
 * that receives refresh requests and empty-or-filled load state.
 */
package com.web.ibook.ui.fragment;

import com.web.ibook.base.BaseFragment;
import com.web.ibook.ui.adapter.LocalFileAdapter;

public abstract class BaseListFragment extends BaseFragment {
    protected LocalFileAdapter bookAdapter;
    protected ListStateListener listener;

    public interface ListStateListener {
        void onRefresh();
        void onLoadStateChanged(boolean isEmpty);
    }
}
