/*
 * Shows book categories as two tag clouds and opens a category's detail page when a tag is tapped.
 * initData wires the back and search buttons. It then either fetches categories from BookService
 * or, when the static AppConstants.classifyLoaded flag is already set, draws straight from the
 * static lists in AppConstants. loadClassify splits the response by gender into
 * AppConstants.classifyList and AppConstants.classifyListCache, sets the flag, and
 * showClassifyTags binds those lists to the female and male layouts. Because the lists and flag
 * are static, later instances of this activity reuse the first successful load instead of fetching
 * again.
 */
package com.web.ibook.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;

import com.novel.hongdou.free.R;
import com.web.ibook.api.BookService;
import com.web.ibook.analytics.AnalyticsTracker;
import com.web.ibook.base.BaseActivity;
import com.web.ibook.constant.AppConstants;
import com.web.ibook.entity.BookClassify;
import com.web.ibook.model.HttpManager;
import com.web.ibook.model.RxObserver;
import com.web.ibook.model.RxSchedulers;
import com.web.ibook.util.Logger;
import com.web.ibook.widget.LanguageTextView;
import com.web.ibook.widget.flowLayout.FlowViewHolder;
import com.web.ibook.widget.flowLayout.TagAdapter;
import com.web.ibook.widget.flowLayout.TagFlowLayout;

import java.util.List;

public class ClassifyActivity extends BaseActivity {

