/*
 * Lets the user choose a reading gender and up to six hot category tags for it, then saves both.
 * initData wires the click handlers, picks the starting mode from the saved "sp_sex" value (1
 * means female, anything else male), then fills the two tag layouts. The categories come either
 * from a one-time BookService fetch into the shared AppConstants.classifyList and
 * classifyListCache, or straight from those lists if already loaded. femaleTags and maleTags
 * follow the taps on each layout. Switching gender clears the other side's picks. The next button
 * saves the current side's tags and gender, finishes, and posts SettingsChangedEvent.
 */
package com.web.ibook.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.novel.hongdou.free.R;
import com.web.ibook.api.BookService;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.constant.AppConstants;
import com.web.ibook.model.HttpManager;
import com.web.ibook.model.RxObserver;
import com.web.ibook.model.RxSchedulers;
import com.web.ibook.util.CommonUtils;
import com.web.ibook.util.ToastUtils;
import com.web.ibook.data.SettingsChangedEvent;
import com.web.ibook.entity.BookClassify;
import com.web.ibook.widget.LanguageTextView;
import com.web.ibook.widget.flowLayout.FlowViewHolder;
import com.web.ibook.widget.flowLayout.TagAdapter;
import com.web.ibook.widget.flowLayout.TagFlowLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SettingHotTagActivity extends BaseActivity {
    /**
     * 1 for female, 2 for male, set only by showFemaleMode and showMaleMode; saveHotTags uses it
     * to choose which tag list to save and stores it under "sp_sex".
     */
    private int gender;
    @BindView(R.id.sign_button)
    TextView nextButton;
    @BindView(R.id.female_button)
    TextView femaleButton;
    @BindView(R.id.male_button)
    TextView maleButton;
    @BindView(R.id.female_flowlayout)
    TagFlowLayout mFemaleFlowlayout;
    @BindView(R.id.male_flowlayout)
    TagFlowLayout mMaleFlowlayout;
    @BindView(R.id.female_img)
    ImageView femaleImg;
    @BindView(R.id.female_tip)
    ImageView femaleTip;
    @BindView(R.id.female_l)
    LinearLayout femaleL;
    @BindView(R.id.male_img)
    ImageView maleImg;
    @BindView(R.id.male_tip)
    ImageView maleTip;
    @BindView(R.id.male_l)
    LinearLayout maleL;

    /**
     * Picked category names in tap order, mirroring each layout's selection and capped at six by
     * the tag listeners; after any mode switch with picks, only the visible side keeps them.
     */
    private List<String> femaleTags = new ArrayList<>();
    private List<String> maleTags = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_hot_tag;
    }

    @Override
    public void initToolbar() {
        toolbar.setTitle(R.string.hot_tag_setting);
        toolbar.setNavigationIcon(R.mipmap.ic_back);
    }

    @Override
    public void initViews() {

    }

    /**
     * The toolbar back arrow closes the screen without saving anything.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The mode is chosen before any adapter exists, so the clearing branch in showFemaleMode and
     * showMaleMode is skipped here and no "cleared" toast appears on opening.
     */
    @Override
    public void initData() {
        maleL.setOnClickListener(this::onMaleClick);
        femaleL.setOnClickListener(this::onFemaleClick);
        // A missing "sp_sex" defaults to 1, so a first visit opens in female mode.
        if (CommonUtils.getInt2(this, "sp_sex", 1) == 1) {
            showFemaleMode();
        } else {
            showMaleMode();
        }
        nextButton = (TextView) findViewById(R.id.sign_button);
        nextButton.setOnClickListener(this::onNextClick);
        mFemaleFlowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowViewHolder parent) {
                // A second tap on a picked tag deselects it, as the layout does. The toast text gets
                // "6" appended as the limit. Once six names are held, further taps add nothing.
                // position indexes classifyList because the female adapter is built over that
                // same list. The male listener below uses classifyListCache the same way, so
                // each listener must stay paired with its adapter's list.
                String name = AppConstants.classifyList.get(position).getName();
                if (femaleTags.remove(name)) {
                    return true;
                } else if (femaleTags.size() >= 6) {
                    ToastUtils.showToast(getResources().getString(R.string.hot_tag_tip) + "6");
                } else {
                    femaleTags.add(name);
                }
                return true;
            }
        });
        // Mirrors the female listener over classifyListCache and maleTags, with the same six-name
        // limit and toggle-off on a second tap.
        mMaleFlowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowViewHolder parent) {
                String name = AppConstants.classifyListCache.get(position).getName();
                if (maleTags.remove(name)) {
                    return true;
                } else if (maleTags.size() >= 6) {
                    ToastUtils.showToast(getResources().getString(R.string.hot_tag_tip) + "6");
                } else {
                    maleTags.add(name);
                }
                return true;
            }
        });
        // classifyLoaded becomes true only after a successful, non-empty fetch, so until then each
        // opening fetches again. Until the fetch returns, the layouts have no adapters and no tags
        // to tap.
        if (!AppConstants.classifyLoaded) {
            loadClassify();
        } else {
            setupFlowLayouts();
        }
    }

    private void onMaleClick(View v) {
        showMaleMode();
    }

    private void onFemaleClick(View v) {
        showFemaleMode();

    }

    private void onNextClick(View v) {
        saveHotTags();

    }

    private void showMaleMode() {
        gender = 2;
        femaleImg.setImageResource(R.mipmap.ic_sex_female_off);
        femaleTip.setImageResource(R.mipmap.ic_female_off);
        femaleButton.setTextColor(getResources().getColor(R.color.gray));
        maleButton.setTextColor(getResources().getColor(R.color.black));
        maleImg.setImageResource(R.mipmap.ic_sex_male);
        maleTip.setImageResource(R.mipmap.ic_male);
        mMaleFlowlayout.setVisibility(View.VISIBLE);
        mFemaleFlowlayout.setVisibility(View.GONE);
        // The female picks are dropped only when the layout has an adapter and something is
        // picked, so the toast appears only when tags are really lost. For example, with two
        // female tags picked, switching clears both the highlighted chips and femaleTags, so they
        // can't be saved under male.
        if (mFemaleFlowlayout.getAdapter() != null && femaleTags.size() > 0) {
            mFemaleFlowlayout.getAdapter().clearSelection();
            ToastUtils.showToast(getResources().getString(R.string.famale_hot_tag_clear));
            femaleTags.clear();
        }

        nextButton.setBackgroundResource(R.drawable.male_button);
    }

    /**
     * Mirror of showMaleMode: sets gender to 1, swaps the highlighted icons, shows the female
     * layout and drops any male picks.
     */
    private void showFemaleMode() {
        gender = 1;
        femaleButton.setTextColor(getResources().getColor(R.color.black));
        femaleImg.setImageResource(R.mipmap.ic_sex_female);
        femaleTip.setImageResource(R.mipmap.ic_female);
        maleButton.setTextColor(getResources().getColor(R.color.gray));
        maleImg.setImageResource(R.mipmap.ic_sex_male_off);
        maleTip.setImageResource(R.mipmap.ic_male_off);
        mFemaleFlowlayout.setVisibility(View.VISIBLE);
        mMaleFlowlayout.setVisibility(View.GONE);
        if (mMaleFlowlayout.getAdapter() != null && maleTags.size() > 0) {
            mMaleFlowlayout.getAdapter().clearSelection();
            ToastUtils.showToast(getResources().getString(R.string.male_hot_tag_clear));
            maleTags.clear();
        }

        nextButton.setBackgroundResource(R.drawable.famale_button);
    }

    /**
     * Fetches the category list, with threading supplied by the RxSchedulers transformer. A
     * success with code 0 fills the shared lists and builds the layouts.
     */
    private void loadClassify() {
        HttpManager.getInstance()
                .createService(BookService.class)
                .bookClassify()
                .compose(RxSchedulers.getInstance().schedulersTransformer())
                .subscribe(new RxObserver<BookClassify>() {

                    @Override
                    protected void onFinish() {
                    }

                    @Override
                    protected void onFailure(String msg) {
                        Toast.makeText(SettingHotTagActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void onSuccess(BookClassify response) {
                        // Any other code leaves both layouts without adapters. A failure is shown
                        // to the user and leaves them so too.
                        if (response.getCode() == 0) {
                            List<BookClassify.Classify> classifyList = response.getData();

                            // The shared lists are checked again because they may have been filled
                            // while this request was pending; appending a second time would list
                            // each category twice.
                            if (!AppConstants.classifyLoaded) {
                                // Null or empty data leaves classifyLoaded false and no adapters
                                // set, so the next visit fetches again.
                                if (classifyList != null && !classifyList.isEmpty()) {
                                    for (BookClassify.Classify classify : classifyList) {
                                        classify.setChildren(null);
                                        // Gender 1 goes to the female list only, 2 to the male
                                        // list only, any other value to both. For example,
                                        // categories A(1), B(2), C(0) give classifyList [A, C] and
                                        // classifyListCache [B, C].
                                        if (classify.getGender() == 1) {
                                            // female
                                            AppConstants.classifyList.add(classify);
                                        } else if (classify.getGender() == 2) {
                                            // male
                                            AppConstants.classifyListCache.add(classify);
                                        } else {
                                            // both
                                            AppConstants.classifyList.add(classify);
                                            AppConstants.classifyListCache.add(classify);
                                        }
                                    }
                                    AppConstants.classifyLoaded = true;
                                    setupFlowLayouts();
                                }
                            } else {
                                setupFlowLayouts();
                            }
                        }

                    }
                });
    }

    /**
     * Needs the shared category lists filled first, since each adapter's positions index them
     * directly. Each layout allows six selections, matching the listeners' limit. Saved tags are
     * then restored onto the side given by "sp_sex".
     */
    private void setupFlowLayouts() {
        LayoutInflater mInflater = LayoutInflater.from(this);

        mFemaleFlowlayout.setMaxSelectCount(6);
        mFemaleFlowlayout.setAdapter(new TagAdapter<BookClassify.Classify>(AppConstants.classifyList) {

            @Override
            public View getView(FlowViewHolder helper, int position, BookClassify.Classify item) {
                LanguageTextView tv = (LanguageTextView) mInflater.inflate(R.layout.famale_tv, mFemaleFlowlayout, false);
                tv.setText(item.getName());
                return tv;
            }
        });
        mMaleFlowlayout.setMaxSelectCount(6);
        mMaleFlowlayout.setAdapter(new TagAdapter<BookClassify.Classify>(AppConstants.classifyListCache) {

            @Override
            public View getView(FlowViewHolder helper, int position, BookClassify.Classify item) {
                LanguageTextView tv = (LanguageTextView) mInflater.inflate(R.layout.male_tv, mMaleFlowlayout, false);
                tv.setText(item.getName());
                return tv;
            }
        });

        // This list is whatever saveHotTags last stored: the names picked on one side only.
        List<String> hotTags = CommonUtils.getObject(BaseApplication.getAppContext(), AppConstants.hotTagKey, List.class);
        if (hotTags != null && hotTags.size() > 0) {
            int[] tagPosition = new int[hotTags.size()];
            int selectPosition = 0;
            if (CommonUtils.getInt2(this, "sp_sex", 1) == 1) {
                // female
                for (String tag : hotTags) {
                    // The first category with an equal name wins. tagPosition has one slot per
                    // saved name, so three saved names give an int[3]; names no longer listed are
                    // dropped.
                    for (int i = 0; i < AppConstants.classifyList.size(); i++) {
                        if (AppConstants.classifyList.get(i).getName().equals(tag)) {
                            femaleTags.add(tag);
                            tagPosition[selectPosition] = i;
                            selectPosition++;
                            break;
                        }
                    }
                }
                // copyOf trims the slots left by names that weren't found. For example, saved [A,
                // B, C] with B no longer listed fills only two slots, so the selection is the
                // positions of A and C.
                mFemaleFlowlayout.getAdapter().setSelectedList(java.util.Arrays.copyOf(tagPosition, selectPosition));
            } else {
                // male
                for (String tag : hotTags) {
                    for (int i = 0; i < AppConstants.classifyListCache.size(); i++) {
                        if (AppConstants.classifyListCache.get(i).getName().equals(tag)) {
                            maleTags.add(tag);
                            tagPosition[selectPosition] = i;
                            selectPosition++;
                            break;
                        }
                    }
                }
                mMaleFlowlayout.getAdapter().setSelectedList(java.util.Arrays.copyOf(tagPosition, selectPosition));

            }
        }
    }

    /**
     * Logs one analytics event per picked name, saves the current side's names and the gender,
     * then closes.
     */
    private void saveHotTags() {
        if (gender == 1) {
            for (String tag : femaleTags) {
                AnalyticsTracker.getInstance(this).logEventWithValue("reset_famale_hot_tag", tag);

            }
            // The tag list is saved only if the layout has an adapter. If the categories never
            // loaded, the earlier saved tags are not overwritten with an empty list; the gender is
            // still saved.
            if (mFemaleFlowlayout.getAdapter() != null) {
                CommonUtils.saveObject(BaseApplication.getAppContext(), AppConstants.hotTagKey, femaleTags);
            }

        } else {
            for (String tag : maleTags) {
                AnalyticsTracker.getInstance(this).logEventWithValue("reset_male_hot_tag", tag);

            }
            if (mMaleFlowlayout.getAdapter() != null) {
                CommonUtils.saveObject(BaseApplication.getAppContext(), AppConstants.hotTagKey, maleTags);
            }
        }
        // The saved gender decides which side setupFlowLayouts restores on the next visit.
        CommonUtils.saveInt(this, "sp_sex", gender);
        finish();
        EventBus.getDefault().post(new SettingsChangedEvent());
    }
}
