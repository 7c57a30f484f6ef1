/*
 * Binds BookShelfFragment's four views and its title array and tab colours, and clears the views
 * on unbind. The constructor fills the fields before initView reads them.
 */
package com.web.ibook.ui.fragment;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.novel.hongdou.free.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class BookShelfFragment_ViewBinding implements Unbinder {
	private BookShelfFragment target;

	public BookShelfFragment_ViewBinding(BookShelfFragment target, View source) {
		this.target = target;

		// Each lookup throws if the id is missing from the layout or the view is not of the
		// expected type, naming the field in the message.
		target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", ImageView.class);
		target.mTask = Utils.findRequiredViewAsType(source, R.id.sign, "field 'mTask'", ImageView.class);
		target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.book_shelf_MagicIndicator, "field 'magicIndicator'", MagicIndicator.class);
		target.viewPager = Utils.findRequiredViewAsType(source, R.id.bookShelf, "field 'viewPager'", ViewPager.class);

		Context context = source.getContext();
		// Resource values are read once here from the view's context and are not reloaded later.
		target.bookShelfTitle = context.getResources().getStringArray(R.array.book_shelf_title);
		target.indicator_title_select_color = ContextCompat.getColor(context, R.color.indicator_title_select_color);
		target.indicator_title_unselect_color = ContextCompat.getColor(context, R.color.indicator_title_unselect_color);
	}

	@Override
	public void unbind() {
		BookShelfFragment target = this.target;
		// A second unbind throws because target is cleared on the first call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Only the view fields are cleared; the title array and colour ints stay on the fragment.
		target.search = null;
		target.mTask = null;
		target.magicIndicator = null;
		target.viewPager = null;
	}
}
