/*
 * Settles a batch of agent-sell logs in a single submission. The list arrives as the "LIST" intent
 * extra and is shown in a list adapter. Each log's other fees are requested from LogController,
 * and the answer arrives on the EventBus as OtherFeeListEvent and is merged into the adapter rows
 * by index. The user picks a shop through ShopSelectActivity and presses pay. payAccount then
 * sends one JSON body covering every row, and the matching CommonResultEvent closes the screen
 * with result code 1. The activity is registered with EventBus between onCreate and onDestroy, and
 * it receives its results only through the onEventMainThread handlers.
 */
package com.solsarex.saas.module.log.agent;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.AgentLogPayAdapter;
import com.solsarex.saas.controller.LogController;
import com.solsarex.saas.event.AgentLog;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.log.OtherFeeListEvent;
import com.solsarex.saas.module.basic.shop.ShopSelectActivity;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.view.MyListView;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class AgentLogPayAllActivity extends BaseActivity {
  @BindView(R.id.lv_pay)
  MyListView lv_pay;
  @BindView(R.id.ti_shop)
  TextItem ti_shop;
  @BindView(R.id.et_note)
  EditTextItem et_note;
  @BindView(R.id.bt_pay)
  Button bt_pay;
    @BindView(com.dralelin.common.R.id.toolbar_save)
  TextView toolbar_save;

  private AgentLogPayAdapter payAdapter;
  /**
   * Holds the logs passed in by the caller. Its order defines the order of the IDs in strings and
   * the order of the rows in the adapter.
   */
  private List<AgentLog> agentLogs;
  private LogController logController;
  /**
   * The agent_sell_id of each log in list order. It is sent as the key list for the other-fee
   * request.
   */
  private List<String> strings = new ArrayList<>();
  /**
   * Stays null until a shop is picked. The pay button refuses to submit while it is empty.
   */
  private String shop_id;

  /**
   * Must run before the adapter is attached in onCreate, because it creates payAdapter and
   * logController and reads the "LIST" extra. That extra must be present, because its size is read
   * directly.
   */
  private void inte() {
    agentLogs = (List<AgentLog>) getIntent().getSerializableExtra("LIST");
    toolbar_save.setVisibility(View.GONE);
    et_note.setEnabled(true);
    logController = new LogController(mContext);
    payAdapter = new AgentLogPayAdapter(mContext);
    for (int i = 0; i < agentLogs.size(); i++) {
      strings.add(agentLogs.get(i).getAgent_sell_id());
    }


    ti_shop.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(mContext, ShopSelectActivity.class);
        // Request code 4 is what onActivityResult matches to store SHOP_ID and show SHOP_NAME.
        startActivityForResult(intent, 4);
      }
    });

    bt_pay.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Scans the rows and stops at the first one whose have_paid_reduce flag is true. In that
        // case a toast says the adjustment amount cannot be empty. Otherwise the shop check runs,
        // and only when both checks pass does payAccount run.
        Boolean boo = false;
        for (int i = 0; i < payAdapter.getCount(); i++) {
          if (payAdapter.getItem(i).getHave_paid_reduce()) {
            boo = true;
            break;
          }
        }
        if (boo) {
          ToastUtil.show("调整金额不能为空");
        } else if (TextUtils.isEmpty(shop_id)) {
          ToastUtil.show("请选择门店！");
        } else {
          payAccount();
        }
      }
    });
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The registration is guarded so that a second onCreate on the same instance does not register
    // it twice.
    if (!EventBus.getDefault().isRegistered(this))
      EventBus.getDefault().register(this);
    inte();
    // The adapter is attached and filled before the fee request is made, so that the
    // OtherFeeListEvent handler finds rows at every index it writes to.
    lv_pay.setAdapter(payAdapter);
    payAdapter.addAll(agentLogs);
    logController.getLogOtherFeeList(strings);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }


  /**
   * Builds a body of the form {"orders":[{agent_sell_id, paid_amount, paid_reduce,
   * received_amount, received_reduce, account_id}, ...], "note":..., "shop_id":...}, with one
   * order per adapter row. The mapping of values is: paid_amount from settle_amount, paid_reduce
   * from pay, received_amount from receivable_amount, and received_reduce from paid_reduce.
   */
  private void payAccount() {
    JsonObject jsonObject = new JsonObject();
    JsonArray jsonArray = new JsonArray();
    for (int i = 0; i < payAdapter.getCount(); i++) {
      JsonObject jsonObject1 = new JsonObject();
      jsonObject1.addProperty("agent_sell_id", payAdapter.getItem(i).getAgent_sell_id());
      jsonObject1.addProperty("paid_amount", payAdapter.getItem(i).getSettle_amount());
      jsonObject1.addProperty("paid_reduce", payAdapter.getItem(i).getPay());
      jsonObject1.addProperty("received_amount", payAdapter.getItem(i).getReceivable_amount());
      jsonObject1.addProperty("received_reduce", payAdapter.getItem(i).getPaid_reduce());
      jsonObject1.addProperty("account_id", payAdapter.getItem(i).getAccount_id());
      jsonArray.add(jsonObject1);
    }
    jsonObject.add("orders", jsonArray);
    jsonObject.addProperty("note", et_note.getContent());
    jsonObject.addProperty("shop_id", shop_id);
    logController.payAccount(jsonObject.toString());
  }

  /**
   * Assumes the response data has at least as many entries as agentLogs, in the same order as the
   * IDs sent. Entry i goes to adapter row i, so with three logs, data[0] to data[2] fill rows 0 to
   * 2.
   */
  public void onEventMainThread(OtherFeeListEvent otherFeeListEvent) {
    for (int i = 0; i < agentLogs.size(); i++) {
      payAdapter.getItem(i).setOtherFeeList(otherFeeListEvent.getData().get(i).getList());
      payAdapter.getItem(i).setOther_amount(otherFeeListEvent.getData().get(i).getTotal_amount());
    }
    payAdapter.notifyDataSetChanged();
  }


  /**
   * Reacts only to the event tagged with the confirm-pay string resource ID. It shows a toast
   * saying settlement succeeded, then returns result code 1 so the caller can refresh.
   */
  public void onEventMainThread(CommonResultEvent event) {
    if (event.getType() == (R.string.log_owner_comfirm_pay_account)) {
      ToastUtil.show("结算成功！");
      setResult(1);
      finish();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // the selection screens report success with result code 1
    if (resultCode != 1) return;
    // Code 40 reloads every row's other fees. Code 49 writes the chosen account into the row the
    // adapter reports as its current position. Code 4 stores the picked shop.
    switch (requestCode) {
      case 40:
        logController.getLogOtherFeeList(strings);
        break;
      case 49:
        payAdapter.getItem(payAdapter.getPosition()).setAccount_id(data.getStringExtra("ACCOUNT_ID"));
        payAdapter.getItem(payAdapter.getPosition()).setAccount_name(data.getStringExtra("ACCOUNT_NAME"));
        payAdapter.notifyDataSetChanged();
        break;
      case 4:
        shop_id = data.getStringExtra("SHOP_ID");
        ti_shop.setContent(data.getStringExtra("SHOP_NAME"));
        break;
    }
  }

  @Override
  public int getLayoutResource() {
    return R.layout.activity_agent_log_pay_all;
  }
}
