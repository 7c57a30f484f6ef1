// Stand-in for Banner 1.4.x (com.youth.banner, not served by any registry): loader.ImageLoader, which makes and fills
// each page's image view.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, View imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
