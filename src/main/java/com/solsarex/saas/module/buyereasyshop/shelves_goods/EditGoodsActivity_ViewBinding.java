/*
 * Connects an EditGoodsActivity's views to its fields and sends clicks on eight of those views to
 * the activity's single onViewClicked(View) handler. The constructor finds each view by id inside
 * source, checks its type, and stores it in a target field. Each clickable view is also kept in a
 * private field, so unbind can later remove its listener. Build the binding once the activity's
 * layout is in place, and call unbind once; a second call to unbind throws.
 */
package com.solsarex.saas.module.buyereasyshop.shelves_goods;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solsarex.saas.R;
import com.solsarex.saas.view.banner.Banner;
import com.solsarex.saas.view.tableitem.SwitchItem;

public class EditGoodsActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. Unbind sets it to null, and a later unbind call uses that null to
   * detect that the bindings were already cleared.
   */
  private EditGoodsActivity target;

  /**
   * Keeps the iv_upload_photo view so unbind can detach its click listener. Each of the other View
   * fields does the same for the id it is assigned from below.
   */
  private View view7f0b03ed;

  private View view7f0b03ee;

  private View view7f0b021d;

  private View view7f0b090e;

  private View view7f0b0133;

  private View view7f0b01ea;

  private View view7f0b022d;

  private View view7f0b0820;

  /**
   * Searches the whole window decor view, so the activity's content view must already be set;
   * otherwise findRequiredView cannot find the ids and throws.
   */
  public EditGoodsActivity_ViewBinding(EditGoodsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditGoodsActivity_ViewBinding(final EditGoodsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not present in source, and the description string is
    // used to name the field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_upload_photo, "field 'ivUploadPhoto' and method 'onViewClicked'");
    // castView throws if the view found under this id is not an ImageView. This keeps the target
    // field from holding a view of the wrong type.
    target.ivUploadPhoto = Utils.castView(view, R.id.iv_upload_photo, "field 'ivUploadPhoto'", ImageView.class);
    view7f0b03ed = view;
    // The listener passes the clicked view p0 on, so one onViewClicked can switch on its id. The
    // debouncing base class filters rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_upload_photo1, "field 'ivUploadPhoto1' and method 'onViewClicked'");
    target.ivUploadPhoto1 = Utils.castView(view, R.id.iv_upload_photo1, "field 'ivUploadPhoto1'", ImageView.class);
    view7f0b03ee = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onViewClicked'");
    target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", Button.class);
    view7f0b021d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // flPhotos gets a field but no listener, so unbind only nulls it.
    target.flPhotos = Utils.findRequiredViewAsType(source, R.id.fl_photos, "field 'flPhotos'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_choose_photos, "field 'llChoosePhotos' and method 'onViewClicked'");
    target.llChoosePhotos = Utils.castView(view, R.id.ll_choose_photos, "field 'llChoosePhotos'", LinearLayout.class);
    view7f0b090e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    view7f0b0133 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The Banner is a custom view type and is looked up and cast in one call.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    view = Utils.findRequiredView(source, R.id.rb_graphic_description, "field 'rbGraphicDescription' and method 'onViewClicked'");
    target.rbGraphicDescription = Utils.castView(view, R.id.rb_graphic_description, "field 'rbGraphicDescription'", RadioButton.class);
    view7f0b01ea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These fields are plain lookups with no listeners, so they get no private View field.
    target.etTitleContent = Utils.findRequiredViewAsType(source, R.id.et_title_content, "field 'etTitleContent'", EditText.class);
    target.tvGoodsNum = Utils.findRequiredViewAsType(source, R.id.tv_goods_num, "field 'tvGoodsNum'", TextView.class);
    target.etSort = Utils.findRequiredViewAsType(source, R.id.et_sort, "field 'etSort'", EditText.class);
    target.etPrice = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'etPrice'", EditText.class);
    target.etStartingQuantity = Utils.findRequiredViewAsType(source, R.id.et_starting_quantity, "field 'etStartingQuantity'", EditText.class);
    target.tvMoqUnit = Utils.findRequiredViewAsType(source, R.id.tv_moq_unit, "field 'tvMoqUnit'", TextView.class);
    target.tvMarketAttr = Utils.findRequiredViewAsType(source, R.id.tv_market_attr, "field 'tvMarketAttr'", TextView.class);
    target.switchShelves = Utils.findRequiredViewAsType(source, R.id.switch_shelves, "field 'switchShelves'", SwitchItem.class);
    target.switchHome = Utils.findRequiredViewAsType(source, R.id.switch_home, "field 'switchHome'", SwitchItem.class);
    target.tvInStock = Utils.findRequiredViewAsType(source, R.id.tv_in_stock, "field 'tvInStock'", TextView.class);
    target.tvStockStore = Utils.findRequiredViewAsType(source, R.id.tv_stock_store, "field 'tvStockStore'", TextView.class);
    target.tvSoldPackage = Utils.findRequiredViewAsType(source, R.id.tv_sold_package, "field 'tvSoldPackage'", TextView.class);
    // rl_market_attr has only a click binding, with no field on the activity, so the only
    // reference to it is view7f0b0820.
    view = Utils.findRequiredView(source, R.id.rl_market_attr, "method 'onViewClicked'");
    view7f0b0820 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rl_stock_store is also click-only and is stored in view7f0b022d.
    view = Utils.findRequiredView(source, R.id.rl_stock_store, "method 'onViewClicked'");
    view7f0b022d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EditGoodsActivity target = this.target;
    // Reading the target and then nulling it makes every later call fail here before touching any
    // view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields stops the activity from keeping references to its views after
    // unbinding.
    target.ivUploadPhoto = null;
    target.ivUploadPhoto1 = null;
    target.btnCommit = null;
    target.flPhotos = null;
    target.llChoosePhotos = null;
    target.ivClose = null;
    target.banner = null;
    target.rbGraphicDescription = null;
    target.etTitleContent = null;
    target.tvGoodsNum = null;
    target.etSort = null;
    target.etPrice = null;
    target.etStartingQuantity = null;
    target.tvMoqUnit = null;
    target.tvMarketAttr = null;
    target.switchShelves = null;
    target.switchHome = null;
    target.tvInStock = null;
    target.tvStockStore = null;
    target.tvSoldPackage = null;

    // Each anonymous listener captures target. Removing the listeners breaks that link from the
    // views back to the activity.
    view7f0b03ed.setOnClickListener(null);
    view7f0b03ed = null;
    view7f0b03ee.setOnClickListener(null);
    view7f0b03ee = null;
    view7f0b021d.setOnClickListener(null);
    view7f0b021d = null;
    view7f0b090e.setOnClickListener(null);
    view7f0b090e = null;
    view7f0b0133.setOnClickListener(null);
    view7f0b0133 = null;
    view7f0b01ea.setOnClickListener(null);
    view7f0b01ea = null;
    view7f0b0820.setOnClickListener(null);
    view7f0b0820 = null;
    view7f0b022d.setOnClickListener(null);
    view7f0b022d = null;
  }
}
