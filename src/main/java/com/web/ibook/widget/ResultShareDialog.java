/*
 * Shows a centered dialog with share buttons and sends a share text for the current book or for
 * the app itself. The constructor builds that text once, and onCreate inflates the layout, binds
 * the views, styles the window and wires the buttons. On each share tap, onClick first records a
 * possible coin reward and then starts the share, and every tap closes the dialog. The app share
 * path checks that the package is installed and asks the package manager for plain-text send
 * activities. It then narrows these to one known activity class and opens a system chooser.
 */
package com.web.ibook.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.novel.hongdou.free.R;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.config.OneDayTimesManager;
import com.web.ibook.db.dao.GoldRecordManager;
import com.web.ibook.db.entity.CoinRecord;
import com.web.ibook.util.CommonUtils;
import com.web.ibook.util.Logger;
import com.web.ibook.util.TextHelper;
import com.web.ibook.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ResultShareDialog extends Dialog implements View.OnClickListener {
    /**
     * Set only by the one-argument constructor, which every public construction goes through;
     * setupWindow, the share methods and isAppInstalled read it.
     */
    private Context context;

    @BindView(R.id.dialog_share_cancel)
    ImageView cancel;

    @BindView(R.id.dialog_share_facebook_imageView)
    ImageView facebookImageView;

    @BindView(R.id.dialog_share_twitter_imageView)
    ImageView twitterImageView;

    @BindView(R.id.dialog_share_instagram_imageView)
    ImageView instagramImageView;

    @BindView(R.id.dialog_share_more_imageView)
    ImageView moreImageView;


    private String lineAppPackage = "jp.naver.line.android";
    private String instagramAppPackage = "com.instagram.android";
    private String facebookAppPackage = "com.facebook.katana";
    private String twitterAppPackage = "com.twitter.android";

    private String source;
    private String authorName;
    private String bookName;
    /**
     * Built once in the constructor and used only by shareToApp; shareByCopyLink builds its own
     * copy.
     */
    private String shareText = null;


    private ResultShareDialog(Context context, int themeResId) {
        super(context, R.style.Dialog);
    }

    private ResultShareDialog(Context context) {
        this(context, R.style.Dialog);
        this.context = context;
    }

    /**
     * source must be non-null because equals is called on it; a book text needs source
     * "from_slide" and both names non-null, otherwise the app's package name goes into the generic
     * share_content text.
     */
    public ResultShareDialog(Context context, String bookName, String author, String source) {
        this(context);
        this.authorName = author;
        this.source = source;
        this.bookName = bookName;
        if (source.equals("from_slide") && bookName != null && authorName != null) {
            shareText = context.getResources().getString(R.string.share_book, bookName, authorName);
            // An unset value defaults to 1; any stored value other than 1, for example 0, appends
            // "&sex=2".
            int sex = CommonUtils.getInt2(context, "sp_sex", 1);
            if (sex == 1) {
                shareText = shareText + "&sex=" + "1";
            } else {
                shareText = shareText + "&sex=" + "2";
            }
        } else {
            shareText = context.getResources().getString(R.string.share_content, context.getPackageName());
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_layout);
        ButterKnife.bind(this);
        setupWindow();
        bindClickListeners();
    }

    private void bindClickListeners() {
        cancel.setOnClickListener(this);
        facebookImageView.setOnClickListener(this);
        twitterImageView.setOnClickListener(this);
        instagramImageView.setOnClickListener(this);
        moreImageView.setOnClickListener(this);
    }

    /**
     * Keeps the dialog at its content size in both directions and centers it over a transparent
     * background.
     */
    private void setupWindow() {
        Window dialogWindow = this.getWindow();
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim); // animation
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
    }

    /**
     * A share reward is recorded before the share is attempted, so it is counted even when the
     * target app is missing and only a toast appears.
     */
    @Override
    public void onClick(View v) {
        source.equals("from_slide");
        if (v == cancel) {
            this.dismiss();
        } else if (v == facebookImageView) {
            recordShareReward();
            shareToFacebook();
        } else if (v == twitterImageView) {
            recordShareReward();
            shareToTwitter();
        } else if (v == instagramImageView) {
            recordShareReward();
            shareToInstagram();
        } else if (v == moreImageView) {
            recordShareReward();
            shareByCopyLink();
        }
        // Runs for every tapped view, so the dialog closes right after any share intent is
        // started.
        this.dismiss();
    }

    /**
     * Works only when the stored close_coin_function flag is false; the flag defaults to true.
     */
    private void recordShareReward() {
        boolean closeCoinFunction=CommonUtils.getBoolean2(BaseApplication.getAppContext(),"close_coin_function",true);
        if(!closeCoinFunction) {
            int shareTime = 2;
            // A 25-gold record of type 4 is saved only while OneDayTimesManager.isOutTimes(2) is
            // false.
            if (!OneDayTimesManager.get().isOutTimes(shareTime)) {
                CoinRecord record = new CoinRecord();
                record.setType(4);
                record.setGold(25L);
                record.setStatus(0);
                record.setStatus(0);
                record.setCreateTime(TextHelper.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                GoldRecordManager.getInstance().saveGoldRecord(record);
            }
            // The counter for key 2 grows on every share tap, including taps where the record was
            // skipped.
            OneDayTimesManager.get().addTimes(shareTime);
        }

    }
    /**
     * The text is rebuilt at click time, so a sex value changed after construction shows up here
     * but not in the app shares, which use shareText.
     */
    private void shareByCopyLink() {
        String shareText_other=null;
        if (source.equals("from_slide") && bookName != null && authorName != null) {
            shareText_other = context.getResources().getString(R.string.share_book, bookName, authorName);
            // As in the constructor, an unset sex defaults to 1 here, which gives "&sex=1".
            int sex = CommonUtils.getInt2(context, "sp_sex", 1);
            if (sex == 1) {
                shareText_other = shareText_other + "&sex=" + "1";
            } else {
                shareText_other = shareText_other + "&sex=" + "2";
            }
        } else {
            shareText_other = context.getResources().getString(R.string.share_content, context.getPackageName());
        }
        CommonUtils.shareText(context, shareText_other);
    }

    private void shareToInstagram() {
        shareToApp(lineAppPackage);
    }

    private void shareToTwitter() {
        shareToApp(twitterAppPackage);
    }

    public void shareToFacebook() {
        shareToApp(facebookAppPackage);
    }

    /**
     * Linear scan of all installed packages; returns false when the list is null or has no exact
     * package-name match.
     */
    public static boolean isAppInstalled(Context context, String pkgName) {
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                if (pkgName.equals(packageInfos.get(i).packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only the three package fields have a known activity class; any other package name always
     * falls through to the package-wide intent.
     */
    private void shareToApp(String pkgName) {
        String packageName = pkgName;
        boolean isInstalled = isAppInstalled(context, packageName);
        if (!isInstalled) {
            ToastUtils.showToast(R.string.share_uninstall_app_tips);
            return;
        }
        Intent sharingIntent = null;
        List<Intent> targetedShareIntents_facebook = new ArrayList<>();
        try {
            List<ResolveInfo> resInfo = null;
            sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            PackageManager pm = context.getPackageManager();
            // Lists every activity that accepts a plain-text send; if the list is empty, nothing
            // else happens and no chooser opens.
            resInfo = pm.queryIntentActivities(sharingIntent, 0);
            if (!resInfo.isEmpty()) {
                for (ResolveInfo info : resInfo) {
                    Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);
                    targetedShare.setType("text/plain");
                    ActivityInfo activityInfo = info.activityInfo;
                    Logger.debug("logcat", "activityInfo:" + activityInfo.name);
                    Logger.debug("logcat", "packageName:" + activityInfo.packageName);
                    // Reset for each resolved activity and set from the requested package, so the
                    // same class name is compared on every pass.
                    String weixinShareActivity = "";
                    if (packageName.equals(facebookAppPackage)) {
                        sharingIntent.setType("text/plain");
                        targetedShare.setType("text/plain");
                        weixinShareActivity = "com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias";
                    } else if (packageName.equals(twitterAppPackage)) {
                        weixinShareActivity = "com.twitter.composer.ComposerActivity";
                    } else if (packageName.equals(lineAppPackage)) {
                        targetedShare.setType("text/plain");
                        weixinShareActivity = "jp.naver.line.android.activity.selectchat.SelectChatActivityLaunchActivity";
                    }
                    // The package test is a substring match, but the activity name must equal the
                    // known class exactly.
                    if (activityInfo.packageName.contains(packageName)
                            && activityInfo.name.equals(weixinShareActivity)) {
                        Logger.debug("logcat", "packageName=" + activityInfo.packageName + "  Name=" + activityInfo.name);
                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, "share");
                        targetedShare.putExtra(Intent.EXTRA_TEXT, shareText);
                        targetedShare.setPackage(activityInfo.packageName);
                        targetedShare.setClassName(activityInfo.packageName,activityInfo.name);
                        targetedShareIntents_facebook.add(targetedShare);
                    }
                }
                // When no known activity matched, the text is sent to the target package as a whole.
                if (targetedShareIntents_facebook.isEmpty()) {
                    Intent packageShare = new Intent(Intent.ACTION_SEND);
                    packageShare.setType("text/plain");
                    packageShare.putExtra(Intent.EXTRA_TEXT, shareText);
                    packageShare.setPackage(packageName);
                    targetedShareIntents_facebook.add(packageShare);
                }
                // The first collected intent becomes the chooser's main target, and any others are
                // passed as initial intents; with two matches, one goes to each.
                Intent chooserIntent = Intent.createChooser(targetedShareIntents_facebook.remove(0), "Select app to share");
                if (chooserIntent == null) {
                    return;
                }
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents_facebook.toArray(new Parcelable[]{}));
                context.startActivity(chooserIntent);
            }
        } catch (Exception e) {
            // Any failure while querying or starting the activity is only printed, so the dialog
            // still closes with nothing shared.
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        super.show();
    }

}
