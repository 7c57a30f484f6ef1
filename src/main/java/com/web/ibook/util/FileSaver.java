/*
 * Writes a chapter's text content to the file that ChapterCache.getChapterFile returns for the
 * given book and chapter ids. It is reached through a lazily created process-wide instance. I/O
 * errors are printed and swallowed, so callers get no signal that a write failed.
 */
package com.web.ibook.util;

import android.util.Log;

import com.web.ibook.login.ChapterCache;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class FileSaver {
    /**
     * Marked volatile so the double-checked locking in getInstance never publishes a partly
     * constructed object to another thread.
     */
    private static volatile FileSaver instance;

    public static FileSaver getInstance() {
        if (instance == null) {
            synchronized (FileSaver.class) {
                if (instance == null) {
                    instance = new FileSaver();
                }
            }
        }
        return instance;
    }

    public void writeText(String bookId, String chapterId, String content) {
        File file = ChapterCache.getChapterFile(bookId, chapterId);
        Log.i("SampleFile", "save file:" + file.getAbsolutePath());
        BufferedWriter bufferedWriter = null;
        try {
            // FileWriter without the append flag truncates the file, so each call replaces any
            // earlier content for that chapter.
            bufferedWriter = new BufferedWriter(new FileWriter(file));
            bufferedWriter.write(content);
            bufferedWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on failure. bufferedWriter is still null if opening the file
            // threw, and closeQuietly ignores null.
            FileUtils.closeQuietly(bufferedWriter);
        }
    }
}
