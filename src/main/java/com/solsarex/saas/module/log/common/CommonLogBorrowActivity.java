/*
 * Shows one record in one of two modes chosen by the isOtherPayable extra: a borrow slip or an
 * other-payable bill, both loaded by the ID extra. Loading and revoking go through LogController,
 * and the replies arrive as EventBus events handled on the main thread, each filtered by the
 * R.string id in its type. After a successful revoke the same record is requested again, so the
 * screen shows its new state. The activity is on the default bus from onCreate until onDestroy.
 */
package com.solsarex.saas.module.log.common;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.controller.LogController;
import com.solsarex.saas.entity.OtherPayableDetailEvent;
import com.solsarex.saas.event.CommonLogBorrowDetail;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.base.BaseEntity;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;

import de.greenrobot.event.EventBus;

public class CommonLogBorrowActivity extends BaseActivity {


  @BindView(R.id.toolbar_save)
  TextView toolbar_save;
  @BindView(R.id.ti_order)
  TextItem ti_order;
  @BindView(R.id.ti_deal_user_name)
  TextItem ti_deal_user_name;
  @BindView(R.id.et_pay)
  EditTextItem et_pay;
  @BindView(R.id.ti_borrow_user_name)
  TextItem ti_borrow_user_name;
  @BindView(R.id.ti_tdate)
  TextItem ti_tdate;
  @BindView(R.id.ti_shop)
  TextItem ti_shop;
  @BindView(R.id.ti_account)
  TextItem ti_account;
  @BindView(R.id.et_note)
  EditTextItem et_note;
  @BindView(R.id.tv_revoke)
  TextView tv_revoke;
  @BindView(R.id.iv_revoke)
  ImageView iv_revoke;

  private LogController logController;
  private String id;
  /**
   * Fixed in init and read by the dialog and the result handler, so every request from one screen
   * goes to the same kind of record.
   */
  private boolean isOtherPayable;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // greenrobot EventBus throws when the same subscriber registers twice, hence the check.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    // init touches the @BindView fields at once, so they must be bound by the time super.onCreate
    // returns.
    init();
  }

  private void init() {
    toolbar_save.setVisibility(View.GONE);
    logController = new LogController(mContext);
    id = getIntent().getStringExtra("ID");
    // Defaults to false, so an intent without this extra opens the borrow view.
    isOtherPayable = getIntent().getBooleanExtra("isOtherPayable", false);
    if (isOtherPayable) {
      setTitle("其他应付详情");
      // Only the borrow view shows the account row; the other-payable handler never fills it.
      ti_account.setVisibility(View.GONE);
    } else {
      setTitle("借款单详情");
      ti_account.setVisibility(View.VISIBLE);
    }


    tv_revoke.setOnClickListener((view) -> showRevokeDialog());
    if (isOtherPayable) {
      logController.getOtherPaymentDetail(id);
    } else {
      logController.getLogBorrowDetail(id);
    }


  }


  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }


  /**
   * Generic types are erased, so EventBus hands this method every posted BaseEntity, whatever it
   * carries; the type check drops the others before getData is used.
   */
  public void onEventMainThread(BaseEntity<CommonLogBorrowDetail> result) {
    if (result.getType() != R.string.log_log_borrow_detail) {
      return;
    }
    // For a borrow slip the revoke button is shown unconditionally, with no state check.
    tv_revoke.setVisibility(View.VISIBLE);
    ti_order.setContent(result.getData().getOrder_no());
    ti_deal_user_name.setContent(result.getData().getDeal_user_name());
    et_pay.setContent(result.getData().getTotal_amount());
    ti_borrow_user_name.setContent(result.getData().getBorrow_user_name());
    ti_tdate.setContent(result.getData().getTdate());
    ti_shop.setContent(result.getData().getShop_name());
    ti_account.setContent(result.getData().getAccount_name());
    et_note.setContent(result.getData().getRemark());

  }

  public void onEventMainThread(OtherPayableDetailEvent result) {
    if (result.getType() != R.string.log_other_payment_detail) {
      return;
    }

    // A null payload leaves the screen as it was.
    if (result.getData() != null) {
      tv_revoke.setVisibility(View.VISIBLE);
      ti_order.setContent(result.getData().getOrder_no());
      // The layout is shared with the borrow view, so three row labels are rewritten for this
      // mode; the amount gets a "¥ " prefix, e.g. 12.5 shows as "¥ 12.5".
      ti_deal_user_name.setLabel("供应商");
      ti_deal_user_name.setContent(result.getData().getDeal_user_name());
      et_pay.setLabel("金额");
      et_pay.setContent("¥ " + result.getData().getAmount());
      ti_borrow_user_name.setLabel("制单人");
      ti_borrow_user_name.setContent(result.getData().getCreate_user_name());
      ti_tdate.setContent(result.getData().getTdate());
      ti_shop.setContent(result.getData().getShop_name());
      et_note.setContent(result.getData().getNote());

      // With state "7" the revoke text is hidden and iv_revoke shown; any other state, null
      // included, does the reverse, overriding the visibility set at the top of the block.
      tv_revoke.setVisibility("7".equals(result.getData().getState()) ? View.GONE : View.VISIBLE);
      iv_revoke.setVisibility("7".equals(result.getData().getState()) ? View.VISIBLE : View.GONE);

    }

  }

  private void showRevokeDialog() {
    // Only the positive button sends the revoke, and which call it makes follows the screen's
    // mode.
    new MaterialDialog.Builder(this)
        .title("提醒")
        .content(isOtherPayable ? "确定作废该其他应付单?" : "确定作废该借款单?")
        .positiveText("确定")
        .negativeText("取消")
        .onPositive((dialog, which) -> {
          if (isOtherPayable) {
            logController.revokeOtherPayment(id);
          } else {
            logController.revokeLogBorrow(id);
          }

        })
        .show();
  }

  /**
   * Both revoke tags are handled the same way in either mode; result code 1 goes back to the
   * launching activity, and the reload lets the detail handlers redraw the record in its revoked
   * state.
   */
  public void onEventMainThread(CommonResultEvent result) {
    int type = result.getType();
    switch (type) {
      case R.string.log_other_payment_revoke:
      case R.string.log_revoke_borrow_detail:
        ToastUtil.show("作废成功!");
        setResult(1);
        if (isOtherPayable) {
          logController.getOtherPaymentDetail(id);
        } else {
          logController.getLogBorrowDetail(id);
        }

        break;
    }
  }

  @Override
  public int getLayoutResource() {
    return R.layout.activity_log_borrow_detail;
  }



}
