/*
 * Shows a dialog of rule text that can be scrolled and is closed by tapping the rule_View element.
 * It is sized from the screen width. The text comes from an optional string resource and otherwise
 * stays as the layout sets it.
 */
package com.web.ibook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.novel.hongdou.free.R;

public class RuleDialog extends Dialog {

    private Context context;
    @BindView(R.id.rule_View)
    TextView ruleView;
    @BindView(R.id.rule_content)
    TextView ruleContent;

    /**
     * -1 means no resource was given, so onCreate leaves the layout's own text in place.
     */
    private int contentResId=-1;

    public RuleDialog(Context context) {
        this(context, -1);
        this.context = context;
    }
    public RuleDialog(Context context, int contentResId) {
        super(context, R.style.CommonDialog);
        this.context = context;
        this.contentResId=contentResId;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rule_layout);
        ButterKnife.bind(this);
        ruleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RuleDialog.this.dismiss();
            }
        });
        setupWindow();
        // Because the window height is fixed, long rule text scrolls inside the text view.
        ruleContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        if(contentResId>-1){
            ruleContent.setText(contentResId);
        }
    }

    private void setupWindow() {
        Window dialogWindow = this.getWindow();
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The width is 90% of the screen width, and the height is 1.3 times that width; a 1080 px
        // screen gives 972 by 1263 px.
        double width = metrics.widthPixels * 0.9;
        lp.width = (int) width;
        lp.height = (int) (width * 1.3);
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
    }
}
