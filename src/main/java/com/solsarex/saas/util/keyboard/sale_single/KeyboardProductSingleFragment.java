/*
 * Drives the on-screen keyboard form used to sell one product: count, gross weight, tare, unit
 * price, commission and subtotal fields are bound to a GoodsItem, and each typed change runs
 * through a TextWatcher that recomputes the subtotal with count(). Code that writes a field itself
 * first turns off the matching is*ChangeListener flag so the watcher skips that write. touch()
 * moves the keyboard between the fields, which are keyed "1" to "6". Stock, history price and the
 * default account are loaded from services bound to the host activity's lifecycle, and on finish
 * the input is checked, written into the entity and handed to onClickListener as a
 * SalesOrderParams. The host must create the fragment through newInstance and call
 * setKeyboardHelper before the view is created.
 */
package com.solsarex.saas.util.keyboard.sale_single;

import android.annotation.SuppressLint;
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
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solsarex.android.saas.sales.util.engine.GlideEngine;

import com.afollestad.materialdialogs.MaterialDialog;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.dralelin.cancertool.Base.Base2Activity;
import com.dralelin.cancertool.Util.SpUtils;
import com.dralelin.cancertool.Util.ToastUtils;
import com.dralelin.cancertool.Util.image.ImageLoader;
import com.dralelin.cancertool.http.flowable.ResponseTransformer;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.AccountSelectDialogAdapter;
import com.solsarex.saas.adapter.CommonFilterSelectAdapter;
import com.solsarex.saas.constant.Constant;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.CommonFilterSelectEntity;
import com.solsarex.saas.entity.GoodCommission;
import com.solsarex.saas.entity.GoodWarnEntity;
import com.solsarex.saas.entity.GoodsItem;
import com.solsarex.saas.entity.ProductBoardEntity;
import com.solsarex.saas.entity.SalesOrderParams;
import com.solsarex.saas.entity.ShopSetEntity;
import com.solsarex.saas.entity.Stock;
import com.solsarex.saas.entity.StockChangeProductParams;
import com.solsarex.saas.entity.StockChangeSaveParams;
import com.solsarex.saas.event.account.Account;
import com.solsarex.saas.event.custom.Custom;
import com.solsarex.saas.module.agent.ProductHistoryPriceActivity;
import com.solsarex.saas.module.basic.system.VideoPlayActivity;
import com.solsarex.saas.module.sell.CustomerListActivity;
import com.solsarex.saas.service.OrderNewService;
import com.solsarex.saas.service.StockService;
import com.solsarex.saas.util.BottomDialogUtils;
import com.solsarex.saas.util.ClickUtils;
import com.solsarex.saas.util.FloorValueFilter;
import com.solsarex.saas.util.GoodUtil;
import com.solsarex.saas.util.HttpObserver;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.NumberUtils;
import com.solsarex.saas.util.SalesSettingsUtils;
import com.solsarex.saas.util.SpanUtil;
import com.solsarex.saas.util.TimeUtil;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UnitUtils;
import com.solsarex.saas.util.UnitUtils2;
import com.solsarex.saas.util.keyboard.KeyboardHelper_MultipleAccount;
import com.solsarex.saas.view.dialog.CostPriceAdjustDialog;
import com.solsarex.saas.view.keyboard.KeyboardHelper_Base;
import com.solsarex.saas.view.pop.SalesBoardListSelectPop;
import com.solsarex.saas.view.roundview.RoundTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Create it only through newInstance, which is the only place mContext is set. The customer
 * picker, image preview, board pop-up and dialogs all use mContext, and the stock and account
 * requests cast getActivity() to Base2Activity, so the host must be one.
 */
public class KeyboardProductSingleFragment extends Fragment {
    private AppCompatActivity mContext;
    /**
     * The product being sold, read from the arguments. Its weight is kept in kilograms through
     * getWeightSwitchKilogram, while et_weight shows the weight in the display unit. count() and
     * count_price() read the weight from here, not from the field.
     */
    private GoodsItem entity;
    /**
     * boardNumber and boardId start from the entity in setGoodData and are replaced by setBoardId.
     * They go into the stock query and into entity.init on finish.
     */
    private String boardNumber;
    private String boardId;

    // When false, the matching TextWatcher ignores the change (used for programmatic updates)
    private Boolean isNumberChangeListener = true;
    /**
     * While false, code can write et_weight without the watcher hiding the counter tag or
     * overwriting entity weight, so the writer must set entity weight itself.
     */
    private Boolean isWeightChangeListener = true;
    private Boolean isTareChangeListener = true;
    private Boolean isPriceChangeListener = true;
    private Boolean isCommissionChangeListener = true;
    /**
     * count() writes et_total without muting this flag. The total watcher also returns unless the
     * keyboard tag is "6", so totals recomputed while another field is focused never feed back
     * into the price or weight.
     */
    private Boolean isTotalChangeListener = true;

    /**
     * Shown only when boards are enabled and the product needs a board or already has one. A tap
     * asks the presenter for the board list.
     */
    private LinearLayout llSelectBoard;

    private TextView tvBoardNumber;
    private ImageView img_product;
    private TextView tv_name;
    private TextView tvAverageWeight;
    private RoundTextView tvProductType;
    private TextView tvBatchInfo;
    private TextView tv_stock;
    private TextView tv_customer_value;
    private TextView tv_account_value;

    private EditText et_number;
    private EditText et_weight;
    private EditText et_tare;
    private EditText et_price;
    private EditText et_commission;

    /**
     * Tapping one of these opens the external counter through onClickListener.toCounter, with type
     * 0 for weight and 1 for tare.
     */
    private TextView tv_weight_more;
    private TextView tv_tare_more;

    private TextView tv_unit_number;
    private TextView tv_unit_weight;
    private TextView tv_unit_tare;
    private TextView tv_unit_price;
    private TextView tv_unit_commission;

    private View viewOne;

    private TextView tv_number;
    private TextView tv_weight;
    private TextView tv_tare;
    private TextView tv_price;
    private TextView tv_commission;
    private TextView tv_total;
    private EditText et_total;
    private TextView tv_unit_total;

    /**
     * Each row gets a touch listener that returns false, so the touch still reaches the field
     * inside after touch() has moved the keyboard.
     */
    private ViewGroup vg_number;
    private ViewGroup vg_weight;
    private ViewGroup vg_tare;
    private ViewGroup vg_price;
    private ViewGroup vg_commission;
    private ViewGroup vg_total;

    private ViewGroup vg_more;
    private ViewGroup vg_weight_more;
    private ViewGroup vg_tare_more;

    private ImageView iv_weight_more_description;
    private ImageView iv_tare_more_description;

    /**
     * A visible tag marks that the field holds a value set from the counter through
     * setTagWeightVisible or setTagTareVisible. Typing in the field hides the tag, and while the
     * tag is visible toCounter receives null instead of the field text.
     */
    private View iv_weight_more_tag;
    private View iv_tare_more_tag;

    /**
     * Lets onStart focus the count field only on the first start, so coming back to the fragment
     * keeps the current field.
     */
    boolean isFirst = true;
    private AlertDialog dialog_account;

    /**
     * Starts as an empty Custom so saveOrder has a customer object even if none was picked. It is
     * replaced in setCustom.
     */
    private Custom customer = new Custom();
    /**
     * Set to true by the weight and tare watchers when they handle a typed edit. Nothing here
     * resets them.
     */
    boolean isWightChange = false;
    boolean isTareChange = false ;

    /**
     * initKeyboard registers the keyboard callbacks only if this is set before onViewCreated runs.
     * touch() only records the position and returns while it is null.
     */
    private KeyboardHelper_Base helper_base;

    /**
     * Used when isMultipleAccount is true. Otherwise the single account below is used. saveOrder
     * passes both to buildSalesOrder together with the flag.
     */
    private List<Account> account_list;
    private Account account;
    private String warehouseId;

    private String customId;

    /**
     * Puts a weight from outside the keyboard into the field with the watcher muted. Because the
     * watcher is muted, the weight tag and isWightChange stay as they are. Like typed input, the
     * string passes through UnitUtils.getWeightSwitchKilogram before it reaches the entity.
     */
    public void setWeight(String weight){
        isWeightChangeListener = false;
        touch("2");
        // A zero or unparsable weight clears the field rather than showing 0.
        if(NumberUtils.toDouble(weight) != 0){
            et_weight.setText(weight);
        } else {
            et_weight.setText(null);
        }
        isWeightChangeListener = true;
        // The watcher was muted for the write above, so entity weight is set here from the same
        // display-unit text, converted to kilograms, before count() recomputes the total.
        entity.setWeight(UnitUtils.getWeightSwitchKilogram(weight));
        count();
    }

    /**
     * Works like setWeight with the tare watcher muted. The string is stored on the entity
     * unconverted, but count() reads tare from et_tare and not from the entity.
     */
    public void setTare(String tare){
        isTareChangeListener = false;
        touch("3");
        if(NumberUtils.toDouble(tare) != 0){
            et_tare.setText(tare);
        }else {
            et_tare.setText(null);
        }
        isTareChangeListener = true;
        entity.setTare(tare);
        count();
    }

