/*
 * Connects ReadActivity's view fields and click handling to its inflated layout, and later tears
 * that link down. The constructor looks up each required view by resource id in the given root and
 * checks its type. It stores the view in the matching field of the activity. For thirteen of them
 * it also installs a debouncing click listener that forwards to the activity's single
 * onViewClicked method, and keeps the view in a private field here. unbind nulls every activity
 * field, detaches those thirteen listeners and clears the target, so bindings can be released
 * exactly once and a second call throws.
 */
package com.web.ibook.ui.activity;

import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.novel.hongdou.free.R;
import com.wajahatkarim3.easyflipview.EasyFlipView;
import com.web.ibook.widget.CircleProgressBar;
import com.web.ibook.widget.LanguageTextView;
import com.web.ibook.widget.page.PageView;
import com.web.ibook.widget.recyclerviewfastscroll.FastScroller;

/**
 * Implements Unbinder so the owner can release every view binding made in the constructor with one
 * unbind call.
 */
public class ReadActivity_ViewBinding implements Unbinder {

    /**
     * Set by the constructor and cleared at the start of unbind; a null here is what marks the
     * bindings as already released.
     */
    private ReadActivity target;

    /**
     * Each of these thirteen views got a click listener in the constructor. They are kept only so
     * unbind can remove those listeners, because unbind nulls the activity's fields and could no
     * longer reach the views through them.
     */
    private View toolbarTitleView, preChapterView, nextChapterView, categoryView,
            nightModeView, settingView, txtCategoryView, reversZoneView, s2tView,
            markBtnView, txtMarkView, moreMenuView, brightnessCategoryView;

