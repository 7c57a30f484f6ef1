/*
 * Runs the first-use screen where the user picks a gender and up to six favourite categories,
 * agrees to the privacy policy and moves on to the home screen. Categories are fetched once into
 * two static lists on AppConstants: gender 1 feeds the female tag layout, gender 2 the male one,
 * and any other value both. Every resume rebuilds the two tag adapters from these lists. Each
 * layout's click listener keeps its own list of picked names, and switching gender discards the
 * other side's picks. The next button saves only the list for the gender in sp_sex, then starts
 * MainActivity and finishes.
 */
package com.web.ibook.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.novel.hongdou.free.R;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.api.BookService;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.constant.AppConstants;
import com.web.ibook.entity.BookClassify;
import com.web.ibook.model.HttpManager;
import com.web.ibook.model.RxObserver;
import com.web.ibook.model.RxSchedulers;
import com.web.ibook.util.CommonUtils;
import com.web.ibook.util.Logger;
import com.web.ibook.util.ToastUtils;
import com.web.ibook.widget.LanguageTextView;
import com.web.ibook.widget.flowLayout.FlowViewHolder;
import com.web.ibook.widget.flowLayout.TagAdapter;
import com.web.ibook.widget.flowLayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class NavigationHotTagActivity extends BaseActivity {

    @BindView(R.id.female_flowlayout)
    TagFlowLayout mFemaleFlowlayout;
    @BindView(R.id.awSetting_basic_check_checkBox)
    CheckBox checkCheckBox;
    @BindView(R.id.sign_button)
    TextView nextButton;
    @BindView(R.id.service_text)
    TextView serviceText;

    @BindView(R.id.male_flowlayout)
    TagFlowLayout mMaleFlowlayout;
    @BindView(R.id.male_l)
    LinearLayout maleL;
    @BindView(R.id.female_l)
    LinearLayout femaleL;
    @BindView(R.id.male_img)
    ImageView maleImg;
    @BindView(R.id.female_img)
    ImageView femaleImg;
    @BindView(R.id.male_button)
    TextView maleButton;
    @BindView(R.id.female_button)
    TextView femaleButton;
    @BindView(R.id.female_tip)
    ImageView femaleTip;
    @BindView(R.id.male_tip)
    ImageView maleTip;

    /**
     * Names of the picked tags for each gender, kept in tap order; the click listeners check their
     * size against the cap.
     */
    private List<String> selectedFemaleTags;
    private List<String> selectedMaleTags;


    public NavigationHotTagActivity() {
        this.selectedFemaleTags = new ArrayList<String>();
        this.selectedMaleTags = new ArrayList<String>();
    }

    @Override
    protected boolean isStatusBarTransparent() {
        return true;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
        AnalyticsTracker.getInstance(this).logEventWithValue("ad_i_openapp", "插屏NavigationHotTagActivity init");
        maleL.setOnClickListener(
                (view) -> {
                    onMaleClick(view);
                }
        );
        femaleL.setOnClickListener((view1) -> {
            onFemaleClick(view1);
        });
        serviceText.setOnClickListener((view2) -> {
            onServiceClick(view2);
        });
        checkCheckBox.setOnClickListener((view3) -> {
            onPrivacyCheckClick(view3);
        });
        // A missing sp_sex counts as 1, so the female side is shown first; selectFemale also
        // writes the value back.
        if (CommonUtils.getInt2(this, "sp_sex", 1) == 1) {
            this.selectFemale();
        } else {
            this.selectMale();
        }
        this.nextButton = (TextView) this.findViewById(R.id.sign_button);
        this.nextButton.setOnClickListener((view) -> {
            onNextClick(view);
        });
        this.mFemaleFlowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(final View view, final int position, final FlowViewHolder fhv) {
                // A second tap on a picked tag deselects it, as the layout does; at most six are
                // held. position indexes classifyList, the same list the female adapter is built from.
                if (NavigationHotTagActivity.this.selectedFemaleTags.remove(AppConstants.classifyList.get(position).getName())) {
                    return true;
                } else if (NavigationHotTagActivity.this.selectedFemaleTags.size() >= 6) {
                    ToastUtils.showToast(NavigationHotTagActivity.this.getResources().getString(R.string.hot_tag_tip) + "6");
                } else {
                    NavigationHotTagActivity.this.selectedFemaleTags.add(AppConstants.classifyList.get(position).getName());
                }
                return true;
            }
        });
        this.mMaleFlowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(final View view, final int position, final FlowViewHolder fhv) {
                // Mirrors the female listener but indexes classifyListCache, the list the male
                // adapter is built from. With six picks held, a seventh tap shows the tip with the
                // limit appended and adds nothing.
                if (NavigationHotTagActivity.this.selectedMaleTags.remove(AppConstants.classifyListCache.get(position).getName())) {
                    return true;
                } else if (NavigationHotTagActivity.this.selectedMaleTags.size() >= 6) {
                    ToastUtils.showToast(NavigationHotTagActivity.this.getResources().getString(R.string.hot_tag_tip) + "6");
                } else {
                    NavigationHotTagActivity.this.selectedMaleTags.add(AppConstants.classifyListCache.get(position).getName());
                }
                return true;
            }
        });
    }

    private void onMaleClick(View v) {
        selectMale();
    }

    private void onFemaleClick(View v) {
        selectFemale();
    }

    private void onServiceClick(View v) {
        openServiceLink();
    }

    private void onPrivacyCheckClick(View v) {
        syncPrivacyCheck();
    }

    private void onNextClick(View v) {
        saveSelectionAndEnter();
    }

    private void syncPrivacyCheck() {
        final boolean checked = this.checkCheckBox.isChecked();
        this.checkCheckBox.setChecked(checked);
    }

    /**
     * Saves 2 in sp_sex, greys out the female side and shows only the male tags. If female tags
     * were picked, the female adapter is refreshed, a toast says they were cleared and the list is
     * emptied, so the saved selection never mixes both genders.
     */
    private void selectMale() {
        CommonUtils.saveInt(this, "sp_sex", 2);
        this.femaleImg.setImageResource(R.mipmap.ic_sex_female_off);
        this.femaleTip.setImageResource(R.mipmap.ic_female_off);
        this.femaleButton.setTextColor(this.getResources().getColor(R.color.gray));
        this.maleButton.setTextColor(this.getResources().getColor(R.color.black));
        this.maleImg.setImageResource(R.mipmap.ic_sex_male);
        this.maleTip.setImageResource(R.mipmap.ic_male);
        this.mMaleFlowlayout.setVisibility(View.VISIBLE);
        this.mFemaleFlowlayout.setVisibility(View.GONE);
        if (mFemaleFlowlayout.getAdapter() != null && selectedFemaleTags.size() > 0) {
            this.mFemaleFlowlayout.getAdapter().notifyDataChanged();
            ToastUtils.showToast(getResources().getString(R.string.famale_hot_tag_clear));
            selectedFemaleTags.clear();
        }

        this.nextButton.setBackgroundResource(R.drawable.male_button);
    }

    /**
     * The female counterpart of selectMale: it saves 1 and discards any male picks the same way.
     */
    private void selectFemale() {
        CommonUtils.saveInt(this, "sp_sex", 1);
        this.femaleButton.setTextColor(this.getResources().getColor(R.color.black));
        this.femaleImg.setImageResource(R.mipmap.ic_sex_female);
        this.femaleTip.setImageResource(R.mipmap.ic_female);
        this.maleButton.setTextColor(this.getResources().getColor(R.color.gray));
        this.maleImg.setImageResource(R.mipmap.ic_sex_male_off);
        this.maleTip.setImageResource(R.mipmap.ic_male_off);
        this.mFemaleFlowlayout.setVisibility(View.VISIBLE);
        this.mMaleFlowlayout.setVisibility(View.GONE);
        if (mMaleFlowlayout.getAdapter() != null && selectedMaleTags.size() > 0) {
            this.mMaleFlowlayout.getAdapter().notifyDataChanged();
            ToastUtils.showToast(getResources().getString(R.string.male_hot_tag_clear));
            selectedMaleTags.clear();
        }

        this.nextButton.setBackgroundResource(R.drawable.famale_button);
    }

    /**
     * Opens the policy page in whatever app handles view intents; if no app does, the exception is
     * swallowed and nothing happens.
     */
    private void openServiceLink() {
        final Intent action = new Intent("android.intent.action.VIEW");
        action.setData(Uri.parse("https://policy.example/privacy"));
        try {
            this.startActivity(action);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AnalyticsTracker.getInstance(this).logEventWithValue("ad_i_openapp", "插屏NavigationHotTagActivity onDestroy");
    }

    /**
     * Runs on every resume. Before the categories are loaded it starts the request; after that it
     * rebuilds the adapters straight from the static lists.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!AppConstants.classifyLoaded) {
            Logger.debug("TAG", "NavigationHotTagActivity ClassifyLoadedFlag " + AppConstants.classifyLoaded);
            this.loadClassify();
        } else {
            this.setupFlowAdapters();
        }
    }

    /**
     * Refuses to continue until the privacy box is checked. Otherwise it logs one event per picked
     * tag and saves that gender's list, possibly empty, under the hot tag key. sp_sex is read with
     * a default of 2, so without a saved 1 the male list is the one stored. It then clears
     * is_first, starts MainActivity and finishes, so back does not return to this screen.
     */
    private void saveSelectionAndEnter() {
        if (!checkCheckBox.isChecked()) {
            ToastUtils.showToast("請同意隱私政策");
            return;
        }
        if (CommonUtils.getInt2(this, "sp_sex", 2) == 1) {
            for (final String tag : this.selectedFemaleTags) {
                AnalyticsTracker.getInstance(this).logEventWithValue("set_famale_hot_tag", tag);
            }
            CommonUtils.saveObject(BaseApplication.getAppContext(), AppConstants.hotTagKey, this.selectedFemaleTags);
        } else {
            for (final String tag2 : this.selectedMaleTags) {
                AnalyticsTracker.getInstance(this).logEventWithValue("set_male_hot_tag", tag2);
            }
            CommonUtils.saveObject(BaseApplication.getAppContext(), AppConstants.hotTagKey, this.selectedMaleTags);
        }
        CommonUtils.saveBoolean(this, "is_first", false);
        this.startActivity(new Intent(this, MainActivity.class));
        this.finish();
    }

    /**
     * Fetches the category list and splits it by gender into the shared static lists, then builds
     * the tag adapters from them.
     */
    private void loadClassify() {
        HttpManager.getInstance().createService(BookService.class).bookClassify().compose(RxSchedulers.getInstance().schedulersTransformer()).subscribe(new RxObserver<BookClassify>() {
            @Override
            protected void onSuccess(final BookClassify retBase) {
                if (retBase.getCode() == 0) {
                    final List<BookClassify.Classify> classifies = retBase.getData();
                    // If another load filled the lists while this request was in flight, only the
                    // adapters are built, so the categories are not appended twice.
                    if (AppConstants.classifyLoaded) {
                        NavigationHotTagActivity.this.setupFlowAdapters();
                        return;
                    }
                    Logger.debug("TAG", "NavigationHotTagActivity getBookClassifyClassifyLoadedFlag" + AppConstants.classifyLoaded);
                    // On a non-zero code or empty data, the flag stays false, so the request is
                    // tried again on the next resume. A failure is shown and tried again the same way.
                    if (classifies != null && !classifies.isEmpty()) {
                        for (final BookClassify.Classify classify : classifies) {
                            // Child categories are dropped, since only each top-level name is
                            // shown as a tag.
                            classify.setChildren(null);
                            if (classify.getGender() == 1) {
                                AppConstants.classifyList.add(classify);
                            } else if (classify.getGender() == 2) {
                                AppConstants.classifyListCache.add(classify);
                            } else {
                                AppConstants.classifyList.add(classify);
                                AppConstants.classifyListCache.add(classify);
                            }
                        }
                        AppConstants.classifyLoaded = true;
                        NavigationHotTagActivity.this.setupFlowAdapters();
                    }
                }
            }

            @Override
            protected void onFailure(final String errorMsg) {
                Toast.makeText(NavigationHotTagActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void onFinish() {
            }
        });
    }

    /**
     * Builds one adapter for each layout, each inflating a text tag per category; each layout's
     * cap of six matches its listener's limit. A tag's position is its index in the same static
     * list that its click listener reads, so that list must keep its order between the two.
     */
    private void setupFlowAdapters() {
        final LayoutInflater inflater = LayoutInflater.from(this);
        this.mFemaleFlowlayout.setMaxSelectCount(6);
        this.mFemaleFlowlayout.setAdapter(new TagAdapter<BookClassify.Classify>(AppConstants.classifyList) {
            @Override
            public View getView(final FlowViewHolder parent, final int position, final BookClassify.Classify s) {
                final LanguageTextView tv = (LanguageTextView) inflater.inflate(R.layout.famale_tv, NavigationHotTagActivity.this.mFemaleFlowlayout, false);
                tv.setText(s.getName());
                return tv;
            }
        });
        this.mMaleFlowlayout.setMaxSelectCount(6);
        this.mMaleFlowlayout.setAdapter(new TagAdapter<BookClassify.Classify>(AppConstants.classifyListCache) {
            @Override
            public View getView(final FlowViewHolder parent, final int position, final BookClassify.Classify s) {
                final LanguageTextView tv = (LanguageTextView) inflater.inflate(R.layout.male_tv, NavigationHotTagActivity.this.mMaleFlowlayout, false);
                tv.setText(s.getName());
                return tv;
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_hot_tag_layout;
    }

    @Override
    public void initToolbar() {

    }
}
