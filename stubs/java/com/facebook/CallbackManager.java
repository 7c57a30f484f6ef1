// Stand-in for the Facebook SDK (com.facebook; it needs Facebook's server, so it is not used here): CallbackManager; hands a
// login screen's result to LoginManager.
package com.facebook;

import android.content.Intent;

import com.facebook.login.LoginManager;

public class CallbackManager {
    FacebookCallback<com.facebook.login.LoginResult> loginCallback;

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void setLoginCallback(FacebookCallback<com.facebook.login.LoginResult> callback) {
        loginCallback = callback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.REQUEST_CODE || loginCallback == null) {
            return false;
        }
        LoginManager.getInstance().deliver(loginCallback);
        return true;
    }
}
