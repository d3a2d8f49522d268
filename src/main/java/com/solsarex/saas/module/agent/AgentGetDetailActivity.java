/*
 * Shows and edits one consignment bill: it loads an existing bill from the server through
 * AgentSellController, or starts a blank editable bill when the launching intent has no "ID"
 * extra. Server replies come back as EventBus events on the main thread, which fill the form, the
 * product list and the action buttons. The user edits header fields, picks a warehouse, owner and
 * products in child activities whose results return by request code, and the totals are recomputed
 * locally. Saving copies the form into detail_post and posts it; delete, revoke and reload results
 * arrive as CommonResultEvent.
 */
package com.solsarex.saas.module.agent;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.DatePickerUtils;
import com.dralelin.cancertool.Util.TimeUtil;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.AgentDealProductAdapter;
import com.solsarex.saas.bean.ProductBean;
import com.solsarex.saas.controller.AgentSellController;
import com.solsarex.saas.entity.AgentDetailEntity;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.base.BaseEntity;
import com.solsarex.saas.module.basic.owner.OwnerSelectActivity;
import com.solsarex.saas.module.basic.warehouse.WareHouseSelectActivity;
import com.solsarex.saas.util.ActionButtonHelper;
import com.solsarex.saas.util.ActionHelper;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.RegularUtils;
import com.solsarex.saas.util.StateHelper;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.view.MyListView;
import com.solsarex.saas.view.bill.Bill_Agent;
import com.solsarex.saas.view.dialog.DefinedDialog;
import com.solsarex.saas.view.tableitem.Cat;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.SwitchItem;
import com.solsarex.saas.view.tableitem.TextItem;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 委托交易单据详情编辑页面
 */
@Deprecated
public class AgentGetDetailActivity extends BaseActivity {

    @BindView(R.id.ti_warehouse)
    TextItem ti_warehouse;
    @BindView(R.id.ti_owner)
    TextItem ti_owner;
    @BindView(R.id.et_batch)
    EditTextItem et_batch;
    @BindView(R.id.et_container_no)
    EditTextItem et_container_no;
    @BindView(R.id.et_commission)
    EditTextItem et_commission;
    @BindView(R.id.sv_cabinet)
    SwitchItem sv_cabinet;

    @BindView(R.id.et_order_no)
    EditTextItem et_order_no;
    @BindView(R.id.et_creater)
    EditTextItem et_creater;
    @BindView(R.id.ti_tdate)
    TextItem ti_tdate;
    @BindView(R.id.ti_replenishment)
    TextItem ti_replenishment;
    @BindView(R.id.ll_detail_head)
    LinearLayout ll_detail_head;

    @BindView(R.id.et_carNumber)
    EditTextItem etCarNumber;


    @BindView(R.id.view_cat_product)
    Cat view_cat_product;
    @BindView(R.id.view_bill_m_n)
    Bill_Agent view_bill_m_n;
    @BindView(R.id.tv_sum)
    TextView tv_sum;
    @BindView(R.id.ll_detail_product)
    LinearLayout ll_detail_product;
    @BindView(R.id.et_note)
    EditTextItem et_note;

    @BindView(R.id.tv_state)
    TextView tv_state;
    @BindView(R.id.ll_tab)
    LinearLayout ll_tab;
    @BindView(R.id.lv_product)
    MyListView lv_product;
    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;

    /**
     * Outgoing bill built from the form on each save. It carries the bill, warehouse and owner ids
     * between loads and picker results.
     */
    private AgentDetailEntity detail_post; //提交的单据信息
    /**
     * Bill exactly as last received from the server. It is passed to the modify and replenishment
     * screens and stays null for a new, unsaved bill.
     */
    private AgentDetailEntity detail; //原始单据信息

    private AgentSellController agentSellController;
    private AgentDealProductAdapter agentDealProductAdapter;
    /**
     * Mirrors the last setBillEditEnable call. Product rows open the edit screen only while this
     * is true.
     */
    private boolean editEnable = false;

