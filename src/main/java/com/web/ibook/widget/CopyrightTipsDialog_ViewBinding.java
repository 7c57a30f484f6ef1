package com.web.ibook.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.novel.hongdou.free.R;

public class CopyrightTipsDialog_ViewBinding implements Unbinder {
  private CopyrightTipsDialog target;

  public CopyrightTipsDialog_ViewBinding(CopyrightTipsDialog target, View source) {
    this.target = target;

    target.copyRightImageView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.copy_right_imageView, "field 'copyRightImageView'", TextView.class);
  }

  @Override
  public void unbind() {
    CopyrightTipsDialog target = this.target;
    // Clearing works once. A second call throws, and the field is nulled after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.copyRightImageView = null;
  }
}
