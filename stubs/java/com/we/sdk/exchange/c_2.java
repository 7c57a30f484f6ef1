// Stand-in for the exchange SDK's c_2 (obfuscated name; no SDK is linked): a load error; a() is its code.
package com.we.sdk.exchange;

public class c_2 {
    private final int code;

    public c_2(int code) {
        this.code = code;
    }

    public int a() {
        return code;
    }
}
