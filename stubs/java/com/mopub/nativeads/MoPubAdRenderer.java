// Stand-in for MoPub's MoPubAdRenderer (no SDK is linked): a native renderer, making the ad's view.
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface MoPubAdRenderer {
    View createAdView(Context context, ViewGroup parent);
}
