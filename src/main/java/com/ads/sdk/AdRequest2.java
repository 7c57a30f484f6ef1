package com.ads.sdk;

import com.ads.manager.ViewPlacement;

import java.util.HashMap;
import java.util.Map;

/**
 * What a view ad request asks for, by network key: the banner size codes, and for native ads
 * the card layout, its style and its view ids.
 */
public class AdRequest2 {
    private final Map<String, ViewPlacement> placements;

    private AdRequest2(Map<String, ViewPlacement> placements) {
        this.placements = placements;
    }

    /** The native placement of that network, or null. */
    public ViewPlacement findPlacement(String key) {
        return placements.get(key);
    }

    public static class Builder {
        private final Map<String, ViewPlacement> placements = new HashMap<>();
        private final Map<String, Integer> sizes = new HashMap<>();

        private ViewPlacement placement(String key) {
            ViewPlacement p = placements.get(key);
            if (p == null) {
                p = new ViewPlacement();
                placements.put(key, p);
            }
            return p;
        }

        /** The banner size code (1000..1006) for the network. */
        public Builder setTemplate(String key, int sizeCode) {
            sizes.put(key, sizeCode);
            placement(key);
            return this;
        }

        /** The native card style (1..4) for the network. */
        public Builder setPriority(String key, int style) {
            placement(key).setHeight(style);
            return this;
        }

        public Builder setLayoutId(String key, int id) {
            placement(key).setWidth(id);
            return this;
        }

        public Builder setTitleId(String key, int id) {
            placement(key).setLeft(id);
            return this;
        }

        public Builder setSubTitleId(String key, int id) {
            placement(key).setTop(id);
            return this;
        }

        public Builder setDetailId(String key, int id) {
            placement(key).setPaddingTop(id);
            return this;
        }

        public Builder setIconId(String key, int id) {
            placement(key).setRight(id);
            return this;
        }

        public Builder setActionButtonId(String key, int id) {
            placement(key).setPaddingRight(id);
            return this;
        }

        public Builder setImageCoverId(String key, int id) {
            placement(key).setBottom(id);
            return this;
        }

        public Builder setAdChoicesContainerId(String key, int id) {
            placement(key).setPaddingBottom(id);
            return this;
        }

        public Builder setMediaCoverId(String key, int id) {
            placement(key).setPaddingLeft(id);
            return this;
        }

        /** Every placement carries all the size codes, by network key. */
        public AdRequest2 build() {
            for (ViewPlacement p : placements.values()) {
                for (Map.Entry<String, Integer> e : sizes.entrySet()) {
                    p.putExtra(e.getKey(), e.getValue());
                }
            }
            return new AdRequest2(new HashMap<>(placements));
        }
    }
}
