/*
 * Callback for three view events: a coded message, an animator update, and an image view being
 * ready.
 */
package com.web.ibook.listener;

import android.animation.ValueAnimator;
import android.widget.ImageView;

public interface ViewListener {
    public void onMessage(int code, String message);
    public void onAnimate(ValueAnimator valueAnimator);
    void onImageReady(ImageView imageView);
}
