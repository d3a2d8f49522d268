/*
 * Runs the screen for adding or editing one product. With no "ID" extra the form starts blank with
 * defaults; with an id it asks ProductController for the product and fills the form when a
 * BaseEntity<ProductDetail> event arrives on EventBus. The packing type chosen across two radio
 * groups, held in groupCheckedOneId, decides which sections are shown, which price and weight
 * labels apply, and how prices and weights are converted on load and on save. Sub-screens for
 * category, origin, units, initial stock, stock and cost warnings, barcode and pictures report
 * back through onActivityResult, which writes into the shared fields. The save button runs
 * checkData and then saveProductDetail, and a product_save CommonResultEvent closes the screen
 * with result 1.
 */
package com.solsarex.saas.module.basic.product;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.solsarex.android.saas.sales.util.engine.GlideEngine;
import cn.solsarex.android.saas.sales.util.engine.ImageFileCompressEngine;
import cn.solsarex.android.saas.sales.util.engine.MeSandboxFileEngine;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.SizeUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.PictureFileUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.SpUtils;
import com.dralelin.cancertool.Util.ToastUtils;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.GoodLevelEditAdapter;
import com.solsarex.saas.adapter.ProductMultiUnitAdapter;
import com.solsarex.saas.adapter.ProductMultiUnitSelectAdapter;
import com.solsarex.saas.bean.ProductBean;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.controller.CommonController;
import com.solsarex.saas.controller.ProductController;
import com.solsarex.saas.entity.GoodLevelEditEntity;
import com.solsarex.saas.entity.ProductStockWarnEntity;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.ImageUpdateEvent;
import com.solsarex.saas.event.ProductDetail;
import com.solsarex.saas.event.ProductStockInit;
import com.solsarex.saas.event.ProductUnit;
import com.solsarex.saas.event.base.BaseEntity;
import com.solsarex.saas.module.basic.area.AreaSelectActivity;
import com.solsarex.saas.module.basic.defined_category.CategoryListActivity;
import com.solsarex.saas.util.BigDecimalUtils;
import com.solsarex.saas.util.EmojiInputFilter;
import com.solsarex.saas.util.FloorValueFilter;
import com.solsarex.saas.util.IntegerValueFilter;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.NumberUtils;
import com.solsarex.saas.util.PhotoUtil;
import com.solsarex.saas.util.SpaceInputFilter;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UnitUtils;
import com.solsarex.saas.util.UnitUtils2;
import com.solsarex.saas.view.dialog.PermissionConfirmDialog;
import com.solsarex.saas.view.head.ProductPicUpdate;
import com.solsarex.saas.view.pop.ProductLevelSelectPop;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.SwitchItem;
import com.solsarex.saas.view.tableitem.TextItem;

import de.greenrobot.event.EventBus;

import io.reactivex.rxjava3.functions.Consumer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements OnCheckedChangeListener so that both product-type radio groups report to the one
 * onCheckedChanged handler.
 */
