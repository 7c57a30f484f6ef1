/*
 * Binds BaseBookCityFragment's word-count format string from resources; no views are bound, so
 * unbind has nothing to clear.
 */
package com.web.ibook.ui.fragment;

import android.content.Context;
import android.view.View;

import butterknife.Unbinder;

import com.novel.hongdou.free.R;

public class BaseBookCityFragment_ViewBinding implements Unbinder {
	@Deprecated
	public BaseBookCityFragment_ViewBinding(BaseBookCityFragment target, View source) {
		// The view is used only for its context.
		this(target, source.getContext());
	}

	public BaseBookCityFragment_ViewBinding(BaseBookCityFragment target, Context context) {
		target.wordCount = context.getResources().getString(R.string.word_count_format);
	}

	@Override
	public void unbind() {
	}
}
