/*
 * Loads a local UTF-8 text book whose book id is its file path, keeps the whole text in memory,
 * and cuts it into chapters by character offsets. setBookData must run first: it reads the file,
 * splits the chapters, hands the list to the page callback and reloads. loadPageList later slices
 * the stored text by a chapter's start and end and passes that slice to the inherited page
 * builder.
 */
package com.web.ibook.widget.page;

import com.web.ibook.db.entity.Book2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 本地 TXT 书的加载器：书号即文件路径；按“第…章”一类的标题行分章，没有标题行时每 MAX_CHAPTER_LENGTH 字分一章。
 * 章节在全文中的起止（字符）记在 TxtChapter.start/end。
 */
public class SimplePageLoader extends PageController {
    /**
     * Size in chars of each chunk when the text has no title lines: 25000 chars give chunks
     * 0–10000, 10000–20000 and 20000–25000.
     */
    private static final int MAX_CHAPTER_LENGTH = 10000;
    /**
     * Multiline match of a whole line: optional spaces, tabs or ideographic spaces, then 第,
     * numerals, one unit character and at most 30 more characters; group 1 leaves the indentation
     * out.
     */
    private static final Pattern CHAPTER_TITLE = Pattern.compile(
            "(?m)^[ \\t\\u3000]*(第[0-9零一二三四五六七八九十百千两]+[章回节卷集部篇][^\\n]{0,30})$");
    /**
     * Empty until setBookData runs; loadPageList slices this, so chapter offsets hold only for the
     * text read last.
     */
    private String content = "";

    public SimplePageLoader(PageView pageView) {
        super(pageView);
    }

    @Override
    public void setBookData(Book2 bookData) {
        super.setBookData(bookData);
        // A failed read leaves whatever was read, possibly nothing, and splitting still yields at
        // least one chapter.
        content = readFile(new File(bookData.getBookId()));
        chapters = splitChapters(content);
        if (pageCallback != null) {
            pageCallback.onPageListReady(chapters);
        }
        reloadPage();
    }

    private static String readFile(File file) {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
            char[] buf = new char[8192];
            int n;
            while ((n = reader.read(buf)) > 0) {
                sb.append(buf, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    private static List<TxtChapter> splitChapters(String text) {
        List<TxtChapter> list = new ArrayList<>();
        Matcher m = CHAPTER_TITLE.matcher(text);
        List<int[]> heads = new ArrayList<>();
        while (m.find()) {
            heads.add(new int[]{m.start(1), m.end()});
        }
        if (heads.isEmpty()) {
            // The list.isEmpty() test gives an empty text one chapter spanning 0–0; chunk titles
            // are "1", "2" and so on.
            for (int start = 0; start < text.length() || list.isEmpty(); start += MAX_CHAPTER_LENGTH) {
                add(list, String.valueOf(list.size() + 1), start, Math.min(text.length(), start + MAX_CHAPTER_LENGTH));
            }
            return list;
        }
        // Text before the first title becomes an untitled opening chapter, unless it is only
        // whitespace.
        if (text.substring(0, heads.get(0)[0]).trim().length() > 0) {
            add(list, "", 0, heads.get(0)[0]);
        }
        for (int i = 0; i < heads.size(); i++) {
            // A body starts at the end of its title line, newline included, and runs to where the
            // next title starts, so the next title's indentation stays in this chapter.
            int end = i + 1 < heads.size() ? heads.get(i + 1)[0] : text.length();
            add(list, text.substring(heads.get(i)[0], heads.get(i)[1]).trim(), heads.get(i)[1], end);
        }
        return list;
    }

    private static void add(List<TxtChapter> list, String title, int start, int end) {
        TxtChapter chapter = new TxtChapter();
        chapter.title = title;
        // index and chapterId are both the list position, so an opening chapter shifts every later
        // chapter by one.
        chapter.index = list.size();
        chapter.chapterId = String.valueOf(list.size());
        chapter.start = start;
        chapter.end = end;
        chapter.loaded = true;
        list.add(chapter);
    }

    @Override
    protected List<TxtPage> loadPageList(int chapterIndex) {
        TxtChapter chapter = chapters.get(chapterIndex);
        // start and end are char offsets into content, cast to int for substring.
        String text = content.substring((int) chapter.start, (int) chapter.end);
        return loadPages(chapter, new BufferedReader(new StringReader(text)));
    }
}
