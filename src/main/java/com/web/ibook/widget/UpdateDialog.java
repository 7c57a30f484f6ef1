/*
 * Shows a dialog whose picture Glide loads from the URL set beforehand. onCreate runs on the first
 * show, so calling setImageUrl after that does not change the loaded image. A tap on the picture
 * dismisses the dialog and opens the store page for this app's package; the close view only
 * dismisses.
 */
package com.web.ibook.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.novel.hongdou.free.R;

/**
 * Shows the remote update picture; tapping it opens the app's store page, the close button just
 * dismisses.
 */
public class UpdateDialog extends Dialog {
    private String imageUrl;

    public UpdateDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    public void setImageUrl(String url) {
        this.imageUrl = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update_layout);
        ImageView image = findViewById(R.id.update_imageView);
        Glide.with(getContext()).load(imageUrl).into(image);
        image.setOnClickListener(this::onUpdateClick);
        findViewById(R.id.update_close).setOnClickListener(v -> dismiss());
    }

    private void onUpdateClick(View view) {
        dismiss();
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getContext().getPackageName());
        try {
            // NEW_TASK lets the intent start from a context that is not an activity. If no app can
            // open the URI, the exception is caught and the tap only closes the dialog.
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
        }
    }
}
