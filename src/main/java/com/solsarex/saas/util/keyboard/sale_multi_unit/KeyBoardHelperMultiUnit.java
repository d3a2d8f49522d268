/*
 * Runs a bottom-sheet editor for one sale line of a product sold in several units. The editor has
 * quantity, unit price, commission, subtotal, rebate price and tax fields, all fed by a custom
 * numeric keyboard. The caller must call createDialog (which runs initDialog) before show,
 * setCustom or setBoardId, because those use the views and the presenter it creates. Text watchers
 * keep the fields in step: count derives the subtotal from quantity, price and commission, and
 * countPrice works the price back from a typed subtotal. The presenter loads stock and suggested
 * prices and reports back through the return… methods. With limitType 3 the helper saves the order
 * itself and polls a QR payment; with any other limitType it hands the edited GoodsItem to
 * onConfirm.
 */
package com.solsarex.saas.util.keyboard.sale_multi_unit;

import android.graphics.Bitmap;
import android.graphics.Color;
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

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solsarex.android.saas.sales.util.engine.GlideEngine;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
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
import com.solsarex.saas.entity.ProductMultiUnitItemEntity;
import com.solsarex.saas.entity.SellPayEntity;
import com.solsarex.saas.entity.SellPayParams;
import com.solsarex.saas.entity.SellPayQueryEntity;
import com.solsarex.saas.entity.SellPayQueryParams;
import com.solsarex.saas.entity.ShopSetEntity;
import com.solsarex.saas.entity.Stock;
import com.solsarex.saas.entity.StockChangeProductParams;
import com.solsarex.saas.entity.StockChangeSaveParams;
import com.solsarex.saas.event.account.Account;
import com.solsarex.saas.event.custom.Custom;
import com.solsarex.saas.module.agent.ProductHistoryPriceActivity;
import com.solsarex.saas.module.sell.CustomerListActivity;
import com.solsarex.saas.module.sell.SalesDetailActivity;
import com.solsarex.saas.module.sell.SalesOrderActivityPresenter;
import com.solsarex.saas.service.StockService;
import com.solsarex.saas.util.BigDecimalUtils;
import com.solsarex.saas.util.BottomDialogUtils;
import com.solsarex.saas.util.ClickUtils;
import com.solsarex.saas.util.CloneObjectUtils;
import com.solsarex.saas.util.DensityUtil;
import com.solsarex.saas.util.FloorValueFilter;
import com.solsarex.saas.util.GoodUtil;
import com.solsarex.saas.util.HttpObserver;
import com.solsarex.saas.util.IntegerValueFilter;
import com.solsarex.saas.util.NumberUtils;
import com.solsarex.saas.util.QRCodeUtil;
import com.solsarex.saas.util.SalesSettingsUtils;
import com.solsarex.saas.util.SpanUtil;
import com.solsarex.saas.util.TimeUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UnitUtils;
import com.solsarex.saas.util.UnitUtils2;
import com.solsarex.saas.util.UserInfoCRUD;
import com.solsarex.saas.util.keyboard.KeyboardHelper_MultipleAccount;
import com.solsarex.saas.view.dialog.CostPriceAdjustDialog;
import com.solsarex.saas.view.keyboard.KeyBoardView_Base;
import com.solsarex.saas.view.keyboard.KeyboardHelper_Base;
import com.solsarex.saas.view.pop.CommonFilterSelectPop;
import com.solsarex.saas.view.pop.SalesBoardListSelectPop;
import com.solsarex.saas.view.roundview.RoundTextView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class KeyBoardHelperMultiUnit {
    private Base2Activity mContext;
    private SalesOrderActivityPresenter presenter;
    private GoodsItem entity;
    private DialogPlus dialog;

    /**
     * Set true only when the multi-account dialog confirms, and set false when a single account is
     * picked. onFinish and saveOrder use it to choose between account and account_list.
     */
    private boolean isMultipleAccount;
    private String customId;
    private String boardId;
    private String boardNumber;
    private String warehouseId;
    private Custom customer = new Custom();
    private Account account;
    private List<Account> account_list;
    /**
     * Values used here are 0 to 3. Value 3 is the self-saving sale with its own account row and
     * keyboard layout. Values 1 and 2 lock the quantity field when the item has neither a batch
     * number nor a container number.
     */
    private int limitType;
    /**
     * Read once when the helper is built, so a settings change only reaches dialogs created
     * afterwards.
     */
    private boolean isOpenBoard = SystemSetting.isOpenBoard();
    /**
     * Only the ten-argument createDialog sets this, and it does so before initDialog because
     * initView and setGoodData read it. When true it hides the rebate/tax block and locks board
     * selection.
     */
    private boolean isBoardWhole;
    private boolean isSubTotalEnable;
    private boolean isCommissionEnable;
    /**
     * Computed once at construction and true only when both the FIFO and the commission sales
     * settings are on. It controls agent-FIFO commission filling and whether a commission unit is
     * sent with the agent commission request.
     */
    private boolean isOpenCommission = SalesSettingsUtils.Companion.isGoodsFifo() && SalesSettingsUtils.Companion.isGoodsCommission();
    private String roundingType, precision, product_history_price;
    private String roundingMethod;
    private SellPayQueryParams queryParams;
    /**
     * Payment-status polling subscription from showPayDialog. It is disposed when payment
     * succeeds, after too many unpaid replies, or when the pay dialog is dismissed.
     */
    private Disposable timer;
    private DialogPlus payDialog;
    /**
     * Poll counter sent as the query's times value. It starts at 1 and grows by one for each reply
     * that is not yet paid.
     */
    private int realTime = 1;
    private AlertDialog dialog_account;
    /**
     * Read from the cached shop settings when the helper is built; the string "1" turns the rebate
     * price row on.
     */
    private boolean isShowRebate = "1".equals(((ShopSetEntity) SpUtils.get("sp_shop_settings", ShopSetEntity.class)).is_show_rebate());
    private boolean isOpenTax = SystemSetting.isOpenTax();
    /**
     * Version type 5 hides the stock text and the product image; the stored value defaults to 1
     * when absent.
     */
    private boolean isBasicVersion = 5 == SpUtils.getInt("sp_version_type", 1);

    //公共
    private View mTopView;
    private NestedScrollView mScrollView;

    private ImageView imgProduct;
    private TextView tvName;
    private RoundTextView tvProductType;
    private TextView tvBatchInfo;
    private TextView tvStock;

    private LinearLayout llRebateTax;
    private LinearLayout llSelectBoard;
    private TextView tvBoardLabel;
    private TextView tvBoardNumber;
    private LinearLayout llSingle;
    private TextView tvCustomerName;
    private TextView tvAccountName;
    private ViewGroup vgNumber, vgPrice, vgCommission, vgTotal;
    private TextView tvNumber, tvPrice, tvCommission, tvTotal;
    private TextView tvUnitNumber, tvUnitPrice, tvUnitCommission, tvUnitTotal;

    private ViewGroup vgRebatePrice;
    private TextView tvRebatePrice, tvUnitRebatePrice;
    private EditText etRebatePrice;
    private ViewGroup vgTax;
    private TextView tvTax;
    private EditText etTax;
    private RelativeLayout rlRebateTaxAmount;
    private TextView tvRebateAmount;
    private TextView tvTaxAmount;
    private TextView tvTaxTotalAmount;

    private EditText etNumber, etPrice, etCommission, etTotal;
    private KeyBoardView_Base keyBoardView;
    private KeyboardHelper_Base keyboardHelperBase;

    private TextView tv_sell_history;
    private View ll_sell_history, cll_board_and_history;

    /**
     * unitLevel holds the selected unit's level ("1", "2" or "3"), which maps to unit_list index
     * 0, 1 or 2 in onFinish. Commission only counts when it is "1". The three amount strings keep
     * the last rebate and tax results for initMultiUnit.
     */
    private String unitLevel, customCommissionUnit, rebateAmount, taxAmount, amountHaveTax;
    /**
     * Derived from roundingType and precision in initView; it sets the decimals for subtotal,
     * rebate and tax input and the display of the subtotal.
     */
    private int precisionType;

    private CommonFilterSelectAdapter boardFilterSelectAdapter;

    /**
     * Cleared around programmatic setText calls so a watcher skips its recomputation. Only the
     * price and total flags are tested by the watchers.
     */
    private boolean isNumberChangeListener = true, isPriceChangeListener = true, isCommissionChangeListener = true, isTotalChangeListener = true;

    public KeyBoardHelperMultiUnit() {
    }


    /**
     * Needs initView to have run, because it writes to tvCustomerName. The stored customer goes
     * into the order built by saveOrder.
     */
    public void setCustom(Custom custom) {
        customer = custom;
        tvCustomerName.setText(customer.getName());
    }

    /**
     * Besides showing the new board, it asks for stock again with isGetSuggestPrice true.
     * returnStockResult then replaces the price field with that board's suggested price and
     * recounts the subtotal.
     */
    public void setBoardId(String boardId, String boardNumber) {
        this.boardId = boardId;
        this.boardNumber = boardNumber;
        tvBoardNumber.setText(this.boardNumber);
        presenter.getStock(entity, warehouseId, boardId, true, customId);
    }

    /**
     * Converts a stock row into a fresh GoodsItem. The boolean picks limitType 3 (self-saving
     * sale) when true and 0 otherwise.
     */
    public KeyBoardHelperMultiUnit createDialog(Base2Activity context, boolean isSubTotalEnable, Stock stock, boolean isOpenCommission, String warehouseId, String roundingType, String roundingMethod, String precision, String customId) {
        GoodsItem entity = new GoodsItem();
        entity.init(stock);
        return createDialog(context, entity, isOpenCommission, isSubTotalEnable ? 3 : 0, warehouseId, roundingType, roundingMethod, precision, customId);
    }

    public KeyBoardHelperMultiUnit createDialog(Base2Activity context, GoodsItem entity, boolean isOpenCommission, int limitType, String warehouseId, String roundingType, String roundingMethod, String precision, String customId) {
        initDialog(context, entity, isOpenCommission, limitType, warehouseId, roundingType, roundingMethod, precision, customId);
        return this;
    }

    /**
     * isBoardWhole must be stored before initDialog, because initView and setGoodData read it
     * while building the views.
     */
    public KeyBoardHelperMultiUnit createDialog(Base2Activity context, GoodsItem entity, boolean isOpenCommission, int limitType, String warehouseId, String roundingType, String roundingMethod, String precision, boolean isBoardWhole, String customId) {
        this.isBoardWhole = isBoardWhole;
        initDialog(context, entity, isOpenCommission, limitType, warehouseId, roundingType, roundingMethod, precision, customId);
        return this;
    }

    /**
     * The order of steps matters. initView creates keyboardHelperBase before initKeyboard uses it.
     * setGoodData sets unitLevel and customCommissionUnit before the stock request, whose
     * callbacks and getStockAgentCommission read them. touch runs last to pick the first active
     * field. All later edits go to the object returned by CloneObjectUtils.cloneObject, not to the
     * caller's reference.
     */
    public void initDialog(Base2Activity context, GoodsItem entity, boolean isOpenCommission, int limitType, String warehouseId, String roundingType, String roundingMethod, String precision, String customId) {
        this.mContext = context;
        this.presenter = new SalesOrderActivityPresenter(mContext, this);
        this.entity = CloneObjectUtils.cloneObject(entity);
        this.isSubTotalEnable = isOpenCommission;
        this.limitType = limitType;
        this.warehouseId = warehouseId;
        this.roundingType = roundingType;
        this.roundingMethod = roundingMethod;
        this.precision = precision;
        this.customId = customId;

        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_keyboard_multi_unit_new, null);
        initView(view);
        initKeyboard();
        setGoodData();
        // Exactly one stock request is made. Batch-FIFO items use the self FIFO query, agent-FIFO
        // items the agent commission query, and all others the plain stock query without
        // suggested-price refresh.
        if (TransformUtil.INSTANCE.isBatchFifo(this.entity.is_batch_sell())) {
            presenter.getSelfFifoStock(this.entity.getProduct_id(), warehouseId);
        }else if (TransformUtil.INSTANCE.isAgentFifo(
                this.entity.getAgent_sell_id(),
                this.entity.getIfSell()
        )) {
            getStockAgentCommission();
        } else {
            presenter.getStock(this.entity, warehouseId, boardId, false, customId);
        }
        // Only the self-saving sale needs a receiving account, so only it preloads the default one
        // into tvAccountName.
        if (this.limitType == 3) presenter.getDefaultAccount();
        // When limitType 1 or 2 and the item has neither a batch nor a container number, the
        // quantity row is locked. Focus therefore starts on the price field instead of quantity.
        if ((this.limitType == 1 || this.limitType == 2)
                && TextUtils.isEmpty(this.entity.getBatch_number())
                && TextUtils.isEmpty(this.entity.getContainer_no())) {
            touch("2");
        } else {
            touch("1");
        }
    }

    /**
     * Binds every view, sets visibility from the settings, installs the touch and text listeners
     * and the input filters, and builds the DialogPlus that owns the inflated layout.
     */
    private void initView(View view) {
        mTopView = view.findViewById(R.id.view_title);
        mScrollView = view.findViewById(R.id.scrollView);

        imgProduct = view.findViewById(R.id.img_product);
        tvName = view.findViewById(R.id.tv_name);
        tvProductType = view.findViewById(R.id.tv_product_type);
        tvBatchInfo = view.findViewById(R.id.tv_batch_info);
        tvStock = view.findViewById(R.id.tv_stock);

        vgNumber = view.findViewById(R.id.vg_number);
        vgPrice = view.findViewById(R.id.vg_price);
        vgCommission = view.findViewById(R.id.vg_commission);
        vgTotal = view.findViewById(R.id.vg_total);

        llSelectBoard = view.findViewById(R.id.ll_select_board);
        tvBoardLabel = view.findViewById(R.id.tv_board_label);
        tvBoardNumber = view.findViewById(R.id.tv_board_number);
        tvCustomerName = view.findViewById(R.id.tv_customer_name);
        llSingle = view.findViewById(R.id.ll_single);
        tvAccountName = view.findViewById(R.id.tv_account_name);
        tvNumber = view.findViewById(R.id.tv_number);
        tvPrice = view.findViewById(R.id.tv_price);
        tvCommission = view.findViewById(R.id.tv_commission);
        tvTotal = view.findViewById(R.id.tv_total);

        tvUnitNumber = view.findViewById(R.id.tv_unit_number);
        tvUnitPrice = view.findViewById(R.id.tv_unit_price);
        tvUnitCommission = view.findViewById(R.id.tv_unit_commission);
        tvUnitTotal = view.findViewById(R.id.tv_unit_total);

        etNumber = view.findViewById(R.id.et_number);
        etPrice = view.findViewById(R.id.et_price);
        etCommission = view.findViewById(R.id.et_commission);
        etTotal = view.findViewById(R.id.et_total);

        llRebateTax = view.findViewById(R.id.ll_rebate_tax);
        vgRebatePrice = view.findViewById(R.id.vg_rebate_price);
        tvRebatePrice = view.findViewById(R.id.tv_rebate_price);
        etRebatePrice = view.findViewById(R.id.et_rebate_price);
        tvUnitRebatePrice = view.findViewById(R.id.tv_unit_rebate_price);
        vgTax = view.findViewById(R.id.vg_tax);
        tvTax = view.findViewById(R.id.tv_tax);
        etTax = view.findViewById(R.id.et_tax);
        rlRebateTaxAmount = view.findViewById(R.id.rl_rebate_tax_amount);
        tvRebateAmount = view.findViewById(R.id.tv_rebate_amount);
        tvTaxAmount = view.findViewById(R.id.tv_tax_amount);
        tvTaxTotalAmount = view.findViewById(R.id.tv_tax_total_amount);

        // Basic version: stock text hidden; the product image is handled in setGoodData.
        if (isBasicVersion) {
            tvStock.setVisibility(View.GONE);
        }
        // Parsed as (!isShowRebate && !isOpenTax) || isBoardWhole. The block disappears when
        // neither feature is on, or when a whole board is sold.
        llRebateTax.setVisibility(!isShowRebate && !isOpenTax || isBoardWhole ? View.GONE : View.VISIBLE);
        vgRebatePrice.setVisibility(isShowRebate ? View.VISIBLE : View.GONE);
        vgTax.setVisibility(isOpenTax ? View.VISIBLE : View.GONE);
        rlRebateTaxAmount.setVisibility(!isShowRebate && !isOpenTax || isBoardWhole ? View.GONE : View.VISIBLE);

        ll_sell_history = view.findViewById(R.id.ll_sell_history);
        tv_sell_history = view.findViewById(R.id.tv_sell_history);
        // The shop settings are read again here rather than cached; the string "1" shows the
        // last-sold-price row filled by setStockData.
        if ("1".equals(((ShopSetEntity) SpUtils.get("sp_shop_settings", ShopSetEntity.class)).is_show_sell_history())) {
            ll_sell_history.setVisibility(View.VISIBLE);
        } else {
            ll_sell_history.setVisibility(View.GONE);
        }

        keyBoardView = view.findViewById(R.id.k_v_b);
        keyboardHelperBase = new KeyboardHelper_Base(mContext, keyBoardView);
        // The self-saving sale uses a different key layout from the confirm-only modes.
        if (limitType == 3) {
            keyboardHelperBase.setXml(R.xml.keyboard_sale_single);
        } else {
            keyboardHelperBase.setXml(R.xml.keyboardnumber2);
        }

        // The rows (TouchLinearLayout) take every touch, so a tap on the field inside selects it here.
        vgNumber.setOnTouchListener(((v, event) -> {
            // Quantity can be focused only for limitType 0 or 3, or when a batch or container
            // number exists. Otherwise a tap leaves focus where it was, so a locked quantity is
            // never attached to the keyboard.
            if (limitType == 0 || limitType == 3 || !TextUtils.isEmpty(entity.getBatch_number()) || !TextUtils.isEmpty(entity.getContainer_no())) {
                touch("1");
            }
            // Returning false keeps the event going to the inner views, so the row selects the
            // field without eating the tap.
            return false;
        }));

        vgPrice.setOnTouchListener(((v, event) -> {
            touch("2");
            return false;
        }));


        vgCommission.setOnTouchListener(((v, event) -> {
            touch("3");
            return false;
        }));

        vgTotal.setOnTouchListener(((v, event) -> {
            // The subtotal can only be focused when isSubTotalEnable; otherwise the row is styled
            // grey by touch and ignores taps.
            if (isSubTotalEnable) touch("4");
            return false;
        }));

        vgRebatePrice.setOnTouchListener((v, event) -> {
            touch("5");
            return false;
        });

        vgTax.setOnTouchListener((v, event) -> {
            touch("6");
            return false;
        });

        // Any quantity change, typed or programmatic, recounts the subtotal and the rebate/tax
        // amounts through count.
        etNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                count();
            }
        });


        etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Skipped while countPrice or returnStockResult writes the price. Without this,
                // count would overwrite the subtotal the user is typing, or recount before the
                // price is final.
                if (!isPriceChangeListener) {
                    return;
                }
                count();
            }
        });

        etCommission.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Commission edits always recount, even for units other than level 1, where count
                // treats the commission as 0.
                count();
            }
        });
        etTotal.addTextChangedListener(new TextWatcher() {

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
                // Guards against re-entry when the branch below clears the field itself.
                if (!isTotalChangeListener) {
                    return;
                }
                // Only acts while the keyboard is attached to the subtotal (tag "4"). Subtotals
                // written by count while another field is active also fire this watcher, and they
                // must not be turned back into a price.
                if (TextUtils.isEmpty(keyboardHelperBase.getTag()) || !keyboardHelperBase.getTag().equals("4")) {
                    return;
                }
                // A subtotal needs a positive quantity, because countPrice divides by it. With
                // quantity 0 the watcher shows a warning toast and empties the field instead.
                // Example: quantity 4 with subtotal 100 sets the price to 25.00; quantity 0 clears
                // the subtotal.
                if (checkTotalEnable()) {
                    isPriceChangeListener = false;
                    countPrice(NumberUtils.toDouble(s.toString()));
                    isPriceChangeListener = true;
                    countRebateTaxAmount();
                } else {
                    isTotalChangeListener = false;
                    etTotal.setText("");
                    etTotal.setSelection(etTotal.length());
                    isTotalChangeListener = true;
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
                countRebateTaxAmount();
            }
        });

        // Price and commission accept two decimals. Subtotal, rebate price and tax use the decimal
        // count that GoodUtil derives from the rounding settings.
        InputFilter[] filters = {new FloorValueFilter().setDigits(2)};
        etCommission.setFilters(filters);
        etPrice.setFilters(filters);

        precisionType = GoodUtil.getPrecisionType(roundingType, precision);
        InputFilter[] filterTotal = {new FloorValueFilter().setDigits(GoodUtil.getDigits(precisionType))};
        etTotal.setFilters(filterTotal);
        etRebatePrice.setFilters(filterTotal);
        etTax.setFilters(filterTotal);

        // Posted so it runs after layout, when real heights are known. The scroll area is shrunk
        // so title, scroll and keyboard fit within the screen height minus 80dp. Example: screen
        // 2000px, 80dp = 240px, top 150px, keyboard 900px gives a scroll limit of 710px.
        keyBoardView.post(new Runnable() {
            @Override
            public void run() {
                int screenHeight = DensityUtil.getHeight();
                int kvbHeight = keyBoardView.getHeight();
                int topHeight = mTopView.getHeight();
                int scrollViewHeight = mScrollView.getHeight();
                int tagHeight = screenHeight - DensityUtil.dip2px(mContext, 80);
                if (scrollViewHeight + topHeight + kvbHeight > tagHeight) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mScrollView.getLayoutParams();
                    params.height = tagHeight - topHeight - kvbHeight;
                    mScrollView.setLayoutParams(params);
                }
            }
        });

        // Not cancelable, so it only closes through the close button or code paths that call
        // dismiss. The click listener dispatches on the id of the clicked view inside the content.
        dialog = DialogPlus.newDialog(mContext)
                .setContentHolder(new ViewHolder(view))
                .setGravity(Gravity.BOTTOM)
                .setInAnimation(R.anim.actionsheet_dialog_in)
                .setOutAnimation(R.anim.actionsheet_dialog_out)
                .setCancelable(false)
                .setBackgroundColorResId(mContext.getResources().getColor(R.color.color_transparent))
                .setOnClickListener((dialogPlus, view1) -> {
                    switch (view1.getId()) {
                        case R.id.tv_unit_number:
                        case R.id.ll_click_unit:
                            // touch disables the unit text for limitType 1, and for limitType 2
                            // without batch or container, so the unit picker stays closed in those
                            // modes.
                            if (!tvUnitNumber.isEnabled()) {
                                return;
                            }
                            showMultiUnitDialog();
                            break;
                        case R.id.iv_close:
                            dialogPlus.dismiss();
                            break;
                        case R.id.tv_account_name:
                            // A quick second tap does not fire another account-list request.
                            if (!ClickUtils.isFastDoubleClick(R.id.tv_account_name)) {
                                presenter.getAccountList();
                            }
                            break;
                        case R.id.tv_customer_name:
                            CustomerListActivity.Companion.start(mContext);
                            break;
                        case R.id.tv_sell_history:
                            // Board and warehouse are written into the item before it is handed to
                            // the history screen. The type string is "2" for agent or agent-FIFO
                            // items, "1" for items with a batch number or batch-FIFO sale, and "0"
                            // otherwise.
                            entity.setBoard_id(boardId);
                            entity.setWarehouse_id(warehouseId);
                            String sell_history_keybord_type = "0";
                            if (TransformUtil.INSTANCE.isAgent(
                                    entity.getAgent_sell_id(),
                                    entity.getIfSell()
                            ) || TransformUtil.INSTANCE.isAgentFifo(
                                    entity.getAgent_sell_id(),
                                    entity.getIfSell()
                            )) {
                                sell_history_keybord_type = "2";
                            } else {
                                if (!TextUtils.isEmpty(entity.getBatch_number()) || TransformUtil.INSTANCE.isBatchFifo(entity.is_batch_sell())) {
                                    sell_history_keybord_type = "1";
                                }
                            }
                            ProductHistoryPriceActivity.Companion.start(mContext, entity, customId, sell_history_keybord_type);
                            break;
                        case R.id.ll_select_board:
                        case R.id.tv_board_number:
                            // false means open a new picker rather than refresh an existing one's
                            // list.
                            getBoardListData(false, null);
                            break;
                        case R.id.tv_unit_commission:
                            showCommissionUnitDialog();
                            break;
                    }
                })
                .setOnDismissListener(dialogPlus -> {
                    // Runs on every dismissal, including the ones from onFinish and saveOrder.
                    if (onDismissListener != null) onDismissListener.onDismiss();
                })
                .create();
    }

    /**
     * The keyboard's next key walks quantity (1), price (2), commission (3), subtotal (4), rebate
     * (5) and tax (6). It skips each field that is off: commission needs isCommissionEnable and
     * unit level "1", and rebate and tax need isBoardWhole false. After the last enabled field it
     * wraps to price when quantity is locked, otherwise to quantity.
     */
    private void initKeyboard() {
        keyboardHelperBase.setOnClickListener(new KeyboardHelper_Base.OnClickListener() {
            @Override
            public void onNext() {
                // The tag is the field code last passed to touch, so it names the field the
                // keyboard is attached to.
                switch (keyboardHelperBase.getTag()) {
                    case "1":
                        // From quantity, next always goes to price, which is never hidden.
                        touch("2");
                        break;
                    case "2":
                        if (isCommissionEnable && "1".equals(unitLevel)) {
                            touch("3");
                        } else if (isSubTotalEnable) {
                            touch("4");
                        } else if (isShowRebate && !isBoardWhole) {
                            touch("5");
                        } else if (isOpenTax && !isBoardWhole) {
                            touch("6");
                        } else if ((limitType == 1 || limitType == 2) && TextUtils.isEmpty(entity.getBatch_number()) && TextUtils.isEmpty(entity.getContainer_no())) {
                            touch("2");
                        } else {
                            touch("1");
                        }
                        break;
                    case "3":
                        if (isSubTotalEnable) {
                            touch("4");
                        } else if (isShowRebate && !isBoardWhole) {
                            touch("5");
                        } else if (isOpenTax && !isBoardWhole) {
                            touch("6");
                        } else if ((limitType == 1 || limitType == 2) && TextUtils.isEmpty(entity.getBatch_number()) && TextUtils.isEmpty(entity.getContainer_no())) {
                            touch("2");
                        } else {
                            touch("1");
                        }
                        break;
                    case "4":
                        if (isShowRebate && !isBoardWhole) {
                            touch("5");
                        } else if (isOpenTax && !isBoardWhole) {
                            touch("6");
                        } else if ((limitType == 1 || limitType == 2) && TextUtils.isEmpty(entity.getBatch_number()) && TextUtils.isEmpty(entity.getContainer_no())) {
                            touch("2");
                        } else {
                            touch("1");
                        }
                        break;
                    case "5":
                        if (isOpenTax && !isBoardWhole) {
                            touch("6");
                        } else if ((limitType == 1 || limitType == 2) && TextUtils.isEmpty(entity.getBatch_number()) && TextUtils.isEmpty(entity.getContainer_no())) {
                            touch("2");
                        } else {
                            touch("1");
                        }
                        break;
                    case "6":
                        if ((limitType == 1 || limitType == 2) && TextUtils.isEmpty(entity.getBatch_number()) && TextUtils.isEmpty(entity.getContainer_no())) {
                            touch("2");
                        } else {
                            touch("1");
                        }
                        break;
                }
            }

            @Override
            public void onAdd() {

            }

            @Override
            public void onSub() {

            }

            @Override
            public void onMul() {

            }

            // Checks run in order: board chosen when boards are on and the product uses boards,
            // then the subtotal's range. Next the entered values are written into the item and
            // GoodUtil checks it. Only after that does the mode split between saving the order
            // here and handing the item back.
            @Override
            public void onFinish() {
                if (isOpenBoard && "1".equals(entity.is_board()) && TextUtils.isEmpty(boardNumber)) {
                    ToastUtils.showShort("请选择板号");
                    return;
                }
                if (!GoodUtil.isBeyond(etTotal)) {
                    ToastUtils.showShort("已超出数值范围！");
                    return;
                }
                double price = NumberUtils.toDouble(etPrice);
                double commission = NumberUtils.toDouble(etCommission);

                // Levels "2" and "3" take unit_list entries 1 and 2; any other level, including
                // null, takes entry 0. unit_list must hold at least as many entries as the level.
                ProductMultiUnitItemEntity multiUnitItemEntity;
                if ("2".equals(unitLevel)) {
                    multiUnitItemEntity = entity.getUnit_list().get(1);
                } else if ("3".equals(unitLevel)) {
                    multiUnitItemEntity = entity.getUnit_list().get(2);
                } else {
                    multiUnitItemEntity = entity.getUnit_list().get(0);
                }
                // Price and commission go in as Java double strings, so a field showing 12.50 is
                // stored as "12.5". Quantity, subtotal, rebate price and tax go in as the raw
                // field text.
                entity.initMultiUnit(boardId, boardNumber, etNumber.getText().toString(), multiUnitItemEntity.getUnit_id(), multiUnitItemEntity.getName(), unitLevel, price + "", commission + "",
                        customCommissionUnit, etTotal.getText().toString(), etRebatePrice.getText().toString(), rebateAmount, etTax.getText().toString(), taxAmount, amountHaveTax);
                if (!GoodUtil.checkDataKeyBoard(entity, multiUnitItemEntity.getName(), limitType == 1 || limitType == 2)) {
                    return;
                }
                if (limitType == 3) {
                    // A single-account sale needs account; a multi-account sale needs a non-empty
                    // account_list.
                    if (!isMultipleAccount && account == null) {
                        ToastUtils.showShort("请填写收款账户");
                        return;
                    } else if (isMultipleAccount && (account_list == null || account_list.size() == 0)) {
                        ToastUtils.showShort("请填写收款账户");
                        return;
                    }
                    // If the cost price needs adjusting, the adjust dialog opens and saving stops.
                    // The user has to press finish again after the adjustment, and
                    // returnStockChangeResult updates the cost price so the check can pass.
                    if (!checkProductCostPrice().isEmpty()) {
                        showCostPriceAdjustDialog(checkProductCostPrice());
                        return;
                    }

                    List<GoodsItem> list = new ArrayList<>();
                    list.add(entity);
                    // Two warning levels, checked in this order. A price under the cost warning
                    // price blocks the sale with an OK-only dialog. A price under the plain
                    // warning price asks for confirmation, and its positive button calls
                    // saveOrder.
                    GoodWarnEntity goodWarnEntity = GoodUtil.getWarningList2(list);
                    if (!TextUtils.isEmpty(goodWarnEntity.getLowerWarningLimitOutName())) {
                        showGoodWarnDialog(true, goodWarnEntity.getLowerWarningLimitOutName());
                        return;
                    } else if (!TextUtils.isEmpty(goodWarnEntity.getLowerWarningNoLimitOutName())) {
                        showGoodWarnDialog(false, goodWarnEntity.getLowerWarningNoLimitOutName());
                        return;
                    }
                    saveOrder();
                } else {
                    // For limitType 0 to 2 the helper saves nothing; the listener receives the
                    // edited item and the sheet closes.
                    if (onClickListener != null) onClickListener.onConfirm(entity);
                    dialog.dismiss();
                }
            }
        });

    }

    /**
     * Fills the header, picks the commission unit label, works out whether commission is allowed,
     * resolves the starting unit, sets up the board row, and prefills every field from the item.
     */
    private void setGoodData() {
        llSingle.setVisibility(limitType == 3 ? View.VISIBLE : View.GONE);
        customCommissionUnit = entity.getCustom_commission_unit();
        if (SalesSettingsUtils.Companion.isShowPreview() && !isBasicVersion) {
            imgProduct.setVisibility(View.VISIBLE);
            // The same default image is used while loading and on a load error; tapping opens a
            // full-screen preview only when a URL exists.
            ImageLoader.getInstance().load(entity.getImg_url()).placeholderId(R.mipmap.ic_stock_image_default).errorId(R.mipmap.ic_stock_image_default).into(imgProduct);
            imgProduct.setOnClickListener(view -> {
                if (TextUtils.isEmpty(entity.getImg_url())) return;
                ArrayList<LocalMedia> localMediaList = new ArrayList<>();
                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(entity.getImg_url());
                localMediaList.add(localMedia);
                PictureSelector.create(mContext).openPreview()
                        .setImageEngine(GlideEngine.Companion.createGlideEngine())
                        .startActivityPreview(0, false, localMediaList);
            });
        } else {
            imgProduct.setVisibility(View.GONE);
        }
        String name;
        if (!TextUtils.isEmpty(entity.getProduct_level_name())) {
            // A product level, when present, is appended after a hyphen, and SpanUtil then
            // restyles the text after the base name.
            name = String.format("%s-%s", entity.getName(), entity.getProduct_level_name());
        } else {
            name = entity.getName();
        }
        tvName.setText(name);
        SpanUtil.setTextSizeSpanAfter(mContext, tvName, entity.getName(), "-", 14);

        GoodUtil.setGoodFix(mContext, entity.getIfFixed(), tvProductType);

        tvUnitPrice.setText("元/件");
        //佣金单位
        String commission_auint = "件";
        // Label rules: the default is "元/件". Agent-FIFO items show "/件" with no currency. Agent
        // items with custom unit "3" show "%". Unit "2" keeps the package wording. Units other
        // than "2" and "3" keep the default.
        if (TransformUtil.INSTANCE.isAgentFifo(entity.getAgent_sell_id(), entity.getIfSell())) {
            commission_auint = "/件";
        }
        if (TransformUtil.INSTANCE.isAgent(entity.getAgent_sell_id(), entity.getIfSell())) {
            switch (customCommissionUnit) {
                case "2":
                    if (TransformUtil.INSTANCE.isAgentFifo(
                            entity.getAgent_sell_id(),
                            entity.getIfSell()
                    )) {
                        commission_auint = "/件";
                    } else {
                        commission_auint = "件";
                    }
                    break;
                case "3":
                    commission_auint = "%";
                    break;
            }
        }
        if ("%".equals(commission_auint)) {
            tvUnitCommission.setText(commission_auint);
        } else {
            if (TransformUtil.INSTANCE.isAgentFifo(
                    entity.getAgent_sell_id(),
                    entity.getIfSell()
            )) {
                tvUnitCommission.setText(commission_auint);
            } else {
                tvUnitCommission.setText(String.format("元/%s", commission_auint));
            }
        }

        //批号/货柜号/货主
        StringBuilder batchInfo = new StringBuilder();
        // Agent items show container number and owner, joined by two spaces. Other items show the
        // batch number. The same branch decides commission: agent-FIFO follows isOpenCommission,
        // other agent items need a positive custom commission, and non-agent items need a positive
        // sell commission.
        if (TransformUtil.INSTANCE.isAgent(
                entity.getAgent_sell_id(),
                entity.getIfSell()
        )) {
            if (!TextUtils.isEmpty(entity.getContainer_no())) {
                batchInfo.append(entity.getContainer_no());
            }
            if (!TextUtils.isEmpty(entity.getOwner_name())) {
                if (!TextUtils.isEmpty(batchInfo)) batchInfo.append("  ");
                batchInfo.append(entity.getOwner_name());
            }

            if(TransformUtil.INSTANCE.isAgentFifo(
                    entity.getAgent_sell_id(),
                    entity.getIfSell()
            )){
                isCommissionEnable = isOpenCommission;
            }else {
                isCommissionEnable = NumberUtils.toDouble(entity.getCustom_commission()) > 0;
            }
        } else {
            if (!TextUtils.isEmpty(entity.getBatch_number())) {
                batchInfo.append(entity.getBatch_number());
            }
            isCommissionEnable = NumberUtils.toDouble(entity.getSell_commission()) > 0;
        }
        if (!TextUtils.isEmpty(batchInfo)) {
            tvBatchInfo.setVisibility(View.VISIBLE);
            tvBatchInfo.setText(batchInfo);
        } else {
            tvBatchInfo.setVisibility(View.GONE);
        }
        //单位
        if (TextUtils.isEmpty(entity.getUnit_id()) && !TextUtils.isEmpty(entity.getDefault_sell_unit())) {
            for (ProductMultiUnitItemEntity item : entity.getUnit_list()) {
                if (Objects.requireNonNull(item.getUnit_id()).equals(entity.getDefault_sell_unit())) {
                    unitLevel = item.getLevel();
                    entity.setUnit_name(item.getName());
                }
            }
        } else {
            // An existing chosen unit keeps its stored level; an empty level falls back to "1",
            // the base unit.
            unitLevel = TextUtils.isEmpty(entity.getUnit_level()) ? "1" : entity.getUnit_level();
        }
        // "件" is the fallback name when the item has none, used for both the quantity label and
        // the price label.
        String unit_name = TextUtils.isEmpty(entity.getUnit_name()) ? "件" : entity.getUnit_name();
        tvUnitNumber.setText(unit_name);
        tvUnitPrice.setText(String.format("元/%s", unit_name));
        setNumberInputFilter();
        // Commission applies only to the level-1 unit, so for any other unit the row is hidden
        // regardless of commission settings.
        if ("1".equals(unitLevel)) {
            if (isCommissionEnable) {
                vgCommission.setVisibility(View.VISIBLE);
            } else {
                vgCommission.setVisibility(View.GONE);
            }

        } else {
            if (vgCommission.getVisibility() == View.VISIBLE) {
                vgCommission.setVisibility(View.GONE);
            }
        }

        boardNumber = entity.getBoard_number();
        boardId = entity.getBoard_id();
        // The board row appears when boards are on, limitType is not 1, and the product uses
        // boards or already carries a board number. Selling a whole board shows it read-only, with
        // no required icon or arrow and grey text.
        if (isOpenBoard && limitType != 1 && ("1".equals(entity.is_board()) || !TextUtils.isEmpty(boardNumber))) {
            llSelectBoard.setVisibility(View.VISIBLE);
            llSelectBoard.setEnabled(!isBoardWhole);
            tvBoardNumber.setEnabled(!isBoardWhole);
            tvBoardLabel.setCompoundDrawablesWithIntrinsicBounds(isBoardWhole ? null : ContextCompat.getDrawable(mContext, R.drawable.ic_required), null, null, null);
            tvBoardLabel.setTextColor(ContextCompat.getColor(mContext, isBoardWhole ? R.color.color_6B7280 : R.color.color_line_title));
            tvBoardNumber.setCompoundDrawablesWithIntrinsicBounds(null, null, isBoardWhole ? null : ContextCompat.getDrawable(mContext, R.mipmap.ic_arrow_right1), null);
            tvBoardNumber.setTextColor(ContextCompat.getColor(mContext, isBoardWhole ? R.color.color_6B7280 : R.color.color_line_title));
            tvBoardNumber.setText(entity.getBoard_number());
        } else {
            llSelectBoard.setVisibility(View.GONE);
        }

        // Quantity: a positive value is formatted, an explicit zero string becomes "0", and an
        // empty value leaves the field empty.
        if (NumberUtils.toDouble(entity.getPackageValue()) > 0) {
            etNumber.setText(NumberUtils.toString(entity.getPackageValue()));
        } else if (!TextUtils.isEmpty(entity.getPackageValue()) && NumberUtils.toDouble(entity.getPackageValue()) == 0) {
            etNumber.setText("0");
        }
        if (NumberUtils.toDouble(entity.getCommissionWithUnit()) > 0) {
            etCommission.setText(NumberUtils.toStringDecimal(entity.getCommissionWithUnit()));
        }
        // Setting the price fires the watcher and count, which writes number × price into the
        // subtotal. The stored amount set next then overwrites it when non-zero. The subtotal
        // watcher ignores this write because touch has not yet set the tag.
        if (NumberUtils.toDouble(entity.getPrice()) > 0) {
            etPrice.setText(NumberUtils.toStringDecimal(entity.getPrice()));
        }
        if (NumberUtils.toDouble(entity.getAmount()) != 0) {
            etTotal.setText(GoodUtil.getDiscountValue(precisionType, NumberUtils.toString(entity.getAmount())));
        }

        // Copied now so that onFinish sends the item's stored amounts even if no field change ever
        // runs countRebateTaxAmount.
        taxAmount = entity.getTax_amount();
        amountHaveTax = entity.getAmount_have_tax();
        rebateAmount = entity.getRebate_amount();
        if (isShowRebate) {
            tvUnitRebatePrice.setText(tvUnitPrice.getText());
            if (NumberUtils.toDouble(entity.getRebate_price()) != 0)
                etRebatePrice.setText(NumberUtils.toStringDecimal(entity.getRebate_price()));
        }
        if (isOpenTax && NumberUtils.toDouble(entity.getTax()) != 0) {
            etTax.setText(NumberUtils.toStringDecimal(entity.getTax()));
        }
    }

    /**
     * Level-1 quantities must be whole numbers; larger units allow two decimals, such as 1.5
     * boxes.
     */
    private void setNumberInputFilter() {
        InputFilter[] filters = "1".equals(unitLevel) ? new InputFilter[]{new IntegerValueFilter()} : new InputFilter[]{new FloorValueFilter().setDigits(2)};
        etNumber.setFilters(filters);
    }

    /**
     * Stock reads "0" when the max package value and both unit counts are zero; otherwise GoodUtil
     * formats it across the unit list. The last-sold price is converted by UnitUtils2 for fixed or
     * fixed-multi-unit items and suffixed with "元/" and the stock's unit name; "-" means no
     * history.
     */
    private void setStockData() {
        String stock = NumberUtils.toDouble(entity.getMaxPackageValue()) == 0 && NumberUtils.toDouble(entity.getFirst_number()) == 0 && NumberUtils.toDouble(entity.getSecond_number()) == 0 ? "0" : GoodUtil.getMultiUnitStockAttr2(entity.getMaxPackageValue() + "", entity.getFirst_number(), entity.getSecond_number(), entity.getUnit_list()).toString();
        tvStock.setText(stock);

        if (null != product_history_price && !product_history_price.isEmpty()) {
            tv_sell_history.setText(
                    String.format(
                            "%s%s",
                            NumberUtils.toStringDecimal(
                                    UnitUtils2.INSTANCE.getPriceWithUnit(
                                            TransformUtil.INSTANCE.isFixed(entity.getIfFixed()) ||
                                                    TransformUtil.INSTANCE.isFixedMultiUnit(entity.getIfFixed()),
                                            product_history_price
                                    )
                            ),
                            "元/" + entity.getMulti_unit_name()
                    )
            );
        } else {
            tv_sell_history.setText("-");
        }
    }

    /**
     * A commission unit goes with the request only when isOpenCommission; otherwise null is sent.
     */
    private void getStockAgentCommission() {
        presenter.getStockAgentCommission(
                entity.getOwner_id(),
                entity.getProduct_id(),
                warehouseId,
                isOpenCommission ? customCommissionUnit : null
        );
    }

    /**
     * Only the first stock row is used, and a null or empty list changes nothing. The suggested
     * price is applied only when isGetSuggestPrice, which setBoardId passes as true. The price
     * watcher is muted while the price is set, then count runs once.
     */
    public void returnStockResult(List<Stock> stocks, boolean isGetSuggestPrice) {
        if (stocks != null && stocks.size() > 0) {
            product_history_price = stocks.get(0).getProduct_history_price();
            entity.setMaxPackageValue(NumberUtils.toDouble(stocks.get(0).getPackageValue()));
            entity.setFirst_number(stocks.get(0).getFirst_number());
            entity.setSecond_number(stocks.get(0).getSecond_number());
            entity.setMaxWeight(NumberUtils.toDouble(stocks.get(0).getWeight()));
            entity.setMetarial_info(stocks.get(0).getMetarial_info());
            entity.setCost_price(stocks.get(0).getCost_price());
            entity.setMulti_unit_name(stocks.get(0).getMulti_unit_name());
            if (isGetSuggestPrice) {
                isPriceChangeListener = false;
                // Fixed multi-unit items with a positive big-unit suggested price use it as the
                // item price and divide it by the current level's relation_master for display.
                // Example: suggested 120 with relation_master 12 shows 10.00. If no level matches,
                // or unitLevel is null, the divisor stays "1".
                if (TransformUtil.INSTANCE.isFixedMultiUnit(entity.getIfFixed())) {//如果只需要取里订货单位(即大单位)的绑定价格
                    //大单位不为空或0,则用大单位的绑定价格
                    if (BigDecimalUtils.greaterOther(stocks.get(0).getSuggest_price(), 0)) {
                        entity.setSuggest_price(stocks.get(0).getSuggest_price());
                        entity.setPrice(stocks.get(0).getSuggest_price());
                        entity.setUseExternalSuggestPrice(true);

                        //需要根据单位数里计算当前单位的的价格
                        String suggestNum = "1";
                        for (int i = 0;i<entity.getUnit_list().size();i++){
                            if ( null != unitLevel && unitLevel.equals(entity.getUnit_list().get(i).getLevel())) {
                                suggestNum = entity.getUnit_list().get(i).getRelation_master();
                                break;
                            }
                        }
                        etPrice.setText(NumberUtils.toStringDecimal(
                                BigDecimalUtils.divRounding(entity.getSuggest_price(), suggestNum, 2).toString()
                        ));
                    } else {//大单位为空或0,则用里单位的绑定价格
                        // Otherwise the level-1 unit's suggested price becomes the item price, and
                        // the field shows the current level's own suggested price. The item is
                        // marked as not using the external price, so showMultiUnitDialog later
                        // reads per-unit prices instead of dividing.
                        String price = "0";
                        for (int i = 0;i<entity.getUnit_list().size();i++){
                            if ("1".equals(entity.getUnit_list().get(i).getLevel())) {
                                price = entity.getUnit_list().get(i).getSuggest_price();
                                break;
                            }
                        }
                        entity.setSuggest_price(price);
                        entity.setPrice(price);
                        entity.setUseExternalSuggestPrice(false);
                        for (int i = 0;i<entity.getUnit_list().size();i++){
                            if (null != unitLevel && unitLevel.equals(entity.getUnit_list().get(i).getLevel())) {
                                etPrice.setText(NumberUtils.toStringDecimal(entity.getUnit_list().get(i).getSuggest_price()));
                                break;
                            }
                        }
                    }
                } else {
                    // Items that are not fixed multi-unit show the suggested price converted by
                    // UnitUtils2 according to the fixed flags.
                    etPrice.setText(NumberUtils.toStringDecimal(
                            UnitUtils2.INSTANCE.getPriceWithUnit(
                                    TransformUtil.INSTANCE.isFixed(entity.getIfFixed()) ||
                                            TransformUtil.INSTANCE.isFixedMultiUnit(entity.getIfFixed()),
                                    stocks.get(0).getSuggest_price()
                            )
                    ));
                }
                count();
                isPriceChangeListener = true;
            }
            setStockData();
        }
    }

    /**
     * Batch-FIFO result: refreshes stock figures and the last-sold price but never touches price
     * or commission.
     */
    public void returnSelfFifoStockResult(GoodCommission goodCommission){
        product_history_price = goodCommission.getProduct_history_price();
        entity.setMaxPackageValue(NumberUtils.toDouble(goodCommission.getPackage_()));
        entity.setFirst_number(goodCommission.getFirst_number());
        entity.setSecond_number(goodCommission.getSecond_number());
        entity.setMaxWeight(NumberUtils.toDouble(goodCommission.getWeight()));
        entity.setMetarial_info(goodCommission.getMetarial_info());
        entity.setMulti_unit_name(goodCommission.getMulti_unit_name());
        setStockData();
    }

    /**
     * Agent-FIFO result. With commission on, the returned commission fills the field only while it
     * holds zero or less, so a value the user entered is kept. With commission off the field is
     * forced to "0". Either setText recounts the subtotal.
     */
    public void returnAgentFifoStockResult(GoodCommission goodCommission) {
        if (isOpenCommission) {
            if (NumberUtils.toDouble(etCommission) <= 0.0) {
                etCommission.setText(
                        NumberUtils.toStringDecimal(
                                goodCommission.getCustom_CommissionWithUnit()
                        )
                );
            }
        } else {
            etCommission.setText("0");
        }

        entity.setMaxPackageValue(
                NumberUtils.toDouble(
                        goodCommission.getPackage_()
                )
        );
        entity.setFirst_number(
                goodCommission.getFirst_number()
        );
        entity.setSecond_number(
                goodCommission.getSecond_number()
        );
        entity.setMaxWeight(
                NumberUtils.toDouble(
                        goodCommission.getWeight()
                )
        );
        entity.setMetarial_info(
                goodCommission.getMetarial_info()
        );
        entity.setMulti_unit_name(
                goodCommission.getMulti_unit_name()
        );
        product_history_price = goodCommission.getProduct_history_price();

        setStockData();
    }

    /**
     * Fills the account preloaded in initDialog for limitType 3; it stays the single-account
     * choice unless the user picks another.
     */
    public void returnDefaultAccountResult(Account account) {
        this.account = account;
        tvAccountName.setText(account.getName());
    }

    /**
     * Shows accounts in a two-column grid. An entry whose id is "more" opens the multi-account
     * editor. Any other entry becomes the single account and clears isMultipleAccount. When
     * multi-account is already active, the editor reopens straight away on top of the list.
     */
    public void showAccountList(ArrayList<Account> accounts) {
        dialog_account = BottomDialogUtils.INSTANCE.showDialog(mContext, R.layout.dialog_account_selelct);
        dialog_account.setCancelable(false);
        View view = dialog_account.findViewById(R.id.vg_root);
        ImageView ivClose = view.findViewById(R.id.iv_close);
        RecyclerView recyclerView = view.findViewById(com.dralelin.common.R.id.recycler_view);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        ivClose.setVisibility(View.VISIBLE);
        tvCancel.setVisibility(View.VISIBLE);
        AccountSelectDialogAdapter adapter = new AccountSelectDialogAdapter(accounts);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        recyclerView.setAdapter(adapter);
        ivClose.setOnClickListener(view1 -> dialog_account.dismiss());
        tvCancel.setOnClickListener(view1 -> dialog_account.dismiss());
        dialog_account.show();
        adapter.setOnItemClickListener((baseQuickAdapter, view12, position) -> {
            Account account = accounts.get(position);
            if ("more".equals(account.getAccount_id())) {
                showMultipleAccountList(accounts);
            } else {
                isMultipleAccount = false;
                dialog_account.dismiss();
                this.account = account;
                tvAccountName.setText(this.account.getName());
            }
        });
        if (isMultipleAccount) showMultipleAccountList(accounts);
    }

    private void showMultipleAccountList(ArrayList<Account> accounts) {
        // The editor receives the previous split, plus the order total rounded with the
        // system-wide rounding settings from the current subtotal.
        KeyboardHelper_MultipleAccount multipleAccount = new KeyboardHelper_MultipleAccount().createDialog(mContext, accounts, account_list, UnitUtils2.INSTANCE.getOrderTotalAmount(SystemSetting.getRoundingType(), SystemSetting.getRoundingMethod(), SystemSetting.getPrecision(), NumberUtils.toDouble(etTotal)));
        // On confirm the split replaces account_list, the label changes to the multi-account text,
        // and the underlying account list closes if still open.
        multipleAccount.setOnClickListener(account_list -> {
            this.account_list = account_list;
            isMultipleAccount = true;
            tvAccountName.setText("多账户");
            if (dialog_account != null && dialog_account.isShowing()) {
                dialog_account.dismiss();
            }
        });
        multipleAccount.show();
    }

    private void showGoodWarnDialog(boolean isCost, String name) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(mContext).title("提示");
        // isCost true gives an OK-only dialog, so the user must change the price. Otherwise the
        // dialog offers to continue, and continuing saves the order.
        if (isCost) {
            builder.content(String.format("%s的销售单价低于成本预警价，请修改销售单价", name)).positiveText("确定");
        } else {
            builder.content(String.format("%s的销售单价低于预警价，是否继续开单？", name)).positiveText("确定").negativeText("取消").onPositive((materialDialog, dialogAction) -> saveOrder());
        }
        builder.show();
    }

    private void saveOrder() {
        // The keyboard sheet closes before the request, so its dismiss listener fires even if
        // saving later fails.
        dialog.dismiss();
        presenter.saveOrder(GoodUtil.buildSalesOrder(Constant.ORDER_STATE_DEFAULT, entity, isMultipleAccount, account_list, account, customer));
    }

    /**
     * The success listener is notified first. A zero total, or a pay type other than "7" or "8",
     * opens the order detail screen and ends. Pay type "7" becomes pay_type "3" and "8" becomes
     * "10" in the payment request.
     */
    public void showSaleOrderDialog(String sale_id, String paytype, String mTotalAmount) {
        if (onSalesOrderSuccessListener != null) {
            onSalesOrderSuccessListener.onSuccess();
        }
        if (NumberUtils.toDouble(mTotalAmount) == 0 || (!"7".equals(paytype) && !"8".equals(paytype))) {
            SalesDetailActivity.startActionForSuccess(mContext, TextUtils.isEmpty(sale_id) ? "" : sale_id);
            return;
        }
        SellPayParams params = new SellPayParams();
        params.setSell_id(sale_id);
        params.setPay_type("7".equals(paytype) ? "3" : "10");
        presenter.sellPay(params, mTotalAmount, paytype);
    }

    public void returnSellPayResult(SellPayEntity sellPayEntity, String sale_id, String mTotalAmount, String paytype) {
        // The QR dialog opens only when the response carries a code URL; otherwise nothing further
        // is shown.
        if (sellPayEntity != null && sellPayEntity.getPay_data() != null && !TextUtils.isEmpty(sellPayEntity.getPay_data().getCode_url())) {
            showPayDialog(sellPayEntity.getPay_data().getCode_url(), sellPayEntity.getPay_id(), sale_id, mTotalAmount, paytype);
        }
    }

    private void showPayDialog(String codeUrl, String pay_id, String sale_id, String mTotalAmount, String paytype) {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_pay_wx_dialog, null);
        TextView tvToStore = rootView.findViewById(R.id.tv_pay_company);
        TextView tvTotal = rootView.findViewById(R.id.tv_pay_amount);
        ImageView ivCode = rootView.findViewById(R.id.iv_code);
        TextView tvTips = rootView.findViewById(R.id.tv_pay_tips);
        SpanUtil.setOneTextColorAndSize(mContext, tvToStore, String.format("向商家%s支付", UserInfoCRUD.getmCompanyName()), "家", "支", R.style.tvStyleFive, R.style.tvStyleSix);
        SpanUtil.setTextSizeSpan(mContext, tvTotal, String.format("¥%s", NumberUtils.toStringDecimal(mTotalAmount)), "¥", 20);
        // The QR code is drawn at 500×500 with the highest error-correction level; if the bitmap
        // is null the image view keeps its layout default.
        Bitmap bitmap = QRCodeUtil.createQRCodeBitmap(codeUrl, 500, 500, "UTF-8", ErrorCorrectionLevel.H, "1", Color.BLACK, Color.WHITE);
        if (bitmap != null) {
            ivCode.setImageBitmap(bitmap);
        }

        // The scanner app named in the tip is chosen by paytype, "7" or otherwise.
        tvTips.setText(String.format("请使用%s扫一扫支付", "7".equals(paytype) ? "微信" : "支付宝"));

        payDialog = DialogPlus.newDialog(mContext)
                .setContentHolder(new ViewHolder(rootView))
                .setGravity(Gravity.CENTER)
                .setBackgroundColorResId(mContext.getResources().getColor(R.color.color_transparent))
                .setCancelable(false)
                .setOnClickListener((dialogPlus, view1) -> {
                    switch (view1.getId()) {
                        case R.id.tv_cancel:
                            showCancelOrderDialog(sale_id);
                            break;
                    }
                })
                .setOnDismissListener(dialogPlus -> {
                    if (timer != null) {
                        timer.dispose();
                    }
                })
                .create();
        payDialog.show();

        // Built after the dialog is shown; sellPayQuery sends nothing while this is null.
        queryParams = new SellPayQueryParams();
        queryParams.setPay_id(pay_id);
        queryParams.setSell_id(sale_id);

        // Polls once immediately, then every second, for at most 200 ticks. The ticks are emitted
        // off the main thread but handled on it, so presenter calls and view updates run on the UI
        // thread.
        timer = Observable.interval(0, 1, TimeUnit.SECONDS).take(200).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> sellPayQuery());
    }

    private void sellPayQuery() {
        // Once a final result sets queryParams to null, ticks left on the timer send nothing.
        if (queryParams != null) {
            queryParams.setTimes(realTime);
            presenter.sellPayQuery(queryParams);
        }
    }

    /**
     * A reply is ignored once queryParams is cleared. pay_status "1" stops polling, closes the QR
     * dialog and opens the detail screen. Any other status counts one more poll. Since realTime
     * starts at 1, the 100th unpaid reply takes it to 101 and ends polling the same way as
     * success.
     */
    public void returnPayOrderResult(SellPayQueryEntity sellPayQueryEntity, String sale_id) {
        if (sellPayQueryEntity != null && queryParams != null) {
            if ("1".equals(sellPayQueryEntity.getPay_status())) {
                if (timer != null) {
                    timer.dispose();
                }
                queryParams = null;
                if (payDialog != null) {
                    payDialog.dismiss();
                }
                SalesDetailActivity.startActionForSuccess(mContext, TextUtils.isEmpty(sale_id) ? "" : sale_id);
            } else {
                realTime++;
                if (realTime > 100) {
                    if (timer != null) {
                        timer.dispose();
                    }
                    queryParams = null;
                    if (payDialog != null) {
                        payDialog.dismiss();
                    }
                    SalesDetailActivity.startActionForSuccess(mContext, TextUtils.isEmpty(sale_id) ? "" : sale_id);
                }
            }
        }
    }

    private void showCancelOrderDialog(String sale_id) {
        // Asks for confirmation before revoking; the pay dialog stays open until
        // returnRevokeOrderResult.
        new MaterialDialog.Builder(mContext)
                .title("温馨提示")
                .content("确定取消订单？")
                .positiveText("确定")
                .negativeText("取消")
                .onPositive((materialDialog, dialogAction) -> presenter.requestRevoke(sale_id)).show();
    }

    public void returnRevokeOrderResult(String sale_id) {
        // Dismissing the pay dialog also disposes the polling timer; the detail screen opens
        // through startActivity with false, not through the success path.
        if (payDialog != null) {
            payDialog.dismiss();
        }
        SalesDetailActivity.startActivity(mContext, TextUtils.isEmpty(sale_id) ? "" : sale_id, false);
    }

    /**
     * Receives the edited item when finish is pressed in any mode other than limitType 3.
     */
    public OnClickListener onClickListener;

    public interface OnClickListener {
        void onConfirm(GoodsItem item);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Called from the sheet's dismiss listener, so it runs after confirm, save or close alike.
     */
    public onDismissListener onDismissListener;

    public interface onDismissListener {
        void onDismiss();
    }

    public void setOnDismissListener(onDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    /**
     * Called at the start of showSaleOrderDialog, before any payment step.
     */
    public OnSalesOrderSuccessListener onSalesOrderSuccessListener;

    public interface OnSalesOrderSuccessListener {
        void onSuccess();
    }

    public void setOnSalesOrderSuccessListener(OnSalesOrderSuccessListener onSalesOrderSuccessListener) {
        this.onSalesOrderSuccessListener = onSalesOrderSuccessListener;
    }

    /**
     * Selects a field in three steps. First the quantity row and the unit pickers are styled as
     * enabled or disabled for the limit mode. Then every row is reset to its unselected look. Last
     * the chosen row gets the red border, the keyboard is attached to its field, and a change flag
     * is set on the item. The type code also becomes the keyboard tag read by the watchers and
     * onNext.
     */
    public void touch(String type) {
        //是否有权输入标识
        if (limitType == 1) {
            if (TextUtils.isEmpty(entity.getBatch_number()) && TextUtils.isEmpty(entity.getContainer_no())) {
                setEnableAttr(false);
            } else {
                setEnableAttr(true);
            }
            tvUnitNumber.setEnabled(false);
            tvUnitNumber.setGravity(Gravity.END | Gravity.BOTTOM);
            tvUnitNumber.setPadding(0, 0, 0, 0);
            tvUnitNumber.setBackgroundResource(0);
            tvUnitNumber.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            tvUnitCommission.setEnabled(false);
            tvUnitCommission.setGravity(Gravity.END | Gravity.BOTTOM);
            tvUnitCommission.setPadding(0, 0, 0, 0);
            tvUnitCommission.setBackgroundResource(0);
            tvUnitCommission.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else if (limitType == 2 && TextUtils.isEmpty(entity.getBatch_number()) && TextUtils.isEmpty(entity.getContainer_no())) {
            setEnableAttr(false);
            tvUnitNumber.setEnabled(false);
            tvUnitNumber.setGravity(Gravity.END | Gravity.BOTTOM);
            tvUnitNumber.setBackgroundResource(0);
            tvUnitNumber.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            tvUnitCommission.setEnabled(
                    TransformUtil.INSTANCE.isAgentFifo(
                            entity.getAgent_sell_id(),
                            entity.getIfSell()
                    )
            );
            // A disabled commission unit is also stripped of padding, background and icons so it
            // reads as plain text.
            if(!tvUnitCommission.isEnabled()){
                tvUnitCommission.setEnabled(false);
                tvUnitCommission.setGravity(Gravity.END | Gravity.BOTTOM);
                tvUnitCommission.setPadding(0, 0, 0, 0);
                tvUnitCommission.setBackgroundResource(0);
                tvUnitCommission.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        } else {
            // Every other case styles quantity as editable; the commission unit picker is still
            // usable only for agent-FIFO items.
            setEnableAttr(true);
            tvUnitCommission.setEnabled(
                    TransformUtil.INSTANCE.isAgentFifo(
                            entity.getAgent_sell_id(),
                            entity.getIfSell()
                    )
            );
            if(!tvUnitCommission.isEnabled()){
                tvUnitCommission.setEnabled(false);
                tvUnitCommission.setGravity(Gravity.END | Gravity.BOTTOM);
                tvUnitCommission.setPadding(0, 0, 0, 0);
                tvUnitCommission.setBackgroundResource(0);
                tvUnitCommission.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }


        vgPrice.setBackgroundResource(R.drawable.shape_str_e5e7eb_r8);
        tvPrice.setTextColor(mContext.getResources().getColor(R.color.color_6b7280));
        tvUnitPrice.setTextColor(mContext.getResources().getColor(R.color.color_6b7280));

        vgCommission.setBackgroundResource(R.drawable.shape_str_e5e7eb_r8);
        tvCommission.setTextColor(mContext.getResources().getColor(R.color.color_6b7280));
        tvUnitCommission.setTextColor(mContext.getResources().getColor(R.color.color_6b7280));


        // Without subtotal editing the subtotal row always shows the grey read-only look, since
        // touch("4") is never reached for it.
        if (isSubTotalEnable) {
            vgTotal.setBackgroundResource(R.drawable.shape_str_e5e7eb_r8);
            tvTotal.setTextColor(mContext.getResources().getColor(R.color.color_6B7280));
            tvUnitTotal.setTextColor(mContext.getResources().getColor(R.color.color_6B7280));
        } else {
            vgTotal.setBackgroundResource(R.drawable.shape_str_e5e7eb_f3f4f6_r8);
            tvTotal.setTextColor(mContext.getResources().getColor(R.color.color_9CA3AF));
            tvUnitTotal.setTextColor(mContext.getResources().getColor(R.color.color_9CA3AF));
        }

        vgRebatePrice.setBackgroundResource(R.drawable.shape_str_e5e7eb_r8);
        vgTax.setBackgroundResource(R.drawable.shape_str_e5e7eb_r8);
        tvRebatePrice.setTextColor(mContext.getResources().getColor(R.color.color_6B7280));
        tvTax.setTextColor(mContext.getResources().getColor(R.color.color_6B7280));
        tvUnitRebatePrice.setTextColor(mContext.getResources().getColor(R.color.color_6B7280));

        // The switch runs after the resets above, so the chosen row's red border replaces the
        // background set earlier. For quantity this includes the one set by setEnableAttr.
        switch (type) {
            case "1":
                vgNumber.setBackgroundResource(R.drawable.shape_str_f40c0c_r8);
                keyboardHelperBase.attachTo(etNumber);
                // The change flags are only ever set to "1" here and never cleared, so the item
                // records every field that was focused. Focusing price marks the amount as changed
                // when subtotal editing is on, and the price otherwise.
                entity.setPackageChange("1");
                break;
            case "2":
                vgPrice.setBackgroundResource(R.drawable.shape_str_f40c0c_r8);
                keyboardHelperBase.attachTo(etPrice);
                if (isSubTotalEnable) {
                    entity.setAmountChange("1");
                } else {
                    entity.setPriceChange("1");
                }
                break;
            case "3":
                vgCommission.setBackgroundResource(R.drawable.shape_str_f40c0c_r8);
                keyboardHelperBase.attachTo(etCommission);
                entity.setCommissionChange("1");
                break;
            case "4":
                vgTotal.setBackgroundResource(R.drawable.shape_str_f40c0c_r8);
                keyboardHelperBase.attachTo(etTotal);
                entity.setAmountChange("1");
                break;
            case "5":
                vgRebatePrice.setBackgroundResource(R.drawable.shape_str_f40c0c_r8);
                keyboardHelperBase.attachTo(etRebatePrice);
                break;
            case "6":
                vgTax.setBackgroundResource(R.drawable.shape_str_f40c0c_r8);
                keyboardHelperBase.attachTo(etTax);
                break;
        }
    }

    /**
     * Only changes how the quantity row looks; whether it can be focused is decided by the row's
     * touch listener in initView.
     */
    private void setEnableAttr(boolean isEnable) {
        if (isEnable) {
            vgNumber.setBackgroundResource(R.drawable.shape_str_e5e7eb_r8);
            tvNumber.setTextColor(mContext.getResources().getColor(R.color.color_6b7280));
            tvUnitNumber.setTextColor(mContext.getResources().getColor(R.color.color_6b7280));
        } else {
            vgNumber.setBackgroundResource(R.drawable.shape_str_e5e7eb_f3f4f6_r8);
            tvNumber.setTextColor(mContext.getResources().getColor(R.color.color_9CA3AF));
            tvUnitNumber.setTextColor(mContext.getResources().getColor(R.color.color_9CA3AF));
        }
    }

    /**
     * Lists the item's units with their level as id, suggested price as value and relation_master
     * carried in the phone field. The current level is preselected.
     */
    private void showMultiUnitDialog() {
        CommonFilterSelectPop pop = new CommonFilterSelectPop(mContext);
        pop.setTitle("单位");
        List<CommonFilterSelectEntity> list = new ArrayList<>();
        for (ProductMultiUnitItemEntity tem : entity.getUnit_list()) {
            CommonFilterSelectEntity entity = new CommonFilterSelectEntity();
            entity.setId(tem.getLevel());
            entity.setName(tem.getName());
            entity.setValue(tem.getSuggest_price());
            entity.setPhone(tem.getRelation_master());//relation_master 代表当前单位是大单位的几倍
            list.add(entity);
        }
        CommonFilterSelectAdapter adapter = new CommonFilterSelectAdapter(list);
        adapter.setSelectId(unitLevel);
        pop.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view1, position) -> {
            CommonFilterSelectEntity commonFilterSelectEntity = (CommonFilterSelectEntity) adapter1.getItem(position);
            // A new unit clears the quantity, which also recounts the subtotal, and swaps in the
            // integer or two-decimal filter. The commission row follows the level-1 rule, and
            // focus leaves commission if that row is hidden.
            unitLevel = commonFilterSelectEntity.getId();
            etNumber.setText(null);
            setNumberInputFilter();
            if ("1".equals(unitLevel)) {
                if (isCommissionEnable) {
                    vgCommission.setVisibility(View.VISIBLE);
                }
            } else {
                if (vgCommission.getVisibility() == View.VISIBLE) {
                    vgCommission.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(keyboardHelperBase.getTag()) && "3".equals(keyboardHelperBase.getTag())) {
                        touch("1");
                    }
                }
            }

            // For batch items, batch-sell items and agent items using the external suggested
            // price, the price is that price divided by the unit's relation_master, rounded to two
            // decimals. Example: 120 with relation_master 12 gives 10.00. In every other case the
            // unit's own suggested price is shown.
            if (!TextUtils.isEmpty(entity.getBatch_number()) || "1".equals(entity.is_batch_sell()) || TransformUtil.INSTANCE.isAgent(
                    entity.getAgent_sell_id(),
                    entity.getIfSell()
            )) {          //有批号 或 箱里求和 或 代卖模式  从商品那边过来的变化单价要除以单位倍数
                if (entity.getUseExternalSuggestPrice()) {
                    etPrice.setText(
                            NumberUtils.toStringDecimal(
                                    BigDecimalUtils.divRounding(
                                            entity.getSuggest_price(),
                                            commonFilterSelectEntity.getPhone(),
                                            2
                                    ).toString()
                            )
                    );
                } else {
                    etPrice.setText(NumberUtils.toStringDecimal(commonFilterSelectEntity.getValue()));
                }
            } else {
                etPrice.setText(NumberUtils.toStringDecimal(commonFilterSelectEntity.getValue()));
            }
            tvUnitNumber.setText(commonFilterSelectEntity.getName());
            tvUnitPrice.setText(String.format("元/%s", commonFilterSelectEntity.getName()));
            tvUnitRebatePrice.setText(tvUnitPrice.getText());
            pop.dismiss();
            // Recount after the labels change, since setText on price ran while unitLevel was
            // already the new level.
            count();
        });
        pop.show(tvUnitNumber);
    }

    /**
     * Offers per package unit (id "2") unless the product is bulk, per weight unit (id "1") unless
     * it is fixed multi-unit, and percent (id "3") always. Choosing a different unit relabels the
     * field, recounts and asks the server again for that unit's agent commission.
     */
    private void showCommissionUnitDialog() {
        CommonFilterSelectPop pop = new CommonFilterSelectPop(mContext);
        pop.setTitle("佣金单位");
        List<CommonFilterSelectEntity> list = new ArrayList<>();
        if (!TransformUtil.INSTANCE.isBulk(entity.getIfFixed())) {
            CommonFilterSelectEntity item = new CommonFilterSelectEntity();
            item.setId("2");
            item.setName(UnitUtils2.INSTANCE.getFixedUnitSting(entity.getIfFixed(), entity.getPackage_unit_name()));
            list.add(item);
        }
        if(!TransformUtil.INSTANCE.isFixedMultiUnit(entity.getIfFixed())){
            CommonFilterSelectEntity item = new CommonFilterSelectEntity();
            item.setId("1");
            item.setName(String.format("/%s", SystemSetting.getWeightUnit()));
            list.add(item);
        }
        CommonFilterSelectEntity item = new CommonFilterSelectEntity();
        item.setId("3");
        item.setName("%");
        list.add(item);
        CommonFilterSelectAdapter adapter = new CommonFilterSelectAdapter(list);
        adapter.setSelectId(customCommissionUnit);
        pop.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view1, position) -> {
            CommonFilterSelectEntity item2 = (CommonFilterSelectEntity) adapter1.getItem(position);
            if (TextUtils.isEmpty(customCommissionUnit) || !customCommissionUnit.equals(item2.getId())) {
                customCommissionUnit = item2.getId();
                String unit = "";
                switch (customCommissionUnit) {
                    case "2":
                        unit = "/件";
                        break;
                    case "3":
                        unit = "%";
                        break;
                }
                // Only "2" and "3" have a label here; id "1" leaves the label empty.
                tvUnitCommission.setText(unit);
                count();
                getStockAgentCommission();
            }
            pop.dismiss();
        });
        pop.show(tvUnitCommission);
    }

    /**
     * The subtotal may only drive the price when quantity is above zero; otherwise a red toast
     * appears and false is returned.
     */
    private boolean checkTotalEnable() {
        if (NumberUtils.toDouble(etNumber.getText().toString()) > 0) {
            return true;
        }
        showToast("使用小计功能时候，商品数量不能为0！");
        return false;
    }

    /**
     * Inverse of count: removes the commission from a typed subtotal and divides by quantity,
     * rounding the price to two decimals. Units other than level 1 ignore commission. Agent
     * per-unit or non-agent: total 110, quantity 10, commission 1 gives (110 − 10) / 10 = 10.00.
     * Agent percent: 110 at 10% gives 110 / 1.1 = 100.00, then /10 = 10.00. An agent item with any
     * other unit gets 0.
     */
    private void countPrice(Double toDouble) {
        double number = NumberUtils.toDouble(etNumber);
        double commission = NumberUtils.toDouble(etCommission);
        if (!TextUtils.isEmpty(unitLevel) && !"1".equals(unitLevel)) {
            commission = 0;
        }
        double unitPrice = 0;
        if (TransformUtil.INSTANCE.isAgent(
                entity.getAgent_sell_id(),
                entity.getIfSell()
        )) {
            if ("2".equals(customCommissionUnit)) {
                unitPrice = (toDouble - commission * number) / number;
            } else if ("3".equals(customCommissionUnit)) {
                unitPrice = NumberUtils.toDouble(toDouble / (1 + commission * 0.01), 2) / number;
            } else {
                unitPrice = 0;
            }
        } else {
            unitPrice = (toDouble - commission * number) / number;
        }
        unitPrice = NumberUtils.toDouble(unitPrice, 2);
        etPrice.setText(NumberUtils.toStringDecimal(unitPrice));
    }

    /**
     * Agent items: unit "2" gives quantity × commission, unit "3" gives quantity × price ×
     * commission × 0.01, and any other unit gives 0. Non-agent items always use quantity ×
     * commission. Example: 10 × 10 × 5% = 5.
     */
    private Double getTotalCommission() {
        String number = NumberUtils.toString(etNumber);
        String price = NumberUtils.toString(etPrice);
        String commission = NumberUtils.toString(etCommission);
        if (TransformUtil.INSTANCE.isAgent(
                entity.getAgent_sell_id(),
                entity.getIfSell()
        )) {
            if ("2".equals(customCommissionUnit)) {
                return NumberUtils.mul(number, commission);
            } else if ("3".equals(customCommissionUnit)) {
                return NumberUtils.mul(number, price, commission, "0.01");
            } else {
                return 0d;
            }
        } else {
            return NumberUtils.mul(number, commission);
        }
    }

    /**
     * Subtotal = quantity × price + commission total, with commission counted only for level "1".
     * The sum is rounded by the sale's rounding settings and formatted for precisionType. Example:
     * 3 × 12.5 + 3 × 1 = 40.5 before rounding. Writing the subtotal fires its watcher, which only
     * reacts while the subtotal field is active.
     */
    private void count() {
        String number = NumberUtils.toString(etNumber);
        String price = NumberUtils.toString(etPrice);
        String commission = TextUtils.isEmpty(unitLevel) || !"1".equals(unitLevel) ? "0" : NumberUtils.toString(getTotalCommission());
        double amount = NumberUtils.add(NumberUtils.mul(number, price), commission);
        amount = UnitUtils2.INSTANCE.getSubTotalAmount(roundingType, roundingMethod, precision, amount);
        etTotal.setText(GoodUtil.getDiscountValue(precisionType, NumberUtils.toString(amount)));
        countRebateTaxAmount();
    }

    /**
     * Rebate amount = quantity × rebate price. The tax per unit is price × rate / 100 passed
     * through getTaxAmount, then multiplied by quantity and floored at 0. Amount with tax = tax +
     * current subtotal. Example: 10 units at 20 with 13% gives 2.6 per unit before getTaxAmount.
     * The results are kept in the string fields that onFinish sends.
     */
    private void countRebateTaxAmount() {
        String number = NumberUtils.toString(etNumber);
        String price = NumberUtils.toString(etPrice);
        if (isShowRebate) {
            rebateAmount = NumberUtils.toStringDecimal(NumberUtils.mul(number, NumberUtils.toString(etRebatePrice)));
            tvRebateAmount.setText(String.format("返佣金额：%s", rebateAmount));
        }
        if (isOpenTax) {
            String amount = NumberUtils.toString(etTotal);
            String tax = NumberUtils.toString(etTax);
            double taxAmount1 = NumberUtils.mul(number, UnitUtils2.INSTANCE.getTaxAmount(NumberUtils.mul(price, tax) / 100));
            if (taxAmount1 < 0) {
                taxAmount1 = 0;
            }
            taxAmount = NumberUtils.toStringDecimal(taxAmount1);
            tvTaxAmount.setText(String.format("税额：%s", taxAmount));
            amountHaveTax = NumberUtils.toStringDecimal(NumberUtils.add(taxAmount, amount));
            tvTaxTotalAmount.setText(String.format("含税金额：%s", amountHaveTax));
            SpanUtil.setTextColorSpanAfter(tvTaxTotalAmount, ContextCompat.getColor(mContext, R.color.color_ed), "含税金额：");
        }
    }


    private void getBoardListData(boolean isGetData, String boardName) {
        // The agent filter is "1" when the shop's no-batch-cancel-stock setting is "1", else null.
        // Agent items search by container number and others by batch number. The request is bound
        // to the activity's lifetime, and a null list shows nothing.
        String agent_filter = "1".equals(SpUtils.get("sp_shop_settings", ShopSetEntity.class).getNo_batch_cancel_stock()) ? "1" : null;
        StockService.INSTANCE.getProductBoardList(entity.getAgent_sell_id(), TransformUtil.INSTANCE.isAgent(
                entity.getAgent_sell_id(),
                entity.getIfSell()
        ) ? entity.getContainer_no() : entity.getBatch_number(), warehouseId, entity.getProduct_id(), boardName, 1, agent_filter, null)
                .compose(ResponseTransformer.transform()).compose(mContext.bindUntilDestroy())
                .subscribe(new HttpObserver<List<ProductBoardEntity>>() {
                    @Override
                    protected void onSucceed(List<ProductBoardEntity> data) throws Exception {
                        if (data != null) {
                            showBoardSelectPop(isGetData, data);
                        }
                    }
                });
    }

    /**
     * For a keyword search (isGetData true) the open picker's adapter is refilled, and nothing
     * happens if no picker was opened before. Otherwise a new searchable picker opens with the
     * current board preselected. Picking a board calls setBoardId, which reloads stock and the
     * suggested price.
     */
    private void showBoardSelectPop(boolean isGetData, List<ProductBoardEntity> list) {
        List<CommonFilterSelectEntity> filterEntities = new ArrayList<>();
        for (ProductBoardEntity item : list) {
            CommonFilterSelectEntity entity = new CommonFilterSelectEntity();
            entity.setId(item.getId());
            entity.setName(item.getBoard_number());
            filterEntities.add(entity);
        }
        if (isGetData) {
            if (boardFilterSelectAdapter != null) {
                boardFilterSelectAdapter.getData().clear();
                boardFilterSelectAdapter.setNewData(filterEntities);
            }
        } else {
            SalesBoardListSelectPop pop = new SalesBoardListSelectPop(mContext, true);
            pop.setTitle("选择板号", "搜索板号");
            boardFilterSelectAdapter = new CommonFilterSelectAdapter(filterEntities);
            boardFilterSelectAdapter.setSelectId(boardId);
            pop.setAdapter(boardFilterSelectAdapter);
            boardFilterSelectAdapter.setOnItemClickListener((adapter, view, position) -> {
                CommonFilterSelectEntity filterEntity = (CommonFilterSelectEntity) adapter.getItem(position);
                setBoardId(filterEntity.getId(), filterEntity.getName());
                pop.dismiss();
            });
            pop.setOnEditorActionListener(keyword -> getBoardListData(true, keyword));
            pop.show(llSelectBoard);
        }
    }

    public void show() {
        // The system soft keyboard is hidden first so only the custom keyboard is on screen.
        KeyboardHelper_Base.hideSoftKeyboard(mContext);
        dialog.show();
    }

    /**
     * Red, large, top-of-screen toast, used here for the subtotal-without-quantity warning.
     */
    private void showToast(String message) {
        com.blankj.utilcode.util.ToastUtils.make()
                .setBgColor(ContextCompat.getColor(mContext, R.color.color_ff0000))
                .setGravity(Gravity.TOP, 0, 100)
                .setTextSize(20)
                .show(message);
    }

    /**
     * Returns a list with the current item when GoodUtil says its cost price needs adjusting,
     * otherwise an empty list.
     */
    private ArrayList<GoodsItem> checkProductCostPrice() {

        ArrayList<GoodsItem> data = new ArrayList<>();
        if (GoodUtil.isAdjustCostPrice(entity.getCost_price())) {
            data.add(entity);
        }

        return data;
    }

    private void showCostPriceAdjustDialog(ArrayList<GoodsItem> list) {
        CostPriceAdjustDialog costPriceAdjustDialog = CostPriceAdjustDialog.Companion.newInstance(list);
        // Confirming the adjustment posts a stock change dated today, with state "0" and quantity
        // "0" for each item. Each item carries its adjusted cost price, converted back by
        // UnitUtils for fixed or fixed-multi-unit items.
        costPriceAdjustDialog.setRightListener(data -> {
            StockChangeSaveParams saveParams = new StockChangeSaveParams();
            List<StockChangeProductParams> list1 = new ArrayList<>();
            for (GoodsItem item : data) {
                StockChangeProductParams changeProductParams = new StockChangeProductParams();
                changeProductParams.setProduct_id(item.getProduct_id());
                changeProductParams.setWarehouse_id(warehouseId);
                changeProductParams.setQuantity("0");
                changeProductParams.setCost_price(NumberUtils.toStringDecimal(UnitUtils.getPriceWithUnitInverse(TransformUtil.INSTANCE.isFixedMultiUnit(item.getIfFixed()) || TransformUtil.INSTANCE.isFixed(item.getIfFixed()), item.getCost_price_adjust())));
                list1.add(changeProductParams);
            }
            saveParams.setTdate(TimeUtil.getDate());
            saveParams.setState("0");
            saveParams.setProducts(list1);

            presenter.saveStockChange(saveParams);
        });
        costPriceAdjustDialog.show(mContext.getSupportFragmentManager(), "dialog");
    }

    /**
     * Copies the saved cost price onto the item when the product id matches, so the next finish
     * re-runs the cost check with the adjusted value.
     */
    public void returnStockChangeResult(List<StockChangeProductParams> entities) {
        for (StockChangeProductParams productParams : entities) {
            if (Objects.equals(entity.getProduct_id(), productParams.getProduct_id())) {
                entity.setCost_price(productParams.getCost_price());
            }
        }
    }
}
