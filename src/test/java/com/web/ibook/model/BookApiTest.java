/*
 * Runs the app's HTTP and recommendation code against an in-process BookServer, started once for
 * the class on port 0. Some requests go through HttpManager's services and block with
 * blockingFirst. Others go through RxSchedulers and deliver on the main looper, which
 * idleMainUntil drains while polling for the result. The tests cover decoded chapter text, search,
 * a 404 error, a whole read with caching and a reading record, ad-free day arithmetic against the
 * server clock, and recommendation scenes and reports.
 */
package com.web.ibook.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.web.ibook.api.BookService;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.config.AdFreeManager;
import com.web.ibook.constant.AppConstants;
import com.web.ibook.db.dao.BookRecordManager;
import com.web.ibook.db.dao.ParadigmSceneManager;
import com.web.ibook.db.entity.Book2;
import com.web.ibook.db.entity.BookRecordBean;
import com.web.ibook.entity.BookBatchDetailList;
import com.web.ibook.entity.BookDetailEntity;
import com.web.ibook.entity.BookList;
import com.web.ibook.entity.IBookChaptersEntity;
import com.web.ibook.login.ChapterCache;
import com.web.ibook.login.UnlockConfig;
import com.web.ibook.recommend.RecommendConfig;
import com.web.ibook.recommend.RecommendManager;
import com.web.ibook.util.CommonUtils;
import com.web.ibook.util.FileSaver;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import bookserver.BookServer;
import okhttp3.ResponseBody;

/**
 * The HTTP layer through HttpManager against the book server stand-in, started in-process on a free
 * port of 127.0.0.1 that the host settings point at.
 */