    @BindView(R.id.female_flowlayout)
    TagFlowLayout mFemaleFlowlayout;
    @BindView(R.id.male_flowlayout)
    TagFlowLayout mMaleFlowlayout;
    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.search)
    ImageView mSearch;

    /**
     * Set only when loadClassify runs; it stays null when cached categories are shown, which
     * onDestroy checks before disposing.
     */
    private RxObserver<BookClassify> classifyCallback = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initToolbar() {
    }

    @Override
    public void initData() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ClassifyActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });

        // The flag is static, so it outlives this activity: the first successful load sets it and
        // later visits skip the request.
        if (!AppConstants.classifyLoaded){
            Logger.debug("TAG","ClassifyActivity ClassifyLoadedFlag"+AppConstants.classifyLoaded);
            loadClassify();
        }else{
            showClassifyTags();
        }
    }

    @Override
    public void initViews() {

    }
    @Override
    protected void onResume() {
        super.onResume();
        //数据刷新
        if (mFemaleFlowlayout.getAdapter() != null) {
            // Adapters exist only after showClassifyTags has run, so both are null until a load
            // finishes, hence the checks. Redrawing on resume makes the tags reflect the current
            // contents of the shared static lists.
            mFemaleFlowlayout.getAdapter().notifyDataChanged();
        }
        if (mMaleFlowlayout.getAdapter() != null) {
            mMaleFlowlayout.getAdapter().notifyDataChanged();
        }
    }

    // Binds the cached classify lists to the two tag layouts and opens the detail page on click
    private void showClassifyTags() {
        final LayoutInflater inflater = LayoutInflater.from(this);
        mFemaleFlowlayout.setMaxSelectCount(1);
        // The female layout is driven by classifyList, which holds gender 1 items and items of any
        // gender other than 1 or 2. The click handler indexes the same list, so a position maps to
        // the tapped item as long as the list is not changed after binding.
        mFemaleFlowlayout.setAdapter(new TagAdapter<BookClassify.Classify>(AppConstants.classifyList) {
            @Override
            public View getView(FlowViewHolder holder, int position, BookClassify.Classify item) {
                LanguageTextView tv = (LanguageTextView) inflater.inflate(R.layout.famale_tv, mFemaleFlowlayout, false);
                tv.setText(item.getName());
                return tv;
            }
        });
        mFemaleFlowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowViewHolder parent) {
                BookClassify.Classify classifyItem = AppConstants.classifyList.get(position);
                AnalyticsTracker.getInstance(ClassifyActivity.this).logEventWithValue("click_classify", classifyItem.getName());
                Intent intent = new Intent(ClassifyActivity.this, ClassifyDetailActivity.class);
                // The item travels as a Parcelable extra under "ClassifyItem", the key that
                // ClassifyDetailActivity.initViews reads back.
                intent.putExtra("ClassifyItem", classifyItem);
                startActivity(intent);
                return true;
            }
        });

        mMaleFlowlayout.setMaxSelectCount(1);
        // Mirrors the female layout but reads classifyListCache, which holds gender 2 items plus
        // those of any gender other than 1 and 2.
        mMaleFlowlayout.setAdapter(new TagAdapter<BookClassify.Classify>(AppConstants.classifyListCache) {
            @Override
            public View getView(FlowViewHolder holder, int position, BookClassify.Classify item) {
                LanguageTextView tv = (LanguageTextView) inflater.inflate(R.layout.male_tv, mMaleFlowlayout, false);
                tv.setText(item.getName());
                return tv;
            }
        });
        mMaleFlowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowViewHolder parent) {
                BookClassify.Classify classifyItem = AppConstants.classifyListCache.get(position);
                AnalyticsTracker.getInstance(ClassifyActivity.this).logEventWithValue("click_classify", classifyItem.getName());
                Intent intent = new Intent(ClassifyActivity.this, ClassifyDetailActivity.class);
                intent.putExtra("ClassifyItem", classifyItem);
                startActivity(intent);
                return true;
            }
        });
    }

    private void loadClassify() {
         classifyCallback=new RxObserver<BookClassify>() {
             @Override
             protected void onSuccess(BookClassify result) {
                 // Only a code of 0 is treated as data. Any other code still calls
                 // showClassifyTags, drawing whatever the static lists already hold, which is
                 // nothing on a first load.
                 if (result.getCode() == 0) {
                     List<BookClassify.Classify> classifyList = result.getData();
                     // Rechecking the flag here keeps items from being appended a second time if
                     // the lists were filled after this request started.
                     if (!AppConstants.classifyLoaded){
                        Logger.debug("TAG","ClassifyActivity getBookClassifyClassifyLoadedFlag"+AppConstants.classifyLoaded);
                         if (classifyList != null && !classifyList.isEmpty()){
                             for (BookClassify.Classify classify : classifyList){
                                 // Children are dropped before the item is stored and later put
                                 // into the detail Intent.
                                 classify.setChildren(null);
                                 // Example: gender 1 lands only in classifyList and gender 2 only
                                 // in classifyListCache. Gender 0, or any other value, goes into
                                 // both lists, so it appears in both tag layouts.
                                 if (classify.getGender() == 1){
                                     AppConstants.classifyList.add(classify);
                                 }else if (classify.getGender() == 2){
                                     AppConstants.classifyListCache.add(classify);
                                 }else{
                                     AppConstants.classifyList.add(classify);
                                     AppConstants.classifyListCache.add(classify);
                                 }
                             }
                             // The flag is set only for a non-empty list, so an empty response
                             // leaves it false and the next visit fetches again.
                             AppConstants.classifyLoaded = true;
                             showClassifyTags();
                         }
                     }
                     showClassifyTags();
                 }else{
                     showClassifyTags();
                 }
             }
             // On failure no adapter is set, both layouts stay empty, and the flag stays false.
             // The error is shown to the user.
             @Override
             protected void onFailure(String error) {
                 Toast.makeText(ClassifyActivity.this, error, Toast.LENGTH_SHORT).show();
             }
         };

        // The request goes through the shared HttpManager service and the scheduler transformer
        // before classifyCallback receives the result.
        HttpManager.getInstance()
                .createService(BookService.class)
                .bookClassify()
                .compose(RxSchedulers.getInstance().schedulersTransformer())
                .subscribe(classifyCallback);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when the categories came from the static lists, since no request was made then.
        if (classifyCallback!=null){
            classifyCallback.dispose();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_classify_layout;
    }

}
