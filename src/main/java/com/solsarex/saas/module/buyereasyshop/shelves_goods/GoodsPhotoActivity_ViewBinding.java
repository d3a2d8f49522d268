/*
 * Butter Knife binding for GoodsPhotoActivity. It finds each view under a root view, casts it, and
 * stores it in the activity's field. Four of those views get debounced click listeners that
 * forward to onViewClicked. unbind clears the fields and detaches the listeners. findRequiredView
 * throws if an id is missing, so the content view must already be set. A second unbind call throws
 * IllegalStateException.
 */
package com.solsarex.saas.module.buyereasyshop.shelves_goods;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solsarex.saas.R;
import com.solsarex.saas.view.banner.Banner;

public class GoodsPhotoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private GoodsPhotoActivity target;

  /**
   * This field and the next three keep the clicked views so unbind can remove their listeners
   * after the activity's fields are cleared.
   */
  private View view7f0a0518;

  private View view7f0a03f8;

  private View view7f0a00db;

  private View view7f0a061b;

  @UiThread
  public GoodsPhotoActivity_ViewBinding(GoodsPhotoActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsPhotoActivity_ViewBinding(final GoodsPhotoActivity target, View source) {
    this.target = target;

    View view;
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    // The description string is only used in the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.iv_upload_photo1, "field 'ivUploadPhoto1' and method 'onViewClicked'");
    target.ivUploadPhoto1 = Utils.castView(view, R.id.iv_upload_photo1, "field 'ivUploadPhoto1'", ImageView.class);
    view7f0a0518 = view;
    // The debouncing listener filters rapid repeat clicks before calling the activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    view7f0a03f8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The RecyclerView id comes from the common module's R, matching the @BindView on the field.
    target.recyclerView = Utils.findRequiredViewAsType(source, com.dralelin.common.R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onViewClicked'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    view7f0a00db = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_choose_photos, "field 'llChoosePhotos' and method 'onViewClicked'");
    target.llChoosePhotos = Utils.castView(view, R.id.ll_choose_photos, "field 'llChoosePhotos'", LinearLayout.class);
    view7f0a061b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.flPhoto = Utils.findRequiredViewAsType(source, R.id.fl_photos, "field 'flPhoto'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsPhotoActivity target = this.target;
    // Guards against a second unbind, since target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
    target.ivUploadPhoto1 = null;
    target.ivClose = null;
    target.recyclerView = null;
    target.btnSave = null;
    target.llChoosePhotos = null;
    target.flPhoto = null;

    // Removing the listeners stops these views from calling into an activity whose fields are now
    // null.
    view7f0a0518.setOnClickListener(null);
    view7f0a0518 = null;
    view7f0a03f8.setOnClickListener(null);
    view7f0a03f8 = null;
    view7f0a00db.setOnClickListener(null);
    view7f0a00db = null;
    view7f0a061b.setOnClickListener(null);
    view7f0a061b = null;
  }
}
