package com.web.ibook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.novel.hongdou.free.R;
import com.web.ibook.util.ScreenUtils;

public class CopyrightTipsDialog extends Dialog {


    @BindView(R.id.copy_right_imageView)
    TextView copyRightImageView;
    private Context context;
    private CopyrightClickListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_copyright_tips_layout);
        ButterKnife.bind(this);
        // With no listener set, a tap does nothing.
        copyRightImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onClick2();
                }
            }
        });
        initWindow();
    }
    private void initWindow() {
        Window dialogWindow = getWindow();
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // context is set only by the public constructor. Width is 80% of the screen width and
        // height 95% of that width, e.g. 864 by 820 pixels on a 1080-pixel-wide screen, with a
        // vertical offset of 50 dp.
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        double width = 0.8 * screenWidth;
        params.width = (int) width;
        params.height = (int) (width * 0.95);
        params.y = (int) ScreenUtils.dipToPx(context,50);
        dialogWindow.setAttributes(params);
        dialogWindow.setGravity(Gravity.CENTER);
    }

    protected CopyrightTipsDialog() {
        super(null);
    }

    public CopyrightTipsDialog(Context context) {
        super(context);
        this.context = context;
    }

    public void setCopyrightClickListener(CopyrightClickListener listener) {
        this.listener = listener;
    }

    public interface CopyrightClickListener{
        void onClick2();
    }
}
