// Stand-in for the Branch SDK (io.branch, a deep-link service whose server cannot be had here): BranchUniversalObject.
package io.branch.indexing;

import io.branch.referral.util.ContentMetadata;

public class BranchUniversalObject {
    private final ContentMetadata metadata = new ContentMetadata();

    public ContentMetadata getContentMetadata() {
        return metadata;
    }
}
