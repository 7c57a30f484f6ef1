/*
 * Copies the server's data folder to a temporary directory and appends extra category and book
 * rows. It then starts one BookServer per test class on that copy. Before each test it points the
 * hosts and HttpManager at the server and empties the app's static category and search-history
 * lists, which would otherwise carry over between tests. idleUntil lets subclasses wait for
 * replies that arrive off the main thread.
 */
package com.web.ibook.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.web.ibook.constant.AppConstants;
import com.web.ibook.model.HttpManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import bookserver.BookServer;

/**
 * The book server stand-in, started in-process for the screens' tests on a copy of its data
 * folder with six more female categories and twelve more finished female books (for the tag
 * limit and for paging), and the app's hosts pointed at it.
 */
public abstract class ScreenServer {
    /**
     * Set in startServer and stopped in stopServer; shared by every test of the subclass.
     */
    static BookServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        Path data = Files.createTempDirectory("screens-data");
        try (Stream<Path> files = Files.walk(Paths.get("stubs/bookserver/data"))) {
            // Files.walk visits each directory before its contents, so createDirectories runs
            // before any file is copied into that directory. relativize keeps the folder layout
            // under the new root.
            for (Path f : (Iterable<Path>) files::iterator) {
                Path to = data.resolve(Paths.get("stubs/bookserver/data").relativize(f).toString());
                if (Files.isDirectory(f)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(f, to);
                }
            }
        }
        StringBuilder categories = new StringBuilder();
        // Appends categories c13 to c18, tab-separated rows like "c13", "1", "Topic 3".
        for (int i = 3; i <= 8; i++) {
            categories.append("c1").append(i).append("\t1\tTopic ").append(i).append('\n');
        }
        StringBuilder books = new StringBuilder();
        // Adds books b111 to b122, each in category c11 with the number 100 + i (111 to 122). Each
        // gets a one-chapter text file in the copied chapters folder.
        for (int i = 11; i <= 22; i++) {
            books.append("b1").append(i).append("\t1\tc11\t1\t").append(100 + i).append("\tFinished Tale ").append(i)
                    .append("\tAn Author\tA short tale.\ttale\n");
            Files.write(data.resolve("chapters/b1" + i + ".txt"), "## One\nA short tale.\n".getBytes(StandardCharsets.UTF_8));
        }
        // APPEND needs existing files; the copy above supplies them, so the new rows follow the
        // original ones.
        Files.write(data.resolve("categories.tsv"), categories.toString().getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
        Files.write(data.resolve("books.tsv"), books.toString().getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
        // Port 0 lets the server take a free port, which server.port() reports.
        server = BookServer.start(0, data);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointTheAppAtTheServer() {
        AppConstants.apiHost = "http://127.0.0.1:" + server.port() + "/";
        AppConstants.staticHost = AppConstants.apiHost;
        AppConstants.imageHost = AppConstants.apiHost + "images/";
        HttpManager.getInstance().setBaseUrl(AppConstants.apiHost);
        // These static lists and the loaded flag survive between tests in one process. Clearing
        // them makes each screen load its categories again from this server.
        AppConstants.classifyList.clear();
        AppConstants.classifyListCache.clear();
        AppConstants.classifyLoaded = false;
        AppConstants.searchHistoryList.clear();
    }

    /** Runs the main looper until the condition holds (replies arrive on a network thread). */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Runs at most 500 rounds of a drain and a 10 ms sleep, about five seconds. The final
        // assert fails the test if the condition never held.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
