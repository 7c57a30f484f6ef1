/*
 * Declares a final class with no members.
 */
package com.web.ibook.widget.page;

public final class PageUtils {
}
