package com.web.ibook.api;

import com.web.ibook.entity.ParadigmEntity.RecommendItemReq;
import com.web.ibook.entity.ParadigmEntity.ReportActionReq;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The recommendation service: a page of recommended items for a scene (a bare JSON array), and
 * the report of what the user was shown and opened.
 */
public interface XJService {

    @POST("v1/recommend/items")
    Observable<ResponseBody> getRecommendItems(@Query("timestamp") String timestamp, @Query("scene") String sceneId,
                                               @Query("user") String userId, @Body RecommendItemReq request);

    @POST("v1/recommend/report")
    Observable<ResponseBody> reportAction(@Query("source") String sourceId, @Body ReportActionReq request);
}
