/*
 * Runs a sale-entry keyboard screen for one GoodsItem. It inflates one of six layouts, chosen from
 * whether the item is fixed and whether tare and commission are on, and fills the number, weight,
 * tare, price, commission, total, rebate and tax fields. It attaches an externally supplied
 * KeyboardHelper_Base to the active field. Edits pass through TextWatchers into count(), which
 * derives the subtotal from quantity or net weight, price and commission, then refreshes average
 * weight and the rebate and tax labels. Editing the total instead back-solves either price or
 * weight. Most programmatic setText calls are wrapped by clearing an is*ChangeListener flag so the
 * watchers do not feed into each other, and onFinish converts and copies the values into the
 * entity for OnClickListener.onConfirm.
 */
package com.solsarex.saas.util.keyboard.sale;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import cn.solsarex.android.saas.sales.util.engine.GlideEngine;

import com.blankj.utilcode.util.ToastUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.dralelin.cancertool.Base.Base2Activity;
import com.dralelin.cancertool.Util.SpUtils;
import com.dralelin.cancertool.Util.image.ImageLoader;
import com.dralelin.cancertool.http.flowable.ResponseTransformer;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.CommonFilterSelectAdapter;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.CommonFilterSelectEntity;
import com.solsarex.saas.entity.GoodCommission;
import com.solsarex.saas.entity.GoodsItem;
import com.solsarex.saas.entity.ProductBoardEntity;
import com.solsarex.saas.entity.ShopSetEntity;
import com.solsarex.saas.entity.Stock;
import com.solsarex.saas.module.agent.ProductHistoryPriceActivity;
import com.solsarex.saas.module.basic.system.VideoPlayActivity;
import com.solsarex.saas.service.StockService;
import com.solsarex.saas.util.CloneObjectUtils;
import com.solsarex.saas.util.DensityUtil;
import com.solsarex.saas.util.FloorValueFilter;
import com.solsarex.saas.util.GoodUtil;
import com.solsarex.saas.util.HttpObserver;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.NumberUtils;
import com.solsarex.saas.util.SalesSettingsUtils;
import com.solsarex.saas.util.SpanUtil;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UnitUtils2;
import com.solsarex.saas.view.keyboard.KeyboardHelper_Base;
import com.solsarex.saas.view.pop.SalesBoardListSelectPop;
import com.solsarex.saas.view.roundview.RoundTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Create instances through newInstance: onCreateView reads everything from the arguments bundle.
 * Without arguments, entity stays the empty GoodsItem from the field initializer.
 */
public class KeyboardProductFragment extends Fragment {

    /**
     * Host callbacks. toCounter is fired by the weight-more and tare-more rows, and onConfirm by
     * the keyboard's finish action once GoodUtil.checkDataKeyBoard accepts the entity.
     */
    public interface OnClickListener {
        /**
         * type 0:重量计数器，1：皮重计数器
         */
        void toCounter(Integer type, String value, String touchPosition);

        void remove(GoodsItem entity);

        /**
         * Receives the fragment's own entity field, after onFinish has filled it through
         * entity.init.
         */
        void onConfirm(GoodsItem entity);
    }

    private View mTopView;
    private NestedScrollView mScrollView;
    private ImageView img_product;
    private LinearLayout llSelectBoard;
    private TextView tv_name, tvAverageWeight;
    private RoundTextView tvProductType;
    private TextView tvBatchInfo;
    private TextView tv_stock;

    private View ll_sell_history;
    private TextView tv_sell_history;

    private TextView tvBoardLabel, tvBoardNumber;
    private ViewGroup vg_more;
    private TextView tv_number, tv_price, tv_weight, tv_tare, tv_commission, tv_total;
    private TextView tv_unit_number, tv_unit_weight, tv_unit_tare, tv_unit_price, tv_unit_commission, tv_unit_total;
    private EditText et_number, et_price, et_weight, et_tare, et_commission, et_total;
    private ViewGroup vg_number, vg_price, vg_weight, vg_tare, vg_commission, vg_total, vg_weight_more, vg_tare_more;
    private View iv_weight_more_tag, iv_tare_more_tag;
    private ImageView iv_weight_more_description, iv_tare_more_description;

    private LinearLayout llRebateTax;
    private ViewGroup vgRebatePrice;
    private TextView tvRebatePrice;
    private EditText etRebatePrice;
    private TextView tvUnitRebatePrice;
    private RelativeLayout rlRebateTaxAmount;
    private TextView tvRebateAmount;
    private TextView tvTaxAmount;
    private TextView tvTaxTotalAmount;
    private ViewGroup vgTax;
    private TextView tvTax;
    private EditText etTax;

    /**
     * Replaced in onCreateView by CloneObjectUtils.cloneObject of the argument item. Every
     * calculation below reads and writes weight and tare through this object, while number, price
     * and commission are read from their EditTexts.
     */
    private GoodsItem entity = new GoodsItem();
    /**
     * roundingType, roundingMethod and precision feed UnitUtils2.getSubTotalAmount in count().
     * roundingType and precision also give precisionType.
     */
    private String warehouseId, roundingType, roundingMethod, precision;
    /**
     * Set in onCreateView from GoodUtil.getPrecisionType. It fixes the digit count of the total
     * field's filter and the formatting of totals through GoodUtil.getDiscountValue.
     */
    private int precisionType;
    /**
     * Value 1 or 2 locks number, weight and tare unless the item has a batch or container number.
     * The row touch listeners only allow those fields when this is 0.
     */
    private int limitType;
    /**
     * Seeded from the entity in setGoodData and changed through setBoardId. onFinish refuses to
     * confirm while board mode is on, is_board is "1" and boardNumber is empty.
     */
    private String boardId;
    private String boardNumber;
    /**
     * Kept after the first popup is built so that a search from that popup can swap in the new
     * board list without creating another popup.
     */
    private CommonFilterSelectAdapter boardFilterSelectAdapter;
    /**
     * taxAmount, amountHaveTax and rebateAmount are seeded from the entity in setGoodData and
     * recomputed by countRebateTaxAmount. They are then passed as strings to entity.init on
     * finish.
     */
    private String taxAmount;
    private String amountHaveTax;
    private String rebateAmount;

    /**
     * When true, board selection is disabled and greyed, the rebate and tax block is hidden, and
     * onNext skips the rebate and tax fields.
     */
    private boolean isBoardWhole;
    /**
     * Read once, when the fragment object is created.
     */
    private boolean isOpenBoard = SystemSetting.isOpenBoard();
    private boolean isShowRebate;
    private boolean isOpenTax;
    private boolean isBasicVersion;

    private String customId;

    private KeyboardHelper_Base helper_base;

    /**
     * Code of the field last passed to touch(): "1" number, "2" weight, "3" tare, "4" price, "5"
     * commission, "6" total, "7" rebate price, "8" tax. It is forwarded to toCounter.
     */
    private String touchPosition;
    /**
     * Each is*ChangeListener flag makes its TextWatcher return at once while it is false. Code
     * sets it false around a setText so that, for example, filling the weight does not hide the
     * many-weigh tag or call count() a second time.
     */
    private Boolean isNumberChangeListener = true;
    private Boolean isWeightChangeListener = true;
    private Boolean isTareChangeListener = true;
    private Boolean isPriceChangeListener = true;
    private Boolean isCommissionChangeListener = true;
    private Boolean isTotalChangeListener = true;
    private Boolean isRebateChangeListener = true;
    private Boolean isTaxChangeListener = true;

    /**
     * isFirst lets onStart pick the initial field only once. The two entry flags let the first
     * text change of weight or tare keep the many-counter tag; later changes hide it and mark the
     * entity as changed.
     */
    boolean isFirst = true;
    boolean isFirstWeighEntry = true;
    boolean isFirstTareEntry = true;

    /**
     * Shop settings are read here, at construction. isBasicVersion is true only when the stored
     * version type is 5, with 1 as the default.
     */
    public KeyboardProductFragment() {
        this.isShowRebate = "1".equals(SpUtils.get("sp_shop_settings", ShopSetEntity.class).is_show_rebate());
        this.isOpenTax = SystemSetting.isOpenTax();
        this.isBasicVersion = 5 == SpUtils.getInt("sp_version_type", 1);
    }

    /**
     * Set in onCreateView. state_tare and both *_more flags are false for fixed items.
     * state_total_amount comes from the isSubTotalEnable argument and decides whether the total
     * field can take focus.
     */
    boolean state_tare = false;
    boolean state_weight_more = false;
    boolean state_tare_more = false;
    boolean state_commission = false;
    boolean state_total_amount = false;

    public void setWeight(String weight) {
        isWeightChangeListener = false;
        touch("2");
        if (NumberUtils.toDouble(weight) != 0) {
            et_weight.setText(weight);
        } else {
            et_weight.setText(null);
        }
        isWeightChangeListener = true;
        entity.setWeight(weight);
        count();
    }

    /**
     * Same flow as setWeight for tare: focus "3", a muted write (an empty field for zero), then
     * the raw value is stored in entity and count() runs.
     */
    public void setTare(String tare) {
        isTareChangeListener = false;
        touch("3");
        if (NumberUtils.toDouble(tare) != 0) {
            et_tare.setText(tare);
        } else {
            et_tare.setText(null);
        }
        isTareChangeListener = true;
        entity.setTare(tare);
        count();
    }

    /**
     * Used by the board picker; needs the view to exist, because tvBoardNumber is written at once.
     * updateStock(true) then also replaces the price with the board's suggested price.
     */
    public void setBoardId(String boardId, String boardNumber) {
        this.boardId = boardId;
        this.boardNumber = boardNumber;
        tvBoardNumber.setText(this.boardNumber);
        updateStock(true);
    }

