/*
 * Connects MineFragment's nineteen view fields to the views of its inflated layout. The
 * constructor looks each one up by id and class, and unbind sets every one back to null so the
 * fragment stops holding the view tree. Unlike MaleFragment_ViewBinding, it implements Unbinder
 * directly, so no base binding is created or released. Binding must come first, because the
 * fragment's initView and click handlers read these fields.
 */
package com.web.ibook.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.novel.hongdou.free.R;
import com.web.ibook.widget.LanguageTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class MineFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind; a null value afterwards marks the binding as cleared.
     */
    private MineFragment target;

    public MineFragment_ViewBinding(MineFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from source or the view is not of the stated
        // class, and names the field in the message. A layout change that drops one of these ids
        // therefore fails here, not later.
        target.headImageImageView = Utils.findRequiredViewAsType(source, R.id.mine_headImage_imageView, "field 'headImageImageView'", CircleImageView.class);
        target.headUserNameTextView = Utils.findRequiredViewAsType(source, R.id.mine_head_userName_TextView, "field 'headUserNameTextView'", LanguageTextView.class);
        target.headSignatureTextView = Utils.findRequiredViewAsType(source, R.id.mine_head_signature_TextView, "field 'headSignatureTextView'", LanguageTextView.class);
        target.mineSettingImageView = Utils.findRequiredViewAsType(source, R.id.mine_setting_ImageView, "field 'mineSettingImageView'", ImageView.class);
        target.readingPreferenceLayout = Utils.findRequiredViewAsType(source, R.id.mine_reading_preference_layout, "field 'readingPreferenceLayout'", RelativeLayout.class);
        target.latelyReadLayout = Utils.findRequiredViewAsType(source, R.id.mine_lately_read_layout, "field 'latelyReadLayout'", RelativeLayout.class);
        target.feedBackLayout = Utils.findRequiredViewAsType(source, R.id.mine_feedBack_layout, "field 'feedBackLayout'", RelativeLayout.class);
        target.gradeLayout = Utils.findRequiredViewAsType(source, R.id.mine_grade_layout, "field 'gradeLayout'", RelativeLayout.class);
        target.aboutUsLayout = Utils.findRequiredViewAsType(source, R.id.mine_about_us_layout, "field 'aboutUsLayout'", RelativeLayout.class);
        target.shareLayout = Utils.findRequiredViewAsType(source, R.id.mine_share_layout, "field 'shareLayout'", RelativeLayout.class);
        // This is the dot that reportPageStart shows or hides from the unread feedback count.
        target.highLightImageView = Utils.findRequiredViewAsType(source, R.id.mine_highLight, "field 'highLightImageView'", ImageView.class);
        target.myGoldTextView = Utils.findRequiredViewAsType(source, R.id.mine_myGold_textView, "field 'myGoldTextView'", LanguageTextView.class);
        target.readTimeTextView = Utils.findRequiredViewAsType(source, R.id.mine_readTime_textView, "field 'readTimeTextView'", LanguageTextView.class);
        target.myGoldLayout = Utils.findRequiredViewAsType(source, R.id.mine_myGold_layout, "field 'myGoldLayout'", RelativeLayout.class);
        // This is the section that MineFragment hides while the coin preference reads as closed.
        target.goldRootLayout = Utils.findRequiredViewAsType(source, R.id.mine_gold_root_layout, "field 'goldRootLayout'", LinearLayout.class);
        target.tipsAbout = Utils.findRequiredViewAsType(source, R.id.mine_tips_about, "field 'tipsAbout'", ImageView.class);
        target.findNewVersion = Utils.findRequiredViewAsType(source, R.id.mine_find_new_version, "field 'findNewVersion'", TextView.class);
        target.userManualLayout = Utils.findRequiredViewAsType(source, R.id.user_manual_layout, "field 'userManualLayout'", RelativeLayout.class);
        target.welfareLayout = Utils.findRequiredViewAsType(source, R.id.welfare_layout, "field 'welfareLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        MineFragment target = this.target;
        // Calling unbind twice throws, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is cleared here, so code in MineFragment that reads
        // them after unbind sees null.
        target.headImageImageView = null;
        target.headUserNameTextView = null;
        target.headSignatureTextView = null;
        target.mineSettingImageView = null;
        target.readingPreferenceLayout = null;
        target.latelyReadLayout = null;
        target.feedBackLayout = null;
        target.gradeLayout = null;
        target.aboutUsLayout = null;
        target.shareLayout = null;
        target.highLightImageView = null;
        target.myGoldTextView = null;
        target.readTimeTextView = null;
        target.myGoldLayout = null;
        target.goldRootLayout = null;
        target.tipsAbout = null;
        target.findNewVersion = null;
        target.userManualLayout = null;
        // No super call follows, as this class has no base binding.
        target.welfareLayout = null;
    }
}
