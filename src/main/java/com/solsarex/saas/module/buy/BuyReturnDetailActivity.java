/*
 * Shows one purchase return order, either as a new return built from a BuyOrderDetail passed in
 * the intent or as an existing return loaded by id, and lets the user edit lines, payment, reason
 * and date before sending actions. In new mode showDetail fills the screen and turns order
 * products into BuyReturnBean lines; each dialog edit changes a line in place and count()
 * recomputes totals and owed amount. In existing mode getBuyReturnDetail asks BuyController for
 * data, and the reply arrives as a BuyReturnDetailEvent that refills every field and picks the tab
 * buttons from the server's action codes. Each button calls a BuyController method, and its
 * outcome comes back as a CommonResultEvent that shows a toast, sets result 1, and may reload or
 * close. The fields return_id, account_id, the reason fields, pay, totalAmount and editEnable are
 * shared by all of these paths.
 */
package com.solsarex.saas.module.buy;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.solsarex.android.saas.sales.entity.PurchaseReturnPlateEntity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.DatePickerUtils;
import com.dralelin.cancertool.Util.SpUtils;
import com.dralelin.cancertool.Util.TimeUtil;
import com.dralelin.cancertool.http.flowable.ResponseTransformer;
import com.rt.printerlibrary.connect.PrinterInterface;
import com.rt.printerlibrary.observer.PrinterObserver;
import com.rt.printerlibrary.observer.PrinterObserverManager;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.GoodsBuyReturnAdapter;
import com.solsarex.saas.adapter.PurchaseReturnOrderPlateAdapter;
import com.solsarex.saas.bean.BuyReturnBean;
import com.solsarex.saas.bean.ProductBean;
import com.solsarex.saas.bussiness.BuyController;
import com.solsarex.saas.entity.AgentPlateNumberEntity;
import com.solsarex.saas.entity.BuyOrderDetail;
import com.solsarex.saas.event.BuyReturnDetailEvent;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.ReturnReason;
import com.solsarex.saas.module.basic.account.AccountSelectActivity;
import com.solsarex.saas.service.PrintService;
import com.solsarex.saas.util.ActionHelper;
import com.solsarex.saas.util.EmojiInputFilter;
import com.solsarex.saas.util.FloorValueFilter;
import com.solsarex.saas.util.HttpObserver;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.NumberUtils;
import com.solsarex.saas.util.TabButton;
import com.solsarex.saas.util.TabManager;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.view.keyboard.purchase.PurchaseReturnEditDialog;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class BuyReturnDetailActivity extends BaseActivity implements PrinterObserver {

	@BindView(com.dralelin.common.R.id.toolbar_save)
	TextView toolbar_save;
	@BindView(R.id.tv_productTotalAmount)
	TextView tvProductTotalAmount;
	@BindView(R.id.ti_account)
	TextItem ti_account;
	@BindView(R.id.et_amount_received)
	EditText et_paid_amount;
	@BindView(R.id.ti_return_reason)
	TextItem ti_return_reason;
	@BindView(R.id.ti_store)
	TextItem ti_store;
	@BindView(R.id.et_creater)
	EditTextItem et_creater;
	@BindView(R.id.et_pay_owe)
	EditTextItem et_pay_owe;
	@BindView(R.id.et_pay_owe_all)
	EditTextItem et_pay_owe_all;
	@BindView(R.id.tv_sum)
	TextView tv_sum;
	@BindView(R.id.ti_tdate)
	TextItem ti_tdate;
	@BindView(R.id.et_note)
	EditTextItem et_note;
	@BindView(R.id.tv_full)
	TextView tv_full;
	@BindView(R.id.ll_tab)
	LinearLayout ll_tab;
	@BindView(R.id.ti_supplier)
	TextItem ti_supplier;
	@BindView(R.id.tv_order_no)
	TextView tv_order_no;
	@BindView(R.id.tv_order_state)
	TextView tv_order_state;
	@BindView(R.id.view_order_state_no)
	View view_order_state_no;
	@BindView(R.id.rcy_product)
	RecyclerView rcy_product;
	@BindView(R.id.ll_board_goods)
	LinearLayout llBoardGoods;
	@BindView(R.id.rv_board_goods)
	RecyclerView rvBoardGoods;
	@BindView(R.id.ll_goods)
	LinearLayout llGoods;

	/**
	 * Set only when the intent carries RETURN_BEAN; a non-null value makes onCreate take the
	 * new-return path.
	 */
	private BuyOrderDetail detail;
	private BuyController buyController;
	private ActionHelper actonHelper;
	/**
	 * Backing list of the flat goods adapter; it is cleared and refilled in place so the adapter
	 * keeps seeing the same list object.
	 */
	private List<BuyReturnBean> goodsBuyReturnItemList;
	private GoodsBuyReturnAdapter goodsBuyReturnAdapter;
	/**
	 * Per-board groups of return lines, filled only when the source order has board mode on.
	 */
	private List<PurchaseReturnPlateEntity> boardList;
	private PurchaseReturnOrderPlateAdapter purchaseReturnOrderPlateAdapter;
	private List<TabButton> tabButtons;
	private TabManager tabManager;
	/**
	 * Gates the item edit dialogs opened from both lists.
	 */
	private boolean editEnable = false;
	/**
	 * Current line total, used as the base when the owed amount is computed as pay minus the typed
	 * paid amount.
	 */
	private Float pay = 0.0F;
	/**
	 * Total that the "full" button copies into the paid field.
	 */
	private double totalAmount;
	/**
	 * return_id stays empty for a new return until a detail event supplies it; buy_id comes from
	 * the intent detail or the event.
	 */
	private String account_id, return_id, reason, reason_id, reason_detail, buy_id;
	private TabButton tabButtonPass, tabButtonFail, tabButtonSave, tabButtonPost, tabButtonRevokeReject, tabButtonRevokeAgree, tabButtonModify, tabButtonRevoke, tabButtonDelete;

	public boolean isEditEnable() {
		return editEnable;
	}

	@Override
	public int getLayoutResource() {
		return R.layout.activity_buy_return_detail;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// EventBus throws if the same subscriber is registered twice, so registration is checked
		// first.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		boardList = new ArrayList<>();
		goodsBuyReturnItemList = new ArrayList<>();
		// Must run before the branch below, because it reads the intent extras into detail and
		// return_id and creates tabButtons and tabManager.
		initView();
		toolbar_save.setVisibility(View.VISIBLE);
		toolbar_save.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.mipmap.ic_printer_black), null, null, null);
		toolbar_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				print();
			}
		});

		// New return: header fields are editable, the date defaults to today and only the draft
		// and submit buttons are shown. pay stays 0 until the first line edit calls count().
		if (detail != null) {
			view_order_state_no.setVisibility(View.GONE);
			showDetail(detail);
			et_paid_amount.setEnabled(true);
			ti_tdate.setEnabled(true);
			ti_account.setEnabled(true);
			et_note.setEnabled(true);
			ti_return_reason.setEnabled(true);
			editEnable = true;
			ti_tdate.setContent(TimeUtil.getDate());
			tabButtons.add(tabButtonSave);
			tabButtons.add(tabButtonPost);
			tabManager.showTap(mContext, tabButtons, ll_tab);
		}
		else if (!TextUtils.isEmpty(return_id)) {
			// Existing return: the state row is shown and the fields stay unfilled until the
			// BuyReturnDetailEvent handler runs.
			view_order_state_no.setVisibility(View.VISIBLE);
			getBuyReturnDetail();
		}
	}

	private void initView() {
		return_id = getIntent().getStringExtra("ID");
		detail = (BuyOrderDetail) getIntent().getSerializableExtra("RETURN_BEAN");
		if (detail != null) {
			buy_id = detail.getBuy_id();
		}
		// finish() does not return from this method, so the rest of the setup still runs after the
		// toast.
		if (return_id == null && detail == null) {
			ToastUtil.show( "退货单异常！");
			finish();
		}

		//弹窗钱时小数点后保留两位 过滤方法
		InputFilter[] filters = {new FloorValueFilter().setDigits(2)};
		et_paid_amount.setFilters(filters);
		rcy_product.setLayoutManager(new LinearLayoutManager(this));
		goodsBuyReturnAdapter = new GoodsBuyReturnAdapter(goodsBuyReturnItemList);
		rcy_product.setAdapter(goodsBuyReturnAdapter);
		rcy_product.setNestedScrollingEnabled(false);

		rvBoardGoods.setLayoutManager(new LinearLayoutManager(this));
		purchaseReturnOrderPlateAdapter = new PurchaseReturnOrderPlateAdapter(boardList);
		rvBoardGoods.setAdapter(purchaseReturnOrderPlateAdapter);
		rvBoardGoods.setNestedScrollingEnabled(false);

		// Taps on the flat list pass true so that only the flat adapter is refreshed after the
		// edit.
		goodsBuyReturnAdapter.setOnItemClickListener((adapter, view, position) -> {
			if (isEditEnable()) {
				showPurchaseReturnEditDialog((BuyReturnBean) adapter.getItem(position), true);
			}
		});
		purchaseReturnOrderPlateAdapter.setOnItemChildClickListener((parentPosition, position) -> {
			if (isEditEnable()) {
				// The child click gives a board index and a product index within that board; the
				// product is cast to BuyReturnBean.
				showPurchaseReturnEditDialog((BuyReturnBean) boardList.get(parentPosition).getProduct().get(position), false);
			}
		});

		rcy_product.setNestedScrollingEnabled(false);
		//过滤emoji
		et_note.getEditText().setFilters(new InputFilter[]{new EmojiInputFilter()});
		buyController = new BuyController(mContext);
		tabButtons = new ArrayList<>();
		tabManager = new TabManager();
		tabButtonPass = new TabButton("通过", R.color.colorAquamarine, view -> {
			// Pass sends approval flag 0 and reject sends 1; result code 1 is set for the
			// launching screen before the request goes out.
			setResult(1);
			buyController.approveBuyReturn(return_id, 0);
		});
		tabButtonFail = new TabButton("驳回", R.color.colorSaffronYellow, view -> {
			setResult(1);
			buyController.approveBuyReturn(return_id, 1);
		});
		tabButtonSave = new TabButton("草稿", R.color.colorSaffronYellow, view -> {
			// Draft (state 3) and submit (state 0) are refused when no line has a positive
			// package, weight or amount.
			if (getReturnGoodsList().isEmpty()) {
				ToastUtil.show( "至少选择一个商品");
				return;
			}
			setResult(1);
			saveBuyReturn(3);
		});
		tabButtonPost = new TabButton("退货", R.color.colorAquamarine, view -> {
			if (getReturnGoodsList().isEmpty()) {
				ToastUtil.show( "至少选择一个商品");
				return;
			}
			setResult(1);
			saveBuyReturn(0);
		});
		// Revoke-approval buttons send "1" to reject and "0" to agree.
		tabButtonRevokeReject = new TabButton("驳回", R.color.colorSaffronYellow, view -> approveRevokeBuyReturn("1"));
		tabButtonRevokeAgree = new TabButton("撤销", R.color.colorAquamarine, view -> approveRevokeBuyReturn("0"));
		tabButtonModify = new TabButton("保存", R.color.color_26, view -> {
			// Saving a modification needs both a paid amount and a settlement account, checked in
			// that order.
			if (TextUtils.isEmpty(et_paid_amount.getText().toString())) {
				ToastUtil.show( "请填写实付金额！");
			}
			else if (TextUtils.isEmpty(account_id)) {
				ToastUtil.show( "请选择结算账户");
			}
			else {
				saveModifyReturn();
			}
		});
		// Revoke and delete both ask for confirmation in a dialog before the request is sent.
		tabButtonRevoke = new TabButton("撤销", R.color.color_text_ee5567, view -> new MaterialDialog.Builder(this)
				.title("提醒")
				.content("是否撤销采购退货单？")
				.negativeText("取消")
				.positiveText("确定")
				.onPositive((dialog, which) -> revokeBuyReturn())
				.build()
				.show());

		tabButtonDelete = new TabButton("删除", R.color.color_ffff4444, view -> new MaterialDialog.Builder(this)
				.title("提醒")
				.content("是否删除采购退货单？")
				.negativeText("取消")
				.positiveText("确定")
				.onPositive((dialog, which) -> deleteBuyReturn())
				.build()
				.show());

		et_paid_amount.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				// Recomputes owed on every edit, e.g. pay 100 with "30.5" typed gives 69.5,
				// formatted by numberDealPrice2_RMB.
				et_pay_owe.setContent(NumberUtil.numberDealPrice2_RMB(pay - NumberUtil.stringToFloat(et_paid_amount.getText().toString()) + ""));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});

		// Request code 49 is matched in onActivityResult, where it reads the chosen account id and
		// name.
		ti_account.setOnClickListener(v -> startActivityForResult(new Intent(mContext, AccountSelectActivity.class), 49));

		// Passes the current reason marked as selected, plus the free-text detail, under request
		// code 42.
		ti_return_reason.setOnClickListener(v -> {
			Intent intent = new Intent(mContext, ReturnReasonActivity.class);
			ReturnReason reason = new ReturnReason();
			reason.setReason_id(reason_id);
			reason.setContent(BuyReturnDetailActivity.this.reason);
			reason.setSelect(true);
			intent.putExtra("REASON", reason);
			intent.putExtra("REASON_DETAIL", reason_detail);
			startActivityForResult(intent, 42);
		});

		// The date picker opens at the currently shown date and writes the formatted pick back
		// into the same item.
		ti_tdate.setOnClickListener(v -> DatePickerUtils.initTime(getFragmentManager(), (view, year, monthOfYear, dayOfMonth) -> ti_tdate.setContent(DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth)), ti_tdate.getContent()));
		tv_full.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Fills the paid field with the full total; the text watcher then recomputes owed,
				// e.g. total 100 gives owed 0.
				et_paid_amount.setText(NumberUtils.toStringDecimal(totalAmount));
				et_paid_amount.setSelection(et_paid_amount.getText().toString().length());
			}
		});
	}

	/**
	 * 展示具体的采购退货单
	 */
	public void showDetail(BuyOrderDetail detail) {
		// Header values come from the source order; this return's owed amount starts at zero while
		// total owed comes from the order.
		et_creater.setContent(detail.getCreate_user_name());
		ti_supplier.setContent(detail.getSupplier_name());
		ti_store.setContent(detail.getWarehouse_name());
		et_pay_owe.setContent("¥0.00");
		et_pay_owe_all.setContent(NumberUtil.numberDealPrice2_RMB(detail.getTotal_owed()));

		// The board section is shown only when is_open_board() is "1" and the list is non-null;
		// each board becomes a new PurchaseReturnPlateEntity holding converted lines.
		if ("1".equals(detail.is_open_board()) && detail.getBoard_list() != null) {
			llBoardGoods.setVisibility(View.VISIBLE);
			rvBoardGoods.setVisibility(View.VISIBLE);
			boardList.clear();
			for (AgentPlateNumberEntity agentPlateNumberEntity : detail.getBoard_list()) {
				PurchaseReturnPlateEntity entity = new PurchaseReturnPlateEntity();
				// This local list shadows the field and holds only one board's lines.
				List<BuyReturnBean> goodsBuyReturnItemList = new ArrayList<>();
				for (int i = 0; i < agentPlateNumberEntity.getProduct().size(); i++) {
					goodsBuyReturnItemList.add(BuyReturnBean.init((ProductBean) agentPlateNumberEntity.getProduct().get(i)));
				}
				entity.setBoard_id(agentPlateNumberEntity.getBoard_id());
				entity.setBoard_number(agentPlateNumberEntity.getBoard_number());
				entity.getProduct().clear();
				entity.getProduct().addAll(goodsBuyReturnItemList);
				boardList.add(entity);
			}
			purchaseReturnOrderPlateAdapter.notifyDataSetChanged();
		} else {
			llBoardGoods.setVisibility(View.GONE);
			rvBoardGoods.setVisibility(View.GONE);
		}

		// A null product list leaves the flat list empty, which hides the goods section below.
		goodsBuyReturnItemList.clear();
		if (detail.getProducts() != null) {
			for (int i = 0; i < detail.getProducts().size(); i++) {
				BuyReturnBean item =  BuyReturnBean.init((ProductBean) detail.getProducts().get(i));
				goodsBuyReturnItemList.add(item);
			}
		}

		llGoods.setVisibility(goodsBuyReturnItemList.isEmpty() ? View.GONE : View.VISIBLE);
		rcy_product.setVisibility(goodsBuyReturnItemList.isEmpty() ? View.GONE : View.VISIBLE);
		goodsBuyReturnAdapter.notifyDataSetChanged();
	}

	/**
	 * 展示采购退货单编辑弹窗
	 * @param item 选中的数据
	 * @param fromHorizontal 是否来自商品列表（否则来自板号列表）
	 */
	private void showPurchaseReturnEditDialog(BuyReturnBean item, boolean fromHorizontal) {
		// The dialog callback writes the edited values into the same object held by the list, so
		// notifying the matching adapter is enough; count() then refreshes totals, and returning
		// null satisfies the listener's return type.
		new PurchaseReturnEditDialog().showDialogForPurchaseReturn(this, item).setOnClickListener((_package, weight, amount, unitId, unitLevel, unitName) -> {
			item.setPackage_(_package);
			item.setWeight(weight);
			item.setAmount(amount);
			item.setUnit_id(unitId);
			item.setUnit_level(unitLevel);
			item.setUnit_name(unitName);

			if (fromHorizontal) {
				goodsBuyReturnAdapter.notifyDataSetChanged();
			} else {
				purchaseReturnOrderPlateAdapter.notifyDataSetChanged();
			}
			count();

			return null;
		}).show();
	}

	/***
	 * 合计采购退货单数量 重量 金额
	 */
	public void count() {
		// Sums package, weight and amount over board lines and flat lines. Float.valueOf throws on
		// null, empty or non-numeric strings. Example: amounts "10.5" and "4" give 14.5, and with
		// "5" paid owed becomes 9.5.
		Float _package = 0F;
		Float weight = 0F;
		Float amount = 0F;

		for (PurchaseReturnPlateEntity board : boardList) {
			for (BuyReturnBean item : board.getProduct()) {
				_package += Float.valueOf(item.getPackage_());
				weight += Float.valueOf(item.getWeight());
				amount += Float.valueOf(item.getAmount());
			}
		}

		for (BuyReturnBean item : goodsBuyReturnItemList) {
			_package += Float.valueOf(item.getPackage_());
			weight += Float.valueOf(item.getWeight());
			amount += Float.valueOf(item.getAmount());
		}

		tvProductTotalAmount.setText(String.format("¥ %s", NumberUtil.toStringDecimal(amount)));
		// pay and totalAmount are updated here so that the text watcher and the full button use
		// the new total.
		pay = amount;
		et_pay_owe.setContent(NumberUtil.numberDealPrice2_RMB(amount - NumberUtil.stringToFloat(et_paid_amount.getText().toString()) + ""));
		totalAmount = amount;
		tv_sum.setText(NumberUtil.numberDealPrice2_RMB(amount + ""));
	}

	private void getBuyReturnDetail() {
		buyController.getBuyReturnDetail(return_id);
	}

	/**
	 * 保存采购退货单
	 */
	public void saveBuyReturn(int state) {
		JsonObject jsonObject = new JsonObject();
		// return_id is sent only for an existing return; buy_id links the return to its source
		// order.
		if (!TextUtils.isEmpty(return_id)) {
			jsonObject.addProperty("return_id", return_id);
		}
		if (!TextUtils.isEmpty(buy_id)) {
			jsonObject.addProperty("buy_id", buy_id);
		}
		// The paid text is sent as typed; a null account_id is written by Gson as a JSON null.
		jsonObject.addProperty("received_amount", et_paid_amount.getText().toString());
		jsonObject.addProperty("account_id", account_id);
		jsonObject.addProperty("note", et_note.getContent());
		jsonObject.addProperty("state", state + "");///草稿为3  提交为0
		if (!TextUtils.isEmpty(reason_id)) {
			jsonObject.addProperty("reason_id", reason_id);
		}
		if (!TextUtils.isEmpty(reason_detail)) {
			jsonObject.addProperty("define_reason", reason_detail);
		}
		jsonObject.addProperty("tdate", ti_tdate.getContent());
		JsonArray jsonArray = new JsonArray();
		// Only lines with a positive value are sent; board lines carry their board_id.
		for (BuyReturnBean item : getReturnGoodsList()) {
			JsonObject object = new JsonObject();
			object.addProperty("weight", item.getWeight());
			object.addProperty("product_id", item.getProduct_id());
			object.addProperty("buy_product_id", item.getBuy_product_id());
			object.addProperty("package", item.getPackage_());
			object.addProperty("amount", item.getAmount());
			object.addProperty("board_id", item.getBoard_id());
			// Unit id and level are added only for products that isFixedMultiUnit accepts.
			if (TransformUtil.INSTANCE.isFixedMultiUnit(item.getIs_fixed())) {
				object.addProperty("unit_id", item.getUnit_id());
				object.addProperty("unit_level", item.getUnit_level());
			}
			jsonArray.add(object);
		}
		jsonObject.add("products", jsonArray);
		// The outcome returns as a CommonResultEvent of type buy_return_save.
		buyController.saveBuyReturn(jsonObject.toString());
	}

	private BuyReturnDetailEvent.Data mReturnData;

	/**
	 * Rebuilds the whole screen from server data; EventBus delivers it on the main thread because
	 * of the method name.
	 */
	public void onEventMainThread(final BuyReturnDetailEvent event) {
		mReturnData = event.getData();
		totalAmount = NumberUtils.toDouble(event.getData().getTotal_amount());
		reason_id = event.getData().getReason_id();
		reason = event.getData().getReason();
		reason_detail = event.getData().getDefine_reason();
		buy_id = event.getData().getBuy_id();
		return_id = event.getData().getReturn_id();
		pay = Float.valueOf(event.getData().getTotal_amount());
		tv_order_no.setVisibility(View.VISIBLE);
		// Clearing the tab bar first keeps a reload after saving from duplicating buttons.
		ll_tab.removeAllViews();
		tabButtons.clear();
		actonHelper = new ActionHelper(event.getData().getActions());
		// Only state "3" keeps the date, note, reason and line edits enabled.
		if (event.getData().getState().equals("3")) {
			ti_tdate.setEnabled(true);
			et_note.setEnabled(true);
			ti_return_reason.setEnabled(true);
			editEnable = true;
		}
		else {
			ti_tdate.setEnabled(false);
			et_note.setEnabled(false);
			ti_return_reason.setEnabled(false);
			editEnable = false;
		}
		tv_order_no.setText(event.getData().getOrder_no());
		tv_order_state.setText(event.getData().getStateText());
		et_creater.setContent(event.getData().getCreate_user_name());
		ti_supplier.setContent(event.getData().getSupplier_name());
		ti_store.setContent(event.getData().getWarehouse_name());
		ti_account.setContent(event.getData().getAccount_name());

		// A reason id of "0" or empty shows a blank reason.
		if ("0".equals(event.getData().getReason_id()) || TextUtils.isEmpty(event.getData().getReason_id())) {
			ti_return_reason.setContent("");
		}
		else {
			ti_return_reason.setContent(event.getData().getReason());
		}

		account_id = event.getData().getAccount_id();
		// Setting the paid text fires the watcher, which computes owed from pay; the next line
		// then overwrites it with the server's owed amount, so this order matters.
		et_paid_amount.setText(event.getData().getReceived_amount());
		et_pay_owe.setContent(NumberUtil.numberDealPrice2_RMB(event.getData().getOwed_amount() + ""));
		et_pay_owe_all.setContent(NumberUtil.numberDealPrice2_RMB(event.getData().getTotal_owed() + ""));
		et_note.setContent(event.getData().getNote());
		// An empty date or "0000-00-00" is shown as blank.
		if (TextUtils.isEmpty(event.getData().getTdate()) || event.getData().getTdate().equals("0000-00-00")) {
			ti_tdate.setContent("");
		}
		else {
			ti_tdate.setContent(event.getData().getTdate());
		}
		tvProductTotalAmount.setText(String.format("¥ %s", NumberUtil.toStringDecimal(event.getData().getTotal_amount())));
		tv_sum.setText(NumberUtil.numberDealPrice2_RMB(event.getData().getTotal_amount()));

		// In this view the board section is always cleared and hidden, and all server products go
		// into the flat list.
		boardList.clear();
		purchaseReturnOrderPlateAdapter.notifyDataSetChanged();
		llBoardGoods.setVisibility(View.GONE);
		rvBoardGoods.setVisibility(View.GONE);

		goodsBuyReturnItemList.clear();
		goodsBuyReturnItemList.addAll(event.getData().getProducts());
		goodsBuyReturnAdapter.notifyDataSetChanged();
		// Buttons are added in a fixed order from the action codes: revoke, modify, delete, reject
		// and pass, draft, submit, then the revoke-approval pair.
		if (actonHelper.isAction("REVOKE")) {
			tabButtons.add(tabButtonRevoke);
		}
		if (actonHelper.isAction("MODIFY")) {
			// MODIFY enables the account and paid fields in any state; without it they are enabled
			// only for drafts.
			ti_account.setEnabled(true);
			et_paid_amount.setEnabled(true);
			tabButtons.add(tabButtonModify);
			tv_full.setVisibility(View.VISIBLE);
		}
		else {
			if (event.getData().getState().equals("3")) {
				ti_account.setEnabled(true);
				et_paid_amount.setEnabled(true);
				tv_full.setVisibility(View.VISIBLE);
			}
			else {
				ti_account.setEnabled(false);
				et_paid_amount.setEnabled(false);
				tv_full.setVisibility(View.GONE);
			}
		}

		if (actonHelper.isAction("CANCEL")) {
			tabButtons.add(tabButtonDelete);
		}
		if (actonHelper.isAction("APPROVE")) {
			tabButtons.add(tabButtonFail);
			tabButtons.add(tabButtonPass);

		}
		if (actonHelper.isAction("DRAFT")) {
			tabButtons.add(tabButtonSave);
		}
		if (actonHelper.isAction("PUBLISH")) {
			tabButtons.add(tabButtonPost);
		}
		if (actonHelper.isAction("REVOKE_APPROVE")) {
			tabButtons.add(tabButtonRevokeReject);
			tabButtons.add(tabButtonRevokeAgree);

		}
		tabManager.showTap(mContext, tabButtons, ll_tab);
	}

	/**
	 * 保存修改退货单
	 */
	private void saveModifyReturn() {
		// Sends id, account and paid text; a buy_return_modify result reloads the detail.
		buyController.saveModifyReturn(return_id, account_id, et_paid_amount.getText().toString());
	}

	public void deleteBuyReturn() {
		buyController.deleteBuyReturn(return_id);
	}

	public void revokeBuyReturn() {

		buyController.revokeBuyReturn(return_id);
	}

	public void approveRevokeBuyReturn(String state) {
		buyController.approveRevokeBuyReturn(return_id, state);
	}

	public void onEventMainThread(CommonResultEvent event) {
		// Dispatches on the event type, which is a string resource id naming the finished request.
		switch (event.getType()) {
			case R.string.buy_return_save:///保存
				try {
					JSONObject jsonObject = new JSONObject(event.getJsonStr());
					// The server echoes the saved state: "3" reloads so the draft's id and actions
					// appear, and "0" only shows a toast. A JSONException is printed, and
					// setResult still runs.
					String state = jsonObject.getString("state");
					if (state.equals("3")) {
						ToastUtil.show( "草稿保存成功！");
						getBuyReturnDetail();
					}
					else if (state.equals("0")) {
						ToastUtil.show( "采购退货单提交成功！");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				setResult(1);
				break;
			case R.string.buy_return_delete://删除
				// Delete is the only result that closes the screen.
				ToastUtil.show( "采购退货单删除成功！");
				setResult(1);
				finish();
				break;
			case R.string.buy_return_revoke://撤销
				ToastUtil.show( "采购退货单撤销成功！");
				setResult(1);
				break;
			case R.string.buy_return_revoke_approve://撤销审核
				ToastUtil.show( "撤销审核成功！");
				setResult(1);
				break;
			case R.string.buy_return_modify:///保存
				ToastUtil.show( "保存成功！");
				getBuyReturnDetail();
				break;
			default:
				break;
		}
	}

	/**
	 * 获取采购退货单中的退货商品（件数、重量、金额任意一个大于0则认为是退货商品）
	 */
	private List<BuyReturnBean> getReturnGoodsList() {
		List<BuyReturnBean> returnList = new ArrayList<>();
		for (PurchaseReturnPlateEntity board : boardList) {
			for (BuyReturnBean buyReturnBean : board.getProduct()) {
				// A line counts as returned when any of package, weight or amount is above 0; e.g.
				// "0", "0", "12" is included.
				if (NumberUtil.toDouble(buyReturnBean.getPackage_()) > 0 || NumberUtil.toDouble(buyReturnBean.getWeight()) > 0 || NumberUtil.toDouble(buyReturnBean.getAmount()) > 0) {
					returnList.add(buyReturnBean);
				}
			}
		}

		for (BuyReturnBean buyReturnBean : goodsBuyReturnItemList) {
			if (NumberUtil.toDouble(buyReturnBean.getPackage_()) > 0 || NumberUtil.toDouble(buyReturnBean.getWeight()) > 0 || NumberUtil.toDouble(buyReturnBean.getAmount()) > 0) {
				returnList.add(buyReturnBean);
			}
		}

		return returnList;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For request codes 49 and 42 the result intent is read without a null check.
		if (resultCode == 1 && requestCode == 49) {
			account_id = data.getStringExtra("ACCOUNT_ID");
			ti_account.setContent(data.getStringExtra("ACCOUNT_NAME"));
		}
		else if (resultCode == 1 && requestCode == 42) {
			ReturnReason reason = (ReturnReason) data.getSerializableExtra("REASON");
			reason_id = reason.getReason_id();
			reason_detail = data.getStringExtra("REASON_DETAIL");
			// Reason id "0" shows only the custom text; otherwise the reason text and the detail
			// are joined with a space.
			if (reason.getReason_id().equals("0")) {
				ti_return_reason.setContent(reason_detail);
			}
			else {
				ti_return_reason.setContent(reason.getContent() + " " + reason_detail);
			}
		} else if (resultCode == RESULT_OK && requestCode == 76 && data != null && data.getBooleanExtra("intent_printer_connecting", false)) {
			print();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration made in onCreate.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void printerObserverCallback(PrinterInterface printerInterface, int i) {
		// Acts only when the stored printer type is "B"; the work is posted to the UI thread,
		// where status 1 prints and any other status shows a toast.
		String type = SpUtils.getString("sp_printer_type");
		//只处理B类型打印机
		if (!"B".equals(type)) {
			return;
		}

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (i == 1) {
					print();
				} else {
					ToastUtil.show("连接失败");
				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Observer registration is limited to onStart through onStop, so printer callbacks arrive
		// only while the screen is started.
		PrinterObserverManager.getInstance().add(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		PrinterObserverManager.getInstance().remove(this);
	}

	@Override
	public void printerReadMsgCallback(PrinterInterface printerInterface, byte[] bytes) {

	}

	/**
	 * Keeps a second cloud print request from starting while one is in flight; it is cleared in
	 * onFinish.
	 */
	private boolean cloudPrintFlag = false;
	private void buyReturnXpPrint() {
		if (cloudPrintFlag) {
			return;
		}
		cloudPrintFlag = true;
		PrintService.INSTANCE
			.buyReturnXpPrint(return_id)
			.compose(ResponseTransformer.transform())
			.compose(bindUntilDestroy())
			.subscribe(new HttpObserver<Object>() {

				@Override
				protected void onSucceed(Object object) throws Exception {

				}

				@Override
				protected void onFinish() {
					cloudPrintFlag = false;
				}
		});
	}

	private void print() {
	}

}
