// Stand-in for MoPub's NativeImageHelper (no SDK is linked): image loading, handed to Picasso (the served library); with no URL the placeholder shape shows.
package com.mopub.nativeads;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import standin.ads.Placeholder;

public final class NativeImageHelper {
    private NativeImageHelper() {
    }

    public static void loadImageView(String url, ImageView view) {
        if (url == null || url.isEmpty()) {
            view.setImageDrawable(Placeholder.drawable());
            return;
        }
        Picasso.get().load(url).into(view);
    }
}
