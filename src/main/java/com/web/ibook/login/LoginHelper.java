/*
 * Runs third-party sign-in through Google, Facebook and LINE and turns each result into a stored
 * user record. Each login method stores the caller's LoginCallback in one shared field, so only
 * the most recent caller is notified. Google and LINE start an activity for result, and the
 * hosting activity must forward its onActivityResult here, where the request code picks the
 * handler. Facebook results reach the registered callback through that same forwarding. Each
 * successful path ends in saveUser, which writes the user as JSON under AppConstants.userInfoKey,
 * the key that isLoggedOut checks.
 */
package com.web.ibook.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.util.CommonUtils;
import com.web.ibook.constant.AppConstants;
import com.web.ibook.entity.UserInfoBean;
import com.web.ibook.widget.GsonUtils;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * 登录辅助类
 */
public class LoginHelper {

    private static LoginHelper instance;
    /**
     * Shared by all three providers and replaced by each login call. Every notification path
     * checks it for null first.
     */
    private LoginCallback callback;

    /**
     * Google登录
     */
    public static int REQUEST_GOOGLE = 0x001;
    /**
     * Rebuilt on every Google login call.
     */
    private GoogleSignInClient googleClient;

    /**
     * FaceBook登录
     */
    private CallbackManager callbackManager;

    /**
     * Line登录
     */
    public static int requestCodeSecond = 0x002;
    /**
     * Must stay different from REQUEST_GOOGLE. onActivityResult tests both codes in separate ifs,
     * so equal values would send one result to both handlers.
     */
    private int lineRequestCode = 0x003;
    private String lineChannelId = "";
    /**
     * Disposables that clearListeners disposes and then removes in one pass.
     */
    private List<io.reactivex.disposables.Disposable> listeners = new LinkedList<io.reactivex.disposables.Disposable>();

    /**
     * Only the first call creates the helper, and later calls return the same object. The callback
     * and client fields are therefore shared across the whole app.
     */
    public static LoginHelper getInstance() {
        if (instance == null) {
            synchronized (LoginHelper.class) {
                if (instance == null)
                    instance = new LoginHelper();
            }
        }
        return instance;
    }


    /**
     * 谷歌登录
     */
    public void loginWithGoogle(Activity mActivity, LoginCallback callback) {
        // The callback is stored first because the result arrives later, through onActivityResult,
        // and handleGoogleResult reads this field.
        this.callback = callback;
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.f)
                .a("")
                .a()
                .c()
                .b()
                .a()
                .d();
        googleClient = GoogleSignIn.getClient(mActivity, gso);

