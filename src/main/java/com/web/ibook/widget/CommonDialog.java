/*
 * Centred confirmation dialog with a message, OK and cancel buttons, and a day or night look,
 * created through its Builder. The private constructor inflates the layout and binds the views
 * with ButterKnife straight away, so the Builder can set the text, listener and theme before show.
 * The window size is applied later, in onCreate. Button taps go to the ButtonClickListener and
 * then dismiss the dialog.
 */
package com.web.ibook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.novel.hongdou.free.R;
import com.web.ibook.util.ScreenUtils;

public class CommonDialog extends Dialog {

    @BindView(R.id.common_dialog_content_textView)
    TextView contentTextView;
    @BindView(R.id.common_dialog_cancel)
    TextView cancel;
    @BindView(R.id.common_dialog_ok)
    TextView ok;
    @BindView(R.id.common_dialog_bg_imageView)
    ImageView bgImageView;
    private Context context;
    private ButtonClickListener listener;

    /**
     * The two-argument constructor ignores its theme argument and always uses
     * R.style.CommonDialog. It also stores the context itself.
     */
    private CommonDialog(Context context) {
        this(context, 0);
        this.context = context;
    }

    private CommonDialog(Context context, int themeResId) {
        super(context, R.style.CommonDialog);
        this.context = context;
        initView();
    }

    private void initView() {
        // With a null parent, the layout root's own layout parameters are not applied. The
        // dialog's size comes from initWindow instead.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common_layout, null);
        ButterKnife.bind(this, view);
        cancel.setOnClickListener(v -> onCancelClick(v));
        ok.setOnClickListener(v -> onOkClick(v));
        setContentView(view);
    }

    /**
     * With no listener set, a tap neither notifies anyone nor dismisses, so the dialog stays open;
     * the same holds for OK.
     */
    private void onCancelClick(View v) {
        if (listener != null){
            listener.onCancel();
            dismiss();
        }
    }

    private void onOkClick(View v) {
        if (listener != null){
            listener.onOk();
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
    }

    private void initWindow() {
        Window dialogWindow = getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Width is 85% of the screen width and height is two thirds of that width. For example, a
        // 1080-pixel-wide screen gives 918 by 612 pixels.
        params.width = (int) (0.85 * screenWidth);
        params.height = 6 * params.width/9;
        params.y = (int) ScreenUtils.dipToPx(context,0);
        dialogWindow.setAttributes(params);
        dialogWindow.setGravity(Gravity.CENTER);
    }

    private void setContent(String content) {
        contentTextView.setText(content);
    }

    public void setListener(ButtonClickListener listener) {
        this.listener = listener;
    }

    public interface ButtonClickListener{
        void onCancel();
        void onOk();
    }
    /**
     * The Builder creates the dialog up front, so each setter acts on the already bound views, and
     * show displays that same instance.
     */
    public static class Builder{
        private final CommonDialog dialog;
        public Builder(Context context){
            dialog = new CommonDialog(context);
        }

        public Builder setContent(String content){
            dialog.setContent(content);
            return this;
        }
        public void show(){
            dialog.show();
        }

        public Builder setListener(ButtonClickListener listener) {
            dialog.setListener(listener);
            return this;
        }

        public Builder setTheme(int theme) {
            // Theme 1 selects the night background and text colours, and any other value gives the
            // day look. It writes to the bound views directly, which is possible because binding
            // happens in the constructor.
            if (theme == 1) {
                dialog.bgImageView.setImageResource(R.mipmap.common_dialog_night_bg);
                dialog.contentTextView.setTextColor(android.support.v4.content.ContextCompat.getColor(dialog.context, R.color.common_dialog_text_color_night));
                dialog.ok.setTextColor(android.support.v4.content.ContextCompat.getColor(dialog.context, R.color.common_dialog_text_color_night));
                dialog.cancel.setTextColor(android.support.v4.content.ContextCompat.getColor(dialog.context, R.color.common_dialog_text_color_night));
            } else {
                dialog.bgImageView.setImageResource(R.mipmap.common_dialog_day_bg);
                dialog.contentTextView.setTextColor(android.support.v4.content.ContextCompat.getColor(dialog.context, R.color.common_dialog_text_color_day));
                dialog.ok.setTextColor(android.support.v4.content.ContextCompat.getColor(dialog.context, R.color.common_dialog_text_color_day));
                dialog.cancel.setTextColor(android.support.v4.content.ContextCompat.getColor(dialog.context, R.color.common_dialog_text_color_day));
            }
            return this;
        }
    }
}
