/*
 * ButterKnife binding for CommonDialog. The constructor finds the message, cancel, OK and
 * background views by id in the inflated source view and assigns them to the dialog's fields; it
 * fails if any view is absent or of another type. unbind clears those fields and drops the target.
 */
package com.web.ibook.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.novel.hongdou.free.R;

public class CommonDialog_ViewBinding implements Unbinder {
  private CommonDialog target;

  public CommonDialog_ViewBinding(CommonDialog target, View source) {
    this.target = target;

    target.contentTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.common_dialog_content_textView, "field 'contentTextView'", TextView.class);
    target.cancel = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.common_dialog_cancel, "field 'cancel'", TextView.class);
    target.ok = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.common_dialog_ok, "field 'ok'", TextView.class);
    target.bgImageView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.common_dialog_bg_imageView, "field 'bgImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    CommonDialog target = this.target;
    // A second unbind throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentTextView = null;
    target.cancel = null;
    target.ok = null;
    target.bgImageView = null;
  }
}
