// Stand-in for display.io's d_2 (obfuscated name; no SDK is linked): the banner container; a(ctx) makes it, a(layout) puts the placeholder in it.
package io.display.sdk.a;

import android.content.Context;
import android.widget.RelativeLayout;

import standin.ads.Placeholder;

public class d_2 {
    public static RelativeLayout a(Context context) {
        return new RelativeLayout(context);
    }

    public void a(RelativeLayout layout) {
        layout.removeAllViews();
        layout.addView(Placeholder.view(layout.getContext()));
    }
}
