// Stand-in for Audience Network's AdIconView (no SDK is linked): the icon view.
package com.facebook.ads;

import android.content.Context;

public class AdIconView extends MediaView {
    public AdIconView(Context context) {
        super(context);
    }
}