        Intent signInIntent = googleClient.getSignInIntent();
        // The result returns to the hosting activity under REQUEST_GOOGLE. The login only finishes
        // if that activity passes it on to onActivityResult.
        mActivity.startActivityForResult(signInIntent, REQUEST_GOOGLE);
    }

    /**
     * Facebook 登录
     */
    public void loginWithFacebook(Activity mActivity, LoginButton loginButton, LoginCallback callback) {
        this.callback = callback;
        // Only the email read permission is requested on the button before the flow starts.
        loginButton.setReadPermissions("email");
        // A new manager is created on each call. onActivityResult forwards results to whichever
        // manager was created last.
        callbackManager = CallbackManager.Factory.create();

        // Registered with the shared LoginManager. The success, cancel and error branches below
        // report through the stored callback.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        handleFacebookLogin(loginResult);
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling sends a fixed message through onLoginError, the same channel
                        // that errors use.
                        if (callback != null) {
                            callback.onLoginError("FaceBookLogin cancel");
                        }
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        if (callback != null) {
                            callback.onLoginError(exception.toString());
                        }
                    }

                    // Reads the user id from the token, signs out of the Facebook session, and
                    // then requests the profile with that token. The user is saved only from the
                    // asynchronous response.
                    public void handleFacebookLogin(LoginResult loginResult) {
                        AccessToken accessToken = loginResult.getAccessToken();
                        LoginManager.getInstance().logOut();
                        accessToken.getToken();
                        // Declared final so the anonymous graph callback can read it to build the
                        // picture address.
                        final String userId = accessToken.getUserId();

                        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(JSONObject jsonObject, GraphResponse graphResponse) {
                                        // When the response has no JSON object, neither
                                        // onLoginSuccess nor onLoginError is called.
                                        if (jsonObject != null) {
                                            String userName = jsonObject.optString("name");
                                            // The picture address is built from the user id taken
                                            // from the token, not from the response, and asks for
                                            // the large size.
                                            String pic_url = "http://graph.facebook.com/" + userId + "/picture?type=large";
                                            saveUser(userName, pic_url, "facebook");
                                        }

                                    }
                                });
                        Bundle parameters = new Bundle();
                        // Many fields are requested, but only name is read from the response.
                        parameters.putString("fields", "id,name,link,gender,birthday,email,picture,locale,updated_time,timezone,age_range,first_name,last_name");
                        request.setParameters(parameters);
                        // Runs asynchronously, and the graph callback calls saveUser when it
                        // completes.
                        request.executeAsync();
                    }

                });
    }

    /**
     * LINE登录
     */
    public void loginWithLine(Activity mActivity, LoginCallback callback) {
        this.callback = callback;
        // Any exception thrown while building or starting the login intent goes to onLoginError,
        // and no activity starts.
        try {
            Intent loginIntent = LineLoginApi.getLoginIntent(mActivity, lineChannelId, new LineAuthenticationParams.Builder()
                    .scopes(Arrays.asList(Scope.PROFILE)).build());
            mActivity.startActivityForResult(loginIntent, lineRequestCode);
        } catch (Exception e) {
            if (callback != null) {
                callback.onLoginError(e.getMessage());
            }
        }
    }


    /**
     * 登录页Activity回传
     */
    public void onActivityResult(Activity mActivity, int requestCode, int resultCode, Intent data) {
        // These are three independent ifs, not else-ifs. A Google or LINE result is also passed to
        // the Facebook callback manager whenever one exists.
        if (requestCode == REQUEST_GOOGLE) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGoogleResult(mActivity, task);
        }
        // Stays null until loginWithFacebook has run at least once.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == lineRequestCode) {
            handleLineResult(data);
        }
    }

    private void handleLineResult(Intent data) {
        LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
        // SUCCESS saves the user with the LINE display name and picture. CANCEL reports "user
        // cancel". Every other response code reports the error data as text.
        switch (result.getResponseCode()) {
            case SUCCESS:
                String name;
                // Any failure while reading the credential or profile is reported through
                // onLoginError. For example, a null picture URL throws when toString is called on
                // it.
                try {
                    result.getLineCredential().getAccessToken().getTokenString();
                    name = result.getLineProfile().getDisplayName();
                    result.getLineProfile().getStatusMessage();
                    result.getLineProfile().getUserId();
                    saveUser(name, result.getLineProfile().getPictureUrl().toString(), "line");
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onLoginError(e.getMessage());
                    }
                }
                break;

            case CANCEL:
                if (callback != null) {
                    callback.onLoginError("user cancel");
                }
                break;

            default:
                if (callback != null) {
                    callback.onLoginError(result.getErrorData().toString());
                }
                break;
        }
    }


    /**
     * Builds the record, writes it as JSON through CommonUtils.saveString (a blocking commit),
     * then notifies the callback. Because the write comes first, the callback already sees the
     * stored user, and isLoggedOut returns false.
     */
    private void saveUser(String userName, String pic_url, String loginType) {
        UserInfoBean userInfoBean = new UserInfoBean();
        userInfoBean.setPic_url(pic_url);
        userInfoBean.setUser_name(userName);
        userInfoBean.setLogin_type(loginType);
        String toJson = GsonUtils.toJson(userInfoBean);
        CommonUtils.saveString(BaseApplication.getAppContext(), AppConstants.userInfoKey, toJson);
        if (callback != null) {
            callback.onLoginSuccess(userInfoBean);
        }
    }

    /**
     * getResult(ApiException.class) throws when sign-in failed, and that message goes to
     * onLoginError. A null account produces no callback at all.
     */
    private void handleGoogleResult(Activity mActivity, Task<GoogleSignInAccount> task) {
        try {
            GoogleSignInAccount account = task.getResult(ApiException.class);
            if (account != null) {
                String userName = account.e();
                account.c();
                account.a();
                Uri photoUrl = account.getPhotoUrl();
                account.b();
                // When there is no photo URL, the record stores a null picture URL.
                saveUser(userName, photoUrl != null ? photoUrl.toString() : null, "Google");
            }
        } catch (ApiException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onLoginError(e.getMessage());
            }
        }

    }

    /**
     * A success carries the record that has already been stored. An error carries a message
     * string, which is null when the exception had no message.
     */
    public interface LoginCallback {
        void onLoginSuccess(UserInfoBean userinfo);

        void onLoginError(String errorMessage);
    }

    /**
     * Disposes each entry and then empties the list, so a second call finds nothing to do.
     */
    public void clearListeners() {
        if (listeners != null && listeners.size() > 0) {
            for (io.reactivex.disposables.Disposable disposable : listeners) {
                disposable.dispose();
            }
        }
        listeners.clear();

    }

    /**
     * Reports logged out exactly when no user JSON is stored. A missing key returns the given
     * default, which counts as logged out.
     */
    public boolean isLoggedOut() {
        String has = CommonUtils.getStringWithDefault(BaseApplication.getAppContext(), AppConstants.userInfoKey, "");
        if (has.equals("")) {
            return true;
        } else {
            return false;
        }
    }
}
