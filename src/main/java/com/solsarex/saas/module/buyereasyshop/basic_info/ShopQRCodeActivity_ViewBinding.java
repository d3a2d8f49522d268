/*
 * Binds ShopQRCodeActivity's toolbar save view, QR image and save button, and sends clicks on both
 * clickable views to onViewClicked. unbind clears those fields and listeners and throws if it is
 * called twice.
 */
package com.solsarex.saas.module.buyereasyshop.basic_info;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralelin.common.R;

public class ShopQRCodeActivity_ViewBinding implements Unbinder {
  private ShopQRCodeActivity target;

  /**
   * Kept so unbind can detach the click listeners set here.
   */
  private View toolbarSaveView;
  private View btnSaveView;

  public ShopQRCodeActivity_ViewBinding(ShopQRCodeActivity target) {
    // The decor view is the lookup root, so the activity's content must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public ShopQRCodeActivity_ViewBinding(final ShopQRCodeActivity target, View source) {
    this.target = target;

    View view;
    // R here is com.dralelin.common.R, the same class the activity uses, so the ids must match that
    // layout.
    view = Utils.findRequiredView(source, R.id.toolbar_save, "field 'toolbarSave' and method 'onViewClicked'");
    target.toolbarSave = Utils.castView(view, R.id.toolbar_save, "field 'toolbarSave'", TextView.class);
    toolbarSaveView = view;
    // DebouncingOnClickListener filters clicks repeated in quick succession before calling
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onViewClicked'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", TextView.class);
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ShopQRCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind fail at the check above.
    this.target = null;

    target.toolbarSave = null;
    target.ivQrCode = null;
    target.btnSave = null;

    toolbarSaveView.setOnClickListener(null);
    toolbarSaveView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
