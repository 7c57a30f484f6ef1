package com.web.ibook.entity;

import com.web.ibook.model.BaseEntity;

/**
 * How many chapters of a book are free, and how many one rewarded video unlocks.
 */
public class UnlockBean extends BaseEntity<UnlockBean.DataBean> {

    public static class DataBean {
        private int default_free_chapter_count;
        private int view_video_lock_chapter_count;

        public int getDefault_free_chapter_count() {
            return default_free_chapter_count;
        }

        public int getView_video_lock_chapter_count() {
            return view_video_lock_chapter_count;
        }
    }
}
