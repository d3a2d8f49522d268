/*
 * Persists a single SystemConfig in SpUtils under the key "system_settings" and exposes its fields
 * as typed switches and values. setSystemConfig stores the object, and every accessor reads it
 * back through getConfig on each call, so a newly saved config takes effect on the next read.
 * Boolean switches compare a field to a fixed string, so null or any unexpected value counts as
 * off. The rounding getters substitute defaults when the stored field is empty.
 */
package com.solsarex.saas.constant;

import android.text.TextUtils;

import com.dralelin.cancertool.Util.SpUtils;
import com.solsarex.saas.entity.SystemConfig;

public class SystemSetting {

  public static void setSystemConfig(SystemConfig systemConfig) {
    SpUtils.put("system_settings", systemConfig);
  }

  /**
   * Each accessor dereferences this result without a check, so a config is expected to have been
   * saved before any accessor runs.
   */
  public static SystemConfig getConfig(){
    return SpUtils.get("system_settings", SystemConfig.class);
  }

  /**
   * 计量单位 是否是公斤 否则就是斤
   */
  public static boolean isOpenKg(){
    // A stored value of "0" means kilograms; anything else, including null, means jin.
    return "0".equals(getConfig().getSell_weight_unit());
  }

  public static boolean isOpenBuyKg(){
    return "0".equals(getConfig().getBuy_weight_unit());
  }

  public static boolean isOpenAgentKg(){
    return "0".equals(getConfig().getAgent_weight_unit());
  }

  public static String getWeightUnitName() {
    return isOpenKg() ? "公斤" : "斤";
  }

  /**
   * Gives the same result as getWeightUnitName, so it reflects only the sale unit, not the buy or
   * agent units.
   */
  public static String getWeightUnit() {
    return getWeightUnitName();
  }

  /**
   * 采购
   */
  public static String getWeightBuyUnit() {
    return getConfig().getBuy_weight_unit();
  }

  /**
   * 代采
   */
  public static String getWeightAgentUnit() {
    return getConfig().getAgent_weight_unit();
  }

  /**
   * 1:素材分开显示，但使用同一个累进
   2: 素材分开显示，按素材进行累进  买入
   3：不显示素材类型，该字段做为空数据（可用null）
   */
  public static String getBuyMetarial() {
    return getConfig().getBuy_metarial();
  }

  public static String getSellMetarial() {
    return getConfig().getSell_metarial();
  }

  /**
   * 1: 素材分开显示，但使用同一个累进
   2: 素材分开显示，按素材进行累进  售出
   3: 不显示素材类型，该字段做为空数据（可用null）
   */
  public static String getSellTare() {
    return getConfig().getSell_tare();
  }

  public static String getIsSettlePrice() {
    return getConfig().is_settle_price();
  }

  /**
   * 销售时的尾差处理 1 整单处理（默认） 2 明细处理
   */
  public static String getRoundingType() {
    // An empty or null value falls back to "1", whole-bill handling; a stored "2" is returned
    // unchanged.
    return TextUtils.isEmpty(getConfig().getRounding_type())?"1":getConfig().getRounding_type();
  }

  /**
   * //销售时的取舍方式 0 四舍五入 1 全进 2 全舍
   */
  public static String getRoundingMethod() {
    return TextUtils.isEmpty(getConfig().getRounding_method())?"0":getConfig().getRounding_method();
  }

  /**
   * //销售时的精度（保留小数位）0 就是保留整数  1 就是保留一位小数  2 就是保留两位小数
   */
  public static String getPrecision() {
    return TextUtils.isEmpty(getConfig().getPrecision())?"0":getConfig().getPrecision();
  }

  /**
   * 销售尾差是否整单处理
   */
  public static Boolean isRoundTypeBill(){
    // Because getRoundingType defaults to "1", an unset value counts as whole-bill handling and
    // isRoundTypeDetail returns false.
    return "1".equals(getRoundingType());
  }

  public static Boolean isRoundTypeDetail(){
    return "2".equals(getRoundingType());
  }

  //销售时的精度（保留小数位）0 就是保留整数  1 就是保留一位小数  2 就是保留两位小数
  public static Integer getRoundingScale(){
    // Maps the precision string to a scale: "0" gives 2, "1" gives 1, "2" gives 0, and any other
    // string leaves the initial 0. An empty stored precision becomes "0" in getPrecision and so
    // yields 2.
    Integer scale = 0;
    switch (getPrecision()) {
      case "0":
        scale = 2;
        break;
      case "1":
        scale = 1;
        break;
      case "2":
        scale = 0;
        break;
    }
    return scale;
  }

  /**
   * 收货单可否改价 0 不可编辑  1 可编辑  其他值不可改价
   */
  public static boolean isBuyCanEditAmount(){
    // Only "1" enables editing; "0", null and all other values return false, while
    // getIsCanEditAmount returns the raw value.
    return "1".equals(getConfig().is_can_edit_amount());
  }
  public static String getIsCanEditAmount(){
    return getConfig().is_can_edit_amount();
  }
  /**
   * 配置 是否开启批次合并的开关 1 是 0 否.
   */
  public static boolean isStockBatchMerge(){
    return "1".equals(getConfig().getStock_batch_merge());
  }

  /**
   * 配置 是否开启档口打板 1 开启 0 关闭.
   */
  public static boolean isOpenBoard(){
    return "1".equals(getConfig().is_open_board());
  }


  /**
   * 配置 是否启用平账开关 1 开启 0 关闭.
   */
  public static boolean isOpenSettlePrice(){
    // Reads the same field as getIsSettlePrice and returns true only when it is "1".
    return "1".equals(getConfig().is_settle_price());
  }

  public static boolean isOpenAgentFee(){
    return "1".equals(getConfig().getAgent_other_amount_open());
  }

  public static String getSellTemplateId(){
    return getConfig().getSell_template_id();
  }

  //是否允许代采商品自动计算重量
  public static boolean isAgentProductAutoWeight(){
    return "1".equals(getConfig().is_agent_product_auto_weight());
  }

  //代采杂费是否允许修改
  public static boolean isAgentOtherAmountChange(){
    return "1".equals(getConfig().is_agent_other_amount_change());
  }

  //客户退货是否自动计算亏损
  public static boolean isSellReturnAutoLoss(){
    return "1".equals(getConfig().getSell_return_auto_loss());
  }

  /**
   * //税率
   */
  public static boolean isOpenTax(){
    return "1".equals(getConfig().is_open_tax());
  }

  public static String getTaxRoundingMethod(){
    return getConfig().getTax_rounding_method();
  }

  public static String getTaxPrecision(){
    return getConfig().getTax_precision();
  }


  public static boolean isAgentRebate(){
    return "1".equals(getConfig().is_agent_rebate());
  }

  public static boolean isAgentAndSelf(){
    return "1".equals(getConfig().is_agent_and_self());
  }

  public static boolean isOpenCustomShopAutoAssignment(){
    return "1".equals(getConfig().getCustom_shop_auto_assignment());
  }

  public static boolean isOpenFixedWeight()
  {
    return "1".equals(getConfig().is_open_fixed_weight());
  }

  public static boolean isOverchargeToInit(){
    return "1".equals(getConfig().is_overcharge_to_init());
  }

  /**
   * 扫码枪识别：开启时点击溯源码输入框才可获得焦点接收扫码内容
   */
  public static boolean isScanningRecognitionOn(){
    return "1".equals(getConfig().is_scanning_recognition());
  }
}
