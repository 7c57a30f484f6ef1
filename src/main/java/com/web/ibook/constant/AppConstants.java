/*
 * Process-wide settings and shared state, held in public static fields: server hosts, storage
 * paths, preference key names, reader defaults, and in-memory classification and search-history
 * lists. Nothing here synchronizes access. A field that one thread writes and another reads must
 * therefore be set before the reader starts. The two path fields are computed once, when the class
 * first loads, from the public downloads directory and from the directory that
 * FileUtils.getCacheDirectory returns.
 */
package com.web.ibook.constant;

import android.app.Activity;
import android.graphics.Color;
import android.os.Environment;

import com.web.ibook.util.FileUtils;
import com.web.ibook.entity.BookClassify;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class AppConstants {
    public static boolean testMode = false;
    public static String downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator;
    public static String testServerKey = "is_test_server";

    public static String apiHost = "http://api.reader.example";
    public static String imageHost = "https://s.reader.example/images/";
    public static String staticHost = "https://s.reader.example";

    public static Stack<Activity> activityStack;
    /**
     * ChapterCache builds every chapter path as this directory plus bookId, a separator and
     * chapterId. Changing the layout here moves every cached chapter.
     */
    public static String bookCacheDir = FileUtils.getCacheDirectory() + File.separator + "book_cache" + File.separator;
    public static String prefClassifyGetAgainKey = "pref_classify_get_again";
    public static ArrayList<BookClassify.Classify> classifyList = new ArrayList<>();
    public static ArrayList<BookClassify.Classify> classifyListCache = new ArrayList<>();
    public static boolean classifyLoaded = false;
    public static List<String> searchHistoryList = new ArrayList<>();
    public static String searchHistoryKey = "searchHistory";
    public static String hotTagKey = "hottag";
    /**
     * Seven colors parsed once at class load, so valid indices run from 0 to 6. Any caller that
     * stores an index into this array depends on the order of the entries.
     */
    public static final int[] themeColors = new int[]{
            Color.parseColor("#F5F0E6"),
            Color.parseColor("#E8DCC0"),
            Color.parseColor("#CCE8CF"),
            Color.parseColor("#DCE8F5"),
            Color.parseColor("#F5DCE4"),
            Color.parseColor("#E0E0E0"),
            Color.parseColor("#3A3A3A"),
    };
    public static int brightnessLimit = 80;
    /**
     * Produces an eight-digit year, month and day string with no separators. This single instance
     * is shared, and SimpleDateFormat keeps internal state, so calls from different threads must
     * not overlap.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
    public static String updateDialogShownKey = "updateDialogHasShow";
    public static int textSizeDefault = 12;
    public static int readOffset = 0;
    public static int statusBarHeight = 0;
    public static int brightnessMax = 100;
    public static int pageMarginDefault = 10;
    public static int lineSpacingDefault = 20;
    public static int scrollOffset = 0;
    public static String subscriptionKey = "is_Subscription";
    public static String loginTokenKey = "LOGIN_TOKEN";
    public static String userInfoKey = "userinfo";
    public static String bookIdKey = "book_id";
}
