// Stand-in for the Facebook SDK (com.facebook; it needs Facebook's server, so it is not used here): LoginManager. A login
// starts a screen for a result; when the result comes back it answers with the account that a test or a try
// gave with giveAccount, and as cancelled when none was given.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

public class LoginManager {
    public static final int REQUEST_CODE = 0xface;
    private static LoginManager instance;
    private AccessToken account;
    private String accountName;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /** A test's or a try's own account, which the next login returns. */
    public void giveAccount(String userId, String name) {
        account = new AccessToken("token-" + userId, userId);
        accountName = name;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.setLoginCallback(callback);
    }

    public void logIn(Activity activity) {
        activity.startActivityForResult(new Intent("com.facebook.LOGIN").setPackage(activity.getPackageName()), REQUEST_CODE);
    }

    /** Ends the app's session; the account given stays the one the next login returns. */
    public void logOut() {
    }

    public void deliver(FacebookCallback<LoginResult> callback) {
        if (account == null) {
            callback.onCancel();
        } else {
            callback.onSuccess(new LoginResult(account));
        }
    }

    public String nameOf(AccessToken token) {
        return token != null && token == account ? accountName : null;
    }
}