    /**
     * view must be the root that contains every id below. Any id absent from it makes the lookup
     * throw IllegalStateException naming the field, so a layout change that drops or renames an id
     * fails here at bind time rather than later as a null field. A throw partway through leaves
     * the earlier fields of the activity already set, the later ones unset, and no Unbinder
     * created.
     */
    public ReadActivity_ViewBinding(ReadActivity target, View view) {
        this.target = target;

        View view1;
        // The description string is used only in the failure message; it names both the field and
        // the method because this view feeds both. The plain lookup comes first and the cast
        // second so the same View object can be kept for the listener.
        view1 = Utils.findRequiredView(view, R.id.tv_toolbar_title, "field 'mTvToolbarTitle' and method 'onViewClicked'");
        // castView checks the found view against TextView and throws IllegalStateException on a
        // mismatch, so a layout that swaps the widget type at this id fails here.
        target.mTvToolbarTitle = Utils.castView(view1, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'", TextView.class);
        // Kept so unbind can detach the listener set just below.
        toolbarTitleView = view1;
        // The debouncing listener ignores a click that arrives before its re-enable has been
        // posted back on the main thread, so a fast double tap reaches the handler once.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every bound click in this constructor ends in this same method with the tapped
                // view as argument, so the activity has to tell the thirteen sources apart from
                // that view, for example by its id.
                target.onViewClicked(v);
            }
        });
        // Views with no click binding use the one-step lookup that finds and type-checks together.
        // Nothing is stored on this object for them, so unbind only has to null the activity
        // field.
        target.mReadAblTopMenu = Utils.findRequiredViewAsType(view, R.id.read_abl_top_menu, "field 'mReadAblTopMenu'", LinearLayout.class);
        target.mPvReadPage = Utils.findRequiredViewAsType(view, R.id.pv_read_page, "field 'mPvReadPage'", PageView.class);
        target.mReadTvPageTip = Utils.findRequiredViewAsType(view, R.id.read_tv_page_tip, "field 'mReadTvPageTip'", TextView.class);
        // Same four steps as the toolbar title: find, cast, keep the view, attach the forwarding
        // listener. Adding another clickable view means adding a field above, these steps, and
        // both a field-null line and a listener-removal pair in unbind.
        view1 = Utils.findRequiredView(view, R.id.read_tv_pre_chapter, "field 'mReadTvPreChapter' and method 'onViewClicked'");
        target.mReadTvPreChapter = Utils.castView(view1, R.id.read_tv_pre_chapter, "field 'mReadTvPreChapter'", TextView.class);
        preChapterView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mReadSbChapterProgress = Utils.findRequiredViewAsType(view, R.id.read_sb_chapter_progress, "field 'mReadSbChapterProgress'", SeekBar.class);
        view1 = Utils.findRequiredView(view, R.id.read_tv_next_chapter, "field 'mReadTvNextChapter' and method 'onViewClicked'");
        target.mReadTvNextChapter = Utils.castView(view1, R.id.read_tv_next_chapter, "field 'mReadTvNextChapter'", TextView.class);
        nextChapterView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view1 = Utils.findRequiredView(view, R.id.read_tv_category, "field 'mReadTvCategory' and method 'onViewClicked'");
        // Bound as LinearLayout rather than TextView, so the listener sits on the whole container.
        // Night mode, setting, reverse zone and brightness category are bound the same way.
        target.mReadTvCategory = Utils.castView(view1, R.id.read_tv_category, "field 'mReadTvCategory'", LinearLayout.class);
        categoryView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view1 = Utils.findRequiredView(view, R.id.read_tv_night_mode, "field 'mReadTvNightMode' and method 'onViewClicked'");
        target.mReadTvNightMode = Utils.castView(view1, R.id.read_tv_night_mode, "field 'mReadTvNightMode'", LinearLayout.class);
        nightModeView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view1 = Utils.findRequiredView(view, R.id.read_tv_setting, "field 'mReadTvSetting' and method 'onViewClicked'");
        target.mReadTvSetting = Utils.castView(view1, R.id.read_tv_setting, "field 'mReadTvSetting'", LinearLayout.class);
        settingView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mReadLlBottomMenu = Utils.findRequiredViewAsType(view, R.id.read_ll_bottom_menu, "field 'mReadLlBottomMenu'", LinearLayout.class);
        target.mRvReadCategory = Utils.findRequiredViewAsType(view, R.id.rv_read_category, "field 'mRvReadCategory'", RecyclerView.class);
        target.mReadDlSlide = Utils.findRequiredViewAsType(view, R.id.read_dl_slide, "field 'mReadDlSlide'", DrawerLayout.class);
        // The lookups run in the order written here. That order only decides which missing id is
        // reported first, since the first failure throws.
        target.leftView = Utils.findRequiredViewAsType(view, R.id.leftView, "field 'leftView'", FrameLayout.class);
        target.leftImg = Utils.findRequiredViewAsType(view, R.id.leftImg, "field 'leftImg'", ImageView.class);
        target.nightModeImg = Utils.findRequiredViewAsType(view, R.id.night_mode_img, "field 'nightModeImg'", ImageView.class);
        target.pageContainer = Utils.findRequiredViewAsType(view, R.id.page_container, "field 'pageContainer'", FrameLayout.class);
        target.eyeView = Utils.findRequiredViewAsType(view, R.id.eye_view, "field 'eyeView'", ImageView.class);
        target.fastscroll = Utils.findRequiredViewAsType(view, R.id.fastscroll_category, "field 'fastscroll'", FastScroller.class);
        target.reversBtn = Utils.findRequiredViewAsType(view, R.id.revers_btn, "field 'reversBtn'", ImageView.class);
        target.categoryContainer = Utils.findRequiredViewAsType(view, R.id.category_container, "field 'categoryContainer'", LinearLayout.class);
        // This label and txt_mark below are clickable, while the lists they sit beside,
        // rv_read_category and rv_read_mark, are bound only as plain fields with no listener.
        view1 = Utils.findRequiredView(view, R.id.txt_category, "field 'txtCategory' and method 'onViewClicked'");
        target.txtCategory = Utils.castView(view1, R.id.txt_category, "field 'txtCategory'", TextView.class);
        txtCategoryView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.txtRevers = Utils.findRequiredViewAsType(view, R.id.txt_revers, "field 'txtRevers'", TextView.class);
        view1 = Utils.findRequiredView(view, R.id.revers_zone, "field 'reversZone' and method 'onViewClicked'");
        target.reversZone = Utils.castView(view1, R.id.revers_zone, "field 'reversZone'", LinearLayout.class);
        reversZoneView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.adContainer = Utils.findRequiredViewAsType(view, R.id.ad_container, "field 'adContainer'", FrameLayout.class);
        view1 = Utils.findRequiredView(view, R.id.s2t, "field 's2t' and method 'onViewClicked'");
        target.s2t = Utils.castView(view1, R.id.s2t, "field 's2t'", ImageView.class);
        s2tView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.readGuide = Utils.findRequiredViewAsType(view, R.id.read_guide, "field 'readGuide'", ImageView.class);
        view1 = Utils.findRequiredView(view, R.id.mark_btn, "field 'markBtn' and method 'onViewClicked'");
        target.markBtn = Utils.castView(view1, R.id.mark_btn, "field 'markBtn'", ImageView.class);
        markBtnView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rvMarkCategory = Utils.findRequiredViewAsType(view, R.id.rv_read_mark, "field 'rvMarkCategory'", RecyclerView.class);
        view1 = Utils.findRequiredView(view, R.id.txt_mark, "field 'txtMark' and method 'onViewClicked'");
        target.txtMark = Utils.castView(view1, R.id.txt_mark, "field 'txtMark'", TextView.class);
        txtMarkView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rlReadCategory = Utils.findRequiredViewAsType(view, R.id.rl_read_category, "field 'rlReadCategory'", RelativeLayout.class);
        target.fastscrollMark = Utils.findRequiredViewAsType(view, R.id.fastscroll_mark, "field 'fastscrollMark'", FastScroller.class);
        target.rlReadMark = Utils.findRequiredViewAsType(view, R.id.rl_read_mark, "field 'rlReadMark'", RelativeLayout.class);
        target.llReadCategory = Utils.findRequiredViewAsType(view, R.id.ll_read_category, "field 'llReadCategory'", LinearLayout.class);
        target.rewardBtn = Utils.findRequiredViewAsType(view, R.id.reward_btn, "field 'rewardBtn'", TextView.class);
        target.rewardZone = Utils.findRequiredViewAsType(view, R.id.reward_zone, "field 'rewardZone'", FrameLayout.class);
        // These three are stored as plain View with no cast, so any widget type at these ids is
        // accepted; none of them gets a listener here.
        target.touchLeft = Utils.findRequiredView(view, R.id.touch_left, "field 'touchLeft'");
        target.touchCenter = Utils.findRequiredView(view, R.id.touch_center, "field 'touchCenter'");
        target.touchRight = Utils.findRequiredView(view, R.id.touch_right, "field 'touchRight'");
        target.rewardLockImg = Utils.findRequiredViewAsType(view, R.id.reward_lock_img, "field 'rewardLockImg'", ImageView.class);
        target.text1 = Utils.findRequiredViewAsType(view, R.id.text1, "field 'text1'", TextView.class);
        target.text2 = Utils.findRequiredViewAsType(view, R.id.text2, "field 'text2'", TextView.class);
        target.rewardZoneBg = Utils.findRequiredViewAsType(view, R.id.reward_zone_bg, "field 'rewardZoneBg'", FrameLayout.class);
        target.fabShare = Utils.findRequiredViewAsType(view, R.id.fab_share, "field 'fabShare'", FloatingActionButton.class);
        target.fab2detail = Utils.findRequiredViewAsType(view, R.id.fab_2detail, "field 'fab2detail'", FloatingActionButton.class);
        target.fabMenu = Utils.findRequiredViewAsType(view, R.id.fab_menu, "field 'fabMenu'", FloatingActionMenu.class);
        target.floatView = Utils.findRequiredViewAsType(view, R.id.floatView, "field 'floatView'", FrameLayout.class);
        target.circleProgressbar = Utils.findRequiredViewAsType(view, R.id.circleProgressbar, "field 'circleProgressbar'", CircleProgressBar.class);
        // moreMenu is an ImageView yet gets the full click wiring. The stored types of click
        // targets vary between TextView, LinearLayout and ImageView, but the listener is always
        // set on the View itself.
        view1 = Utils.findRequiredView(view, R.id.more_menu, "field 'moreMenu' and method 'onViewClicked'");
        target.moreMenu = Utils.castView(view1, R.id.more_menu, "field 'moreMenu'", ImageView.class);
        moreMenuView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view1 = Utils.findRequiredView(view, R.id.brightness_category, "field 'brightnessCategory' and method 'onViewClicked'");
        target.brightnessCategory = Utils.castView(view1, R.id.brightness_category, "field 'brightnessCategory'", LinearLayout.class);
        brightnessCategoryView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.circleImg = Utils.findRequiredViewAsType(view, R.id.circle_img, "field 'circleImg'", ImageView.class);
        target.nightModeTxt = Utils.findRequiredViewAsType(view, R.id.night_mode_txt, "field 'nightModeTxt'", TextView.class);
        target.circleImg2 = Utils.findRequiredViewAsType(view, R.id.circle_img2, "field 'circleImg2'", ImageView.class);
        target.flipview = Utils.findRequiredViewAsType(view, R.id.flipview, "field 'flipview'", EasyFlipView.class);
        target.bannerContainer = Utils.findRequiredViewAsType(view, R.id.banner_container, "field 'bannerContainer'", FrameLayout.class);
        target.endAd = Utils.findRequiredViewAsType(view, R.id.end_ad, "field 'endAd'", FrameLayout.class);
        target.endFreeTxt = Utils.findRequiredViewAsType(view, R.id.end_free_txt, "field 'endFreeTxt'", TextView.class);
        target.endAdZone = Utils.findRequiredViewAsType(view, R.id.end_ad_zone, "field 'endAdZone'", LinearLayout.class);
        target.adRemoveZone = Utils.findRequiredViewAsType(view, R.id.ad_remove_zone, "field 'adRemoveZone'", LinearLayout.class);
        target.rewardBtnAdRemove = Utils.findRequiredViewAsType(view, R.id.reward_btn_ad_remove, "field 'rewardBtnAdRemove'", LinearLayout.class);
        target.rewardTxtAdremove = Utils.findRequiredViewAsType(view, R.id.reward_txt_adremove, "field 'rewardTxtAdremove'", TextView.class);
        target.coverFrame = Utils.findRequiredViewAsType(view, R.id.cover_frame, "field 'coverFrame'", ImageView.class);
        target.coverImg = Utils.findRequiredViewAsType(view, R.id.cover_img, "field 'coverImg'", ImageView.class);
        target.coverName = Utils.findRequiredViewAsType(view, R.id.cover_name, "field 'coverName'", TextView.class);
        target.author = Utils.findRequiredViewAsType(view, R.id.author, "field 'author'", TextView.class);
        target.copyright = Utils.findRequiredViewAsType(view, R.id.copyright, "field 'copyright'", TextView.class);
        target.coverZone = Utils.findRequiredViewAsType(view, R.id.cover_zone, "field 'coverZone'", ConstraintLayout.class);
        // LanguageTextView is a custom widget, so the type check is against that class. The layout
        // must declare that class or a subclass at these ids or the cast throws.
        target.chapterZNextChapter = Utils.findRequiredViewAsType(view, R.id.chapter_z_next_chapter, "field 'chapterZNextChapter'", LanguageTextView.class);
        target.chapterZTitle = Utils.findRequiredViewAsType(view, R.id.chapter_z_title, "field 'chapterZTitle'", LanguageTextView.class);
        target.chapterZCopyrightZone = Utils.findRequiredViewAsType(view, R.id.chapter_z_copyright_zone, "field 'chapterZCopyrightZone'", LinearLayout.class);
        target.chapterZAdContainer = Utils.findRequiredViewAsType(view, R.id.chapter_z_ad_container, "field 'chapterZAdContainer'", FrameLayout.class);
        target.chapterZAdLastTxt = Utils.findRequiredViewAsType(view, R.id.chapter_z_ad_last_txt, "field 'chapterZAdLastTxt'", LanguageTextView.class);
        target.adChapterBeginZone = Utils.findRequiredViewAsType(view, R.id.ad_chapter_begin_zone, "field 'adChapterBeginZone'", ConstraintLayout.class);
        target.chapterZAdGo = Utils.findRequiredViewAsType(view, R.id.chapter_z_ad_go, "field 'chapterZAdGo'", LanguageTextView.class);
    }

    /**
     * Must be called at most once; afterwards every bound field of the activity is null and must
     * not be used.
     */
    @Override
    public void unbind() {
        ReadActivity target = this.target;
        // A second call finds target already null and throws instead of silently doing nothing,
        // which exposes a double release.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so the released state is recorded even though the local copy
        // is still used below.
        this.target = null;

        // Nulling these lets the view hierarchy be collected while the activity object lives on.
        // Every field set in the constructor appears here once, so a binding added there needs a
        // matching line here.
        target.mTvToolbarTitle = null;
        target.mReadAblTopMenu = null;
        target.mPvReadPage = null;
        target.mReadTvPageTip = null;
        target.mReadTvPreChapter = null;
        target.mReadSbChapterProgress = null;
        target.mReadTvNextChapter = null;
        target.mReadTvCategory = null;
        target.mReadTvNightMode = null;
        target.mReadTvSetting = null;
        target.mReadLlBottomMenu = null;
        target.mRvReadCategory = null;
        target.mReadDlSlide = null;
        target.leftView = null;
        target.leftImg = null;
        target.nightModeImg = null;
        target.pageContainer = null;
        target.eyeView = null;
        target.fastscroll = null;
        target.reversBtn = null;
        target.categoryContainer = null;
        target.txtCategory = null;
        target.txtRevers = null;
        target.reversZone = null;
        target.adContainer = null;
        target.s2t = null;
        target.readGuide = null;
        target.markBtn = null;
        target.rvMarkCategory = null;
        target.txtMark = null;
        target.rlReadCategory = null;
        target.fastscrollMark = null;
        target.rlReadMark = null;
        target.llReadCategory = null;
        target.rewardBtn = null;
        target.rewardZone = null;
        target.touchLeft = null;
        target.touchCenter = null;
        target.touchRight = null;
        target.rewardLockImg = null;
        target.text1 = null;
        target.text2 = null;
        target.rewardZoneBg = null;
        target.fabShare = null;
        target.fab2detail = null;
        target.fabMenu = null;
        target.floatView = null;
        target.circleProgressbar = null;
        target.moreMenu = null;
        target.brightnessCategory = null;
        target.circleImg = null;
        target.nightModeTxt = null;
        target.circleImg2 = null;
        target.flipview = null;
        target.bannerContainer = null;
        target.endAd = null;
        target.endFreeTxt = null;
        target.endAdZone = null;
        target.adRemoveZone = null;
        target.rewardBtnAdRemove = null;
        target.rewardTxtAdremove = null;
        target.coverFrame = null;
        target.coverImg = null;
        target.coverName = null;
        target.author = null;
        target.copyright = null;
        target.coverZone = null;
        target.chapterZNextChapter = null;
        target.chapterZTitle = null;
        target.chapterZCopyrightZone = null;
        target.chapterZAdContainer = null;
        target.chapterZAdLastTxt = null;
        target.adChapterBeginZone = null;
        target.chapterZAdGo = null;

        // The anonymous listeners captured the activity, so a view that outlives this binding
        // would keep the activity reachable through its listener. Clearing each listener before
        // dropping the view breaks that chain.
        toolbarTitleView.setOnClickListener(null);
        toolbarTitleView = null;
        preChapterView.setOnClickListener(null);
        preChapterView = null;
        nextChapterView.setOnClickListener(null);
        nextChapterView = null;
        categoryView.setOnClickListener(null);
        categoryView = null;
        nightModeView.setOnClickListener(null);
        nightModeView = null;
        settingView.setOnClickListener(null);
        settingView = null;
        txtCategoryView.setOnClickListener(null);
        txtCategoryView = null;
        reversZoneView.setOnClickListener(null);
        reversZoneView = null;
        s2tView.setOnClickListener(null);
        s2tView = null;
        markBtnView.setOnClickListener(null);
        markBtnView = null;
        txtMarkView.setOnClickListener(null);
        txtMarkView = null;
        moreMenuView.setOnClickListener(null);
        moreMenuView = null;
        // Last of the thirteen; after this the object holds no view references, and any later
        // unbind throws at the null check.
        brightnessCategoryView.setOnClickListener(null);
        brightnessCategoryView = null;
    }
}
