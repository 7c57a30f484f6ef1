/*
 * Bottom-anchored settings dialog for the reading screen. Each control is first set from
 * ReadPreferences and only then given its listener, so opening the dialog saves nothing. Each user
 * change is saved to ReadPreferences and applied at once through the activity or the
 * PageController. Font size and page mode go straight to the controller, theme choices go through
 * setReadTheme, and brightness goes through BrightnessUtil.
 */
package com.web.ibook.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.novel.hongdou.free.R;
import com.web.ibook.login.ReadPreferences;
import com.web.ibook.ui.activity.ReadActivity;
import com.web.ibook.util.BrightnessUtil;
import com.web.ibook.util.ScreenUtils;
import com.web.ibook.widget.page.PageController;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读设置：亮度（含跟随系统）、字号、翻页模式、背景主题、护眼和音量键翻页。每项改动立刻存入 ReadPreferences 并作用到阅读页。
 */
public class ReadSettingDialog extends Dialog {
    /**
     * Button order is the read-mode number: index i is saved with setReadMode and passed to
     * setPageMode. Reordering the buttons therefore changes what each saved mode means.
     */
    private static final int[] MODE_IDS = {R.id.read_setting_rb_simulation, R.id.read_setting_rb_cover,
            R.id.read_setting_rb_slide, R.id.read_setting_rb_none, R.id.read_setting_rb_scroll};
    private final ReadActivity activity;
    private final PageController pageController;
    /**
     * Text sizes are in pixels, as stored in ReadPreferences; the number shown to the user is
     * converted back to dp.
     */
    private final int minTextSize = ScreenUtils.dipToPx(12);
    private final int maxTextSize = ScreenUtils.dipToPx(40);
    private TextView fontText;
    private CheckBox autoBrightness;
    private ReadBgAdapter bgAdapter;
    private final List<ReadBgTheme> themes = new ArrayList<>();

    public ReadSettingDialog(ReadActivity activity, PageController pageController) {
        super(activity, R.style.ReadSettingDialog);
        this.activity = activity;
        this.pageController = pageController;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_read_setting);
        Window window = getWindow();
        if (window != null) {
            // Anchored to the bottom edge at full width, with its height taken from the layout.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        initBrightness();
        initFont();
        initPageMode();
        initThemes();
        CheckBox eye = findViewById(R.id.read_setting_cb_eye);
        eye.setChecked(ReadPreferences.isEyeScreen());
        eye.setOnCheckedChangeListener((v, checked) -> {
            ReadPreferences.setEyeScreen(checked);
            activity.setEyeProtectMode(checked);
        });
        CheckBox volume = findViewById(R.id.read_setting_cb_volume);
        volume.setChecked(ReadPreferences.isVolumeTurnPage());
        volume.setOnCheckedChangeListener((v, checked) -> ReadPreferences.setVolumeTurnPage(checked));
    }

    private void initBrightness() {
        SeekBar seekBar = findViewById(R.id.read_setting_sb_brightness);
        autoBrightness = findViewById(R.id.read_setting_cb_brightness_auto);
        seekBar.setProgress(ReadPreferences.getBrightness());
        autoBrightness.setChecked(ReadPreferences.isBrightnessAuto());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only user drags are applied; progress set from code is ignored.
                if (!fromUser) {
                    return;
                }
                // When auto was on, unchecking it fires its listener, which reapplies the old
                // saved level before the new level is saved and applied below.
                autoBrightness.setChecked(false);
                ReadPreferences.setBrightness(progress);
                BrightnessUtil.setBrightness(activity, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        autoBrightness.setOnCheckedChangeListener((v, checked) -> {
            ReadPreferences.setBrightnessAuto(checked);
            // Turning auto on applies the level BrightnessUtil.getBrightness reads for the
            // activity; turning it off returns to the saved manual level.
            BrightnessUtil.setBrightness(activity, checked ? BrightnessUtil.getBrightness(activity) : ReadPreferences.getBrightness());
        });
    }

    private void initFont() {
        fontText = findViewById(R.id.read_setting_tv_font);
        showFontSize(ReadPreferences.getTextSize());
        // Each tap changes the size by one dp's worth of pixels.
        findViewById(R.id.read_setting_tv_font_minus).setOnClickListener(v -> changeFontSize(-ScreenUtils.dipToPx(1)));
        findViewById(R.id.read_setting_tv_font_plus).setOnClickListener(v -> changeFontSize(ScreenUtils.dipToPx(1)));
    }

    private void changeFontSize(int delta) {
        // The size is clamped to the 12 to 40 dp range: at density 2, a stored 80 px plus 2 stays
        // 80.
        int size = Math.max(minTextSize, Math.min(maxTextSize, ReadPreferences.getTextSize() + delta));
        ReadPreferences.setTextSize(size);
        showFontSize(size);
        pageController.setTextSizeAndRefresh(size);
    }

    private void showFontSize(int size) {
        // Shown in dp and rounded: 36 px at density 3 shows as 12.
        fontText.setText(String.valueOf(Math.round(size / activity.getResources().getDisplayMetrics().density)));
    }

    private void initPageMode() {
        RadioGroup group = findViewById(R.id.read_setting_rg_page_mode);
        int mode = ReadPreferences.getReadMode();
        // A saved mode outside the table falls back to the first button.
        group.check(MODE_IDS[mode >= 0 && mode < MODE_IDS.length ? mode : 0]);
        group.setOnCheckedChangeListener((g, checkedId) -> {
            // Ids not in MODE_IDS, such as the -1 a cleared group reports, change nothing.
            for (int i = 0; i < MODE_IDS.length; i++) {
                if (MODE_IDS[i] == checkedId) {
                    ReadPreferences.setReadMode(i);
                    pageController.setPageMode(i);
                }
            }
        });
    }

    /** 夜间主题不在列表里，它随夜间模式切换。 */
    private void initThemes() {
        RecyclerView list = findViewById(R.id.read_setting_rv_bg);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        int current = ReadPreferences.getReadBackground();
        for (ReadBgTheme theme : ReadBgTheme.values()) {
            // The checked flag lives on the shared enum constants, so it carries over between
            // dialog instances until the next initThemes.
            if (theme != ReadBgTheme.NIGHT) {
                theme.setChecked(theme.getThemeIndex() == current);
                themes.add(theme);
            }
        }
        bgAdapter = new ReadBgAdapter(themes);
        list.setAdapter(bgAdapter);
        // pos indexes themes, which lacks NIGHT, not ReadBgTheme.values().
        bgAdapter.setOnItemClickListener((adapter, view, pos) -> onThemeClick(themes.get(pos)));
    }

    private void onThemeClick(ReadBgTheme chosen) {
        // Only the tapped theme stays checked, and the whole list is rebound so every item
        // updates.
        for (ReadBgTheme theme : themes) {
            theme.setChecked(theme == chosen);
        }
        bgAdapter.notifyDataSetChanged();
        ReadPreferences.setReadBackground(chosen.getThemeIndex());
        pageController.setReadTheme(chosen);
        // Eye protection is reapplied from its saved setting after the theme change.
        activity.setEyeProtectMode(ReadPreferences.isEyeScreen());
    }
}
