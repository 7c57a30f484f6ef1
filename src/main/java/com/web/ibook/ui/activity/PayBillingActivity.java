/*
 * Sells one subscription through a BillingHelper and reports the outcome to analytics. initData
 * creates the helper and starts its asynchronous setup. onCreate picks the product id from the
 * "subConfig" value and wires the back and subscribe buttons. A click launches the subscription
 * purchase flow, and the result comes back through onActivityResult to the helper, whose purchase
 * callback is purchaseListener. On success the listener logs a priced Facebook event, stores a
 * subscribed flag, posts an EventBus event and closes the screen; onDestroy disposes the helper.
 */
package com.web.ibook.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import butterknife.ButterKnife;

import com.facebook.appevents.AppEventsLogger;
import com.novel.hongdou.free.R;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.config.parse.ConfigParser;
import com.web.ibook.data.TaggedCounter;
import com.web.ibook.paybilling.BillingHelper;
import com.web.ibook.paybilling.BillingResult;
import com.web.ibook.paybilling.Inventory;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.util.CommonUtils;
import com.web.ibook.util.ToastUtils;
import com.web.ibook.constant.AppConstants;
import com.web.ibook.constant.StatKeys;

import org.greenrobot.eventbus.EventBus;

public class PayBillingActivity extends BaseActivity {

    /**
     * Created in setTransparentStatusBar and set to null in onDestroy; the callbacks check for
     * null so they do nothing after the screen is destroyed.
     */
    private BillingHelper billingHelper;
    /**
     * Product being sold. The initializer matches the default case and onCreate overwrites it, and
     * purchaseListener reads this field to price its Facebook event.
     */
    String productId = "hongdou_noval_new_sub_2_99";
    @Override
    public int getLayoutId() {
        return R.layout.activity_paybling_layout;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initToolbar() {

    }

    @Override
    public void initData() {
        // Despite its name, this call creates and starts the billing helper. It must have run
        // before the subscribe button is clicked, because subscribe uses billingHelper without a
        // null check.
        setTransparentStatusBar();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        findViewById(R.id.back).setOnClickListener(this::onBackClicked);
        // Config value "2" selects the 3.99 product and "3" the 4.99 one; "1" and any other value
        // give the 2.99 product.
        switch (ConfigParser.get().parseSubConfig(this, "subConfig")){
            case "1":
                productId = "hongdou_noval_new_sub_2_99";
                break;
            case "2":
                productId = "hongdou_noval_new_sub_3_99";
                break;
            case "3":
                productId = "hongdou_noval_new_sub_4_99";
                break;
            default:
                productId = "hongdou_noval_new_sub_2_99";
        }
        // The lambda needs an effectively final local, so the chosen id is copied here; the field
        // keeps the same value for the purchase listener.
        String finalProductId = productId;
        findViewById(R.id.paybiling_sub).setOnClickListener(view -> subscribe(finalProductId,view));

        AnalyticsTracker.getInstance(BaseApplication.getAppContext())
                .logEvent("stat_open_sub_page");
    }

    private void onBackClicked(View v) {
        finish();
    }

    /**
     * Launches the purchase only when the helper reports subscription support. Otherwise it logs
     * the not-supported stat and shows a toast asking the user to upgrade Google Play. An
     * IabException is only printed, and the screen stays open.
     */
    private void subscribe(String productId, View view){
        AnalyticsTracker.getInstance((Context) this)
                .logEvent("click_subscription");
        try {
            //Support subscriptions
            if (billingHelper.subscriptionsSupported()) {
                // 2 is the request code. onActivityResult forwards every result to the helper,
                // which decides whether the result belongs to it.
                billingHelper.launchSubscriptionPurchaseFlow(this, productId,
                        2,  purchaseListener,"");
            }else {//Not support subscriptions
                AnalyticsTracker.getInstance(BaseApplication.getAppContext())
                        .logEvent(StatKeys.statNotSupportGooglePlayKey);
                ToastUtils.showToast("此版本不支持內購，請陞級Google play版本！");
            }
        } catch (BillingHelper.IabException e) {
            e.printStackTrace();
        }
    }

    public void setTransparentStatusBar() {
        Log.d("PayBillingActivity", "Creating IAB helper.");
        billingHelper = new BillingHelper(this,  "YOUR_BASE64_LICENSE_KEY");
        billingHelper.enableDebugLogging(true, "PayBillingActivity");

        Log.d("PayBillingActivity", "Starting setup.");
        // Setup completes asynchronously. A failed result returns silently, and the null check
        // covers a screen destroyed before setup finished.
        billingHelper.startSetup(new BillingHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(BillingResult result) {
                if (!result.isSuccess()) {
                    return;
                }
                if (billingHelper == null) return;
                Log.d("PayBillingActivity", "onIabSetupFinished: Service connection succeeds ");
            }
        });
    }

    // Callback for when a purchase is finished 購買
    BillingHelper.OnIabPurchaseFinishedListener purchaseListener
            = new BillingHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(BillingResult result, Inventory inventory) {

            // Ignores results that arrive after onDestroy has released the helper.
            if (billingHelper == null) return;
            // On failure the helper's message is logged with the stat, and the screen stays open
            // so the user can try again.
            if (result.isFailure()) {
                ToastUtils.showToast("订阅失败！");
                AnalyticsTracker.getInstance(BaseApplication.getAppContext())
                        .logEventWithValue("stat_sub_to_remove_ads","订阅失败！:"+result.getMessage());
                return;
            }

            //Facebook subscription analysis begins
            AppEventsLogger logger = AppEventsLogger.newLogger(PayBillingActivity.this);
            // The currency is fixed to USD, and the value passed with the event is the product's
            // price.
            Bundle params = new Bundle();
            params.putString("fb_currency", "USD");
            // The price comes from productId. For example, config "3" set the 4_99 product, so the
            // event carries 4.99 USD. An id outside the three known ones logs no event.
            if (productId.equals("hongdou_noval_new_sub_2_99")){
                logger.logEvent("Subscribe",2.99,params);
            }else if (productId.equals("hongdou_noval_new_sub_3_99")){
                logger.logEvent("Subscribe",3.99,params);
            }else if (productId.equals("hongdou_noval_new_sub_4_99")){
                logger.logEvent("Subscribe",4.99,params);
            }
            //Facebook subscription analysis ends

            ToastUtils.showToast("订阅成功！");
            // Stores true under AppConstants.subscriptionKey through CommonUtils, so the
            // subscribed state outlives this screen.
            CommonUtils.saveBoolean(PayBillingActivity.this, AppConstants.subscriptionKey,true);
            AnalyticsTracker.getInstance(BaseApplication.getAppContext())
                    .logEventWithValue("stat_sub_to_remove_ads","订阅成功！:"+result.getMessage());
            // Announces the change to any EventBus subscribers of TaggedCounter before the screen
            // closes.
            EventBus.getDefault().post(new TaggedCounter(1, null));
            finish();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("PayBillingActivity", "onActivityResult(" + requestCode + "," + resultCode + "," + data);

        // Without a helper the result is dropped entirely, not even passed to super.
        if (billingHelper == null) return;

        // Pass on the activity result to the helper for handling
        if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.d("PayBillingActivity", "onActivityResult handled by IABUtil.");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // dispose may throw, so the exception is printed and destruction still completes. The
        // field is then nulled so the callbacks' null checks stop them.
        if (billingHelper != null) {
            try {
                billingHelper.dispose();
            } catch (Exception e) {
                e.printStackTrace();
            }
            billingHelper = null;
        }
    }

}
