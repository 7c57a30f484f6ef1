/*
 * Shows a full-screen coin-result dialog with three tip lines, a rotating background, an ad slot
 * and an optional reward button. Callers set the tip texts, showReward, fetchCoinMode and the
 * RewardListener before show(). On the first show, onCreate binds the views, wires the cancel,
 * root and reward clicks and fills in the texts. show() then decides which views are visible and
 * what they say. unbind() clears the bound views once the dialog is no longer needed.
 */
package com.web.ibook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.novel.hongdou.free.R;
import com.web.ibook.ad.GoldEndAd;
import com.web.ibook.analytics.AnalyticsTracker;

public class GoldDialog extends Dialog {
    private Context context;

    /**
     * Tip texts are copied into the views on each show(). tip3Text must parse as a long when
     * showReward and fetchCoinMode are both false, because show() doubles it.
     */
    private String tip1Text = "";
    private String tip2Text = "";
    private String tip3Text="0";
    private boolean showReward = true;
    /**
     * fetchCoinMode picks the coin label text. When showReward is false, it also decides whether
     * tips3 shows tip3Text as is or doubled.
     */
    private boolean fetchCoinMode = false;
    private RewardListener rewardListener;
    @BindView(R.id.cancel)
    ImageView cancel;
    @BindView(R.id.tips1)
    LanguageTextView tips1;
    @BindView(R.id.tips2)
    LanguageTextView tips2;
    @BindView(R.id.tips3)
    LanguageTextView tips3;
    @BindView(R.id.tx_coin_tip)
    LanguageTextView txCoinTip;
    @BindView(R.id.reward_double)
    LinearLayout rewardDouble;
    @BindView(R.id.ad_parent)
    FrameLayout mAdViewGroup;
    /**
     * rotateBg is looked up with findViewById rather than bound, so unbind() leaves it set.
     */
    ImageView rotateBg;

    Animation bgAnimation;
    private Unbinder unbinder;

    public GoldDialog(Context context) {
        // A theme id of 0 makes the two-argument constructor fall back to R.style.CommonDialog2.
        this(context, 0);
        this.context = context;
    }

    public GoldDialog(Context context, int themeResId) {
        super(context, themeResId != 0 ? themeResId : R.style.CommonDialog2);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gold_dialog_layout);
        // Binding must come before any bound field is used below. After it, mAdViewGroup and the
        // text views stay non-null for later show() calls.
        unbinder = ButterKnife.bind(this);
        rotateBg = (ImageView) findViewById(R.id.roate_bg);
        rewardDouble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click does nothing unless a RewardListener was set. dismiss() runs before
                // onReward(true), so the callback starts with the dialog already dismissed.
                if (rewardListener != null) {
                    AnalyticsTracker.getInstance(context).logEventWithValue("gold_to_play_reward", "视频存在");
                    dismiss();
                    rewardListener.onReward(true);

                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // A tap on the root view dismisses the dialog, just as the cancel icon does.
        findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissOnRootClick(v);
            }
        });

        // The animation is loaded once with a linear interpolator so it progresses at a constant
        // rate. show() restarts this same instance.
        bgAnimation = AnimationUtils.loadAnimation(context, R.anim.gold_bg);
        LinearInterpolator lir = new LinearInterpolator();
        bgAnimation.setInterpolator(lir);
        bgAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rotateBg.startAnimation(bgAnimation);

        // onCreate sets the texts but never applies showReward, so visibility is decided only in
        // show().
        tips1.setText(tip1Text);
        tips2.setText(tip2Text);
        tips3.setText(tip3Text);
       if(fetchCoinMode){
           txCoinTip.setText("获取金币");
       }else {
           txCoinTip.setText("金币翻倍");
       }
        setupWindow();

        // On the first show the ad is placed here, because show() reached its own ad call while
        // the fields were still null. On later shows only show() places it.
        if(mAdViewGroup!=null) {
            GoldEndAd.getInstance(getContext()).showAd(mAdViewGroup);
        }
    }

    private void dismissOnRootClick(View ignored) {
        dismiss();
    }

    private void setupWindow() {
        Window window = getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // Both dimensions match the parent, so the dialog window covers the whole screen.
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = LinearLayout.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
    }

    /**
     * The setters only store values, which take effect on the next show(), so call them before it.
     */
    public void setTip1Text(String tip1) {
        this.tip1Text = tip1;
    }

    public void setTip2Text(String tip2) {
        this.tip2Text = tip2;
    }

    public void setTip3Text(String tip3){
        this.tip3Text = tip3;
    }

    public void setShowReward(boolean showReward) {
        this.showReward = showReward;
    }

    public boolean isFetchCoinMode() {
        return fetchCoinMode;
    }

    public void setFetchCoinMode(boolean fetchCoinMode) {
        this.fetchCoinMode = fetchCoinMode;
    }

    public void setRewardListener(RewardListener listener) {
        this.rewardListener = listener;
    }

    /**
     * Views are bound only in onCreate, which first runs inside super.show(). Before that the
     * bound fields are null, so the ad call is skipped; the text block runs after super.show().
     */
    @Override
    public void show() {
        if(mAdViewGroup!=null) {
            GoldEndAd.getInstance(getContext()).showAd(mAdViewGroup);
        }
        // Any exception from super.show() is swallowed, and the text update below still runs.
        try {
            super.show();
        } catch (Exception e) {
        }
        try {
            tips1.setText(tip1Text);
            tips2.setText(tip2Text);
            tips3.setText(tip3Text);
            if(showReward) {
                tips2.setVisibility(View.VISIBLE);
                rewardDouble.setVisibility(View.VISIBLE);
                if(fetchCoinMode){
                    txCoinTip.setText("获取金币");
                }else {
                    txCoinTip.setText("金币翻倍");
                }
            } else {
                if(fetchCoinMode) {
                    tips1.setText("恭喜您获得金币");
                    tips2.setVisibility(View.GONE);
                    tips3.setText(tip3Text);
                    rewardDouble.setVisibility(View.GONE);
                } else {
                    // For example, tip3Text "25" is shown as "50". A value that is not a long
                    // throws, and the catch swallows it, leaving tips3 and the reward button as
                    // they were.
                    tips1.setText("恭喜您总共获得");
                    tips2.setVisibility(View.GONE);
                    // Without the reward option the shown total is the doubled amount
                    tips3.setText("" + Long.valueOf(tip3Text) * 2);
                    rewardDouble.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
        }
        // The event carries the stored tip1Text, not the replacement text tips1 may be showing.
        AnalyticsTracker.getInstance(context).logEventWithValue("gold_show_dialog", tip1Text);
        rotateBg.startAnimation(bgAnimation);
    }



    /**
     * After unbind() the bound views are null, so show() must not follow. The call is a no-op if
     * onCreate never ran, because unbinder is still null.
     */
    public void unbind() {
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * onReward is called only from the reward button, and always with true.
     */
    public interface RewardListener {
        void onReward(Boolean ignored);
    }

}
