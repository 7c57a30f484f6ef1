/*
 * Connects WheelActivity's view fields and click handler to views found in a source layout, and
 * clears them again in unbind. Each coin view is kept in a field so unbind can remove the listener
 * set on it. Unbind may run only once, because a second call finds target null and throws.
 */
package com.web.ibook.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.novel.hongdou.free.R;
import com.web.ibook.widget.WheelSurfView;

public class WheelActivity_ViewBinding implements Unbinder {
    private WheelActivity target;

    public WheelActivity_ViewBinding(final WheelActivity target, View source) {
        this.target = target;

        target.rule = Utils.findRequiredViewAsType(source, R.id.rule, "field 'rule'", ImageView.class);
        target.textNum = Utils.findRequiredViewAsType(source, R.id.text_num, "field 'textNum'", TextView.class);
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
        target.wheelSurfView = Utils.findRequiredViewAsType(source, R.id.wheelSurfView, "field 'wheelSurfView'", WheelSurfView.class);
        View view;
        // tvCoin is first fetched as a plain View because the same view also needs the click
        // listener; castView then checks that it is a TextView.
        view = Utils.findRequiredView(source, R.id.coin, "field 'tvCoin' and method 'onViewClicked'");
        target.tvCoin = Utils.castView(view, R.id.coin, "field 'tvCoin'", TextView.class);
        coinView = view;

        // DebouncingOnClickListener drops rapid repeated clicks before they reach onViewClicked.
        coinView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.coin_l, "method 'onViewClicked'");

        coinLView = view;

        coinLView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.coin_icon, "method 'onViewClicked'");

        coinIconView = view;

        coinIconView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

    }

    @Override
    public void unbind() {
        WheelActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so any later unbind call fails the null check
        // above.
        this.target = null;

        target.rule = null;
        target.textNum = null;
        target.back = null;
        target.wheelSurfView = null;
        target.tvCoin = null;

        // Removing the listeners means these views no longer hold callbacks that reach back into
        // the activity.
        coinView.setOnClickListener(null);

        coinView = null;


        coinLView.setOnClickListener(null);

        coinLView = null;


        coinIconView.setOnClickListener(null);

        coinIconView = null;

    }


    private View coinView;
    private View coinLView;
    private View coinIconView;
}
