/*
 * Fills the activity's view fields with views found by id under the source view, each required and
 * cast to its field's type. unbind() drops the activity reference and nulls every field it set, so
 * the views are no longer held. A second unbind() call throws.
 */
package com.web.ibook.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.novel.hongdou.free.R;
import com.web.ibook.widget.flowLayout.TagFlowLayout;

public class SettingHotTagActivity_ViewBinding implements Unbinder {
  private SettingHotTagActivity target;

  /**
   * Each lookup names its field in the text passed to findRequiredViewAsType, so a missing or
   * wrongly typed view fails with a message naming that field.
   */
  public SettingHotTagActivity_ViewBinding(SettingHotTagActivity target, View source) {
    this.target = target;

    target.nextButton = Utils.findRequiredViewAsType(source, R.id.sign_button, "field 'nextButton'", TextView.class);
    target.femaleButton = Utils.findRequiredViewAsType(source, R.id.female_button, "field 'femaleButton'", TextView.class);
    target.maleButton = Utils.findRequiredViewAsType(source, R.id.male_button, "field 'maleButton'", TextView.class);
    target.mFemaleFlowlayout = Utils.findRequiredViewAsType(source, R.id.female_flowlayout, "field 'mFemaleFlowlayout'", TagFlowLayout.class);
    target.mMaleFlowlayout = Utils.findRequiredViewAsType(source, R.id.male_flowlayout, "field 'mMaleFlowlayout'", TagFlowLayout.class);
    target.femaleImg = Utils.findRequiredViewAsType(source, R.id.female_img, "field 'femaleImg'", ImageView.class);
    target.femaleTip = Utils.findRequiredViewAsType(source, R.id.female_tip, "field 'femaleTip'", ImageView.class);
    target.femaleL = Utils.findRequiredViewAsType(source, R.id.female_l, "field 'femaleL'", LinearLayout.class);
    target.maleImg = Utils.findRequiredViewAsType(source, R.id.male_img, "field 'maleImg'", ImageView.class);
    target.maleTip = Utils.findRequiredViewAsType(source, R.id.male_tip, "field 'maleTip'", ImageView.class);
    target.maleL = Utils.findRequiredViewAsType(source, R.id.male_l, "field 'maleL'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SettingHotTagActivity target = this.target;
    // A null target means unbind() already ran; it throws rather than quietly clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nextButton = null;
    target.femaleButton = null;
    target.maleButton = null;
    target.mFemaleFlowlayout = null;
    target.mMaleFlowlayout = null;
    target.femaleImg = null;
    target.femaleTip = null;
    target.femaleL = null;
    target.maleImg = null;
    target.maleTip = null;
    target.maleL = null;
  }
}
