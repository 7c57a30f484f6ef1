/*
 * Fills BookDetailActivity's view fields and its author and word_count strings from a root view,
 * and sends clicks on the open-book and join-shelf views to onViewClicked. Each field uses a
 * required lookup, which throws when the id is missing or the view has another type. The two
 * clickable views are kept so unbind can detach their listeners after nulling every field. unbind
 * may run once; it nulls target first, so a second call throws.
 */
package com.web.ibook.ui.activity;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.novel.hongdou.free.R;
import com.web.ibook.widget.ExpandableTextView;
import com.web.ibook.widget.LanguageTextView;

public class BookDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are gone.
   */
  private BookDetailActivity target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View openBookView;

  private View bookShelfView;

  public BookDetailActivity_ViewBinding(final BookDetailActivity target, View source) {
    this.target = target;

    // Reused for each view that also gets a click listener.
    View view;
    target.coverImageView = Utils.findRequiredViewAsType(source, R.id.BookDetail_cover_imageView, "field 'coverImageView'", ImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.BookDetail_bookName_textView, "field 'nameTextView'", LanguageTextView.class);
    target.authorTextView = Utils.findRequiredViewAsType(source, R.id.BookDetail_author_textView, "field 'authorTextView'", LanguageTextView.class);
    target.countTextView = Utils.findRequiredViewAsType(source, R.id.BookDetail_bookCount_textView, "field 'countTextView'", LanguageTextView.class);
    target.tagLayout = Utils.findRequiredViewAsType(source, R.id.BookDetail_tag_layout, "field 'tagLayout'", LinearLayout.class);
    target.aboutTextView = Utils.findRequiredViewAsType(source, R.id.BookDetail_about_textView, "field 'aboutTextView'", ExpandableTextView.class);
    target.joinBookShelfTextView = Utils.findRequiredViewAsType(source, R.id.BookDetail_join_bookShelf_textView, "field 'joinBookShelfTextView'", LanguageTextView.class);
    // The lookup message names both the field and the method, so a missing view shows what needed
    // it.
    view = Utils.findRequiredView(source, R.id.BookDetail_openBook_textView, "field 'openBookTextView' and method 'onViewClicked'");
    target.openBookTextView = Utils.castView(view, R.id.BookDetail_openBook_textView, "field 'openBookTextView'", LanguageTextView.class);
    openBookView = view;
    // The debouncing listener ignores clicks until the main thread runs its re-enable step, so a
    // fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lastChapterTextView = Utils.findRequiredViewAsType(source, R.id.book_detail_last_chapter_textView, "field 'lastChapterTextView'", LanguageTextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.BookDetail_RecyclerView, "field 'recyclerView'", RecyclerView.class);
    // Same pattern as the open-book view: look up, cast, keep the view, then route clicks to
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.BookDetail_join_bookShelf_layout, "field 'bookShelfLayout' and method 'onViewClicked'");
    target.bookShelfLayout = Utils.castView(view, R.id.BookDetail_join_bookShelf_layout, "field 'bookShelfLayout'", LinearLayout.class);
    bookShelfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.headImageView = Utils.findRequiredViewAsType(source, R.id.BookDetail_head_imageView, "field 'headImageView'", ImageView.class);
    target.errorRootLayout = Utils.findRequiredViewAsType(source, R.id.rl_net_error_view, "field 'errorRootLayout'", RelativeLayout.class);
    target.copyRight = Utils.findRequiredViewAsType(source, R.id.book_detail_copyRight, "field 'copyRight'", LanguageTextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.mBackhome = Utils.findRequiredViewAsType(source, R.id.back_home, "field 'mBackhome'", ImageView.class);
    target.memoriesChapterLayout = Utils.findRequiredViewAsType(source, R.id.BookDetail_memories_chapter_layout, "field 'memoriesChapterLayout'", RelativeLayout.class);
    target.BookDetailScrollView = Utils.findRequiredViewAsType(source, R.id.BookDetail_ScrollView, "field 'BookDetailScrollView'", ScrollView.class);
    target.parentView = Utils.findRequiredViewAsType(source, R.id.parent_view, "field 'parentView'", RelativeLayout.class);
    target.detailAdAction = Utils.findRequiredViewAsType(source, R.id.detail_ad_action, "field 'detailAdAction'", FrameLayout.class);
    target.loadingRootLayout = Utils.findRequiredViewAsType(source, R.id.loading_root_layout, "field 'loadingRootLayout'", FrameLayout.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
    target.bookBorder = Utils.findRequiredViewAsType(source, R.id.book_border, "field 'bookBorder'", LinearLayout.class);
    target.bookShelfEmpty = Utils.findRequiredViewAsType(source, R.id.book_shelf_empty, "field 'bookShelfEmpty'", LinearLayout.class);
    target.bookShelfTvEmpty = Utils.findRequiredViewAsType(source, R.id.book_shelf_tv_empty, "field 'bookShelfTvEmpty'", TextView.class);
    target.recommendRefreshText = Utils.findRequiredViewAsType(source, R.id.book_detail_refresh_recommend_text, "field 'recommendRefreshText'", TextView.class);

    // Strings come from the source view's resources, giving the same values that @BindString
    // declares.
    Resources res = source.getContext().getResources();
    target.author = res.getString(R.string.author);
    target.wordCount = res.getString(R.string.word_count);
  }

  @Override
  public void unbind() {
    BookDetailActivity target = this.target;
    // Guards against a second unbind after target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coverImageView = null;
    target.nameTextView = null;
    target.authorTextView = null;
    target.countTextView = null;
    target.tagLayout = null;
    target.aboutTextView = null;
    target.joinBookShelfTextView = null;
    target.openBookTextView = null;
    target.lastChapterTextView = null;
    target.recyclerView = null;
    target.bookShelfLayout = null;
    target.headImageView = null;
    target.errorRootLayout = null;
    target.copyRight = null;
    target.back = null;
    target.mBackhome = null;
    target.memoriesChapterLayout = null;
    target.BookDetailScrollView = null;
    target.parentView = null;
    target.detailAdAction = null;
    target.loadingRootLayout = null;
    target.share = null;
    target.bookBorder = null;
    target.bookShelfEmpty = null;
    target.bookShelfTvEmpty = null;
    target.recommendRefreshText = null;

    // Listeners are detached so the views no longer hold a reference back to the screen.
    openBookView.setOnClickListener(null);
    openBookView = null;
    bookShelfView.setOnClickListener(null);
    bookShelfView = null;
  }
}
