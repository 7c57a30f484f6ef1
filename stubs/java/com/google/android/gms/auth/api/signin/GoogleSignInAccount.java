// Stand-in for Google Sign-In (play-services-auth; it needs Play services and Google's server, not here):
// GoogleSignInAccount. e() = getDisplayName, a() = getId, b() = getEmail, c() = getIdToken.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public class GoogleSignInAccount {
    private final String id;
    private final String email;
    private final String displayName;
    private final Uri photoUrl;

    public GoogleSignInAccount(String id, String email, String displayName, Uri photoUrl) {
        this.id = id;
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
    }

    public String a() {
        return id;
    }

    public String b() {
        return email;
    }

    public String c() {
        return null;
    }

    public String e() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
