/*
 * Binds UserManualDetailActivity's content field to the R.id.content view as a LanguageTextView
 * and clears it again on unbind.
 */
package com.web.ibook.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.novel.hongdou.free.R;
import com.web.ibook.widget.LanguageTextView;

public class UserManualDetailActivity_ViewBinding implements Unbinder {
  private UserManualDetailActivity target;

  public UserManualDetailActivity_ViewBinding(UserManualDetailActivity target, View source) {
    this.target = target;

    // Fails at bind time if the layout lacks R.id.content or that view is not a LanguageTextView.
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", LanguageTextView.class);
  }

  @Override
  public void unbind() {
    UserManualDetailActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
  }
}
