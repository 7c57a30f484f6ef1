// Stand-in for MoPub's FacebookAdRenderer (no SDK is linked): the Audience Network native renderer of this project's MoPub build, which takes the ready card view.
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class FacebookAdRenderer implements MoPubAdRenderer {
    private final View view;

    public FacebookAdRenderer(FacebookViewBinder binder, View view) {
        this.view = view;
    }

    /**
     * MoPub's renderer inflates the binder's layout on each call, but this one returns the view
     * passed to its constructor every time and ignores the context, the parent and the binder.
     */
    @Override
    public View createAdView(Context context, ViewGroup parent) {
        return view;
    }

    public static class FacebookViewBinder {
        public static class Builder {
            public Builder(int layoutId) {
            }

            public Builder titleId(int id) {
                return this;
            }

            public Builder textId(int id) {
                return this;
            }

            public Builder advertiserNameId(int id) {
                return this;
            }

            public Builder callToActionId(int id) {
                return this;
            }

            public Builder mediaViewId(int id) {
                return this;
            }

            public Builder adIconViewId(int id) {
                return this;
            }

            public Builder adChoicesRelativeLayoutId(int id) {
                return this;
            }

            public FacebookViewBinder build() {
                return new FacebookViewBinder();
            }
        }
    }
}
