// Stand-in for MoPub's MediaViewBinder (no SDK is linked): the ids of a video native card.
package com.mopub.nativeads;

import java.util.HashMap;
import java.util.Map;

public class MediaViewBinder {
    public final int layoutId;
    /**
     * The ids sit in one map keyed by name rather than in the SDK's separate field for each view.
     */
    public final Map<String, Integer> ids;

    private MediaViewBinder(int layoutId, Map<String, Integer> ids) {
        this.layoutId = layoutId;
        this.ids = ids;
    }

    public static class Builder {
        private final int layoutId;
        private final Map<String, Integer> ids = new HashMap<>();

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder mediaLayoutId(int id) {
            ids.put("mediaLayout", id);
            return this;
        }

        public Builder iconImageId(int id) {
            ids.put("iconImage", id);
            return this;
        }

        public Builder titleId(int id) {
            ids.put("title", id);
            return this;
        }

        public Builder textId(int id) {
            ids.put("text", id);
            return this;
        }

        public Builder callToActionId(int id) {
            ids.put("callToAction", id);
            return this;
        }

        public Builder privacyInformationIconImageId(int id) {
            ids.put("privacyInformationIconImage", id);
            return this;
        }

        public MediaViewBinder build() {
            return new MediaViewBinder(layoutId, ids);
        }
    }
}
