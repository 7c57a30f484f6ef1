package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for Audience Network's MediaView (no SDK is linked): the media view. */
public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
