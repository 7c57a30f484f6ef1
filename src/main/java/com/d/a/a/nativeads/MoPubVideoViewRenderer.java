/*
 * Wraps the MoPub video native renderer so it returns one view supplied up front instead of
 * building a new ad view.
 */
package com.d.a.a.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mopub.nativeads.MediaViewBinder;
import com.mopub.nativeads.MoPubVideoNativeAdRenderer;

public class MoPubVideoViewRenderer extends MoPubVideoNativeAdRenderer {
    private View view;

    public MoPubVideoViewRenderer(MediaViewBinder mediaViewBinder, View view) {
        super(mediaViewBinder);
        this.view = view;
    }

    @Override
    public View createAdView(Context context, ViewGroup parent) {
        // Every call returns the same stored view and ignores context and parent.
        return view;
    }
}
