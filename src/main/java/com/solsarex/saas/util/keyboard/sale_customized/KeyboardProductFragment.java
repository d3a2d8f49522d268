/*
 * Drives an on-screen numeric keyboard form for editing one sale line: pieces, gross weight, tare,
 * sales volume, pricing unit, unit price and subtotal, plus board, customer and payment account
 * when the form is the whole order. Text watchers chain the fields. Pieces can drive weight or
 * tare, weight minus tare gives volume, and volume times price gives a rounded subtotal, while a
 * typed subtotal back-computes the price. A set of Boolean flags mutes a field's watcher whenever
 * code writes that field itself. touch() moves focus by position codes "1" to "7" and attaches the
 * shared keyboard helper, whose next key walks the same codes. On finish the edited clone is
 * checked and either handed back through OnClickListener.onConfirm or, in single mode, turned into
 * an order after account, cost-price and price-warning checks.
 */
package com.solsarex.saas.util.keyboard.sale_customized;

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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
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
import com.solsarex.saas.adapter.SalesValuationUnitSelectAdapter;
import com.solsarex.saas.constant.Constant;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.CommonFilterSelectEntity;
import com.solsarex.saas.entity.GoodWarnEntity;
import com.solsarex.saas.entity.GoodsItem;
import com.solsarex.saas.entity.ListData;
import com.solsarex.saas.entity.ProductBoardEntity;
import com.solsarex.saas.entity.SalesOrderParams;
import com.solsarex.saas.entity.SalesPriceUnitManagementEntity;
import com.solsarex.saas.entity.ShopSetEntity;
import com.solsarex.saas.entity.Stock;
import com.solsarex.saas.entity.StockChangeProductParams;
import com.solsarex.saas.entity.StockChangeSaveParams;
import com.solsarex.saas.event.account.Account;
import com.solsarex.saas.event.custom.Custom;
import com.solsarex.saas.module.basic.system.VideoPlayActivity;
import com.solsarex.saas.module.sell.CustomerListActivity;
import com.solsarex.saas.service.OrderNewService;
import com.solsarex.saas.service.StockService;
import com.solsarex.saas.service.SystemConfigService;
import com.solsarex.saas.util.BottomDialogUtils;
import com.solsarex.saas.util.ClickUtils;
import com.solsarex.saas.util.CloneObjectUtils;
import com.solsarex.saas.util.DensityUtil;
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
import com.solsarex.saas.view.pop.SpinnerPopValuationSelectUnit;
import com.solsarex.saas.view.roundview.RoundTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Keeps all edit state on the instance. The GoodsItem is a clone made in onCreateView, and network
 * callbacks write stock limits, pricing units and accounts back into these fields after the view
 * is shown.
 */
public class KeyboardProductFragment extends Fragment {

    /**
     * Working copy of the sale line. Every watcher and onFinish write into it, and onFinish hands
     * this same object to the listener or into the order.
     */
    private GoodsItem entity;
    /**
     * Board chosen for the line. It is seeded from the item in setGoodData and replaced by
     * setBoardId. onFinish rejects an empty boardNumber when boards are on and the item is
     * board-managed.
     */
    private String boardId;
    private String boardNumber;
    private String warehouseId;
    /**
     * True when this keyboard is the whole order. Then the customer/account row shows and finish
     * builds an order instead of returning the item.
     */
    private boolean isSingle;
    /**
     * Shared keyboard. It must be set through setKeyboardHelper before onViewCreated, or
     * initKeyboard wires no keys and touch changes nothing.
     */
    private KeyboardHelper_Base helper_base;
    /**
     * Each of these six flags gates one field's TextWatcher. Code sets a flag false around its own
     * setText so the write does not cascade into count or into other fields, then sets it back to
     * true.
     */
    private Boolean isNumberChangeListener =true;
    private Boolean isWeightChangeListener =true;
    private Boolean isTareChangeListener =true;
    private Boolean isSaleVolumeChangeListener =true;
    private Boolean isPriceChangeListener =true;
    private Boolean isTotalChangeListener =true;
    /**
     * Host callbacks. Every use except the cost-price save path checks for null first.
     */
    public OnClickListener onClickListener = null;
    /**
     * Lets onStart pick the initially focused row only once, so later restarts keep the user's
     * focus.
     */
    boolean isFirst = true;
    /**
     * The first weight edit that reaches the watcher keeps the multi-weigh tag as the item left
     * it. Any later edit hides the tag and marks the item's many-weigh data as changed. The tare
     * flag below works the same way.
     */
    boolean isFirstWeighEntry = true;
    boolean isFirstTareEntry = true;
    /**
     * Code of the focused row, "1" to "7". It is forwarded to toCounter so the host knows which
     * row had focus.
     */
    private String touchPosition;
    /**
     * 0 lets every row be edited. 1 and 2 grey out and lock number, weight, tare and volume unless
     * the item carries a batch or container number, and they also lock the pricing unit. 3
     * additionally loads the default account on start.
     */
    private int limitType;
    /**
     * Derived once in onCreateView. state_tare and the two *_more flags come from sales settings
     * and are never true for fixed items. state_total_amount comes from isSubTotalEnable and lets
     * the total row take focus and drive the price.
     */
    boolean state_tare = false;
    boolean state_weight_more = false;
    boolean state_tare_more = false;
    boolean state_total_amount = false;
    /**
     * Rounding settings passed to getSubTotalAmount in count. precisionType is derived from
     * roundingType and precision, and it sets both the digits the total field accepts and how
     * totals are formatted.
     */
    private String roundingType;
    private String roundingMethod;
    private String precision;
    private int precisionType;
    /**
     * Chosen pricing unit. onFinish refuses to continue while the id is empty, so a failed unit
     * request with no unit on the item blocks finishing.
     */
    private String computePriceUnitId;
    private String computePriceUnitName;
    /**
     * Read once when the instance is built. It is not refreshed if the setting changes while the
     * fragment lives.
     */
    private boolean isOpenBoard = SystemSetting.isOpenBoard();
    private boolean isBoardWhole = false;
    /**
     * Pricing units from the server. The list is replaced only by a non-empty response.
     */
    private List<SalesPriceUnitManagementEntity> computeList = new ArrayList<>();
    //账户选择
    private List<Account> account_list;
    /**
     * Used by saveOrder. It starts as an empty Custom, so an order can be built before a customer
     * is picked.
     */
    private Custom customer = new Custom();
    private Account account;
    private AlertDialog dialog_account;
    /**
     * Chooses which payment source the order uses: account_list when true, the single account when
     * false. Picking either kind resets this flag.
     */
    private Boolean isMultipleAccount = false;
    /**
     * Set on an account-row click and cleared once the account dialog opens.
     */
    private Boolean is_requesting = false;
    /**
     * Version type 5 hides the stock label and product image and shows the help-video icons.
     */
    private boolean isBasicVersion = SpUtils.getInt("sp_version_type", 1) == 5;
    private View mTopView;
    private NestedScrollView mScrollView;

    private ImageView img_product;
    /**
     * Kept so that board search results can refill the pop that is already open.
     */
    private CommonFilterSelectAdapter boardFilterSelectAdapter;

    private ViewGroup vg_number, vg_weight, vg_tare, vg_sales_volume, vg_valuation, vg_price, vg_total, vg_more, vg_weight_more, vg_tare_more;
    private TextView tv_name, tv_stock, tvAverageWeight, tvBoardLabel, tvBoardNumber, tvBatchInfo;
    private RoundTextView tvProductType;
    private TextView tv_number, tv_weight, tv_tare, tv_sales_volume_label, tv_price, tv_total, tv_unit_number, tv_unit_weight, tv_unit_tare, tv_unit_price, tv_unit_total, tv_unit_sales_volume, tv_valuation_label, tv_unit_valuation;
    private EditText et_number, et_weight, et_tare, et_sales_volume, et_price, et_total;
    private ImageView iv_select_valuation_unit, iv_weight_more_description, iv_tare_more_description;
    private LinearLayout ll_single, llSelectBoard;
    private TextView tv_customer_value, tv_account_value;
    private View iv_weight_more_tag, iv_tare_more_tag, view_one;
    /**
     * Set only by newInstance and not stored in the arguments Bundle.
     */
    private Base2Activity mContext;

