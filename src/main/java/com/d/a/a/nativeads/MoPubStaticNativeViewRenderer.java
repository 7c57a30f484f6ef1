/*
 * Wraps the MoPub static native renderer so it returns one view supplied up front instead of
 * building a new ad view.
 */
package com.d.a.a.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.ViewBinder;

public class MoPubStaticNativeViewRenderer extends MoPubStaticNativeAdRenderer {
    private View view;

    public MoPubStaticNativeViewRenderer(ViewBinder viewBinder, View view) {
        super(viewBinder);
        this.view = view;
    }

    @Override
    public View createAdView(Context context, ViewGroup parent) {
        // Every call returns the same stored view and ignores context and parent.
        return view;
    }
}
