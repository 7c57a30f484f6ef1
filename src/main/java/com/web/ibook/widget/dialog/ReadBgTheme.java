/*
 * Enumerates five reading background themes. Each maps to color, mipmap and drawable resource ids
 * for the page, text, mask, preview and category chrome, and carries a mutable checked flag.
 * Defaults in the enum body serve every theme; NIGHT alone overrides the category colors and
 * reverse icons, and every theme except NIGHT overrides the mask color. Getters return resource
 * ids, not resolved colors, so they must be resolved through resources. The checked flag lives on
 * the enum singletons, so it is shared by every user of the enum in the process.
 */
package com.web.ibook.widget.dialog;

import com.novel.hongdou.free.R;

/**
 * 阅读背景主题
 */
public enum ReadBgTheme {

    /**
     * Night theme: dark page and text colors, no background image, and the only constant with its
     * own category colors and reverse icons. It keeps the default mask_1 and uses the same c_1
     * preview as PLAIN.
     */
    NIGHT {
        @Override
        public boolean isChecked() {
            // ReadBgTheme.NIGHT is this constant, so this reads the inherited public field; each
            // constant's pair of accessors works the same way on its own flag.
            return ReadBgTheme.NIGHT.checked;
        }

        @Override
        public void setChecked(boolean checked) {
            ReadBgTheme.NIGHT.checked = checked;
        }

        @Override
        public int getBackgroundColor() {
            return R.color.category_night_bg;
        }

        @Override
        public int getSelectColor() {
            return R.color.category_night_select;
        }

        @Override
        public int getUnselectColor() {
            return R.color.category_night_unselect;
        }

        @Override
        public int getReverseIcon() {
            return R.mipmap.reverse_night;
        }

        @Override
        public int getUnreverseIcon() {
            return R.mipmap.unreverse_night;
        }

        @Override
        public int getPageBackground() {
            return R.color.c_0_bg;
        }

        // 0 here pairs with hasBgImage returning false; only IMAGE_A and IMAGE_B return a real
        // mipmap id.
        @Override
        public int getBgImage() {
            return 0;
        }

        @Override
        public boolean hasBgImage() {
            return false;
        }

        @Override
        public int getTextColor() {
            return R.color.c_0_txt;
        }

        @Override
        public int getPreviewDrawable() {
            return R.drawable.c_1;
        }

        // Theme indexes run 0 to 4 in declaration order, so for every constant the value equals
        // ordinal().
        @Override
        public int getThemeIndex() {
            return 0;
        }
    },
    PLAIN {
        @Override
        public boolean isChecked() {
            return ReadBgTheme.PLAIN.checked;
        }

        @Override
        public void setChecked(boolean checked) {
            ReadBgTheme.PLAIN.checked = checked;
        }

        @Override
        public int getMaskColor() {
            return R.color.mask_1;
        }

        @Override
        public int getPageBackground() {
            return R.color.c_1_bg;
        }

        @Override
        public int getBgImage() {
            return 0;
        }

        @Override
        public boolean hasBgImage() {
            return false;
        }

        @Override
        public int getTextColor() {
            return R.color.c_1_txt;
        }

        @Override
        public int getPreviewDrawable() {
            return R.drawable.c_1;
        }

        @Override
        public int getThemeIndex() {
            return 1;
        }
    },
    /**
     * IMAGE_A and IMAGE_B are the two themes with a background image, so hasBgImage is true and
     * getBgImage gives a mipmap id.
     */
    IMAGE_A {
        @Override
        public boolean isChecked() {
            return ReadBgTheme.IMAGE_A.checked;
        }

        @Override
        public void setChecked(boolean checked) {
            ReadBgTheme.IMAGE_A.checked = checked;
        }

        @Override
        public int getMaskColor() {
            return R.color.mask_2;
        }

        @Override
        public int getPageBackground() {
            return R.color.c_2_bg;
        }

        @Override
        public int getBgImage() {
            return R.mipmap.c_2_bg_img;
        }

        @Override
        public boolean hasBgImage() {
            return true;
        }

        @Override
        public int getTextColor() {
            return R.color.c_2_txt;
        }

        @Override
        public int getPreviewDrawable() {
            return R.drawable.c_2;
        }

        @Override
        public int getThemeIndex() {
            return 2;
        }

    },
    IMAGE_B {
        @Override
        public boolean isChecked() {
            return ReadBgTheme.IMAGE_B.checked;
        }

        @Override
        public void setChecked(boolean checked) {
            ReadBgTheme.IMAGE_B.checked = checked;
        }

        @Override
        public int getMaskColor() {
            return R.color.mask_3;
        }

        @Override
        public int getPageBackground() {
            return R.color.c_3_bg;
        }

        @Override
        public int getBgImage() {
            return R.mipmap.c_3_bg_img;
        }

        @Override
        public boolean hasBgImage() {
            return true;
        }

        @Override
        public int getTextColor() {
            return R.color.c_3_txt;
        }

        @Override
        public int getPreviewDrawable() {
            return R.drawable.c_3;
        }

        @Override
        public int getThemeIndex() {
            return 3;
        }
    },
    WARM {
        @Override
        public boolean isChecked() {
            return ReadBgTheme.WARM.checked;
        }

        @Override
        public void setChecked(boolean checked) {
            ReadBgTheme.WARM.checked = checked;
        }

        @Override
        public int getMaskColor() {
            return R.color.mask_4;
        }

        @Override
        public int getPageBackground() {
            return R.color.c_4_bg;
        }

        @Override
        public int getBgImage() {
            return 0;
        }

        @Override
        public boolean hasBgImage() {
            return false;
        }

        @Override
        public int getTextColor() {
            return R.color.c_4_txt;
        }

        @Override
        public int getPreviewDrawable() {
            return R.drawable.c_4;
        }

        @Override
        public int getThemeIndex() {
            return 4;
        }
    },
    ;
    /**
     * Public and mutable: setChecked on one constant leaves the other four untouched, so keeping a
     * single selection is up to the caller, and the value lasts as long as the enum is loaded.
     */
    public boolean checked = false;

    public int getBackgroundColor() {
        return R.color.category_bg;
    }

    /**
     * Abstract so each constant supplies its own accessor; all five write their own constant's
     * checked field.
     */
    public abstract void setChecked(boolean checked);

    public int getSelectColor() {
        return R.color.category_select;
    }

    public int getUnselectColor() {
        return R.color.category_unselect;
    }

    public int getReverseIcon() {
        return R.mipmap.reverse;
    }

    public int getUnreverseIcon() {
        return R.mipmap.unreverse;
    }

    public int getWhiteColor() {
        return R.color.white;
    }

    public int getBlackColor() {
        return R.color.black;
    }

    /**
     * Default mask used only by NIGHT, the one constant that does not override it; PLAIN returns
     * the same mask_1 explicitly.
     */
    public int getMaskColor() {
        return R.color.mask_1;
    }

    /**
     * Every constant must implement the abstract getters below; a new constant that skips one
     * fails to compile.
     */
    public abstract int getPageBackground();

    public abstract int getBgImage();

    public abstract boolean hasBgImage();

    public abstract int getTextColor();

    public abstract int getPreviewDrawable();

    abstract public boolean isChecked();

    public abstract int getThemeIndex();

}
