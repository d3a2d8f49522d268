/*
 * Android screen that creates a new customer or edits an existing one, depending on whether the
 * launching intent carries an "ID" extra. With an id it asks BaseController for the customer's
 * details; without one it fills defaults and asks for the shop list. Replies arrive as EventBus
 * events in the onEventMainThread overloads, which tell requests apart by a string resource id and
 * fill the form from them. Saving copies the form into a fresh CustomDetail and sends it through
 * the controller; a save or delete reply sets result code 1 and closes the screen. Picker screens
 * hand values back through onActivityResult, and the bus registration made in onCreate is removed
 * in onDestroy.
 */
package com.solsarex.saas.module.basic.customer;

import com.solsarex.saas.bussiness.BaseBusiness;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.BatchSettingMaintainerSelectAdapter;
import com.solsarex.saas.adapter.ShopInitAmountAdapter;
import com.solsarex.saas.controller.BaseController;
import com.solsarex.saas.entity.CustomShopEntity;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.CustomDetail;
import com.solsarex.saas.event.CustomShopInitEvent;
import com.solsarex.saas.event.Employee;
import com.solsarex.saas.event.base.BaseEntity;
import com.solsarex.saas.module.basic.area.AreaSelectActivity;
import com.solsarex.saas.util.DisplayUtil;
import com.solsarex.saas.util.FloorValueFilter;
import com.solsarex.saas.util.IntegerValueFilter;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.view.dialog.DefinedDialog;
import com.solsarex.saas.view.pop.PopViewTip;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.SwitchItem;
import com.solsarex.saas.view.tableitem.TextItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomDetailActivity extends BaseActivity implements View.OnClickListener {


  @BindView(R.id.iv_amount_label) ImageView ivAmountLabel;

  @BindView(R.id.tv_more_detail) TextView tv_more_detail;
  @BindView(R.id.ll_more_detail) LinearLayout ll_more_detail;
  @BindView(R.id.ti_custom_type) TextItem ti_custom_type;
  @BindView(R.id.ti_area) TextItem ti_area;
  @BindView(R.id.si_owe_allow) SwitchItem siOweAllow;
  @BindView(R.id.si_owe_overdue) SwitchItem siOweOverdue;
  @BindView(R.id.et_company) EditTextItem et_company;
  @BindView(R.id.et_web) EditTextItem et_web;
  @BindView(R.id.ll_credit_amount) LinearLayout llCreditAmount;
  @BindView(R.id.tv_credit_amount_label) TextView tvCreditAmountLabel;
  @BindView(R.id.et_credit_amount) EditText etCreditAmount;
  @BindView(R.id.et_count_cycle) EditTextItem et_count_cycle;
  @BindView(R.id.si_start) SwitchItem si_start;
  @BindView(com.dralelin.common.R.id.toolbar_save) TextView toolbar_save;
  @BindView(R.id.si_shop) SwitchItem siShop;
  @BindView(R.id.ll_shop) LinearLayout llShop;
  @BindView(R.id.rv_shop_amount) RecyclerView rvShopAmount;
  @BindView(R.id.et_custom_code) EditTextItem et_custom_code;
  @BindView(R.id.ll_maintainer) LinearLayout llMaintainer;
  @BindView(R.id.rcy_maintainer_select) RecyclerView rcyMaintainerSelect;
  @BindView(R.id.et_warn_cycle) EditTextItem et_warn_cycle;
  @BindView(R.id.et_order_no) EditTextItem et_order_no;
  @BindView(R.id.et_note) EditTextItem et_note;
  @BindView(R.id.et_name) EditTextItem et_name;
  @BindView(R.id.et_tel) EditTextItem et_tel;
  @BindView(R.id.et_fax) EditTextItem et_fax;
  @BindView(R.id.et_native) EditTextItem et_native;
  @BindView(R.id.et_phone) EditTextItem et_phone;
  @BindView(R.id.et_amount) EditTextItem etAmount;
  @BindView(R.id.et_address) EditTextItem et_address;
  @BindView(R.id.et_email) EditTextItem et_email;
  @BindView(R.id.tv_delete) TextView tv_delete;

  /**
   * Customer as last loaded from the server; only the custom_detail reply sets it, and a
   * successful block changes its state before returning it to the caller.
   */
  private CustomDetail detail;
  private ShopInitAmountAdapter shopInitAmountAdapter;
  private BatchSettingMaintainerSelectAdapter maintainerSelectAdapter;

  /**
   * Read from the "ID" intent extra in initView; empty or null means create mode, and it is sent
   * as-is with every save and delete.
   */
  private String customId;
  /**
   * Comes from the loaded detail or the customer-type picker (request 25), and is resent on save
   * unchanged unless the picker replaces it.
   */
  private String customTypeId;
  /**
   * Comes from the loaded detail or the area picker (request 10); the picker's integer is turned
   * into text, so a missing extra becomes "0".
   */
  private String areaCode;
  private BaseController baseController;

  /**
   * Same list instance backs maintainerSelectAdapter, so it is only changed in place (clear,
   * addAll, remove) and then the adapter is notified; replacing the reference would detach the
   * grid.
   */
  private ArrayList<Employee> maintainerSelectList = new ArrayList<>();


  @Override
  public int getLayoutResource() {
    return R.layout.activity_custom_detail;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The guard stops a second register call for a subscriber that is already on the bus.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }

    // initView must run first because it reads customId from the intent, and the branch below
    // depends on it.
    initView();

    if (!TextUtils.isEmpty(customId)) {
      setTitle("编辑客户");
      getCustomDetail();
    } else {
      setTitle("新增客户");
      // New customers start with sort order "100", so the sort-order check on save passes unless
      // the user clears it.
      et_order_no.setContent("100");
      // INVISIBLE rather than GONE keeps the layout space, since there is nothing to delete yet.
      tv_delete.setVisibility(View.INVISIBLE);
      // In create mode the per-shop amount list comes from the shop-list reply instead of from a
      // loaded customer.
      getShopList();
    }
  }

  private void initView() {
    customId = getIntent().getStringExtra("ID");
    toolbar_save.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    toolbar_save.setText("保存");

    baseController = new BaseController(mContext);
    tv_more_detail.setOnClickListener(this);
    tvCreditAmountLabel.setOnClickListener(this);
    ivAmountLabel.setOnClickListener(this);
    llMaintainer.setOnClickListener(this);
    tv_delete.setOnClickListener(this);
    toolbar_save.setOnClickListener(this);

    // Request codes 10 (area) and 25 (customer type) are matched in onActivityResult; only result
    // code 1 is accepted there.
    ti_area.setOnClickListener(v -> startActivityForResult(new Intent(mContext, AreaSelectActivity.class), 10));
    ti_custom_type.setOnClickListener(v -> startActivityForResult(new Intent(mContext, CustomTypeSelectActivity.class), 25));

    // Credit limit row is shown only while arrears are allowed; saveCustom still sends whatever
    // etCreditAmount holds, even when hidden.
    siOweAllow.setOnToggleChangedListener(isOn -> {
      if (isOn) {
        llCreditAmount.setVisibility(View.VISIBLE);
      }else {
        llCreditAmount.setVisibility(View.GONE);
      }
    });

    // Whole-number filter for the two cycle fields and sort order, and a FloorValueFilter set to 2
    // digits for the two amount fields; each array is shared by the fields it is set on.
    InputFilter[] integerFilters = {new IntegerValueFilter()};
    InputFilter[] floatFilters = {new FloorValueFilter().setDigits(2)};
    et_count_cycle.getEditText().setFilters(integerFilters);
    et_warn_cycle.getEditText().setFilters(integerFilters);
    etCreditAmount.setFilters(floatFilters);
    etAmount.getEditText().setFilters(floatFilters);
    et_order_no.getEditText().setFilters(integerFilters);

    // Per-shop switch picks between one overall opening amount (etAmount) and the per-shop list
    // (llShop); the detail reply applies the same mapping directly.
    siShop.setOnToggleChangedListener(isOn -> {
      if (isOn) {
        etAmount.setVisibility(View.GONE);
        llShop.setVisibility(View.VISIBLE);
      }else {
        etAmount.setVisibility(View.VISIBLE);
        llShop.setVisibility(View.GONE);
      }
    });

    et_count_cycle.setOnTipClickListener(v -> showTip(et_count_cycle.getIv_tip(), "结算周期指商家给客户的账期时间，超过账期未付款的销售单，显示为逾期状态。"));
    et_warn_cycle.setOnTipClickListener(v -> showTip(et_warn_cycle.getIv_tip(), "客户含有超出预警周期的欠款单，将进入预警状态。"));

    maintainerSelectAdapter = new BatchSettingMaintainerSelectAdapter(maintainerSelectList);
    rcyMaintainerSelect.setAdapter(maintainerSelectAdapter);
    // Forward touches on the list to the maintainer row so it still reacts to clicks
    rcyMaintainerSelect.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        llMaintainer.onTouchEvent(event);
        // Returning false leaves the event unconsumed, so the RecyclerView still processes it
        // after the maintainer row has seen it.
        return false;
      }
    });
    // Six-column grid where chip width depends on name length: names of 2 or fewer characters take
    // 2 spans (three per row), 3–4 characters take 3 spans (two per row), 5 or more take all 6.
    // For example, a two-letter name gets 2, a nine-letter name gets 6; a null item falls back to
    // 3.
    GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 6);
    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override
      public int getSpanSize(int position) {
        Employee employee = maintainerSelectAdapter.getItem(position);
        if (employee != null) {
          int size = employee.getName().length();
          if (size <= 2) {
            return 2;
          } else if (size >= 5) {
            return 6;
          }
        }
        return 3;
      }
    });
    rcyMaintainerSelect.setLayoutManager(gridLayoutManager);
    rcyMaintainerSelect.setNestedScrollingEnabled(false);
    // Tapping a maintainer chip removes that person from the shared list; a full notify redraws
    // the grid so spans are recomputed.
    maintainerSelectAdapter.setOnItemClickListener((adapter, view, position) -> {
      maintainerSelectList.remove(position);
      maintainerSelectAdapter.notifyDataSetChanged();
    });
  }

  private void getCustomDetail() {
    baseController.getCustomDetail(customId);
  }

  private void getShopList() {
    baseController.getCustomShopList();
  }

  /**
   * Handles both save replies and the detail reply; the two type checks are independent ifs, not
   * else-if.
   */
  public void onEventMainThread(BaseEntity<CustomDetail> event) {

    if (event.getType() == R.string.custom_save || event.getType() == R.string.custom_edit_save) {
      ToastUtil.show("保存成功！");
      Intent intent = new Intent();
      // Saved customer goes back to the caller under "DETAIL" with result code 1.
      intent.putExtra("DETAIL", event.getData());

      setResult(1, intent);
      finish();
    }

    if (event.getType() == R.string.custom_detail) {
      detail = event.getData();

      et_name.setContent(event.getData().getName());
      et_custom_code.setContent(event.getData().getCustom_no());
      ti_custom_type.setContent(event.getData().getType_name());
      et_native.setContent(event.getData().getNative_name());

      // State "0" means active (switch on) and "1" means disabled; any other value leaves the
      // switch as it is. saveCustom writes the same mapping back.
      if (event.getData().getState().equals("0")) {
        si_start.setStart(true);
      } else if (event.getData().getState().equals("1")) {
        si_start.setStart(false);
      }

      // Overdue-debt switch is on only for "1"; any other value, including null, turns it off.
      siOweOverdue.setStart("1".equals(event.getData().getIs_can_debt()));

      // is_owed "1" turns the allow-arrears switch on and "0" off; that switch's listener shows or
      // hides the credit row.
      if (event.getData().getIs_owed().equals("0")) {
        siOweAllow.setStart(false);
      } else if (event.getData().getIs_owed().equals("1")) {
        siOweAllow.setStart(true);
      }

      // Clear before refilling so a repeated detail reply does not duplicate maintainers.
      maintainerSelectList.clear();
      if (detail.getCustom_save_list() != null && detail.getCustom_save_list().size() > 0) {
        maintainerSelectList.addAll(detail.getCustom_save_list());
      }
      maintainerSelectAdapter.notifyDataSetChanged();

      // New adapter built from the customer's saved per-shop amounts; it replaces any adapter made
      // from the shop-list reply.
      rvShopAmount.setLayoutManager(new LinearLayoutManager(this));
      shopInitAmountAdapter = new ShopInitAmountAdapter(event.getData().getShop_init_amount_list());

      rvShopAmount.setAdapter(shopInitAmountAdapter);

      etAmount.setContent(NumberUtil.toStringDecimal(event.getData().getInit_amount()));

      // Visibility is set here together with the switch so the form matches is_shop_init_amount
      // "0" (single amount) or "1" (per shop).
      if (event.getData().getIs_shop_init_amount().equals("0")) {
        siShop.setStart(false);
        etAmount.setVisibility(View.VISIBLE);
        llShop.setVisibility(View.GONE);
      } else if (event.getData().getIs_shop_init_amount().equals("1")) {
        siShop.setStart(true);
        etAmount.setVisibility(View.GONE);
        llShop.setVisibility(View.VISIBLE);
      }

      et_count_cycle.setContent(event.getData().getBill_cycle_val());
      et_warn_cycle.setContent(event.getData().getWarning_cycle_val());

      etCreditAmount.setText(event.getData().getRisk_amount());

      et_company.setContent(event.getData().getCompany());
      et_phone.setContent(event.getData().getPhone());
      et_tel.setContent(event.getData().getTel());
      et_email.setContent(event.getData().getEmail());
      et_fax.setContent(event.getData().getFax());
      et_web.setContent(event.getData().getWebsite());
      ti_area.setContent(event.getData().getArea_name());
      et_address.setContent(event.getData().getAddress());
      et_order_no.setContent(event.getData().getDisplay_order());
      et_note.setContent(event.getData().getNote());

      // Ids kept so that a later save resends them unless a picker changes them.
      customTypeId = event.getData().getType_id();
      areaCode = event.getData().getArea_id();

    }
  }

  /**
   * Create-mode shop list: the server list is reversed in place, so [A, B, C] is shown as C, B, A.
   * Each row keeps only shop_id and name, and the amount is left for the user to enter.
   */
  public void onEventMainThread(CustomShopEntity event) {
    if (event.getType() == R.string.custom_shop_index) {
      List<CustomShopInitEvent> customShopInitEvents = new ArrayList<>();
      customShopInitEvents.clear();

      Collections.reverse(event.getData().getList());
      for (CustomShopEntity.DataBean.ListBean shopBean : event.getData().getList()) {
        CustomShopInitEvent customShopInitEvent = new CustomShopInitEvent();
        customShopInitEvent.setShop_id(shopBean.getShop_id());
        customShopInitEvent.setName(shopBean.getName());
        customShopInitEvents.add(customShopInitEvent);
      }
      rvShopAmount.setLayoutManager(new LinearLayoutManager(this));
      shopInitAmountAdapter = new ShopInitAmountAdapter(customShopInitEvents);
      rvShopAmount.setAdapter(shopInitAmountAdapter);
    }
  }

  private void deleteCustom(String customId) {
    baseController.deleteCustom(customId);
  }

  private void blockCustom(String customId) {
    baseController.blockCustom(customId);
  }

  /**
   * Handles delete and block replies. Delete code 110 means the customer cannot be removed, so a
   * dialog offers to disable it instead; code 0 returns IS_DELETE "1" with result 1 and closes.
   */
  public void onEventMainThread(CommonResultEvent event) {
    switch (event.getType()) {
      case R.string.custom_delete: {
        if (event.getCode() == 110) {
          DefinedDialog definedDialog = DefinedDialog.newInstance("提示", "该客户不能删除，是否对其进行禁用?", "确定", "取消");
          // Dialog's negative listener blocks the customer using custom_id taken from the original
          // delete request's parameters, not from the field.
          definedDialog.setNegativeListener(() -> blockCustom(String.valueOf(BaseBusiness.getParam(event.getRequestParams(), "custom_id"))));
          definedDialog.show(((BaseActivity) mContext).getFragmentManager(), "base_block");
        } else if (event.getCode() == 0) {
          Intent intent = new Intent();
          intent.putExtra("IS_DELETE", "1");

          setResult(1, intent);
          finish();

          ToastUtil.show("删除成功！");
        }
      }break;

      // Successful block marks the held detail as state "1", returns it as the result, and turns
      // the active switch off; the screen stays open.
      case R.string.custom_block: {
        if (event.getCode() == 0) {
          Intent intent = new Intent();
          detail.setState("1");
          intent.putExtra("DETAIL", detail);

          setResult(1, intent);
          si_start.setStart(false);
          ToastUtil.show("禁用成功！");
        }
      }break;
    }
  }

  /**
   * Builds a new CustomDetail from the form fields rather than editing the loaded one, so every
   * field sent comes from the current form.
   */
  private void saveCustom() {
    CustomDetail custom = new CustomDetail();
    custom.setCustom_id(customId);
    custom.setName(et_name.getContent());
    custom.setCustom_no(et_custom_code.getContent());
    custom.setPhone(et_phone.getContent());
    custom.setType_id(customTypeId);
    custom.setNative_name(et_native.getContent());

    if (si_start.isStart()) {
      custom.setState("0");
    } else {
      custom.setState("1");
    }
    custom.setIs_can_debt(siOweOverdue.isStart() ? "1" : "0");
    if (siOweAllow.isStart()) {
      custom.setIs_owed("1");
    } else {
      custom.setIs_owed("0");
    }

    custom.setIs_shop_init_amount(siShop.isStart() ? "1" : "0");

    // Opening amount is sent either as the per-shop list or as a single init_amount with a blank
    // tdate, never both.
    if (siShop.isStart()) {
      custom.setShop_init_amount_list(shopInitAmountAdapter.getData());
    }else {
      custom.setInit_amount(etAmount.getContent());
      custom.setTdate("");
    }

    // Name checks run here after part of the object is built; a name longer than 25 characters
    // stops the save before anything is sent.
    if (et_name.getContent().isEmpty()) {
      ToastUtil.show("请输入客户姓名");
      return;
    }
    if (et_name.getContent().length() > 25) {
      ToastUtil.show("客户名称不能超过25位");
      return;
    }

    custom.setRisk_amount(etCreditAmount.getText().toString());
    custom.setBill_cycle_val(et_count_cycle.getContent());
    custom.setWarning_cycle_val(et_warn_cycle.getContent());
    // Bill cycle unit is fixed at "1"; the form has no way to change it.
    custom.setBill_cycle_unit("1");
    custom.setCompany(et_company.getContent());
    custom.setTel(et_tel.getContent());
    custom.setEmail(et_email.getContent());
    custom.setFax(et_fax.getContent());
    custom.setWebsite(et_web.getContent());
    custom.setArea_id(areaCode);
    custom.setAddress(et_address.getContent());
    custom.setDisplay_order(et_order_no.getContent());
    custom.setNote(et_note.getContent());

    // Maintainer user ids are joined with commas and no trailing comma, e.g. ids 7, 9, 12 give
    // "7,9,12"; with an empty list user_ids is not set at all.
    if (maintainerSelectList.size() > 0) {
      StringBuilder builder = new StringBuilder();
      for (int i = 0; i < maintainerSelectList.size(); i++) {
        if (i != maintainerSelectList.size() - 1) {
          builder.append(maintainerSelectList.get(i).getUser_id());
          builder.append(",");
        } else {
          builder.append(maintainerSelectList.get(i).getUser_id());
        }
      }
      custom.setUser_ids(builder.toString());
    }
    baseController.saveCustomDetail(custom);
  }

  /**
   * True only when the whole code is one or more ASCII letters or digits; an empty string fails
   * the "+", which is why the caller tests emptiness first.
   */
  private boolean checkCode(String et_code) {
    Pattern pattern = Pattern.compile("^[A-Za-z0-9]+$");
    Matcher matcher = pattern.matcher(et_code);
    return matcher.matches();
  }

  /**
   * Each picker signals a selection with result code 1; any other result leaves the form
   * unchanged.
   */
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case 25:
        if (resultCode == 1) {
          ti_custom_type.setContent(data.getStringExtra("CUSTOM_TYPE_NAME"));
          customTypeId = data.getStringExtra("CUSTOM_TYPE_ID");
        }
        break;
      case 10:
        if (resultCode == 1) {
          ti_area.setContent(data.getStringExtra("AREA_NAME"));
          areaCode = data.getIntExtra("AREA_ID", 0) + "";
        }
        break;
      case 5:
        if (resultCode == 1) {
          // Request 5 carries the chosen maintainers as a serializable "selectList"; a null list
          // leaves the current selection as it is.
          ArrayList<Employee> selectList = (ArrayList<Employee>) data.getSerializableExtra("selectList");
          if (selectList != null) {
            maintainerSelectList.clear();
            maintainerSelectList.addAll(selectList);
            maintainerSelectAdapter.notifyDataSetChanged();
          }
        }
        break;
    }
  }

  /**
   * Tip popup opens below the anchor view, shifted 18 dp to the left after dip2px turns dp into
   * pixels.
   */
  private void showTip(View siAmount, String text) {
    new PopViewTip(mContext, text).showAsDropDown(siAmount, DisplayUtil.dip2px(mContext, -18.0F), 0);
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      // "More" link reveals the extra fields and hides itself; there is no way to collapse them
      // again.
      case R.id.tv_more_detail:
        ll_more_detail.setVisibility(View.VISIBLE);
        tv_more_detail.setVisibility(View.GONE);
        break;
      case R.id.tv_credit_amount_label:
      case R.id.iv_amount_label:
        showTip(ivAmountLabel, "客户的最大欠款额度，超过该额度客户将不能进行欠款。");
        break;
      case R.id.ll_maintainer:
        // Current selection is passed in so the maintainer screen opens with it.
        BatchSettingMaintainerActivity.Companion.start(this, null, maintainerSelectList);
        break;
      case R.id.tv_delete:
        deleteCustom(customId);
        break;
      case com.dralelin.common.R.id.toolbar_save:

        // Save checks run in order (name, then sort order, then customer code if filled in); only
        // the first failure is shown.
        if (TextUtils.isEmpty(et_name.getContent())) {
          ToastUtil.show("请填写名称！");
        }else if (TextUtils.isEmpty(et_order_no.getContent())) {
          ToastUtil.show("请填写排序！");
        }else if (!TextUtils.isEmpty(et_custom_code.getContent()) && !checkCode(et_custom_code.getContent())) {
          ToastUtil.show("客户编号只支持数字和字母！");
        }else {

          if (siShop.isStart()) {
            List<CustomShopInitEvent> data = shopInitAmountAdapter.getData();
            for (CustomShopInitEvent customShopInitEvent : data) {
              NumberUtil.toDouble(customShopInitEvent.getInit_amount());
            }
          } else {
            NumberUtil.toDouble(etAmount.getContent());
          }

          saveCustom();
        }

        break;
    }
  }

  /**
   * Undoes the registration made in onCreate so the finished screen no longer gets bus events.
   */
  @Override protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }
}
