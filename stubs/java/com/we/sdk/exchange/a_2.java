// Stand-in for the exchange SDK's a_2 (obfuscated name; no SDK is linked): the banner sizes.
package com.we.sdk.exchange;

public enum a_2 {
    Banner_320_50, Banner_300_250
}
