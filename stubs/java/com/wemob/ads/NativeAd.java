// Stand-in for Wemob's NativeAd (no SDK is linked): a native ad; a load reports loaded, with the placeholder's word as its texts; registering its view reports it shown.
package com.wemob.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

import standin.ads.Placeholder;

public class NativeAd {
    private AdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Placeholder.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdLoaded(2);
                }
            }
        });
    }

    /**
     * Gives null here, as does getCoverUrl, where Wemob's ad gives the loaded ad's image URL.
     */
    public String getIconUrl() {
        return null;
    }

    public String getCoverUrl() {
        return null;
    }

    public String getCallToAction() {
        return Placeholder.WORD;
    }

    public String getAdTitle() {
        return Placeholder.WORD;
    }

    public String getAdSubtitle() {
        return Placeholder.WORD;
    }

    public String getAdBody() {
        return Placeholder.WORD;
    }

    public void registerViewForInteraction(View view, List<View> clickable) {
        registerViewForInteraction(view);
    }

    public void registerViewForInteraction(View view) {
        Placeholder.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShown();
                }
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
