/*
 * Connects GoldActivity's annotated view fields to the views in its layout and later disconnects
 * them. The constructor looks up each id under source and assigns the view to the matching field.
 * unbind clears the same five fields and may be called only once.
 */
package com.web.ibook.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.novel.hongdou.free.R;
import com.web.ibook.widget.LanguageTextView;

public class GoldActivity_ViewBinding implements Unbinder {
    private GoldActivity target;

    public GoldActivity_ViewBinding(GoldActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an error naming the field if the id is missing or the
        // view has a different type.
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
        target.goldDetailTextView = Utils.findRequiredViewAsType(source, R.id.mineGold_goldDetail_TextView, "field 'goldDetailTextView'", LanguageTextView.class);
        target.myGoldTextView = Utils.findRequiredViewAsType(source, R.id.mineGold_myGold_textView, "field 'myGoldTextView'", LanguageTextView.class);
        target.goldFreeDayTextView = Utils.findRequiredViewAsType(source, R.id.mineGold_free_day_textView, "field 'goldFreeDayTextView'", LanguageTextView.class);
        target.goldFreeWeekTextView = Utils.findRequiredViewAsType(source, R.id.mineGold_free_week_textView, "field 'goldFreeWeekTextView'", LanguageTextView.class);
    }

    @Override
    public void unbind() {
        GoldActivity target = this.target;
        // A second unbind throws, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.goldDetailTextView = null;
        target.myGoldTextView = null;
        target.goldFreeDayTextView = null;
        target.goldFreeWeekTextView = null;
    }
}
