// Stand-in for the Facebook SDK (com.facebook; it needs Facebook's server, so it is not used here): FacebookException.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
