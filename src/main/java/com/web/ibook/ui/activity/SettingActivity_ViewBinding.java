/*
 * Butter Knife binding for SettingActivity: the constructor assigns its four view fields from
 * source by resource id and type, and unbind sets them back to null. Calling unbind twice throws,
 * because target is cleared on the first call.
 */
package com.web.ibook.ui.activity;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.novel.hongdou.free.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field name if the view is missing or has another type.
    target.toggleBtn = Utils.findRequiredViewAsType(source, R.id.toggle_btn, "field 'toggleBtn'", SwitchCompat.class);
    target.signToggleBtn = Utils.findRequiredViewAsType(source, R.id.sign_toggle_btn, "field 'signToggleBtn'", SwitchCompat.class);
    target.signLayout = Utils.findRequiredViewAsType(source, R.id.sign_layout, "field 'signLayout'", RelativeLayout.class);
    target.loginOut = Utils.findRequiredViewAsType(source, R.id.setting_login_out, "field 'loginOut'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toggleBtn = null;
    target.signToggleBtn = null;
    target.signLayout = null;
    target.loginOut = null;
  }
}
