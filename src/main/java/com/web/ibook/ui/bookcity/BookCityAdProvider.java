package com.web.ibook.ui.bookcity;

import android.content.Context;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ads.sdk.AdType;
import com.ads.sdk.AdRequest2;
import com.ads.sdk.AdViewManager;
import com.d.a.listener.EmptyAdEventListener;
import com.novel.hongdou.free.R;
import com.web.ibook.config.AdFreeManager;
import com.web.ibook.data.IntHolder;
import com.web.ibook.entity.BookCityEntity;
import com.web.ibook.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One ad row in the book city list. The constructor registers it with the default EventBus, so the
 * owner must call unregister(); otherwise the bus keeps this provider reachable.
 */
public class BookCityAdProvider extends BookCityBaseProvider<BookCityEntity.DataBean, BaseViewHolder> {

    private Context adContext;
    private String categoryName;
    private String adPid;
    private ViewGroup adContainer;
    /**
     * Filled only from the load callback. A non-empty list means an ad is ready to show.
     */
    private List<String> loadedPids = new ArrayList<>();
    private int pageIndex = 0;
    private boolean adLoaded = false;

    public BookCityAdProvider(Context context,String categoryName){
        this.adContext = context;
        this.categoryName = categoryName;
        EventBus.getDefault().register(this);
        // "精选" is the hand-picked category
        if(categoryName.contains("\u7cbe\u9009")){
            adPid = "book_B_Handpick";
        }
        Logger.debug("ADTypeProvider","pidName---->"+adPid);
    }

    @Override
    public int getItemType() {
        return 8;
    }

    @Override
    public int getLayoutId() {
        return R.layout.book_city_ad_layout;
    }

    @Override
    public void convert(BaseViewHolder helper, BookCityEntity.DataBean data, int position) {
        adContainer = (ViewGroup) helper.getView(R.id.hard_pick_ad_layout);
        // A rebind can hand over a different container, so a loaded ad is shown again into
        // whichever container this bind found.
        if(loadedPids.size() > 0){
            AdViewManager.getInstance(helper.itemView.getContext()).show(adPid, adContainer);
        }
        // Once any ad has loaded, later binds never start another request.
        if(adLoaded){
            return;
        }
        // Only the hand-picked category loads an ad, and only while page 0 is current.
        if(categoryName.contains("\u7cbe\u9009") && pageIndex == 0){
            Logger.debug("ADTypeProvider","convert/loadAD---->"+pageIndex);
            loadAd(adContainer);
        }
    }

    private void loadAd(final ViewGroup container) {
        // Ad-free users skip the request entirely, so nothing is loaded or shown.
        if(AdFreeManager.get().checkLocalIsFree()){
            return;
        }
        AdRequest2.Builder builder = new AdRequest2.Builder();
        builder.setTemplate(AdType.BANNER, 1000);
        builder.setTemplate(AdType.NATIVE, 1000);
        builder.setTemplate(AdType.INTERSTITIAL, 1000);
        final AdRequest2 request = builder.build();
        AdViewManager.getInstance(adContext).load(adPid, request, new EmptyAdEventListener() {

            @Override
            public void onLoad(String pid, String type, String label) {
                Logger.debug("ADTypeProvider","pidName---->"+pid+"sucess!");
                // Recorded before showing so that later binds and page events treat the ad as
                // ready.
                adLoaded = true;
                loadedPids.add(pid);
                AdViewManager.getInstance(adContext).show(pid, container);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBooCityPageChange(IntHolder pageEvent){
        try {
            pageIndex = pageEvent.getValue();
            if(loadedPids.size() > 0){
                return;
            }
            if(categoryName.contains("\u7cbe\u9009") && pageIndex == 0){
                Logger.debug("ADTypeProvider","onBooCityPageChange/loadAD---->"+pageIndex);
                loadAd(adContainer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unregister(){
        EventBus.getDefault().unregister(this);
    }
}
