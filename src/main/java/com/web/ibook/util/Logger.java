/*
 * Wraps android.util.Log with output gated entirely by AppConstants.testMode; when it is false,
 * nothing is logged. Each message is prefixed with "Class.method : line ---> ", taken from the
 * stack frame of whoever called the public logging method. Tags longer than 23 characters are cut.
 * The tag passed in is used when debugEnabled is true, otherwise one derived from the caller's
 * class. Because both checks read testMode, any message that is actually logged uses the given
 * tag.
 */
package com.web.ibook.util;

import android.annotation.SuppressLint;
import android.util.Log;

import com.web.ibook.constant.AppConstants;

import java.util.Locale;

public class Logger {
	public static final boolean enabled = AppConstants.testMode;
	private static final boolean debugEnabled = AppConstants.testMode;

	/**
	 * Ignores tag and level; only testMode decides.
	 */
	private static boolean isLoggable(String tag, int level) {
		return AppConstants.testMode;
	}

	/**
	 * Add a debug message.
	 */
	public static void debug(String tag, String message) {
		tag = truncateTag(tag);
		if (isLoggable(tag, Log.DEBUG)) {
			Log.d(isDebugEnabled() ? tag : getCallerTag(), buildCallerPrefix() + message);
		}
	}

	/**
	 * Add a verbose message.
	 */
	public static void verbose(String tag, String message) {
		tag = truncateTag(tag);
		if (isLoggable(tag, Log.VERBOSE)) {
			Log.v(isDebugEnabled() ? tag : getCallerTag(), buildCallerPrefix() + message);
		}
	}


	/**
	 * Add a info message.
	 */
	public static void info(String tag, String message) {
		tag = truncateTag(tag);
		if (isLoggable(tag, Log.INFO)) {
			Log.i(isDebugEnabled() ? tag : getCallerTag(), buildCallerPrefix() + message);
		}
	}

	/**
	 * Add a error message.
	 */
	public static void error(String tag, String msg) {
		tag = truncateTag(tag);
		if (isLoggable(tag, Log.ERROR)) {
			Log.e(isDebugEnabled() ? tag : getCallerTag(), buildCallerPrefix() + msg);
		}
	}

	/**
	 * 23 characters is the tag length older Android versions enforce for log tags.
	 */
	private static String truncateTag(String tag) {
		if (tag != null) {
			if (tag.length() > 23) {
				tag = tag.substring(0, 23);
			}
		}
		return tag;
	}

	private static boolean isDebugEnabled() {
		return debugEnabled;
	}

	@SuppressLint("DefaultLocale")
	private static String buildCallerPrefix() {
		// Index 4 depends on exact call depth. Above it sit the stack-fetch frames, this method
		// and the public logging method, so this must be called directly from debug, verbose, info
		// or error.
		StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
		String prefix = null;
		if (stacks == null || stacks.length < 4) {
			return null;
		}
		StackTraceElement stack = stacks[4];
		String funcName = stack.getMethodName();
		int lineNo = stack.getLineNumber();
		// getOuterCallerTag is one call deeper than this method, so its index 5 points at the same
		// caller frame as index 4 here.
		prefix = String.format("%s.%s : %d ---> ", getOuterCallerTag(), funcName, lineNo, Locale.CHINESE);
		return prefix;
	}

	private static String getCallerTag() {
		StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
		if (stacks == null || stacks.length < 4) {
			return null;
		}
		// Called directly from a public logging method, so index 4 is that method's caller.
		StackTraceElement stack = stacks[4];
		String fullClass = stack.getClassName();
		if (fullClass == null) {
			return null;
		}
		int start = fullClass.lastIndexOf(".");
		if (start != -1) {
			// Strips the package and then any inner-class suffix. For example,
			// "com.web.ibook.ReaderActivity$1" becomes "ReaderActivity".
			fullClass = fullClass.substring(start + 1);
		}
		start = fullClass.indexOf('$');
		if (start != -1) {
			fullClass = fullClass.substring(0, start);
		}
		return fullClass;
	}

	private static String getOuterCallerTag() {
		StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
		if (stacks == null || stacks.length < 4) {
			return null;
		}
		// Index 5 because this runs one frame deeper, inside buildCallerPrefix.
		StackTraceElement stack = stacks[5];
		String fullClass = stack.getClassName();
		if (fullClass == null) {
			return null;
		}
		int start = fullClass.lastIndexOf(".");
		if (start != -1) {
			fullClass = fullClass.substring(start + 1);
		}
		start = fullClass.indexOf('$');
		if (start != -1) {
			fullClass = fullClass.substring(0, start);
		}
		return fullClass;
	}
}
