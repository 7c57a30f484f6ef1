// Stand-in for the Branch SDK (io.branch, a deep-link service whose server cannot be had here): BranchError.
package io.branch.referral;

public class BranchError {
    private final String message;

    public BranchError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
