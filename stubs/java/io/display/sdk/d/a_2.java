// Stand-in for display.io's a_2 (obfuscated name; no SDK is linked): the ad listener: a shown, b show failed, c clicked, d closed, e completed.
package io.display.sdk.d;

public interface a_2 {
    void a(io.display.sdk.a.a_2 ad);

    void b(io.display.sdk.a.a_2 ad);

    void c(io.display.sdk.a.a_2 ad);

    void d(io.display.sdk.a.a_2 ad);

    void e(io.display.sdk.a.a_2 ad);
}
