package com.web.ibook.util;

/**
 * The text encodings FileUtils tells local book files apart by.
 */
public enum TextEncoding {
    UTF8, GBK
}
