/*
 * Fills the three bound NavigationLayout view fields by id from the source view and clears them on
 * unbind. Each lookup fails through Utils.findRequiredViewAsType if the view is missing or has
 * another type.
 */
package com.web.ibook.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.novel.hongdou.free.R;

public class NavigationLayout_ViewBinding implements Unbinder {
  private NavigationLayout target;

  public NavigationLayout_ViewBinding(NavigationLayout target, View source) {
    this.target = target;

    target.leftTextTextView = Utils.findRequiredViewAsType(source, R.id.leftText_textView, "field 'leftTextTextView'", TextView.class);
    target.rightTextTextView = Utils.findRequiredViewAsType(source, R.id.rightText_textView, "field 'rightTextTextView'", TextView.class);
    target.leftIconImageView = Utils.findRequiredViewAsType(source, R.id.leftIcon_imageView, "field 'leftIconImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    NavigationLayout target = this.target;
    // Clearing target first makes unbind one-shot, so a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftTextTextView = null;
    target.rightTextTextView = null;
    target.leftIconImageView = null;
  }
}
