/*
 * Decompresses gzip byte arrays and checks whether an okhttp header set declares gzip encoding.
 * Decompression errors are reported on standard output instead of being thrown.
 */
package com.web.ibook.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public class GzipUtils {

    /**
     * Null or empty input returns null. Corrupt or truncated gzip data returns only the bytes
     * decoded before the IOException, possibly an empty array, and never null.
     */
    public static byte[] decompress(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(data);
        try (GZIPInputStream gzip = new GZIPInputStream(in)) {
            byte[] buffer = new byte[256];
            int n;
            // Copies in 256-byte chunks until read returns -1 at the end of the stream.
            while ((n = gzip.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            System.out.println("gzip uncompress error.");
        }
        return out.toByteArray();
    }

    public static boolean isGzipEncoded(okhttp3.Headers headers) {
        boolean flag = false;
        // True when a key matching Accept-Encoding or Content-Encoding, ignoring case, has
        // headers.get(key) containing gzip.
        for (String key : headers.names()) {
            // Headers.get returns the last value for a name, so only that value is checked for
            // repeated headers.
            if ((key.equalsIgnoreCase("Accept-Encoding") && headers.get(key).contains("gzip")) || (key
                    .equalsIgnoreCase("Content-Encoding") && headers
                    .get(key).contains("gzip"))) {
                flag = true;
                break;
            }
        }
        return flag;
    }
}
