/*
 * Binds the About screen's two TextView fields, version and nowUpdate, to views found in the
 * source view. unbind clears both fields and may run only once, because a second call throws
 * IllegalStateException.
 */
package com.web.ibook.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.novel.hongdou.free.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    target.nowUpdate = Utils.findRequiredViewAsType(source, R.id.about_now_update, "field 'nowUpdate'",
        TextView.class);
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind fails at the null check above.
    this.target = null;

    target.version = null;
    target.nowUpdate = null;
  }
}
