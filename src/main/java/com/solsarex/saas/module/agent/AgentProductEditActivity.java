/*
 * Lets the user edit one product line for an agent sale and returns the edited product. The
 * product arrives serialized under "BEAN" together with an isCabinet flag. The screen shows the
 * product's package count, weight, price and two commissions; commission dialogs rewrite the
 * product in place. On save the edited values are converted back, stored in the same product, and
 * returned under "BEAN" with result code 1. init() has to run first in onCreate, because every
 * later step reads the product it loads.
 */
package com.solsarex.saas.module.agent;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.solsarex.android.saas.sales.util.engine.GlideEngine;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.dralelin.cancertool.Base.BaseActivity;
import com.squareup.picasso.Picasso;
import com.solsarex.saas.R;
import com.solsarex.saas.bean.ProductBean;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.util.DisplayUtil;
import com.solsarex.saas.util.GoodUtil;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UnitUtils;
import com.solsarex.saas.util.UnitUtils2;
import com.solsarex.saas.view.dialog.CommissionDialog;
import com.solsarex.saas.view.roundview.RoundTextView;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;

import java.util.ArrayList;

/**
 * 货品录入
 */

public class AgentProductEditActivity extends BaseActivity {

    @BindView(R.id.et_source_code)
    TextView etSourceCode;
    @BindView(R.id.et_package)
    EditTextItem et_package;
    @BindView(R.id.et_weight)
    EditTextItem et_weight;
    @BindView(R.id.et_price)
    EditTextItem et_price;
    @BindView(R.id.ti_owner_commission)
    TextItem ti_owner_commission;
    @BindView(R.id.ti_sell_commission)
    TextItem ti_sell_commission;
    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.iv_pic)
    ImageView iv_pic;
    @BindView(R.id.bt_save)
    Button bt_save;
    @BindView(R.id.tv_goods_fixed)
    RoundTextView tvGoodsFixed;

    /**
     * Loaded from the intent, changed by the commission dialogs and the save button, then sent
     * back as the result.
     */
    private ProductBean product;
    /**
     * When true, the owner commission row is hidden, so only the sell commission can be edited.
     */
    private boolean isCabinet;
    /**
     * Display suffixes built by getUnitString; they are refreshed whenever a dialog returns a new
     * unit code.
     */
    private String owner_commission_unit = "";
    private String custom_commission_unit = "";
    private String price_unit = "";

    @Override
    public int getLayoutResource() {
        return R.layout.activity_agent_product_edit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        // The toolbar save action is hidden, so bt_save is the only way to return a result.
        toolbar_save.setVisibility(View.GONE);
        owner_commission_unit = getUnitString(product.getOwner_commission_unit());
        custom_commission_unit = getUnitString(product.getCustom_commission_unit());
        // Fixed or fixed-multi-unit goods are priced per piece ("件"); other goods use the
        // configured weight unit, giving a price label such as "元/件".
        price_unit = product.is_fixed() || TransformUtil.INSTANCE.isFixedMultiUnit(product.getIs_fixed()) ? "件" : UnitUtils2.INSTANCE.getWeightUnit();
        et_price.setUnit("元/" + price_unit);

        GoodUtil.setGoodFix(this, product.getIs_fixed(), tvGoodsFixed);

        tv_name.setText(product.getName());
        etSourceCode.setText(product.getSource_code());
        et_package.setContent(NumberUtil.isZero0(product.getPackage_()));
        // Weight is converted from its stored form into the display unit before formatting; save
        // converts it back.
        et_weight.setContent(NumberUtil.isZero2(UnitUtils.getWeightWithUnit(product.getWeight())));
        et_price.setContent(NumberUtil.isZero2(product.getPriceSellWithUnit()));
        et_weight.setUnit(UnitUtils2.INSTANCE.getWeightUnit());

        ti_sell_commission.setVisibility(View.VISIBLE);

        // Unit code "3" reads as a share of sales, shown as "<value>% * 销售额" without a currency
        // sign; any other code reads as "¥<value> /<unit>", e.g. commission 2 with unit "2" shows
        // "¥2 /件".
        if (product.getOwner_commission_unit().equals("3")) {
            ti_owner_commission.setContent(product.getOwnerCommissionWithUnit() + owner_commission_unit);
        }else {
            ti_owner_commission.setContent("¥" + product.getOwnerCommissionWithUnit() + " /" + owner_commission_unit);
        }
        if (product.getCustom_commission_unit().equals("3")) {
            ti_sell_commission.setContent(product.getCustomCommissionWithUnit() + custom_commission_unit);
        }else {
            ti_sell_commission.setContent("¥" + product.getCustomCommissionWithUnit() + " /" + custom_commission_unit);
        }
        // Any exception while loading the thumbnail is swallowed, so a bad image URL leaves the
        // view empty instead of failing onCreate; the image is resized to a 43.5dp square.
        try {
            Picasso.with(mContext).load(product.getImg_url()).resize(DisplayUtil.dip2px(mContext, 43.5f),
                    DisplayUtil.dip2px(mContext, 43.5f))
                    .into(iv_pic);
        } catch (Exception e) {
        }
        iv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the thumbnail opens a preview of a single-item list, starting at index
                // 0, built from the product's image URL.
                ArrayList<LocalMedia> imageList = new ArrayList<>();
                LocalMedia media = new LocalMedia();
                media.setPath(product.getImg_url());

                imageList.add(media);
                PictureSelector.create(AgentProductEditActivity.this).openPreview()
                        .setImageEngine(GlideEngine.Companion.createGlideEngine())
                        .startActivityPreview(0,false, imageList);
            }
        });
    }

    private void init() {
        product = (ProductBean)getIntent().getSerializableExtra("BEAN");
        isCabinet = getIntent().getBooleanExtra("isCabinet", false);

        // Hidden for cabinet orders, but the listener is still attached and only fires while the
        // row is visible.
        ti_owner_commission.setVisibility(isCabinet ? View.GONE : View.VISIBLE);
        ti_owner_commission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommissionDialog dialog = CommissionDialog.newInstance("1", product.getOwner_commission(), product.getOwner_commission_unit(), product.getIs_fixed());
                dialog.setNegativeListener(new CommissionDialog.NegativeListener() {
                    @Override
                    public void OnClick(String commission, String intUnit) {
                        // For unit "1" with the kilogram setting off, the entered amount is
                        // doubled before storing, e.g. 3 is stored as numberDeal2("6.0"); other
                        // units keep the entered amount.
                        Double money = NumberUtil.stringToDouble(commission);
                        if (intUnit.equals("1")) {//公斤单位
                            if (!SystemSetting.isOpenKg()) {
                                money *= 2;
                            }
                        }
                        // The amount and unit are written back into the product before the label
                        // is rebuilt, so the label formatting reads the new values.
                        product.setOwner_commission(NumberUtil.numberDeal2(money.toString()));
                        product.setOwner_commission_unit(intUnit);
                        owner_commission_unit = getUnitString(intUnit);
                        if (intUnit.equals("3")) {
                            ti_owner_commission.setContent(product.getOwnerCommissionWithUnit() + owner_commission_unit);
                        }else {
                            ti_owner_commission.setContent("¥" + product.getOwnerCommissionWithUnit() + " /" + owner_commission_unit);
                        }

                    }
                });
                dialog.show(getFragmentManager(), "commission");
            }
        });

        ti_sell_commission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as the owner dialog, but opened with "3" and writing the custom
                // commission fields and ti_sell_commission.
                CommissionDialog dialog = CommissionDialog.newInstance("3", product.getCustom_commission(), product.getCustom_commission_unit(), product.getIs_fixed());
                dialog.setNegativeListener(new CommissionDialog.NegativeListener() {
                    @Override
                    public void OnClick(String commission, String intUnit) {
                        Double money = NumberUtil.stringToDouble(commission);
                        if (intUnit.equals("1")) {//公斤单位
                            if (!SystemSetting.isOpenKg()) {
                                money *= 2;
                            }
                        }

                        product.setCustom_commission(NumberUtil.numberDeal2(money.toString()));
                        product.setCustom_commission_unit(intUnit);
                        custom_commission_unit = getUnitString(intUnit);
                        if (intUnit.equals("3")) {
                            ti_sell_commission.setContent(product.getCustomCommissionWithUnit() + custom_commission_unit);
                        }else {
                            ti_sell_commission.setContent("¥" + product.getCustomCommissionWithUnit() + " /" + custom_commission_unit);
                        }
                    }
                });
                dialog.show(getFragmentManager(), "commission");
            }
        });

        et_package.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // For fixed-weight goods, weight is not editable and follows the package count: 10
                // packages with a fixed weight of 20 in the display unit sets the weight field to
                // "200.0" (a float turned into a string).
                if (TransformUtil.INSTANCE.isFixed(product.getIs_fixed())) {
                    et_weight.setEnabled(false);
                    et_weight.setContent(NumberUtil.stringToFloat(et_package.getContent()) * NumberUtil.stringToFloat(UnitUtils.getWeightWithUnit(product.getFixed_weight())) + "");
                }
            }
        });

        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent();
                // Copies every editable field back into the product: the package count as a whole
                // number, and weight and price converted from display units to the kilogram basis,
                // each formatted by numberDeal2.
                product.setSource_code(etSourceCode.getText().toString());
                product.setPackage_(NumberUtil.numberDeal0(et_package.getContent()));
                product.setWeight(NumberUtil.numberDeal2(UnitUtils.getWeightSwitchKilogram(et_weight.getContent())));
                // The flag passed here is true for fixed or fixed-multi-unit goods, alongside the
                // entered price.
                product.setPrice(NumberUtil.numberDeal2(UnitUtils.getPriceSwitchKilogram(TransformUtil.INSTANCE.isFixed(product.getIs_fixed()) || TransformUtil.INSTANCE.isFixedMultiUnit(product.getIs_fixed()), et_price.getContent())));//售价
                mIntent.putExtra("BEAN", product);
                // Result code 1 rather than RESULT_OK; the caller has to check for 1 to pick up
                // the returned product.
                setResult(1, mIntent);
                finish();
            }
        });

        // Fixed-multi-unit goods hide weight and bulk goods hide package count; all other goods
        // show both fields.
        if (TransformUtil.INSTANCE.isFixedMultiUnit(product.getIs_fixed())) {
            et_weight.setVisibility(View.GONE);
        } else if (TransformUtil.INSTANCE.isBulk(product.getIs_fixed())) {//散装
            et_package.setVisibility(View.GONE);
        }

        // Plain number input with no decimal flag, so the package count takes digits only,
        // matching the whole-number formatting on save.
        et_package.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    /**
     * Maps a unit code to its display suffix: "1" gives the configured weight unit, "2" gives "件",
     * "3" gives the share-of-sales text; null, empty or any other code gives "".
     */
    public static String getUnitString(String unit) {
        if (TextUtils.isEmpty(unit)) {
            return "";
        }
        String unitStr = "";
        switch (unit) {
            case "1":
                unitStr = UnitUtils2.INSTANCE.getWeightUnit();
                break;
            case "2":
                unitStr = "件";
                break;
            case "3":
                unitStr = "% * 销售额";
                break;
        }
        return unitStr;
    }
}
