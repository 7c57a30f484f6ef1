/*
 * Adjusts an inflated native ad layout. It can swap a non-ImageView child for an ImageView in
 * place, stretch the cover views, and size the cover info container to an aspect ratio once its
 * width is known. It also offers a percentage gate for showing. The layout methods find views by
 * id under the given root and return without change when something they need is missing. Most of
 * them catch exceptions and errors, so a layout problem is logged or ignored instead of being
 * thrown to the caller.
 */
package com.d.a.a.f;

import android.support.percent.PercentRelativeLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.appub.ads.a.ResourceIds;
import com.appub.ads.util.StringResolver;
import com.ads.config.AdCreative;
import com.ads.log.LogUtil;
import com.ads.core.util.DeviceUtils;

import java.util.Random;

public class AdViewHelper
{
  /**
   * When the view with this id is not an ImageView, an ImageView is built in the same context and
   * takes its place. When no view has this id, swapView returns without change.
   */
  protected void ensureImageView(View view, String url, int id) {
    try {
      View v1 = view.findViewById(id);
      if (!(v1 instanceof ImageView)) {
        View v2 = new ImageView(view.getContext());
        swapView(v1, v2);//replace
      }
    } catch (Exception e) {
      LogUtil.error(StringResolver.resolve(""), StringResolver.resolve("") + e);
    }
  }

  private void swapView(View oldView, View newView) {
    LogUtil.verbose(StringResolver.resolve(""), StringResolver.resolve(""));
    if (oldView == null || newView == null) {
      return;
    }
    // The replacement takes over the old id, so later findViewById calls with the same id find it.
    newView.setId(oldView.getId());
    ViewGroup.LayoutParams params = oldView.getLayoutParams();
    // Fresh RelativeLayout params always carry the old width and height, whatever the old params
    // type was.
    RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(params.width, params.height);
    if (params instanceof ViewGroup.MarginLayoutParams) {
      ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) params;
      newParams.setMargins(margin.leftMargin, margin.topMargin, margin.rightMargin, margin.bottomMargin);
    }
    if (params instanceof RelativeLayout.LayoutParams) {
      RelativeLayout.LayoutParams relative = (RelativeLayout.LayoutParams) params;
      // getRules() has one slot per RelativeLayout verb, so copying by index keeps every
      // alignment. For example, the BELOW slot keeps its anchor view id.
      int[] rules = relative.getRules();
      for (int i = 0; i < rules.length; i++) {
        newParams.addRule(i, rules[i]);
      }
    }
    ViewGroup parent = (ViewGroup) oldView.getParent();
    if (parent != null) {
      // The index is read before removal so the new view goes back at the same child position. An
      // old view with no parent is not replaced.
      int index = parent.indexOfChild(oldView);
      parent.removeView(oldView);
      parent.addView(newView, index, newParams);
    }
  }

  /**
   * Runs only when the creative reports a positive rating. It sets the info container to full
   * width and 50dp high and makes both cover views fill their parent. A missing info container
   * stops the method before either cover is touched.
   */
  protected void fitCoverLayouts(View view, AdCreative config) {
    if (view == null) {
      return;
    }
    if (config == null) {
      return;
    }
    if (config.getRating() <= 0) {
      return;
    }
    try {
      PercentRelativeLayout parent = view.findViewById(ResourceIds.id.native_cover_info);
      View left = view.findViewById(ResourceIds.id.native_image_cover);
      View right = view.findViewById(ResourceIds.id.native_media_cover);
      if (parent == null) {
        return;
      }
      // info params
      if (parent != null) {
        ViewGroup.LayoutParams infoParams = parent.getLayoutParams();
        if (infoParams == null) {
          // dp2px turns 50dp into pixels for this device's density.
          infoParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dp2px(view.getContext(), 50));
        } else {
          infoParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
          infoParams.height = DeviceUtils.dp2px(view.getContext(), 50);
        }
        parent.setLayoutParams(infoParams);
      }
      // image cover params
      if (left != null) {
        ViewGroup.LayoutParams coverParams = left.getLayoutParams();
        if (coverParams == null) {
          coverParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        coverParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        coverParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        left.setLayoutParams(coverParams);
      }
      // media cover params
      if (right != null) {
        ViewGroup.LayoutParams coverParams = right.getLayoutParams();
        if (coverParams == null) {
          coverParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        coverParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        coverParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        right.setLayoutParams(coverParams);
      }
    } catch (Exception | Error ignored) {
    }
  }

  /**
   * With a positive rating, hands the info container to setAspectHeight, which uses the rating as
   * a width-to-height ratio.
   */
  protected void applyCoverHeight(View view, AdCreative config) {
    if (view == null) {
      return;
    }
    if (config == null) {
      return;
    }
    if (config.getRating() <= 0) {
      return;
    }
    try {
      PercentRelativeLayout parent = view.findViewById(ResourceIds.id.native_cover_info);
      if (parent == null) {
        return;
      }
      setAspectHeight(parent, config.getRating());
    } catch (Exception | Error e) {
      LogUtil.errorWithThrowable(StringResolver.resolve(""), StringResolver.resolve("") + e, e);
    }
  }

  private void setAspectHeight(final View view, final double rating) {
    if (view == null) {
      return;
    }
    try {
      // Width is 0 before the first layout, so the height has to be set from a layout listener.
      view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
      {
        @Override
        public void onGlobalLayout() {
          try {
            int width = view.getWidth();
            // The listener stays registered through layout passes until a positive width arrives,
            // then removes itself so the height is set only once.
            if (width <= 0) {
              return;
            }
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Example: width 1080 with rating 1.5 gives height 720; the int cast drops any
            // fraction.
            params.height = (int) (width / rating);
            view.setLayoutParams(params);
            LogUtil.verbose(StringResolver.resolve(""), StringResolver.resolve("") + width + StringResolver.resolve("") + params.height);
          } catch (Exception | Error e) {
            LogUtil.errorWithThrowable(StringResolver.resolve(""), StringResolver.resolve("") + e, e);
          }
        }
      });
    } catch (Exception | Error e) {
      LogUtil.errorWithThrowable(StringResolver.resolve(""), StringResolver.resolve("") + e, e);
    }
  }

  /**
   * Values at or below 0, or at or above 100, always show. Otherwise nextInt(100) yields 0 to 99
   * and the test includes the bound, so 30 shows for 31 of the 100 values. A new Random seeded
   * with the current millisecond is built on every call, so calls in the same millisecond get the
   * same answer.
   */
  protected boolean shouldShowByPercent(int percent) {
    // 0 or below and 100 or above mean showing.
    if (percent <= 0) {
      return true;
    } else if (percent >= 100) {
      return true;
    }
    // show a part
    Random random = new Random(System.currentTimeMillis());
    int seed = random.nextInt(100);
    return seed <= percent;
  }
}