    private ActionButtonHelper buttonHelper;
    /**
     * Rebuilt from the server's action list on every detail load. It decides whether the toolbar
     * delete menu is offered.
     */
    private ActionHelper actonHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The guard prevents registering twice if the subscriber is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // init must run before the adapter is attached, because it creates agentDealProductAdapter
        // and detail_post.
        init();
        toolbar_save.setVisibility(View.GONE);
        ti_replenishment.setVisibility(View.GONE);
        lv_product.setAdapter(agentDealProductAdapter);
        // An id from the intent means an existing bill, so the form waits for the detail event.
        // Without one, a new bill starts with today's date, is editable and offers only the draft
        // and publish buttons for bill type 8.
        if (!TextUtils.isEmpty(detail_post.getAgent_sell_id())) {
            getAgentDetail();
        } else {
            ti_tdate.setContent(TimeUtil.getDate());
            setBillEditEnable(true);
            List<String> temp = new ArrayList<>();
            temp.add("DRAFT");
            temp.add("PUBLISH");
            buttonHelper.setAction(Integer.valueOf(8), temp, ll_tab);
        }

    }

    private void init() {
        // The id may be null when the activity is opened to create a bill; onCreate branches on
        // that.
        detail_post = new AgentDetailEntity();
        Intent intent = getIntent();
        String id;
        id = intent.getStringExtra("ID");
        detail_post.setAgent_sell_id(id);
        agentSellController = new AgentSellController(mContext);
        agentDealProductAdapter = new AgentDealProductAdapter(mContext);
        buttonHelper = new ActionButtonHelper(mContext);

        // Removing a row must be followed by count so the totals and the visibility of the product
        // section match the shortened list.
        agentDealProductAdapter.setOnItemClickListener(new AgentDealProductAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {

                final ProductBean productBean = agentDealProductAdapter.getItem(position);
                agentDealProductAdapter.remove(productBean);
                count();


            }
        });
        buttonHelper.setActionListener(new ActionButtonHelper.ActionListener() {
            @Override
            public void OnClick(String action) {
                // PUBLISH saves with state 0 and DRAFT with state 3. A reloaded bill in state "3"
                // becomes editable again, and both save only after checkData passes. MODIFY,
                // REVOKE and REPLENISHMENT work on the loaded detail.
                switch (action) {
                    case "PUBLISH":
                        if (checkData())
                            saveAgentDealDetail(0);
                        break;
                    case "DRAFT":
                        if (checkData())
                            saveAgentDealDetail(3);
                        break;
                    case "MODIFY":
                        Intent intent = new Intent(mContext, AgentDealChangeDetailActivity.class);
                        intent.putExtra("OBJECT", detail);
                        // Request code 60; onActivityResult reloads the bill when the screen
                        // returns with result 1.
                        startActivityForResult(intent, 60);
                        break;
                    case "REVOKE":
                        DefinedDialog dialog_edit = DefinedDialog.newInstance("提示", "单据撤销将撤销相应的库存、财务,且撤销后不能恢复,是否确认撤销该单据？", "确定", "取消");
                        // Revocation runs from the dialog's negative listener. The revoke result
                        // arrives as a CommonResultEvent.
                        dialog_edit.setNegativeListener(new DefinedDialog.NegativeListener() {
                            @Override
                            public void OnClick() {
                                cancelAgentSellAgentDetail();
                            }
                        });
                        dialog_edit.show(((BaseActivity) mContext).getFragmentManager(), "base_revoke");
                        break;
                    case "REPLENISHMENT":
                        Intent intent_re = new Intent(mContext, ReplenishmentDetailActivity.class);
                        intent_re.putExtra("DETAIL", detail);
                        // Request code 59, handled the same way as 60: reload and report a change
                        // to the caller.
                        startActivityForResult(intent_re, 59);
                        break;
                }
            }
        });

        ti_warehouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WareHouseSelectActivity.class);
                // Request code 3; the result supplies STORE_ID and STORE_NAME.
                startActivityForResult(intent, 3);
            }
        });
        ti_owner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OwnerSelectActivity.class);
                // Request code 33; the result supplies "Id" and "Name".
                startActivityForResult(intent, 33);
            }
        });
        ti_replenishment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ReplenishmentHomeActivity.class);
                // The bill's container_no is sent as the batch number. This row is only shown
                // after a detail load, so detail is already set here.
                intent.putExtra("BATCH_NUMBER", detail.getContainer_no());
                startActivity(intent);
            }
        });
        sv_cabinet.setOnToggleChangedListener(new SwitchItem.OnToggleChangedListener() {
            @Override
            public void OnToggleChanged(boolean isStart) {
                // The commission field is only relevant in per-cabinet mode. The adapter is told
                // too and redrawn so the rows reflect the same mode.
                if (isStart) {
                    et_commission.setVisibility(View.VISIBLE);
                } else {
                    et_commission.setVisibility(View.GONE);
                }
                agentDealProductAdapter.setCabinet(isStart);
                agentDealProductAdapter.notifyDataSetChanged();
            }
        });
        ti_tdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker at the date currently shown and writes the picked date back in
                // the form's text format.
                DatePickerUtils.initTime(getFragmentManager(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        ti_tdate.setContent(DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth));
                    }
                }, ti_tdate.getContent());
            }
        });
        view_cat_product.setOnClickListenerAdd(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Products can only be chosen within a warehouse. The warehouse id comes from the
                // warehouse picker or from a loaded bill through postInit.
                if (detail_post.getWarehouse_id() != null) {
                    // 将数据传递给下一个选择页面
                    Intent intent = new Intent(mContext, AgentSelectGoodsActivity.class);
                    // The current rows are copied into a plain list so the selection screen starts
                    // from what is already chosen. Its result replaces the whole list under
                    // request code 6.
                    List<ProductBean> list = new ArrayList<>();
                    for (int i = 0; i < agentDealProductAdapter.getCount(); i++) {
                        list.add(agentDealProductAdapter.getItem(i));
                    }
                    intent.putExtra("STOCK_ARRAY", (Serializable) list);
                    intent.putExtra("WAREHOUSE_ID", detail_post.getWarehouse_id());
                    intent.putExtra("DEAL_TYPE", 8);
                    startActivityForResult(intent, 6);
                } else {
                    ToastUtil.show("请选择仓库");
                }
            }
        });
        lv_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (editEnable) {
                    Intent intent = new Intent(mContext, AgentProductEditActivity.class);
                    // Request code 43. The cabinet flag is sent so the editor matches the bill's
                    // commission mode.
                    intent.putExtra("BEAN", (Serializable) agentDealProductAdapter.getItem(position));
                    intent.putExtra("isCabinet",sv_cabinet.isStart());
                    startActivityForResult(intent, 43);
                }
            }
        });


    }

    private void getAgentDetail() {
        // The reply arrives as BaseEntity<AgentDetailEntity> with type agent_sell_agent_detail.
        agentSellController.getAgentSellMyOwnerDetail(detail_post.getAgent_sell_id());
    }

    private void setBillEditEnable(Boolean canEdit) {
        editEnable = canEdit;
        // The adapter's order type is 1 while editing and 0 for read-only display.
        agentDealProductAdapter.setOrderType(editEnable ? 1 : 0);
        ti_warehouse.setEnabled(canEdit);
        ti_owner.setEnabled(canEdit);
        et_batch.setEnabled(canEdit);
        et_container_no.setEnabled(canEdit);
        etCarNumber.setEnabled(canEdit);
        ti_tdate.setEnabled(canEdit);
        et_note.setEnabled(canEdit);
        view_cat_product.setEnabled(canEdit);
        et_commission.setEnabled(canEdit);
        sv_cabinet.setEnabled(canEdit);
        // The product header label changes between the selection view and the read-only detail
        // view.
        if (canEdit) {
            view_cat_product.setLabel("已选商品");
        } else {
            view_cat_product.setLabel("商品明细");
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_agent_sell_owner_edit;
    }

    private void postInit(AgentDetailEntity detail) {
        // Only the ids are copied. All other outgoing fields are read from the form at save time,
        // so the form must be filled before saving.
        detail_post.setAgent_sell_id(detail.getAgent_sell_id());
        detail_post.setWarehouse_id(detail.getWarehouse_id());
        detail_post.setOwner_id(detail.getOwner_id());
    }


    /**
     * Handles both a fresh load and a save that returns the bill. The bill snapshot, ids, rows,
     * edit state, header fields, totals, state text and action buttons are all replaced from the
     * server data.
     */
    public void onEventMainThread(BaseEntity<AgentDetailEntity> event) {
        if (event.getType() == R.string.agent_sell_agent_detail || event.getType() == R.string.agent_sell_agent_save) {
            ll_detail_head.setVisibility(View.VISIBLE);
            ti_replenishment.setVisibility(View.VISIBLE);
            detail = event.getData();
            postInit(detail);
            // Cleared first so a reload replaces the rows instead of appending to them.
            agentDealProductAdapter.clear();
            actonHelper = new ActionHelper(event.getData().getActions());
            agentDealProductAdapter.addAll(event.getData().getProducts());
            // Only state "3" reopens the form for editing; every other state is read-only.
            if (event.getData().getState().equals("3")) {
                setBillEditEnable(true);
            } else {
                setBillEditEnable(false);
            }

            // A missing value or "0" disables the replenishment history row, and "1" enables it.
            // Any other value leaves the row as it was.
            if (TextUtils.isEmpty(event.getData().getHave_replenishment()) || event.getData().getHave_replenishment().equals("0")) {
                ti_replenishment.setEnabled(false);
                ti_replenishment.setContent("无补货历史");
            } else if (event.getData().getHave_replenishment().equals("1")) {
                ti_replenishment.setEnabled(true);
                ti_replenishment.setContent("查看补货历史");
            }
            et_order_no.setContent(event.getData().getOrder_no());
            et_creater.setContent(event.getData().getCreate_user_name());
            ti_owner.setContent(event.getData().getOwner_name());
            ti_warehouse.setContent(event.getData().getWarehouse_name());
            et_batch.setContent(event.getData().getContainer_no());
            et_container_no.setContent(event.getData().getReal_container_no());
            etCarNumber.setContent(event.getData().getCar_number());
            // Compute type "1" means commission per cabinet: the switch is turned on and the
            // bill-level commission is shown. Any other value turns it off and the commission
            // field keeps its old text.
            if (event.getData().getOwner_commission_compute_type().equals("1")) {
                sv_cabinet.setStart(true);
                et_commission.setContent(event.getData().getContainer_owner_commission());
            } else {
                sv_cabinet.setStart(false);
            }
            ti_tdate.setContent(event.getData().getTdate());
            et_note.setContent(event.getData().getNote());
            // Totals here come from the server. They are recomputed locally only after the product
            // list changes, through count.
            view_bill_m_n.setNumber(event.getData().getTotal_package());
            view_bill_m_n.setWeight(event.getData().getTotal_weight());
            tv_sum.setText(NumberUtil.numberDealPrice2_RMB(event.getData().getTotal_amount()));

            StateHelper.setStateText(tv_state, 8, event.getData().getState());
            // The toolbar button turns into an overflow menu only when the server grants DELETE.
            // Its listener is attached on every load.
            if (actonHelper.isAction("DELETE")) {
                toolbar_save.setVisibility(View.VISIBLE);
                toolbar_save.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_more_black, 0);
            } else {
                toolbar_save.setVisibility(View.GONE);
            }
            toolbar_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    PopupMenu popupMenu = new PopupMenu(AgentGetDetailActivity.this, v);
                    popupMenu.getMenuInflater().inflate(R.menu.menu_bill_agent_edit, popupMenu.getMenu());
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            if (item.getItemId() == R.id.action_delete) {
                                deleteAgentSellAgentDetail();
                            }
                            // Returning false does not mark the click as consumed.
                            return false;
                        }
                    });
                    popupMenu.show();
                }
            });
            // The bottom buttons follow the server's action list. Their clicks are handled by the
            // listener set in init.
            buttonHelper.setAction(Integer.valueOf(8), detail.getActions(), ll_tab);

            UIrefrsh();
        }
    }

    /**
     * Checks owner, warehouse, batch number and at least one product, in that order, and stops at
     * the first failure with a toast. The car number may be empty, but when filled it must pass
     * RegularUtils.isInputLimit.
     */
    private boolean checkData() {
        if (TextUtils.isEmpty(ti_owner.getContent())) {
            ToastUtil.show("请选择货主！");
            return false;
        }
        if (TextUtils.isEmpty(ti_warehouse.getContent())) {
            ToastUtil.show("请选择仓库！");
            return false;
        }
        if (TextUtils.isEmpty(et_batch.getContent())){
            ToastUtil.show("请填写批次号！");
            return false;
        }
        if (agentDealProductAdapter.getCount() <= 0) {
            ToastUtil.show("请选择商品！");
            return false;
        }
        if (!TextUtils.isEmpty(etCarNumber.getContent())){
            if (!RegularUtils.isInputLimit(etCarNumber.getContent())){
                ToastUtil.show("车牌号只允许输入中文、字母或阿拉伯数字");
                return false;
            }
        }
        return true;
    }

    private void saveAgentDealDetail(int state) {
        // The product list is cleared first so repeated saves do not pile up earlier rows.
        detail_post.getProducts().clear();
        detail_post.setTdate(ti_tdate.getContent());
        detail_post.setNote(et_note.getContent());
        // The numeric state is sent as a string: "0" for publish and "3" for draft.
        detail_post.setState(state + "");
        detail_post.setContainer_no(et_batch.getContent());
        detail_post.setCar_number(etCarNumber.getContent());
        detail_post.setReal_container_no(et_container_no.getContent());
        // The bill-level commission is sent only in cabinet mode, with compute type "1". Otherwise
        // the type is "0".
        if (sv_cabinet.isStart()) {
            detail_post.setOwner_commission_compute_type("1");
            detail_post.setContainer_owner_commission(et_commission.getContent());
        } else {
            detail_post.setOwner_commission_compute_type("0");
        }
        // Each row is rebuilt as a new ProductBean that carries only the ids, quantities, price
        // and commission fields with their units. Any other row field is left out of the request.
        for (int i = 0; i < agentDealProductAdapter.getCount(); i++) {
            ProductBean temp = agentDealProductAdapter.getItem(i);
            ProductBean temp_save = new ProductBean();
            temp_save.clear();
            temp_save.setProduct_id(temp.getProduct_id());
            temp_save.setSource_code(temp.getSource_code());
            temp_save.setPackage_(temp.getPackage_());
            temp_save.setWeight(temp.getWeight());
            temp_save.setPrice(temp.getPrice());
            temp_save.setPrice_unit(temp.getPrice_unit());

            temp_save.setOwner_commission(temp.getOwner_commission());
            temp_save.setOwner_commission_unit((temp.getOwner_commission_unit()));
            temp_save.setCustom_commission(temp.getCustom_commission());
            temp_save.setCustom_commission_unit(temp.getCustom_commission_unit());
            detail_post.getProducts().add(temp_save);
        }

        agentSellController.saveAgentSellAgentDetail(detail_post);
    }

    private void deleteAgentSellAgentDetail() {
        // Uses the id held in detail_post, so it only targets a bill that was loaded or given in
        // the intent.
        agentSellController.deleteAgentSellAgentDetail(detail_post.getAgent_sell_id());
    }

    private void cancelAgentSellAgentDetail() {
        agentSellController.cancelAgentSellAgentDetail(detail_post.getAgent_sell_id());
    }

    public void onEventMainThread(CommonResultEvent event) {
        // Delete closes the screen. Save and revoke keep it open, and revoke also reloads the bill
        // so the new state and actions appear. Each case sets result 1 so the caller can refresh.
        switch (event.getType()) {
            case R.string.agent_sell_agent_delete:
                ToastUtil.show("删除成功!");
                setResult(1);
                finish();
                break;
            case R.string.agent_sell_agent_save:
                ToastUtil.show("保存成功！");
                setResult(1);
                // The save reply that carries the bill is handled by the BaseEntity handler, which
                // refreshes the form.
                break;
            case R.string.agent_sell_agent_revoke:
                ToastUtil.show("撤销成功");
                setResult(1);
                getAgentDetail();
                break;
        }
    }

    public void UIrefrsh() {
        // Hides the product section when the list is empty and shows it otherwise.
        if (agentDealProductAdapter.getCount() > 0) {
            ll_detail_product.setVisibility(View.VISIBLE);
        } else {
            ll_detail_product.setVisibility(View.GONE);
        }
    }


    /**
     * Sums package count and weight over all rows. A row's amount is packages × price for
     * fixed-unit products and weight × price otherwise. Example: a fixed row with 10 packages,
     * weight 200 and price 5 gives 50; a non-fixed row with weight 100 and price 2 gives 200. The
     * totals are 10 packages, weight 300 and amount 250.
     */
    public void count() {
        UIrefrsh();
        Double sum_pagk = 0.0;
        Double sum_weight = 0.0;
        Double sum_total = 0.0;
        for (int i = 0; i < agentDealProductAdapter.getCount(); i++) {
            ProductBean productBean = agentDealProductAdapter.getItem(i);
            sum_pagk += NumberUtil.stringToDouble(productBean.getPackage_());
            sum_weight += NumberUtil.stringToDouble(productBean.getWeight());
            if (TransformUtil.INSTANCE.isFixed(productBean.getIs_fixed()) || TransformUtil.INSTANCE.isFixedMultiUnit(productBean.getIs_fixed())) {
                sum_total += NumberUtil.stringToDouble(productBean.getPackage_()) * NumberUtil.stringToDouble(productBean.getPrice());
            } else {
                sum_total += NumberUtil.stringToDouble(productBean.getWeight()) * NumberUtil.stringToDouble(productBean.getPrice());
            }
        }
        view_bill_m_n.setNumber(sum_pagk);
        view_bill_m_n.setWeight(sum_weight);
        tv_sum.setText(NumberUtil.numberDealPrice2_RMB(sum_total + ""));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Every picker reports success with result code 1. Any other code, for example the back
        // button, leaves the form unchanged.
        if (resultCode != 1) {
            return;
        }
        switch (requestCode) {
            case 3:  /***去选择仓库返回****/
                String warehouseId = intent.getStringExtra("STORE_ID");
                detail_post.setWarehouse_id(warehouseId);
                String warehouse = intent.getStringExtra("STORE_NAME");
                ti_warehouse.setContent(warehouse);
                break;
            case 6:  /***去选择商品继续商品选择****/
                // The selection screen returns the full chosen list, including the rows passed to
                // it, so the adapter is emptied and refilled rather than merged.
                agentDealProductAdapter.clear();
                List<ProductBean> allList = (List<ProductBean>) intent.getExtras().getSerializable("STOCK_ARRAY");
                for (int i = 0; i < allList.size(); i++) {
                    agentDealProductAdapter.add(allList.get(i));
                }
                count();
                break;
            case 33: //去货主选择
                detail_post.setOwner_id(intent.getStringExtra("Id"));
                ti_owner.setContent(intent.getStringExtra("Name"));
                break;
            case 43: //商品编辑返回
                ProductBean productBean = (ProductBean) intent.getSerializableExtra("BEAN");
                for (int i = 0; i < agentDealProductAdapter.getCount(); i++) {
                    // A row with agent_sell_id "0" is matched by product id alone, and the loop
                    // stops at the first match. Saved rows must match both product id and
                    // agent_sell_id, and every such match is updated.
                    if (productBean.getAgent_sell_id().equals("0")) {
                        if (productBean.getProduct_id().equals(agentDealProductAdapter.getItem(i).getProduct_id())) {
                            agentDealProductAdapter.getItem(i).setProductBean(productBean);
                            agentDealProductAdapter.notifyDataSetChanged();
                            break;
                        }
                    } else {
                        if (productBean.getProduct_id().equals(agentDealProductAdapter.getItem(i).getProduct_id()) && productBean.getAgent_sell_id().equals(agentDealProductAdapter.getItem(i).getAgent_sell_id())) {
                            agentDealProductAdapter.getItem(i).setProductBean(productBean);
                            agentDealProductAdapter.notifyDataSetChanged();
                        }
                    }

                }
                // Recomputed because the edit may have changed the quantities or the price.
                count();
                break;
            case 59:
                getAgentDetail();
                // The bill changed on the server, so the caller is told to refresh as well.
                setResult(1);
                break;
            case 60:
                getAgentDetail();
                setResult(1);
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so events are no longer delivered to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
