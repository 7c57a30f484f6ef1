// Stand-in for Google Sign-In (play-services-auth; it needs Play services and Google's server, not here):
// GoogleSignInClient; its intent names the sign-in screen, whose result GoogleSignIn reads.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

public class GoogleSignInClient {
    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").setPackage(context.getPackageName());
    }
}
