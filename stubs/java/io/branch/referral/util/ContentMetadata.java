// Stand-in for the Branch SDK (io.branch, a deep-link service whose server cannot be had here): ContentMetadata;
// a() = getCustomMetadata, b() = convertToJson.
package io.branch.referral.util;

import org.json.JSONObject;

import java.util.HashMap;

public class ContentMetadata {
    private final HashMap<String, String> customMetadata = new HashMap<>();

    public HashMap<String, String> a() {
        return customMetadata;
    }

    public JSONObject b() {
        return new JSONObject(customMetadata);
    }
}
