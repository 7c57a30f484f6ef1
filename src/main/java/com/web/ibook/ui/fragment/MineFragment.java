/*
 * Profile page. Each time it resumes or reports a page start, it reloads the gold total, today's
 * reading minutes and the stored user name and avatar. reportPageStart also asks the feedback
 * service for an unread count, which shows or hides a highlight dot. initView shows or hides the
 * gold section from a stored flag and attaches the click handlers, most of which open another
 * activity, some after logging an analytics event. MineFragment_ViewBinding fills these fields and
 * sets them back to null in its unbind.
 */
package com.web.ibook.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;
import com.bumptech.glide.Glide;
import com.novel.hongdou.free.R;
import com.web.ibook.base.BaseFragment;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.constant.AppConstants;
import com.web.ibook.login.LoginHelper;
import com.web.ibook.util.CommonUtils;
import com.web.ibook.util.NumberFormatUtils;
import com.web.ibook.config.UpdateConfigManage;
import com.web.ibook.db.dao.GoldRecordManager;
import com.web.ibook.entity.UserInfoBean;
import com.web.ibook.presenter.ReadTimeTask;
import com.web.ibook.ui.activity.AboutActivity;
import com.web.ibook.ui.activity.GoldActivity;
import com.web.ibook.ui.activity.LoginActivity;
import com.web.ibook.ui.activity.ReadingRecordActivity;
import com.web.ibook.ui.activity.SettingActivity;
import com.web.ibook.ui.activity.SettingHotTagActivity;
import com.web.ibook.ui.activity.SignActivity;
import com.web.ibook.ui.activity.UserManualActivity;
import com.web.ibook.widget.GsonUtils;
import com.web.ibook.widget.LanguageTextView;
import com.web.ibook.widget.RateUsDialog;
import com.web.ibook.widget.ResultShareDialog;

import de.hdodenhof.circleimageview.CircleImageView;

public class MineFragment extends BaseFragment {

    @BindView(R.id.mine_headImage_imageView)
    CircleImageView headImageImageView;          //  用户头像
    @BindView(R.id.mine_head_userName_TextView)
    LanguageTextView headUserNameTextView;            //  用户名

    @BindView(R.id.mine_head_signature_TextView)
    LanguageTextView headSignatureTextView;           //  用户签名

    @BindView(R.id.mine_setting_ImageView)
    ImageView mineSettingImageView;              //  设置

    @BindView(R.id.mine_reading_preference_layout)
    RelativeLayout readingPreferenceLayout;      //  阅读偏好

    @BindView(R.id.mine_lately_read_layout)
    RelativeLayout latelyReadLayout;             //  阅读记录

    @BindView(R.id.mine_feedBack_layout)
    RelativeLayout feedBackLayout;               //  意见反馈

    @BindView(R.id.mine_grade_layout)
    RelativeLayout gradeLayout;                  //  去打分

    @BindView(R.id.mine_about_us_layout)
    RelativeLayout aboutUsLayout;                //  关于模块

    @BindView(R.id.mine_share_layout)
    RelativeLayout shareLayout;                  //  分享

    @BindView(R.id.mine_highLight)
    ImageView highLightImageView;                //  反馈高亮提示符号

    @BindView(R.id.mine_myGold_textView)
    LanguageTextView myGoldTextView;                  //  我的金币

    @BindView(R.id.mine_readTime_textView)
    LanguageTextView readTimeTextView;                //  阅读时间

    @BindView(R.id.mine_myGold_layout)
    RelativeLayout myGoldLayout;                 //  我的金币
    @BindView(R.id.mine_gold_root_layout)
    LinearLayout goldRootLayout;                 //  我的金币 root

    @BindView(R.id.mine_tips_about)
    ImageView tipsAbout;

    @BindView(R.id.mine_find_new_version)
    TextView findNewVersion;

    @BindView(R.id.user_manual_layout)
    RelativeLayout userManualLayout;
    @BindView(R.id.welfare_layout)
    RelativeLayout welfareLayout;

    /**
     * Set only by the unread-count callback in reportPageStart, and it follows whether the
     * highlight dot is shown.
     */
    private boolean hasUnreadFeedback = false;

    /**
     * Cached from the "close_coin_function" preference in updateGoldLayoutVisibility.
     */
    private boolean coinFunctionClosed;


    @Override
    protected void initView(){
        // The gold section's visibility is read here only, not on resume.
        refreshGoldLayout();
        bindClickListeners();
    }

    private void refreshUserInfo() {

        long sumOfGold = GoldRecordManager.getInstance().sumGold();

        // Appending "" turns the long total into text, so 120 becomes "120".
        myGoldTextView.setText(sumOfGold + "");

        long time = ReadTimeTask.loadTodayReadTime();
        // Converts milliseconds to whole minutes with integer division: 150000 ms gives 2500, then
        // 2, so partial minutes are dropped.
        time = time / 60 / 1000;
        readTimeTextView.setText(NumberFormatUtils.formatNumber(time));

        // The user info is kept as a JSON string under AppConstants.userInfoKey, and an empty
        // value is taken as logged out.
        String userInfo = CommonUtils.getStringWithDefault(getActivity(), AppConstants.userInfoKey, "");
        if (!TextUtils.isEmpty(userInfo)) {
            // The stored JSON is parsed into UserInfoBean, and Glide loads its picture URL into
            // the round avatar.
            UserInfoBean userInfoBean = GsonUtils.fromJson(userInfo, UserInfoBean.class);
            Glide.with(getActivity()).load(userInfoBean.getPic_url()).into(headImageImageView);
            headUserNameTextView.setText(userInfoBean.getUser_name());
        } else {
            // With no stored user, the name field becomes a "点击登录" login prompt and the avatar
            // goes back to the default image.
            headUserNameTextView.setText("点击登录");
            headImageImageView.setImageResource(R.mipmap.ic_mine_head_ic_default);
        }

    }

