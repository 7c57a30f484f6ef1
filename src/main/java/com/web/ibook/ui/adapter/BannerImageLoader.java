/*
 * Supplies the banner widget with its image views and fills each one with a picture.
 * createImageView builds a rounded view that fills the parent's width, stands 200 dp tall, uses an
 * 8 dp corner value and shows the primary color until a picture arrives. displayImage then casts
 * the banner's view back to ImageView and passes it to loadImage, which fetches the path through
 * Glide at immediate priority.
 */
package com.web.ibook.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.novel.hongdou.free.R;
import com.web.ibook.util.ScreenUtils;
import com.web.ibook.widget.RoundedImageView;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner 图片加载下载
 */

public class BannerImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, View imageView) {
        loadImage(context, path, (ImageView) imageView);
    }

    public void loadImage(Context context, Object path, ImageView imageView) {
        // The path is cast to String before loading, so any other object type passed by the banner
        // throws ClassCastException here.
        Glide.with(context)
                .load((String) path)
                .apply(new RequestOptions()
                        .priority(Priority.IMMEDIATE))
                .into(imageView);
    }

    @Override
    public ImageView createImageView(Context context) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                (int) ScreenUtils.dipToPx(context,200));

        RoundedImageView imageView = new RoundedImageView(
                context, (int) ScreenUtils.dipToPx(context,8));
        imageView.setLayoutParams(params);
        imageView.setBackgroundResource(R.color.colorPrimary);
        return imageView;
    }
}