    public void setTagWeightVisible(boolean visible) {
        iv_weight_more_tag.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTagTareVisible(boolean visible) {
        iv_tare_more_tag.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Must be called before onViewCreated: initKeyboard registers its listener only if the helper
     * is already set, and initFragment posts its height check on the helper's view.
     */
    public void setKeyboardHelper(KeyboardHelper_Base helper_base) {
        this.helper_base = helper_base;
    }

    /**
     * Packs the values into arguments, which onCreateView reads. isSubTotalEnable becomes
     * state_total_amount there, and isBoardWhole is stored with putSerializable and read back with
     * getBoolean.
     */
    public static KeyboardProductFragment newInstance(GoodsItem data,
                                                      boolean isSubTotalEnable,
                                                      int limitType,
                                                      String warehouseId,
                                                      String roundingType,
                                                      String roundingMethod,
                                                      String precision,
                                                      boolean isBoardWhole,
                                                      String customId
    ) {
        KeyboardProductFragment instance = new KeyboardProductFragment();
        Bundle args = new Bundle();
        args.putInt("limitType", limitType);
        args.putString("warehouseId", warehouseId);
        args.putBoolean("isSubTotalEnable", isSubTotalEnable);
        args.putString("rounding_type", roundingType);
        args.putString("rounding_method", roundingMethod);
        args.putString("precision", precision);
        args.putSerializable("data", data);
        args.putSerializable("isBoardWhole", isBoardWhole);
        args.putString("custom_id", customId);
        instance.setArguments(args);
        return instance;
    }

    /**
     * Order matters here. initFragment and initKeyboard need the views bound in onCreateView.
     * setGoodData then fills the fields with their watchers muted. Stock is loaded last and
     * asynchronously: FIFO-batch items through getBatchSellProduct, others through updateStock
     * without touching the price.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initFragment();
        initKeyboard();

        setGoodData();
        if (TransformUtil.INSTANCE.isBatchFifo(entity.is_batch_sell())) {
            updateSelfFifoStock();
        } else {
            updateStock(false);
        }
    }

    /**
     * Reads the arguments, derives the state flags, picks and inflates the layout, binds the
     * views, and wires touch listeners, watchers, click handlers and input filters. Since all of
     * this depends on entity, the argument item must be read before anything else.
     */
    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            // The serialized item is replaced by its clone on the next line, so later edits go to
            // the copy.
            entity = (GoodsItem) getArguments().getSerializable("data");
            entity = CloneObjectUtils.cloneObject(entity);
            warehouseId = getArguments().getString("warehouseId");
            roundingType = getArguments().getString("rounding_type");
            roundingMethod = getArguments().getString("rounding_method");
            precision = getArguments().getString("precision");
            limitType = getArguments().getInt("limitType", 0);
            isBoardWhole = getArguments().getBoolean("isBoardWhole");
            state_total_amount = getArguments().getBoolean("isSubTotalEnable", false);
            customId = getArguments().getString("custom_id");
            // The bundle is kept after it has been read, so the values can be read again when the
            // fragment or its view is recreated.
        }

        // Tare needs the tare setting and a non-fixed item. The tare counter also needs the
        // tare-more setting, and the weight counter needs the weight-more setting.
        state_tare = SalesSettingsUtils.Companion.isOpenTare() && !entity.isFixed();
        state_tare_more = SalesSettingsUtils.Companion.isOpenTare() && SalesSettingsUtils.Companion.isOpenTareMore() && !entity.isFixed();
        state_weight_more = SalesSettingsUtils.Companion.isOpenWeightMore() && !entity.isFixed();
        // Agent items use custom_commission and others use sell_commission. The commission row
        // exists only when that value parses to more than 0.
        if (TransformUtil.INSTANCE.isAgent(entity.getAgent_sell_id(), entity.getIfSell())) {
            state_commission = NumberUtils.toDouble(entity.getCustom_commission()) > 0;
        } else {
            state_commission = NumberUtils.toDouble(entity.getSell_commission()) > 0;
        }

        // Layout choice: fixed items pick by commission alone, others by tare and commission. In
        // every branch, a _1 part in the layout name goes with its flag being true and a _2 part
        // with it being false. Example: a non-fixed item with tare on and no commission gets
        // unfixed_tare_1_commission_2.
        int layoutId = R.layout.view_keyboard_sale_fixed_tare_2_commission_1_new;
        if (entity.isFixed()) {
            //定装商品
            if (state_commission) {
                layoutId = R.layout.view_keyboard_sale_fixed_tare_2_commission_1_new;
            } else {
                layoutId = R.layout.view_keyboard_sale_fixed_tare_2_commission_2_new;
            }
        } else {
            //散装商品
            if (state_tare && state_commission) {
                layoutId = R.layout.view_keyboard_sale_unfixed_tare_1_commission_1_new;
            } else if (state_commission) {
                layoutId = R.layout.view_keyboard_sale_unfixed_tare_2_commission_1_new;
            } else if (state_tare) {
                layoutId = R.layout.view_keyboard_sale_unfixed_tare_1_commission_2_new;
            } else {
                layoutId = R.layout.view_keyboard_sale_unfixed_tare_2_commission_2_new;
            }
        }
        // Inflated without a parent, so the root element's layout_* attributes are not applied
        // here. The fragment container places the returned view.
        View mainView = inflater.inflate(layoutId, null);
        mTopView = mainView.findViewById(R.id.view_title);
        mScrollView = mainView.findViewById(R.id.nsv);
        img_product = mainView.findViewById(R.id.img_product);
        tv_name = mainView.findViewById(R.id.tv_name);
        tvAverageWeight = mainView.findViewById(R.id.tv_average_weight);
        tvProductType = mainView.findViewById(R.id.tv_product_type);
        tvBatchInfo = mainView.findViewById(R.id.tv_batch_info);
        tv_stock = mainView.findViewById(R.id.tv_stock);

        llSelectBoard = mainView.findViewById(R.id.ll_select_board);
        tvBoardLabel = mainView.findViewById(R.id.tv_board_label);
        tvBoardNumber = mainView.findViewById(R.id.tv_board_number);

        vg_number = mainView.findViewById(R.id.vg_number);
        vg_weight = mainView.findViewById(R.id.vg_weight);
        vg_tare = mainView.findViewById(R.id.vg_tare);
        vg_price = mainView.findViewById(R.id.vg_price);
        vg_commission = mainView.findViewById(R.id.vg_commission);
        vg_total = mainView.findViewById(R.id.vg_total);
        tv_number = mainView.findViewById(R.id.tv_number);
        tv_weight = mainView.findViewById(R.id.tv_weight);
        tv_tare = mainView.findViewById(R.id.tv_tare);
        tv_price = mainView.findViewById(R.id.tv_price);
        tv_commission = mainView.findViewById(R.id.tv_commission);
        tv_total = mainView.findViewById(R.id.tv_total);
        et_number = mainView.findViewById(R.id.et_number);
        et_weight = mainView.findViewById(R.id.et_weight);
        et_tare = mainView.findViewById(R.id.et_tare);
        et_price = mainView.findViewById(R.id.et_price);
        et_commission = mainView.findViewById(R.id.et_commission);
        et_total = mainView.findViewById(R.id.et_total);
        tv_unit_number = mainView.findViewById(R.id.tv_unit_number);
        tv_unit_weight = mainView.findViewById(R.id.tv_unit_weight);
        tv_unit_tare = mainView.findViewById(R.id.tv_unit_tare);
        tv_unit_price = mainView.findViewById(R.id.tv_unit_price);
        tv_unit_commission = mainView.findViewById(R.id.tv_unit_commission);
        tv_unit_total = mainView.findViewById(R.id.tv_unit_total);
        vg_more = mainView.findViewById(R.id.vg_more);
        vg_weight_more = mainView.findViewById(R.id.vg_weight_more);
        vg_tare_more = mainView.findViewById(R.id.vg_tare_more);
        iv_weight_more_tag = mainView.findViewById(R.id.iv_weight_more_tag);
        iv_tare_more_tag = mainView.findViewById(R.id.iv_tare_more_tag);
        iv_weight_more_description = mainView.findViewById(R.id.iv_weight_more_description);
        iv_tare_more_description = mainView.findViewById(R.id.iv_tare_more_description);

        llRebateTax = mainView.findViewById(R.id.ll_rebate_tax);
        vgRebatePrice = mainView.findViewById(R.id.vg_rebate_price);
        tvRebatePrice = mainView.findViewById(R.id.tv_rebate_price);
        etRebatePrice = mainView.findViewById(R.id.et_rebate_price);
        tvUnitRebatePrice = mainView.findViewById(R.id.tv_unit_rebate_price);
        vgTax = mainView.findViewById(R.id.vg_tax);
        tvTax = mainView.findViewById(R.id.tv_tax);
        etTax = mainView.findViewById(R.id.et_tax);
        rlRebateTaxAmount = mainView.findViewById(R.id.rl_rebate_tax_amount);
        tvRebateAmount = mainView.findViewById(R.id.tv_rebate_amount);
        tvTaxAmount = mainView.findViewById(R.id.tv_tax_amount);
        tvTaxTotalAmount = mainView.findViewById(R.id.tv_tax_total_amount);

        // In the basic version the stock line is hidden and the two help icons, which open the
        // instruction videos, are shown.
        if (isBasicVersion) {
            tv_stock.setVisibility(View.GONE);

            iv_weight_more_description.setVisibility(View.VISIBLE);
            iv_tare_more_description.setVisibility(View.VISIBLE);
        }

        // The rebate/tax block and its amount line need either feature turned on and a board that
        // is not whole. Inside the block, each row follows its own feature flag.
        llRebateTax.setVisibility((isShowRebate || isOpenTax) && !isBoardWhole ? View.VISIBLE : View.GONE);
        vgRebatePrice.setVisibility(isShowRebate ? View.VISIBLE : View.GONE);
        vgTax.setVisibility(isOpenTax ? View.VISIBLE : View.GONE);
        rlRebateTaxAmount.setVisibility((isShowRebate || isOpenTax) && !isBoardWhole ? View.VISIBLE : View.GONE);

        // Bulk items have no number row. onStart and onNext send focus to weight for them instead
        // of number.
        if (TransformUtil.INSTANCE.isBulk(entity.getIfFixed())) {
            vg_number.setVisibility(View.GONE);
        } else {
            vg_number.setVisibility(View.VISIBLE);
        }
        // The tags start visible only when the entity already carries counter data. The weight and
        // tare watchers hide them on later edits.
        iv_weight_more_tag.setVisibility(!TextUtils.isEmpty(entity.getManyWeighCounter()) ? View.VISIBLE : View.GONE);
        iv_tare_more_tag.setVisibility(!TextUtils.isEmpty(entity.getManyTareCounter()) ? View.VISIBLE : View.GONE);
        // The average-weight line appears only for calibration items with the average-weight
        // setting on. countAverageWeight writes it only for calibration items.
        tvAverageWeight.setVisibility(SalesSettingsUtils.Companion.isAverageWeight() && TransformUtil.INSTANCE.isCalibration(entity.getIfFixed()) ? View.VISIBLE : View.GONE);

        // isSearch false makes showBoardSelectPop build and show a new popup rather than refresh
        // an existing list.
        llSelectBoard.setOnClickListener(view1 -> {
            getBoardListData(false, null);
        });

        ll_sell_history = mainView.findViewById(R.id.ll_sell_history);
        tv_sell_history = mainView.findViewById(R.id.tv_sell_history);
        // The history row appears only when the shop setting is_show_sell_history is "1".
        // Otherwise the row is hidden, but updateStock still writes its text.
        if ("1".equals(SpUtils.get("sp_shop_settings", ShopSetEntity.class).is_show_sell_history())) {
            ll_sell_history.setVisibility(View.VISIBLE);
            tv_sell_history.setOnClickListener(v -> {
                // The current board and warehouse are copied into the entity before it is handed
                // to the history screen.
                entity.setBoard_id(boardId);
                entity.setWarehouse_id(warehouseId);
                String historyType;
                // historyType is "2" for agent or agent-FIFO items. For other items it is "0" when
                // there is no batch number and the item is not batch-FIFO, and "1" otherwise.
                if (TransformUtil.INSTANCE.isAgent(entity.getAgent_sell_id(), entity.getIfSell()) ||
                    TransformUtil.INSTANCE.isAgentFifo(entity.getAgent_sell_id(), entity.getIfSell())){
                    historyType = "2";
                } else {
                    if (TextUtils.isEmpty(entity.getBatch_number())
                            && !TransformUtil.INSTANCE.isBatchFifo(entity.is_batch_sell())){
                        historyType = "0";
                    } else {
                        historyType = "1";
                    }
                }
                ProductHistoryPriceActivity.Companion.start(getContext(), entity, customId, historyType);
            });
        } else {
            ll_sell_history.setVisibility(View.GONE);
        }

        // The rows (TouchLinearLayout) take every touch, a tap on their EditText included.
        // Number, weight and tare take focus only when limitType is 0 or the item has a batch or
        // container number.
        vg_number.setOnTouchListener((v, event) -> {
            // The listener fires on every MotionEvent of a tap, so touch() may run several times.
            // Each run ends in the same state. Returning false leaves the event unconsumed, so
            // normal handling goes on.
            if (limitType == 0 || !TextUtils.isEmpty(entity.getBatch_number()) || !TextUtils.isEmpty(entity.getContainer_no())) {
                touch("1");
            }
            return false;
        });
        vg_weight.setOnTouchListener((v, event) -> {
            if (limitType == 0 || !TextUtils.isEmpty(entity.getBatch_number()) || !TextUtils.isEmpty(entity.getContainer_no())) {
                touch("2");
            }
            return false;
        });
        vg_tare.setOnTouchListener((v, event) -> {
            if (limitType == 0 || !TextUtils.isEmpty(entity.getBatch_number()) || !TextUtils.isEmpty(entity.getContainer_no())) {
                touch("3");
            }
            return false;
        });
        // Price and commission can always take focus, whatever limitType is.
        vg_price.setOnTouchListener((v, event) -> {
            touch("4");
            return false;
        });
        vg_commission.setOnTouchListener((v, event) -> {
            touch("5");
            return false;
        });
        // The total field takes focus only when subtotal editing was enabled through
        // isSubTotalEnable. Otherwise touch() greys it.
        vg_total.setOnTouchListener((v, event) -> {
            if (state_total_amount) {
                touch("6");
            }
            return false;
        });
        vgRebatePrice.setOnTouchListener((v, event) -> {
            touch("7");
            return false;
        });
        vgTax.setOnTouchListener((v, event) -> {
            touch("8");
            return false;
        });

        et_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Muted while setGoodData writes the default package count, so loading does not
                // recompute the subtotal.
                if (!isNumberChangeListener) return;
                // For fixed items the weight follows the count: weight = number × fixed weight in
                // display units. For example, 3 × 2.5 gives "7.5". It is written with the weight
                // watcher muted, stored in the entity, and the subtotal is recomputed once.
                if (entity.isFixed()) {
                    //定装商品
                    isWeightChangeListener = false;
                    String number = NumberUtils.toString(et_number);
                    String fixedWeight = NumberUtils.toString(entity.getFixedWeightWithUnit());
                    String result = NumberUtils.toStringDecimal(NumberUtils.mul(number, fixedWeight));
                    et_weight.setText(result);
                    isWeightChangeListener = true;
                    entity.setWeight(result);
                    count();
                } else if (TransformUtil.INSTANCE.isCalibration(entity.getIfFixed())
                        && SalesSettingsUtils.Companion.isOpenTare() && entity.getMetarial_info() != null
                        && NumberUtils.toDouble(entity.getMetarial_info().getWeight()) != 0) {
                    // For calibration items with tare on and a non-zero material weight, tare =
                    // count × material weight in display units; for example, 4 × 0.3 = 1.2. The
                    // tare watcher is not muted here, so it stores the tare and calls count().
                    et_tare.setText(NumberUtils.toStringDecimal(NumberUtils.mul(NumberUtils.toInt(et_number),
                            NumberUtils.toDouble(UnitUtils2.INSTANCE.getWeightWithUnit(entity.getMetarial_info().getWeight())))));
                } else {
                    // Any other case only recomputes from the new count.
                    count();
                }
            }
        });

        et_weight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The weight watcher stores the raw text in entity.weight on each unmuted change,
                // so count() and the other calculations read it from the entity and not from the
                // field.
                if (!isWeightChangeListener) return;
                // The first unmuted change keeps the many-weigh tag as the entity's counter data
                // dictates. Every later change hides it and marks the entity with
                // setManyWeighChange(true).
                if (isFirstWeighEntry) {
                    iv_weight_more_tag.setVisibility(!TextUtils.isEmpty(entity.getManyWeighCounter()) ? View.VISIBLE : View.GONE);
                } else {
                    iv_weight_more_tag.setVisibility(View.GONE);
                    entity.setManyWeighChange(true);
                }
                isFirstWeighEntry = false;
                entity.setWeight(s.toString());
                count();
            }
        });
        et_tare.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the weight watcher for tare: the many-tare tag, setManyTareChange, and
                // the tare stored in the entity before count().
                if (!isTareChangeListener) return;
                if (isFirstTareEntry) {
                    iv_tare_more_tag.setVisibility(!TextUtils.isEmpty(entity.getManyTareCounter()) ? View.VISIBLE : View.GONE);
                } else {
                    iv_tare_more_tag.setVisibility(View.GONE);
                    entity.setManyTareChange(true);
                }
                isFirstTareEntry = false;
                entity.setTare(s.toString());
                count();
            }
        });
        et_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Muted by setGoodData, updateStock and the total watcher, which write the price
                // themselves.
                if (!isPriceChangeListener) return;
                count();
            }
        });
        et_commission.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!isCommissionChangeListener) return;
                count();
            }
        });
        // Edits to the total back-solve other fields instead of calling count(). The
        // beforeTextChanged override keeps the previous text in the before field.
        et_total.addTextChangedListener(new TextWatcher() {
            String before = "";
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                before = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!isTotalChangeListener) return;
                // Acts only when the helper's tag is "6", the code touch() uses for the total
                // field. So count() writing et_total while another field has the keyboard does not
                // trigger a back-solve.
                if (helper_base!=null && !TextUtils.isEmpty(helper_base.getTag())){
                    if ("6".equals(helper_base.getTag())) {
                        if (is_total_edit_enable()) {
                            // With limitType 0, auto-weight on and a calibration or bulk item, the
                            // total changes the weight through countWeight. Otherwise it changes
                            // the price through count_price. The written field's watcher is muted
                            // in both cases, so count() does not overwrite the total just typed.
                            if (limitType == 0 && SalesSettingsUtils.Companion.isAutoWeight() && (
                                    TransformUtil.INSTANCE.isCalibration(entity.getIfFixed())
                                            || TransformUtil.INSTANCE.isBulk(entity.getIfFixed())
                            )) {
                                //自动换算->降重
                                isWeightChangeListener = false;
                                countWeight(NumberUtils.toDouble(s.toString()));
                                isWeightChangeListener = true;
                            } else {
                                //换算单价
                                isPriceChangeListener = false;
                                count_price(NumberUtils.toDouble(s.toString()));
                                isPriceChangeListener = true;
                            }
                            // Needed because neither back-solve path calls count(), which would
                            // normally refresh the rebate and tax amounts.
                            countRebateTaxAmount();
                        } else {
                            // When is_total_edit_enable rejects the edit, after showing its toast,
                            // the total is cleared with its own watcher muted and the cursor is
                            // moved to the end.
                            isTotalChangeListener = false;
                            et_total.setText("");
                            et_total.setSelection(et_total.length());
                            isTotalChangeListener = true;
                        }
                    }
                }
            }
        });
        etRebatePrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The rebate price and tax rate only affect the rebate and tax labels. The
                // subtotal is not recomputed.
                if (!isRebateChangeListener) return;
                countRebateTaxAmount();
            }
        });
        etTax.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!isTaxChangeListener) return;
                countRebateTaxAmount();
            }
        });

        // The counter gets null instead of the field text while the many-weigh tag is visible,
        // together with the current touch position.
        vg_weight_more.setOnClickListener(view1 -> {
            if (onClickListener != null) {
                onClickListener.toCounter(0, iv_weight_more_tag.getVisibility() == View.VISIBLE ? null : et_weight.getText().toString(), touchPosition);
            }
        });

        // Same as the weight counter, with type 1 and the tare field and tag.
        vg_tare_more.setOnClickListener(view1 -> {
            if (onClickListener != null) {
                onClickListener.toCounter(1, iv_tare_more_tag.getVisibility() == View.VISIBLE ? null : et_tare.getText().toString(), touchPosition);
            }
        });

        // The two help icons open VideoPlayActivity with index 0 for weight and 1 for tare. They
        // are only made visible in the basic version.
        iv_weight_more_description.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoPlayActivity.Companion.start(getActivity(), 0);
            }
        });
        iv_tare_more_description.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoPlayActivity.Companion.start(getActivity(), 1);
            }
        });

        // setFilters replaces any filters set in the layout XML. Number, weight, tare, commission
        // and price are limited to two decimal places by FloorValueFilter.
        InputFilter[] filters = new InputFilter[]{new FloorValueFilter().setDigits(2)};
        et_number.setFilters(filters);
        et_weight.setFilters(filters);
        et_tare.setFilters(filters);
        et_commission.setFilters(filters);
        et_price.setFilters(filters);

        // The total field's digit count comes from the rounding type and precision, so typed
        // totals match the precision that getDiscountValue later formats.
        precisionType = GoodUtil.getPrecisionType(roundingType, precision);
        InputFilter[] filters2 = new InputFilter[]{new FloorValueFilter().setDigits(GoodUtil.getDigits(precisionType))};
        et_total.setFilters(filters2);

        // Rebate price and tax rate share the two-decimal filter.
        etRebatePrice.setFilters(filters);
        etTax.setFilters(filters);

        return mainView;
    }

    /**
     * Runs from onViewCreated after the views are bound. It sets row visibility, unit labels and
     * the commission unit text, and caps the scroll area's height so that the content, title and
     * keyboard fit on screen together.
     */
    private void initFragment() {
        if (!state_tare) {
            vg_tare.setVisibility(View.GONE);
        }
        if (!state_commission) {
            vg_commission.setVisibility(View.GONE);
        }

        // Restricted items (limitType 1 or 2) with neither a batch nor a container number get no
        // counter rows at all. Otherwise each counter row follows its state_*_more flag, and the
        // container is shown only if at least one of them is.
        if ((limitType == 1 || limitType == 2) && TextUtils.isEmpty(entity.getBatch_number()) && TextUtils.isEmpty(entity.getContainer_no())) {
            vg_more.setVisibility(View.GONE);
            vg_weight_more.setVisibility(View.GONE);
            vg_tare_more.setVisibility(View.GONE);
        } else {
            if (state_weight_more || state_tare_more) {
                vg_more.setVisibility(View.VISIBLE);
                if (!state_weight_more) {
                    vg_weight_more.setVisibility(View.GONE);
                } else {
                    vg_weight_more.setVisibility(View.VISIBLE);
                }
                if (!state_tare_more) {
                    vg_tare_more.setVisibility(View.GONE);
                } else {
                    vg_tare_more.setVisibility(View.VISIBLE);
                }
            } else {
                vg_more.setVisibility(View.GONE);
                vg_weight_more.setVisibility(View.GONE);
                vg_tare_more.setVisibility(View.GONE);
            }
        }

        // Number uses the package unit, weight and tare use the system weight unit, and price is
        // per package unit for fixed items or per weight unit otherwise. The rebate price copies
        // the price unit text.
        String unit = entity.getPackage_unit_name();
        tv_unit_number.setText(unit);
        tv_unit_weight.setText(SystemSetting.getWeightUnit());
        tv_unit_tare.setText(SystemSetting.getWeightUnit());
        if (entity.isFixed()) {
            tv_unit_price.setText(String.format("元/%s", unit));
        } else {
            tv_unit_price.setText(String.format("元/%s", SystemSetting.getWeightUnit()));
        }
        tvUnitRebatePrice.setText(tv_unit_price.getText());
        // Agent commission codes "1", "2" and "3" map to index 0, 1 and 2, which become the weight
        // unit, "件" and "%". For code "2", calibration and fixed items keep the package unit name
        // already held in unit. Any other code gives "件", as do non-agent items.
        if (TransformUtil.INSTANCE.isAgent(entity.getAgent_sell_id(), entity.getIfSell())) {//寄卖单位(1=斤,2=件,3=百分比)
            String unitIndex = entity.getCustom_commission_unit();
            int index = -1;
            switch (unitIndex) {
                case "1":
                    index = 0;
                    break;
                case "2":
                    index = 1;
                    break;
                case "3":
                    index = 2;
                    break;
                default:
                    break;
            }
            switch (index) {
                case 0:
                    unit = SystemSetting.getWeightUnit();
                    break;
                case 1:
                    if (!TransformUtil.INSTANCE.isCalibration(entity.getIfFixed())
                            && !TransformUtil.INSTANCE.isFixed(entity.getIfFixed())) {
                        unit = "件";
                    }
                    break;
                case 2:
                    unit = "%";
                    break;
                default:
                    unit = "件";
                    break;
            }
        } else {
            unit = "件";
        }

        // A percentage commission shows a bare "%". Every other unit is shown as 元 per that unit.
        if ("%".equals(unit)) {
            tv_unit_commission.setText(unit);
        } else {
            tv_unit_commission.setText(String.format("元/%s", unit));
        }
        // Posted so that the heights are read after layout. The cast below requires the scroll
        // view's parent to be a LinearLayout.
        if (helper_base!=null) {
            helper_base.getKeyboardView().post(new Runnable() {
                @Override
                public void run() {
                    int screenHeight = DensityUtil.getHeight();
                    //键盘高度
                    int keyboardHeight = helper_base.getKeyboardView().getHeight();
                    //标题栏高度
                    int systemViewHeight = mTopView.getHeight();
                    //内容高度
                    int contentHeight = mScrollView.getHeight();
                    // The cap keeps 80dp free. Example: a 2000px screen at density 3 gives 2000 -
                    // 240 = 1760. With a keyboard of 800, a title of 150 and content of 1000, the
                    // sum is 1950, so the scroll view is set to 1760 - 150 - 800 = 810.
                    int maxHeight = screenHeight - DensityUtil.dip2px(getContext(), 80);
                    if (contentHeight + systemViewHeight + keyboardHeight > maxHeight) {
                        //要重新设置mScrollView的高度
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mScrollView.getLayoutParams();
                        layoutParams.height = maxHeight - systemViewHeight - keyboardHeight;
                        mScrollView.setLayoutParams(layoutParams);
                    }
                }
            });
        }
    }

    /**
     * Registers the keyboard's Next and Finish handlers. Does nothing when no helper was set
     * before onViewCreated.
     */
    private void initKeyboard() {
        if (helper_base != null) {
            helper_base.setOnClickListener(new KeyboardHelper_Base.OnClickListener() {

                // Next walks the fields in this order: number, weight, tare, price, commission,
                // total, rebate, tax. It skips fixed items' weight and tare, and any field whose
                // flag is off. After the last available field it wraps to weight for bulk items or
                // number for others. Restricted items without a batch or container number stay on
                // price instead.
                @Override
                public void onNext() {
                    switch (helper_base.getTag()) {
                        case "1":
                            if (entity.isFixed()) {
                                touch("4");
                            } else {
                                touch("2");
                            }
                            break;
                        case "2":
                            if (state_tare) {
                                touch("3");
                            } else {
                                touch("4");
                            }
                            break;
                        case "3":
                            touch("4");
                            break;
                        case "4":
                            // From price, the next field is the first one enabled among
                            // commission, total, rebate and tax. If none is enabled, the wrap rule
                            // applies; for a restricted item that means focus stays on price.
                            if (state_commission) {
                                touch("5");
                            } else if (state_total_amount) {
                                touch("6");
                            } else if (isShowRebate && !isBoardWhole) {
                                touch("7");
                            } else if (isOpenTax && !isBoardWhole) {
                                touch("8");
                            } else if ((limitType != 1 && limitType != 2) || !TextUtils.isEmpty(entity.getBatch_number()) || !TextUtils.isEmpty(entity.getContainer_no())) {
                                if (TransformUtil.INSTANCE.isBulk(entity.getIfFixed())) {
                                    touch("2");
                                } else {
                                    touch("1");
                                }
                            } else {
                                touch("4");
                            }
                            break;
                        case "5":
                            if (state_total_amount) {
                                touch("6");
                            } else if (isShowRebate && !isBoardWhole) {
                                touch("7");
                            } else if (isOpenTax && !isBoardWhole) {
                                touch("8");
                            } else if ((limitType != 1 && limitType != 2) || !TextUtils.isEmpty(entity.getBatch_number()) || !TextUtils.isEmpty(entity.getContainer_no())) {
                                if (TransformUtil.INSTANCE.isBulk(entity.getIfFixed())) {
                                    touch("2");
                                } else {
                                    touch("1");
                                }
                            } else {
                                touch("4");
                            }
                            break;
                        case "6":
                            if (isShowRebate && !isBoardWhole) {
                                touch("7");
                            } else if (isOpenTax && !isBoardWhole) {
                                touch("8");
                            } else if ((limitType != 1 && limitType != 2) || !TextUtils.isEmpty(entity.getBatch_number()) || !TextUtils.isEmpty(entity.getContainer_no())) {
                                if (TransformUtil.INSTANCE.isBulk(entity.getIfFixed())) {
                                    touch("2");
                                } else {
                                    touch("1");
                                }
                            } else {
                                touch("4");
                            }
                            break;
                        case "7":
                            if (isOpenTax && !isBoardWhole) {
                                touch("8");
                            } else if ((limitType != 1 && limitType != 2) || !TextUtils.isEmpty(entity.getBatch_number()) || !TextUtils.isEmpty(entity.getContainer_no())) {
                                if (TransformUtil.INSTANCE.isBulk(entity.getIfFixed())) {
                                    touch("2");
                                } else {
                                    touch("1");
                                }
                            } else {
                                touch("4");
                            }
                            break;
                        case "8":
                            if ((limitType != 1 && limitType != 2) || !TextUtils.isEmpty(entity.getBatch_number()) || !TextUtils.isEmpty(entity.getContainer_no())) {
                                if (TransformUtil.INSTANCE.isBulk(entity.getIfFixed())) {
                                    touch("2");
                                } else {
                                    touch("1");
                                }
                            } else {
                                touch("4");
                            }
                            break;
                        default:
                            break;
                    }
                }

                // Finish checks that a board is chosen when one is needed and that the total is in
                // range. It then converts the values and hands the entity to onConfirm once
                // checkDataKeyBoard accepts it.
                @Override
                public void onFinish() {
                    //有板选择提示
                    if (isOpenBoard && "1".equals(entity.is_board()) && TextUtils.isEmpty(boardNumber)) {
                        ToastUtil.show("请选择板号");
                        return;
                    }
                    // GoodUtil.isBeyond returning false stops the confirm with an out-of-range
                    // toast.
                    if (!GoodUtil.isBeyond(et_total)) {
                        ToastUtil.show("已超出数值范围！");
                        return;
                    }
                    // Weight and tare come from the entity, price and commission from their
                    // fields. With isOpenKg false, weight and tare are halved, non-fixed prices
                    // are doubled, and agent commission with unit code "1" is doubled. For
                    // example, a weight of 10 is passed as "5.0".
                    Double weight = NumberUtils.toDouble(entity.getWeight());
                    Double tare = NumberUtils.toDouble(entity.getTare());
                    Double price = NumberUtils.toDouble(et_price);
                    Double commission = NumberUtils.toDouble(et_commission);
                    if (!SystemSetting.isOpenKg()) {
                        //未开启公斤计价需要除以2
                        weight = weight * 0.5;
                    }
                    if (SystemSetting.isOpenKg()) {
                        //开启公斤计价
                    } else {
                        //未开启公斤计价
                        tare = tare * 0.5;
                    }
                    if (!entity.isFixed()) {
                        //为散装商品的话，价格要乘以2
                        if (!SystemSetting.isOpenKg()) {
                            //未开启公斤计价需要乘以2
                            price = price * 2;
                        }
                    }
                    if (TransformUtil.INSTANCE.isAgent(entity.getAgent_sell_id(), entity.getIfSell())) {//寄卖单位(1=斤,2=件,3=百分比)
                        if (!SystemSetting.isOpenKg() && "1".equals(entity.getCustom_commission_unit())) {
                            //未开启公斤计价时，开启的佣金为斤时，需要乘以2
                            commission = commission * 2;
                        }
                    }
                    // An empty number on a non-fixed item is sent as "0". The rebate and tax
                    // amounts are the last values computed by countRebateTaxAmount, or the ones
                    // seeded by setGoodData.
                    entity.init(
                            boardId,
                            boardNumber,
                            (TextUtils.isEmpty(et_number.getText().toString()) && !entity.isFixed()) ? "0" : et_number.getText().toString(),
                            weight.toString(),
                            tare.toString(),
                            price.toString(),
                            commission.toString(),
                            entity.getCustom_commission_unit(),
                            et_total.getText().toString(),
                            etRebatePrice.getText().toString(),
                            rebateAmount,
                            etTax.getText().toString(),
                            taxAmount,
                            amountHaveTax
                    );

                    // The boolean argument tells the check whether limitType is 1 or 2.
                    if (GoodUtil.checkDataKeyBoard(entity, limitType == 1 || limitType == 2)) {
                        if (onClickListener != null) {
                            onClickListener.onConfirm(entity);
                        }
                    } else {
                        //显示单位
                        entity.setWeight(UnitUtils2.INSTANCE.getWeightWithUnit(entity.getWeight()));
                        // On a failed check the stored weight and tare go back through
                        // getWeightWithUnit. The calculations read the entity's weight and tare as
                        // display-unit values, and a later finish converts them again.
                        entity.setTare(UnitUtils2.INSTANCE.getWeightWithUnit(entity.getTare()));
                    }
                }

                @Override
                public void onSub() {
                }

                @Override
                public void onAdd() {
                }

                @Override
                public void onMul() {
                }
            });
        }
    }

    /**
     * Fills the header (batch text, image, name, product type, board row) and seeds every input
     * from the entity. Each field is written with its watcher muted, so loading neither recomputes
     * the subtotal nor marks fields as changed.
     */
    private void setGoodData() {
        StringBuilder batchInfo = new StringBuilder();
        // Agent items show the container number and owner name, joined by two spaces when both
        // exist. Other items show only the batch number, and the line is hidden when the text is
        // empty.
        if (TransformUtil.INSTANCE.isAgent(entity.getAgent_sell_id(), entity.getIfSell())) {
            if (!TextUtils.isEmpty(entity.getContainer_no())) {
                batchInfo.append(entity.getContainer_no());
            }
            if (!TextUtils.isEmpty(entity.getOwner_name())) {
                if (!TextUtils.isEmpty(batchInfo)) {
                    batchInfo.append("  ");
                }
                batchInfo.append(entity.getOwner_name());
            }
        } else {
            if (!TextUtils.isEmpty(entity.getBatch_number())) {
                batchInfo.append(entity.getBatch_number());
            }
        }
        if (!TextUtils.isEmpty(batchInfo)) {
            tvBatchInfo.setVisibility(View.VISIBLE);
            tvBatchInfo.setText(batchInfo);
        } else {
            tvBatchInfo.setVisibility(View.GONE);
        }

        //显示商品图片信息
        if (!SalesSettingsUtils.Companion.isShowPreview() || isBasicVersion) {
            // The image is hidden when preview is off or in the basic version. Otherwise it loads
            // with a default placeholder and opens a full-screen preview of that one image on tap.
            img_product.setVisibility(View.GONE);
        } else {
            img_product.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().load(entity.getImg_url()).placeholderId(R.mipmap.ic_stock_image_default).errorId(R.mipmap.ic_stock_image_default).into(img_product);
            //查看图片大图
            img_product.setOnClickListener(view -> {
                if (TextUtils.isEmpty(entity.getImg_url())) {
                    return;
                }
                ArrayList<LocalMedia> imgList = new ArrayList<>();
                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(entity.getImg_url());
                imgList.add(localMedia);
                PictureSelector.create(getActivity())
                        .openPreview()
                        .setImageEngine(GlideEngine.Companion.createGlideEngine())
                        .startActivityPreview(0, false, imgList);
            });
        }

        //商品名称设置-等级颜色
        String name = "";
        // A level name is appended after a dash. The span call then changes the text size of the
        // part after the dash to 14.
        if (!TextUtils.isEmpty(entity.getProduct_level_name())) {
            name = String.format("%s-%s", entity.getName(), entity.getProduct_level_name());
        } else {
            name = entity.getName();
        }
        tv_name.setText(name);
        SpanUtil.setTextSizeSpanAfter(getContext(), tv_name, entity.getName(), "-", 14);
        GoodUtil.setGoodFix(getContext(), entity.getIfFixed(), tvProductType);

        // The board row shows when board mode is on, limitType is not 1, and the item either
        // requires a board or already has one. A whole board keeps the row visible but disables it
        // and drops the required and arrow icons.
        boardNumber = entity.getBoard_number();
        boardId = entity.getBoard_id();
        if (isOpenBoard && limitType != 1 && ("1".equals(entity.is_board()) || !TextUtils.isEmpty(boardNumber))) {
            llSelectBoard.setVisibility(View.VISIBLE);
            llSelectBoard.setEnabled(!isBoardWhole);
            tvBoardLabel.setCompoundDrawablesWithIntrinsicBounds(isBoardWhole ? null : ContextCompat.getDrawable(getActivity(), R.drawable.ic_required), null, null, null);
            tvBoardLabel.setTextColor(ContextCompat.getColor(getActivity(), isBoardWhole ? R.color.color_6B7280 : R.color.color_line_title));
            tvBoardNumber.setCompoundDrawablesWithIntrinsicBounds(null, null, isBoardWhole ? null : ContextCompat.getDrawable(getActivity(), R.mipmap.ic_arrow_right1), null);
            tvBoardNumber.setTextColor(ContextCompat.getColor(getActivity(), isBoardWhole ? R.color.color_6B7280 : R.color.color_line_title));
            tvBoardNumber.setText(entity.getBoard_number());
        } else {
            llSelectBoard.setVisibility(View.GONE);
        }
        //默认数据
        if (NumberUtils.toDouble(entity.getPackageValue()) > 0) {
            // A positive package value is shown as is. An explicit value that parses to 0 shows
            // "0", while an empty value leaves the field blank.
            isNumberChangeListener = false;
            et_number.setText(NumberUtils.toString(entity.getPackageValue()));
            isNumberChangeListener = true;
        } else if (!TextUtils.isEmpty(entity.getPackageValue()) && NumberUtils.toDouble(entity.getPackageValue()) == 0) {
            isNumberChangeListener = false;
            et_number.setText("0");
            isNumberChangeListener = true;
        }
        if (NumberUtils.toDouble(entity.getWeightWithUnit()) > 0) {
            isWeightChangeListener = false;
            //会有两位小数，所以要toStringDecimal处理一下，去掉末尾的零
            et_weight.setText(NumberUtil.toStringDecimal(entity.getWeightWithUnit()));
            // The entity's weight is replaced by its display-unit form here. From then on, count()
            // and the other calculations treat entity.weight as display units and convert back
            // with getWeightWithUnitInverse.
            entity.setWeight(entity.getWeightWithUnit());
            isWeightChangeListener = true;
        }
        // Tare is filled like the package count: a positive value is shown and stored, an explicit
        // zero shows "0", and an empty value stays blank.
        if (NumberUtils.toDouble(entity.getTareWithUnit()) > 0) {
            isTareChangeListener = false;
            //会有两位小数，所以要toStringDecimal处理一下，去掉末尾的零
            et_tare.setText(NumberUtil.toStringDecimal(entity.getTareWithUnit()));
            entity.setTare(entity.getTareWithUnit());
            isTareChangeListener = true;
        } else if (!TextUtils.isEmpty(entity.getTareWithUnit()) && NumberUtils.toDouble(entity.getTareWithUnit()) == 0) {
            isTareChangeListener = false;
            et_tare.setText("0");
            isTareChangeListener = true;
        }
        // Commission and price that are not positive are cleared to an empty field instead of "0".
        if (NumberUtils.toDouble(entity.getCommissionWithUnit()) > 0) {
            //会有两位小数，所以要toStringDecimal处理一下，去掉末尾的零
            isCommissionChangeListener = false;
            et_commission.setText(NumberUtils.toStringDecimal(entity.getCommissionWithUnit()));
            isCommissionChangeListener = true;
        } else {
            isCommissionChangeListener = false;
            et_commission.setText(null);
            isCommissionChangeListener = true;
        }
        if (NumberUtils.toDouble(entity.getPriceWithUnit()) > 0) {
            isPriceChangeListener = false;
            et_price.setText(NumberUtils.toStringDecimal(entity.getPriceWithUnit()));
            isPriceChangeListener = true;
        } else {
            isPriceChangeListener = false;
            et_price.setText(null);
            isPriceChangeListener = true;
        }
        if (NumberUtils.toDouble(entity.getAmount()) != 0) {
            //需要根据精度处理
            isTotalChangeListener = false;
            // A stored non-zero amount is shown formatted to the current precision. It is not
            // recomputed, so the saved total survives loading.
            et_total.setText(GoodUtil.getDiscountValue(precisionType, NumberUtils.toString(entity.getAmount())));
            isTotalChangeListener = true;
        }

        // The saved rebate and tax amounts are shown as they are until a later edit runs
        // countRebateTaxAmount.
        taxAmount = entity.getTax_amount();
        amountHaveTax = entity.getAmount_have_tax();
        rebateAmount = entity.getRebate_amount();
        if (isShowRebate) {
            if (NumberUtils.toDouble(entity.getRebate_price()) != 0) {
                isRebateChangeListener = false;
                etRebatePrice.setText(NumberUtils.toStringDecimal(entity.getRebate_price()));
                isRebateChangeListener = true;
            }
            tvRebateAmount.setText(String.format("返佣金额：%s", NumberUtils.toStringDecimal(rebateAmount)));
        }
        if (isOpenTax) {
            if (NumberUtils.toDouble(entity.getTax()) != 0) {
                isTaxChangeListener = false;
                etTax.setText(NumberUtils.toStringDecimal(entity.getTax()));
                isTaxChangeListener = true;
            }
            tvTaxAmount.setText(String.format("税额：%s", NumberUtils.toStringDecimal(taxAmount)));
            tvTaxTotalAmount.setText(String.format("含税金额：%s", NumberUtils.toStringDecimal(amountHaveTax)));
            SpanUtil.setTextColorSpanAfter(tvTaxTotalAmount, ContextCompat.getColor(getActivity(), R.color.color_ed), "含税金额：");
        }
        // Called directly because none of the muted writes above reaches count().
        countAverageWeight();
    }

    /**
     * Moves keyboard focus to one field. The code is stored first and is used even without a
     * helper. With a helper, the keyboard layout is reset, every row goes back to its idle style,
     * and then the chosen row is highlighted, attached to the keyboard and flagged as changed on
     * the entity.
     */
    public void touch(String touchPosition) {
        this.touchPosition = touchPosition;
        if (helper_base != null) {
            helper_base.setXml(R.xml.keyboardnumber2);
            //重置
            if (limitType == 1) {
                if (TextUtils.isEmpty(entity.getBatch_number()) && TextUtils.isEmpty(entity.getContainer_no())) {
                    setEnableAttr(false);
                } else {
                    setEnableAttr(true);
                }
            } else if (limitType == 2) {
                if (TextUtils.isEmpty(entity.getBatch_number()) && TextUtils.isEmpty(entity.getContainer_no())) {
                    setEnableAttr(false);
                } else {
                    setEnableAttr(true);
                }
            } else {
                setEnableAttr(true);
            }
            vg_price.setBackgroundResource(R.drawable.shape_str_e5e7eb_r8);
            tv_price.setTextColor(getResources().getColor(R.color.color_6b7280));
            tv_unit_price.setTextColor(getResources().getColor(R.color.color_6b7280));

            vg_commission.setBackgroundResource(R.drawable.shape_str_e5e7eb_r8);
            tv_commission.setTextColor(getResources().getColor(R.color.color_6b7280));
            tv_unit_commission.setTextColor(getResources().getColor(R.color.color_6b7280));

            // The total row gets the editable style only when subtotal editing is on; otherwise it
            // always looks disabled.
            if (state_total_amount) {
                vg_total.setBackgroundResource(R.drawable.shape_str_e5e7eb_r8);
                tv_total.setTextColor(getResources().getColor(R.color.color_6B7280));
                tv_unit_total.setTextColor(getResources().getColor(R.color.color_6B7280));
            } else {
                vg_total.setBackgroundResource(R.drawable.shape_str_e5e7eb_f3f4f6_r8);
                tv_total.setTextColor(getResources().getColor(R.color.color_9CA3AF));
                tv_unit_total.setTextColor(getResources().getColor(R.color.color_9CA3AF));
            }

            vgRebatePrice.setBackgroundResource(R.drawable.shape_str_e5e7eb_r8);
            vgTax.setBackgroundResource(R.drawable.shape_str_e5e7eb_r8);
            tvRebatePrice.setTextColor(getResources().getColor(R.color.color_6B7280));
            tvTax.setTextColor(getResources().getColor(R.color.color_6B7280));
            tvUnitRebatePrice.setTextColor(getResources().getColor(R.color.color_6B7280));

            // Codes outside "1" to "8" only reset the styles. Rebate ("7") and tax ("8") set no
            // change flag on the entity.
            switch (touchPosition) {
                case "1":
                    vg_number.setBackgroundResource(R.drawable.shape_str_f40c0c_r8);
                    helper_base.attachTo(et_number);
                    entity.setPackageChange("1");
                    break;
                case "2":
                    vg_weight.setBackgroundResource(R.drawable.shape_str_f40c0c_r8);
                    helper_base.attachTo(et_weight);
                    entity.setWeightChange("1");
                    break;
                case "3":
                    vg_tare.setBackgroundResource(R.drawable.shape_str_f40c0c_r8);
                    helper_base.attachTo(et_tare);
                    entity.setTareChange("1");
                    break;
                case "4": {
                    vg_price.setBackgroundResource(R.drawable.shape_str_f40c0c_r8);
                    helper_base.attachTo(et_price);
                    // With subtotal editing on, focusing the price marks the amount as changed
                    // rather than the price.
                    if (state_total_amount){
                        entity.setAmountChange("1");
                    } else {
                        entity.setPriceChange("1");
                    }
                    break;
                }
                case "5":
                    vg_commission.setBackgroundResource(R.drawable.shape_str_f40c0c_r8);
                    helper_base.attachTo(et_commission);
                    entity.setCommissionChange("1");
                    break;
                case "6":
                    vg_total.setBackgroundResource(R.drawable.shape_str_f40c0c_r8);
                    helper_base.attachTo(et_total);
                    entity.setAmountChange("1");
                    break;
                case "7":
                    vgRebatePrice.setBackgroundResource(R.drawable.shape_str_f40c0c_r8);
                    helper_base.attachTo(etRebatePrice);
                    break;
                case "8":
                    vgTax.setBackgroundResource(R.drawable.shape_str_f40c0c_r8);
                    helper_base.attachTo(etTax);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Styling only. What actually blocks these fields is the limitType checks in the row touch
     * listeners and in onNext.
     */
    private void setEnableAttr(boolean enable) {
        if (enable) {
            vg_number.setBackgroundResource(R.drawable.shape_str_e5e7eb_r8);
            vg_weight.setBackgroundResource(R.drawable.shape_str_e5e7eb_r8);
            vg_tare.setBackgroundResource(R.drawable.shape_str_e5e7eb_r8);
            tv_number.setTextColor(getResources().getColor(R.color.color_6B7280));
            tv_weight.setTextColor(getResources().getColor(R.color.color_6B7280));
            tv_tare.setTextColor(getResources().getColor(R.color.color_6B7280));
            tv_unit_number.setTextColor(getResources().getColor(R.color.color_6B7280));
            tv_unit_weight.setTextColor(getResources().getColor(R.color.color_6B7280));
            tv_unit_tare.setTextColor(getResources().getColor(R.color.color_6B7280));
        } else {
            vg_number.setBackgroundResource(R.drawable.shape_str_e5e7eb_f3f4f6_r8);
            vg_weight.setBackgroundResource(R.drawable.shape_str_e5e7eb_f3f4f6_r8);
            vg_tare.setBackgroundResource(R.drawable.shape_str_e5e7eb_f3f4f6_r8);
            tv_number.setTextColor(getResources().getColor(R.color.color_9CA3AF));
            tv_weight.setTextColor(getResources().getColor(R.color.color_9CA3AF));
            tv_tare.setTextColor(getResources().getColor(R.color.color_9CA3AF));
            tv_unit_number.setTextColor(getResources().getColor(R.color.color_9CA3AF));
            tv_unit_weight.setTextColor(getResources().getColor(R.color.color_9CA3AF));
            tv_unit_tare.setTextColor(getResources().getColor(R.color.color_9CA3AF));
        }
    }

    /**
     * Loads stock for the item, warehouse, board and custom id, bound to the host activity's
     * lifetime, which must be a Base2Activity. Only the first record is used, and an empty or null
     * list leaves everything unchanged.
     */
    private void updateStock(boolean isBoardChange) {
        StockService.INSTANCE.updateStock(entity, warehouseId, boardId, customId)
                .compose(ResponseTransformer.transform())
                .compose(((Base2Activity) getActivity()).bindUntilDestroy())
                .subscribe(new HttpObserver<List<Stock>>() {
                    @Override
                    protected void onSucceed(List<Stock> data) throws Exception {
                        // The limits, material info and cost price are stored on the entity. The
                        // stock line is built from the limits, the fixed type and the package
                        // unit.
                        if (data != null && data.size() > 0) {
                            entity.setMaxPackageValue(NumberUtils.toDouble(data.get(0).getPackageValue()));
                            entity.setMaxWeight(NumberUtils.toDouble(data.get(0).getWeight()));
                            entity.setMetarial_info(data.get(0).getMetarial_info());
                            entity.setCost_price(data.get(0).getCost_price());
                            tv_stock.setText(GoodUtil.getSellStockAttr(entity.getIfFixed(), entity.getMaxPackageValue() + "", entity.getMaxWeight() + "", entity.getPackage_unit_name()));

                            // Only after a board change: the price becomes the board's suggested
                            // price, converted per package for fixed and fixed-multi-unit items.
                            // count() runs while the price watcher is still muted, so the subtotal
                            // is recomputed exactly once.
                            if (isBoardChange) {
                                isPriceChangeListener = false;
                                //会有两位小数，所以要toStringDecimal处理一下，去掉末尾的零
                                String price = UnitUtils2.INSTANCE.getPriceWithUnit(TransformUtil.INSTANCE.isFixed(entity.getIfFixed()) || TransformUtil.INSTANCE.isFixedMultiUnit(entity.getIfFixed()), data.get(0).getSuggest_price());
                                et_price.setText(NumberUtils.toStringDecimal(price));
                                count();
                                isPriceChangeListener = true;
                            }

                            // The history label is the converted last price followed by the price
                            // unit text, or "-" when there is none.
                            if (data.get(0).getProduct_history_price() == null || data.get(0).getProduct_history_price().isEmpty()) {
                                tv_sell_history.setText("-");
                            } else {
                                tv_sell_history.setText(String.format("%s%s", NumberUtils.toStringDecimal(UnitUtils2.INSTANCE.getPriceWithUnit(TransformUtil.INSTANCE.isFixed(entity.getIfFixed()) || TransformUtil.INSTANCE.isFixedMultiUnit(entity.getIfFixed()), data.get(0).getProduct_history_price())), tv_unit_price.getText().toString()));
                            }
                        }
                    }
                });
    }

    /**
     * Loads FIFO-batch stock for the product in the warehouse. It fills the same limits, material
     * info and history label as updateStock, but sets neither cost price nor price.
     */
    private void updateSelfFifoStock() {
        StockService.INSTANCE.getBatchSellProduct(entity.getProduct_id(), warehouseId)
                .compose(ResponseTransformer.transform())
                .compose(((Base2Activity) getActivity()).bindUntilDestroy())
                .subscribe(new HttpObserver<GoodCommission>() {
                    @Override
                    protected void onSucceed(GoodCommission data) throws Exception {
                        entity.setMaxPackageValue(NumberUtils.toDouble(data.getPackage_()));
                        entity.setMaxWeight(NumberUtils.toDouble(data.getWeight()));
                        entity.setMetarial_info(data.getMetarial_info());
                        tv_stock.setText(GoodUtil.getSellStockAttr(entity.getIfFixed(), entity.getMaxPackageValue() + "", entity.getMaxWeight() + "", entity.getPackage_unit_name()));
                        if (data.getProduct_history_price() == null || data.getProduct_history_price().isEmpty()) {
                            tv_sell_history.setText("-");
                        } else {
                            tv_sell_history.setText(String.format("%s%s", NumberUtils.toStringDecimal(UnitUtils2.INSTANCE.getPriceWithUnit(TransformUtil.INSTANCE.isFixed(entity.getIfFixed()) || TransformUtil.INSTANCE.isFixedMultiUnit(entity.getIfFixed()), data.getProduct_history_price())), tv_unit_price.getText().toString()));
                        }
                    }
                });
    }

    /**
     * Subtotal = number × price + commission for fixed items, or (weight − tare) in base units ×
     * price converted by getPriceWithUnitInverse + commission otherwise. Example: fixed, 3 × 12.5
     * with a non-agent commission of 0.5 per unit gives 37.5 + 1.5 = 39. The result is then
     * rounded, formatted to precisionType and written into the total, and average weight and
     * rebate/tax are refreshed.
     */
    private void count() {
        String numberStr = NumberUtils.toString(et_number);
        String weightStr = NumberUtils.toString(entity.getWeight());
        String tareStr = NumberUtils.toString(entity.getTare());
        String priceStr = NumberUtils.toString(et_price);
        // The commission term is the total commission from getTotalCommission, not the per-unit
        // field value.
        String commissionStr = NumberUtils.toString(getTotalCommission());
        String weightKgStr = UnitUtils2.INSTANCE.getWeightWithUnitInverse(weightStr);
        String tareKgStr = UnitUtils2.INSTANCE.getWeightWithUnitInverse(tareStr);
        // For fixed items the price field is used as typed; only the per-weight price is
        // converted.
        if (!entity.isFixed()) {
            priceStr = UnitUtils2.INSTANCE.getPriceWithUnitInverse(false, priceStr);
        }
        double totalDouble;
        if (entity.isFixed()) {
            totalDouble = NumberUtils.add(NumberUtils.mul(numberStr, priceStr), commissionStr);
        } else {
            totalDouble = NumberUtils.add(NumberUtils.mul(NumberUtils.sub(weightKgStr, tareKgStr), priceStr), commissionStr);
        }
        // The configured rounding type, method and precision are applied before formatting. The
        // total watcher is not muted here, but it acts only while the total field has the
        // keyboard.
        totalDouble = UnitUtils2.INSTANCE.getSubTotalAmount(roundingType, roundingMethod, precision, totalDouble);
        String total = NumberUtils.toString(totalDouble);
        //需要根据精度处理
        et_total.setText(GoodUtil.getDiscountValue(precisionType, total));
        countAverageWeight();
        countRebateTaxAmount();
    }

    /**
     * Back-solves the unit price from a typed total. The commission field is read into
     * priceDouble, and weight and tare are halved when isOpenKg is false. is_total_edit_enable
     * runs first and ensures that the count (fixed) or net weight (non-fixed) used as divisor is
     * positive.
     */
    private void count_price(Double total) {
        Double numberDouble = NumberUtils.toDouble(et_number);
        Double weightDouble = NumberUtils.toDouble(entity.getWeight());
        Double tareDouble = NumberUtils.toDouble(entity.getTare());
        Double priceDouble = NumberUtils.toDouble(et_commission);
        Double weight = weightDouble;
        Double tare = tareDouble;

        if (!SystemSetting.isOpenKg()) {
            //未开启公斤计价需要除以2
            weight = weightDouble * 0.5;
        }
        if (SystemSetting.isOpenKg()) {
            //开启公斤计价
        } else {
            //未开启公斤计价
            tare = tareDouble * 0.5;
        }

        double result = 0.0;
        Double netDouble = 0.0;
        Double totalComDouble = 0.0;
        // For agent unit code "1", the commission is per weight: total commission = net × rate,
        // with the rate doubled when isOpenKg is false. Code "2" charges per count. Code "3"
        // treats the rate as a percentage added on top of the price. Example for code "3": a total
        // of 110 at 10% gives 100 before dividing by count or net weight.
        if (TransformUtil.INSTANCE.isAgent(entity.getAgent_sell_id(), entity.getIfSell())) {//寄卖单位(1=斤,2=件,3=百分比)
            if ("1".equals(entity.getCustom_commission_unit()) && !SystemSetting.isOpenKg()) {
                priceDouble = priceDouble * 2;
            }
            if ("1".equals(entity.getCustom_commission_unit())) {
                //商品总佣金
                totalComDouble = (weight - tare) * priceDouble;
                if (entity.isFixed()) {
                    result = (total - totalComDouble) / numberDouble;
                } else {
                    result = (total - totalComDouble) / (weight - tare);
                }
            } else if ("2".equals(entity.getCustom_commission_unit())) {
                //商品总佣金
                totalComDouble = numberDouble * priceDouble;
                if (entity.isFixed()) {
                    result = (total - totalComDouble) / numberDouble;
                } else {
                    result = (total - totalComDouble) / (weight - tare);
                }
            } else if ("3".equals(entity.getCustom_commission_unit())) {
                if (entity.isFixed()) {
                    result = NumberUtils.toDouble((total / (1 + (priceDouble * 0.01))), 2) / numberDouble;
                } else {
                    result = NumberUtils.toDouble((total / (1 + (priceDouble * 0.01))), 2) / (weight - tare);
                }
            }
        } else {
            //商品总佣金
            totalComDouble = numberDouble * priceDouble;
            if (entity.isFixed()) {
                result = (total - totalComDouble) / numberDouble;
            } else {
                result = (total - totalComDouble) / (weight - tare);
            }
        }
        // Rounded to two decimals. A non-fixed price is then halved when isOpenKg is false before
        // it is written, with the price watcher muted by the caller.
        netDouble = NumberUtils.toDouble(result, 2);
        if (!entity.isFixed()) {
            //为散装商品不是定装的话，价格要除以二
            if (SystemSetting.isOpenKg()) {
                //开启公斤计价
            } else {
                //未开启公斤计价
                netDouble = netDouble * 0.5;
            }
        }
        //会有两位小数，所以要toStringDecimal处理一下，去掉末尾的零
        et_price.setText(NumberUtils.toStringDecimal(netDouble));
    }

    //换减重量
    private void countWeight(double totalAmount) {
        // Back-solves the gross weight from a typed total when auto-weight applies. The price and
        // tare are converted to base units, and the net weight is found from the commission rule.
        // Tare is added back and the result is converted to display units, then stored in the
        // entity and shown. The caller has checked that the price is positive.
        String numberStr = NumberUtils.toString(et_number);
        String priceStr = NumberUtils.toString(et_price);
        String tareStr = NumberUtils.toString(entity.getTare());
        String commissionStr = NumberUtils.toString(et_commission);
        priceStr = UnitUtils2.INSTANCE.getPriceWithUnitInverse(false, priceStr);

        double resultWeight = 0.0;
        tareStr = UnitUtils2.INSTANCE.getWeightWithUnitInverse(tareStr);
        if (TransformUtil.INSTANCE.isAgent(entity.getAgent_sell_id(), entity.getIfSell())) {//寄卖单位(1=斤,2=件,3=百分比)
            if ("1".equals(entity.getCustom_commission_unit()) && !SystemSetting.isOpenKg()) {
                //未开启公斤计价时，开启的佣金为斤时，需要乘以2
                commissionStr = NumberUtils.toString(NumberUtils.mul(commissionStr, "2"));
            }
            // Code "1": net = total / (price + rate). Code "2" and non-agent items: net = (total −
            // rate × count) / price. Code "3": net = total / (price × (1 + rate%)). Example,
            // non-agent: total 100, price 5, commission 0 and tare 2 give a net of 20 and a gross
            // of 22 in base units. Any other agent code leaves the net at 0, so gross = tare.
            if ("1".equals(entity.getCustom_commission_unit())) {
                resultWeight = NumberUtils.div(totalAmount, NumberUtils.add(priceStr, commissionStr));
            } else if ("2".equals(entity.getCustom_commission_unit())) {
                resultWeight = NumberUtils.div(NumberUtils.sub(totalAmount, NumberUtils.mul(commissionStr, numberStr)), priceStr);
            } else if ("3".equals(entity.getCustom_commission_unit())) {
                resultWeight = NumberUtils.div(totalAmount, NumberUtils.add(priceStr, NumberUtils.mul(priceStr, commissionStr, "0.01")));
            }
        } else {
            resultWeight = NumberUtils.div(NumberUtils.sub(totalAmount, NumberUtils.mul(commissionStr, numberStr)), priceStr);
        }
        //换算后的总重量
        String total = NumberUtils.toStringDecimal(NumberUtils.add(resultWeight, tareStr));
        String weightStr = UnitUtils2.INSTANCE.getWeightWithUnit(total);
        entity.setWeight(weightStr);
        et_weight.setText(NumberUtils.toStringDecimal(weightStr));

        countAverageWeight();
    }

    /**
     * Only for calibration items: (weight − tare) / count, with the count read from the field.
     * Example: (12 − 2) / 4 = 2.5. A zero count shows "0" instead of dividing.
     */
    private void countAverageWeight() {
        if (TransformUtil.INSTANCE.isCalibration(entity.getIfFixed())) {
            String numberStr = NumberUtils.toString(et_number);
            String weightStr = NumberUtils.toString(entity.getWeight());
            String tareStr = NumberUtils.toString(entity.getTare());
            String averageWeight = "0";
            if (NumberUtils.toDouble(numberStr) != 0) {
                averageWeight = NumberUtils.toStringDecimal(NumberUtils.div(NumberUtils.toDouble(weightStr) - NumberUtils.toDouble(tareStr), numberStr));
            }
            tvAverageWeight.setText(String.format("均重：%s%s/%s", averageWeight, SystemSetting.getWeightUnit(), entity.getPackage_unit_name()));
        }
    }

    //计算返佣和税额
    private void countRebateTaxAmount() {
        // Computes the rebate and tax labels from the current fields. Fixed versus per-weight is
        // decided here by TransformUtil.isFixed on getIfFixed, not by entity.isFixed().
        String numberStr = NumberUtils.toString(et_number);
        String weightStr = NumberUtils.toString(entity.getWeight());
        String tareStr = NumberUtils.toString(entity.getTare());
        String priceStr = NumberUtils.toString(et_price);
        String weightKgStr = UnitUtils2.INSTANCE.getWeightWithUnitInverse(weightStr);
        String tareKgStr = UnitUtils2.INSTANCE.getWeightWithUnitInverse(tareStr);
        priceStr = UnitUtils2.INSTANCE.getPriceWithUnitInverse(TransformUtil.INSTANCE.isFixed(entity.getIfFixed()), priceStr);
        if (isShowRebate) {
            String rebatePriceStr = NumberUtils.toString(etRebatePrice);
            rebatePriceStr = UnitUtils2.INSTANCE.getPriceWithUnitInverse(TransformUtil.INSTANCE.isFixed(entity.getIfFixed()), rebatePriceStr);
            // Rebate = count × rebate price for fixed items, or net base weight × rebate price in
            // base units otherwise. It is stored for entity.init and shown with its label.
            rebateAmount = NumberUtils.toStringDecimal(TransformUtil.INSTANCE.isFixed(entity.getIfFixed()) ? NumberUtils.mul(numberStr, rebatePriceStr) : NumberUtils.mul(NumberUtils.sub(weightKgStr, tareKgStr), rebatePriceStr));
            tvRebateAmount.setText(String.format("返佣金额：%s", NumberUtils.toStringDecimal(rebateAmount)));
        }
        if (isOpenTax) {
            // The tax is computed in display units: weight, tare and price are converted back from
            // base units before use.
            weightStr = UnitUtils2.INSTANCE.getWeightWithUnit(weightKgStr);
            tareStr = UnitUtils2.INSTANCE.getWeightWithUnit(tareKgStr);
            priceStr = UnitUtils2.INSTANCE.getPriceWithUnit(TransformUtil.INSTANCE.isFixed(entity.getIfFixed()), priceStr);
            String amountTotal = NumberUtils.toString(et_total);
            String taxStr = NumberUtils.toString(etTax);

            //单位税额
            double unitTaxAmount = NumberUtils.mul(new Number[]{UnitUtils2.INSTANCE.getTaxAmount(NumberUtils.mul(priceStr, taxStr) / 100)});
            // Unit tax = getTaxAmount(price × rate / 100), times the count for fixed items or the
            // net display weight otherwise. A negative result, such as tare above weight, is
            // clamped to 0.
            double taxDouble = 0.0;
            if (TransformUtil.INSTANCE.isFixed(entity.getIfFixed())) {
                taxDouble = NumberUtils.mul(numberStr, unitTaxAmount);
            } else {
                taxDouble = NumberUtils.mul(NumberUtils.sub(weightStr, tareStr), unitTaxAmount);
            }
            if (taxDouble < 0) {
                taxDouble = 0;
            }
            //税额和含税金额
            taxAmount = NumberUtils.toStringDecimal(taxDouble);
            tvTaxAmount.setText(String.format("税额：%s", NumberUtils.toStringDecimal(taxAmount)));
            // The amount with tax is this tax plus the current total field, so it follows whatever
            // count() or a typed total last wrote. Example: with a unit tax of 1.25 and a count of
            // 3, a total of 39 becomes 42.75.
            amountHaveTax = NumberUtils.toStringDecimal(NumberUtils.add(taxAmount, amountTotal));
            tvTaxTotalAmount.setText(String.format("含税金额：%s", amountHaveTax));
            SpanUtil.setTextColorSpanAfter(tvTaxTotalAmount, ContextCompat.getColor(getActivity(), R.color.color_ed), "含税金额：");
        }
    }

    /**
     * Guards a typed total before any back-solve. Auto-weight needs a positive price, fixed items
     * need a positive count, and others need weight minus tare above 0. Each failure shows a red
     * toast and returns false, which makes the total watcher clear the field.
     */
    private boolean is_total_edit_enable() {
        if (limitType == 0 && SalesSettingsUtils.Companion.isAutoWeight()
                && (TransformUtil.INSTANCE.isCalibration(entity.getIfFixed())
                    || TransformUtil.INSTANCE.isBulk(entity.getIfFixed()))) {
            //自动换算->降重
            if (NumberUtils.toDouble(et_price.getText().toString()) <= 0) {
                show("使用自动推算重量时候，商品单价不能为0！");
                return false;
            }
        } else {
            //不是自动换算
            if (entity.isFixed()) {
                //定装商品
                if (NumberUtils.toDouble(et_number.getText().toString()) <= 0) {
                    show("使用小计功能时候，定装商品件数不能为0！");
                    return false;
                }
            } else {
                //散装商品
                if (NumberUtils.toDouble(et_weight.getText().toString()) - NumberUtils.toDouble(et_tare.getText().toString()) <= 0) {
                    show("使用小计功能时候，散装商品净重不能为0！");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Total commission for count(). For agent items: code "1" is net base weight × rate (rate
     * doubled when isOpenKg is false), "2" is count × rate, and "3" is count or net weight × price
     * × rate × 0.01. Non-agent items use count × rate, and other codes give 0. Example for code
     * "3", non-fixed: 20 × 5 × 10 × 0.01 = 10.
     */
    private Double getTotalCommission() {
        String numberStr = NumberUtils.toString(et_number);
        String weightStr = NumberUtils.toString(entity.getWeight());
        String tareStr = NumberUtils.toString(entity.getTare());
        String priceStr = NumberUtils.toString(et_price);
        String commissionStr = NumberUtils.toString(et_commission);
        String weightKgStr = UnitUtils2.INSTANCE.getWeightWithUnitInverse(weightStr);
        String tareKgStr = UnitUtils2.INSTANCE.getWeightWithUnitInverse(tareStr);
        // The price is only needed for the percentage rule, and it is converted to base units for
        // non-fixed items, matching count().
        if (!entity.isFixed()) {
            priceStr = UnitUtils2.INSTANCE.getPriceWithUnitInverse(false, priceStr);
        }
        double totalComDouble = 0.0;
        if (TransformUtil.INSTANCE.isAgent(entity.getAgent_sell_id(), entity.getIfSell())) {//寄卖单位(1=斤,2=件,3=百分比)
            if ("1".equals(entity.getCustom_commission_unit()) && !SystemSetting.isOpenKg()) {
                //未开启公斤计价时，开启的佣金为斤时，需要乘以2
                commissionStr = NumberUtils.toString(NumberUtils.mul(commissionStr, "2"));
            }
            if ("1".equals(entity.getCustom_commission_unit())) {//佣金单位(1=元/斤,2=元/件,3=百分比)
                //商品总佣金
                totalComDouble = NumberUtils.mul(NumberUtils.sub(weightKgStr, tareKgStr), commissionStr);
            } else if ("2".equals(entity.getCustom_commission_unit())) {
                //商品总佣金
                totalComDouble = NumberUtils.mul(numberStr, commissionStr);
            } else if ("3".equals(entity.getCustom_commission_unit())) {
                if (entity.isFixed()) {
                    totalComDouble = NumberUtils.mul(numberStr, priceStr, commissionStr, "0.01");
                } else {
                    totalComDouble = NumberUtils.mul(NumberUtils.sub(weightKgStr, tareKgStr), priceStr, commissionStr, "0.01");
                }
            }
        } else {
            //商品总佣金
            totalComDouble = NumberUtils.mul(numberStr, commissionStr);
        }

        return totalComDouble;
    }

    /**
     * Loads the board list for this product. Agent items send the container number as the batch
     * key and other items the batch number. noBatchCancelStock is sent as "1" only when the shop
     * setting is "1", and is null otherwise. A null result is ignored.
     */
    private void getBoardListData(boolean isSearch, String keyword) {
        String noBatchCancelStock = !"1".equals(SpUtils.get("sp_shop_settings", ShopSetEntity.class).getNo_batch_cancel_stock()) ? null : "1";
        StockService.INSTANCE.getProductBoardList(
                        entity.getAgent_sell_id(),
                        TransformUtil.INSTANCE.isAgent(entity.getAgent_sell_id(), entity.getIfSell()) ? entity.getContainer_no() : entity.getBatch_number(),
                        warehouseId,
                        entity.getProduct_id(),
                        keyword, 1, noBatchCancelStock, null
                )
                .compose(ResponseTransformer.transform())
                .compose(((Base2Activity) getActivity()).bindUntilDestroy())
                .subscribe(new HttpObserver<List<ProductBoardEntity>>() {
                    @Override
                    protected void onSucceed(List<ProductBoardEntity> data) throws Exception {
                        if (data != null) {
                            showBoardSelectPop(isSearch, data);
                        }
                    }
                });
    }

    /**
     * Inside the loop, entity is the ProductBoardEntity being mapped, not the fragment's GoodsItem
     * field. Each board becomes an id and name pair.
     */
    private void showBoardSelectPop(boolean isSearch, List<ProductBoardEntity> entityList) {
        List<CommonFilterSelectEntity> list = new ArrayList<>();//板信息
        for (ProductBoardEntity entity : entityList) {
            CommonFilterSelectEntity cfse = new CommonFilterSelectEntity();
            cfse.setId(entity.getId());
            cfse.setName(entity.getBoard_number());
            list.add(cfse);
        }
        // A search only replaces the data of the adapter made by the first call. If no popup was
        // built yet, the result is dropped.
        if (isSearch) {
            if (boardFilterSelectAdapter != null) {
                boardFilterSelectAdapter.getData().clear();
                boardFilterSelectAdapter.setNewData(list);
            }
            return;
        }
        SalesBoardListSelectPop boardSelectPop = new SalesBoardListSelectPop(getActivity(), true);
        boardSelectPop.setTitle("选择板号", "搜索板号");
        boardFilterSelectAdapter = new CommonFilterSelectAdapter(list);
        // The current board is preselected. Picking an item calls setBoardId, which updates the
        // label, reloads stock and replaces the price, and then closes the popup.
        boardFilterSelectAdapter.setSelectId(boardId);
        boardSelectPop.setAdapter(boardFilterSelectAdapter);

        boardFilterSelectAdapter.setOnItemClickListener((adapter, view, position) -> {
            CommonFilterSelectEntity item = (CommonFilterSelectEntity) adapter.getItem(position);
            setBoardId(item.getId(), item.getName());
            boardSelectPop.dismiss();
        });
        // Typing a keyword in the popup loads the list again with isSearch true, which feeds the
        // same adapter.
        boardSelectPop.setOnEditorActionListener((keyword) -> getBoardListData(true, keyword));
        boardSelectPop.show(llSelectBoard);
    }

    /**
     * onStart runs again each time the fragment becomes visible, so isFirst limits the initial
     * focus to the first start. Restricted items without a batch or container number start on
     * price, bulk items on weight, and others on number.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (isFirst){
            if ((limitType==1 || limitType==2) && TextUtils.isEmpty(entity.getBatch_number()) && TextUtils.isEmpty(entity.getContainer_no())){
                touch("4");
            } else if (TransformUtil.INSTANCE.isBulk(entity.getIfFixed())){
                touch("2");
            } else {
                touch("1");
            }
        }
        isFirst = false;
    }

    /**
     * Public and also set by setOnClickListener. Every call site checks it for null first.
     */
    public OnClickListener onClickListener = null;


    /**
     * Error toast shown near the top on a red background, with larger text, used by the subtotal
     * guards.
     */
    private void show(String msg) {
        ToastUtils.make()
                .setBgColor(ContextCompat.getColor(getContext(), R.color.color_ff0000))
                .setGravity(Gravity.TOP, 0, 100)
                .setTextSize(20)
                .show(msg);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
