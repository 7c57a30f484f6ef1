/*
 * Assigns LoginActivity's back, Google layout and Facebook button fields from the views under
 * source, and unbind sets them back to null. Each lookup requires the id to exist with the stated
 * type, and unbind throws IllegalStateException on a second call.
 */
package com.web.ibook.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.login.widget.LoginButton;
import com.novel.hongdou.free.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
        target.loginGoogleLayout = Utils.findRequiredViewAsType(source, R.id.login_google_layout, "field 'loginGoogleLayout'", LinearLayout.class);
        target.loginFacebookLayout = Utils.findRequiredViewAsType(source, R.id.login_facebook_layout, "field 'loginFacebookLayout'", LoginButton.class);
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first so that any later unbind fails the check above.
        this.target = null;

        target.back = null;
        target.loginGoogleLayout = null;
        target.loginFacebookLayout = null;
    }
}
