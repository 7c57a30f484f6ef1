// Stand-in for display.io's c_2 (obfuscated name; no SDK is linked): the request listener: a(response) filled, a() no fill.
package io.display.sdk.d;

public interface c_2 {
    void a(io.display.sdk.a_2 response);

    void a();
}
