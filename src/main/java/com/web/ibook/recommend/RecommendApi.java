/*
 * Client for the recommendation service, built on the XJService proxy from HttpManager.
 * fetchRecommendItems requests a page of items for a user and passes the parsed list to a callback
 * on the main thread. It turns every read, parse or network failure into an empty list.
 * reportAction sends one user action on one item and only logs success. Both read their page,
 * channel and source ids from the RecommendConfig given to the constructor. Both use RxSchedulers
 * so the request runs on the IO pool.
 */
package com.web.ibook.recommend;

import android.util.Log;

import com.web.ibook.api.XJService;
import com.web.ibook.entity.ParadigmEntity.RecommendItem;
import com.web.ibook.entity.ParadigmEntity.RecommendItemReq;
import com.web.ibook.entity.ParadigmEntity.ReportAction;
import com.web.ibook.entity.ParadigmEntity.ReportActionReq;
import com.web.ibook.model.HttpManager;
import com.web.ibook.model.RxSchedulers;
import com.web.ibook.util.JsonUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * 推荐引擎API
 */
public class RecommendApi {


    /**
     * Source of the page, channel and source ids sent with every request; read on each call, not
     * copied.
     */
    private RecommendConfig config;

    public RecommendApi(RecommendConfig config) {
        super();
        this.config = config;
    }


    /**
     * The timestamp is the current epoch time in milliseconds as a string. Category, type and page
     * index travel in the request body object, while the page id and user id go as separate
     * arguments.
     */
    public void fetchRecommendItems(String recommendUserId, int pageIndex, String category, String type, RecommendApi.RecommendItemsCallback callback) {
        String timestamp = System.currentTimeMillis() + "";
        RecommendItemReq setting = new RecommendItemReq(category, type, pageIndex);
        HttpManager.getInstance().createService(XJService.class).
                getRecommendItems(timestamp, config.getRecommendPageId(), recommendUserId, setting).
                compose(RxSchedulers.getInstance().schedulersTransformer())
                .subscribe(new Observer(){

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(Object o) {
                        // The observer is raw, so values arrive as Object. The cast assumes the
                        // service emits ResponseBody; any other type throws ClassCastException
                        // here.
                        handleResponse((ResponseBody) o);
                    }

                    public void handleResponse(ResponseBody response) {
                        try {
                            // string() reads the whole body and closes it; any read or JSON
                            // exception here is caught below.
                            String ss = response.string();
                            List<RecommendItem> recommendItems = JsonUtils.listFromJson(ss, RecommendItem.class);
                            Log.d("ParadigmSys", "getRecommendItems\n" + recommendItems);
                            // The callback is optional; with null, the result is only logged.
                            if (callback != null) {
                                callback.onRecommendItems(recommendItems);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                // A failed read or parse becomes an empty list, so callers cannot
                                // tell failure apart from having no recommendations.
                                callback.onRecommendItems(new ArrayList<>());
                            }
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Network and HTTP errors also reach the callback as an empty list, on the
                        // main thread.
                        e.printStackTrace();
                        Log.d("ParadigmSys", "getRecommendItems error\n" + e);
                        if (callback != null) {
                            callback.onRecommendItems(new ArrayList<>());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Wraps a single action in a list, tagged with the config's channel id as item set and its
     * page id as scene, and sends it to the config's source id.
     */
    public void reportAction(String recommendUserId, String itemId, final String action, String duration, String context) {
        long currentTimeMillis = System.currentTimeMillis();
        ReportActionReq currentSetting = new ReportActionReq();
        // The date field is local time in "yyyy-MM-dd HH:mm:ss", while actionTime is epoch
        // milliseconds; both are taken when the method is called.
        currentSetting.date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        currentSetting.actions = new ArrayList<ReportAction>();
        ReportAction setting2 = new ReportAction();
        setting2.itemId = itemId;
        setting2.actionTime = currentTimeMillis;
        setting2.action = action;
        setting2.userId = recommendUserId;
        setting2.itemSetId = config.getRecommendChannelId();
        setting2.sceneId = config.getRecommendPageId();
        setting2.lib = "android";
        // Optional fields are set only when given; otherwise they keep ReportAction's own
        // defaults.
        if (duration != null) {
            setting2.duration = duration;
        }
        if (context != null) {
            setting2.context = context;
        }
        currentSetting.actions.add(setting2);
        HttpManager.getInstance().createService(XJService.class).
                reportAction(config.getRecommendSourceId(), currentSetting).
                compose(RxSchedulers.getInstance().schedulersTransformer())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((ResponseBody) o);
                    }

                    public void handleResponse(ResponseBody response) {
                        Log.d("ParadigmSys", "reportAction: " + action + " OK!");
                    }

                    // Errors are dropped: a failed report is neither logged nor retried.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Receives the fetched items, or an empty list on any failure, on the main thread.
     */
    public interface RecommendItemsCallback {
        void onRecommendItems(List<RecommendItem> items);
    }

}
