// Stand-in helper shared by the ad network stand-ins (no network SDK is linked here): the state of a
// full-screen ad. A load is ready at once; a show hands the events of one showing to the main looper.
package standin.ads;

public final class FullScreenAd {
    private boolean ready;

    /** Marks the ad ready and reports it, after the current call returns. */
    public void load(final Runnable loaded) {
        Placeholder.post(() -> {
            ready = true;
            loaded.run();
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** Shows a ready ad once: its events (shown, ..., closed) run after the current call returns. */
    public boolean show(Runnable events) {
        if (!ready) {
            return false;
        }
        ready = false;
        Placeholder.post(events);
        return true;
    }

    public void destroy() {
        ready = false;
    }
}
