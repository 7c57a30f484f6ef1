/*
 * Binds the five views of MaleFragment by id after the base binding has set up the inherited
 * parts, and unbind clears those five fields before handing off to the base unbind.
 */
package com.web.ibook.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.novel.hongdou.free.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MaleFragment_ViewBinding extends BaseBookCityFragment_ViewBinding {
    private MaleFragment target;

    public MaleFragment_ViewBinding(MaleFragment target, View source) {
        super(target, source.getContext());
        this.target = target;
        // findRequiredViewAsType throws if the id is missing from source or the view is not of the
        // given class, and the quoted field name appears in the message.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.MaleFragment_RecyclerView, "field 'recyclerView'", RecyclerView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.MaleFragment_SmartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.errorRootLayout = Utils.findRequiredViewAsType(source, R.id.rl_net_error_view, "field 'errorRootLayout'", RelativeLayout.class);
        target.loadingRootLayout = Utils.findRequiredViewAsType(source, R.id.loading_root_layout, "field 'loadingRootLayout'", FrameLayout.class);
        target.backTopImageView = Utils.findRequiredViewAsType(source, R.id.MaleFragment_back_top, "field 'backTopImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        MaleFragment target = this.target;
        // A second unbind throws, since the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.recyclerView = null;
        target.smartRefreshLayout = null;
        target.errorRootLayout = null;
        target.loadingRootLayout = null;
        target.backTopImageView = null;

        // The subclass fields are cleared before the base unbind, which is the reverse of the
        // constructor's order.
        super.unbind();
    }
}
