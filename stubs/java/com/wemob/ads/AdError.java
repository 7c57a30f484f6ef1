package com.wemob.ads;

/** Stand-in for Wemob's AdError (no SDK is linked): a load error. */
public class AdError {
    public int errorCode;

    public AdError(int errorCode) {
        this.errorCode = errorCode;
    }
}
