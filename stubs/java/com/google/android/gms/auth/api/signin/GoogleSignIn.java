// Stand-in for Google Sign-In (play-services-auth; it needs Play services and Google's server, not here):
// GoogleSignIn. The sign-in answers with the account that a test or a try gave with giveAccount, and as
// cancelled (status 12501) when none was given.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    private static GoogleSignInAccount account;

    private GoogleSignIn() {
    }

    /** A test's or a try's own account, which the next sign-in returns. */
    public static void giveAccount(GoogleSignInAccount given) {
        account = given;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (account == null) {
            return Task.forException(new ApiException(12501, "sign in cancelled"));
        }
        return Task.forResult(account);
    }
}
