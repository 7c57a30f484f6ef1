/*
 * Builds account endpoint URLs by appending fixed paths to one host string, so changing HOST()
 * redirects every social-login and daily check-in request.
 */
package com.web.ibook.config;

public class HttpConfig {

    private static String HOST() {
        return "https://api.books.example";
    }

    public static class URL {
        public static String FB_LOGIN() {
            return HOST() + "/v1/userinfo/login_fb";
        }

        public static String LINE_LOGIN() {
            return HOST() + "/v1/userinfo/login_line";
        }

        public static String GOOGLE_LOGIN() {
            return HOST() + "/v1/userinfo/login_google";
        }

        public static String CHECK_IN() {
            return HOST() + "/v1/userinfo/daily_sign";
        }
    }

}
