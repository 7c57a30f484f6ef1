/*
 * Shows a list of Book objects as cards. onCreateViewHolder inflates the card layout and
 * ButterKnife binds its views into BookCityViewHolder. onBindViewHolder fills in author and
 * category, intro, follower count, title, retention percent and cover for the book at that
 * position. A tap on the card root passes that book to the optional OnBookClickListener, and a
 * null list counts as empty.
 */
package com.web.ibook.ui.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.novel.hongdou.free.R;
import com.web.ibook.util.NumberUtils;
import com.web.ibook.entity.Book;

import java.util.List;

public class BookCityAdapter extends RecyclerView.Adapter<BookCityAdapter.BookCityViewHolder> {

    private List<Book> books;
    private Context context;
    private OnBookClickListener bookClickListener;

    public BookCityAdapter(Context context, List<Book> books) {
        this.context = context;
        this.books = books;
    }

    public void setOnBookClickListener(OnBookClickListener bookClickListener) {
        this.bookClickListener = bookClickListener;
    }

    class BookCityViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_bookCity_root_layout) CardView RootLayout;
        @BindView(R.id.item_bookCity_portrait_imageView) ImageView portraitImageView;
        @BindView(R.id.item_bookCity_title_textView) TextView titleTextView;
        @BindView(R.id.item_bookCity_author_textView) TextView authorTextView;
        @BindView(R.id.item_bookCity_brief_TextView) TextView briefTextView;
        @BindView(R.id.item_bookCity_count_textView) TextView countTextView;
        @BindView(R.id.item_bookCity_retention_textView) TextView retentionTextView;

        public BookCityViewHolder(View view) {
            super(view);
            // Fills the annotated fields from the inflated row view.
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public BookCityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_book_city_layout, parent, false);
        return new BookCityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BookCityViewHolder holder, int position) {
        final Book book = books.get(position);

        String agg;
        // For an integral count the first test divides without a cast, so it passes only at 10000
        // and above. For example, 25000 gives 2, so 2.5 goes to formatOneDecimal and 万 is
        // appended, while 9999 is shown as "9999".
        if ((book.getLatelyFollower() / 10000) > 0){
            agg = NumberUtils.formatOneDecimal(((double) book.getLatelyFollower() / 10000)) + "万";
        } else {
            agg = book.getLatelyFollower() + "";
        }

        holder.authorTextView.setText(book.getAuthor() + "  |  " + book.getMajorCate());
        holder.briefTextView.setText(book.getLongIntro());
        holder.countTextView.setText(agg);
        holder.titleTextView.setText(book.getTitle());
        holder.retentionTextView.setText(book.getRetentionRatio() + "%");
        // The placeholder image shows until the cover loads.
        com.bumptech.glide.Glide.with(context).load(book.getCover()).apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.mipmap.ic_book_loading)).into(holder.portraitImageView);

        holder.RootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after binding still gets taps; the
                // book is the one captured when the row was bound.
                if (bookClickListener != null){
                    bookClickListener.onBookClick(book);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return books == null ? 0: books.size();
    }

    public interface OnBookClickListener{
        void onBookClick(Book book);
    }
}
