// Stand-in for the Branch SDK (io.branch, a deep-link service whose server cannot be had here): ContentMetadata.
package io.branch.referral.util;

import org.json.JSONObject;

import java.util.HashMap;

public class ContentMetadata {
    private final HashMap<String, String> customMetadata = new HashMap<>();

    public HashMap<String, String> getCustomMetadata() {
        return customMetadata;
    }

    public JSONObject convertToJson() {
        return new JSONObject(customMetadata);
    }
}
