// Stand-in for MoPub's InMobiNativeAdRenderer (no SDK is linked): the InMobi native renderer of this project's MoPub build, which takes the ready card view.
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class InMobiNativeAdRenderer implements MoPubAdRenderer {
    private final View view;

    public InMobiNativeAdRenderer(ViewBinder binder, View view) {
        this.view = view;
    }

    @Override
    public View createAdView(Context context, ViewGroup parent) {
        return view;
    }
}
