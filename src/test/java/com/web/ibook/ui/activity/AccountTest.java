/*
 * Checks sign-in and subscription through the real screens. For sign-in, LoginActivity's Google
 * button is clicked and the sign-in result is fed back. The outcome is read from CommonUtils
 * storage, from LoginHelper, and from the name MineFragment shows. For the subscription,
 * PayBillingActivity's subscribe button is clicked with the store's purchase list either empty or
 * holding one subscription.
 */
package com.web.ibook.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.novel.hongdou.free.R;
import com.web.ibook.constant.AppConstants;
import com.web.ibook.entity.UserInfoBean;
import com.web.ibook.login.LoginHelper;
import com.web.ibook.ui.fragment.MineFragment;
import com.web.ibook.util.CommonUtils;
import com.web.ibook.widget.GsonUtils;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Sign-in through LoginHelper over the sign-in stand-ins, and the subscription through BillingHelper. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @After
    public void forgetTheAccount() {
        // Clearing the account after each test keeps one test's sign-in out of the next. The
        // cancelled sign-in test also relies on starting with no account.
        GoogleSignIn.giveAccount(null);
    }

    private LoginActivity signInWithGoogle() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_google_layout).performClick();
        // The click must start the sign-in screen for a result. Its answer is fed back as
        // RESULT_OK with an empty intent, and GoogleSignIn then reads whatever account the test
        // gave, if any.
        ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
        // The sign-in screen answers; the stand-in reads the account a test gave, or cancels.
        shadowOf(login).receiveResult(asked.intent, Activity.RESULT_OK, new Intent());
        // Drains the work that was posted, so the sign-in outcome is applied before the caller
        // checks it.
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    @Test
    public void aGrantedSignInStoresTheUserAsTheMinePageReadsIt() {
        // The account's fields are id, email, display name and photo URI.
        GoogleSignIn.giveAccount(new GoogleSignInAccount("7", "reader@example.org", "Reader", Uri.parse("http://127.0.0.1/a.png")));
        LoginActivity login = signInWithGoogle();

        // A granted sign-in finishes LoginActivity and stores the user as JSON under userInfoKey.
        assertTrue(login.isFinishing());
        assertFalse(LoginHelper.getInstance().isLoggedOut());
        String stored = CommonUtils.getStringWithDefault(RuntimeEnvironment.getApplication(), AppConstants.userInfoKey, "");
        UserInfoBean user = GsonUtils.fromJson(stored, UserInfoBean.class);
        assertEquals("Reader", user.getUser_name());
        assertEquals("Google", user.getLogin_type());

        // The Mine page reads the stored user back and shows its name.
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches MineFragment at once. The idle that follows lets it read the stored
        // user into the name view.
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Reader", ((TextView) screen.findViewById(R.id.mine_head_userName_TextView)).getText().toString());
    }

    @Test
    public void aCancelledSignInLeavesTheUserSignedOut() {
        // No account was given, so the sign-in comes back empty. The activity stays open,
        // LoginHelper still reports logged out, and the failure toast is the latest one.
        LoginActivity login = signInWithGoogle();

        assertFalse(login.isFinishing());
        assertTrue(LoginHelper.getInstance().isLoggedOut());
        assertEquals("登陆失败，请大侠稍后重试～", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theStoreAnswersUnpaidSoNoSubscriptionIsSet() {
        PayBillingActivity pay = Robolectric.buildActivity(PayBillingActivity.class).setup().get();
        // Lets the work posted during setup run before the subscribe button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        pay.findViewById(R.id.paybiling_sub).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("订阅失败！", ShadowToast.getTextOfLatestToast());
        // With no purchase in the store, the failure toast shows, the flag under subscriptionKey
        // stays false, and the screen stays open.
        assertFalse(CommonUtils.getBoolean2(pay, AppConstants.subscriptionKey, false));
        assertFalse(pay.isFinishing());
    }

    @Test
    public void aPurchaseThatTheTestPutsInTheStoreSetsTheSubscription() {
        // Puts one purchase with this SKU, of type SUBS, into the store. The finally block clears
        // it, so later tests see an empty store.
        BillingClient.setPurchasesForTest(Collections.singletonList(
                new Purchase("hongdou_noval_new_sub_2_99", BillingClient.SkuType.SUBS)));
        try {
            PayBillingActivity pay = Robolectric.buildActivity(PayBillingActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            pay.findViewById(R.id.paybiling_sub).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals("订阅成功！", ShadowToast.getTextOfLatestToast());
            // The success toast shows and the flag under subscriptionKey is set to true.
            assertTrue(CommonUtils.getBoolean2(pay, AppConstants.subscriptionKey, false));
        } finally {
            BillingClient.setPurchasesForTest(null);
        }
    }
}
