/*
 * Wires a BookCityViewHolder's fields to the views in its row layout and clears them again. The
 * constructor looks up each view by id and expected type in the source view and stores it on the
 * target. unbind drops the target reference and nulls every field, and it may be called only once.
 */
package com.web.ibook.ui.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.novel.hongdou.free.R;

public class BookCityAdapter$BookCityViewHolder_ViewBinding implements Unbinder {
  private BookCityAdapter.BookCityViewHolder target;

  public BookCityAdapter$BookCityViewHolder_ViewBinding(BookCityAdapter.BookCityViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that message.
    target.RootLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.item_bookCity_root_layout, "field 'RootLayout'", CardView.class);
    target.portraitImageView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.item_bookCity_portrait_imageView, "field 'portraitImageView'", ImageView.class);
    target.titleTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.item_bookCity_title_textView, "field 'titleTextView'", TextView.class);
    target.authorTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.item_bookCity_author_textView, "field 'authorTextView'", TextView.class);
    target.briefTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.item_bookCity_brief_TextView, "field 'briefTextView'", TextView.class);
    target.countTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.item_bookCity_count_textView, "field 'countTextView'", TextView.class);
    target.retentionTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.item_bookCity_retention_textView, "field 'retentionTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    BookCityAdapter.BookCityViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.RootLayout = null;
    target.portraitImageView = null;
    target.titleTextView = null;
    target.authorTextView = null;
    target.briefTextView = null;
    target.countTextView = null;
    target.retentionTextView = null;
  }
}
