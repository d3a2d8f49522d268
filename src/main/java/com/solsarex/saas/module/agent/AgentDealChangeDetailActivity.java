/*
 * Edits an existing agent sell order taken from the launching intent and sends the changed order
 * to the server. Order fields are shown in the form, product rows go to an adapter, and a copy of
 * the starting product list lets removed rows be reported by id. Picker screens started for a
 * result fill the warehouse, owner and edited product, and count() recomputes package, weight and
 * amount totals after row changes. Submitting builds detail_post from the form and rows, calls
 * AgentSellController, and the success arrives as a CommonResultEvent on EventBus, which closes
 * the screen with result 1.
 */
package com.solsarex.saas.module.agent;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.DatePickerUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.AgentDealProductAdapter;
import com.solsarex.saas.bean.ProductBean;
import com.solsarex.saas.controller.AgentSellController;
import com.solsarex.saas.entity.AgentDetailEntity;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.module.basic.owner.OwnerSelectActivity;
import com.solsarex.saas.module.basic.warehouse.WareHouseSelectActivity;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.RegularUtils;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.view.MyListView;
import com.solsarex.saas.view.bill.Bill_Agent;
import com.solsarex.saas.view.tableitem.Cat;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.SwitchItem;
import com.solsarex.saas.view.tableitem.TextItem;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class AgentDealChangeDetailActivity extends BaseActivity {

    @BindView(R.id.view_bill_m_n)
    Bill_Agent view_bill_m_n;
    @BindView(R.id.view_cat_product)
    Cat view_cat_product;
    @BindView(R.id.tv_sum)
    TextView tv_sum;
    @BindView(R.id.tv_action_public)
    TextView tv_action_public;
    @BindView(R.id.et_order_no)
    EditTextItem et_order_no;
    @BindView(R.id.et_creater)
    EditTextItem et_creater;
    @BindView(R.id.ti_owner)
    TextItem ti_owner;
    @BindView(R.id.ti_warehouse)
    TextItem ti_warehouse;
    @BindView(R.id.et_batch)
    EditTextItem et_batch;
    @BindView(R.id.et_container_no)
    EditTextItem et_container_no;
    @BindView(R.id.sv_cabinet)
    SwitchItem sv_cabinet;
    @BindView(R.id.et_commission)
    EditTextItem et_commission;
    @BindView(R.id.ti_tdate)
    TextItem ti_tdate;
    @BindView(R.id.et_note)
    EditTextItem et_note;
    @BindView(R.id.lv_product)
    MyListView lv_product;

    @BindView(R.id.ll_detail_product) LinearLayout ll_detail_product;
    @BindView(R.id.et_car_number)
    EditTextItem etCarNumber;

    private AgentDealProductAdapter agentDealProductAdapter;
    private AgentSellController agentSellController;
    /**
     * Order as received, used to fill the form.
     */
    private AgentDetailEntity detail;
    /**
     * Order object that is filled from the form and sent on submit; the pickers write their ids
     * into it directly.
     */
    private AgentDetailEntity detail_post;
    /**
     * Product rows the order started with; only rows found here get their ids sent as deleted.
     */
    private List<ProductBean> delList = new ArrayList<>();
    /**
     * Ids of starting rows the user removed, sent as del_products.
     */
    private List<String> delProductIds = new ArrayList<>();

    @Override
    public int getLayoutResource() {
        return R.layout.activity_agent_deal_change_detail;
    }

    /**
     * Sets the edit mode: warehouse, owner, batch and real container number are locked, while date
     * and note stay editable. The adapter is put in order type 2, a mode defined by the adapter.
     */
    private void setEnable() {
        agentDealProductAdapter.setOrderType(2);
        ti_warehouse.setEnabled(false);
        ti_owner.setEnabled(false);
        et_batch.setEnabled(false);
        et_container_no.setEnabled(false);
        ti_tdate.setEnabled(true);
        et_note.setEnabled(true);
        view_cat_product.setLabel("商品明细");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // init() must run before setAdapter and loadData, because it reads the intent and creates
        // the adapter they use.
        init();
        lv_product.setAdapter(agentDealProductAdapter);
        loadData(detail);
        // setEnable() runs after loadData, so its locked states are the ones left in place.
        setEnable();
        // Shows or hides the product section from the row count that loadData just set.
        UIRefresh();
    }

    private void init() {
        // Both fields are read from the same extra key. Form input is written only into
        // detail_post, never into detail.
        detail = (AgentDetailEntity) getIntent().getSerializableExtra("OBJECT");
        detail_post = (AgentDetailEntity) getIntent().getSerializableExtra("OBJECT");
        agentSellController = new AgentSellController(mContext);
        agentDealProductAdapter = new AgentDealProductAdapter(mContext);
        agentDealProductAdapter.setOnItemClickListener(new AgentDealProductAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                ProductBean item = agentDealProductAdapter.getItem(position);
                // A row from the starting list is recorded for server-side deletion. A row added
                // during this session is only dropped from the adapter.
                if (isInDelProduct(item)) {
                    delProductIds.add(item.getId());
                }
                agentDealProductAdapter.remove(item);
                // Totals are recomputed at once, and the product section is hidden if the last row
                // was removed.
                count();
            }
        });
        ti_warehouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WareHouseSelectActivity.class);
                // The request codes 3, 33 and 43 chosen here and below select the branch in
                // onActivityResult.
                startActivityForResult(intent, 3);
            }
        });
        ti_owner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OwnerSelectActivity.class);
                startActivityForResult(intent, 33);
            }
        });
        // The commission field shows only for the cabinet mode. The adapter is told the mode and
        // redrawn, because it renders rows differently for it.
        sv_cabinet.setOnToggleChangedListener(new SwitchItem.OnToggleChangedListener() {
            @Override
            public void OnToggleChanged(boolean isChecked) {
                if (isChecked) {
                    et_commission.setVisibility(View.VISIBLE);
                } else {
                    et_commission.setVisibility(View.GONE);
                }
                agentDealProductAdapter.setCabinet(isChecked);
                agentDealProductAdapter.notifyDataSetChanged();
            }
        });
        ti_tdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current date text is passed in, likely as the dialog's start date; the
                // chosen date replaces the text, formatted by DatePickerUtils.dateForm.
                DatePickerUtils.initTime(getFragmentManager(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        ti_tdate.setContent(DatePickerUtils.dateForm(year, monthOfYear, dayOfMonth));
                    }
                }, ti_tdate.getContent());
            }
        });
        lv_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, AgentProductEditActivity.class);
                intent.putExtra("BEAN", (Serializable) agentDealProductAdapter.getItem(position));
                // The editor gets the row and the current cabinet mode. The edited row comes back
                // under "BEAN" with request code 43.
                intent.putExtra("isCabinet", sv_cabinet.isStart());
                startActivityForResult(intent, 43);
            }
        });
        tv_action_public.setOnClickListener(v -> {
            // Submit is refused with a toast when there are no product rows.
            if (agentDealProductAdapter.getCount() <= 0) {
                ToastUtil.show("至少选择一个商品");
                return;
            }
            // An empty car number is allowed; a non-empty one must pass RegularUtils.isInputLimit
            // or submit stops with a toast.
            if(!TextUtils.isEmpty(etCarNumber.getContent()) && !RegularUtils.isInputLimit(etCarNumber.getContent())) {
                ToastUtil.show("车牌号只允许输入中文、字母或阿拉伯数字");
                return;
            }
            modifyAgentDetail();
        });
    }

    /**
     * Fills the form, the totals and the product rows from the order. It also resets the deletion
     * record, so the current rows become the starting list.
     */
    private void loadData(AgentDetailEntity entity) {
        et_order_no.setContent(entity.getOrder_no());
        et_creater.setContent(entity.getCreate_user_name());
        ti_owner.setContent(entity.getOwner_name());
        ti_warehouse.setContent(entity.getWarehouse_name());
        et_batch.setContent(entity.getContainer_no());
        et_container_no.setContent(entity.getReal_container_no());
        etCarNumber.setContent(entity.getCar_number());
        // A compute type of "1" turns the cabinet switch on and shows the stored container
        // commission; any other value turns it off.
        if (entity.getOwner_commission_compute_type().equals("1")) {
            sv_cabinet.setStart(true);
            et_commission.setContent(entity.getContainer_owner_commission());
        } else {
            sv_cabinet.setStart(false);
        }
        ti_tdate.setContent(entity.getTdate());
        et_note.setContent(entity.getNote());
        view_bill_m_n.setNumber(entity.getTotal_package());
        view_bill_m_n.setWeight(entity.getTotal_weight());
        tv_sum.setText(NumberUtil.numberDealPrice2_RMB(detail.getTotal_amount()));
        agentDealProductAdapter.clear();
        agentDealProductAdapter.addAll(detail.getProducts());
        //缓存一份
        delList.clear();
        // Holds the same ProductBean objects that the adapter holds, so isInDelProduct can match a
        // removed row against its starting rows.
        delList.addAll(detail.getProducts());
        delProductIds.clear();
    }

    /**
     * Checks membership by ProductBean.equals and stops at the first match.
     */
    private boolean isInDelProduct(ProductBean bean) {
        boolean b = false;
        for (ProductBean delProduct : delList) {
            if (bean.equals(delProduct)) {
                b = true;
                break;
            }
        }
        return b;
    }


    private void modifyAgentDetail() {
        // Totals are sent as null and the product list is rebuilt from the adapter rows. This way
        // rows that were removed or edited are sent as they stand now, not as they were loaded.
        detail_post.setTotal_package(null);
        detail_post.setTotal_weight(null);
        detail_post.setTotal_amount(null);
        detail_post.getProducts().clear();
        detail_post.setCar_number(etCarNumber.getContent());
        // real_container_no is set from the text shown in et_container_no.
        detail_post.setReal_container_no(et_container_no.getContent());
        // The compute type is "1" with the typed commission when the cabinet switch is on, and "0"
        // otherwise. The old commission value stays in detail_post when the switch is off.
        if (sv_cabinet.isStart()) {
            detail_post.setOwner_commission_compute_type("1");
            detail_post.setContainer_owner_commission(et_commission.getContent());
        } else {
            detail_post.setOwner_commission_compute_type("0");
        }
        for (int i = 0; i < agentDealProductAdapter.getCount(); i++) {
            ProductBean item = agentDealProductAdapter.getItem(i);
            // Each row is sent as a new bean carrying only the id, link, product, source and the
            // quantity, price and commission fields.
            ProductBean bean = new ProductBean();
            bean.setId(item.getId());
            bean.setAgent_sell_id(item.getAgent_sell_id());
            bean.setProduct_id(item.getProduct_id());
            bean.setSource_code(item.getSource_code());
            bean.setPackage_(item.getPackage_());
            bean.setWeight(item.getWeight());
            bean.setPrice(item.getPrice());
            bean.setPrice_unit(item.getPrice_unit());
            bean.setOwner_commission(item.getOwner_commission());
            bean.setOwner_commission_unit(item.getOwner_commission_unit());
            bean.setCustom_commission(item.getCustom_commission());
            bean.setCustom_commission_unit(item.getCustom_commission_unit());
            detail_post.getProducts().add(bean);
        }
        // The deleted ids list is handed over as is, so rows removed after this call would also be
        // in it.
        detail_post.setDel_products(delProductIds);
        detail_post.setTdate(ti_tdate.getContent());
        detail_post.setNote(et_note.getContent());
        agentSellController.modifyAgentDetail(detail_post);
    }

    /**
     * Runs on the main thread through EventBus's onEventMainThread naming. Only the modify result
     * type is handled: it shows a toast, sets result 1 for the caller and finishes the screen;
     * other result types are ignored.
     */
    public void onEventMainThread(CommonResultEvent event) {
        switch (event.getType()) {
            case R.string.agent_sell_agent_modify:
                ToastUtil.show("改单成功!");
                setResult(1);
                finish();
                break;
            default:
                break;
        }
    }

    public void UIRefresh(){
        if(agentDealProductAdapter.getCount()>0){
            ll_detail_product.setVisibility(View.VISIBLE);
        }else{
            ll_detail_product.setVisibility(View.GONE);
        }
    }

    /**
     * Sums packages and weights over all rows. A fixed row adds packages × price, and any other
     * row adds weight × price. For example, with 3 packages, weight 12.5 and price 2, a fixed row
     * adds 6 and any other row adds 25.
     */
    public void count() {
        UIRefresh();
        Double number = 0.00, weight = 0.00, price = 0.00;
        for (int i = 0; i < agentDealProductAdapter.getCount(); i++) {
            ProductBean item = agentDealProductAdapter.getItem(i);
            number += NumberUtil.stringToDouble(item.getPackage_());
            weight += NumberUtil.stringToDouble(item.getWeight());
            if (TransformUtil.INSTANCE.isFixed(item.getIs_fixed())) {
                price += NumberUtil.stringToDouble(item.getPackage_()) * NumberUtil.stringToDouble(item.getPrice());
            } else {
                price += NumberUtil.stringToDouble(item.getWeight()) * NumberUtil.stringToDouble(item.getPrice());
            }

        }
        view_bill_m_n.setNumber(number);
        view_bill_m_n.setWeight(weight);
        // The summed amount is turned into a string with "" + price before it is formatted as
        // money.
        tv_sum.setText(NumberUtil.numberDealPrice2_RMB("" + price));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 is handled; a cancelled picker leaves everything unchanged.
        if (resultCode != 1) {
            return;
        }
        switch (requestCode) {
            case 3:
                detail_post.setWarehouse_id(data.getStringExtra("STORE_ID"));
                ti_warehouse.setContent(data.getStringExtra("STORE_NAME"));
                break;
            case 33:
                detail_post.setOwner_id(data.getStringExtra("Id"));
                ti_owner.setContent(data.getStringExtra("Name"));
                break;
            case 43:
                ProductBean serializableExtra = (ProductBean) data.getSerializableExtra("BEAN");
                for (int i = 0; i < agentDealProductAdapter.getCount(); i++) {
                    // A row whose agent_sell_id is "0" is matched by product id alone, and only
                    // the first match is updated. Any other row must match both ids, and the loop
                    // keeps going, so every row that matches is updated.
                    if (serializableExtra.getAgent_sell_id().equals("0")) {
                        if (serializableExtra.getProduct_id().equals(agentDealProductAdapter.getItem(i).getProduct_id())) {
                            agentDealProductAdapter.getItem(i).setProductBean(serializableExtra);
                            agentDealProductAdapter.notifyDataSetChanged();
                            break;
                        }
                    } else {
                        if (serializableExtra.getProduct_id().equals(agentDealProductAdapter.getItem(i).getProduct_id()) &&
                                serializableExtra.getAgent_sell_id().equals(agentDealProductAdapter.getItem(i).getAgent_sell_id())) {
                            agentDealProductAdapter.getItem(i).setProductBean(serializableExtra);
                            agentDealProductAdapter.notifyDataSetChanged();
                        }
                    }
                }
                // Totals are recomputed after any product edit, whether or not a row matched.
                count();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
