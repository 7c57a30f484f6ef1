package com.ads.scheduler;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.ads.sdk.AdRequest2;
import com.ads.log.LogUtil;
import com.ads.core.util.DeviceUtils;
import com.appub.ads.a.FSA;
import com.appub.ads.a.ResourceIds;
import com.appub.ads.util.StringResolver;

import java.util.Random;

public abstract class ReceiverBase<Config, Policy> implements AdReceiverManager.ReceiverListener {

    @Override
    public void onStart(Context context) {
    }

    @Override
    public void onStartIntent(Context context, Intent data) {
    }

    @Override
    public void onShow(Context context) {
    }

    @Override
    public void onShowIntent(Context context, Intent data) {
    }

    @Override
    public void onClose(Context context) {
    }

    @Override
    public void onCloseIntent(Context context, Intent data) {
    }

    @Override
    public void onFail(Context context) {
    }

    @Override
    public void onFailIntent(Context context, Intent data) {
    }

    @Override
    public void onComplete(Context context) {
    }

    @Override
    public void onCompleteIntent(Context context, Intent data) {
    }

    @Override
    public void onResultIntent(Context context, Intent data) {
    }

    protected AdRequest2 buildAdRequest() {
        int[] nativeLayouts = new int[]{
                ResourceIds.LayoutIds.native_card_full,
                ResourceIds.LayoutIds.native_card_mix,
        };
        AdRequest2.Builder builder = new AdRequest2.Builder();
        builder.setTemplate(StringResolver.resolve(""), 1004);
        builder.setTemplate(StringResolver.resolve(""), 1004);
        builder.setTemplate(StringResolver.resolve(""), 1004);
        builder.setTemplate(StringResolver.resolve(""), 1004);
        builder.setTemplate(StringResolver.resolve(""), 1004);
        int itemIndex = new Random(System.currentTimeMillis()).nextInt(nativeLayouts.length);
        builder.setLayoutId(StringResolver.resolve(""), nativeLayouts[itemIndex]);
        builder.setTitleId(StringResolver.resolve(""), ResourceIds.ViewIds.native_title);
        builder.setDetailId(StringResolver.resolve(""), ResourceIds.ViewIds.native_detail);
        builder.setSubTitleId(StringResolver.resolve(""), ResourceIds.ViewIds.native_sub_title);
        builder.setIconId(StringResolver.resolve(""), ResourceIds.ViewIds.native_icon);
        builder.setActionButtonId(StringResolver.resolve(""), ResourceIds.ViewIds.native_action_btn);
        builder.setImageCoverId(StringResolver.resolve(""), ResourceIds.ViewIds.native_image_cover);
        builder.setAdChoicesContainerId(StringResolver.resolve(""), ResourceIds.ViewIds.native_ad_choices_container);
        builder.setMediaCoverId(StringResolver.resolve(""), ResourceIds.ViewIds.native_media_cover);
        return builder.build();
    }

    protected void startAdActivity(String adSource, String adType, String adId) {
        Intent intent = DeviceUtils.createActionIntent(getContext(), getContext().getPackageName() + StringResolver.resolve(""));
        if (intent == null) {
            intent = new Intent(getContext(), FSA.class);
        }
        intent.putExtra(StringResolver.resolve(""), adSource);
        intent.putExtra(StringResolver.resolve(""), adType);
        intent.putExtra(StringResolver.resolve(""), adId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            PendingIntent pi = PendingIntent.getActivity(getContext(), 0, intent, 0);
            pi.send();
        } catch (Exception e1) {
            LogUtil.error(StringResolver.resolve(""), StringResolver.resolve("") + e1);
            // Fall back to starting the activity directly
            try {
                getContext().startActivity(intent);
            } catch (Exception e2) {
                LogUtil.error(StringResolver.resolve(""), StringResolver.resolve("") + e2);
            }
        }
    }

    protected void sendRefreshBroadcast() {
        try {
            String action = getContext().getPackageName() + StringResolver.resolve("");
            Intent intent = new Intent(action);
            intent.setPackage(getContext().getPackageName());
            getContext().sendBroadcast(intent);
        } catch (Exception e) {
            LogUtil.error(StringResolver.resolve(""), StringResolver.resolve("") + e);
        }
    }

    protected abstract Context getContext();
}
