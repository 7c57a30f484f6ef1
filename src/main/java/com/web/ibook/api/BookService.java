/*
 * Declares the book server's endpoints for Retrofit: each method returns an RxJava Observable that
 * sends its request on subscription, filling path and query parameters from the arguments. Most
 * responses convert into entity classes; bookContent returns the raw ResponseBody, so its caller
 * reads and parses the chapter itself.
 */
package com.web.ibook.api;

import com.web.ibook.entity.BookBatchDetailList;
import com.web.ibook.entity.BookCityEntity;
import com.web.ibook.entity.BookClassify;
import com.web.ibook.entity.BookDetailEntity;
import com.web.ibook.entity.BookLatest;
import com.web.ibook.entity.BookList;
import com.web.ibook.entity.BookShelfEntity;
import com.web.ibook.entity.HotWord;
import com.web.ibook.entity.IBookChaptersEntity;
import com.web.ibook.entity.SpecialEntity;
import com.web.ibook.entity.TsEntity;
import com.web.ibook.entity.UnlockBean;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The book server's API. Chapter text (bookContent) is served by the static host, everything else
 * by the API host.
 */
public interface BookService {

    /**
     * Body of queryBooks: the converter serialises its one field, bookIds, so several books come
     * back from one request.
     */
    class BatchDetailRequest {
        public String[] bookIds;
    }

    /**
     * Both ids go into the path as given, URL-encoded by Retrofit.
     */
    @GET("v1/book/{bookId}/chapter/{chapterId}")
    Observable<ResponseBody> bookContent(@Path("bookId") String bookId, @Path("chapterId") String chapterId);

    @GET("v1/ts")
    Observable<TsEntity> getNetTs();

    @GET("v1/book/latest")
    Observable<BookLatest> latestlist(@Query("ids") String ids);

    @POST("v1/book/batch")
    Observable<BookBatchDetailList> queryBooks(@Body BatchDetailRequest request);

    /**
     * No path of its own: Retrofit resolves the passed URL against the base URL, and an absolute
     * one replaces it.
     */
    @GET
    Observable<BookCityEntity> getBookCityInfo(@Url String url);

    @GET("v1/special/{id}")
    Observable<SpecialEntity> specailInfo(@Path("id") String specialId);

    @GET("v1/category")
    Observable<BookClassify> bookClassify();

    @GET("v1/book/{bookId}")
    Observable<BookDetailEntity> bookInfo(@Path("bookId") String bookId);

    @GET("v1/hotword")
    Observable<HotWord> getHotWord();

    /**
     * Retrofit URL-encodes the keyword into the query and leaves the parameter out when it is
     * null.
     */
    @GET("v1/search")
    Observable<BookList> searchBooks(@Query("keyword") String keyword);

    @GET("v1/search/recommend")
    Observable<BookList> searchrecommend();

    @GET("v1/book/{bookId}/chapters")
    Observable<IBookChaptersEntity> bookChapters(@Path("bookId") String bookId);

    @GET("v1/finished")
    Observable<BookList> bookfinishedmorelist(@Query("gender") String gender, @Query("page") String page);

    @GET("v1/rank")
    Observable<BookList> bookrankinglist(@Query("gender") String gender);

    /** status: 0 all, 1 finished, 2 still running. */
    @GET("v1/books")
    Observable<BookList> booklistbytype(@Query("category") String categoryId, @Query("status") int status);

    /**
     * Same endpoint as booklistbytype but sends no status parameter.
     */
    @GET("v1/books")
    Observable<BookList> booklist(@Query("category") String categoryId);

    @GET("v1/shelf")
    Observable<BookShelfEntity> getBookShelfInfo(@Query("gender") String gender);

    @GET("v1/unlock_config")
    Observable<UnlockBean> unlockConfig();
}
