/*
 * Uses night colour resources for the handle and bubble; sizes, shapes and bubble text colour come
 * unchanged from BubbleProvider.
 */
package com.web.ibook.widget.recyclerviewfastscroll.viewprovider;

import com.novel.hongdou.free.R;

/**
 * The bubble provider in night colours.
 */
public class ThemedBubbleProvider extends BubbleProvider {

    @Override
    protected int handleColorRes() {
        return R.color.fastscroll_handle_night;
    }

    @Override
    protected int bubbleColorRes() {
        return R.color.fastscroll_bubble_night;
    }
}
