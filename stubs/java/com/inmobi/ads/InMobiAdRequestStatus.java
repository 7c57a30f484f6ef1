// Stand-in for InMobi's InMobiAdRequestStatus (no SDK is linked): why a request failed.
package com.inmobi.ads;

public class InMobiAdRequestStatus {
    public enum StatusCode {
        NO_FILL, INTERNAL_ERROR, INVALID_RESPONSE_IN_LOAD, NETWORK_UNREACHABLE, REQUEST_TIMED_OUT, SERVER_ERROR
    }

    private final StatusCode code;

    public InMobiAdRequestStatus(StatusCode code) {
        this.code = code;
    }

    public StatusCode getStatusCode() {
        return code;
    }

    public String getMessage() {
        return code.name();
    }
}