    /**
     * Marks the weight as coming from the counter. Callers call it after setWeight, because
     * setWeight mutes the watcher and so leaves the tag as it was.
     */
    public void setTagWeightVisible(boolean isVisible){
        iv_weight_more_tag.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setTagTareVisible(boolean isVisible){
        iv_tare_more_tag.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Needs the view to exist, since it writes tv_customer_value. saveOrder later passes this
     * customer to buildSalesOrder.
     */
    public void setCustom(Custom customer){
        this.customer = customer;
        tv_customer_value.setText(customer.getName());
    }

    /**
     * Needs the view to exist. updateStock(true) reloads stock for the new board and also replaces
     * the unit price with that board's suggested price.
     */
    public void setBoardId(String boardId,String boardNumber){
        this.boardId = boardId;
        this.boardNumber = boardNumber;
        tvBoardNumber.setText(boardNumber);
        updateStock(true);
    }

    public void setKeyboardHelper(KeyboardHelper_Base helper){
        this.helper_base = helper;
    }

    /**
     * The bundle keys "data", "warehouseId" and "custom_id" are the ones onCreateView reads back.
     * The activity is stored directly on the instance and not in the bundle.
     */
    public static KeyboardProductSingleFragment newInstance(GoodsItem goodsItem, AppCompatActivity context, String warehouseId, String customId){
        KeyboardProductSingleFragment fragment = new KeyboardProductSingleFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", goodsItem);
        bundle.putString("warehouseId", warehouseId);
        bundle.putString("custom_id", customId);
        fragment.mContext = context;
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The arguments are read once and then cleared. onSaveInstanceState writes them back for a
        // recreated fragment.
        if(getArguments() != null){
            entity = (GoodsItem) getArguments().getSerializable("data");
            warehouseId = getArguments().getString("warehouseId");
            customId = getArguments().getString("custom_id");
            getArguments().clear();
        }
        // Fixed goods never show tare, multi-tare or multi-weight. Multi-tare also needs tare
        // enabled, so state_tare_more implies state_tare.
        state_tare = SalesSettingsUtils.Companion.isOpenTare() && !entity.isFixed();
        state_tare_more = SalesSettingsUtils.Companion.isOpenTare() && SalesSettingsUtils.Companion.isOpenTareMore() && !entity.isFixed();
        state_weight_more = SalesSettingsUtils.Companion.isOpenWeightMore() && !entity.isFixed();
        // Commission input is shown only when the product has a commission above 0
        if (entity.isAgent()){
            // Agent goods are checked against the customer commission, and other goods against the
            // selling commission.
            state_commission =  NumberUtils.toDouble(entity.getCustom_commission()) > 0 ;
        }else {
            state_commission =  NumberUtils.toDouble(entity.getSell_commission()) > 0 ;
        }
        state_total_amount = SalesSettingsUtils.Companion.isSubtotalsModified();
        // One of six layouts is chosen. Fixed goods pick by commission only, and other goods pick
        // by tare and commission together. The tare and commission rows are hidden again in
        // initFragment, based on the same flags.
        View view;
        if(entity.isFixed()){
            view = inflater.inflate(state_commission ? R.layout.view_keyboard_sale_fixed_tare_2_commission_1_single_new : R.layout.view_keyboard_sale_fixed_tare_2_commission_2_single_new, null);
        }else {
            if (state_tare){
                view = inflater.inflate(state_commission ? R.layout.view_keyboard_sale_unfixed_tare_1_commission_1_single_new : R.layout.view_keyboard_sale_unfixed_tare_1_commission_2_single_new, null);
            }else {
                view = inflater.inflate(state_commission ? R.layout.view_keyboard_sale_unfixed_tare_2_commission_1_single_new : R.layout.view_keyboard_sale_unfixed_tare_2_commission_2_single_new, null);
            }
        }

        // Views are looked up without null checks and used later, so every id referenced below
        // must exist in each of the six layouts.
        img_product= view.findViewById(R.id.img_product);
        tv_name=  view.findViewById(R.id.tv_name);
        tvAverageWeight=  view.findViewById(R.id.tv_average_weight);
        tvProductType= view.findViewById(R.id.tv_product_type);
        tvBatchInfo = view.findViewById(R.id.tv_batch_info);
        tv_stock=  view.findViewById(R.id.tv_stock);
        llSelectBoard =   view.findViewById(R.id.ll_select_board);
        tvBoardNumber= view.findViewById(R.id.tv_board_number);
        tv_customer_value=  view.findViewById(R.id.tv_customer_value);

        tv_account_value = view.findViewById(R.id.tv_account_value);
        vg_number = view.findViewById(R.id.vg_number);
        vg_weight =view.findViewById(R.id.vg_weight);
        vg_tare =view.findViewById(R.id.vg_tare);
        vg_price=view.findViewById(R.id.vg_price);
        vg_commission = view.findViewById(R.id.vg_commission);
        vg_total = view.findViewById(R.id.vg_total);
        viewOne = view.findViewById(R.id.view_one);
        tv_number = view.findViewById(R.id.tv_number);
        tv_weight = view.findViewById(R.id.tv_weight);
        tv_tare = view.findViewById(R.id.tv_tare);
        tv_price = view.findViewById(R.id.tv_price);
        tv_commission =view.findViewById(R.id.tv_commission);
        tv_total = view.findViewById(R.id.tv_total);
        et_number=  view.findViewById(R.id.et_number);
        et_weight = view.findViewById(R.id.et_weight);
        et_tare=  view.findViewById(R.id.et_tare);
        et_price = view.findViewById(R.id.et_price);
        et_commission= view.findViewById(R.id.et_commission);
        et_total = view.findViewById(R.id.et_total);
        tv_unit_number= view.findViewById(R.id.tv_unit_number);
        tv_unit_weight=   view.findViewById(R.id.tv_unit_weight);
        tv_unit_tare= view.findViewById(R.id.tv_unit_tare);
        tv_unit_price=  view.findViewById(R.id.tv_unit_price);
        tv_unit_commission=  view.findViewById(R.id.tv_unit_commission);
        tv_unit_total=  view.findViewById(R.id.tv_unit_total);

        vg_more =view.findViewById(R.id.vg_more);
        vg_weight_more = view.findViewById(R.id.vg_weight_more);
        vg_tare_more= view.findViewById(R.id.vg_tare_more);
        tv_weight_more= view.findViewById(R.id.tv_weight_more);
        tv_tare_more= view.findViewById(R.id.tv_tare_more);


        iv_weight_more_tag = view.findViewById(R.id.iv_weight_more_tag);
        iv_tare_more_tag= view.findViewById(R.id.iv_tare_more_tag);

        iv_weight_more_description= view.findViewById(R.id.iv_weight_more_description);

        iv_tare_more_description= view.findViewById(R.id.iv_tare_more_description);

        // In the basic version the stock line is hidden and the help icons for multi-weight and
        // multi-tare are shown. setGoodData also hides the product image.
        if (isBasicVersion){
            tv_stock.setVisibility(View.GONE);

            iv_weight_more_description.setVisibility(View.VISIBLE);

            iv_tare_more_description.setVisibility(View.VISIBLE);

        }

        // Bulk goods have no package count
        if(TransformUtil.INSTANCE.isBulk(entity.getIfFixed())){
            vg_number.setVisibility(View.GONE);
        }else{
            vg_number.setVisibility(View.VISIBLE);
        }

        // The separator and the account selector are always shown, whatever the layout.
        viewOne.setVisibility(View.VISIBLE);
        tv_account_value.setVisibility(View.VISIBLE);

        // Average weight is shown only when both the setting is on and the goods are calibrated.
        // countAverageWeight fills in the text.
        tvAverageWeight.setVisibility(SalesSettingsUtils.Companion.isAverageWeight() && TransformUtil.INSTANCE.isCalibration(entity.getIfFixed()) ? View.VISIBLE : View.GONE);
        // The false flag and null query mean a first load. The search box in showBoardSelectPop
        // calls the same method with true and the typed query.
        llSelectBoard.setOnClickListener(view1 -> presenter.getBoardListData(entity, warehouseId, false, null));


        ll_sell_history = view.findViewById(R.id.ll_sell_history);
        tv_sell_history = view.findViewById(R.id.tv_sell_history);
        // The history row is shown only when the stored shop setting is "1". A tap opens the
        // history screen for the current board and warehouse.
        if ("1".equals(SpUtils.get("sp_shop_settings", ShopSetEntity.class).is_show_sell_history())) {
            ll_sell_history.setVisibility(View.VISIBLE);
            tv_sell_history.setOnClickListener(view1 -> {
                entity.setBoard_id(boardId);
                entity.setWarehouse_id(warehouseId);
                // source_type is "2" for agent or agent-FIFO goods. For other goods it is "0" when
                // there is no batch number and the goods are not self-FIFO, and "1" otherwise. For
                // example, a non-agent item with batch number present gives "1".
                String source_type = entity.isAgent() || entity.isAgentFifo() ? "2" : ((TextUtils.isEmpty(entity.getBatch_number()) && !entity.isSelfFifo()) ? "0" : "1");
                ProductHistoryPriceActivity.Companion.start(getContext(), entity, customId, source_type);
            });
        } else {
            ll_sell_history.setVisibility(View.GONE);
        }

        // The rows (TouchLinearLayout) take every touch, so a tap on the field inside selects it here.
        vg_number.setOnTouchListener((v, event) -> {
            touch("1");
            return false;
        });
        vg_weight.setOnTouchListener((v, event) -> {
            touch("2");
            return false;
        });
        vg_tare.setOnTouchListener((v, event) -> {
            touch("3");
            return false;
        });
        vg_price.setOnTouchListener((v, event) -> {
            touch("4");
            return false;
        });
        vg_commission.setOnTouchListener((v, event) -> {
            touch("5");
            return false;
        });
        vg_total.setOnTouchListener((v, event) -> {
            // The total can only be focused when subtotal editing is enabled
            if (state_total_amount) {
                touch("6");
            }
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
                // Skips writes that setGoodData makes while loading.
                if (!isNumberChangeListener) {
                    return;
                }
                // For example, with fixed goods, 3 packages and a fixed weight of 25 per package,
                // et_weight becomes 75 in the display unit, and the entity receives the kilogram
                // value.
                if(entity.isFixed()){
                    // Fixed goods: weight = count * fixed weight per package
                    isWeightChangeListener = false;
                    String weightValue = NumberUtils.toStringDecimal(NumberUtils.mul(NumberUtils.toString(et_number), NumberUtils.toString(entity.getFixedWeightWithUnit())));
                    et_weight.setText(weightValue);
                    isWeightChangeListener = true;
                    entity.setWeight(UnitUtils.getWeightSwitchKilogram(weightValue));
                    count();
                } else if (TransformUtil.INSTANCE.isCalibration(entity.getIfFixed()) && SalesSettingsUtils.Companion.isOpenTare()
                        && entity.getMetarial_info() != null && NumberUtils.toDouble(entity.getMetarial_info().getWeight()) != 0) {
                    // Tare = count * packaging material weight; the tare watcher then recounts
                    int numberValue = NumberUtils.toInt(et_number);
                    et_tare.setText(NumberUtils.toStringDecimal(NumberUtils.mul(numberValue, NumberUtils.toDouble(UnitUtils.getWeightWithUnit(entity.getMetarial_info().getWeight())))));
                } else {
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
                if (!isWeightChangeListener) {
                    return;
                }
                // A typed weight replaces any counter value, so the counter tag is hidden and the
                // entity weight is reset from the field.
                isWightChange = true;
                iv_weight_more_tag.setVisibility(View.GONE);
                entity.setWeight(UnitUtils.getWeightSwitchKilogram(s.toString()));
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
                if (!isTareChangeListener) {
                    return;
                }
                // Tare is not stored on the entity here. count() and getTotalCommission read it
                // from et_tare.
                isTareChange = true;
                iv_tare_more_tag.setVisibility(View.GONE);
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
                if (!isPriceChangeListener) {
                    return;
                }
                // Price is read from et_price by count(), so a recompute is all this watcher needs
                // to do.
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
                if (!isCommissionChangeListener) {
                    return;
                }
                // Commission is read from et_commission by getTotalCommission, so a recompute is
                // enough.
                count();
            }
        });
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
                if (!isTotalChangeListener) {
                    return;
                }
                // Reacts only while the keyboard is attached to the total field. Totals that
                // count() writes while another field is focused end here.
                if (helper_base != null && !TextUtils.isEmpty(helper_base.getTag())) {
                    String tag = helper_base.getTag();
                    if ("6".equals(tag)) {
                        // Editing the total derives either the weight or the unit price
                        if (is_total_edit_enable()) {
                            // With auto weight on, calibrated and bulk goods derive the weight
                            // from the typed total, and all other cases derive the unit price. The
                            // derived field is written with its watcher muted so that count() does
                            // not overwrite the total being typed.
                            if (SalesSettingsUtils.Companion.isAutoWeight() && (TransformUtil.INSTANCE.isCalibration(entity.getIfFixed()) || TransformUtil.INSTANCE.isBulk(entity.getIfFixed()))) {
                                isWeightChangeListener = false;
                                countWeight(NumberUtils.toDouble(s.toString()));
                                isWeightChangeListener = true;
                            } else {
                                isPriceChangeListener = false;
                                count_price(NumberUtils.toDouble(s.toString()));
                                isPriceChangeListener = true;
                            }
                        } else {
                            // When the total can't be edited, is_total_edit_enable has already
                            // shown why. The field is emptied with its own watcher muted, and the
                            // cursor is put at the end.
                            isTotalChangeListener = false;
                            et_total.setText("");
                            et_total.setSelection(et_total.length());
                            isTotalChangeListener = true;
                        }
                    }
                }
            }
        });

