/*
 * Connects ClassifyDetailActivity's view fields to its layout and fills its title array and two
 * indicator colors from resources. The constructor looks up the six views by id, and
 * findRequiredViewAsType throws when a view is missing or of the wrong type. It then reads the
 * resources through the source view's context. unbind nulls only the view fields, so the array and
 * color values stay set. A second unbind throws IllegalStateException because the target is
 * cleared first.
 */
package com.web.ibook.ui.activity;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.novel.hongdou.free.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ClassifyDetailActivity_ViewBinding implements Unbinder {
  private ClassifyDetailActivity target;

  public ClassifyDetailActivity_ViewBinding(ClassifyDetailActivity target, View source) {
    this.target = target;

    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.ClassifyDetail_MagicIndicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.bookClassify, "field 'viewPager'", ViewPager.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mSearch = Utils.findRequiredViewAsType(source, R.id.search, "field 'mSearch'", ImageView.class);
    target.classifyAdAction = Utils.findRequiredViewAsType(source, R.id.classify_ad_action, "field 'classifyAdAction'", FrameLayout.class);
    // The resources are resolved through the inflated view's context, so they follow that
    // context's configuration, such as its locale.
    Context context = source.getContext();
    target.bookClassifyTitle = context.getResources().getStringArray(R.array.book_classify_title);
    target.indicator_title_select_color = ContextCompat.getColor(context, R.color.indicator_title_select_color);
    target.indicator_title_unselect_color = ContextCompat.getColor(context, R.color.indicator_title_unselect_color);
  }

  @Override
  public void unbind() {
    ClassifyDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.magicIndicator = null;
    target.viewPager = null;
    target.mBack = null;
    target.mTitle = null;
    target.mSearch = null;
    target.classifyAdAction = null;
  }
}
