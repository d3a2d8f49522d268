/*
 * Connects ShopInfoActivity's annotated fields to views in its layout and sends clicks on the
 * avatar row, the commit button and the QR code row to onViewClicked. unbind reverses this by
 * clearing the fields and listeners so the views stop referring to the activity, and it may run
 * only once.
 */
package com.solsarex.saas.module.buyereasyshop.basic_info;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solsarex.saas.R;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.widget.CircleImageView;

public class ShopInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value means the bindings were already
   * cleared.
   */
  private ShopInfoActivity target;

  /**
   * Clickable views are kept separately so unbind can remove their listeners; the QR code row has
   * no activity field, so this is its only reference.
   */
  private View rlShopAvatarView;
  private View btnCommitView;
  private View rlShopQrCodeView;

  public ShopInfoActivity_ViewBinding(ShopInfoActivity target) {
    // Uses the window's decor view as the lookup root, so the layout must already be set; each
    // required lookup throws, naming the field, when its id is missing.
    this(target, target.getWindow().getDecorView());
  }

  public ShopInfoActivity_ViewBinding(final ShopInfoActivity target, View source) {
    this.target = target;

    View view;
    target.ivShopHead = Utils.findRequiredViewAsType(source, R.id.iv_shop_head, "field 'ivShopHead'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_shop_avatar, "field 'rlShopAvatar' and method 'onViewClicked'");
    target.rlShopAvatar = Utils.castView(view, R.id.rl_shop_avatar, "field 'rlShopAvatar'", RelativeLayout.class);
    rlShopAvatarView = view;
    // DebouncingOnClickListener filters clicks repeated in quick succession before passing the
    // view to onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etShopName = Utils.findRequiredViewAsType(source, R.id.et_shop_name, "field 'etShopName'", EditTextItem.class);
    target.etShopDescript = Utils.findRequiredViewAsType(source, R.id.et_shop_descript, "field 'etShopDescript'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onViewClicked'");
    target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", Button.class);
    btnCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.etShopPerson = Utils.findRequiredViewAsType(source, R.id.et_shop_person, "field 'etShopPerson'", EditTextItem.class);
    target.etShopPhone = Utils.findRequiredViewAsType(source, R.id.et_shop_phone, "field 'etShopPhone'", EditTextItem.class);
    // Bound only for its click, but the id must still exist in the layout or binding fails.
    view = Utils.findRequiredView(source, R.id.rl_shop_qr_code, "method 'onViewClicked'");
    rlShopQrCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ShopInfoActivity target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivShopHead = null;
    target.rlShopAvatar = null;
    target.etShopName = null;
    target.etShopDescript = null;
    target.btnCommit = null;
    target.tvNum = null;
    target.etShopPerson = null;
    target.etShopPhone = null;

    rlShopAvatarView.setOnClickListener(null);
    rlShopAvatarView = null;
    btnCommitView.setOnClickListener(null);
    btnCommitView = null;
    rlShopQrCodeView.setOnClickListener(null);
    rlShopQrCodeView = null;
  }
}
