/*
 * Fills the seven bound GoldDialog view fields by id from the source view and clears them again on
 * unbind. Each lookup goes through Utils.findRequiredViewAsType, which fails if the view is
 * missing or has another type. rotateBg is not among these fields.
 */
package com.web.ibook.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.novel.hongdou.free.R;

public class GoldDialog_ViewBinding implements Unbinder {
  private GoldDialog target;

  public GoldDialog_ViewBinding(GoldDialog target, View source) {
    this.target = target;

    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", ImageView.class);
    target.tips1 = Utils.findRequiredViewAsType(source, R.id.tips1, "field 'tips1'", LanguageTextView.class);
    target.tips2 = Utils.findRequiredViewAsType(source, R.id.tips2, "field 'tips2'", LanguageTextView.class);
    target.tips3 = Utils.findRequiredViewAsType(source, R.id.tips3, "field 'tips3'", LanguageTextView.class);
    target.txCoinTip = Utils.findRequiredViewAsType(source, R.id.tx_coin_tip, "field 'txCoinTip'", LanguageTextView.class);
    target.rewardDouble = Utils.findRequiredViewAsType(source, R.id.reward_double, "field 'rewardDouble'", LinearLayout.class);
    target.mAdViewGroup = Utils.findRequiredViewAsType(source, R.id.ad_parent, "field 'mAdViewGroup'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    GoldDialog target = this.target;
    // Clearing target first makes unbind one-shot, so a second call throws IllegalStateException
    // instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancel = null;
    target.tips1 = null;
    target.tips2 = null;
    target.tips3 = null;
    target.txCoinTip = null;
    target.rewardDouble = null;
    target.mAdViewGroup = null;
  }
}
