/*
 * Shows a book's chapter list in a full-width, focusable popup with a fast-scroll bubble and a tap
 * zone that flips the list between its original and reversed order. The constructor stores the
 * list, height and inflater, then setupViews inflates the layout, binds the views, fills in the
 * chapter count and wires the list adapter to the caller's item listener. Reversing works on the
 * very list the caller passed in, so the caller sees the same reordering. The descending flag
 * tracks which order is currently shown.
 */
package com.web.ibook.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.library.adapter.base.core.BaseListAdapter.ItemListener;
import com.novel.hongdou.free.R;
import com.web.ibook.db.entity.BookChapterBean;
import com.web.ibook.ui.adapter.CategoryAdapter;
import com.web.ibook.widget.recyclerviewfastscroll.FastScroller;
import com.web.ibook.widget.recyclerviewfastscroll.viewprovider.BubbleProvider;

import java.util.Collections;
import java.util.List;

public class CategoryPopupWindow extends PopupWindow {

    private Context context;
    private LayoutInflater inflater;

    private RecyclerView recyclerView;
    private FastScroller fastScroller;

    private AppCompatImageView reverseButton;
    private LinearLayout reverseZone;
    private TextView reverseText;
    private TextView tipText;
    private FrameLayout adContainer;

    /**
     * Shared with the caller and the adapter, and reordered in place by reverseList. It must be
     * non-null when the popup is built, because its size is read for the tip text.
     */
    List<BookChapterBean> items = null;
    private CategoryAdapter adapter;

    /**
     * Height in pixels from which the fast scroller's height is derived in setupViews.
     */
    private int displayHeight;

    /**
     * False while the list is in the order it was passed in; each reverse flips it.
     */
    private boolean descending = false;

    public CategoryPopupWindow(Context context, List<BookChapterBean> items, int displayHeight, ItemListener listener) {
        super(context);
        this.context = context;
        this.items = items;
        this.displayHeight = displayHeight;
        inflater = LayoutInflater.from(context);

        setupViews(listener);
    }

    private void setupViews(ItemListener listener) {
        View contentView = inflater.inflate(R.layout.spiner_select_layout, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);

        // A fully transparent background drawable, so the popup window adds no color of its own
        // behind the layout.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);

        tipText = contentView.findViewById(R.id.category_tip);

        reverseButton = contentView.findViewById(R.id.revers_btn);
        fastScroller = contentView.findViewById(R.id.fastscroll_category);
        recyclerView = contentView.findViewById(R.id.rv_read_category);
        reverseText = contentView.findViewById(R.id.txt_revers);
        reverseZone = contentView.findViewById(R.id.revers_zone);

        reverseZone.setOnClickListener(this::onReverseClicked);

        adContainer = contentView.findViewById(R.id.category_ad_action);

        tipText.setText(context.getString(R.string.total_chapter_count, items.size()));

        fastScroller.setViewProvider(new BubbleProvider());
        // The scroller gets 200 pixels less than the given height; for example, 1800 becomes 1600.
        fastScroller.setDisplayHeight(displayHeight - 200);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CategoryAdapter(items);
        recyclerView.setAdapter(adapter);

        fastScroller.setRecyclerView(recyclerView);

        adapter.setListener(listener);
    }

    private void onReverseClicked(View view) {
        reverseList();
    }

    private void reverseList() {
        // An empty list is left alone, so neither the flag nor the label changes.
        if (items != null && items.size() > 0) {
            if (recyclerView != null) {
                // Reverses the shared list in place and hands the same list back to the adapter;
                // notifyDataSetChanged below then redraws every row.
                Collections.reverse(items);
                adapter.setData(items);
                // Toggled after the reverse so that the flag and the label always describe the
                // list now shown. Two taps restore the original order and label.
                descending = !descending;
                if (descending) {
                    reverseText.setText(R.string.desc);
                } else {
                    reverseText.setText(R.string.order);
                }
                adapter.notifyDataSetChanged();
                reverseZone.invalidate();
            }
        }
    }

    /**
     * True after an odd number of reverses of a non-empty list.
     */
    public boolean isDescending() {
        return descending;
    }
}
