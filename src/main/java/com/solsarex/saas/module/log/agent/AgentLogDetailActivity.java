/*
 * Shows one agent sales log: a header with order number, batch, date, package and weight
 * quantities and money totals, and below it a list of products. onCreate registers this activity
 * with EventBus, inflates the header, wires the views in init and asks LogController for the log;
 * the result comes back as a BaseEntity<AgentLogDetail> event on the main thread, which fills the
 * header on the first page and appends products. The pay button opens AgentLogPayActivity with the
 * received detail, and result code 1 coming back makes this screen report result 1 to its own
 * caller and reload from offset zero. A settled log gets a toolbar menu with a revoke action,
 * whose success event closes the screen with result 1. The paging fields start, isFinish and
 * isRunning are shared between the fetch method, refresh and the event handler.
 */
package com.solsarex.saas.module.log.agent;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.AgentLogDetailPayAdapter;
import com.solsarex.saas.controller.LogController;
import com.solsarex.saas.event.AgentLogDetail;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.base.BaseEntity;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.util.UnitUtils2;
import com.solsarex.saas.view.dialog.DefinedDialog;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

@Deprecated
public class AgentLogDetailActivity extends BaseActivity {

    /**
     * Taken from the common library's resources; it is not a save button here but the "more" icon
     * that opens the revoke menu, and it is shown only for settled logs.
     */
    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(R.id.lv_agent_log_detail_detail)
    ListView lv_agent_log_detail_detail;
    @BindView(R.id.bt_pay)
    Button bt_pay;


    /**
     * These header views live in head_view, not in the activity layout, so they are looked up by
     * hand in init instead of being bound.
     */
    private TextView tv_order_no, tv_state, tv_container_no, tv_note, tv_paid_amount, tv_paid_reduce,
            tv_date, tv_get_package, tv_sell_package, tv_check_package, tv_loss_package, tv_give_package,
            tv_rest_package, tv_weight_unit, tv_get_weight, tv_sell_weight, tv_check_weight, tv_loss_weight,
            tv_owner_commission_amount, tv_give_weight, tv_rest_weight, tv_sell_amount, tv_profit, tv_other_amount;

    private LogController logController;
    private String name;//代货商姓名
    private String id;//日志Id
    /**
     * Number of products received so far; zero means the next response is the first page, which is
     * also the one that fills the header.
     */
    private int start = 0;
    /**
     * Page size: a response carrying fewer products than this marks the list as complete.
     */
    private int limit = 15;
    private AgentLogDetailPayAdapter agentLogDetailAdapter;
    /**
     * isFinish is set once a short page arrives; isRunning is set while a request is outstanding.
     * The fetch method skips while either is true, and only the event handler or refresh clears
     * them.
     */
    private boolean isFinish = false;
    private boolean isRunning = false;
    /**
     * Replaced by every response and handed to the pay screen as the DETAIL extra.
     */
    private AgentLogDetail detail;//日志
    private View head_view;
    /**
     * Read from the TYPE extra (default 0) and only forwarded to the pay screen.
     */
    private int type;


    /**
     * Must run after head_view is inflated, since every header lookup goes through it; onCreate
     * inflates first and then calls this.
     */
    private void init() {
        name = getIntent().getStringExtra("NAME");
        id = getIntent().getStringExtra("ID");
        type = getIntent().getIntExtra("TYPE", 0);
        logController = new LogController(mContext);
        agentLogDetailAdapter = new AgentLogDetailPayAdapter(mContext);
        // The icon is placed on the left and the view hidden here; initHead later moves it to the
        // right and shows it only for a settled log.
        toolbar_save.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_more_black, 0, 0, 0);
        toolbar_save.setVisibility(View.GONE);
        tv_order_no = (TextView) head_view.findViewById(R.id.tv_order_no);
        tv_state = (TextView) head_view.findViewById(R.id.tv_state);
        tv_container_no = (TextView) head_view.findViewById(R.id.tv_container_no);
        tv_note = (TextView) head_view.findViewById(R.id.tv_note);
        tv_date = (TextView) head_view.findViewById(R.id.tv_date);

        tv_get_package = (TextView) head_view.findViewById(R.id.tv_get_package);
        tv_sell_package = (TextView) head_view.findViewById(R.id.tv_sell_package);
        tv_check_package = (TextView) head_view.findViewById(R.id.tv_check_package);
        tv_loss_package = (TextView) head_view.findViewById(R.id.tv_loss_package);
        tv_give_package = (TextView) head_view.findViewById(R.id.tv_give_package);
        tv_rest_package = (TextView) head_view.findViewById(R.id.tv_rest_package);

