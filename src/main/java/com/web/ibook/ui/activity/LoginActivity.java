/*
 * Sign-in screen that offers Google, Facebook and LINE login through the shared LoginHelper. It
 * also has two entries that only log the choice and show an in-development message. A successful
 * login saves the user as JSON under AppConstants.userInfoKey and closes the screen. A failure
 * shows a toast and logs the error type. Activity results are forwarded to LoginHelper, and its
 * listeners are cleared when the screen is destroyed.
 */
package com.web.ibook.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.login.widget.LoginButton;
import com.novel.hongdou.free.R;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.entity.UserInfoBean;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.util.CommonUtils;
import com.web.ibook.util.ToastUtils;
import com.web.ibook.constant.AppConstants;
import com.web.ibook.constant.StatKeys;
import com.web.ibook.login.LoginHelper;
import com.web.ibook.widget.GsonUtils;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.login_google_layout)
    LinearLayout loginGoogleLayout;
    @BindView(R.id.login_facebook_layout)
    LoginButton loginFacebookLayout;

    /**
     * Shared by all three working login paths; both success and failure log to analytics with the
     * login type they receive.
     */
    LoginHelper.LoginCallback loginListener = new LoginHelper.LoginCallback() {
        @Override
        public void onLoginSuccess(UserInfoBean userInfoBean) {
            ToastUtils.showToast("登录成功！");
            AnalyticsTracker.getInstance(BaseApplication.getAppContext()).logEventWithValue(StatKeys.statLoginSuccessKey, userInfoBean.getLogin_type());
            // Saved before finishing, so the user record is already in storage when this screen
            // closes.
            CommonUtils.saveString(LoginActivity.this, AppConstants.userInfoKey, GsonUtils.toJson(userInfoBean));
            LoginActivity.this.finish();
        }

        @Override
        public void onLoginError(String type) {
            ToastUtils.showToast("登陆失败，请大侠稍后重试～");
            AnalyticsTracker.getInstance(BaseApplication.getAppContext()).logEventWithValue(StatKeys.statLoginFailKey, type);
        }
    };

    @Override
    public void initData() {
        AnalyticsTracker.getInstance(this).logEvent(StatKeys.statEnterLoginKey);
        setUpViews();
        setupLoginButtons();
    }

    private void setUpViews() {
        TextView privacyTextView = (TextView) findViewById(R.id.login_privacy_textView);
        TextView serviceTextView = (TextView) findViewById(R.id.login_service_text);
        // OR-ing UNDERLINE_TEXT_FLAG into the existing flags adds the underline without dropping
        // flags already set on the paint.
        privacyTextView.getPaint().setFlags(privacyTextView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        serviceTextView.getPaint().setFlags(serviceTextView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

        serviceTextView.setOnClickListener(v -> onServiceClicked(v));
        // This entry and the next only record the chosen type and show R.string.development_desc;
        // no login is attempted.
        findViewById(R.id.login_wechat_imageView).setOnClickListener(v -> onWechatClicked(v));
        findViewById(R.id.login_twitter_imageView).setOnClickListener(v -> onTwitterClicked(v));
    }

    /**
     * 登录服务协议
     */
    private void onServiceClicked(View v) {
        openServiceUrl();
    }

    /**
     * 微信
     */
    private void onWechatClicked(View v) {
        AnalyticsTracker.getInstance(this).logEventWithValue(StatKeys.statLoginTypeKey, "wechat");
        ToastUtils.showToast(R.string.development_desc);
    }

    /**
     * twitter登录
     */
    private void onTwitterClicked(View v) {
        AnalyticsTracker.getInstance(this).logEventWithValue(StatKeys.statLoginTypeKey, "twitter");
        ToastUtils.showToast(R.string.development_desc);
    }

    private void openServiceUrl() {
        // Opens the terms page in whatever app handles VIEW; any failure, such as no app that can
        // open it, is swallowed so the tap simply does nothing.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://service.example/terms"));
        try {
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    private void setupLoginButtons() {
        loginGoogleLayout.setOnClickListener(view -> onGoogleClicked(view));
        loginFacebookLayout.setOnClickListener(view -> onFacebookClicked(view));
        findViewById(R.id.login_line_imageView).setOnClickListener(view -> onLineClicked(view));
    }

    private void onGoogleClicked(View view) {
        LoginHelper.getInstance().loginWithGoogle(this, loginListener);
    }


    private void onFacebookClicked(View view) {
        // The LoginButton view is handed to the helper together with the shared callback.
        LoginHelper.getInstance().loginWithFacebook(this, loginFacebookLayout, loginListener);
    }

    private void onLineClicked(View view) {
        LoginHelper.getInstance().loginWithLine(this, loginListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding happens after super.onCreate, and back is wired right after it because the field
        // is null until bind runs.
        ButterKnife.bind(this);
        back.setOnClickListener(view -> onBackClicked(view));
    }

    private void onBackClicked(View v) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the results of sign-in flows started from this activity reach LoginHelper.
        LoginHelper.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listeners registered on the singleton helper are cleared when this screen is destroyed.
        LoginHelper.getInstance().clearListeners();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_layout;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initToolbar() {

    }
}
