/*
 * Fills and clears the view fields of ResultShareDialog: the constructor looks up each of the five
 * image views by id in the given root and assigns it, and unbind sets them back to null. A given
 * binding can be cleared only once.
 */
package com.web.ibook.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.novel.hongdou.free.R;

public class ResultShareDialog_ViewBinding implements Unbinder {
  private ResultShareDialog target;

  public ResultShareDialog_ViewBinding(ResultShareDialog target, View source) {
    this.target = target;

    // Each lookup is required, so a layout without one of these ids or with a non-ImageView there
    // fails during binding.
    target.cancel = Utils.findRequiredViewAsType(source, R.id.dialog_share_cancel, "field 'cancel'", ImageView.class);
    target.facebookImageView = Utils.findRequiredViewAsType(source, R.id.dialog_share_facebook_imageView, "field 'facebookImageView'", ImageView.class);
    target.twitterImageView = Utils.findRequiredViewAsType(source, R.id.dialog_share_twitter_imageView, "field 'twitterImageView'", ImageView.class);
    target.instagramImageView = Utils.findRequiredViewAsType(source, R.id.dialog_share_instagram_imageView, "field 'instagramImageView'", ImageView.class);
    target.moreImageView = Utils.findRequiredViewAsType(source, R.id.dialog_share_more_imageView, "field 'moreImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    ResultShareDialog target = this.target;
    // A second unbind on the same binding throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancel = null;
    target.facebookImageView = null;
    target.twitterImageView = null;
    target.instagramImageView = null;
    target.moreImageView = null;
  }
}
