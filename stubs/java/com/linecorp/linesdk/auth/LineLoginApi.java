// Stand-in for the LINE SDK (com.linecorp.linesdk; it needs the LINE app or server, not here): LineLoginApi. The login
// answers with the profile that a test or a try gave with giveAccount, and as cancelled when none was given.
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;

public final class LineLoginApi {
    private static LineProfile account;

    private LineLoginApi() {
    }

    /** A test's or a try's own profile, which the next login returns. */
    public static void giveAccount(LineProfile profile) {
        account = profile;
    }

    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        return new Intent("com.linecorp.linesdk.LOGIN").setPackage(context.getPackageName()).putExtra("channel_id", channelId);
    }

    public static LineLoginResult getLoginResultFromIntent(Intent intent) {
        if (account == null) {
            return new LineLoginResult(LineApiResponseCode.CANCEL, null, null, new LineApiError("cancelled"));
        }
        LineCredential credential = new LineCredential(new LineAccessToken("token-" + account.getUserId()));
        return new LineLoginResult(LineApiResponseCode.SUCCESS, account, credential, null);
    }
}
