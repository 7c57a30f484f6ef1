// Stand-in for MoPub's GooglePlayServicesAdRenderer (no SDK is linked): the AdMob native renderer of this project's MoPub build, which takes the ready card view.
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class GooglePlayServicesAdRenderer implements MoPubAdRenderer {
    private final View view;

    public GooglePlayServicesAdRenderer(MediaViewBinder binder, View view) {
        this.view = view;
    }

    @Override
    public View createAdView(Context context, ViewGroup parent) {
        return view;
    }
}