        tv_weight_unit = (TextView) head_view.findViewById(R.id.tv_weight_unit);
        tv_get_weight = (TextView) head_view.findViewById(R.id.tv_get_weight);
        tv_sell_weight = (TextView) head_view.findViewById(R.id.tv_sell_weight);
        tv_check_weight = (TextView) head_view.findViewById(R.id.tv_check_weight);
        tv_loss_weight = (TextView) head_view.findViewById(R.id.tv_loss_weight);
        tv_give_weight = (TextView) head_view.findViewById(R.id.tv_give_weight);
        tv_rest_weight = (TextView) head_view.findViewById(R.id.tv_rest_weight);

        tv_sell_amount = (TextView) head_view.findViewById(R.id.tv_sell_amount);
        tv_owner_commission_amount = (TextView) head_view.findViewById(R.id.tv_owner_commission_amount);
        tv_other_amount = (TextView) head_view.findViewById(R.id.tv_other_amount);
        tv_paid_reduce = (TextView) head_view.findViewById(R.id.tv_paid_reduce);
        tv_paid_amount = (TextView) head_view.findViewById(R.id.tv_paid_amount);
        tv_profit = (TextView) head_view.findViewById(R.id.tv_profit);
        // Request code 26; onActivityResult checks only the result code, not this request code.
        bt_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent0 = new Intent(mContext, AgentLogPayActivity.class);
                intent0.putExtra("DETAIL", detail);
                intent0.putExtra("TYPE", type);
                intent0.putExtra("NAME", name);
                startActivityForResult(intent0, 26);
            }
        });
    }

    /**
     * Packages are formatted with toStringDecimal, weights with numberDeal2, and money values with
     * numberDealPrice2_RMB behind a label.
     */
    private void initHead(AgentLogDetail data) {
        tv_order_no.setText("单号: " + data.getOrder_no());
        tv_container_no.setText("批次号: " + data.getContainer_no());
        tv_date.setText("业务日期: " + data.getTdate());

        tv_get_package.setText(NumberUtil.toStringDecimal(data.getTotal_package()));
        tv_sell_package.setText(NumberUtil.toStringDecimal(data.getSold_package()));
        tv_check_package.setText(NumberUtil.toStringDecimal(data.getCheck_package()));
        tv_loss_package.setText(NumberUtil.toStringDecimal(data.getLoss_package()));
        tv_give_package.setText(NumberUtil.toStringDecimal(data.getGive_package()));
        tv_rest_package.setText(NumberUtil.toStringDecimal(data.getLeft_package()));

        // The weight unit is read from UnitUtils2 each time the header is drawn, so the column
        // title follows the current unit setting.
        tv_weight_unit.setText(String.format("重量(%s)", UnitUtils2.INSTANCE.getWeightUnit()));
        tv_get_weight.setText(NumberUtil.numberDeal2(data.getTotal_weight()));
        tv_sell_weight.setText(NumberUtil.numberDeal2(data.getSold_weight()));
        tv_check_weight.setText(NumberUtil.numberDeal2(data.getCheck_weight()));
        tv_loss_weight.setText(NumberUtil.numberDeal2(data.getLoss_weight()));
        tv_give_weight.setText(NumberUtil.numberDeal2(data.getGive_weight()));
        tv_rest_weight.setText(NumberUtil.numberDeal2(data.getLeft_weight()));

        tv_sell_amount.setText("销售金额: " + NumberUtil.numberDealPrice2_RMB(data.getSold_amount()));
        tv_owner_commission_amount.setText("代卖佣金: " + NumberUtil.numberDealPrice2_RMB(data.getSold_owner_commission()));
        tv_other_amount.setText("垫付金额: " + NumberUtil.numberDealPrice2_RMB(data.getOther_amount()));
        tv_paid_reduce.setText("调整金额: " + NumberUtil.numberDealPrice2_RMB(data.getReceived_reduce()));
        tv_paid_amount.setText("结算金额: " + NumberUtil.numberDealPrice2_RMB(data.getPaid_reduce()));
        tv_profit.setText("本单利润: " + NumberUtil.numberDealPrice2_RMB(data.getProfit()));
        // "1" means settled and "0" unsettled; any other value leaves the state text, note and
        // toolbar as they were.
        if (data.getIs_settled().equals("1")) {
            tv_state.setText("已结算");
            tv_note.setVisibility(View.VISIBLE);
            tv_note.setText("备注: " + data.getNote());
            toolbar_save.setVisibility(View.VISIBLE);
            toolbar_save.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_more_black, 0);
            // The listener is replaced on every call, so a reload does not stack popup handlers.
            toolbar_save.setOnClickListener(v -> {
                PopupMenu popupMenu = new PopupMenu(AgentLogDetailActivity.this, v);
                popupMenu.getMenuInflater().inflate(R.menu.menu_bill_agent_log_detail_edit, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        switch (item.getItemId()) {
                            case R.id.action_revoke:
                                // The dialog warns that revoking reverses the related inventory
                                // and finance entries and cannot be undone.
                                DefinedDialog definedDialog = DefinedDialog.newInstance("提示", "单据撤销将撤销相应的库存、财务,且撤销后不能恢复,是否确认撤销该单据？", "确定", "取消");
                                definedDialog.setNegativeListener(new DefinedDialog.NegativeListener() {
                                    @Override
                                    public void OnClick() {
                                        // Sends the revoke for this log id; the outcome arrives as
                                        // a CommonResultEvent handled further below.
                                        logController.revokeOwnerAgentLogDetail(id);
                                    }
                                });
                                definedDialog.show(((BaseActivity) mContext).getFragmentManager(), "base_revoke");
                                break;
                            default:
                                break;
                        }
                        return false;
                    }
                });
                popupMenu.show();
            });
        } else if (data.getIs_settled().equals("0")) {
            tv_note.setVisibility(View.GONE);
            toolbar_save.setVisibility(View.GONE);
            // Either the remaining packages or the remaining weight at or below zero makes the log
            // ready to settle: left_package "0" with left_weight "12.5" shows "可结算" (ready to
            // settle), while both positive shows "待结算" (awaiting settlement).
            if (NumberUtil.stringToFloat(data.getLeft_package()) <= 0 || NumberUtil.stringToFloat(data.getLeft_weight()) <= 0) {
                tv_state.setText("可结算");
            } else {
                tv_state.setText("待结算");
            }
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_agent_log_detail_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checking first keeps a second register call from being made for the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Inflated without a parent because the ListView adopts it as a header; init needs it
        // before any header lookup.
        head_view = LayoutInflater.from(mContext).inflate(R.layout.view_head_agent_log_detail, null);
        init();
        // Passing false makes the header unselectable; it also takes position 0, which shifts
        // every product position by one. It is added before setAdapter, which older ListView
        // versions require.
        lv_agent_log_detail_detail.addHeaderView(head_view, null, false);
        lv_agent_log_detail_detail.setAdapter(agentLogDetailAdapter);
        lv_agent_log_detail_detail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, AgentLogProductDetailActivity.class);
                // position - 1 undoes the header's shift, so tapping the first product (position
                // 1) opens adapter item 0.
                intent.putExtra("PRODUCT", (Serializable) agentLogDetailAdapter.getItem(position - 1));
                startActivity(intent);
            }
        });
        getMyOwnerAgentLogDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Clears both paging flags, the offset and the products first. Without that, the guard in
     * getMyOwnerAgentLogDetail would swallow the reload after a payment.
     */
    private void refresh() {
        isRunning = false;
        isFinish = false;
        start = 0;
        agentLogDetailAdapter.clear();
        lv_agent_log_detail_detail.setSelection(0);
        getMyOwnerAgentLogDetail();
    }

    /**
     * Skips the request while one is outstanding or after the last page; the flag set here is
     * cleared when the response event arrives.
     */
    private void getMyOwnerAgentLogDetail() {
        if (isFinish || isRunning) return;
        isRunning = true;
        logController.getMyOwnerAgentLogDetail(id);
    }

    /**
     * Traced with limit 15: a first response of 15 products sets start to 15 and leaves isFinish
     * false; a following response of 7 sets start to 22 and isFinish to true.
     */
    public void onEventMainThread(BaseEntity<AgentLogDetail> event) {
        detail = event.getData();
        // Only the first page redraws the header and the pay button, so appending later pages does
        // not reset them.
        if (start == 0) {
            initHead(detail);
            if (event.getData().getIs_settled().equals("1")) {
                bt_pay.setVisibility(View.GONE);
            } else if (event.getData().getIs_settled().equals("0")) {
                bt_pay.setVisibility(View.VISIBLE);
            }
        }
        if (event.getData().getProducts().size() < limit) {
            isFinish = true;
        }
        start += event.getData().getProducts().size();
        agentLogDetailAdapter.addAll(event.getData().getProducts());
        isRunning = false;
    }

    /**
     * Only the revoke result is acted on; other result types pass through unchanged.
     */
    public void onEventMainThread(CommonResultEvent event) {
        switch (event.getType()) {
            case R.string.log_owner_comfirm_revoke:
                ToastUtil.show("撤销成功！");
                // Result code 1 tells the caller that this log changed.
                setResult(1);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // AgentLogPayActivity sets result 1 after a successful settlement; passing it on and
        // reloading shows the log as settled, which hides the pay button and shows the revoke
        // menu.
        if (resultCode == 1) {
            setResult(1);
            refresh();
        }
    }

}
