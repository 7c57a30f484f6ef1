// Stand-in for display.io's d_2 (obfuscated name; no SDK is linked): the set-up listener: a() ready, a(String) failed.
package io.display.sdk.d;

public interface d_2 {
    void a();

    void a(String error);
}
