// Stand-in for Wemob's AdError (no SDK is linked): a load error.
package com.wemob.ads;

public class AdError {
    public int errorCode;

    public AdError(int errorCode) {
        this.errorCode = errorCode;
    }
}