        tv_customer_value.setOnClickListener(view1 -> CustomerListActivity.Companion.start(mContext));
        tv_account_value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps within ClickUtils' interval are ignored. is_requesting stays true
                // until showAccountList shows the dialog.
                if(!ClickUtils.isFastDoubleClick(R.id.tv_account_value)){
                    is_requesting = true;
                    presenter.getAccountList();
                }
            }
        });
        tv_weight_more.setOnClickListener(view1 -> {
            if (onClickListener != null) {
                // When the tag is visible the counter gets null, otherwise it gets the typed
                // weight. touchPosition lets the host know which field had the keyboard.
                onClickListener.toCounter(0, iv_weight_more_tag.getVisibility() == View.VISIBLE ? null : et_weight.getText().toString(), touchPosition);
            }
        });


        tv_tare_more.setOnClickListener(view1 -> {
            if (onClickListener != null) {
                onClickListener.toCounter(1, iv_tare_more_tag.getVisibility() == View.VISIBLE ? null : et_tare.getText().toString(), touchPosition);
            }
        });

        iv_weight_more_description.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Index 0 is the weight help video, and the tare icon below uses index 1.
                VideoPlayActivity.Companion.start(KeyboardProductSingleFragment.this.getActivity(), 0);
            }
        });
        iv_tare_more_description.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoPlayActivity.Companion.start(KeyboardProductSingleFragment.this.getActivity(), 1);
            }
        });

        // One filter instance set to 2 digits is shared by the count, weight, commission and price
        // fields. Tare gets no filter here.
        FloorValueFilter floorValueFilter = new FloorValueFilter().setDigits(2);
        InputFilter[] inputFilters = {floorValueFilter};
        et_number.setFilters(inputFilters);
        et_weight.setFilters(inputFilters);
        et_commission.setFilters(inputFilters);
        et_price.setFilters(inputFilters);

        // precisionType is also used by count() to format et_total, so it must be set before any
        // watcher can fire.
        precisionType = GoodUtil.getPrecisionType(SystemSetting.getRoundingType(), SystemSetting.getPrecision());
        // The total's decimal places follow the rounding precision setting
        InputFilter[] amountFilters = {new FloorValueFilter().setDigits(GoodUtil.getDigits(precisionType))};
        et_total.setFilters(amountFilters);


        return view;


    }



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Rows are hidden and units set first. The keyboard callbacks are registered before
        // setGoodData fills the fields with watchers muted, and the async stock and account
        // requests follow last.
        initFragment();
        initKeyboard();
        setGoodData();
        getDefaultAccount();
        // Self-FIFO goods take stock from the batch endpoint, which neither changes the price nor
        // sets the cost price.
        if (entity.isSelfFifo()) {
            updateSelfFifoStock();
        } else {
            updateStock(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Bulk goods have no count row, so they always start on weight. Other goods start on count
        // only the first time.
        if(TransformUtil.INSTANCE.isBulk(entity.getIfFixed())){
            touch("2");
        }else{
            if(isFirst){
                touch("1");
            }
        }
        isFirst = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The arguments are cleared once read, so the held values are put back for a recreated
        // fragment.
        if (entity != null && getArguments() != null) {
            // Only writes back while both the entity and the arguments bundle exist.
            getArguments().putSerializable("data", entity);
            getArguments().putString("warehouseId", warehouseId);
            getArguments().putString("custom_id", customId);
        }
    }

    private void initFragment(){
        // The layout chosen in onCreateView already matches these flags. Hiding the rows again
        // keeps navigation and display in line with state_tare and state_commission.
        if(!state_tare){
            vg_tare.setVisibility(View.GONE);
        }
        if (!state_commission){
            vg_commission.setVisibility(View.GONE);
        }

        // The whole multi-entry panel is hidden when neither multi-weight nor multi-tare applies.
        // Otherwise only the enabled entries are shown.
        if(!state_weight_more && !state_tare_more){
            vg_weight_more.setVisibility(View.GONE);
            vg_tare_more.setVisibility(View.GONE);
            vg_more.setVisibility(View.GONE);
        }else {
            vg_more.setVisibility(View.VISIBLE);
            if (!state_weight_more){
                vg_weight_more.setVisibility(View.GONE);
            }else {
                vg_weight_more.setVisibility(View.VISIBLE);
            }
            if (!state_tare_more){
                vg_tare_more.setVisibility(View.GONE);
            }else{
                vg_tare_more.setVisibility(View.VISIBLE);
            }
        }

        String numberUnit = entity.getPackage_unit_name();
        tv_unit_number.setText(numberUnit);
        String weightTareUnit = SystemSetting.getWeightUnitName();
        tv_unit_weight.setText(weightTareUnit);
        tv_unit_tare.setText(weightTareUnit);

        // Fixed goods are priced per package unit, and all other goods per weight unit.
        if(entity.isFixed()){
            tv_unit_price.setText(String.format("\u5143/%s", numberUnit));
        }else{
            tv_unit_price.setText(String.format("\u5143/%s", SystemSetting.getWeightUnitName()));
        }

        // Commission unit: 1 by weight, 2 by package, 3 percent
        if(entity.isAgent()){
            String pricingUnitTag = "";
            // A per-package commission uses the package unit name for calibrated and fixed goods
            // and a literal label otherwise. Unknown units fall back to that same literal.
            switch (entity.getCustom_commission_unit()) {
                case "1":
                    pricingUnitTag = SystemSetting.getWeightUnitName();
                    break;
                case "2":
                    if (TransformUtil.INSTANCE.isCalibration(entity.getIfFixed()) || TransformUtil.INSTANCE.isFixed(entity.getIfFixed())) {
                        pricingUnitTag = entity.getPackage_unit_name();
                    } else {
                        pricingUnitTag = "\u4ef6";
                    }
                    break;
                case "3":
                    pricingUnitTag = "%";
                    break;
                default:
                    pricingUnitTag = "\u4ef6";
                    break;
            }
            // The percent unit is shown on its own, and every other unit goes through the same
            // format string as the price unit.
            if ("%".equals(pricingUnitTag)){
                tv_unit_commission.setText(pricingUnitTag);
            }else {
                tv_unit_commission.setText(String.format("\u5143/%s",pricingUnitTag));
            }
        }else {
            // Non-agent goods always use the literal label for their commission unit.
            String commissionUnit = "\u4ef6";
            tv_unit_commission.setText(String.format("\u5143/%s",commissionUnit));
        }

    }

    @SuppressLint("CheckResult")
    private void updateStock(boolean isBoardChanged){
        // Only the first returned record is used. An empty or null list leaves the stock, price
        // and history text unchanged.
        StockService.INSTANCE.updateStock(entity, warehouseId, boardId, customId)
                .compose(ResponseTransformer.transform())
                .compose(((Base2Activity) getActivity()).bindUntilDestroy())
                .subscribe(new HttpObserver<List<Stock>>(){
                    @Override
                    protected void onSucceed(List<Stock> stocks) throws Exception {
                        if(stocks != null && stocks.size() > 0){
                            // Max package value, max weight, material info and cost price all come
                            // from the record. Material weight drives the tare-from-count rule in
                            // the number watcher, and cost price drives checkProductCostPrice on
                            // finish.
                            entity.setMaxPackageValue(NumberUtils.toDouble(stocks.get(0).getPackageValue()));
                            entity.setMaxWeight(NumberUtils.toDouble(stocks.get(0).getWeight()));
                            entity.setMetarial_info(stocks.get(0).getMetarial_info());
                            entity.setCost_price(stocks.get(0).getCost_price());
                            String stockAttr = GoodUtil.getSellStockAttr(entity.getIfFixed(), entity.getMaxPackageValue() + "", entity.getMaxWeight() + "", entity.getPackage_unit_name()).toString();
                            tv_stock.setText(stockAttr);
                            // After a board change the price becomes the board's suggested price,
                            // converted for the display unit. count() runs while the price watcher
                            // is still muted, so the total is recomputed exactly once.
                            if (isBoardChanged) {
                                isPriceChangeListener = false;
                                et_price.setText(NumberUtils.toStringDecimal(UnitUtils.getPriceSellWithUnit(TransformUtil.INSTANCE.isFixed(entity.getIfFixed()) || TransformUtil.INSTANCE.isFixedMultiUnit(entity.getIfFixed()), stocks.get(0).getSuggest_price())));
                                count();
                                isPriceChangeListener = true;
                            }
                            if (stocks.get(0).getProduct_history_price() != null && !stocks.get(0).getProduct_history_price().isEmpty()) {
                                // The history price is converted the same way as the sell price,
                                // and the current price unit text is appended. Without a history
                                // price the row shows "-".
                                tv_sell_history.setText(String.format("%s%s", NumberUtils.toStringDecimal(UnitUtils2.INSTANCE.getPriceWithUnit(TransformUtil.INSTANCE.isFixed(entity.getIfFixed()) || TransformUtil.INSTANCE.isFixedMultiUnit(entity.getIfFixed()), stocks.get(0).getProduct_history_price())), tv_unit_price.getText().toString()));
                            } else {
                                tv_sell_history.setText("-");
                            }
                        }
                    }
                });
    }

    private void updateSelfFifoStock() {
        StockService.INSTANCE.getBatchSellProduct(entity.getProduct_id(), warehouseId)
                .compose(ResponseTransformer.transform())
                .compose(((Base2Activity) getActivity()).bindUntilDestroy())
                .subscribe(new HttpObserver<GoodCommission>() {

                    @Override
                    protected void onSucceed(GoodCommission goodCommission) throws Exception {
                        // Fills the same stock fields as updateStock, but the price and the cost
                        // price are left unchanged.
                        entity.setMaxPackageValue(NumberUtils.toDouble(goodCommission.getPackage_()));
                        entity.setMaxWeight(NumberUtils.toDouble(goodCommission.getWeight()));
                        entity.setMetarial_info(goodCommission.getMetarial_info());
                        String stockAttr = GoodUtil.getSellStockAttr(entity.getIfFixed(), entity.getMaxPackageValue() + "", entity.getMaxWeight() + "", entity.getPackage_unit_name()).toString();
                        tv_stock.setText(stockAttr);
                        if (goodCommission.getProduct_history_price() != null && !goodCommission.getProduct_history_price().isEmpty()) {
                            tv_sell_history.setText(String.format("%s%s", NumberUtils.toStringDecimal(UnitUtils2.INSTANCE.getPriceWithUnit(TransformUtil.INSTANCE.isFixed(entity.getIfFixed()) || TransformUtil.INSTANCE.isFixedMultiUnit(entity.getIfFixed()), goodCommission.getProduct_history_price())), tv_unit_price.getText().toString()));
                        } else {
                            tv_sell_history.setText("-");
                        }
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void getDefaultAccount(){
        // Sets the single account only when the response has one. The account dialog can later
        // replace it or switch to multiple accounts.
        OrderNewService.INSTANCE.getDefaultAccount()
                .compose(ResponseTransformer.transform())
                .compose(((Base2Activity) getActivity()).bindUntilDestroy())
                .subscribe(new HttpObserver<Account>(){
                    @Override
                    protected void onSucceed(Account data){
                        if(data != null){
                            account = data;
                            tv_account_value.setText(account.getName());
                        }
                    }
                });
    }

    private void initKeyboard() {
        if(helper_base != null) {
            helper_base.setOnClickListener(new KeyboardHelper_Base.OnClickListener() {
                @Override
                public void onSub() {

                }

                @Override
                public void onAdd() {

                }

                @Override
                public void onMul() {

                }

                @Override
                public void onNext() {
                    // Move focus to the next visible input
                    String tag = helper_base.getTag();
                    // For example, fixed goods with commission hidden and total editing enabled
                    // cycle 1, 4, 6, 1. Fixed goods skip weight after count. Rows that are turned
                    // off are skipped, and the cycle wraps to weight for bulk goods or to count
                    // for others.
                    switch (tag){
                        case "1":
                            if (entity.isFixed()) {
                                touch("4");
                            } else {
                                touch("2");
                            }
                            break;
                        case "2":
                            if(state_tare){
                                touch("3");
                            }else{
                                touch("4");
                            }
                            break;
                        case "3":
                            touch("4");
                            break;
                        case "4":
                            if(state_commission){
                                touch("5");
                            } else if (state_total_amount) {
                                touch("6");
                            } else if (TransformUtil.INSTANCE.isBulk(entity.getIfFixed())) {
                                touch("2");
                            } else {
                                touch("1");
                            }
                            break;
                        case "5":
                            if(state_total_amount){
                                touch("6");
                            } else if (TransformUtil.INSTANCE.isBulk(entity.getIfFixed())) {
                                touch("2");
                            } else {
                                touch("1");
                            }
                            break;
                        case "6":
                            if (TransformUtil.INSTANCE.isBulk(entity.getIfFixed())) {
                                touch("2");
                            } else {
                                touch("1");
                            }
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onFinish() {
                    // When boards are enabled, a product flagged as needing a board can't be
                    // submitted without one.
                    if (isOpenBoard && "1".equals(entity.is_board()) && TextUtils.isEmpty(boardNumber)) {
                        ToastUtil.show("\u8bf7\u9009\u62e9\u677f\u53f7");
                        return;
                    }
                    // Stops with a toast unless GoodUtil.isBeyond accepts the total.
                    if(!GoodUtil.isBeyond(et_total)){
                        ToastUtil.show("\u5df2\u8d85\u51fa\u6570\u503c\u8303\u56f4\uff01");
                        return;
                    }
                    // Weight comes from the entity, already in kilograms. Tare, price and
                    // commission come from the fields in display units and are converted below.
                    Double weight = NumberUtils.toDouble(entity.getWeight());
                    Double tare = NumberUtils.toDouble(et_tare);
                    Double price = NumberUtils.toDouble(et_price);
                    Double customer_commission = NumberUtils.toDouble(et_commission);
                    // Convert jin-based inputs back to kilograms
                    if (!SystemSetting.isOpenKg()) {
                        // For example, with kilograms off, a tare of 4 becomes 2.0 and an unfixed
                        // price of 5 becomes 10.0. Fixed-goods prices are per package and are left
                        // as they are.
                        tare = tare * 0.5;
                    }
                    if (!entity.isFixed()) {
                        if (!SystemSetting.isOpenKg()) {
                            price = price * 2;
                        }
                    }
                    if (entity.isAgent()) {
                        // Only a per-weight commission ("1") is converted. Per-package and percent
                        // commissions are unit-free.
                        if (!SystemSetting.isOpenKg() && "1".equals(entity.getCustom_commission_unit())) {
                            customer_commission = customer_commission * 2;
                        }
                    }
                    // An empty count is sent as "0" for unfixed goods, while fixed goods keep the
                    // field text. An empty tare is sent as "". The trailing five values are always
                    // "0".
                    entity.init(boardId, boardNumber, TextUtils.isEmpty(et_number.getText().toString()) && !entity.isFixed() ? "0" : et_number.getText().toString(), weight.toString(), TextUtils.isEmpty(et_tare.getText()) ? "" : tare.toString(), price.toString(), customer_commission.toString(), entity.getCustom_commission_unit(), et_total.getText().toString(), "0", "0", "0", "0", "0");
                    if(!GoodUtil.checkDataKeyBoard(entity, false)){
                        return;
                    }

                    // In single-account mode a chosen account is needed, and in multi-account mode
                    // a non-empty list is needed.
                    if (!isMultipleAccount && account == null) {
                        ToastUtils.showShort("\u8bf7\u586b\u5199\u6536\u6b3e\u8d26\u6237");
                        return;
                    }
                    if (isMultipleAccount && (account_list == null || account_list.size() == 0)) {
                        ToastUtils.showShort("\u8bf7\u586b\u5199\u6536\u6b3e\u8d26\u6237");
                        return;
                    }
                    ArrayList<GoodsItem> checkProductCostPriceEntityList = checkProductCostPrice();

                    // A needed cost price adjustment takes priority. The dialog only saves the
                    // stock change, and the order is not submitted on this pass.
                    if (!checkProductCostPriceEntityList.isEmpty()) {
                        showCostPriceAdjustDialog(checkProductCostPrice());
                    } else {
                        List<GoodsItem> list = new ArrayList<>();
                        list.add(entity);
                        // A blocking warning (lower limit that can't be crossed) stops the order
                        // with no way to continue. A non-blocking one lets the user confirm, which
                        // then calls saveOrder.
                        GoodWarnEntity goodWarnEntity = GoodUtil.getWarningList2(list);

                        if (!TextUtils.isEmpty(goodWarnEntity.getLowerWarningLimitOutName())) {
                            showGoodWarnDialog(true, goodWarnEntity.getLowerWarningLimitOutName());
                            return;
                        }
                        if (!TextUtils.isEmpty(goodWarnEntity.getLowerWarningNoLimitOutName())) {
                            showGoodWarnDialog(false, goodWarnEntity.getLowerWarningNoLimitOutName());
                            return;
                        }

                        saveOrder();
                    }
                }



            });
        }

    }

    private void saveOrder() {
        // Builds the order in the default state from the entity as filled by entity.init in
        // onFinish, together with the account choice and customer. Nothing happens when no
        // listener is set.
        if (this.onClickListener != null)
            this.onClickListener.onConfirm(GoodUtil.buildSalesOrder(Constant.ORDER_STATE_DEFAULT, entity, isMultipleAccount, account_list, account, customer));
    }


    private void setGoodData(){
        // For agent goods the batch line joins the container number and owner name with two
        // spaces, and other goods show the batch number. The line is hidden when the result is
        // empty.
        StringBuilder batchBuilder = new StringBuilder();
        if (this.entity.isAgent()) {
            if (!TextUtils.isEmpty(this.entity.getContainer_no())) {
                batchBuilder.append(this.entity.getContainer_no());
            }
            if (!TextUtils.isEmpty(this.entity.getOwner_name())) {
                if (!TextUtils.isEmpty(batchBuilder)) {
                    batchBuilder.append("  ");
                }
                batchBuilder.append(this.entity.getOwner_name());
            }
        } else {
            if (!TextUtils.isEmpty(this.entity.getBatch_number())) {
                batchBuilder.append(this.entity.getBatch_number());
            }
        }
        if (!TextUtils.isEmpty(batchBuilder)) {
            tvBatchInfo.setVisibility(View.VISIBLE);
            tvBatchInfo.setText(batchBuilder);
        } else {
            tvBatchInfo.setVisibility(View.GONE);
        }
        // The image is shown only when previews are on and this isn't the basic version. A tap
        // opens a one-image preview and does nothing when there is no URL.
        if(SalesSettingsUtils.Companion.isShowPreview() && !isBasicVersion){
            img_product.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().load(entity.getImg_url()).placeholderId(R.mipmap.ic_stock_image_default).errorId(R.mipmap.ic_stock_image_default).into(img_product);
            img_product.setOnClickListener(v -> {
                if (TextUtils.isEmpty(entity.getImg_url())) return;
                ArrayList<LocalMedia> localMedias = new ArrayList<>();
                LocalMedia media = new LocalMedia();
                media.setPath(entity.getImg_url());
                localMedias.add(media);
                PictureSelector.create(mContext)
                        .openPreview()
                        .setImageEngine(GlideEngine.Companion.createGlideEngine())
                        .startActivityPreview(0, false, localMedias);

            });
        }else{
            img_product.setVisibility(View.GONE);
        }
        // The product level, when present, is appended after a dash.
        String name = !TextUtils.isEmpty(entity.getProduct_level_name()) ? String.format("%s-%s",entity.getName(),entity.getProduct_level_name()):entity.getName();
        tv_name.setText(name);
        SpanUtil.setTextSizeSpanAfter(getContext(),tv_name,entity.getName(),"-",14);
        GoodUtil.setGoodFix(getContext(), entity.getIfFixed(), tvProductType);
        boardNumber = entity.getBoard_number();
        boardId = entity.getBoard_id();
        // The board row also shows for a product that already carries a board number, even when it
        // is not flagged as needing a board.
        if (isOpenBoard && ("1".equals(entity.is_board()) || !TextUtils.isEmpty(boardNumber))) {
            llSelectBoard.setVisibility(View.VISIBLE);
            tvBoardNumber.setText(entity.getBoard_number());
        } else {
            llSelectBoard.setVisibility(View.GONE);
        }
        // A positive count is shown formatted, an explicit zero is shown as "0", and an empty
        // value leaves the field empty. The watcher is muted so that loading does not recompute
        // weight or tare.
        if (NumberUtils.toDouble(entity.getPackageValue()) > 0) {

            isNumberChangeListener = false;
            et_number.setText(NumberUtil.toStringDecimal(entity.getPackageValue()));
            isNumberChangeListener = true;

        } else {
            if (!TextUtils.isEmpty(entity.getPackageValue()) && NumberUtils.toDouble(entity.getPackageValue()) == 0) {
                isNumberChangeListener = false;
                et_number.setText("0");
                isNumberChangeListener = true;
            }
        }
        // The stored weight is shown in the display unit. Zero or empty leaves the field as it is.
        if (NumberUtils.toDouble(entity.getWeightWithUnit()) > 0) {
            isWeightChangeListener = false;
            et_weight.setText(NumberUtil.toStringDecimal(entity.getWeightWithUnit()));
            entity.setWeight(entity.getWeight());
            isWeightChangeListener = true;
        }


        // Tare follows the same rule as count: positive is shown, an explicit zero is shown as
        // "0", and empty stays empty.
        if (NumberUtils.toDouble(entity.getTareWithUnit()) > 0) {
            isTareChangeListener = false;
            et_tare.setText(NumberUtil.toStringDecimal(entity.getTareWithUnit()));
            isTareChangeListener = true;
        } else {
            if (!TextUtils.isEmpty(entity.getTareWithUnit()) && NumberUtils.toDouble(entity.getTareWithUnit()) == 0) {
                isTareChangeListener = false;
                et_tare.setText("0");
                isTareChangeListener = true;
            }
        }

        // Commission and price show only positive values. Zero or empty clears the field.
        if (NumberUtils.toDouble(entity.getCommissionWithUnit()) > 0){
            isCommissionChangeListener = false;
            et_commission.setText(NumberUtils.toStringDecimal(entity.getCommissionWithUnit()));
            isCommissionChangeListener = true;
        }else {
            isCommissionChangeListener = false;
            et_commission.setText(null);
            isCommissionChangeListener = true;
        }

        if (NumberUtils.toDouble(entity.getPriceWithUnit()) > 0){
            isPriceChangeListener = false;
            et_price.setText(NumberUtils.toStringDecimal(entity.getPriceWithUnit()));
            isPriceChangeListener = true;
        }else {
            isPriceChangeListener = false;
            et_price.setText(null);
            isPriceChangeListener = true;
        }

        // The stored amount is shown as it is rather than recomputed, so a saved subtotal survives
        // reopening.
        if(NumberUtils.toDouble(entity.getAmount()) != 0){
            isTotalChangeListener = false;
            et_total.setText(NumberUtils.toStringDecimal(entity.getAmount()));
            isTotalChangeListener = true;
        }
        countAverageWeight();

    }



    // Positions: 1 number, 2 weight, 3 tare, 4 price, 5 commission, 6 total
    public void touch(String number){
        // The position is stored before the null check, so toCounter gets it even without a
        // keyboard.
        touchPosition = number;
        if(helper_base == null){
            return;
        }
        // Every call resets the keyboard layout and repaints all rows as idle before highlighting
        // the chosen one. The total row looks greyed when subtotal editing is off.
        helper_base.setXml(R.xml.keyboard_sale_single);
        vg_number.setBackgroundResource(R.drawable.shape_str_e5e7eb_r8);
        vg_weight.setBackgroundResource(R.drawable.shape_str_e5e7eb_r8);
        vg_tare.setBackgroundResource(R.drawable.shape_str_e5e7eb_r8);
        vg_price.setBackgroundResource(R.drawable.shape_str_e5e7eb_r8);
        vg_commission.setBackgroundResource(R.drawable.shape_str_e5e7eb_r8);
        if(state_total_amount){
            vg_total.setBackgroundResource(R.drawable.shape_str_e5e7eb_r8);
            tv_total.setTextColor(getResources().getColor(R.color.color_6B7280));
            tv_unit_total.setTextColor(getResources().getColor(R.color.color_6B7280));
        } else {
            vg_total.setBackgroundResource(R.drawable.shape_str_e5e7eb_f3f4f6_r8);
            tv_total.setTextColor(getResources().getColor(R.color.color_9CA3AF));
            tv_unit_total.setTextColor(getResources().getColor(R.color.color_9CA3AF));
        }

        tv_number.setTextColor(getResources().getColor(R.color.color_6B7280));
        tv_weight.setTextColor(getResources().getColor(R.color.color_6B7280));
        tv_tare.setTextColor(getResources().getColor(R.color.color_6B7280));
        tv_price.setTextColor(getResources().getColor(R.color.color_6B7280));
        tv_commission.setTextColor(getResources().getColor(R.color.color_6B7280));
        tv_unit_number.setTextColor(getResources().getColor(R.color.color_6B7280));
        tv_unit_weight.setTextColor(getResources().getColor(R.color.color_6B7280));
        tv_unit_tare.setTextColor(getResources().getColor(R.color.color_6B7280));
        tv_unit_price.setTextColor(getResources().getColor(R.color.color_6B7280));
        tv_unit_commission.setTextColor(getResources().getColor(R.color.color_6B7280));

        // An unknown key leaves every row idle and attaches the keyboard to nothing.
        switch (number) {
            case "1":
                vg_number.setBackgroundResource(R.drawable.shape_str_f40c0c_r8);
                helper_base.attachTo(et_number);
                break;
            case "2":
                vg_weight.setBackgroundResource(R.drawable.shape_str_f40c0c_r8);
                helper_base.attachTo(et_weight);
                break;
            case "3":
                vg_tare.setBackgroundResource(R.drawable.shape_str_f40c0c_r8);
                helper_base.attachTo(et_tare);
                break;
            case "4":
                vg_price.setBackgroundResource(R.drawable.shape_str_f40c0c_r8);
                helper_base.attachTo(et_price);
                break;
            case "5":
                vg_commission.setBackgroundResource(R.drawable.shape_str_f40c0c_r8);
                helper_base.attachTo(et_commission);
                break;
            case "6":
                vg_total.setBackgroundResource(R.drawable.shape_str_f40c0c_r8);
                helper_base.attachTo(et_total);
                break;
            default:
                break;
        }
    }


    /**
     * Holds the last subtotal computed by count().
     */
    private Double total_amount = (double) 0;

    /**
     * Read once when the fragment is constructed, so a change to the setting applies only to new
     * instances.
     */
    private boolean isOpenBoard = SystemSetting.isOpenBoard();

    private CommonFilterSelectAdapter boardFilterSelectAdapter;

    private KeyboardProductSingleFragment_Presenter presenter = new KeyboardProductSingleFragment_Presenter(this);

    private View cll_board_and_history;
    private View ll_sell_history;
    private TextView tv_sell_history;

    /**
     * Version type 5 marks the basic version, and the stored type defaults to 1.
     */
    private boolean isBasicVersion = 5 == SpUtils.getInt("sp_version_type", 1);

    /**
     * These flags are set in onCreateView from the sales settings and the product, before
     * initFragment, touch and onNext read them.
     */
    boolean state_tare = false;
    boolean state_weight_more = false;
    boolean state_tare_more = false;
    boolean state_commission = false;
    boolean state_total_amount = false;



    /**
     * The last key passed to touch(), forwarded to the counter.
     */
    private String touchPosition;

    public OnClickListener onClickListener;

    private int precisionType;

    /**
     * The host implements this to receive the finished order, to open the weight or tare counter,
     * and to save cost price adjustments from the cost dialog.
     */
    public interface OnClickListener{
        void onConfirm(SalesOrderParams salesOrderParams);
        void toCounter(Integer type,String value, String touchPosition);
        void saveStockChange(StockChangeSaveParams params);
    }

    public void setOnClickListener(OnClickListener onClickListener){
        this.onClickListener = onClickListener;
    }

    // Derives the gross weight from an entered total amount
    private void countWeight(double total_amount){
        String number_string = NumberUtils.toString(et_number);
        String weight_string = NumberUtils.toString(et_price);
        String tare_string = NumberUtils.toString(et_tare);
        String commission_string = NumberUtils.toString(et_commission);
        double weight;
        double final_weight;

        weight_string = UnitUtils.getPriceWithUnitInverse(false, weight_string);

        tare_string = UnitUtils.getWeightWithUnitInverse(tare_string);

        if (entity.isAgent()) {
            // A per-weight commission is doubled when kilograms are off, matching the conversion
            // in onFinish.
            if ("1".equals(entity.getCustom_commission_unit()) && !SystemSetting.isOpenKg()) {
                commission_string = NumberUtils.toString(NumberUtils.mul(commission_string, "2"));
            }
            // Net weight is total / (price + commission) per weight, (total − commission × count)
            // / price per package, total / (price × (1 + commission / 100)) for percent, and 0 for
            // any other unit. A zero price is kept out by is_total_edit_enable.
            if ("1".equals(entity.getCustom_commission_unit())) {
                weight = NumberUtils.div(total_amount,NumberUtils.add(weight_string,commission_string));

            } else if ("2".equals(entity.getCustom_commission_unit())) {
                weight = NumberUtils.div(NumberUtils.sub(total_amount,NumberUtils.mul(commission_string,number_string)),weight_string);

            } else if ("3".equals(entity.getCustom_commission_unit())) {
                weight = NumberUtils.div(total_amount, NumberUtils.add(weight_string, NumberUtils.mul(weight_string, commission_string, "0.01")));

            } else {
                weight = 0.0;

            }
        } else {
            weight = NumberUtils.div(NumberUtils.sub(total_amount,NumberUtils.mul(commission_string,number_string)),weight_string);
        }
        // Tare is added back because the derived weight is net, while et_weight holds gross.
        final_weight = NumberUtils.add(weight,tare_string);

        String final_wegiht_string = NumberUtils.toStringDecimal(final_weight);

        entity.setWeight(final_wegiht_string);

        et_weight.setText(NumberUtils.toStringDecimal(UnitUtils.getWeightWithUnit(final_wegiht_string)));

        countAverageWeight();
    }

    /**
     * Unfixed goods use (gross − tare) × price + commission, and fixed goods use count × price +
     * commission. For example, 10 kg gross, 1 kg tare, 5 per kg and commission 2 give 47 before
     * rounding.
     */
    private void count(){
        String number_string = NumberUtils.toString(et_number);
        String weight_string = NumberUtils.toString(entity.getWeight());
        String tare_string = NumberUtils.toString(et_tare);
        String price_string = NumberUtils.toString(et_price);
        String commission_string = NumberUtils.toString(getTotalCommission());


        total_amount = (double) 0;
        // Tare and unfixed price are converted from the display unit back to the unit of the
        // entity weight before multiplying.
        tare_string = UnitUtils.getWeightWithUnitInverse(tare_string);

        if (!entity.isFixed()) {
            price_string = UnitUtils.getPriceWithUnitInverse(false, price_string);
        }


        if (entity.isFixed()) {
            total_amount = NumberUtils.add(NumberUtils.mul(number_string, price_string), commission_string);
        } else {
            total_amount = NumberUtils.add(NumberUtils.mul(NumberUtils.sub(weight_string, tare_string), price_string), commission_string);
        }
        // The total is rounded according to the system rounding type, method and precision, then
        // formatted with precisionType before it is written without muting the total watcher.
        total_amount = UnitUtils.getSubTotalAmount(SystemSetting.getRoundingType(), SystemSetting.getRoundingMethod(), SystemSetting.getPrecision(), total_amount);
        et_total.setText(GoodUtil.getDiscountValue(precisionType, NumberUtils.toString(total_amount)));

        countAverageWeight();
    }

    // Derives the unit price from an entered total amount
    private void count_price(Double amount){
        Double num = NumberUtils.toDouble(et_number);
        Double wei = NumberUtils.toDouble(entity.getWeight());
        Double tar = NumberUtils.toDouble(et_tare);
        Double com = NumberUtils.toDouble(et_commission);

        // Tare is halved and a per-weight commission doubled when kilograms are off, the same
        // conversions onFinish applies.
        if (!SystemSetting.isOpenKg()) {
            tar = tar * 0.5;
        }
        Double price = 0.0;
        Double commission = 0.0;
        if (entity.isAgent()) {
            if ("1".equals(entity.getCustom_commission_unit()) && !SystemSetting.isOpenKg()) {
                com = com * 2;
            }
            if ("1".equals(entity.getCustom_commission_unit())) {
                commission = com * (wei - tar);
                price = entity.isFixed() ? (amount - commission) / num : (amount - commission) / (wei - tar);
            } else if ("2".equals(entity.getCustom_commission_unit())) {
                commission = num * com;
                price = entity.isFixed() ? (amount - commission) / num : (amount - commission) / (wei - tar);
            } else if ("3".equals(entity.getCustom_commission_unit())) {
                // For a percent commission the variable first holds the amount with the commission
                // taken out, total / (1 + rate / 100), rounded to 2 places. That base is then
                // divided by count or net weight.
                commission = amount / (1 + com * 0.01);
                commission = NumberUtils.toDouble(commission, 2);
                price = entity.isFixed() ? commission / num : commission / (wei - tar);
            }
        } else {
            commission = num * com;
            price = entity.isFixed() ? (amount - commission) / num : (amount - commission) / (wei - tar);
        }
        // The price is rounded to 2 places and then halved for unfixed goods when kilograms are
        // off, to return it to the display unit.
        price = NumberUtils.toDouble(price, 2);
        if (!entity.isFixed()) {
            if (!SystemSetting.isOpenKg()) {
                price = price * 0.5;
            }
        }

        et_price.setText(NumberUtils.toStringDecimal(price));

    }

    /**
     * Per-weight commission is net weight × rate, per-package is count × rate, and percent is
     * goods value × rate / 100. For example, net 9, price 5 and 10% give 4.5. Other agent units
     * give 0, and non-agent goods always use count × rate.
     */
    private Double getTotalCommission() {
        String number_string = NumberUtils.toString(et_number);
        String weight_string = NumberUtils.toString(entity.getWeight());
        String tare_string = NumberUtils.toString(et_tare);
        String price_string = NumberUtils.toString(et_price);
        String commission_string = NumberUtils.toString(et_commission);
        tare_string = UnitUtils.getWeightWithUnitInverse(tare_string);
        if (!entity.isFixed()) {
            price_string = UnitUtils.getPriceWithUnitInverse(false, price_string);
        }
        if (entity.isAgent()) {
            if ("1".equals(entity.getCustom_commission_unit()) && !SystemSetting.isOpenKg()) {
                commission_string = NumberUtils.toString(NumberUtils.mul(commission_string, "2"));
            }
            if ("1".equals(entity.getCustom_commission_unit())) {
                return NumberUtils.mul(NumberUtils.sub(weight_string, tare_string), commission_string);
            } else if ("2".equals(entity.getCustom_commission_unit())) {
                return NumberUtils.mul(number_string, commission_string);
            } else if ("3".equals(entity.getCustom_commission_unit())) {
                if (entity.isFixed()) {
                    return NumberUtils.mul(number_string, price_string, commission_string, "0.01");
                } else {
                    return NumberUtils.mul(NumberUtils.sub(weight_string, tare_string), price_string, commission_string, "0.01");
                }
            } else {
                return (double) 0;
            }
        } else {
            return NumberUtils.mul(number_string, commission_string);
        }
    }

    /**
     * Chooses between account_list and account in onFinish and saveOrder. Picking a single account
     * resets it to false.
     */
    private Boolean isMultipleAccount = false;

    /**
     * Set to true when the account list is requested and false once the dialog is shown.
     */
    private Boolean is_requesting = false;
    public void showAccountDialog(ArrayList<Account> accounts){
        showAccountList(accounts);
    }

    /**
     * The dialog can't be cancelled by tapping outside, and both the back and fill buttons only
     * close it.
     */
    public void showAccountList(ArrayList<Account> accounts){
        dialog_account = BottomDialogUtils.INSTANCE.showDialog(getActivity(), R.layout.dialog_account_selelct);
        dialog_account.setCancelable(false);
        View vg_root = dialog_account.findViewById(R.id.vg_root);
        ImageView back = vg_root.findViewById(R.id.back);
        RecyclerView recyclerView = vg_root.findViewById(com.dralelin.common.R.id.recycler_view);
        TextView fill_payment_account = vg_root.findViewById(R.id.fill_payment_account);
        back.setVisibility(View.VISIBLE);
        fill_payment_account.setVisibility(View.VISIBLE);
        AccountSelectDialogAdapter dialogAdapter = new AccountSelectDialogAdapter(accounts);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setAdapter(dialogAdapter);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_account.dismiss();
            }
        });
        fill_payment_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_account.dismiss();
            }
        });
        is_requesting = false;
        dialog_account.show();
        dialogAdapter.setOnItemClickListener((adapter, view, position) -> {
            Account data = accounts.get(position);
            // The "more" entry opens the multi-account dialog on top. Any other entry becomes the
            // single account and closes this dialog.
            if ("more".equals(data.getAccount_id())) {
                showMultipleAccountList(accounts);
            } else {
                isMultipleAccount = false;
                dialog_account.dismiss();
                account = data;
                tv_account_value.setText(account.getName());
            }
        });

        // If multiple accounts were chosen before, the multi-account dialog is reopened right away
        // over this one.
        if (isMultipleAccount){
            showMultipleAccountList(accounts);
        }
    }

    private void showMultipleAccountList(ArrayList<Account> accounts) {
        // The rounded subtotal and the earlier split are passed in, so the dialog can split the
        // current amount.
        KeyboardHelper_MultipleAccount multipleAccount = new KeyboardHelper_MultipleAccount().createDialog((AppCompatActivity) getActivity(), accounts, account_list, UnitUtils2.INSTANCE.getOrderTotalAmount(SystemSetting.getRoundingType(), SystemSetting.getRoundingMethod(), SystemSetting.getPrecision(), NumberUtils.toDouble(et_total)));
        multipleAccount.setOnClickListener(accountList -> {
                    // Confirming stores the split, switches to multi-account mode, shows the
                    // multi-account label and closes the single-account dialog if it is open.
                    account_list = accountList;
                    isMultipleAccount = true;
                    tv_account_value.setText("\u591a\u8d26\u6237");
                    if (dialog_account != null && dialog_account.isShowing()) {
                        dialog_account.dismiss();
                    }
                }

        );
        multipleAccount.show();
    }

    /**
     * Board ids and numbers are mapped to filter entries. With isAdapterExists the existing
     * adapter's data is replaced, for example with search results, and nothing else happens. That
     * path does nothing when no pop-up has been built yet.
     */
    void showBoardSelectPop(boolean isAdapterExists, List<ProductBoardEntity> productBoardEntities) {
        List<CommonFilterSelectEntity> commonFilterSelectEntities = new ArrayList<>();
        for (ProductBoardEntity productBoardEntity : productBoardEntities) {
            CommonFilterSelectEntity commonFilterSelectEntity = new CommonFilterSelectEntity();
            commonFilterSelectEntity.setId(productBoardEntity.getId());
            commonFilterSelectEntity.setName(productBoardEntity.getBoard_number());
            commonFilterSelectEntities.add(commonFilterSelectEntity);
        }
        if (isAdapterExists) {
            if (boardFilterSelectAdapter != null) {
                boardFilterSelectAdapter.getData().clear();
                boardFilterSelectAdapter.setNewData(commonFilterSelectEntities);
            }
            return;
        }
        SalesBoardListSelectPop salesBoardListSelectPop = new SalesBoardListSelectPop(mContext, true);
        salesBoardListSelectPop.setTitle("\u9009\u62e9\u677f\u53f7", "\u641c\u7d22\u677f\u53f7");
        boardFilterSelectAdapter = new CommonFilterSelectAdapter(commonFilterSelectEntities);
        // The current board is preselected. Picking an entry runs setBoardId, which refreshes
        // stock and price, and then closes the pop-up.
        boardFilterSelectAdapter.setSelectId(boardId);
        salesBoardListSelectPop.setAdapter(boardFilterSelectAdapter);
        boardFilterSelectAdapter.setOnItemClickListener((adapter, view, position) -> {
            CommonFilterSelectEntity commonFilterSelectEntity = (CommonFilterSelectEntity) adapter.getItem(position);
            setBoardId(commonFilterSelectEntity.getId(),commonFilterSelectEntity.getName());
            salesBoardListSelectPop.dismiss();
        });
        salesBoardListSelectPop.setOnEditorActionListener(query -> {
            presenter.getBoardListData(entity, warehouseId, true, query);
        });
        salesBoardListSelectPop.show(llSelectBoard);
    }

    /**
     * When isCannotSale is true the dialog only has a confirm button that does not save. Otherwise
     * confirming submits the order anyway.
     */
    private void showGoodWarnDialog(boolean isCannotSale, String goodsName) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(mContext).title("\u63d0\u793a");
        if (isCannotSale) {
            builder.content(String.format("%s\u7684\u9500\u552e\u5355\u4ef7\u4f4e\u4e8e\u6210\u672c\u9884\u8b66\u4ef7\uff0c\u8bf7\u4fee\u6539\u9500\u552e\u5355\u4ef7", goodsName))
                    .positiveText("\u786e\u5b9a");
        } else {
            builder.content(String.format("%s\u7684\u9500\u552e\u5355\u4ef7\u4f4e\u4e8e\u9884\u8b66\u4ef7\uff0c\u662f\u5426\u7ee7\u7eed\u5f00\u5355\uff1f", goodsName))
                    .positiveText("\u786e\u5b9a")
                    .negativeText("\u53d6\u6d88")
                    .onPositive((dialog, which) -> {
                        saveOrder();
                    });
        }
        builder.show();
    }

    /**
     * Both weight and tare are in the display unit here, since the weight is converted and the
     * tare comes from the field. For example, gross 20, tare 2 and count 3 give 6. A zero count
     * shows 0 instead of dividing.
     */
    private void countAverageWeight() {
        // Average weight is shown only for calibrated goods
        if (TransformUtil.INSTANCE.isCalibration(entity.getIfFixed())) {
            String number = NumberUtils.toString(et_number);
            String weight = NumberUtils.toString(entity.getWeight());
            String tare = NumberUtils.toString(et_tare);
            weight = UnitUtils.getWeightWithUnit(weight);
            String averageWeight;

            if (NumberUtils.toDouble(number) == 0) {
                averageWeight = "0";
            } else {
                averageWeight = NumberUtils.toStringDecimal(NumberUtils.div(NumberUtils.toDouble(weight) - NumberUtils.toDouble(tare), number));
            }
            tvAverageWeight.setText(String.format("\u5747\u91cd\uff1a%s%s/%s", averageWeight, SystemSetting.getWeightUnitName(), entity.getPackage_unit_name()));
        }
    }

    /**
     * With auto weight on, calibrated and bulk goods need a positive price to derive weight.
     * Without it, fixed goods need a positive count, and other goods need the displayed weight
     * minus tare to be positive. Each failure shows a red toast and returns false.
     */
    private Boolean is_total_edit_enable(){
        if(SalesSettingsUtils.Companion.isAutoWeight()){
            if ((TransformUtil.INSTANCE.isCalibration(entity.getIfFixed()) || TransformUtil.INSTANCE.isBulk(entity.getIfFixed())) && NumberUtils.toDouble(et_price.getText().toString())<=0) {
                show("\u4f7f\u7528\u81ea\u52a8\u63a8\u7b97\u91cd\u91cf\u7684\u65f6\u5019\uff0c\u5546\u54c1\u5355\u4ef7\u4e0d\u80fd\u4e3a0\uff01");
                return false;
            }
        }else{
            if(entity.isFixed()){
                if(NumberUtils.toDouble(et_number.getText().toString())<=0){
                    show("\u4f7f\u7528\u5c0f\u8ba1\u529f\u80fd\u65f6\u5019\uff0c\u5b9a\u88c5\u5546\u54c1\u4ef6\u6570\u4e0d\u80fd\u4e3a0\uff01");
                    return false;
                }
            }else {
                if (NumberUtils.toDouble(et_weight.getText().toString()) - NumberUtils.toDouble(et_tare.getText().toString()) <= 0) {
                    show("\u4f7f\u7528\u5c0f\u8ba1\u529f\u80fd\u65f6\u5019\uff0c\u6563\u88c5\u5546\u54c1\u51c0\u91cd\u4e0d\u80fd\u4e3a0\uff01");
                    return false;
                }
            }
        }
      return true;
    }

    private void show(String message){
        // These setters style only this message, not the shared ToastUtils settings.
        com.blankj.utilcode.util.ToastUtils.make()
                .setBgColor(ContextCompat.getColor(getContext(), R.color.color_ff0000))
                .setGravity(Gravity.TOP, 0, 100)
                .setTextSize(20)
                .show(message);

    }

    /**
     * Returns a list holding the entity when GoodUtil.isAdjustCostPrice says its cost price needs
     * adjusting, and an empty list otherwise.
     */
    private ArrayList<GoodsItem> checkProductCostPrice() {
        ArrayList<GoodsItem> salesOrderEntities = new ArrayList<>();
        if (GoodUtil.isAdjustCostPrice(entity.getCost_price())){
            salesOrderEntities.add(entity);
        }
        return salesOrderEntities;
    }

    private void showCostPriceAdjustDialog(ArrayList<GoodsItem> goodsItemArrayList) {
        CostPriceAdjustDialog costPriceAdjustDialog = CostPriceAdjustDialog.Companion.newInstance(goodsItemArrayList);
        // Each adjusted item becomes a stock change with quantity "0", the current warehouse and
        // its adjusted cost price converted back from the display unit, with package pricing for
        // fixed and fixed multi-unit goods. It is dated today with state "0" and handed to the
        // host.
        costPriceAdjustDialog.setRightListener(goodsItems -> {
            StockChangeSaveParams stockChangeSaveParams = new StockChangeSaveParams();
            List<StockChangeProductParams> stockChangeProductList = new ArrayList<>();
            for (GoodsItem good : goodsItems) {
                StockChangeProductParams stockChangeProductParams = new StockChangeProductParams();
                stockChangeProductParams.setProduct_id(good.getProduct_id());
                stockChangeProductParams.setWarehouse_id(warehouseId);
                stockChangeProductParams.setQuantity("0");
                stockChangeProductParams.setCost_price(NumberUtils.toStringDecimal(UnitUtils.getPriceWithUnitInverse(TransformUtil.INSTANCE.isFixedMultiUnit(good.getIfFixed()) || TransformUtil.INSTANCE.isFixed(good.getIfFixed()), good.getCost_price_adjust())));
                stockChangeProductList.add(stockChangeProductParams);
            }
            stockChangeSaveParams.setTdate(TimeUtil.getDate());
            stockChangeSaveParams.setState("0");
            stockChangeSaveParams.setProducts(stockChangeProductList);
            onClickListener.saveStockChange(stockChangeSaveParams);
        });
        costPriceAdjustDialog.show(mContext.getSupportFragmentManager(), "dialog");
    }

    /**
     * Copies saved cost prices onto the entity when the product id matches, so the next finish
     * checks the new cost price.
     */
    public void returnStockChangeResult(List<StockChangeProductParams> list) {
        for (StockChangeProductParams stockChangeProductParams : list) {
            if (Objects.equals(entity.getProduct_id(), stockChangeProductParams.getProduct_id())) {
                entity.setCost_price(stockChangeProductParams.getCost_price());
            }
        }
    }
}
