/*
 * Drives paged book recommendations. loadRecommendations advances a page counter and serves page 0
 * from a database snapshot under ten minutes old when the config allows caching; otherwise it
 * fetches items through RecommendApi. deliverItems then turns item ids into book details with
 * BookBatchLoader before calling back. Each manager remembers every fetched item for
 * getRecommendItem and every delivered book id, so later pages skip books already shown until
 * reset. getInstance keeps one manager per gender setting, and report calls go through it under a
 * random user id that is stored and reused.
 */
package com.web.ibook.recommend;

import com.web.ibook.base.BaseApplication;
import com.web.ibook.db.entity.ParadigmSceneBean;
import com.web.ibook.db.dao.ParadigmSceneManager;
import com.web.ibook.entity.BookBatchDetailList.Detail;
import com.web.ibook.entity.ParadigmEntity.RecommendItem;
import com.web.ibook.presenter.BookBatchLoader;
import com.web.ibook.util.CommonUtils;
import com.web.ibook.util.DateHelper;
import com.web.ibook.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * 推荐引擎使用
 */
public class RecommendManager {
    // Config Vars
    private RecommendConfig config;
    // Service
    private RecommendApi api;
    private ArrayList<Detail> pendingDetails = new ArrayList<>();
    // Retrieved Items Cache
    private HashMap<String, RecommendItem> itemCache = new HashMap<>();
    // Recommend Page Index
    private int pageIndex = 0;

    //记录历史推荐的书籍，避免重复
    private ArrayList<String> seenBookIds = new ArrayList<>();

    public interface BookRetrievedCallback {
        void onBookRetrieved(List<Detail> details);
    }


    private static RecommendManager primaryInstance;
    private static RecommendManager secondaryInstance;

    /**
     * The gender setting is read on every call, so changing it switches managers. Each manager
     * keeps its own page counter, item cache and seen-book history; a missing setting counts as 1.
     */
    public static synchronized RecommendManager getInstance() {
        int sex = CommonUtils.getInt2(BaseApplication.getAppContext(), "sp_sex",1);
        if (sex == 1) {
            if (primaryInstance == null) {
                primaryInstance = create(new RecommendConfig.MaleConfig());
            }
            return primaryInstance;
        } else {
            if (secondaryInstance == null) {
                secondaryInstance = create(new RecommendConfig.FemaleConfig());
            }
            return secondaryInstance;
        }

    }

    /**
     * Goes through getInstance, so the event is sent with the config that matches the current
     * gender setting.
     */
    public static void reportShow(String itemId) {
        RecommendManager.getInstance().reportAction(itemId, "show", null);
    }

    public static void reportDetailPageShow(String itemId) {
        RecommendManager.getInstance().reportAction(itemId, "detailPageShow", null);
    }

    public static RecommendManager create(RecommendConfig config) {
        return new RecommendManager(config);
    }


    private RecommendManager(RecommendConfig config) {
        super();
        this.config = config;
        this.api = new RecommendApi(config);
    }

    /**
     * -1 makes the next load's pre-increment land on 0, the only page that can use or fill the
     * snapshot. A new manager starts at 0, so its first load asks for page 1 unless reset runs
     * first.
     */
    public void reset(){
        pageIndex = -1;
        seenBookIds.clear();
    }

    /**
     * A missing or empty stored id is replaced by a new random UUID, which is saved so later calls
     * reuse it.
     */
    private static String getRecommendUserId() {
        String userId = CommonUtils.getString2(BaseApplication.getAppContext(), "recommend_user_id");
        if (userId == null || "".equals(userId)) {
            userId = UUID.randomUUID().toString();
            CommonUtils.saveString(BaseApplication.getAppContext(), "recommend_user_id", userId);
        }
        return userId;
    }

    //获得推荐
    public RecommendItem getRecommendItem(String bookId) {
        return itemCache.get(bookId);
    }

    //加载推荐的书籍
    public void loadRecommendations(RecommendManager.BookRetrievedCallback callback) {
        loadRecommendations(null, null, callback);
    }

    //加载推荐的书籍
    public void loadRecommendations(String category, String type, RecommendManager.BookRetrievedCallback callback) {

        // Incremented before the request, so pageIndex names the page being loaded; for example,
        // after reset the next two calls load pages 0 and 1. Calls are not synchronized.
        ++pageIndex;
        // 第一页
        if (pageIndex == 0 && config.isRecommendCacheEnabled()) {
            String recommendPageId = config.getRecommendPageId();
            ParadigmSceneBean bean = ParadigmSceneManager.getInstance().queryParadigmScene(recommendPageId);
            if (bean != null && bean.jsonSaveTime != null) {
                // The difference is in minutes, with a unit of 60,000 ms. A snapshot saved 9
                // minutes ago gives 9 and is used; one saved 10 or more minutes ago is refetched.
                long diff = DateHelper.getTimeDiffInUnits(bean.jsonSaveTime, DateHelper.getCurrentDateTime(), 1000 * 60);
                // 10分钟以内走缓存
                if (diff < 10) {

                    List<RecommendItem> recommendItems = JsonUtils.listFromJson(bean.jsonStr, RecommendItem.class);
                    // An empty or unreadable snapshot falls through to the network fetch below.
                    if (recommendItems != null && recommendItems.size() > 0) {
                        deliverItems(recommendItems, callback);
                        return;
                    }
                }
            }
        }
        api.fetchRecommendItems(getRecommendUserId(), pageIndex, category, type, new RecommendApi.RecommendItemsCallback() {
            @Override
            public void onRecommendItems(List<RecommendItem> items) {
                // pageIndex is read when the response arrives, not when the request was sent, so a
                // load started in between changes which branch runs. On page 0 even an empty
                // failure list is saved, which the cache read above then rejects because it is
                // empty.
                if (config.isRecommendCacheEnabled()) {
                    if (pageIndex == 0) {
                        String content = JsonUtils.toJson2(items);
                        ParadigmSceneManager.getInstance().saveParadigmScene(content, config.getRecommendPageId(), pageIndex);
                    } else {
                        ParadigmSceneManager.getInstance().saveParadigmScene(null, config.getRecommendPageId(), pageIndex);
                    }
                }
                deliverItems(items, callback);
            }
        });
    }

    public void reportAction(String itemId, String action, String context) {
        api.reportAction(getRecommendUserId(), itemId, action, null, context);
    }


    // 分发推荐的item
    private void deliverItems(List<RecommendItem> items, RecommendManager.BookRetrievedCallback callback) {
        // Ids keep the server's order, and every item is cached by id, replacing any earlier item
        // with the same id.
        if (items != null && items.size() != 0) {
            String[] bids = new String[items.size()];
            for (int i = 0; i < items.size(); i++) {
                RecommendItem item = items.get(i);
                bids[i] = item.getItem_id();
                itemCache.put(item.getItem_id(), item);
            }
            BookBatchLoader loader = new BookBatchLoader();
            // Results are delivered only when the loader answers; with a null callback the lookup
            // still runs but its books are dropped.
            loader.queryBooks2(bids, books -> {
                if (callback != null) {
                    List<Detail> tmp = new ArrayList<>();
                    for (Detail item : books) {
                        // 过滤掉 历史 推荐的
                        if (seenBookIds.contains(item.id)) {
                            continue;
                        }
                        seenBookIds.add(item.id);
                        tmp.add(item);
                    }
                    callback.onBookRetrieved(tmp);
                }
            });
        } else {
            // With no items, the callback gets an empty list right away and no book lookup runs.
            callback.onBookRetrieved(new ArrayList<>());
        }

    }


}