public class ProductDetailActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.ppu_pic_update) ProductPicUpdate ppu_pic_update;
    @BindView(R.id.et_format) EditTextItem etFormat;
    @BindView(R.id.et_share_ratio) EditTextItem etShareRatio;
    @BindView(R.id.si_good_level) SwitchItem si_good_level;
    @BindView(R.id.rcy_good_level) RecyclerView rcy_good_level;
    @BindView(R.id.fl_add_good_level) FrameLayout fl_add_good_level;
    @BindView(com.dralelin.common.R.id.toolbar_save) TextView toolbar_save;
    @BindView(R.id.etv_bar_code) EditText etv_bar_code;
    @BindView(R.id.ti_stock) TextItem ti_stock;
    @BindView(R.id.ti_origin) TextItem ti_origin;
    @BindView(R.id.ti_category) TextItem ti_category;
    @BindView(R.id.ti_cat) TextItem ti_cat;
    @BindView(R.id.img_scan) ImageView img_scan;
    @BindView(R.id.tv_box_modified) TextView tvBoxModified;
    @BindView(R.id.tv_box) TextView tvBox;
    @BindView(R.id.et_period_day) EditTextItem etPeriodDay;
    @BindView(R.id.et_warn_day) EditTextItem etWarnDay;
    @BindView(R.id.si_period) SwitchItem siPeriod;
    @BindView(R.id.si_state) SwitchItem si_state;
    /**
     * Read from the "ID" intent extra in initView. When it is empty the screen is in add mode: the
     * stock row is shown, defaults are filled, and the grade list is emptied on every type change.
     */
    private String product_id;
    /**
     * Starts empty for a new product and is replaced by the loaded product in edit mode. The
     * pickers also write area, category, custom type and box ids into it, and saveProductDetail
     * copies those ids into the object it sends.
     */
    private ProductDetail detail = new ProductDetail();
    /**
     * Picture URLs shown by ppu_pic_update. On load this is filled by splitting pic_urls on ';'.
     * On save only the part after each URL's last '/' is sent.
     */
    private List<String> picURLTemp = new ArrayList<>();
    private ProductController productController;
    private CommonController commonController;
    /**
     * Id of the radio button last checked in either type group. getProductUnitType and
     * setFixedSwitchAttr read it. Until a button is checked it matches none of their cases, so the
     * type reads as "-1".
     */
    private int groupCheckedOneId;
    /**
     * Set only while one group clears the other, so that the callback clearCheck fires in between
     * is ignored.
     */
    private boolean isCheck;

    /**
     * Anchor view for the unit popup in showProductUnitList.
     */
    private View showView;
    /**
     * Selects which field a chosen unit is written to: 0 is the multi-unit row at multiPosition, 1
     * is the default sell unit, and 2 is the package unit. Both the popup and the result for
     * request 200 branch on it.
     */
    private int unitSetType = 0;

    /**
     * Package unit id. In add mode it starts as "12" with label "件", and on load it falls back to
     * "12" when the server sends none. It is sent only for types "1" and "0".
     */
    private String packageUnitId;
    /**
     * Default sell unit for multi-unit products. It is "12" or one of the secondary unit ids, and
     * checkData enforces that rule.
     */
    private String defaultSellUnit;
    @BindView(R.id.tv_package_unit) TextView tv_package_unit;
    @BindView(R.id.tv_default_sell_unit) TextView tvDefaultSellUnit;
    @BindView(R.id.tv_product_type) TextView tv_product_type;

    @BindView(R.id.ll_package_unit) LinearLayout ll_package_unit;
    @BindView(R.id.ll_default_sell_unit) LinearLayout llDefaultSellUnit;

    @BindView(R.id.ll_fixed_multi_unit) LinearLayout llFixedMultiUnit;
    @BindView(R.id.rcy_multi_unit) RecyclerView rcyMultiUnit;
    private ProductMultiUnitAdapter productMultiUnitAdapter;
    /**
     * Secondary units of a multi-unit product, backing rcyMultiUnit. The add and remove buttons
     * keep it at one or two rows. Index 0 is the first secondary unit and index 1 the second,
     * matching the two guide-price fields.
     */
    private ArrayList<ProductUnit.Unit> productMultiUnitEntityList = new ArrayList<>();


    @BindView(R.id.ll_fixed_weight) LinearLayout llFixedWeight;

    @BindView(R.id.ll_calibration_type_stock) LinearLayout llCalibrationTypeStock;
    @BindView(R.id.rg_calibration_type_stock) RadioGroup rgCalibrationTypeStock;

    @BindView(R.id.rb_calibration_type_weight) RadioButton rbCalibrationTypeWeight;
    /**
     * Grade rows shown by goodLevelEditAdapter. Entries are edited in place by the grade dialog,
     * and new ones are appended.
     */
    private List<GoodLevelEditEntity> goodLevelEditEntityList = new ArrayList<>();
    private GoodLevelEditAdapter goodLevelEditAdapter;

    // 创建库存成本
    private ArrayList<ProductStockInit> stockInits = new ArrayList<>();

    // 库存预警
    private boolean isOpenStockWarn = false;
    /**
     * When true, stock warnings are kept per warehouse in stockWarnList. When false, they are kept
     * in the single productStockWarnEntity.
     */
    private boolean isOpenSubWarehouse = false;
    private ArrayList<ProductStockWarnEntity> stockWarnList = new ArrayList<>();
    /**
     * Single product-wide warning, used when isOpenSubWarehouse is false. setClearStockWarn
     * replaces it with a blank one.
     */
    private ProductStockWarnEntity productStockWarnEntity = new ProductStockWarnEntity();

    // 成本预警
    private boolean isCostWarn;
    private String costWarnType = "1"; //1：百分比2：金额
    /**
     * One number shared by both cost-warning kinds. On load it comes from the percent or the price
     * field depending on costWarnType, and on save it is written to both fields.
     */
    private String costWarnNumber;
    private boolean isCostWarnLimit;
    /**
     * Index of the multi-unit row whose unit is being picked. Set on a row tap and read when the
     * choice comes back from the popup or from request 200.
     */
    private int multiPosition;

    @BindView(R.id.ll_cost_warn) LinearLayout ll_cost_warn;
    @BindView(R.id.ll_stock_warn) LinearLayout ll_stock_warn;

    @BindView(R.id.tv_cost_warn) TextView tv_cost_warn;
    @BindView(R.id.tv_stock_warn) TextView tv_stock_warn;
    @BindView(R.id.tv_cost_warn_label) TextView tv_cost_warn_label;

    @BindView(R.id.ll_product_type_edit) LinearLayout ll_product_type_edit;
    @BindView(R.id.ll_product_type_no_edit) LinearLayout ll_product_type_no_edit;

    @BindView(R.id.et_sell_commission) EditTextItem et_sell_commission;
    @BindView(R.id.et_buy_commission) EditTextItem et_buy_commission;

    @BindView(R.id.et_short_product_name) EditTextItem etShortProductName;
    @BindView(R.id.et_variety_code) EditTextItem etVarietyCode;
    @BindView(R.id.et_fixed_weight) EditTextItem et_fixed_weight;
    @BindView(R.id.et_multi_first_unit) EditTextItem et_multi_first_unit_guide_price;
    @BindView(R.id.et_multi_second_unit) EditTextItem et_multi_second_unit_guide_price;
    @BindView(R.id.et_sales_guide_price) EditTextItem et_sales_guide_price;
    @BindView(R.id.et_sku) EditTextItem et_sku;
    @BindView(R.id.et_name) EditTextItem et_name;
    @BindView(R.id.rg_product_type_one) RadioGroup rgProductTypeOne;
    @BindView(R.id.rg_product_type_two) RadioGroup rgProductTypeTwo;
    @BindView(R.id.bt_save) Button bt_save;

    // 散装
    @BindView(R.id.rb_bulk) RadioButton rbBulk;

    // 非标定装
    @BindView(R.id.rb_calibration) RadioButton rbCalibration;
    @BindView(R.id.rb_calibration_type_package) RadioButton rbCalibrationTypePackage;

    // 定装
    @BindView(R.id.rb_fixed) RadioButton rbFixed;
    @BindView(R.id.et_fixed_weight_new) EditText etFixedWeightNew;
    @BindView(R.id.tv_fixed_weight_unit) TextView tvFixedWeightUnit;

    // 多单位
    @BindView(R.id.rb_fixed_multi_unit) RadioButton rbFixedMultiUnit;

    /**
     * Media returned by the picture selector. Only index 0 is uploaded.
     */
    private List<LocalMedia> selectImage = new ArrayList<>();

    // 是否开启定装秤
    private boolean isOpenFixedWeight = SystemSetting.isOpenFixedWeight();

    /**
     * 页面初始化.
     *
     * @param savedInstanceState savedInstanceState
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        // initView must run before the product_id check below, because it is what reads the "ID"
        // extra.
        super.onCreate(savedInstanceState);
        // Registration is guarded by isRegistered so that a second onCreate path does not
        // subscribe the same instance twice. onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        toolbar_save.setVisibility(View.GONE);
        initView();

        // Add mode defaults: fixed weight 0.5 converted through UnitUtils.getWeightWithUnit,
        // package and default sell unit id "12" labelled "件", and the calibration stock mode set
        // to weight.
        if (TextUtils.isEmpty(product_id)) {
            setTitle("添加商品");
            etFixedWeightNew.setText(NumberUtils.toStringDecimal(UnitUtils.getWeightWithUnit("0.5")));
            packageUnitId = "12";
            tv_package_unit.setText("件");
            defaultSellUnit = "12";
            tvDefaultSellUnit.setText("件");
            rbCalibrationTypeWeight.setChecked(true);
        } else {
            setTitle("编辑商品");
            // Edit mode: the form is filled later, when the detail event reaches
            // onEventMainThread(BaseEntity<ProductDetail>).
            getProductDetail();
        }

        // 多单位：副单位销售指导价显示
        rbFixedMultiUnit.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                if (productMultiUnitEntityList.size() >= 1) {
                    et_multi_first_unit_guide_price.setVisibility(View.VISIBLE);
                    String name = productMultiUnitEntityList.get(0).getName();
                    et_multi_first_unit_guide_price.setUnit("元/" + (TextUtils.isEmpty(name) ? "" : name));
                } else {
                    et_multi_first_unit_guide_price.setVisibility(View.GONE);
                    et_multi_first_unit_guide_price.setContent("");
                }
                if (productMultiUnitEntityList.size() >= 2) {
                    et_multi_second_unit_guide_price.setVisibility(View.VISIBLE);
                    String name = productMultiUnitEntityList.get(1).getName();
                    et_multi_second_unit_guide_price.setUnit("元/" + (TextUtils.isEmpty(name) ? "" : name));
                } else {
                    et_multi_second_unit_guide_price.setVisibility(View.GONE);
                    et_multi_second_unit_guide_price.setContent("");
                }
            } else {
                et_multi_first_unit_guide_price.setVisibility(View.GONE);
                et_multi_second_unit_guide_price.setVisibility(View.GONE);
            }
        });
    }

    private void initView() {
        // product_id is set here, before onCreate checks it.
        product_id = getIntent().getStringExtra("ID");
        productController = new ProductController(mContext);
        commonController = new CommonController(mContext);
        // Initial stock can be entered only for a new product.
        if (TextUtils.isEmpty(product_id)) {
            ti_stock.setVisibility(View.VISIBLE);
        }

        // Deleting a picture clears the whole list, which the ImageUpdateEvent handler keeps to at
        // most one URL.
        ppu_pic_update.setOnDeleteListener(new ProductPicUpdate.OnDeleteListener() {
            @Override public void onDelete() {
                picURLTemp.clear();
                ppu_pic_update.setData(picURLTemp);
            }
        });

        // Request 17 is handled in the resultCode 1 switch of onActivityResult and sets
        // category_id and the category label.
        ti_category.setOnClickListener(v -> startActivityForResult(new Intent(mContext, CategorySelectActivity.class), 17));
        tvBoxModified.setOnClickListener(v -> new MaterialDialog.Builder(this).content("适用于采销此商品时有固定的胶筐").positiveText("确定")
                .show());
        // Passes the current box id so the picker can show it.
        tvBox.setOnClickListener(v -> BoxSelectNewActivity.Companion.start(this, detail.getMetarial_id()));
        ti_origin.setOnClickListener(v -> startActivityForResult(new Intent(mContext, AreaSelectActivity.class), 10));
        img_scan.setOnClickListener(v->ProductCodeScanActivity.Companion.start(this));
        ti_cat.setOnClickListener(v -> startActivityForResult(new Intent(mContext, CategoryListActivity.class), 19));
        etFormat.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        // Both groups share one listener; onCheckedChanged tells them apart by group id.
        rgProductTypeOne.setOnCheckedChangeListener(this);
        rgProductTypeTwo.setOnCheckedChangeListener(this);

        // The package unit uses the unit-select activity with unitSetType 2. Its answer is applied
        // by the request 200 branch of onActivityResult.
        ll_package_unit.setOnClickListener(v -> {
            showView = ll_package_unit;
            unitSetType = 2;
            getOrShowProductUnitList();
        });

        // 初始化多单位
        productMultiUnitEntityList.add(new ProductUnit.Unit("件"));
        // The list starts with one row built with "件" and no unit id, so a multi-unit save is
        // refused until a unit is picked for it.
        productMultiUnitAdapter = new ProductMultiUnitAdapter(productMultiUnitEntityList);
        rcyMultiUnit.setLayoutManager(new LinearLayoutManager(this));
        rcyMultiUnit.setAdapter(productMultiUnitAdapter);
        // Only these two child views trigger the child click listener below.
        productMultiUnitAdapter.addChildClickViewIds(R.id.fl_unit, R.id.iv_add_minus);
        productMultiUnitAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.fl_unit:

                    // Remembers the anchor and the row index before opening the picker, because
                    // the result handler reads them later.
                    showView = view;
                    multiPosition = position;
                    unitSetType = 0;
                    getOrShowProductUnitList();
                    break;
                case R.id.iv_add_minus:
                    // The button on row 0 adds a row and the one on row 1 removes it. Adding needs
                    // row 0's unit to be chosen and fewer than two rows; the new row is built with
                    // row 0's name. For example, one chosen row goes to two rows on the first tap,
                    // and the next tap only shows the two-unit limit toast.
                    if (position == 0) {
                        // index 0 单位选择。选择数量增加
                        if (TextUtils.isEmpty(productMultiUnitEntityList.get(position).getUnit_id())) {
                            ToastUtils.showShort("请先选择副单位");
                            return;
                        }
                        if (adapter.getData().size() == 2) {
                            ToastUtils.showShort("最多只有2个副单位");
                            return;
                        }
                        productMultiUnitEntityList.add(new ProductUnit.Unit(productMultiUnitEntityList.get(position).getName()));
                        productMultiUnitAdapter.notifyDataSetChanged();
                    } else {
                        // index 1 预设单位数量减少
                        productMultiUnitEntityList.remove(position);
                        // After row 1 goes, its guide price is hidden and emptied. Stock warnings
                        // are reset because they may refer to the removed unit.
                        adapter.notifyDataSetChanged();
                        et_multi_second_unit_guide_price.setVisibility(View.GONE);
                        et_multi_second_unit_guide_price.setContent("");
                        setClearStockWarn();
                    }
                    break;
                default:
                    break;
            }
        });

        // 默认销售单位
        llDefaultSellUnit.setOnClickListener(v -> {
            // The default sell unit uses the in-screen popup rather than the unit activity. Its
            // choices are "件" plus the secondary rows that already have units.
            showView = llDefaultSellUnit;
            unitSetType = 1;
            showProductUnitList();
        });

        // The grade switch only shows or hides the list. The rows themselves are kept, and saving
        // sends them only while the switch is on.
        si_good_level.setOnToggleChangedListener(isChecked -> {
            if (isChecked) {
                rcy_good_level.setVisibility(View.VISIBLE);
                fl_add_good_level.setVisibility(View.VISIBLE);
            } else {
                rcy_good_level.setVisibility(View.GONE);
                fl_add_good_level.setVisibility(View.GONE);
            }
        });

        rcy_good_level.setLayoutManager(new LinearLayoutManager(this));
        rcy_good_level.setNestedScrollingEnabled(false);

        goodLevelEditAdapter = new GoodLevelEditAdapter(goodLevelEditEntityList);
        rcy_good_level.setAdapter(goodLevelEditAdapter);

        // Tapping a row edits that grade in place; the add button below passes -1 to create one.
        goodLevelEditAdapter.setOnItemClickListener((adapter, view, position) -> showEditGoodLevelDialog(position));

        fl_add_good_level.setOnClickListener(v -> showEditGoodLevelDialog(-1));

        // 库存对话框
        ti_stock.setOnClickListener(v -> {
            // Stock entry needs a chosen type. The stock screen gets the type code, the package
            // unit name, the fixed weight text and the current rows to edit.
            if ("-1".equals(getProductUnitType())) {
                ToastUtils.showShort("请先选择商品定散装类型");
                return;
            }
            StockInitListActivity.Companion.start(this, getProductUnitType(), tv_package_unit.getText().toString(), etFixedWeightNew.getText()
                    .toString(), stockInits);
        });
        // 库存预警对话框
        ll_stock_warn.setOnClickListener(v -> {
            // The stock warning screen needs a chosen type too, since the unit basis of the limits
            // depends on it. The current warning state and units are passed so they can be edited.
            if ("-1".equals(getProductUnitType())) {
                ToastUtils.showShort("请先选择商品定散装类型");
                return;
            }
            StockWarnSettingActivity.Companion.start(ProductDetailActivity.this,
                    isOpenStockWarn, isOpenSubWarehouse,
                    productStockWarnEntity, stockWarnList,
                    productMultiUnitEntityList, getProductUnitType(), packageUnitId, tv_package_unit.getText().toString());
        });

        tv_cost_warn_label.setOnClickListener(v -> {
            new MaterialDialog.Builder(ProductDetailActivity.this).content("销售开单单价低于设置值时做出提醒").positiveText("确定")
                    .show();
        });

        // 成本预警对话框
        ll_cost_warn.setOnClickListener(v -> {
            // Current cost-warning values go to the settings screen; its answer comes back as
            // request 134.
            ProductCostWarnActivity.Companion.start(ProductDetailActivity.this, isCostWarn, costWarnType, costWarnNumber, isCostWarnLimit);
        });

        siPeriod.setOnToggleChangedListener(isChecked -> {
            if (isChecked) {
                etPeriodDay.setVisibility(View.VISIBLE);
                etWarnDay.setVisibility(View.VISIBLE);
            } else {
                etPeriodDay.setVisibility(View.GONE);
                etWarnDay.setVisibility(View.GONE);
            }
        });

        // The shelf-life switch starts off. Its listener above keeps the day fields hidden until
        // it is turned on.
        siPeriod.setStart(false);

        // The same filter arrays are given to several fields. Each setFilters call replaces that
        // field's earlier filters.
        InputFilter[] integerFilters = new InputFilter[] { new IntegerValueFilter() };
        InputFilter[] floatFilters = new InputFilter[] { new FloorValueFilter().setDigits(2) };
        InputFilter[] stringInputFilters = new InputFilter[] { new EmojiInputFilter() };
        et_name.getEditText().setFilters(new InputFilter[]{new EmojiInputFilter(), new SpaceInputFilter()});
        etShortProductName.getEditText().setFilters(stringInputFilters);
        etFormat.getEditText().setFilters(stringInputFilters);
        etShareRatio.getEditText().setFilters(floatFilters);
        et_sku.getEditText().setFilters(stringInputFilters);
        etVarietyCode.getEditText().setFilters(stringInputFilters);
        // Both weight inputs combine the two-decimal filter with a 7-character cap.
        et_fixed_weight.getEditText()
                .setFilters(new InputFilter[] { new FloorValueFilter().setDigits(2), new InputFilter.LengthFilter(7) });
        etFixedWeightNew.setFilters(new InputFilter[] { new FloorValueFilter().setDigits(2), new InputFilter.LengthFilter(7) });
        etPeriodDay.getEditText().setFilters(integerFilters);
        etWarnDay.getEditText().setFilters(integerFilters);

        et_sell_commission.getEditText().setFilters(floatFilters);
        et_buy_commission.getEditText().setFilters(floatFilters);
        et_sales_guide_price.getEditText().setFilters(floatFilters);

        et_multi_first_unit_guide_price.getEditText().setFilters(floatFilters);
        et_multi_second_unit_guide_price.getEditText().setFilters(floatFilters);

        // Nothing is sent unless every check in checkData passes.
        bt_save.setOnClickListener(v -> {
            if (!checkData()) return;
            saveProductDetail();
        });
    }

    /**
     * 商品定散装radioButton点击.
     */
    @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
        // clearCheck 会引起此方法重复调用，用标记跳过
        if (isCheck) {
            return;
        }

        // Checking a button in one group clears the other group, so only one type is checked
        // across both. clearCheck calls this listener again with -1, and isCheck makes that nested
        // call return at once.
        if (group.getId() == R.id.rg_product_type_one) {
            isCheck = true;
            rgProductTypeTwo.clearCheck();
            isCheck = false;
            // Recorded whichever group fired, so getProductUnitType sees the latest choice.
            groupCheckedOneId = checkedId;
        } else if (group.getId() == R.id.rg_product_type_two) {
            isCheck = true;
            rgProductTypeOne.clearCheck();
            isCheck = false;
            groupCheckedOneId = checkedId;
        }

        // Maps the button to a type code. rb_calibration and any unmatched id both fall to "0".
        switch (checkedId) {
            case R.id.rb_bulk:
                // 散装
                controlViewVisible("2");
                break;
            case R.id.rb_fixed:
                // 定装
                controlViewVisible("1");
                break;
            case R.id.rb_fixed_multi_unit:
                // 多单位定装
                controlViewVisible("3");
                break;
            case R.id.rb_calibration:
            default:
                // 0 非标定装
                controlViewVisible("0");
                break;
        }
        // Refreshes the price and commission unit labels for the new type.
        setFixedSwitchAttr();
    }

    private void controlViewVisible(String type) {
        // Any type change drops the stock warning setup, since its limits depend on the type's
        // unit basis.
        setClearStockWarn();
        // Keeps detail in step with the radio choice; saveProductDetail still reads the type from
        // the radio buttons through getProductUnitType.
        detail.setIs_fixed(type);
        // Each branch sets the full visibility of the package unit, weight, multi-unit, default
        // sell unit and commission views. In add mode each also empties the grade list, whose
        // prices are held on the fixed or non-fixed price basis used by the grade dialog.
        if (TransformUtil.INSTANCE.isFixed(type)) {
            // 定装
            ll_package_unit.setVisibility(View.VISIBLE);
            // The fixed-weight row appears only when the system setting for fixed weighing is on.
            // checkData checks that weight only under the same condition.
            if (isOpenFixedWeight) {
                llFixedWeight.setVisibility(View.VISIBLE);
            } else {
                llFixedWeight.setVisibility(View.GONE);
            }
            et_fixed_weight.setVisibility(View.GONE);
            llCalibrationTypeStock.setVisibility(View.GONE);
            llFixedMultiUnit.setVisibility(View.GONE);
            llDefaultSellUnit.setVisibility(View.GONE);
            // The label reads weight unit over package unit, for example "<weight unit>/箱" when
            // the package unit is 箱.
            tvFixedWeightUnit.setText(String.format("%s/%s", UnitUtils2.INSTANCE.getWeightUnit(), tv_package_unit.getText()
                    .toString()));

            if (TextUtils.isEmpty(product_id)) {
                goodLevelEditEntityList.clear();
                goodLevelEditAdapter.notifyDataSetChanged();
            }
            et_sell_commission.setVisibility(View.VISIBLE);
            et_buy_commission.setVisibility(View.VISIBLE);
        } else if (TransformUtil.INSTANCE.isBulk(type)) {
            // 散装
            ll_package_unit.setVisibility(View.GONE);
            et_fixed_weight.setVisibility(View.GONE);
            llCalibrationTypeStock.setVisibility(View.GONE);
            llFixedWeight.setVisibility(View.GONE);
            llFixedMultiUnit.setVisibility(View.GONE);
            llDefaultSellUnit.setVisibility(View.GONE);
            // Bulk products have no commission fields; saveProductDetail also skips commissions
            // for bulk.
            et_sell_commission.setVisibility(View.GONE);
            et_buy_commission.setVisibility(View.GONE);

            if (TextUtils.isEmpty(product_id)) {
                goodLevelEditEntityList.clear();
                goodLevelEditAdapter.notifyDataSetChanged();
            }
        } else if (TransformUtil.INSTANCE.isCalibration(type)) {
            // 非标定装
            ll_package_unit.setVisibility(View.VISIBLE);
            et_fixed_weight.setVisibility(View.VISIBLE);
            llCalibrationTypeStock.setVisibility(View.VISIBLE);
            llFixedWeight.setVisibility(View.GONE);
            llFixedMultiUnit.setVisibility(View.GONE);
            llDefaultSellUnit.setVisibility(View.GONE);
            et_sell_commission.setVisibility(View.VISIBLE);
            et_buy_commission.setVisibility(View.VISIBLE);
            // For calibration packing the weight is approximate per package, so this field shows
            // the weight unit over the package unit.
            et_fixed_weight.setLabel("非标定装重量   ≈");
            et_fixed_weight.setUnit(String.format("%s/%s", UnitUtils2.INSTANCE.getWeightUnit(), tv_package_unit.getText()
                    .toString()));

            if (TextUtils.isEmpty(product_id)) {
                goodLevelEditEntityList.clear();
                goodLevelEditAdapter.notifyDataSetChanged();
            }
        } else if (TransformUtil.INSTANCE.isFixedMultiUnit(type)) {
            // 多单位定装
            ll_package_unit.setVisibility(View.GONE);
            et_fixed_weight.setVisibility(View.GONE);
            llCalibrationTypeStock.setVisibility(View.GONE);
            llFixedWeight.setVisibility(View.GONE);
            llFixedMultiUnit.setVisibility(View.VISIBLE);
            llDefaultSellUnit.setVisibility(View.VISIBLE);
            et_sell_commission.setVisibility(View.VISIBLE);
            et_buy_commission.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(product_id)) {
                goodLevelEditEntityList.clear();
                goodLevelEditAdapter.notifyDataSetChanged();
            }
        }
    }

    private void getOrShowProductUnitList() {
        // For the package unit the current packageUnitId is sent; otherwise the id of the row at
        // multiPosition is sent, so multiPosition must be a valid index when unitSetType is 0. The
        // choice returns through the request 200 branch of onActivityResult.
        ProductUnitSelectActivity.Companion.start(this, unitSetType == 2
                ? packageUnitId
                : productMultiUnitEntityList.get(multiPosition).getUnit_id(), unitSetType, multiPosition);

    }

    /**
     * 显示商品单位选择列表.
     */
    private void showProductUnitList() {

        // The popup lists units and writes the tapped one to the field chosen by unitSetType.
        ProductLevelSelectPop productLevelSelectPop = new ProductLevelSelectPop(this);

        List<ProductBean.Unit> productUnitList = new ArrayList<>();
        // Type 1 lists "12"/"件" first, followed by each secondary row that has a unit id. Type 2
        // lists only "12"/"件". Type 0 builds no rows here.
        if (unitSetType == 1) {
            // 1 默认销售单位
            ProductBean.Unit itemUnit = new ProductBean.Unit();
            itemUnit.setUnit_id("12");
            itemUnit.setName("件");
            productUnitList.add(0, itemUnit);

            for (ProductUnit.Unit unit : productMultiUnitEntityList) {
                if (!TextUtils.isEmpty(unit.getUnit_id())) {
                    ProductBean.Unit unitTemp = new ProductBean.Unit();
                    unitTemp.setUnit_id(unit.getUnit_id());
                    unitTemp.setName(unit.getName());
                    productUnitList.add(unitTemp);
                }
            }
        } else if (unitSetType == 2) {
            // 2 包装单位
            ProductBean.Unit itemUnit = new ProductBean.Unit();
            itemUnit.setUnit_id("12");
            itemUnit.setName("件");
            productUnitList.add(0, itemUnit);
        }

        LinearLayout.LayoutParams layoutParams = productLevelSelectPop.getLayoutParams();
        // More than five units caps the height at five 50dp rows plus 25dp. For example, seven
        // units give 275dp converted to pixels; five or fewer wrap their content.
        if (productUnitList.size() > 5) {
            layoutParams.height = SizeUtils.dp2px(50) * 5 + SizeUtils.dp2px(25);
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        ProductMultiUnitSelectAdapter unitAdapter = new ProductMultiUnitSelectAdapter(productUnitList);
        // Pre-selects the current value for the field being edited.
        if (unitSetType == 1) {
            unitAdapter.setSelectUnitId(defaultSellUnit);
        } else if (unitSetType == 2) {
            unitAdapter.setSelectUnitId(packageUnitId);
        } else {
            unitAdapter.setSelectUnitId(productMultiUnitEntityList.get(multiPosition).getUnit_id());
        }
        productLevelSelectPop.setAdapter(unitAdapter);
        productLevelSelectPop.show(showView);

        // The popup closes after a tap, except when the tap is refused because it repeats the
        // first secondary unit.
        unitAdapter.setOnItemClickListener((adapter, view, position) -> {
            ProductBean.Unit item = (ProductBean.Unit)adapter.getItem(position);
            // 1默认销售单位 2包装单位
            if (unitSetType == 1) {
                defaultSellUnit = item.getUnit_id();
                tvDefaultSellUnit.setText(item.getName());
            } else if (unitSetType == 2) {

                packageUnitId = item.getUnit_id();
                tv_package_unit.setText(item.getName());
                et_fixed_weight.setUnit(String.format("%s/%s", UnitUtils2.INSTANCE.getWeightUnit(), tv_package_unit.getText()
                        .toString()));
                tvFixedWeightUnit.setText(String.format("%s/%s", UnitUtils2.INSTANCE.getWeightUnit(), tv_package_unit.getText()
                        .toString()));

                setFixedSwitchAttr();
                setClearStockWarn();
            } else {
                // For row 1, choosing the unit already used by row 0 is refused with a toast and
                // the popup stays open.
                if (multiPosition != 0
                    && !TextUtils.isEmpty(productMultiUnitEntityList.get(0).getUnit_id())
                    && productMultiUnitEntityList.get(0).getUnit_id().equals(item.getUnit_id())) {
                    ToastUtils.showShort("副单位不能相同");
                    return;
                }

                // Re-choosing row 0's current unit for row 0 changes nothing and just closes the
                // popup.
                if (!TextUtils.isEmpty(productMultiUnitEntityList.get(0).getUnit_id())
                    && productMultiUnitEntityList.get(0).getUnit_id().equals(item.getUnit_id())) {
                    productLevelSelectPop.dismiss();
                    return;
                }

                productMultiUnitEntityList.get(multiPosition).setUnit_id(item.getUnit_id());
                productMultiUnitEntityList.get(multiPosition).setName(item.getName());

                // Changing row 0 resets row 1: it records row 0's new name as last_unit_name and
                // loses its unit id and name, so the second unit must be picked again before
                // saving.
                if (productMultiUnitEntityList.size() > 1 && multiPosition == 0) {
                    // 重置
                    productMultiUnitEntityList.get(1).setLast_unit_name(productMultiUnitEntityList.get(multiPosition).getName());
                    productMultiUnitEntityList.get(1).setUnit_id(null);
                    productMultiUnitEntityList.get(1).setName(null);
                }
                // Shows the guide-price field for the row just set, with the label "元/" plus its
                // name.
                if (multiPosition == 0) {
                    et_multi_first_unit_guide_price.setVisibility(View.VISIBLE);
                    et_multi_first_unit_guide_price.setUnit("元/" + productMultiUnitEntityList.get(0).getName());
                } else if (multiPosition == 1) {
                    et_multi_second_unit_guide_price.setVisibility(View.VISIBLE);
                    et_multi_second_unit_guide_price.setUnit("元/" + productMultiUnitEntityList.get(1).getName());
                }
                // A unit change invalidates stock warnings that may be stated in the old units.
                setClearStockWarn();
                productMultiUnitAdapter.notifyDataSetChanged();
            }
            productLevelSelectPop.dismiss();
        });
    }

    /**
     * 编辑商品等级.
     *
     * @param position 等级位置，-1 为新增
     */
    private void showEditGoodLevelDialog(int position) {

        // For -1 a fresh entity is made and appended on save; otherwise the adapter's entity is
        // edited in place.
        GoodLevelEditEntity entity;
        if (position == -1) {
            entity = new GoodLevelEditEntity();
        } else {
            entity = goodLevelEditAdapter.getItem(position);
        }

        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_good_level_edit, null);
        final TextView tv_del = view.findViewById(R.id.tv_del);
        final EditText et_good_level_name = view.findViewById(R.id.et_good_level_name);
        final EditText et_good_level_code = view.findViewById(R.id.et_good_level_code);
        final EditText et_good_level_suggest_price = view.findViewById(R.id.et_good_level_suggest_price);
        final Switch sv_good_level_open = view.findViewById(R.id.sv_good_level_open);

        InputFilter[] inputFilters = new InputFilter[] { new EmojiInputFilter() };
        InputFilter[] floatFilters = new InputFilter[] { new FloorValueFilter().setDigits(2) };
        et_good_level_name.setFilters(inputFilters);
        et_good_level_code.setFilters(inputFilters);
        et_good_level_suggest_price.setFilters(floatFilters);

        // Fields are filled only for a grade that has a name. The stored price is converted for
        // display on the fixed basis when fixed or multi-unit is checked.
        if (entity != null && !TextUtils.isEmpty(entity.getName())) {
            et_good_level_name.setText(entity.getName());
            et_good_level_code.setText(entity.getCode());
            et_good_level_suggest_price.setText(UnitUtils.getPriceSellWithUnit(rbFixed.isChecked() || rbFixedMultiUnit.isChecked(), entity.getPrice()));
            // A state of "0" means the grade is enabled; saving writes "0" when the switch is on
            // and "1" when it is off.
            sv_good_level_open.setChecked(entity.getState().equals("0"));
        }
        // The delete button is hidden for a new grade and for a grade whose can_delete is "1".
        if (position == -1 || "1".equals(entity.getCan_delete())) {
            tv_del.setVisibility(View.GONE);
        } else {
            tv_del.setVisibility(View.VISIBLE);
        }
        ViewHolder viewHolder = new ViewHolder(view);

        // A bottom sheet with a transparent background. Its single click listener dispatches on
        // the id of the view that was tapped.
        DialogPlus dialog = DialogPlus.newDialog(this)
                .setContentHolder(viewHolder)
                .setGravity(Gravity.BOTTOM)
                .setContentBackgroundResource(R.color.color_transparent)
                .setOnClickListener((dialog1, dialogView) -> {
                    switch (dialogView.getId()) {
                        case R.id.tv_save:
                            // A name is required; the dialog stays open when it is empty.
                            if (TextUtils.isEmpty(et_good_level_name.getText())) {
                                ToastUtils.showShort("请输入等级名称");
                                return;
                            }
                            entity.setName(et_good_level_name.getText().toString());
                            entity.setCode(et_good_level_code.getText().toString());
                            // The typed price is converted back with the same fixed flag used when
                            // it was displayed, so a fixed or multi-unit grade keeps its basis
                            // through the round trip.
                            entity.setPrice(UnitUtils.getPriceSwitchKilogram(rbFixed.isChecked()
                                    || rbFixedMultiUnit.isChecked(),
                                    et_good_level_suggest_price.getText().toString()));
                            entity.setState(sv_good_level_open.isChecked() ? "0" : "1");
                            // Only new entities are appended; existing ones were already changed
                            // in place.
                            if (position == -1) {
                                goodLevelEditEntityList.add(entity);
                            }
                            // Tells the adapter which price basis to use when it displays the
                            // rows.
                            goodLevelEditAdapter.setIs_fixed(rbFixed.isChecked()
                                    || rbFixedMultiUnit.isChecked());
                            goodLevelEditAdapter.notifyDataSetChanged();
                            dialog1.dismiss();
                            break;
                        case R.id.cancel_tv:
                            dialog1.dismiss();
                            break;
                        case R.id.tv_del:
                            // Removes by position. It is reachable only for existing rows, since
                            // delete is hidden when position is -1.
                            goodLevelEditEntityList.remove(position);
                            goodLevelEditAdapter.notifyDataSetChanged();
                            dialog1.dismiss();
                            break;

                        default:
                            break;
                    }
                })
                .create();

        dialog.show();
    }

    /**
     * 获取商品定散装类型.
     *
     * @return 类型，未选择时为 -1
     */
    private String getProductUnitType() {
        // Converts the checked button into the type code used by the server and by TransformUtil.
        // "-1" means no choice yet, and it blocks the stock screens and saving.
        String type;
        // 0非标定装1定装2散装3多单位
        switch (groupCheckedOneId) {
            case R.id.rb_calibration:
                // 非标定装
                type = "0";
                break;
            case R.id.rb_fixed:
                // 定装
                type = "1";
                break;
            case R.id.rb_bulk:
                // 散装
                type = "2";
                break;
            case R.id.rb_fixed_multi_unit:
                // 多单位定装
                type = "3";
                break;
            default:
                type = "-1";
                break;
        }
        return type;
    }

    /**
     * Sets the unit labels for the guide price and the two commissions. Bulk prices use the weight
     * unit with commission per "件". Calibration prices use the weight unit with commission per
     * package unit. Fixed uses the package unit for both. Multi-unit and no choice use "件". For
     * example, fixed with package unit 箱 shows "元/箱" on all three.
     */
    private void setFixedSwitchAttr() {
        String stringUnit;
        String dashHint;
        switch (groupCheckedOneId) {
            case R.id.rb_bulk:
                stringUnit = SystemSetting.getWeightUnit();
                dashHint = "件";
                break;
            case R.id.rb_calibration:
                stringUnit = SystemSetting.getWeightUnit();
                dashHint = tv_package_unit.getText().toString();
                break;
            case R.id.rb_fixed:
                stringUnit = tv_package_unit.getText().toString();
                dashHint = tv_package_unit.getText().toString();
                break;
            default:
                stringUnit = "件";
                dashHint = "件";
                break;
        }
        et_sell_commission.setUnit(String.format("元/%s", dashHint));
        et_buy_commission.setUnit(String.format("元/%s", dashHint));
        et_sales_guide_price.setUnit(String.format("元/%s", stringUnit));
    }

    /**
     * 获取商品信息.
     */
    private void getProductDetail() {
        // Only starts the request; the data arrives as an event handled by
        // onEventMainThread(BaseEntity<ProductDetail>).
        productController.getProductDetail(product_id);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(BaseEntity<ProductDetail> entity) {
        // The loaded object replaces detail, so its ids (area, category, box, custom type) carry
        // into the next save unless a picker changes them.
        detail = entity.getData();
        // Joined URLs are split on ';' and added to picURLTemp for display.
        if (!TextUtils.isEmpty(entity.getData().getPic_urls())) {
            Collections.addAll(picURLTemp, entity.getData().getPic_urls().split(";"));
            ppu_pic_update.setData(picURLTemp);
        }

        // 公共
        et_name.setContent(entity.getData().getDefine_name());
        etv_bar_code.setText(entity.getData().getBar_code());
        etShortProductName.setContent(entity.getData().getShort_name());
        ti_origin.setContent(entity.getData().getArea_name());
        // The category can be changed only while none is set or while the product has no in/out
        // stock.
        ti_category.setEnabled(TextUtils.isEmpty(entity.getData().getCategory_name()) || !"1".equals(entity.getData().getHave_inout_stock()));
        ti_category.setContent(entity.getData().getCategory_name());
        tvBox.setText(entity.getData().getMetarial_name());
        etFormat.setContent(entity.getData().getSpecifications());
        etShareRatio.setContent(entity.getData().getShare_ratio());
        ti_cat.setContent(entity.getData().getCat_name());
        et_sku.setContent(entity.getData().getSku());
        etVarietyCode.setContent(entity.getData().getCategory_code());

        et_sell_commission.setContent(NumberUtil.toStringDecimal(entity.getData().getSell_commission()));
        et_buy_commission.setContent(NumberUtil.toStringDecimal(entity.getData().getBuy_commission()));

        // A missing package unit falls back to "12", and a missing name falls back to "件".
        packageUnitId = TextUtils.isEmpty(detail.getPackage_unit_id())
                ? "12"
                : detail.getPackage_unit_id();
        // The package unit is editable only when neither have_inout_stock nor have_init_stock is
        // "1". The arrow icon is drawn only while it is editable.
        ll_package_unit.setEnabled(!"1".equals(detail.getHave_inout_stock()) && !"1".equals(detail.getHave_init_stock()));
        tv_package_unit.setHint(null);
        tv_package_unit.setCompoundDrawablesWithIntrinsicBounds(0, 0, ll_package_unit.isEnabled() ? R.mipmap.ic_arrow_right : 0, 0);
        tv_package_unit.setText(TextUtils.isEmpty(detail.getPackage_unit_name())
                ? "件"
                : detail.getPackage_unit_name());

        // A product without stock history gets the editable type radios. Otherwise all three
        // groups have their buttons disabled and only the read-only type text is shown.
        if (!"1".equals(detail.getHave_inout_stock()) && !"1".equals(detail.getHave_init_stock())) {
            ll_product_type_no_edit.setVisibility(View.GONE);
            ll_product_type_edit.setVisibility(View.VISIBLE);

            // Non-multi-unit products have their default sell unit reset to "12"/"件".
            if (!TransformUtil.INSTANCE.isFixedMultiUnit(detail.getIs_fixed())) {
                defaultSellUnit = "12";
                tvDefaultSellUnit.setText("件");
            }

            // Non-calibration products start the calibration stock mode on weight, in case the
            // user switches to calibration.
            if (!TransformUtil.INSTANCE.isCalibration(detail.getIs_fixed())) {
                rbCalibrationTypeWeight.setChecked(true);
            }
        } else {
            disableRadioGroup(rgProductTypeOne);
            disableRadioGroup(rgProductTypeTwo);
            ll_product_type_no_edit.setVisibility(View.VISIBLE);
            ll_product_type_edit.setVisibility(View.GONE);
            disableRadioGroup(rgCalibrationTypeStock);
        }

        // Multi-unit products rebuild the row list from unit_list and take the default sell unit's
        // label from the entry whose id matches. The first entry is then dropped, as the existing
        // comment says it is the 件 unit, so only secondary units remain. This relies on unit_list
        // being non-empty and every unit id being non-null.
        if (TransformUtil.INSTANCE.isFixedMultiUnit(detail.getIs_fixed())) {
            tv_product_type.setText("定装（多单位）");
            rbFixedMultiUnit.setChecked(true);
            productMultiUnitEntityList.clear();
            defaultSellUnit = detail.getDefault_sell_unit();
            for (ProductUnit.Unit unit : detail.getUnit_list()) {
                if (unit.getUnit_id().equals(defaultSellUnit)) {
                    tvDefaultSellUnit.setText(unit.getName());
                }

                productMultiUnitEntityList.add(unit);
            }

            // 去除 件 单位
            productMultiUnitEntityList.remove(0);
            // Rows can be edited only when the product has no stock history, matching the package
            // unit rule above.
            productMultiUnitAdapter.setEdit(!"1".equals(detail.getHave_inout_stock()) && !"1".equals(detail.getHave_init_stock()));
            productMultiUnitAdapter.notifyDataSetChanged();
        } else if (TransformUtil.INSTANCE.isBulk(detail.getIs_fixed())) {
            tv_product_type.setText("散装");
            rbBulk.setChecked(true);
        } else if (TransformUtil.INSTANCE.isFixed(detail.getIs_fixed())) {
            tv_product_type.setText("定装");
            rbFixed.setChecked(true);
            // Here both stock flags must equal "0", so a missing flag also disables the fixed
            // weight, unlike the not-"1" checks above.
            etFixedWeightNew.setEnabled("0".equals(detail.getHave_inout_stock()) && "0".equals(detail.getHave_init_stock()));
        } else {
            tv_product_type.setText("非标定装");
            rbCalibration.setChecked(true);
            et_fixed_weight.setEnabled(true);
            et_fixed_weight.setContent(NumberUtils.toStringDecimal(UnitUtils.getWeightWithUnit(entity.getData().getFixed_weight())));
            // A judge_stock_is_empty value of "1" selects the package-based stock mode; any other
            // value selects weight.
            rgCalibrationTypeStock.check(("1".equals(detail.getJudge_stock_is_empty()))
                    ? R.id.rb_calibration_type_package
                    : R.id.rb_calibration_type_weight);
        }

        // A fixed product with a positive stored weight shows that weight converted to the display
        // unit; every other case shows the 0.5 default converted the same way.
        if (TransformUtil.INSTANCE.isFixed(detail.getIs_fixed()) && NumberUtils.toDouble(detail.getFixed_weight()) > 0) {
            // 重量单位转换
            etFixedWeightNew.setText(NumberUtils.toStringDecimal(UnitUtils.getWeightWithUnit(detail.getFixed_weight())));
        } else {
            etFixedWeightNew.setText(NumberUtils.toStringDecimal(UnitUtils.getWeightWithUnit("0.5")));
        }

        // 商品等级
        si_good_level.setStart(detail.getProduct_level_state().equals("0"));
        // Grades are loaded only when product_level_state is "0", which turns the switch on. The
        // adapter uses the fixed price basis for types "1" and "3".
        if (si_good_level.isStart()) {
            // 商品等级
            goodLevelEditEntityList.clear();
            goodLevelEditEntityList.addAll(detail.getProduct_level());
            goodLevelEditAdapter.setIs_fixed(detail.getIs_fixed().equals("1") || detail.getIs_fixed().equals("3"));
            goodLevelEditAdapter.notifyDataSetChanged();
        }

        // 库存预警
        isOpenStockWarn = "1".equals(entity.getData().getIs_stock_warning());
        // Warning flags are on only for "1". The old warehouse list is cleared first so that a
        // reload does not duplicate entries.
        isOpenSubWarehouse = "1".equals(entity.getData().getIs_warehouse_warning());
        stockWarnList.clear();
        if (isOpenStockWarn) {
            // 开启预警，查出预警列表
            if (isOpenSubWarehouse) {
                // 分仓预警
                if (entity.getData().getWarehouse_warn_list() != null && !entity.getData().getWarehouse_warn_list().isEmpty()) {
                    // Each per-warehouse entry is kept. For bulk, its limits are converted to the
                    // display weight unit, and saveProductDetail converts them back with
                    // getWeightSwitchKilogram.
                    for (ProductStockWarnEntity productStockWarnEntity : entity.getData().getWarehouse_warn_list()) {
                        productStockWarnEntity.setWarn_number_low(TransformUtil.INSTANCE.isBulk(detail.getIs_fixed())
                                ? UnitUtils.getWeightWithUnit(productStockWarnEntity.getWarn_number_low())
                                : productStockWarnEntity.getWarn_number_low());
                        productStockWarnEntity.setWarn_number_top(TransformUtil.INSTANCE.isBulk(detail.getIs_fixed())
                                ? UnitUtils.getWeightWithUnit(productStockWarnEntity.getWarn_number_top())
                                : productStockWarnEntity.getWarn_number_top());
                        stockWarnList.add(productStockWarnEntity);
                    }
                }
                tv_stock_warn.setText("已开启分仓预警");
            } else {
                // 商品预警
                productStockWarnEntity.setWarn_number_low(TransformUtil.INSTANCE.isBulk(detail.getIs_fixed())
                        ? UnitUtils.getWeightWithUnit(entity.getData().getWarn_number_low())
                        : entity.getData().getWarn_number_low());
                productStockWarnEntity.setWarn_number_top(TransformUtil.INSTANCE.isBulk(detail.getIs_fixed())
                        ? UnitUtils.getWeightWithUnit(entity.getData().getWarn_number_top())
                        : entity.getData().getWarn_number_top());

                // For multi-unit, a warn unit of "0" is shown as "12"/"件"; otherwise the server's
                // unit id and name are used.
                if (TransformUtil.INSTANCE.isFixedMultiUnit(detail.getIs_fixed())) {
                    if ("0".equals(detail.getWarn_low_unit())) {
                        productStockWarnEntity.setWarn_low_unit("12");
                        productStockWarnEntity.setLow_unit_name("件");
                    } else {
                        productStockWarnEntity.setWarn_low_unit(detail.getWarn_low_unit());
                        productStockWarnEntity.setLow_unit_name(detail.getLow_unit_name());
                    }

                    if ("0".equals(detail.getWarn_top_unit())) {
                        productStockWarnEntity.setWarn_top_unit("12");
                        productStockWarnEntity.setTop_unit_name("件");
                    } else {
                        productStockWarnEntity.setWarn_top_unit(detail.getWarn_top_unit());
                        productStockWarnEntity.setTop_unit_name(detail.getTop_unit_name());
                    }
                } else if (TransformUtil.INSTANCE.isBulk(detail.getIs_fixed())) {
                    // Bulk limits are labelled with the weight unit; fixed and calibration limits
                    // with the package unit name.
                    productStockWarnEntity.setLow_unit_name(UnitUtils2.INSTANCE.getWeightUnit());
                    productStockWarnEntity.setTop_unit_name(UnitUtils2.INSTANCE.getWeightUnit());
                } else {
                    productStockWarnEntity.setLow_unit_name(detail.getPackage_unit_name());
                    productStockWarnEntity.setTop_unit_name(detail.getPackage_unit_name());
                }

                // The summary shows the low value and unit, then "~", then the top value and unit
                // when both are non-zero. When only one is non-zero it shows that one alone. When
                // both are zero the text is left unchanged.
                double warnNumberLow = NumberUtils.toDouble(productStockWarnEntity.getWarn_number_low());
                double warnNumberTop = NumberUtils.toDouble(productStockWarnEntity.getWarn_number_top());
                if (warnNumberLow != 0 && warnNumberTop != 0) {
                    tv_stock_warn.setText(String.format("%s%s ~ %s%s",
                            NumberUtils.toStringDecimal(warnNumberLow),
                            productStockWarnEntity.getLow_unit_name(),
                            NumberUtils.toStringDecimal(warnNumberTop),
                            productStockWarnEntity.getTop_unit_name()));
                } else if (warnNumberLow != 0) {
                    tv_stock_warn.setText(String.format("%s%s",
                            NumberUtils.toStringDecimal(warnNumberLow),
                            productStockWarnEntity.getLow_unit_name()));
                } else if (warnNumberTop != 0) {
                    tv_stock_warn.setText(String.format("%s%s",
                            NumberUtils.toStringDecimal(warnNumberTop),
                            productStockWarnEntity.getTop_unit_name()));
                }
            }
        }

        // 成本预警
        isCostWarn = "1".equals(entity.getData().getIs_cost_warning());
        // costWarnType decides which server field fills costWarnNumber: "1" takes the percent, and
        // anything else takes the price.
        costWarnType = entity.getData().getCost_warning_type();
        if ("1".equals(costWarnType)) {
            costWarnNumber = entity.getData().getCost_warning_percent();
        } else {
            costWarnNumber = entity.getData().getCost_warning_price();
        }
        // The limit flag and the on/off flag are true only for "1".
        isCostWarnLimit = "1".equals(entity.getData().getLower_warning_limit_out());
        if (isCostWarn) {
            tv_cost_warn.setText("已开启");
        } else {
            tv_cost_warn.setText(null);
        }

        // 保质期提醒
        if (entity.getData().getIs_qa_warning().equals("1")) {
            // A qa warning of "1" turns the switch on, whose listener shows the fields, and fills
            // both day counts. Otherwise the fields are hidden directly.
            siPeriod.setStart(true);
            etPeriodDay.setContent(entity.getData().getQa_days());
            etWarnDay.setContent(entity.getData().getQa_warn_days());
        } else {
            siPeriod.setStart(false);
            etPeriodDay.setVisibility(View.GONE);
            etWarnDay.setVisibility(View.GONE);
        }

        // 是否启用
        if (entity.getData().getStatus().equals("1")) {
            // Status "1" turns the switch off and "0" turns it on; any other value leaves it
            // unchanged. Saving maps it back the same way.
            si_state.setStart(false);
        } else if (entity.getData().getStatus().equals("0")) {
            si_state.setStart(true);
        }

        // 销售指导价
        et_sales_guide_price.setContent(UnitUtils.getPriceSellWithUnit(TransformUtil.INSTANCE.isFixed(detail.getIs_fixed())
                        || TransformUtil.INSTANCE.isFixedMultiUnit(detail.getIs_fixed()),
                detail.getSuggest_price()));

        // 多单位销售指导价
        if (entity.getData().getUnit_list() != null) {
            // Level "2" fills the first secondary guide price and level "3" the second, each
            // labelled "元/" plus the unit name.
            for (int i = 0; i < entity.getData().getUnit_list().size(); i++) {
                if ("2".equals(entity.getData().getUnit_list().get(i).getLevel())) {
                    et_multi_first_unit_guide_price.setVisibility(View.VISIBLE);
                    et_multi_first_unit_guide_price.setContent(entity.getData().getUnit_list().get(i).getSuggest_price());
                    et_multi_first_unit_guide_price.setUnit("元/" + entity.getData().getUnit_list().get(i).getName());
                } else if ("3".equals(entity.getData().getUnit_list().get(i).getLevel())) {
                    et_multi_second_unit_guide_price.setVisibility(View.VISIBLE);
                    et_multi_second_unit_guide_price.setContent(entity.getData().getUnit_list().get(i).getSuggest_price());
                    et_multi_second_unit_guide_price.setUnit("元/" + entity.getData().getUnit_list().get(i).getName());
                }
            }
        }
    }

    /**
     * 检查数据.
     *
     * @return 数据是否有效
     */
    private boolean checkData() {
        // Checks run in order; the first failure shows a toast and stops the save.
        if (TextUtils.isEmpty(et_name.getContent())) {
            ToastUtil.show("请输入商品名称！");
            return false;
        }
        // The category id comes from detail, which the category picker or the load filled.
        if (TextUtils.isEmpty(detail.getCategory_id())) {
            ToastUtil.show("请选择类目！");
            return false;
        }

        if ("-1".equals(getProductUnitType())) {
            ToastUtils.showShort("请选择商品定散属性");
            return false;
        }
        // 非标定装重量
        String fixedWeightTemp = et_fixed_weight.getContent();
        // Only for calibration ("0"), the weight may have at most 4 digits before the first '.'.
        // For example "12345.6" is refused and "1234.56" passes. The field is read for every type,
        // but only type "0" can fail here.
        if (!TextUtils.isEmpty(fixedWeightTemp)) {
            if (fixedWeightTemp.contains(".")) {
                if (fixedWeightTemp.subSequence(0, fixedWeightTemp.indexOf("."))
                        .toString()
                        .length() > 4 && "0".equals(getProductUnitType())) {
                    ToastUtil.show("非标定装重量最多4位整数");
                    return false;
                }
            } else {
                if (fixedWeightTemp.length() > 4 && "0".equals(getProductUnitType())) {
                    ToastUtil.show("非标定装重量最多4位整数");
                    return false;
                }
            }
        }

        // 定装商品，开启定装秤时校验定装重量
        if ("1".equals(getProductUnitType()) && isOpenFixedWeight) {
            // For fixed products with the fixed-weight setting on, the value must parse above 0
            // and have at most 4 integer digits.
            String fixedWeightTemp2 = etFixedWeightNew.getText().toString();
            if (NumberUtils.toDouble(fixedWeightTemp2) <= 0) {
                ToastUtil.show("定装重量不能为0");
                return false;
            }
            if (!TextUtils.isEmpty(fixedWeightTemp2)) {
                if (fixedWeightTemp2.contains(".")) {
                    if (fixedWeightTemp2.subSequence(0, fixedWeightTemp2.indexOf(".")).toString().length() > 4) {
                        ToastUtil.show("定装重量最多4位整数");
                        return false;
                    }
                } else {
                    if (fixedWeightTemp2.length() > 4) {
                        ToastUtil.show("定装重量最多4位整数");
                        return false;
                    }
                }
            } else {
                ToastUtil.show("定装重量不能为空");
                return false;
            }
        }

        // Each secondary row needs a unit and a relation value above 0. For example, a relation of
        // "0" is refused with its own toast.
        if (groupCheckedOneId == R.id.rb_fixed_multi_unit) {
            for (ProductUnit.Unit unit : productMultiUnitAdapter.getData()) {
                if (TextUtils.isEmpty(unit.getUnit_id())) {
                    ToastUtils.showShort("请选择副单位");
                    return false;
                }
                if (TextUtils.isEmpty(unit.getRelation_value())) {
                    ToastUtils.showShort("单位关系不能为空");
                    return false;
                }
                if (!TextUtils.isEmpty(unit.getRelation_value()) && NumberUtil.toDouble(unit.getRelation_value()) <= 0) {
                    ToastUtils.showShort("单位关系不能为0");
                    return false;
                }
            }

            // Guide prices are limited to 5 integer digits, and for multi-unit only while each
            // field is visible.
            if (et_sales_guide_price.getVisibility() == View.VISIBLE && !checkNumber(et_sales_guide_price.getContent())) {
                ToastUtil.show("销售指导价最多5位整数");
                return false;
            }
            if (et_multi_first_unit_guide_price.getVisibility() == View.VISIBLE && !checkNumber(et_multi_first_unit_guide_price.getContent())) {
                ToastUtil.show("副单位1销售指导价最多5位整数");
                return false;
            }
            if (et_multi_second_unit_guide_price.getVisibility() == View.VISIBLE && !checkNumber(et_multi_second_unit_guide_price.getContent())) {
                ToastUtil.show("副单位2销售指导价最多5位整数");
                return false;
            }

            // 默认销售单位在商品单位
            if (!"12".equals(defaultSellUnit)) {
                // A default sell unit other than "12" must match one of the secondary rows' ids.
                boolean exist = false;
                for (ProductUnit.Unit unit : productMultiUnitAdapter.getData()) {
                    if (unit.getUnit_id().equals(defaultSellUnit)) {
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    ToastUtil.show("默认销售出库单位和商品单位不一致");
                    return false;
                }
            }
        } else {
            // For the other types, only the main guide price is checked.
            if (!checkNumber(et_sales_guide_price.getContent())) {
                ToastUtil.show("销售指导价最多5位整数");
                return false;
            }
        }
        return true;
    }

    /**
     * 小数点整数位限制.
     *
     * @param content 输入的数字
     * @return boolean
     */
    private boolean checkNumber(String content) {
        // An empty value passes. Otherwise the digits before the first '.' (or the whole string)
        // may be at most 5. For example "123456" fails and "12345.99" passes.
        if (!TextUtils.isEmpty(content)) {
            if (content.contains(".")) {
                if (content.subSequence(0, content.indexOf(".")).toString().length() > 5) {
                    return false;
                }
            } else {
                if (content.length() > 5) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 保存商品信息.
     */
    private void saveProductDetail() {
        // A new object is built rather than sending detail, so only the fields set below are sent.
        // product_id is null for a new product.
        ProductDetail new_detail = new ProductDetail();
        new_detail.setProduct_id(product_id);
        String pic_url = "";
        // Each URL is reduced to the part after its last '/', and the parts are joined with ';'
        // without a trailing one. For example ["a/b/x.jpg", "y.png"] gives "x.jpg;y.png".
        for (int i = 0; i < picURLTemp.size(); i++) {
            String[] split = picURLTemp.get(i).split("/");
            if (split.length > 0) {
                pic_url += split[split.length - 1] + ";";
            }
        }
        new_detail.setPic_urls(!TextUtils.isEmpty(pic_url) ? pic_url.substring(0, pic_url.length() - 1) : pic_url);
        // These ids come from detail, set either by the load or by the pickers in
        // onActivityResult.
        new_detail.setArea_id(detail.getArea_id());
        new_detail.setCategory_id(detail.getCategory_id());
        new_detail.setMetarial_id(detail.getMetarial_id());
        new_detail.setBar_code(etv_bar_code.getText().toString());
        new_detail.setAttribute(detail.getAttribute());
        new_detail.setCat_id(detail.getCat_id());
        new_detail.setDefine_name(et_name.getContent());
        new_detail.setShort_name(etShortProductName.getContent());
        new_detail.setSku(et_sku.getContent());
        new_detail.setCategory_code(etVarietyCode.getContent());
        new_detail.setSpecifications(etFormat.getContent());
        new_detail.setShare_ratio(etShareRatio.getContent());
        // 库存
        new_detail.setStock_list(createStockInitString(stockInits));

        // 非散装商品有佣金
        if (!TransformUtil.INSTANCE.isBulk(getProductUnitType())) {
            // Commissions are sent only for non-bulk types, matching the hidden commission fields
            // for bulk.
            new_detail.setBuy_commission(NumberUtil.numberDeal2(et_buy_commission.getContent()));
            new_detail.setSell_commission(NumberUtil.numberDeal2(et_sell_commission.getContent()));
        }
        // 0非标定装1定装2散装3多单位
        new_detail.setIs_fixed(getProductUnitType());

        // The package unit and the weight go out only for fixed and calibration types. Each weight
        // is converted back with getWeightSwitchKilogram from its own input field.
        if ("1".equals(getProductUnitType())) {
            // 定装商品
            new_detail.setPackage_unit_id(packageUnitId);
            new_detail.setFixed_weight(NumberUtils.toStringDecimal(UnitUtils.getWeightSwitchKilogram(NumberUtil.toStringDecimal(etFixedWeightNew.getText()))));
        } else if ("0".equals(getProductUnitType())) {
            // 非标定装商品
            new_detail.setPackage_unit_id(packageUnitId);
            new_detail.setFixed_weight(NumberUtils.toStringDecimal(UnitUtils.getWeightSwitchKilogram(NumberUtil.toStringDecimal(et_fixed_weight.getContent()))));
            // Calibration stock mode: "1" for package-based, "0" for weight-based, the same
            // mapping the load uses.
            new_detail.setJudge_stock_is_empty(rbCalibrationTypePackage.isChecked() ? "1" : "0");
        }

        // "0" means grades are enabled, and the grade list is attached only in that case.
        new_detail.setProduct_level_state(si_good_level.isStart() ? "0" : "1");
        if (si_good_level.isStart()) {
            // 商品等级
            new_detail.setProduct_level(goodLevelEditAdapter.getData());
        }

        // 是否开启库存预警
        new_detail.setIs_stock_warning(isOpenStockWarn ? "1" : "0");
        new_detail.setIs_warehouse_warning(isOpenSubWarehouse ? "1" : "0");

        if (isOpenStockWarn) {
            // 开启预警，查出预警列表
            if (isOpenSubWarehouse) {
                // 分仓预警
                List<ProductStockWarnEntity> warehouse_warn_list = new ArrayList<>();
                // Per-warehouse entries are copied into new objects. For bulk their limits are
                // converted back from the display weight unit; for other types they are sent as
                // entered.
                for (ProductStockWarnEntity stockWarnEntity : stockWarnList) {
                    ProductStockWarnEntity productStockWarnEntityTemp = new ProductStockWarnEntity();
                    productStockWarnEntityTemp.setWarehouse_id(stockWarnEntity.getWarehouse_id());
                    productStockWarnEntityTemp.setWarn_low_unit(stockWarnEntity.getWarn_low_unit());
                    productStockWarnEntityTemp.setWarn_top_unit(stockWarnEntity.getWarn_top_unit());
                    if ("2".equals(getProductUnitType())) {
                        productStockWarnEntityTemp.setWarn_number_low(NumberUtils.toStringDecimal(UnitUtils.getWeightSwitchKilogram(stockWarnEntity.getWarn_number_low())));
                        productStockWarnEntityTemp.setWarn_number_top(NumberUtils.toStringDecimal(UnitUtils.getWeightSwitchKilogram(stockWarnEntity.getWarn_number_top())));
                    } else {
                        productStockWarnEntityTemp.setWarn_number_low(stockWarnEntity.getWarn_number_low());
                        productStockWarnEntityTemp.setWarn_number_top(stockWarnEntity.getWarn_number_top());
                    }

                    warehouse_warn_list.add(productStockWarnEntityTemp);
                }
                new_detail.setWarehouse_warn_list(warehouse_warn_list);
            } else {
                // 商品预警
                if ("3".equals(getProductUnitType())) {
                    // Warn unit ids are sent only for multi-unit; the other types use fixed units.
                    new_detail.setWarn_low_unit(productStockWarnEntity.getWarn_low_unit());
                    new_detail.setWarn_top_unit(productStockWarnEntity.getWarn_top_unit());
                }
                if ("2".equals(getProductUnitType())) {
                    new_detail.setWarn_number_low(NumberUtils.toStringDecimal(UnitUtils.getWeightSwitchKilogram(productStockWarnEntity.getWarn_number_low())));
                    new_detail.setWarn_number_top(NumberUtils.toStringDecimal(UnitUtils.getWeightSwitchKilogram(productStockWarnEntity.getWarn_number_top())));
                } else {
                    new_detail.setWarn_number_low(productStockWarnEntity.getWarn_number_low());
                    new_detail.setWarn_number_top(productStockWarnEntity.getWarn_number_top());
                }
            }
        }

        //是否开启成本预警
        new_detail.setIs_cost_warning(isCostWarn ? "1" : "0");
        // The type tells the server which of the two fields applies; both carry the same
        // costWarnNumber.
        new_detail.setCost_warning_type(costWarnType);
        new_detail.setCost_warning_percent(costWarnNumber);
        new_detail.setCost_warning_price(costWarnNumber);
        new_detail.setLower_warning_limit_out(isCostWarnLimit ? "1" : "0");

        // Day counts are sent only while the shelf-life switch is on.
        if (siPeriod.isStart()) {
            new_detail.setIs_qa_warning("1");
            new_detail.setQa_days(etPeriodDay.getContent());
            new_detail.setQa_warn_days(etWarnDay.getContent());
        } else {
            new_detail.setIs_qa_warning("0");
        }
        // An enabled switch is sent as status "0" and a disabled one as "1".
        if (si_state.isStart()) {
            new_detail.setStatus("0");
        } else {
            new_detail.setStatus("1");
        }

        //// 售价处理 start//////////////
        // 默认销售价格 元/斤（商品单位）
        new_detail.setSuggest_price(UnitUtils.getPriceSwitchKilogram(getProductUnitType().equals("3") || getProductUnitType().equals("1"), et_sales_guide_price.getContent()));

        // 多单位关系确认
        if ("3".equals(getProductUnitType())) {
            // The adapter's unit list is attached, and the loop then sets suggest_price on its
            // entries. Row 0 takes the first price and row 1 the second, each only when its field
            // is visible and above 0. Otherwise the entry keeps whatever price it already had.
            new_detail.setUnit_list(productMultiUnitAdapter.getData());
            for (int i = 0; i < productMultiUnitAdapter.getData().size(); i++) {
                if (et_multi_first_unit_guide_price.getVisibility() == View.VISIBLE
                        && BigDecimalUtils.greaterOther(et_multi_first_unit_guide_price.getContent(), 0) && i == 0) {
                    productMultiUnitAdapter.getData().get(0).setSuggest_price(et_multi_first_unit_guide_price.getContent());
                } else if (et_multi_second_unit_guide_price.getVisibility() == View.VISIBLE
                        && BigDecimalUtils.greaterOther(et_multi_second_unit_guide_price.getContent(), 0) && i == 1) {
                    productMultiUnitAdapter.getData().get(1).setSuggest_price(et_multi_second_unit_guide_price.getContent());
                }
            }
            // The default sell unit is sent only for multi-unit products.
            new_detail.setDefault_sell_unit(defaultSellUnit);
        }

        //// 售价处理 end//////////////
        productController.saveProductDetail(new_detail);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(CommonResultEvent event) {
        // Only the product_save result closes the screen, returning result code 1 to the caller.
        if (event.getType() == R.string.product_save) {
            ToastUtil.show("保存成功！");
            setResult(1);
            finish();
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ImageUpdateEvent event) {
        // The upload result replaces every picture with the one returned URL.
        picURLTemp.clear();
        picURLTemp.add(event.getData().getUrl());
        ppu_pic_update.setData(picURLTemp);
    }

    private String createStockInitString(List<ProductStockInit> stockList) {
        // Builds "warehouse:weight:packages:cost" per row, joined with ';'. Rows whose IsNull is
        // true are skipped.
        String strStock = "";

        for (int i = 0; i < stockList.size(); i++) {
            final ProductStockInit stockInit = stockList.get(i);
            if (stockInit.IsNull()) {
                continue;
            }

            // For fixed products the weight is packages times the fixed weight text. For example,
            // 3 packages at 0.5 gives "1.5", which is then converted with getWeightSwitchKilogram.
            // The other types convert the row's own weight.
            String weight = "1".equals(getProductUnitType())
                    ? UnitUtils.getWeightSwitchKilogram(NumberUtil.toInt(stockInit.getPsckage_()) * NumberUtil.toDouble(etFixedWeightNew.getText()) + "")
                    : UnitUtils.getWeightSwitchKilogram(stockList.get(i).getWeight());

            // Cost is converted on the fixed basis for types "1" and "3", matching how guide
            // prices are saved.
            final String costPrice = UnitUtils.getPriceSwitchKilogram((getProductUnitType().equals("1") || getProductUnitType().equals("3")), stockInit.getCost_price());

            strStock += stockList.get(i).getWarehouse_id() + ":";
            strStock += weight + ":";
            strStock += stockList.get(i).getPsckage_() + ":";
            strStock += costPrice + ";";
        }

        // Drops the trailing ';'. An empty or all-skipped list gives "".
        return !TextUtils.isEmpty(strStock) ? strStock.substring(0, strStock.length() - 1) : strStock;
    }

    /**
     * 更换单位关系后，清空库存预警设置.
     */
    private void setClearStockWarn() {
        // Used whenever the type or a unit changes. If warnings were on, they are switched off and
        // emptied, so the user must set them again in the new units.
        if (isOpenStockWarn) {
            isOpenStockWarn = false;
            stockWarnList.clear();
            productStockWarnEntity = new ProductStockWarnEntity();
            tv_stock_warn.setText(null);
        }
    }

    // 商品图片选择 start

    public void showPermissionDialog() {
        // Once the user has agreed, the explanation dialog is skipped. Otherwise only the dialog's
        // which == 2 choice goes on to the permission request.
        if (SpUtils.getBoolean("sp_is_album_permission_agree")) {
            judgePermission();
        } else {
            PermissionConfirmDialog dialog = PermissionConfirmDialog.Companion.newInstance(getResources().getString(R.string.permission_album_description));
            dialog.setOnClickListener(which -> {
                if (which == 2) {
                    judgePermission();
                }
            });
            dialog.show(getSupportFragmentManager(), "permission");
        }
    }

    public void judgePermission() {
        // RxPermissions emits one boolean that is true only if both storage and camera are
        // granted. On success the flag is stored, the image cache is cleared, and a single-image
        // gallery with compression opens, answering on request 188.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA").subscribe(new Consumer<Boolean>() {
            @Override public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    SpUtils.put("sp_is_album_permission_agree", true);
                    // 进入相册
                    PictureFileUtils.deleteCacheDirFile(ProductDetailActivity.this, SelectMimeType.ofImage());
                    PictureSelector.create(ProductDetailActivity.this).openGallery(1)
                            .setImageEngine(GlideEngine.createGlideEngine())
                            .setCompressEngine(new ImageFileCompressEngine())
                            .setSandboxFileEngine(new MeSandboxFileEngine())
                            .setMaxSelectNum(1)
                            .setMinSelectNum(1)
                            .setSelectionMode(1)
                            .isPreviewImage(true)
                            .isDisplayCamera(true)
                            .forResult(188);
                } else {
                    ToastUtils.showShort("获取相机权限被禁止，该功能不能使用");
                }
            }
        });
    }

    private String getImagePath(int position) {
        String imagePath;
        // Picks the path for the first selected item: the cut path if it was cut but not
        // compressed, the compressed path if it was compressed, and otherwise the original path.
        if ((selectImage.get(position).isCut() && !selectImage.get(position).isCompressed())) {
            // 裁剪过
            imagePath = selectImage.get(position).getCutPath();
        } else if (selectImage.get(position).isCompressed()
                || (selectImage.get(position).isCut() && selectImage.get(position).isCompressed())) {
            // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
            imagePath = selectImage.get(position).getCompressPath();
        } else {
            // 原图
            imagePath = selectImage.get(position).getPath();
        }

        return imagePath;
    }

    private void uploadImageData(String filePath) {
        // The upload result returns as an ImageUpdateEvent.
        commonController.updateImage(filePath);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Two switches run for every result, the first on the request code and the second on the
        // result code, so one return can be handled in both.
        switch (requestCode) {
            case 188:
                // 相册选择结果
                List<LocalMedia> result = PictureSelector.obtainSelectorList(data);
                if (!result.isEmpty()) {
                    selectImage.clear();
                    selectImage.addAll(result);
                    String uploadPath = getImagePath(0);
                    uploadImageData(uploadPath);
                }
                break;
            case 22:
                // Request 22 crops the camera image at the view's stored uri. Any exception is
                // swallowed, so nothing happens on failure.
                try {
                    PhotoUtil.crop(this, ppu_pic_update.getUri());
                } catch (Exception ignored) {
                }
                break;
            case 23:
                // Request 23 crops the image picked from the gallery.
                if (data != null) {
                    PhotoUtil.crop(this, data.getData());
                }
                break;
            case 24:
                if (data != null) {
                    // Request 24 writes the cropped bitmap as a JPEG at quality 100 to
                    // temp_photo.jpg in the external storage root, then uploads it. A write
                    // failure breaks out before the upload. The try block closes both streams.
                    final Bitmap bmp = data.getParcelableExtra("data");

                    final String dir = Environment.getExternalStorageDirectory().getAbsolutePath();

                    ProductPicUpdate temp = ppu_pic_update;
                    final File file = new File(dir, "temp_photo.jpg");
                    try (final FileOutputStream bos = new FileOutputStream(file);
                         BufferedOutputStream bos2 = new BufferedOutputStream(bos)) {
                        bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos2);
                        bos2.flush();
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }

                    commonController.updateImage(file.getPath());
                }
                break;
            case 200:
                // 单位选择结果
                if (resultCode == RESULT_OK) {
                    String unitId = data.getStringExtra("unit_id");
                    String unitName = data.getStringExtra("unit_name");
                    int type = data.getIntExtra("type", 0);
                    int initPosition = data.getIntExtra("init_position", -1);

                    ProductBean.Unit selectUnit = new ProductBean.Unit();
                    selectUnit.setName(unitName);
                    selectUnit.setUnit_id(unitId);

                    // 1默认销售单位 2包装单位
                    if (unitSetType == 1) {
                        defaultSellUnit = selectUnit.getUnit_id();
                        tvDefaultSellUnit.setText(selectUnit.getName());
                    } else if (unitSetType == 2) {

                        packageUnitId = selectUnit.getUnit_id();
                        tv_package_unit.setText(selectUnit.getName());
                        et_fixed_weight.setUnit(String.format("%s/%s", UnitUtils2.INSTANCE.getWeightUnit(), tv_package_unit.getText()
                                .toString()));
                        tvFixedWeightUnit.setText(String.format("%s/%s", UnitUtils2.INSTANCE.getWeightUnit(), tv_package_unit.getText()
                                .toString()));

                        setFixedSwitchAttr();
                        setClearStockWarn();
                    } else {
                        if (multiPosition != 0
                            && !TextUtils.isEmpty(productMultiUnitEntityList.get(0).getUnit_id())
                            && productMultiUnitEntityList.get(0).getUnit_id().equals(selectUnit.getUnit_id())) {
                            ToastUtils.showShort("副单位不能相同");
                            return;
                        }

                        if (!TextUtils.isEmpty(productMultiUnitEntityList.get(0).getUnit_id())
                            && productMultiUnitEntityList.get(0).getUnit_id().equals(selectUnit.getUnit_id())) {
                            return;
                        }

                        productMultiUnitEntityList.get(multiPosition).setUnit_id(selectUnit.getUnit_id());
                        productMultiUnitEntityList.get(multiPosition).setName(selectUnit.getName());

                        if (productMultiUnitEntityList.size() > 1 && multiPosition == 0) {
                            // 重置
                            productMultiUnitEntityList.get(1).setLast_unit_name(productMultiUnitEntityList.get(multiPosition).getName());
                            productMultiUnitEntityList.get(1).setUnit_id(null);
                            productMultiUnitEntityList.get(1).setName(null);
                        }
                        if (multiPosition == 0) {
                            et_multi_first_unit_guide_price.setVisibility(View.VISIBLE);
                            et_multi_first_unit_guide_price.setUnit("元/" + productMultiUnitEntityList.get(0).getName());
                        } else if (multiPosition == 1) {
                            et_multi_second_unit_guide_price.setVisibility(View.VISIBLE);
                            et_multi_second_unit_guide_price.setUnit("元/" + productMultiUnitEntityList.get(1).getName());
                        }
                        setClearStockWarn();
                        productMultiUnitAdapter.notifyDataSetChanged();
                    }

                }
                break;
            case 102:
                // The barcode scan result replaces the bar code text.
                if (data != null && resultCode == RESULT_OK) {
                    String str = data.getStringExtra("result");
                    etv_bar_code.setText(str);
                }
                break;
            default:
                break;
        }

        // Only result code 1 is handled here; other result codes change nothing in this switch.
        switch (resultCode) {
            case 1:
                switch (requestCode) {
                    case 10: // 原产地
                        // The area id arrives as an int, with 0 when missing, and is stored as a
                        // string.
                        detail.setArea_id(data.getIntExtra("AREA_ID", 0) + "");
                        ti_origin.setContent(data.getStringExtra("AREA_NAME"));
                        break;
                    case 17: // 类目
                        detail.setCategory_id(data.getStringExtra("CATEGORY_ID"));
                        ti_category.setContent(data.getStringExtra("PRODUCT_NAME"));
                        break;
                    case 19: // 自定义类型
                        detail.setCat_id(data.getStringExtra("DEFINED_CATEGORY_ID"));
                        ti_cat.setContent(data.getStringExtra("DEFINED_CATEGORY_NAME"));
                        break;
                    case 30: // 选择筐
                        if (data != null) {
                            detail.setMetarial_id(data.getStringExtra("BoxId"));
                            tvBox.setText(data.getStringExtra("BoxName"));
                        }
                        break;
                    case 36: // 库存
                        // The returned stock rows replace the current ones.
                        ArrayList<ProductStockInit> stockInitList = (ArrayList<ProductStockInit>)data.getSerializableExtra("stockInitList");
                        stockInits.clear();
                        stockInits.addAll(stockInitList);
                        break;
                    case 134: // 成本预警
                        // The cost-warning values replace the current ones, and the label shows
                        // "已开启" only when the warning is on.
                        isCostWarn = data.getBooleanExtra("isCostWarn", false);
                        costWarnType = data.getStringExtra("costWarnType");
                        costWarnNumber = data.getStringExtra("costWarnNumber");
                        isCostWarnLimit = data.getBooleanExtra("isCostWarnLimit", false);

                        if (isCostWarn) {
                            tv_cost_warn.setText("已开启");
                        } else {
                            tv_cost_warn.setText(null);
                        }
                        break;
                    case 108:
                        // 库存预警预处理
                        if (data == null) {
                            break;
                        }

                        isOpenStockWarn = data.getBooleanExtra("isOpenStockWarn", false);
                        isOpenSubWarehouse = data.getBooleanExtra("isOpenSubWarehouse", false);
                        stockWarnList.clear();

                        if (isOpenStockWarn) {
                            if (isOpenSubWarehouse) {
                                List<ProductStockWarnEntity> stockWarnList2 = (List<ProductStockWarnEntity>)data.getSerializableExtra("stockWarnList");
                                if (stockWarnList2 != null && !stockWarnList2.isEmpty()) {
                                    stockWarnList.addAll(stockWarnList2);
                                }
                                tv_stock_warn.setText("已开启分仓预警");
                            } else {
                                productStockWarnEntity = (ProductStockWarnEntity)data.getSerializableExtra("productStockWarnEntity");
                                double warnNumberLow = NumberUtils.toDouble(productStockWarnEntity.getWarn_number_low());
                                double warnNumberTop = NumberUtils.toDouble(productStockWarnEntity.getWarn_number_top());
                                if (warnNumberLow != 0 && warnNumberTop != 0) {
                                    tv_stock_warn.setText(String.format("%s%s ~ %s%s",
                                            NumberUtils.toStringDecimal(warnNumberLow),
                                            productStockWarnEntity.getLow_unit_name(),
                                            NumberUtils.toStringDecimal(warnNumberTop),
                                            productStockWarnEntity.getTop_unit_name()));
                                } else if (warnNumberLow != 0) {
                                    tv_stock_warn.setText(String.format("%s%s",
                                            NumberUtils.toStringDecimal(warnNumberLow),
                                            productStockWarnEntity.getLow_unit_name()));
                                } else if (warnNumberTop != 0) {
                                    tv_stock_warn.setText(String.format("%s%s",
                                            NumberUtils.toStringDecimal(warnNumberTop),
                                            productStockWarnEntity.getTop_unit_name()));
                                }
                            }
                        } else {
                            tv_stock_warn.setText(null);
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置RadioGroup不可用.
     *
     * @param group RadioGroup
     */
    private void disableRadioGroup(RadioGroup group) {
        // Disables each child button, so the checked type is shown but cannot be changed.
        for (int i = 0; i < group.getChildCount(); i++) {
            group.getChildAt(i).setEnabled(false);
        }
    }

    @Override public void onBackPressed() {
        // The first back press only leaves picture edit mode; the next one closes the screen.
        if (ppu_pic_update.isEditEnable()) {
            ppu_pic_update.setEditEnable(false);
        } else {
            finish();
        }
    }

    // 商品图片选择 end

    @Override protected void onDestroy() {
        super.onDestroy();
        // Balances the registration in onCreate so that events stop reaching this activity once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override public int getLayoutResource() {
        // The layout that the @BindView fields above are bound from.
        return R.layout.activity_product_detail;
    }
}
