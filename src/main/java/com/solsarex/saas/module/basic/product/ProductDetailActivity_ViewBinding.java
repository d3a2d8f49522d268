/*
 * Looks up the product detail screen's views by id in a root view and stores each one in a field
 * of ProductDetailActivity, then clears those fields again in unbind. The constructor does every
 * lookup in one pass. Any id missing from the layout, or any view of the wrong class, makes
 * ButterKnife's Utils throw, so construction cannot quietly leave a field null. The target
 * reference is the only state this object keeps, and unbind can succeed only once per binding.
 */
package com.solsarex.saas.module.basic.product;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;
import com.solsarex.saas.view.head.ProductPicUpdate;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.SwitchItem;
import com.solsarex.saas.view.tableitem.TextItem;

/**
 * Implements Unbinder so the activity can keep this object and release all of its view references
 * with a single unbind call once its views are no longer needed.
 */
public class ProductDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind. unbind uses a null value here to detect a second call.
   */
  private ProductDetailActivity target;

  /**
   * Searches the activity's whole window from the decor view down, so the lookups only find these
   * views once the activity's content layout has been set.
   */
  public ProductDetailActivity_ViewBinding(ProductDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Takes an explicit root so the same lookups can run against any view tree that holds these ids.
   * The target is stored before the lookups so that unbind can reach it later.
   */
  public ProductDetailActivity_ViewBinding(ProductDetailActivity target, View source) {
    this.target = target;

    // This id comes from com.dralelin.common.R, not the app's own R, so renaming it in that module
    // breaks this lookup.
    target.toolbar_save = Utils.findRequiredViewAsType(source, com.dralelin.common.R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    // Each lookup finds the view by id under source and casts it to the given class. If the id is
    // absent or the view has another class, it throws with the quoted field text in the message,
    // so a layout change that drops or retypes one of these views fails here at startup rather
    // than later through a null field.
    target.ppu_pic_update = Utils.findRequiredViewAsType(source, R.id.ppu_pic_update, "field 'ppu_pic_update'", ProductPicUpdate.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditTextItem.class);
    target.etShortProductName = Utils.findRequiredViewAsType(source, R.id.et_short_product_name, "field 'etShortProductName'", EditTextItem.class);
    target.ti_origin = Utils.findRequiredViewAsType(source, R.id.ti_origin, "field 'ti_origin'", TextItem.class);
    target.ti_category = Utils.findRequiredViewAsType(source, R.id.ti_category, "field 'ti_category'", TextItem.class);
    target.tvBoxModified = Utils.findRequiredViewAsType(source, R.id.tv_box_modified, "field 'tvBoxModified'", TextView.class);
    target.tvBox = Utils.findRequiredViewAsType(source, R.id.tv_box, "field 'tvBox'", TextView.class);
    target.etFormat = Utils.findRequiredViewAsType(source, R.id.et_format, "field 'etFormat'", EditTextItem.class);
    target.etShareRatio = Utils.findRequiredViewAsType(source, R.id.et_share_ratio, "field 'etShareRatio'", EditTextItem.class);
    // Both the editable product type containers and the read-only ones are looked up here, so all
    // of them must exist in the layout whatever the screen later shows.
    target.rgProductTypeOne = Utils.findRequiredViewAsType(source, R.id.rg_product_type_one, "field 'rgProductTypeOne'", RadioGroup.class);
    target.ll_product_type_no_edit = Utils.findRequiredViewAsType(source, R.id.ll_product_type_no_edit, "field 'll_product_type_no_edit'", LinearLayout.class);
    target.tv_product_type = Utils.findRequiredViewAsType(source, R.id.tv_product_type, "field 'tv_product_type'", TextView.class);
    target.ll_product_type_edit = Utils.findRequiredViewAsType(source, R.id.ll_product_type_edit, "field 'll_product_type_edit'", LinearLayout.class);
    target.rbBulk = Utils.findRequiredViewAsType(source, R.id.rb_bulk, "field 'rbBulk'", RadioButton.class);
    target.rbCalibration = Utils.findRequiredViewAsType(source, R.id.rb_calibration, "field 'rbCalibration'", RadioButton.class);
    target.rgProductTypeTwo = Utils.findRequiredViewAsType(source, R.id.rg_product_type_two, "field 'rgProductTypeTwo'", RadioGroup.class);
    target.rbFixed = Utils.findRequiredViewAsType(source, R.id.rb_fixed, "field 'rbFixed'", RadioButton.class);
    target.rbFixedMultiUnit = Utils.findRequiredViewAsType(source, R.id.rb_fixed_multi_unit, "field 'rbFixedMultiUnit'", RadioButton.class);
    target.ll_package_unit = Utils.findRequiredViewAsType(source, R.id.ll_package_unit, "field 'll_package_unit'", LinearLayout.class);
    target.tv_package_unit = Utils.findRequiredViewAsType(source, R.id.tv_package_unit, "field 'tv_package_unit'", TextView.class);
    target.et_fixed_weight = Utils.findRequiredViewAsType(source, R.id.et_fixed_weight, "field 'et_fixed_weight'", EditTextItem.class);
    target.llFixedWeight = Utils.findRequiredViewAsType(source, R.id.ll_fixed_weight, "field 'llFixedWeight'", LinearLayout.class);
    // etFixedWeightNew is a plain EditText, unlike et_fixed_weight above, which is an
    // EditTextItem. The class passed here has to match the view that the layout declares for this
    // id.
    target.etFixedWeightNew = Utils.findRequiredViewAsType(source, R.id.et_fixed_weight_new, "field 'etFixedWeightNew'", EditText.class);
    target.tvFixedWeightUnit = Utils.findRequiredViewAsType(source, R.id.tv_fixed_weight_unit, "field 'tvFixedWeightUnit'", TextView.class);
    target.llCalibrationTypeStock = Utils.findRequiredViewAsType(source, R.id.ll_calibration_type_stock, "field 'llCalibrationTypeStock'", LinearLayout.class);
    target.rgCalibrationTypeStock = Utils.findRequiredViewAsType(source, R.id.rg_calibration_type_stock, "field 'rgCalibrationTypeStock'", RadioGroup.class);
    target.rbCalibrationTypePackage = Utils.findRequiredViewAsType(source, R.id.rb_calibration_type_package, "field 'rbCalibrationTypePackage'", RadioButton.class);
    target.rbCalibrationTypeWeight = Utils.findRequiredViewAsType(source, R.id.rb_calibration_type_weight, "field 'rbCalibrationTypeWeight'", RadioButton.class);
    target.llFixedMultiUnit = Utils.findRequiredViewAsType(source, R.id.ll_fixed_multi_unit, "field 'llFixedMultiUnit'", LinearLayout.class);
    // Only the RecyclerView itself is found here. This binding sets no adapter or layout manager
    // on it.
    target.rcyMultiUnit = Utils.findRequiredViewAsType(source, R.id.rcy_multi_unit, "field 'rcyMultiUnit'", RecyclerView.class);
    target.llDefaultSellUnit = Utils.findRequiredViewAsType(source, R.id.ll_default_sell_unit, "field 'llDefaultSellUnit'", LinearLayout.class);
    target.tvDefaultSellUnit = Utils.findRequiredViewAsType(source, R.id.tv_default_sell_unit, "field 'tvDefaultSellUnit'", TextView.class);
    target.si_good_level = Utils.findRequiredViewAsType(source, R.id.si_good_level, "field 'si_good_level'", SwitchItem.class);
    target.rcy_good_level = Utils.findRequiredViewAsType(source, R.id.rcy_good_level, "field 'rcy_good_level'", RecyclerView.class);
    target.fl_add_good_level = Utils.findRequiredViewAsType(source, R.id.fl_add_good_level, "field 'fl_add_good_level'", FrameLayout.class);
    target.et_sku = Utils.findRequiredViewAsType(source, R.id.et_sku, "field 'et_sku'", EditTextItem.class);
    target.etVarietyCode = Utils.findRequiredViewAsType(source, R.id.et_variety_code, "field 'etVarietyCode'", EditTextItem.class);
    target.ti_cat = Utils.findRequiredViewAsType(source, R.id.ti_cat, "field 'ti_cat'", TextItem.class);
    target.ti_stock = Utils.findRequiredViewAsType(source, R.id.ti_stock, "field 'ti_stock'", TextItem.class);
    target.si_state = Utils.findRequiredViewAsType(source, R.id.si_state, "field 'si_state'", SwitchItem.class);
    target.et_buy_commission = Utils.findRequiredViewAsType(source, R.id.et_buy_commission, "field 'et_buy_commission'", EditTextItem.class);
    target.et_sell_commission = Utils.findRequiredViewAsType(source, R.id.et_sell_commission, "field 'et_sell_commission'", EditTextItem.class);
    target.et_sales_guide_price = Utils.findRequiredViewAsType(source, R.id.et_sales_guide_price, "field 'et_sales_guide_price'", EditTextItem.class);
    // Field names and ids differ here. et_multi_first_unit_guide_price is filled from
    // R.id.et_multi_first_unit, and the next field from R.id.et_multi_second_unit, so renaming
    // either id means editing these lookups rather than the field names.
    target.et_multi_first_unit_guide_price = Utils.findRequiredViewAsType(source, R.id.et_multi_first_unit, "field 'et_multi_first_unit_guide_price'", EditTextItem.class);
    target.et_multi_second_unit_guide_price = Utils.findRequiredViewAsType(source, R.id.et_multi_second_unit, "field 'et_multi_second_unit_guide_price'", EditTextItem.class);
    target.bt_save = Utils.findRequiredViewAsType(source, R.id.bt_save, "field 'bt_save'", Button.class);
    target.siPeriod = Utils.findRequiredViewAsType(source, R.id.si_period, "field 'siPeriod'", SwitchItem.class);
    target.etPeriodDay = Utils.findRequiredViewAsType(source, R.id.et_period_day, "field 'etPeriodDay'", EditTextItem.class);
    target.etWarnDay = Utils.findRequiredViewAsType(source, R.id.et_warn_day, "field 'etWarnDay'", EditTextItem.class);
    target.ll_stock_warn = Utils.findRequiredViewAsType(source, R.id.ll_stock_warn, "field 'll_stock_warn'", LinearLayout.class);
    target.tv_stock_warn = Utils.findRequiredViewAsType(source, R.id.tv_stock_warn, "field 'tv_stock_warn'", TextView.class);
    target.ll_cost_warn = Utils.findRequiredViewAsType(source, R.id.ll_cost_warn, "field 'll_cost_warn'", LinearLayout.class);
    target.tv_cost_warn_label = Utils.findRequiredViewAsType(source, R.id.tv_cost_warn_label, "field 'tv_cost_warn_label'", TextView.class);
    target.tv_cost_warn = Utils.findRequiredViewAsType(source, R.id.tv_cost_warn, "field 'tv_cost_warn'", TextView.class);
    // When a new bound field is added, it needs both a lookup in this constructor and a matching
    // null assignment at the end of unbind.
    target.etv_bar_code = Utils.findRequiredViewAsType(source, R.id.etv_bar_code, "field 'etv_bar_code'", EditText.class);
    target.img_scan = Utils.findRequiredViewAsType(source, R.id.img_scan, "field 'img_scan'", ImageView.class);
  }

  /**
   * Copies the target into a local and clears this.target first, then nulls every view field on
   * the activity so the activity no longer references its views. A second call finds target null
   * and throws IllegalStateException.
   */
  @Override
  public void unbind() {
    ProductDetailActivity target = this.target;
    // Without this guard, a second call would fail with a NullPointerException on the first field
    // assignment instead of this clear message.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields cleared here mirror the constructor's lookups one for one. Any field left out
    // would keep its view reachable after unbind.
    target.toolbar_save = null;
    target.ppu_pic_update = null;
    target.et_name = null;
    target.etShortProductName = null;
    target.ti_origin = null;
    target.ti_category = null;
    target.tvBoxModified = null;
    target.tvBox = null;
    target.etFormat = null;
    target.etShareRatio = null;
    target.rgProductTypeOne = null;
    target.ll_product_type_no_edit = null;
    target.tv_product_type = null;
    target.ll_product_type_edit = null;
    target.rbBulk = null;
    target.rbCalibration = null;
    target.rgProductTypeTwo = null;
    target.rbFixed = null;
    target.rbFixedMultiUnit = null;
    target.ll_package_unit = null;
    target.tv_package_unit = null;
    target.et_fixed_weight = null;
    target.llFixedWeight = null;
    target.etFixedWeightNew = null;
    target.tvFixedWeightUnit = null;
    target.llCalibrationTypeStock = null;
    target.rgCalibrationTypeStock = null;
    target.rbCalibrationTypePackage = null;
    target.rbCalibrationTypeWeight = null;
    target.llFixedMultiUnit = null;
    target.rcyMultiUnit = null;
    target.llDefaultSellUnit = null;
    target.tvDefaultSellUnit = null;
    target.si_good_level = null;
    target.rcy_good_level = null;
    target.fl_add_good_level = null;
    target.et_sku = null;
    target.etVarietyCode = null;
    target.ti_cat = null;
    target.ti_stock = null;
    target.si_state = null;
    target.et_buy_commission = null;
    target.et_sell_commission = null;
    target.et_sales_guide_price = null;
    target.et_multi_first_unit_guide_price = null;
    target.et_multi_second_unit_guide_price = null;
    target.bt_save = null;
    target.siPeriod = null;
    target.etPeriodDay = null;
    target.etWarnDay = null;
    target.ll_stock_warn = null;
    target.tv_stock_warn = null;
    target.ll_cost_warn = null;
    target.tv_cost_warn_label = null;
    target.tv_cost_warn = null;
    target.etv_bar_code = null;
    target.img_scan = null;
  }
}
