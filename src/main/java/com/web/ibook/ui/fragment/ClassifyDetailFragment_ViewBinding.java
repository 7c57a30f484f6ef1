/*
 * Binds ClassifyDetailFragment's list, refresh layout, error view, loading view and back-to-top
 * button, and clears them on unbind. ClassifyDetailFragment calls ButterKnife.bind in onCreateView
 * and keeps the Unbinder to release these views in onDestroyView.
 */
package com.web.ibook.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.novel.hongdou.free.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ClassifyDetailFragment_ViewBinding implements Unbinder {
	private ClassifyDetailFragment target;

	public ClassifyDetailFragment_ViewBinding(ClassifyDetailFragment target, View source) {
		this.target = target;

		// Each lookup throws if the id is missing or the view has the wrong type, naming the field
		// in the message.
		target.mRvBookShelf = Utils.findRequiredViewAsType(source, R.id.classify_RecyclerView, "field 'mRvBookShelf'", RecyclerView.class);
		target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.classify_SmartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
		target.rlNetErrorView = Utils.findRequiredViewAsType(source, R.id.rl_net_error_view, "field 'rlNetErrorView'", RelativeLayout.class);
		target.loadingRootLayout = Utils.findRequiredViewAsType(source, R.id.loading_root_layout, "field 'loadingRootLayout'", FrameLayout.class);
		target.backTopImageView = Utils.findRequiredViewAsType(source, R.id.back_top, "field 'backTopImageView'", ImageView.class);
	}

	@Override
	public void unbind() {
		ClassifyDetailFragment target = this.target;
		// A second unbind throws because target is cleared on the first call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// After this the fragment's view fields are null, which its null checks on mRvBookShelf
		// and mSmartRefreshLayout rely on.
		target.mRvBookShelf = null;
		target.mSmartRefreshLayout = null;
		target.rlNetErrorView = null;
		target.loadingRootLayout = null;
		target.backTopImageView = null;
	}
}
