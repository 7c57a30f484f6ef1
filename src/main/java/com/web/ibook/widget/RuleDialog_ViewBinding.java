/*
 * Assigns RuleDialog's two text view fields from the given root by id, and on unbind clears them
 * and drops the dialog reference.
 */
package com.web.ibook.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.novel.hongdou.free.R;

public class RuleDialog_ViewBinding implements Unbinder {
  private RuleDialog target;

  public RuleDialog_ViewBinding(RuleDialog target, View source) {
    this.target = target;

    target.ruleView = Utils.findRequiredViewAsType(source, R.id.rule_View, "field 'ruleView'", TextView.class);
    target.ruleContent = Utils.findRequiredViewAsType(source, R.id.rule_content, "field 'ruleContent'", TextView.class);
  }

  @Override
  public void unbind() {
    RuleDialog target = this.target;
    // The target is nulled first, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ruleView = null;
    target.ruleContent = null;
  }
}