    private void refreshGoldLayout() {
        updateGoldLayoutVisibility();
    }

    private void updateGoldLayoutVisibility() {
        // getBoolean2 defaults to true, so the gold section stays hidden unless the stored flag is
        // false.
        coinFunctionClosed = CommonUtils.getBoolean2(getContext(), "close_coin_function", true);

        if (coinFunctionClosed) {
            goldRootLayout.setVisibility(View.GONE);
        } else {
            goldRootLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUserInfo();  // 刷新用户信息判断是否退出登录
        // The tips icon and the new-version text both follow the same flag from
        // UpdateConfigManage.
        boolean showAboutTips = UpdateConfigManage.get().isShowAboutTips(getActivity());
        if (showAboutTips) {
            tipsAbout.setVisibility(View.VISIBLE);
            findNewVersion.setVisibility(View.VISIBLE);
        } else {
            tipsAbout.setVisibility(View.GONE);
            findNewVersion.setVisibility(View.GONE);
        }

        refreshUserInfo();
    }

    private void bindClickListeners() {

        //  点击用户名登录
        headUserNameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap opens the login screen only while LoginHelper reports the user logged out;
                // when the user is logged in it does nothing. The avatar handler below works the
                // same way.
                if (LoginHelper.getInstance().isLoggedOut()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            }
        });

        //  点击头像登录
        headImageImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginHelper.getInstance().isLoggedOut()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            }
        });


        //  阅读偏好
        readingPreferenceLayout.setOnClickListener(this::openReadingPreference);


        //  阅读记录
        latelyReadLayout.setOnClickListener(this::openReadingRecord);


        //  意见反馈
        feedBackLayout.setOnClickListener(MineFragment::openFeedback);

        //  设置中心
        mineSettingImageView.setOnClickListener(this::openSettings);

        //  去评分
        gradeLayout.setOnClickListener(this::onGradeClick);

        //  我的金币
        myGoldLayout.setOnClickListener(this::openGold);

        //  关于
        aboutUsLayout.setOnClickListener(this::openAbout);

        //  分享
        shareLayout.setOnClickListener(this::showShareDialog);

        userManualLayout.setOnClickListener(this::openUserManual);

        welfareLayout.setOnClickListener(this::openWelfare);

    }

    private void openReadingPreference(View view) {
        startActivity(new Intent(getActivity(), SettingHotTagActivity.class));
    }

    private void openReadingRecord(View view) {
        startActivity(new Intent(getActivity(), ReadingRecordActivity.class));
    }

    /**
     * Static because it touches no fragment state; FeedbackAPI opens the feedback screen by
     * itself.
     */
    private static void openFeedback(View view) {
        FeedbackAPI.openFeedbackActivity();
    }

    private void onGradeClick(View view) {

        showRatingDialog();

    }

    private void openAbout(View view) {
        startActivity(new Intent(getActivity(), AboutActivity.class));
    }

    private void showShareDialog(View view) {
        // The dialog is built with two null arguments and the "from_slide" source tag.
        ResultShareDialog shareDialog = new ResultShareDialog(getActivity(), null, null, "from_slide");
        shareDialog.show();
    }

    private void openSettings(View view) {
        startActivity(new Intent(getActivity(), SettingActivity.class));
    }

    private void openGold(View view) {
        AnalyticsTracker.getInstance(getActivity()).logEventWithValue("enter_coin", "我的-我的金币");
        startActivity(new Intent(getActivity(), GoldActivity.class));
    }

    private void openUserManual(View view) {
        startActivity(new Intent(getActivity(), UserManualActivity.class));
    }

    private void openWelfare(View view) {
        AnalyticsTracker.getInstance(getActivity()).logEventWithValue("enter_sign","福利中心");
        startActivity(new Intent(getActivity(), SignActivity.class));
    }

    private void showRatingDialog() {
        AnalyticsTracker.getInstance(getActivity()).logEventWithValue("rating_us_show", "设置内评分");
        RateUsDialog rateUsDialog = new RateUsDialog(getContext());
        // Tapping outside does not close the rating dialog.
        rateUsDialog.setCanceledOnTouchOutside(false);
        rateUsDialog.show();
    }

    @Override
    public void reportPageStart() {
        super.reportPageStart();
        refreshUserInfo();
        // The callback compares the unread count with zero: a count of 3 shows the highlight dot
        // and 0 hides it, while onError leaves the dot as it was.
        FeedbackAPI.getFeedbackUnreadCount(new IUnreadCountCallback() {
            @Override
            public void onSuccess(int i) {
                if (i > 0) {
                    hasUnreadFeedback = true;
                } else {
                    hasUnreadFeedback = false;
                }

                if (hasUnreadFeedback) {
                    highLightImageView.setVisibility(View.VISIBLE);
                } else {
                    highLightImageView.setVisibility(View.GONE);
                }

            }

            @Override
            public void onError(int i, String s) {
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine_layout;
    }
}
