/*
 * Binds MainActivity's floating button, view pager, tab indicator and tab title array from the
 * inflated layout, and clears the view references on unbind.
 */
package com.web.ibook.ui.activity;

import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.novel.hongdou.free.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing or the view has another type, so a
        // layout change fails at binding rather than later.
        target.mTask = Utils.findRequiredViewAsType(source, R.id.fab, "field 'mTask'", ImageView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
        Resources res = source.getContext().getResources();
        target.NAIGATIONVIEW_TEXT = res.getStringArray(R.array.main_title_organic);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind is rejected. The title array is left in place because it holds no view.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTask = null;
        target.viewPager = null;
        target.magicIndicator = null;
    }
}
