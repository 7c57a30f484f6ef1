/*
 * Asks the user to rate the app, at most once a day, until they tap the rate image once.
 * shouldShow checks stored flags and a next-show time, then shows the dialog. A tap on the image
 * closes the dialog and records that it was used. It then opens the app's store page for a
 * five-star rating, or the feedback screen for any lower rating.
 */
package com.web.ibook.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatRatingBar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.novel.hongdou.free.R;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.util.CommonUtils;
import com.web.ibook.util.ScreenUtils;

public class RateUsDialog extends Dialog {

    private Context context;

    private AppCompatRatingBar ratingBar;
    private ImageView rateImage;
    /**
     * Starts true, so a tap without touching the stars goes to the store.
     */
    private boolean ratedFive = true;

    public RateUsDialog(Context context) {
        this(context, 0);
        this.context = context;
    }

    public RateUsDialog(Context context, int theme) {
        super(context, R.style.CommonDialog);
    }

    /**
     * Returns false without showing unless three things hold: the first-show flag is still true,
     * the read flag has been set, and the stored next-show time has passed.
     */
    public boolean shouldShow(Context context) {
        boolean firstShowRateUs = CommonUtils.getBoolean2(context, "sp_first_show_rate_us", true);
        boolean hasRead100 = CommonUtils.getBoolean2(context, "sp_has_read_100", false);
        if (!firstShowRateUs || !hasRead100) {
            return false;
        }
        if (CommonUtils.getLong2(context, "pref_ringtar_show_again", 0L) > System.currentTimeMillis()) {
            return false;
        }
        // Saves the next allowed time before showing: now plus 86,400,000 ms, which is one day.
        // Even a dialog closed without rating therefore waits a day.
        CommonUtils.saveLong(context, "pref_ringtar_show_again", System.currentTimeMillis() + 24 * 60 * 60 * 1000L);
        show();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rate_us_layout);

        ratingBar = findViewById(R.id.rateUs_RatingBar);
        rateImage = findViewById(R.id.rate_imageView);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Truncates the rating, so 4.5 stars counts as 4 and only a full 5 sends the user
                // to the store.
                int num = (int) rating;
                if (num == 5) {
                    ratedFive = true;
                } else {
                    //意见反馈
                    ratedFive = false;
                }
            }
        });

        rateImage.setOnClickListener(this::onRateClick);

        setupWindow();
    }

    private void onRateClick(View view) {
        dismiss();
        AnalyticsTracker.getInstance(BaseApplication.getAppContext()).logEvent("rating_us_click");
        // Clearing this flag makes shouldShow return false from now on.
        CommonUtils.saveBoolean(context, "sp_first_show_rate_us", false);
        if (ratedFive) {
            openStore();
        } else {
            openFeedback();
        }
    }

    private void openStore() {
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Targets the store app directly when its package is installed; otherwise any app that can
        // view the link may open it.
        boolean installed = CommonUtils.isPackageInstalled(context,"com.android.vending");
        if (installed) {
            intent.setPackage("com.android.vending");
        }
        // A failure to start any activity is swallowed, leaving the dialog closed with nothing
        // opened.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    private void openFeedback() {
        FeedbackAPI.openFeedbackActivity();
    }

    private void setupWindow() {
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams p = window.getAttributes();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        p.width = WindowManager.LayoutParams.WRAP_CONTENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // With centered gravity, a positive y offset lowers the dialog 10dp below center.
        p.y = (int) ScreenUtils.dipToPx(context, 10.0F);
        window.setAttributes(p);
        window.setGravity(Gravity.CENTER);
    }
}
