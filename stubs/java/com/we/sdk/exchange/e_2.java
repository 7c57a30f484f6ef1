// Stand-in for the exchange SDK's e_2 (obfuscated name; no SDK is linked): the banner; a() loads (the placeholder is put in its view and reported loaded; shown once on screen), b() destroys.
package com.we.sdk.exchange;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import standin.ads.Placeholder;

public class e_2 {
    private final FrameLayout view;
    private d_2 listener;

    public e_2(Context context) {
        view = new FrameLayout(context);
    }

    public void setAdSize(a_2 size) {
    }

    public void setBidFloor(float floor) {
    }

    public void setListener(d_2 listener) {
        this.listener = listener;
    }

    public View getAdView() {
        return view;
    }

    public void a() {
        Placeholder.post(new Runnable() {
            @Override
            public void run() {
                view.removeAllViews();
                view.addView(Placeholder.view(view.getContext()));
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
        Placeholder.whenShown(view, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShown();
                }
            }
        });
    }

    public void b() {
        listener = null;
        view.removeAllViews();
    }
}