@RunWith(RobolectricTestRunner.class)
public class BookApiTest {
    private static BookServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 asks the system for any free port, and server.port() reports the one chosen.
        server = BookServer.start(0);
    }

    @Before
    public void pointTheAppAtTheServer() {
        // AppConstants holds these hosts in static fields, so they are set again before every
        // test. All three point at the one server, with images under images/.
        AppConstants.apiHost = "http://127.0.0.1:" + server.port() + "/";
        AppConstants.staticHost = AppConstants.apiHost;
        AppConstants.imageHost = AppConstants.apiHost + "images/";
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static BookService books() {
        // The base URL is set before each service is created, so the service uses the current
        // apiHost.
        HttpManager.getInstance().setBaseUrl(AppConstants.apiHost);
        return HttpManager.getInstance().createService(BookService.class);
    }

    /** What ReadActivity does with a chapter's bytes once the interceptors are through. */
    private static String chapterText(String bookId, String chapterId) throws Exception {
        // The result is cast to ResponseBody, and its bytes are the body as it comes out of
        // HttpManager's interceptors.
        byte[] bytes = ((ResponseBody) HttpManager.getInstance().getBookContent(bookId, chapterId).blockingFirst()).bytes();
        for (int i = 0; i < bytes.length; i++) {
            // Each byte goes through xorByte with its index before the array is decoded as UTF-8.
            bytes[i] = CommonUtils.xorByte(bytes[i], i);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static void idleMainUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of a main-looper drain and a 10 ms sleep, about five seconds, for
        // results coming from background threads. The final assertion fails if the condition never
        // holds.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void aChaptersTextArrivesDecoded() throws Exception {
        String text = chapterText("b101", "b101-2");
        assertTrue(text, text.startsWith("On the ninth night a ship passed with no lights at all."));
    }

    @Test
    public void searchFindsOnlyBooksWhoseNameOrAuthorMatches() {
        List<String> ids = new ArrayList<>();
        for (BookList.BookSummary b : books().searchBooks("lu mei").blockingFirst().getData()) {
            ids.add(b.getId());
        }
        // The test expects "lu mei" to match two books by name or author, in the order b201, b203,
        // and "Clock" to match only b103.
        assertEquals(List.of("b201", "b203"), ids);
        assertEquals("b103", books().searchBooks("Clock").blockingFirst().getData().get(0).getId());
        assertEquals(1, books().searchBooks("Clock").blockingFirst().getData().size());
    }

    @Test
    public void aMissingBookIsAnErrorTheCallerSees() throws Exception {
        AtomicReference<String> failure = new AtomicReference<>();
        // The schedulers transformer moves delivery to the main looper, so the outcome only
        // arrives while idleMainUntil drains it.
        books().bookInfo("no-such-book")
                .compose(RxSchedulers.getInstance().schedulersTransformer())
                .subscribe(new RxObserver<BookDetailEntity>() {
                    @Override
                    protected void onSuccess(BookDetailEntity entity) {
                        failure.set("success");
                    }

                    @Override
                    protected void onFailure(String errorMsg) {
                        failure.set(errorMsg);
                    }
                });
        idleMainUntil(() -> failure.get() != null);
        // The error message the observer receives must contain the 404 status.
        assertTrue(failure.get(), failure.get().contains("404"));
    }

    @Test
    public void aReaderFetchesABookItsChaptersAndTextAndKeepsAReadingRecord() throws Exception {
        // loadConfig completes asynchronously. The wait ends once the free chapter count from the
        // server, 2, is in place.
        UnlockConfig.getInstance().loadConfig();
        idleMainUntil(() -> UnlockConfig.getInstance().getFreeChapterCount() == 2);

        BookDetailEntity detail = books().bookInfo("b202").blockingFirst();
        assertEquals(0, detail.getCode());
        Book2 book = detail.getData().getCollBookBean();
        assertEquals("The Paper Garden", book.getTitle());

        List<IBookChaptersEntity.DataBean.ChaptersBean> chapters = books().bookChapters(book.getBookId()).blockingFirst().getData().getChapters();
        assertEquals(3, chapters.size());
        IBookChaptersEntity.DataBean.ChaptersBean first = chapters.get(0);
        String text = chapterText(book.getBookId(), first.getId());
        assertTrue(text.contains("paper peony"));
        // The decoded text is written under the book id and chapter name, the same pair that
        // ChapterCache checks.
        FileSaver.getInstance().writeText(book.getBookId(), first.getName(), text);
        assertTrue(ChapterCache.isChapterCached(book.getBookId(), first.getName()));

        BookRecordBean record = new BookRecordBean();
        record.setBookId(book.getBookId());
        record.setBookName(book.getTitle());
        record.setChapterTitle(first.getName());
        record.setUpdateTime(System.currentTimeMillis());
        BookRecordManager.getInstance().saveBookRecord(record);
        assertEquals(first.getName(), BookRecordManager.getInstance().queryBookRecord("b202").getChapterTitle());
    }

    @Test
    public void adFreeDaysAddUpAndTheServerClockEndsAWindowThatRanOut() throws Exception {
        Context app = BaseApplication.getAppContext();
        long serverNow = books().getNetTs().blockingFirst().getData().getTs();
        // Two grants of 1 and 2 days from the same server time add up. The end is serverNow + 3 ×
        // 86,400,000 ms.
        AdFreeManager.get().setFreeDay(1, serverNow);
        AdFreeManager.get().setFreeDay(2, serverNow);
        long end = CommonUtils.getLong2(app, AdFreeManager.FREE_NET_END_TIME, 0L);
        assertEquals(serverNow + 3 * 24L * 60L * 60L * 1000L, end);
        assertTrue(AdFreeManager.get().checkLocalIsFree());

        // The stored end is set one second before server time, so checkNetIsFree sees a window
        // that has run out. The wait watches for FREE_END_TIME becoming 0, after which local
        // checks report not free.
        CommonUtils.saveLong(app, AdFreeManager.FREE_NET_END_TIME, serverNow - 1000L);
        AdFreeManager.get().checkNetIsFree();
        idleMainUntil(() -> CommonUtils.getLong2(app, AdFreeManager.FREE_END_TIME, -1L) == 0L);
        assertFalse(AdFreeManager.get().checkLocalIsFree());
    }

    @Test
    public void recommendationsComeAsBookDetailsAndShowsAreReported() throws Exception {
        RecommendManager manager = RecommendManager.create(new RecommendConfig.DefaultConfig());
        AtomicReference<List<BookBatchDetailList.Detail>> got = new AtomicReference<>();
        manager.loadRecommendations(got::set);
        idleMainUntil(() -> got.get() != null);
        assertFalse(got.get().isEmpty());
        String id = got.get().get(0).id;
        // The manager keeps each item's context, and for the default config it starts with
        // scene=13333.
        assertTrue(manager.getRecommendItem(id).getContext().startsWith("scene=13333"));

        // The server counts reported actions. The report must raise that count by exactly one.
        int before = server.reportedActions();
        manager.reportAction(id, "show", manager.getRecommendItem(id).getContext());
        idleMainUntil(() -> server.reportedActions() == before + 1);
    }

    @Test
    public void theFirstPageOfAScenesRecommendationsComesFromItsStoreForTenMinutes() throws Exception {
        // Stores one item for scene path 13331 with its own context. The male config's first page
        // is expected to be served from this store.
        ParadigmSceneManager.getInstance().saveParadigmScene("[{\"item_id\":\"b103\",\"context\":\"stored\"}]", "13331", 0);
        RecommendManager manager = RecommendManager.create(new RecommendConfig.MaleConfig());
        // reset returns the manager to its first page, so the next load reads the stored scene.
        manager.reset();
        AtomicReference<List<BookBatchDetailList.Detail>> got = new AtomicReference<>();
        manager.loadRecommendations(got::set);
        idleMainUntil(() -> got.get() != null);
        // The single stored item comes back as a full book detail. Its context is "stored", taken
        // from the saved JSON.
        assertEquals(1, got.get().size());
        assertEquals("The Clockmaker's Debt", got.get().get(0).name);
        assertEquals("stored", manager.getRecommendItem("b103").getContext());
    }
}
