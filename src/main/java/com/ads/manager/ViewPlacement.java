package com.ads.manager;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Where a native ad goes: the card layout, its style and the ids of its views (the member names are
 * the ones the renderers call), plus extras by network key (size codes 1000..1006).
 */
public class ViewPlacement {
    /** layout id of the card */
    private int width;
    /** card style 1..4 */
    private int height;
    /** title view id */
    private int left;
    /** subtitle view id */
    private int top;
    /** icon view id */
    private int right;
    /** image cover view id */
    private int bottom;
    /** advertiser view id */
    private int offsetX;
    /** social view id */
    private int offsetY;
    /** media view id */
    private int paddingLeft;
    /** detail (body) view id */
    private int paddingTop;
    /** action button view id */
    private int paddingRight;
    /** ad choices container view id */
    private int paddingBottom;
    private View view;
    private final Map<String, Integer> extras = new HashMap<>();

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public int getBottom() {
        return bottom;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void putExtra(String key, int value) {
        extras.put(key, value);
    }

    public Map<String, Integer> getExtras() {
        return extras;
    }
}
