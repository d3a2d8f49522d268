/*
 * Fills PhotoPreActivity's view pager from its view tree, throwing if the id is absent or the view
 * has another type, and nulls it on unbind. A second unbind throws, because the first one drops
 * the target reference.
 */
package com.solsarex.saas.module.log.supplier;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;

public class PhotoPreActivity_ViewBinding implements Unbinder {
  private PhotoPreActivity target;

  public PhotoPreActivity_ViewBinding(PhotoPreActivity target) {
    // Looks the pager up under the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public PhotoPreActivity_ViewBinding(PhotoPreActivity target, View source) {
    this.target = target;

    target.vpPager = Utils.findRequiredViewAsType(source, R.id.vp_pager, "field 'vpPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    PhotoPreActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpPager = null;
  }
}