    /**
     * Packs the options into arguments so onCreateView can read them. The item travels as a
     * Serializable and is cloned there. isBoardWhole locks the board row, and isSubTotalEnable
     * becomes state_total_amount.
     */
    public static KeyboardProductFragment newInstance(Base2Activity context, boolean isSingle, GoodsItem entity, boolean isSubTotalEnable, int limitType, String warehouseId, String rounding_type, String rounding_method, String precision, boolean isBoardWhole) {

        KeyboardProductFragment fragment = new KeyboardProductFragment();
        Bundle args = new Bundle();
        args.putInt("limitType", limitType);
        args.putBoolean("isSingle", isSingle);
        args.putString("warehouseId", warehouseId);
        args.putBoolean("isSubTotalEnable", isSubTotalEnable);
        args.putString("rounding_type", rounding_type);
        args.putString("rounding_method", rounding_method);
        args.putString("precision", precision);
        args.putSerializable("data", entity);
        args.putSerializable("isBoardWhole", isBoardWhole);
        fragment.mContext = context;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Public entry for a weight supplied by the host. It focuses row 2 first, then writes the
     * value with the watcher muted, so the multi-weigh tag and the change flag stay as they were.
     * A value that reads as zero clears the field instead of showing 0.
     */
    public void setWeight(String weight) {
        isWeightChangeListener=false;
        touch("2");
        if(NumberUtils.toDouble(weight)!=0){
            et_weight.setText(weight);
        }else {
            et_weight.setText(null);
        }
        isWeightChangeListener=true;
        entity.setWeight(weight);
        isSaleVolumeChangeListener=false;
        // Volume equals weight minus tare. For example, 12.5 and 0.5 give 12. It is written with
        // the volume watcher muted, so only the direct count call below refreshes the total.
        et_sales_volume.setText(NumberUtils.toStringDecimal(NumberUtils.sub(NumberUtils.toString(et_weight), NumberUtils.toString(et_tare))));
        isSaleVolumeChangeListener=true;
        count();
    }

    /**
     * Same flow as setWeight for tare: focus row 3, muted write, a zero value clears the field,
     * entity sync, then volume and total recomputed once.
     */
    public void setTare(String tare) {
        isTareChangeListener=false;
        touch("3");
        if(NumberUtils.toDouble(tare)!=0){
            et_tare.setText(tare);
        }else {
            et_tare.setText(null);
        }
        isTareChangeListener=true;
        entity.setTare(tare);
        isSaleVolumeChangeListener=false;
        et_sales_volume.setText(NumberUtils.toStringDecimal(NumberUtils.sub(NumberUtils.toString(et_weight), NumberUtils.toString(et_tare))));
        isSaleVolumeChangeListener=true;
        count();
    }

    /**
     * Stores the customer for saveOrder and shows its name. The argument is dereferenced at once,
     * so it must not be null.
     */
    public void setCustom(Custom customer) {
        this.customer = customer;
        tv_customer_value.setText(customer.getName());
    }

    /**
     * Applies a board picked in the board pop. It needs the view to exist, and it re-queries stock
     * for the new board so the maximum values and cost price follow that board.
     */
    public void setBoardId(String boardId, String boardNumber) {
        this.boardId = boardId;
        this.boardNumber = boardNumber;
        this.tvBoardNumber.setText(this.boardNumber);
        updateStock(true);
    }

    public void setTagWeightVisible(boolean isVisible) {
        iv_weight_more_tag.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setTagTareVisible(boolean isVisible) {
        iv_tare_more_tag.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Public no-argument constructor that the fragment framework uses when it recreates the
     * fragment. newInstance is the normal way in.
     */
    public KeyboardProductFragment() {

    }

    /**
     * Must be called before the view is created, because initFragment and initKeyboard read
     * helper_base only once.
     */
    public void setKeyboardHelper(KeyboardHelper_Base helper_base) {
        this.helper_base = helper_base;
    }

    /**
     * Order matters here. initFragment and initKeyboard use views bound in onCreateView,
     * setGoodData fills the fields with watchers muted, and then the requests fill pricing units,
     * stock and, for limitType 3, the default account asynchronously.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initFragment();
        initKeyboard();

        setGoodData();
        getComputePriceUnitList();
        updateStock(false);
        if(limitType == 3){
            getDefaultAccount();
        }
    }

    /**
     * Reads the arguments, derives the option flags, binds the views and wires listeners and input
     * filters. entity is dereferenced right after the argument block, so arguments from
     * newInstance are a precondition.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // The item is worked on as a clone, so the caller's copy changes only through
            // onConfirm or a saved order. The arguments are kept, so they can be read again when the
            // fragment or its view is recreated.
            entity = CloneObjectUtils.cloneObject((GoodsItem) getArguments().getSerializable("data"));
            isSingle = getArguments().getBoolean("isSingle");
            warehouseId = getArguments().getString("warehouseId");
            roundingType = getArguments().getString("rounding_type");
            roundingMethod = getArguments().getString("rounding_method");
            precision = getArguments().getString("precision");
            limitType = getArguments().getInt("limitType", 0);
            isBoardWhole = getArguments().getBoolean("isBoardWhole");
            state_total_amount = getArguments().getBoolean("isSubTotalEnable", false);
        }
        // Tare needs the tare setting. Tare-more needs both the tare and the tare-more settings. A
        // fixed item gets none of the three.
        state_tare = SalesSettingsUtils.Companion.isOpenTare() && !entity.isFixed();
        state_tare_more = SalesSettingsUtils.Companion.isOpenTare() && SalesSettingsUtils.Companion.isOpenTareMore() && !entity.isFixed();
        state_weight_more = SalesSettingsUtils.Companion.isOpenWeightMore() && !entity.isFixed();
        View view = inflater.inflate(R.layout.view_keyboard_sale_customized, null);
        mTopView = view.findViewById(R.id.view_title);
        mScrollView = view.findViewById(R.id.sv_bottom);

        img_product = view.findViewById(R.id.img_product);
        tv_name = view.findViewById(R.id.tv_name);
        tvAverageWeight = view.findViewById(R.id.tv_average_weight);
        tvProductType = view.findViewById(R.id.tv_product_type);
        tvBatchInfo = view.findViewById(R.id.tv_batch_info);
        tv_stock = view.findViewById(R.id.tv_stock);
        ll_single = view.findViewById(R.id.ll_single);
        tv_customer_value = view.findViewById(R.id.tv_customer_value);
        tv_account_value = view.findViewById(R.id.tv_account_value);
        view_one = view.findViewById(R.id.view_one);

        llSelectBoard = view.findViewById(R.id.ll_select_board);
        tvBoardLabel = view.findViewById(R.id.tv_board_label);
        tvBoardNumber = view.findViewById(R.id.tv_board_number);
        vg_number = view.findViewById(R.id.vg_number);
        vg_weight = view.findViewById(R.id.vg_weight);
        vg_tare = view.findViewById(R.id.vg_tare);
        vg_valuation = view.findViewById(R.id.vg_valuation);
        vg_sales_volume = view.findViewById(R.id.vg_sales_volume);
        vg_price = view.findViewById(R.id.vg_price);
        vg_total = view.findViewById(R.id.vg_total);
        tv_number = view.findViewById(R.id.tv_number);
        tv_weight = view.findViewById(R.id.tv_weight);
        tv_tare = view.findViewById(R.id.tv_tare);
        tv_price = view.findViewById(R.id.tv_price);
        tv_valuation_label = view.findViewById(R.id.tv_valuation_label);
        tv_sales_volume_label = view.findViewById(R.id.tv_sales_volume_label);
        tv_total = view.findViewById(R.id.tv_total);
        et_number = view.findViewById(R.id.et_number);
        et_weight = view.findViewById(R.id.et_weight);
        et_tare = view.findViewById(R.id.et_tare);
        tv_unit_valuation = view.findViewById(R.id.tv_unit_valuation);
        et_sales_volume = view.findViewById(R.id.et_sales_volume);
        et_price = view.findViewById(R.id.et_price);
        et_total = view.findViewById(R.id.et_total);
        tv_unit_number = view.findViewById(R.id.tv_unit_number);
        tv_unit_weight = view.findViewById(R.id.tv_unit_weight);
        tv_unit_tare = view.findViewById(R.id.tv_unit_tare);
        iv_select_valuation_unit = view.findViewById(R.id.iv_select_valuation_unit);
        tv_unit_sales_volume = view.findViewById(R.id.tv_unit_sales_volume);
        tv_unit_price = view.findViewById(R.id.tv_unit_price);
        tv_unit_total = view.findViewById(R.id.tv_unit_total);
        vg_more = view.findViewById(R.id.vg_more);
        vg_weight_more = view.findViewById(R.id.vg_weight_more);
        vg_tare_more = view.findViewById(R.id.vg_tare_more);
        iv_weight_more_tag = view.findViewById(R.id.iv_weight_more_tag);
        iv_tare_more_tag = view.findViewById(R.id.iv_tare_more_tag);

        iv_weight_more_description = view.findViewById(R.id.iv_weight_more_description);
        iv_tare_more_description = view.findViewById(R.id.iv_tare_more_description);
        // Basic version: no stock label, and the help icons that open the videos below are shown.
        if (isBasicVersion) {
            tv_stock.setVisibility(View.GONE);
            iv_weight_more_description.setVisibility(View.VISIBLE);
            iv_tare_more_description.setVisibility(View.VISIBLE);
        }

        // Bulk items have no piece count, so the number row is hidden and onNext's step to "1" has
        // no visible row.
        if (TransformUtil.INSTANCE.isBulk(entity.getIfFixed())) {
            vg_number.setVisibility(View.GONE);
        } else {
            vg_number.setVisibility(View.VISIBLE);
        }

        // 多次称重
        iv_weight_more_tag.setVisibility(!TextUtils.isEmpty(entity.getManyWeighCounter()) ? View.VISIBLE : View.GONE);
        iv_tare_more_tag.setVisibility(!TextUtils.isEmpty(entity.getManyTareCounter()) ? View.VISIBLE : View.GONE);
        // The average-weight label shows only when its setting is on and the item is of
        // calibration type. countAverageWeight fills it.
        tvAverageWeight.setVisibility(SalesSettingsUtils.Companion.isAverageWeight() && TransformUtil.INSTANCE.isCalibration(entity.getIfFixed()) ? View.VISIBLE : View.GONE);
        ll_single.setVisibility(isSingle ? View.VISIBLE : View.GONE);

        // Opens the customer list. The chosen customer comes back through setCustom.
        tv_customer_value.setOnClickListener(v -> {
            CustomerListActivity.Companion.start(mContext);
        });

        tv_account_value.setOnClickListener(v -> {
            // The fast-double-click guard, keyed by view id, keeps repeated taps from firing
            // several account requests.
            if (!ClickUtils.isFastDoubleClick(v.getId())) {
                is_requesting = true;
                getAccountList();
            }
        });

        // Opens the board list with no keyword. A search typed in the pop calls back with isSearch
        // true.
        llSelectBoard.setOnClickListener(v -> getBoardListData(false, null));

        vg_number.setOnTouchListener((v, event) -> {
            // Number, weight, tare and sales volume take focus only for limitType 0 or items with
            // a batch or container number. The rows (TouchLinearLayout) take every touch, the EditText's too.
            if (limitType == 0 || !TextUtils.isEmpty(entity.getBatch_number()) || !TextUtils.isEmpty(entity.getContainer_no())) {
                touch("1");
            }
            // Returning false lets the touch go on to the EditText, so it still gets its normal
            // handling after focus moves.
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

        // Uses a click, not a touch, because this row has no text field. It is locked for
        // limitType 1 and 2. An empty unit list shows the red top toast; otherwise the row is
        // highlighted and the picker opens.
        vg_valuation.setOnClickListener(v -> {
            if (limitType == 1 || limitType == 2) {
                return;
            }
            if (computeList.isEmpty()) {
                show("请添加计价单位");
                return;
            }
            touch("4");
            showValuationUnitDialog(computeList);
        });

        vg_sales_volume.setOnTouchListener((v, event) -> {
            if (limitType == 0 || !TextUtils.isEmpty(entity.getBatch_number()) || !TextUtils.isEmpty(entity.getContainer_no())) {
                touch("5");
            }
            return false;
        });

        // Price is the one row that can take focus under every limitType.
        vg_price.setOnTouchListener((v, event) -> {
            touch("6");
            return false;
        });

        // Total takes focus only when subtotal editing is on. Otherwise it only displays what
        // count writes.
        vg_total.setOnTouchListener((v, event) -> {
            if (state_total_amount) {
                touch("7");
            }
            return false;
        });

        et_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Muted while setGoodData restores the saved piece count, so loading an item does
                // not rewrite its weight or tare.
                if(!isNumberChangeListener){
                    return;
                }
                // For fixed items, weight is pieces times fixed weight per piece. For example, 4 ×
                // 2.5 gives 10. The weight watcher is muted, so the entity and total are updated
                // here directly and the multi-weigh tag is not touched.
                if (entity.isFixed()) {
                    isWeightChangeListener=false;
                    String weight = NumberUtils.toStringDecimal(NumberUtils.mul(NumberUtils.toString(et_number), NumberUtils.toString(entity.getFixedWeightWithUnit())));
                    et_weight.setText(weight);
                    isWeightChangeListener=true;
                    entity.setWeight(weight);
                    count();
                }else if (TransformUtil.INSTANCE.isCalibration(entity.getIfFixed()) && SalesSettingsUtils.Companion.isOpenTare() && entity.getMetarial_info() != null && NumberUtils.toDouble(entity.getMetarial_info().getWeight()) != 0) {// 皮重 = 件数 × 包材重量
                    // Writing tare here leaves the tare watcher on, so that watcher then
                    // recomputes volume and total. For example, 3 pieces at 0.4 packaging weight
                    // give a tare of 1.2.
                    et_tare.setText(NumberUtils.toStringDecimal(NumberUtils.mul(NumberUtils.toInt(et_number), NumberUtils.toDouble(UnitUtils2.INSTANCE.getWeightWithUnit(entity.getMetarial_info().getWeight())))));
                }
            }
        });

        et_weight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(!isWeightChangeListener){
                    return;
                }
                // The first user edit only refreshes the tag from the item's counter. Every later
                // edit hides it and sets setManyWeighChange(true).
                if (isFirstWeighEntry) {
                    iv_weight_more_tag.setVisibility(!TextUtils.isEmpty(entity.getManyWeighCounter()) ? View.VISIBLE : View.GONE);
                } else {
                    iv_weight_more_tag.setVisibility(View.GONE);
                    entity.setManyWeighChange(true);
                }
                isFirstWeighEntry = false;
                entity.setWeight(s.toString());
                isSaleVolumeChangeListener=false;
                // Volume is the typed weight minus the current tare. For example, 20 and 1.5 give
                // 18.5. The volume watcher is muted so that count runs once, below.
                et_sales_volume.setText(NumberUtils.toStringDecimal(NumberUtils.sub(NumberUtils.toString(s), NumberUtils.toString(et_tare))));
                isSaleVolumeChangeListener=true;
                count();
            }
        });

        et_tare.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(!isTareChangeListener){
                    return;
                }
                // Same first-edit rule as weight, using the tare counter and setManyTareChange.
                if (isFirstTareEntry) {
                    iv_tare_more_tag.setVisibility(!TextUtils.isEmpty(entity.getManyTareCounter()) ? View.VISIBLE : View.GONE);
                } else {
                    iv_tare_more_tag.setVisibility(View.GONE);
                    entity.setManyTareChange(true);
                }
                isFirstTareEntry = false;
                entity.setTare(s.toString());
                // Unlike the weight path, the volume watcher stays on here, so this write also
                // runs count through that watcher.
                et_sales_volume.setText(NumberUtils.toStringDecimal(NumberUtils.sub(NumberUtils.toString(et_weight), NumberUtils.toString(s))));
                count();
            }
        });

        et_sales_volume.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A typed volume only refreshes the total. Weight and tare are left unchanged.
                if(!isSaleVolumeChangeListener){
                    return;
                }
                count();
            }
        });

        et_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Muted by the total watcher while it back-writes the price, so count does not
                // overwrite the total the user is typing.
                if(!isPriceChangeListener){
                    return;
                }
                count();
            }
        });

        et_total.addTextChangedListener(new TextWatcher() {
            String before = "";

            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
                before = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Muted by the code that clears this field below, so the clear does not trigger
                // another pass.
                if(!isTotalChangeListener){
                    return;
                }
                // Acts only while the keyboard tag is "7", meaning the user is typing in the
                // total. Totals written by count while another row has focus never back-compute
                // the price.
                if (helper_base != null && !TextUtils.isEmpty(helper_base.getTag()) && "7".equals(helper_base.getTag())) {
                    if (is_total_edit_enable()) {
                        // With volume above 0, price becomes total divided by volume. The price
                        // watcher is muted so count does not rewrite the total mid-edit.
                        isPriceChangeListener = false;
                        count_price(NumberUtils.toDouble(editable.toString()));
                        isPriceChangeListener = true;
                    } else {
                        // With no volume, the typed total is wiped with its own watcher muted and
                        // the cursor moved to the end. is_total_edit_enable has already shown the
                        // warning.
                        isTotalChangeListener = false;
                        et_total.setText("");

                        et_total.setSelection(et_total.length());
                        isTotalChangeListener = true;
                    }
                }
            }
        });

        vg_weight_more.setOnClickListener(v -> {
            if (onClickListener != null) {
                // Type 0 is weight and 1 is tare. null is passed while the tag is visible, meaning
                // a stored multi-weigh record exists. Otherwise the current field text is passed.
                onClickListener.toCounter(0, iv_weight_more_tag.getVisibility() == View.VISIBLE ? null : et_weight.getText().toString(), touchPosition);
            }
        });

        vg_tare_more.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.toCounter(1, iv_tare_more_tag.getVisibility() == View.VISIBLE ? null : et_tare.getText().toString(), touchPosition);
            }
        });

        iv_weight_more_description.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 is the weight help video and 1 the tare help video. Only the basic
                // version shows these icons.
                VideoPlayActivity.Companion.start(getActivity(), 0);
            }
        });

        iv_tare_more_description.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoPlayActivity.Companion.start(getActivity(), 1);
            }
        });

        // Number, weight, tare, price and volume accept two decimals. The total accepts the number
        // of digits its precision type allows, so typed totals match the rounding used by count.
        InputFilter[] filters = new InputFilter[]{new FloorValueFilter().setDigits(2)};
        et_number.setFilters(filters);
        et_weight.setFilters(filters);
        et_tare.setFilters(filters);
        et_price.setFilters(filters);
        et_sales_volume.setFilters(filters);
        precisionType = GoodUtil.getPrecisionType(roundingType, precision);
        int digits = GoodUtil.getDigits(precisionType);
        InputFilter[] filters1 = new InputFilter[]{new FloorValueFilter().setDigits(digits)};
        et_total.setFilters(filters1);
        return view;
    }

    /**
     * Hides rows that the option flags turn off and sets the unit labels. It then, once the layout
     * is measured, shrinks the scroll area if the form and keyboard would not fit.
     */
    private void initFragment() {
        if (!state_tare) {
            vg_tare.setVisibility(View.GONE);
        }
        // Same unlock rule used throughout: any limitType other than 1 or 2, or an item with a
        // batch or container number. Locked items never show the multi-weigh rows.
        if ((limitType != 1 && limitType != 2) || !TextUtils.isEmpty(entity.getBatch_number()) || !TextUtils.isEmpty(entity.getContainer_no())) {
            if (!state_weight_more && !state_tare_more) {
                vg_more.setVisibility(View.GONE);
                vg_weight_more.setVisibility(View.GONE);
                vg_tare_more.setVisibility(View.GONE);
            } else {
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
            }
        } else {
            vg_more.setVisibility(View.GONE);
            vg_weight_more.setVisibility(View.GONE);
            vg_tare_more.setVisibility(View.GONE);
        }
        String packageUnitValue = entity.getPackage_unit_name();
        tv_unit_number.setText(packageUnitValue);
        tv_unit_weight.setText(SystemSetting.getWeightUnit());
        tv_unit_tare.setText(SystemSetting.getWeightUnit());
        if (helper_base != null) {
            // Posted so the heights are read after layout has measured the views. Before that they
            // would be zero.
            helper_base.getKeyboardView().post(new Runnable() {
                @Override
                public void run() {

                    int screenHeight = DensityUtil.getHeight();
                    int keyboardHeight = helper_base.getKeyboardView().getHeight();
                    int topHeight = mTopView.getHeight();
                    int contentHeight = mScrollView.getHeight();
                    int h = screenHeight - DensityUtil.dip2px(getContext(), 80);
                    // Example: a 2000px screen with an 80dp margin of 240px gives h = 1760. A
                    // 200px title and an 800px keyboard then cap the scroll view at 760px whenever
                    // the sum runs past 1760.
                    if ((contentHeight + topHeight + keyboardHeight) > h) {// Fragment高度过高 重新设置ViewGroup高度
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mScrollView.getLayoutParams();
                        layoutParams.height = h - topHeight - keyboardHeight;
                        mScrollView.setLayoutParams(layoutParams);
                    }
                }
            });
        }
    }

    // 按键
    private void initKeyboard() {
        // Nothing is wired without helper_base. Next walks the focus order, multiply, add and
        // subtract do nothing here, and finish checks and emits the item.
        if (helper_base != null) {
            helper_base.setOnClickListener(new KeyboardHelper_Base.OnClickListener() {
                @Override
                public void onNext() {
                    // The focus order is pieces, weight, tare, volume, price, total, then back to
                    // pieces. Rows that are off or locked are skipped. For example, limitType 1
                    // without batch or container goes from price back to price.
                    switch (helper_base.getTag()){
                        case "1":
                            touch("2");
                            break;
                        case "2":
                            if (state_tare) {
                                touch("3");
                            } else if (limitType == 0 || limitType == 2 || !TextUtils.isEmpty(entity.getBatch_number()) || !TextUtils.isEmpty(entity.getContainer_no())) {
                                touch("5");
                            } else {
                                touch("6");
                            }
                            break;
                        case "3":
                            if (limitType == 0 || limitType == 2 || !TextUtils.isEmpty(entity.getBatch_number()) || !TextUtils.isEmpty(entity.getContainer_no())) {
                                touch("5");
                            } else {
                                touch("6");
                            }
                            break;
                        case "5":
                            touch("6");
                            break;
                        case "6":
                            if (state_total_amount) {
                                touch("7");
                            } else {
                                // When the total cannot be edited, next wraps from price to pieces
                                // unless the row is locked. In that case focus stays on price.
                                if ((limitType != 1 && limitType != 2) || !TextUtils.isEmpty(entity.getBatch_number()) || !TextUtils.isEmpty(entity.getContainer_no())) {
                                    touch("1");
                                } else {
                                    touch("6");
                                }
                            }
                            break;
                        case "7":
                            if ((limitType != 1 && limitType != 2) || !TextUtils.isEmpty(entity.getBatch_number()) || !TextUtils.isEmpty(entity.getContainer_no())) {
                                touch("1");
                            } else {
                                touch("6");
                            }
                            break;
                    }
                }

                @Override
                public void onMul() {

                }

                @Override
                public void onAdd() {

                }

                @Override
                public void onSub() {

                }

                @Override
                public void onFinish() {
                    // Checks run in a fixed order: board, pricing unit, volume, price, total
                    // range. Each failure shows a toast and returns with the keyboard still open
                    // and the entity untouched.
                    if (isOpenBoard && "1".equals(entity.is_board()) && TextUtils.isEmpty(boardNumber)) {
                        ToastUtil.show("请选择板号");
                        return;
                    }
                    if (TextUtils.isEmpty(computePriceUnitId)) {
                        ToastUtil.show("请选择计价单位");
                        return;
                    }
                    if (TextUtils.isEmpty(et_sales_volume.getText())) {
                        ToastUtil.show("请输入销量");
                        return;
                    }
                    if (TextUtils.isEmpty(et_price.getText())) {
                        ToastUtil.show("请输入单价");
                        return;
                    }
                    // Blocks when GoodUtil.isBeyond rejects the value in the total field.
                    if (!GoodUtil.isBeyond(et_total)) {
                        ToastUtil.show("已超出数值范围！");
                        return;
                    }
                    // 单位换算
                    Double weight = NumberUtils.toDouble(entity.getWeight());
                    Double tare = NumberUtils.toDouble(entity.getTare());
                    // When the kg setting is off, weight and tare are halved before being stored.
                    // For example, an entered 10 becomes "5.0" through Double.toString.
                    if (!SystemSetting.isOpenKg()) {
                        weight *= 0.5;
                    }
                    if (!SystemSetting.isOpenKg()) {
                        tare *= 0.5;
                    }
                    // An empty piece count is saved as "0" for non-fixed items. Fixed items pass
                    // the field text as it is.
                    entity.initCustomized(boardId, boardNumber, TextUtils.isEmpty(et_number.getText().toString()) && !entity.isFixed() ? "0" : et_number.getText().toString(), weight.toString(), tare.toString(), computePriceUnitId, computePriceUnitName, et_sales_volume.getText().toString(), et_price.getText().toString(), et_total.getText().toString());
                    // If the item check fails, weight and tare are rewritten through
                    // getWeightWithUnit before returning, since the form stays open for another
                    // try.
                    if (!GoodUtil.checkDataKeyBoard(entity, limitType == 1 || limitType == 2)) {
                        entity.setWeight(UnitUtils2.INSTANCE.getWeightWithUnit(entity.getWeight()));
                        entity.setTare(UnitUtils2.INSTANCE.getWeightWithUnit(entity.getTare()));
                        return;
                    }
                    // Single mode needs a single account or a non-empty multi-account split, then
                    // passes the cost-price check, then the price warnings, before any order is
                    // saved.
                    if (isSingle) {
                        if (isMultipleAccount == false && account == null) {
                            ToastUtils.showShort("请填写收款账户");
                            return;
                        }
                        if (isMultipleAccount == true && (account_list == null || account_list.size() == 0)) {
                            ToastUtils.showShort("请填写收款账户");
                            return;
                        }
                        // A cost-price adjustment comes first. The host saves it and feeds the new
                        // cost back through returnStockChangeResult, and the user then presses
                        // finish again.
                        if (!checkProductCostPrice().isEmpty()) {
                            showCostPriceAdjustDialog(checkProductCostPrice());
                            return;
                        }

                        List<GoodsItem> list = new ArrayList<>();
                        list.add(entity);
                        // A price under the hard limit only informs the user and saves nothing. A
                        // price under the soft limit asks, and saves on confirm. With no warnings
                        // the order is saved directly.
                        GoodWarnEntity result = GoodUtil.getWarningList2(list);
                        if (!TextUtils.isEmpty(result.getLowerWarningLimitOutName())) {
                            showGoodWarnDialog(true, result.getLowerWarningLimitOutName());
                        } else if (!TextUtils.isEmpty(result.getLowerWarningNoLimitOutName())) {
                            showGoodWarnDialog(false, result.getLowerWarningNoLimitOutName());
                        } else {
                            saveOrder();
                        }
                    } else {
                        // Multi-item mode hands back the edited clone. The caller decides what to
                        // do with it.
                        if (onClickListener != null) {
                            onClickListener.onConfirm(entity);
                        }
                    }
                }
            });
        }
    }

    /**
     * Shows the item header and fills every field from the entity with its watcher muted, so
     * loading does not cascade into recalculation. It ends with the average weight.
     */
    private void setGoodData() {
        StringBuilder batchInfo = new StringBuilder();
        // Agent-sold items show the container number and owner name joined by two spaces. Other
        // items show the batch number. With neither, the label is hidden.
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

        if (SalesSettingsUtils.Companion.isShowPreview() && !isBasicVersion) {
            img_product.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().load(entity.getImg_url())
                    .placeholderId(R.mipmap.ic_stock_image_default)
                    .errorId(R.mipmap.ic_stock_image_default)
                    .into(img_product);
            img_product.setOnClickListener(v -> {
                // With no image URL, a tap does nothing. Otherwise the single image opens in the
                // picture previewer.
                if (TextUtils.isEmpty(entity.getImg_url())) {
                    return;
                }
                ArrayList<LocalMedia> list = new ArrayList<>();
                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(entity.getImg_url());
                list.add(localMedia);
                PictureSelector.create(getActivity())
                        .openPreview()
                        .setImageEngine(GlideEngine.Companion.createGlideEngine())
                        .startActivityPreview(0, false, list);
            });
        } else {
            img_product.setVisibility(View.GONE);
        }

        // With a product level, the name is shown as "name-level", and the part after "-" is set
        // to size 14 by the span helper.
        String name;
        if (!TextUtils.isEmpty(entity.getProduct_level_name())) {
            name = String.format("%s-%s", entity.getName(), entity.getProduct_level_name());
        } else {
            name = entity.getName();
        }
        tv_name.setText(name);
        SpanUtil.setTextSizeSpanAfter(getContext(), tv_name, entity.getName(), "-", 14);
        GoodUtil.setGoodFix(mContext, entity.getIfFixed(), tvProductType);

        // The board row shows when boards are on, limitType is not 1, and the item is
        // board-managed or already has a board. isBoardWhole disables the row and greys it without
        // its required and arrow icons.
        boardNumber = entity.getBoard_number();
        boardId = entity.getBoard_id();
        if (isOpenBoard && limitType != 1 && ("1".equals(entity.is_board()) || !TextUtils.isEmpty(boardNumber))) {
            llSelectBoard.setVisibility(View.VISIBLE);
            llSelectBoard.setEnabled(!isBoardWhole);
            tvBoardLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, isBoardWhole ? null : ContextCompat.getDrawable(getActivity(), R.drawable.ic_required), null);
            tvBoardLabel.setTextColor(ContextCompat.getColor(getActivity(), isBoardWhole ? R.color.color_6B7280 : R.color.color_line_title));
            tvBoardNumber.setCompoundDrawablesWithIntrinsicBounds(null, null, isBoardWhole ? null : ContextCompat.getDrawable(getActivity(), R.mipmap.ic_arrow_right1), null);
            tvBoardNumber.setTextColor(ContextCompat.getColor(getActivity(), !isBoardWhole ? R.color.color_line_title : R.color.color_6B7280));
            tvBoardNumber.setText(entity.getBoard_number());
        } else {
            llSelectBoard.setVisibility(View.GONE);
        }
        // A positive piece count is shown as it is, an explicit zero shows "0", and an empty value
        // leaves the field blank.
        if (NumberUtils.toDouble(entity.getPackageValue()) > 0) {
            isNumberChangeListener=false;
            et_number.setText(NumberUtils.toString(entity.getPackageValue()));
            isNumberChangeListener=true;
        } else if (!TextUtils.isEmpty(entity.getPackageValue()) && NumberUtils.toDouble(entity.getPackageValue()) == 0) {
            isNumberChangeListener=false;
            et_number.setText("0");
            isNumberChangeListener=true;
        }
        // Weight is filled only when positive. The entity's weight is replaced by its
        // unit-adjusted value so later arithmetic uses the shown unit.
        if (NumberUtils.toDouble(entity.getWeightWithUnit()) > 0) {
            isWeightChangeListener=false;
            et_weight.setText(NumberUtils.toStringDecimal(entity.getWeightWithUnit()));
            entity.setWeight(entity.getWeightWithUnit());
            isWeightChangeListener=true;
        }
        if (NumberUtils.toDouble(entity.getTareWithUnit()) > 0) {
            isTareChangeListener=false;
            et_tare.setText(NumberUtil.toStringDecimal(entity.getTareWithUnit()));
            entity.setTare(entity.getTareWithUnit());
            isTareChangeListener=true;
        } else if (!TextUtils.isEmpty(entity.getTareWithUnit()) && NumberUtils.toDouble(entity.getTareWithUnit()) == 0) {
            isTareChangeListener=false;
            et_tare.setText("0");
            isTareChangeListener=true;
        }
        // Volume and price show only positive values. Anything else clears the field.
        if (NumberUtils.toDouble(entity.getSales_number()) > 0) {
            isSaleVolumeChangeListener=false;
            et_sales_volume.setText(NumberUtils.toStringDecimal(entity.getSales_number()));
            isSaleVolumeChangeListener=true;
        } else {
            isSaleVolumeChangeListener=false;
            et_sales_volume.setText(null);
            isSaleVolumeChangeListener=true;
        }
        if (NumberUtils.toDouble(entity.getSales_price()) > 0) {
            isPriceChangeListener=false;
            et_price.setText(NumberUtils.toStringDecimal(entity.getSales_price()));
            isPriceChangeListener=true;
        } else {
            isPriceChangeListener=false;
            et_price.setText(null);
            isPriceChangeListener=true;
        }
        // A non-zero amount, negative included, is formatted with the line's precision type.
        if (NumberUtils.toDouble(entity.getAmount()) != 0) {
            isTotalChangeListener=false;
            et_total.setText(GoodUtil.getDiscountValue(precisionType, NumberUtils.toString(entity.getAmount())));
            isTotalChangeListener=true;
        }

        countAverageWeight();
    }

    /**
     * Central focus switch, also called by the host. It first repaints every row to its idle or
     * locked look, then highlights the chosen row, attaches the keyboard and flags that value as
     * changed on the entity.
     */
    public void touch(String position) {
        touchPosition = position;
        if (helper_base != null) {
            // limitType 1 and 2 lock the four quantity rows the same way unless the item has a
            // batch or container number. Every other limitType leaves them enabled.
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

            // Price, valuation and total are reset here. Valuation looks enabled only for
            // limitType 0, and total only when subtotal editing is on.
            vg_price.setBackgroundResource(R.drawable.shape_str_e5e7eb_r8);
            tv_price.setTextColor(getResources().getColor(R.color.color_6b7280));
            tv_unit_price.setTextColor(getResources().getColor(R.color.color_6b7280));

            if (limitType == 0) {
                vg_valuation.setBackgroundResource(R.drawable.shape_str_e5e7eb_r8);
                tv_valuation_label.setTextColor(getResources().getColor(R.color.color_6B7280));
            } else {
                vg_valuation.setBackgroundResource(R.drawable.shape_str_e5e7eb_f3f4f6_r8);
                tv_valuation_label.setTextColor(getResources().getColor(R.color.color_9CA3AF));
            }
            tv_unit_valuation.setTextColor(getResources().getColor(R.color.color_6B7280));

            if (state_total_amount) {
                vg_total.setBackgroundResource(R.drawable.shape_str_e5e7eb_r8);
                tv_total.setTextColor(getResources().getColor(R.color.color_6B7280));
                tv_unit_total.setTextColor(getResources().getColor(R.color.color_6B7280));
            } else {
                vg_total.setBackgroundResource(R.drawable.shape_str_e5e7eb_f3f4f6_r8);
                tv_total.setTextColor(getResources().getColor(R.color.color_9CA3AF));
                tv_unit_total.setTextColor(getResources().getColor(R.color.color_9CA3AF));
            }

            // Each case puts a red border on its row. Example: with subtotal editing on, focusing
            // price "6" marks the amount as changed, not the price.
            switch (position) {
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
                // The unit row has no text field, so no field is attached and the keyboard keeps
                // its previous target.
                case "4":
                    vg_valuation.setBackgroundResource(R.drawable.shape_str_f40c0c_r8);
                    break;
                case "5":
                    vg_sales_volume.setBackgroundResource(R.drawable.shape_str_f40c0c_r8);
                    helper_base.attachTo(et_sales_volume);
                    break;
                case "6":
                    vg_price.setBackgroundResource(R.drawable.shape_str_f40c0c_r8);
                    helper_base.attachTo(et_price);
                    if (state_total_amount) {
                        entity.setAmountChange("1");
                    } else {
                        entity.setPriceChange("1");
                    }
                    break;
                case "7":
                    vg_total.setBackgroundResource(R.drawable.shape_str_f40c0c_r8);
                    helper_base.attachTo(et_total);
                    entity.setAmountChange("1");
                    break;
            }
        }
    }

    /**
     * true gives the idle bordered look with dark labels. false gives the grey filled look used
     * for locked quantity rows.
     */
    private void setEnableAttr(boolean enable) {
        if (enable) {
            vg_number.setBackgroundResource(R.drawable.shape_str_e5e7eb_r8);
            vg_weight.setBackgroundResource(R.drawable.shape_str_e5e7eb_r8);
            vg_tare.setBackgroundResource(R.drawable.shape_str_e5e7eb_r8);
            vg_sales_volume.setBackgroundResource(R.drawable.shape_str_e5e7eb_r8);

            tv_number.setTextColor(getResources().getColor(R.color.color_6B7280));
            tv_weight.setTextColor(getResources().getColor(R.color.color_6B7280));
            tv_tare.setTextColor(getResources().getColor(R.color.color_6B7280));
            tv_sales_volume_label.setTextColor(getResources().getColor(R.color.color_6B7280));
            tv_unit_number.setTextColor(getResources().getColor(R.color.color_6B7280));
            tv_unit_weight.setTextColor(getResources().getColor(R.color.color_6B7280));
            tv_unit_tare.setTextColor(getResources().getColor(R.color.color_6B7280));
            tv_unit_sales_volume.setTextColor(getResources().getColor(R.color.color_6B7280));
        } else {
            vg_number.setBackgroundResource(R.drawable.shape_str_e5e7eb_f3f4f6_r8);
            vg_weight.setBackgroundResource(R.drawable.shape_str_e5e7eb_f3f4f6_r8);
            vg_tare.setBackgroundResource(R.drawable.shape_str_e5e7eb_f3f4f6_r8);
            vg_sales_volume.setBackgroundResource(R.drawable.shape_str_e5e7eb_f3f4f6_r8);

            tv_number.setTextColor(getResources().getColor(R.color.color_9CA3AF));
            tv_weight.setTextColor(getResources().getColor(R.color.color_9CA3AF));
            tv_tare.setTextColor(getResources().getColor(R.color.color_9CA3AF));
            tv_sales_volume_label.setTextColor(getResources().getColor(R.color.color_9CA3AF));
            tv_unit_number.setTextColor(getResources().getColor(R.color.color_9CA3AF));
            tv_unit_weight.setTextColor(getResources().getColor(R.color.color_9CA3AF));
            tv_unit_tare.setTextColor(getResources().getColor(R.color.color_9CA3AF));
            tv_unit_sales_volume.setTextColor(getResources().getColor(R.color.color_9CA3AF));

        }
    }

    /**
     * Fetches stock for the item, warehouse and board. Only the first row is used. It sets the
     * maximum pieces and weight, the packaging info the number watcher uses for tare, and the cost
     * price that the cost check reads.
     */
    private void updateStock(boolean isChooseBoard) {
        StockService.INSTANCE.updateStock(entity, warehouseId, boardId).compose(ResponseTransformer.transform())
                .compose(((Base2Activity) getActivity()).bindUntilDestroy())
                .subscribe(new HttpObserver<List<Stock>>() {
                    @Override
                    protected void onSucceed(List<Stock> data) throws Exception {
                        // An empty or missing result keeps the previous limits and the stock label
                        // unchanged.
                        if (data != null && data.size() > 0) {
                            entity.setMaxPackageValue(NumberUtils.toDouble(data.get(0).getPackageValue()));
                            entity.setMaxWeight(NumberUtils.toDouble(data.get(0).getWeight()));
                            entity.setMetarial_info(data.get(0).getMetarial_info());
                            entity.setCost_price(data.get(0).getCost_price());
                            tv_stock.setText(GoodUtil.getSellStockAttr(entity.getIfFixed(), entity.getMaxPackageValue() + "", entity.getMaxWeight() + "", entity.getPackage_unit_name()));
                        }
                    }
                });
    }

    /**
     * Used only for limitType 3. A null result leaves the account empty, so single-mode finish
     * asks for one.
     */
    private void getDefaultAccount() {
        OrderNewService.INSTANCE.getDefaultAccount().compose(ResponseTransformer.transform())
                .compose(((Base2Activity) getActivity()).bindUntilDestroy())
                .subscribe(new HttpObserver<Account>() {
                    @Override
                    protected void onSucceed(Account data) {
                        if (data != null) {
                            account = data;
                            tv_account_value.setText(data.getName());
                        }
                    }
                });
    }

    // 获取计价单位
    private void getComputePriceUnitList() {
        // Loads the pricing units once the view is created, bound to the activity's lifetime.
        SystemConfigService.INSTANCE.getComputePriceUnitList().compose(ResponseTransformer.transform())
                .compose(((Base2Activity) getActivity()).bindUntilDestroy())
                .subscribe(new HttpObserver<ListData<SalesPriceUnitManagementEntity>>() {
                    @Override
                    protected void onSucceed(ListData<SalesPriceUnitManagementEntity> data) {
                        if (data != null && !data.getList_().isEmpty()) {
                            computeList.clear();
                            computeList.addAll(data.getList_());
                        }
                        // A unit id of "0" or empty counts as none. Then the first unit in the
                        // list is used. If both are missing, the unit stays empty and finish is
                        // blocked.
                        if (!TextUtils.isEmpty(entity.getCompute_price_unit_id()) && !"0".equals(entity.getCompute_price_unit_id())) {
                            computePriceUnitId = entity.getCompute_price_unit_id();
                            computePriceUnitName = entity.getCompute_price_unit_name();
                        } else if (!computeList.isEmpty()) {
                            computePriceUnitId = computeList.get(0).getUnit_id();
                            computePriceUnitName = computeList.get(0).getUnit_name();
                        }
                        tv_unit_valuation.setText(computePriceUnitName);
                        tv_unit_sales_volume.setText(computePriceUnitName);
                        // The price unit label is "元/" followed by the unit name, or just "元/"
                        // when there is no name.
                        tv_unit_price.setText(String.format("元/%s", !TextUtils.isEmpty(computePriceUnitName) ? computePriceUnitName : ""));
                    }
                });
    }

    private void showValuationUnitDialog(List<SalesPriceUnitManagementEntity> list) {
        SalesValuationUnitSelectAdapter adapter = new SalesValuationUnitSelectAdapter(list);
        SpinnerPopValuationSelectUnit pop = new SpinnerPopValuationSelectUnit(getActivity());
        pop.setAdapter(adapter);
        pop.show(vg_valuation);
        // More than five units cap the pop at five rows of 50dp. For example, 8 units give a 250dp
        // pop that scrolls. Fewer units wrap the content.
        if (list.size() > 5) {
            pop.getLayoutParams().height = DensityUtil.dip2px(getContext(), 50) * 5;
        } else {
            pop.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        // Picking a unit only changes the labels and the id used on finish. Volume, price and
        // total are not recomputed.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            SalesPriceUnitManagementEntity entity = (SalesPriceUnitManagementEntity) adapter1.getItem(position);
            computePriceUnitId = entity.getUnit_id();
            computePriceUnitName = entity.getUnit_name();

            tv_unit_valuation.setText(computePriceUnitName);
            tv_unit_sales_volume.setText(computePriceUnitName);
            tv_unit_price.setText(String.format("元/%s", computePriceUnitName));
            pop.dismiss();
        });
    }

    //获取账户列表
    public void getAccountList() {
        // Requests the usual accounts. The dialog opens only on success, so a failed request shows
        // nothing.
        OrderNewService.INSTANCE.getUsuallyAccountList().compose(ResponseTransformer.transform()).compose(mContext.bindUntilDestroy())
                .subscribe(new HttpObserver<ArrayList<Account>>() {
                    @Override
                    protected void onSucceed(ArrayList<Account> data) throws Exception {
                        // 在列表首尾加入赊账和多账户
                        Account account = new Account("", "赊账");
                        account.setAccount_type_id("credit");

                        Account account2 = new Account("more", "多账户");
                        account2.setAccount_type_id("more");
                        // For example, accounts [A, B] become [credit, A, B, multi]. The credit
                        // entry has an empty id and the multi entry has the id "more".
                        data.add(0, account); // 赊账
                        data.add(account2); // 多账户
                        showAccountDialog(data);
                    }
                });
    }

    //显示账户dialog
    public void showAccountDialog(ArrayList<Account> data) {
        // The dialog cannot be cancelled by back or an outside tap. Only the icon and the text
        // cancel buttons dismiss it.
        dialog_account = BottomDialogUtils.INSTANCE.showDialog(mContext, R.layout.dialog_account_selelct);
        dialog_account.setCancelable(false);
        View view = dialog_account.findViewById(R.id.vg_root);
        // 取消
        ImageView iv_cancel = view.findViewById(R.id.iv_cancel);
        RecyclerView rv = view.findViewById(com.dralelin.common.R.id.recycler_view);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        iv_cancel.setVisibility(View.VISIBLE);
        tvCancel.setVisibility(View.VISIBLE);

        AccountSelectDialogAdapter adapter = new AccountSelectDialogAdapter(data);
        rv.setLayoutManager(new GridLayoutManager(getContext(), 2));
        rv.setAdapter(adapter);

        iv_cancel.setOnClickListener(v -> {
            dialog_account.dismiss();
        });

        tvCancel.setOnClickListener(v -> {
            dialog_account.dismiss();
        });

        is_requesting = false;
        dialog_account.show();
        adapter.setOnItemClickListener((adapter1, view1, position) -> {
            Account account = data.get(position);
            // The "more" entry opens the multi-account keyboard and leaves this dialog open until
            // a split is confirmed. Any other entry becomes the single account and clears multi
            // mode.
            if ("more".equals(account.getAccount_id())) {
                showMultipleAccountList(data);
            } else {
                isMultipleAccount = false;
                dialog_account.dismiss();
                this.account = account;
                tv_account_value.setText(this.account.getName());
            }
        });

        // If a split already exists, the multi-account keyboard reopens at once on top of this
        // list so it can be edited.
        if (isMultipleAccount) {
            showMultipleAccountList(data);
        }
    }

    private void showMultipleAccountList(ArrayList<Account> data) {
        // Seeds the keyboard with the current split and an order total taken from the subtotal
        // field, rounded by the system-wide settings rather than this line's own settings.
        KeyboardHelper_MultipleAccount keyboardHelper = new KeyboardHelper_MultipleAccount().createDialog((AppCompatActivity) getActivity(), data, account_list, UnitUtils2.INSTANCE.getOrderTotalAmount(SystemSetting.getRoundingType(), SystemSetting.getRoundingMethod(), SystemSetting.getPrecision(), NumberUtils.toDouble(et_total)));
        keyboardHelper.setOnClickListener(paramList -> {
            account_list = paramList;
            isMultipleAccount = true;
            tv_account_value.setText("多账户");
            if (dialog_account != null && dialog_account.isShowing()) {
                dialog_account.dismiss();
            }
        });
        keyboardHelper.show();
    }

    /**
     * 销售单价低于预警价提示
     *
     * @param canSell true:低于成本预警价，不可销售  false:低于预警价，但可销售
     * @param names   商品名称
     */
    private void showGoodWarnDialog(boolean canSell, String names) {
        // Despite its name, canSell true shows only OK and saves nothing. false offers OK, which
        // saves, or Cancel.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(mContext).title("提示");
        if (canSell) {
            builder.content(String.format("%s的销售单价低于成本预警价，请修改销售单价", names))
                    .positiveText("确定");
        } else {
            builder.content(String.format("%s的销售单价低于预警价，是否继续开单？", names))
                    .positiveText("确定")
                    .negativeText("取消")
                    .onPositive((dialog, which) -> saveOrder());
        }
        builder.show();
    }

    /**
     * Total equals volume times price, rounded by this line's settings, then formatted by
     * precision type. For example, 2.5 × 4.2 gives 10.5 before rounding. The total watcher ignores
     * this write unless the keyboard tag is "7".
     */
    private void count() {
        double total = NumberUtils.mul(NumberUtils.toString(et_sales_volume), NumberUtils.toString(et_price));
        double subTotal = UnitUtils2.INSTANCE.getSubTotalAmount(roundingType, roundingMethod, precision, total);
        et_total.setText(GoodUtil.getDiscountValue(precisionType, NumberUtils.toString(subTotal)));
        countAverageWeight();
    }

    /**
     * Back-computes price as total divided by volume. For example, 100 / 4 gives 25. Callers check
     * first that volume is above 0, and they mute the price watcher around this call.
     */
    private void count_price(Double total) {
        double sales_volume = NumberUtils.toDouble(et_sales_volume);
        String sales_price = NumberUtils.toStringDecimal(total / sales_volume);

        et_price.setText(sales_price);
    }

    /**
     * Average equals (weight − tare) / pieces, for calibration items only. For example, 52 − 2
     * over 5 gives 10 per piece. Zero pieces shows "0" instead of dividing.
     */
    private void countAverageWeight() {
        if (TransformUtil.INSTANCE.isCalibration(entity.getIfFixed())) {
            String sNumber = NumberUtils.toString(et_number);
            String sWeight = NumberUtils.toString(entity.getWeight());
            String sTare = NumberUtils.toString(entity.getTare());
            String sAverageWeight = NumberUtils.toDouble(sNumber) == 0 ? "0" : NumberUtils.toStringDecimal(NumberUtils.div(NumberUtils.toDouble(sWeight) - NumberUtils.toDouble(sTare), sNumber));
            tvAverageWeight.setText(String.format("均重：%s%s/%s", sAverageWeight, SystemSetting.getWeightUnit(), entity.getPackage_unit_name()));
        }
    }

    private boolean is_total_edit_enable() {
        // Empty or non-numeric volume reads as 0 and is rejected too.
        if (NumberUtils.toDouble(et_sales_volume.getText().toString()) <= 0.0) {
            show("使用小计功能时候，销量不能为0！");
            return false;
        } else {
            return true;
        }
    }

    // 进货价格预警
    private ArrayList<GoodsItem> checkProductCostPrice() {
        // Contains the item only when GoodUtil.isAdjustCostPrice accepts its cost price. An empty
        // list lets finish go on.
        ArrayList<GoodsItem> list = new ArrayList<>();
        if (GoodUtil.isAdjustCostPrice(entity.getCost_price())) {
            list.add(entity);
        }
        return list;
    }

    // 进货价格调整，同时更新商品成本价
    private void showCostPriceAdjustDialog(ArrayList<GoodsItem> list) {
        // On confirm, each adjusted item becomes a zero-quantity stock change carrying the new
        // cost price for this warehouse, dated today with state "0", and is passed to the host to
        // save.
        CostPriceAdjustDialog findNameDialog = CostPriceAdjustDialog.Companion.newInstance(list);
        findNameDialog.setRightListener(list1 -> {
            StockChangeSaveParams params = new StockChangeSaveParams();
            List<StockChangeProductParams> productList = new ArrayList<>();
            for (GoodsItem entity : list1) {
                StockChangeProductParams object = new StockChangeProductParams();
                object.setProduct_id(entity.getProduct_id());
                object.setWarehouse_id(warehouseId);
                object.setQuantity("0");
                // The adjusted price is converted back through the inverse unit helper. Fixed and
                // fixed-multi-unit items use the fixed-unit path.
                object.setCost_price(NumberUtils.toStringDecimal(UnitUtils.getPriceWithUnitInverse(TransformUtil.INSTANCE.isFixedMultiUnit(entity.getIfFixed()) || TransformUtil.INSTANCE.isFixed(entity.getIfFixed()), entity.getCost_price_adjust())));
                productList.add(object);
            }
            params.setTdate(TimeUtil.getDate());
            params.setState("0");
            params.setProducts(productList);
            onClickListener.saveStockChange(params);
        });
        findNameDialog.show(mContext.getSupportFragmentManager(), "dialog");
    }

    /**
     * Receives the saved stock changes and copies the new cost price onto the item when the
     * product ids match. Objects.equals lets null ids compare without failing.
     */
    public void returnStockChangeResult(List<StockChangeProductParams> list) {
        for (StockChangeProductParams bean : list) {
            if (Objects.equals(entity.getProduct_id(), bean.getProduct_id())) {
                entity.setCost_price(bean.getCost_price());
            }
        }
    }

    /**
     * Builds the order from the current entity, customer and either the split or the single
     * account, chosen by isMultipleAccount, then hands it to the host.
     */
    private void saveOrder() {
        if (onClickListener != null) {
            SalesOrderParams params = GoodUtil.buildSalesOrder(Constant.ORDER_STATE_DEFAULT, entity, isMultipleAccount, account_list, account, customer);
            onClickListener.onSaveOrder(params);
        }
    }

    /**
     * Fetches page 1 of boards for this product and warehouse. Agent items are matched by
     * container number and others by batch number. The "no batch cancel stock" shop setting is
     * sent as "1" or left null.
     */
    private void getBoardListData(boolean isSearch, String keyword) {
        ShopSetEntity shopSetEntity = SpUtils.get("sp_shop_settings", ShopSetEntity.class);
        String no_batch_cancel_stock = "1".equals(shopSetEntity.getNo_batch_cancel_stock()) ? "1" : null;
        StockService.INSTANCE.getProductBoardList(
                entity.getAgent_sell_id(),
                TransformUtil.INSTANCE.isAgent(entity.getAgent_sell_id(), entity.getIfSell()) ? entity.getContainer_no() : entity.getBatch_number(),
                warehouseId,
                entity.getProduct_id(),
                keyword,
                1,
                no_batch_cancel_stock,
                null)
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
     * Maps each board to an id/name entry. A search only refills the adapter of the pop that is
     * already open. Otherwise a new pop opens with the current board pre-selected.
     */
    private void showBoardSelectPop(boolean isSearch, List<ProductBoardEntity> data) {
        List<CommonFilterSelectEntity> dataList = new ArrayList<>();
        for (ProductBoardEntity board : data) {
            CommonFilterSelectEntity item = new CommonFilterSelectEntity();
            item.setId(board.getId());
            item.setName(board.getBoard_number());
            dataList.add(item);
        }
        if (isSearch) {
            if (boardFilterSelectAdapter != null) {
                boardFilterSelectAdapter.getData().clear();
                boardFilterSelectAdapter.setNewData(dataList);
            }
            return;
        }
        SalesBoardListSelectPop pop = new SalesBoardListSelectPop(getActivity(), true);
        pop.setTitle("选择板号", "搜索板号");
        boardFilterSelectAdapter = new CommonFilterSelectAdapter(dataList);
        boardFilterSelectAdapter.setSelectId(boardId);
        pop.setAdapter(boardFilterSelectAdapter);
        boardFilterSelectAdapter.setOnItemClickListener((adapter, view, position) -> {
            CommonFilterSelectEntity item = (CommonFilterSelectEntity) adapter.getItem(position);
            // Picking a board updates the label and re-queries stock for it through setBoardId.
            setBoardId(item.getId(), item.getName());
            pop.dismiss();
        });
        pop.setOnEditorActionListener(s -> getBoardListData(true, s));
        pop.show(llSelectBoard);
    }

    /**
     * On the first start, focus goes to pieces. Under limitType 1 or 2 without a batch or
     * container number, it goes to price instead, since the quantity rows are locked.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (isFirst) {
            if (limitType == 1 || limitType == 2) {
                if (!TextUtils.isEmpty(entity.getBatch_number()) || !TextUtils.isEmpty(entity.getContainer_no())) {
                    touch("1");
                } else {
                    touch("6");
                }
            } else {
                touch("1");
            }
        }
        isFirst = false;
    }

    /**
     * Red toast near the top in large text, used for the form's input warnings.
     */
    private void show(String message) {
        com.blankj.utilcode.util.ToastUtils.make()
                .setBgColor(ContextCompat.getColor(mContext, R.color.color_ff0000))
                .setGravity(Gravity.TOP, 0, 100)
                .setTextSize(20)
                .show(message);
    }

    public void setOnClickListener(OnClickListener listener) {
        onClickListener = listener;
    }

    /**
     * Host callbacks. onConfirm receives the edited item in multi-item mode and onSaveOrder the
     * built order in single mode. toCounter opens multi-weigh (0) or multi-tare (1) counting, and
     * saveStockChange persists cost-price adjustments.
     */
    public interface OnClickListener {

        void remove(GoodsItem entity);

        void onConfirm(GoodsItem entity);

        void onSaveOrder(SalesOrderParams params);

        void toCounter(Integer type, String value, String pos);

        void saveStockChange(StockChangeSaveParams params);
    }

}
