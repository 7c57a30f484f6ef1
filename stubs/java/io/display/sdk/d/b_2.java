// Stand-in for display.io's b_2 (obfuscated name; no SDK is linked): the response listener: a(ad) loaded, a() failed.
package io.display.sdk.d;

public interface b_2 {
    void a();

    void a(io.display.sdk.a.a_2 ad);
}
