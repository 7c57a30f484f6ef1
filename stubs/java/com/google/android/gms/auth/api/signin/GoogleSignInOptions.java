// Stand-in for Google Sign-In (play-services-auth; it needs Play services and Google's server, not here):
// GoogleSignInOptions. f = DEFAULT_SIGN_IN; Builder a(String) = requestIdToken, a()/b()/c() = the request*
// calls, d() = build.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions f = new GoogleSignInOptions();

    public static final class Builder {
        public Builder(GoogleSignInOptions options) {
        }

        public Builder a(String serverClientId) {
            return this;
        }

        public Builder a() {
            return this;
        }

        public Builder b() {
            return this;
        }

        public Builder c() {
            return this;
        }

        public GoogleSignInOptions d() {
            return new GoogleSignInOptions();
        }
    }
}
