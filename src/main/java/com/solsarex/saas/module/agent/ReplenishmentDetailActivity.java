/*
 * Shows one replenishment document, either as an editable draft built from the agent-sell detail
 * passed in the intent (no "ID" extra), or as a read-only record loaded by that ID through
 * ReplenishmentController. Results come back on the main thread through the two EventBus handlers.
 * A detail or save response fills every field, swaps the product rows, records the returned rid in
 * id and rebuilds the action tabs from the actions the server allows. The post tab gathers the
 * form and the adapter rows into detail_post and submits it, and the revoke tab sends id. The
 * activity registers with EventBus in onCreate before any controller call and unregisters in
 * onDestroy.
 */
package com.solsarex.saas.module.agent;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.DatePickerUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.ReplenishmentProductAdapter;
import com.solsarex.saas.bean.ProductBean;
import com.solsarex.saas.controller.ReplenishmentController;
import com.solsarex.saas.entity.AgentDetailEntity;
import com.solsarex.saas.entity.ReplenishmentDetailEntity_Post;
import com.solsarex.saas.entity.ReplenishmentDetailProductEntity_Post;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.ReplenishmentEntity;
import com.solsarex.saas.event.base.BaseEntity;
import com.solsarex.saas.util.ActionHelper;
import com.solsarex.saas.util.BigDecimalUtils;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.StateHelper;
import com.solsarex.saas.util.TabButton;
import com.solsarex.saas.util.TabManager;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UserInfoCRUD;
import com.solsarex.saas.view.bill.Bill_Agent;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;
import com.solsarex.saas.widget.Cat;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class ReplenishmentDetailActivity extends BaseActivity {
    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(R.id.tv_state)
    TextView tv_state;
    @BindView(R.id.et_order_no)
    EditTextItem et_order_no;

    @BindView(R.id.et_creater)
    EditTextItem et_creater;
    @BindView(R.id.ti_warehouse)
    TextItem ti_warehouse;
    @BindView(R.id.ti_owner)
    TextItem ti_owner;
    @BindView(R.id.et_batch)
    EditTextItem et_batch;

    @BindView(R.id.ti_tdate)
    TextItem ti_tdate;
    @BindView(R.id.et_note)
    EditTextItem et_note;

    @BindView(R.id.view_cat)
    Cat view_cat;
    @BindView(R.id.view_bill_m_n)
    Bill_Agent view_bill_m_n;
    @BindView(R.id.lv_product)
    ListView lv_product;

    @BindView(R.id.ll_tab)
    LinearLayout ll_tab;
    @BindView(R.id.ll_sum)
    LinearLayout ll_sum;
    @BindView(R.id.tv_sum)
    TextView tv_sum;

    /**
     * Record id. It is empty for a new draft and is replaced by the rid of each detail or save
     * response, so revoke targets the stored record.
     */
    private String id;
    /**
     * Agent-sell detail from the "DETAIL" extra. The draft branch of onCreate reads it directly,
     * so a draft opened without it fails there. It also supplies the sell id, owner, warehouse and
     * container number when posting.
     */
    private AgentDetailEntity entity;

    private ReplenishmentProductAdapter productAdapter;
    private ReplenishmentController controller;

    /**
     * A single post object is reused for every submit. Only its product list is rebuilt, and the
     * other fields are overwritten on each tap.
     */
    private ReplenishmentDetailEntity_Post detail_post;
    private TabManager tabManager;
    private List<TabButton> tabButtons;
    /**
     * Both buttons are built once in init. Which of them appear depends on the mode: the post tab
     * for a new draft, and the revoke tab only when the response allows it.
     */
    private TabButton tabButtonPost;
    private TabButton tabButtonRevoke;

    // 可执行的操作
    private ActionHelper actonHelper;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_replenishment_detail;
    }

    /**
     * Must run before anything touches the adapter, the controller or the tab buttons, because
     * they are all created here. It also reads the intent extras that decide the mode.
     */
    private void init() {
        id = getIntent().getStringExtra("ID");
        entity = (AgentDetailEntity) getIntent().getSerializableExtra("DETAIL");
        detail_post = new ReplenishmentDetailEntity_Post();
        if (!TextUtils.isEmpty(id)) {

        } else {

        }
        tabButtons = new ArrayList<>();
        tabManager = new TabManager();
        productAdapter = new ReplenishmentProductAdapter(mContext);
        controller = new ReplenishmentController(mContext);

        // Builds the submission from the passed-in entity plus the fields the user can edit: date
        // and note. State "0" and deal user type "3" are sent as fixed codes.
        tabButtonPost = new TabButton("补货", R.color.colorAquamarine, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detail_post.setAgent_sell_id(entity.getAgent_sell_id());  //代销ID
                detail_post.setState("0");
                detail_post.setTdate(ti_tdate.getContent());
                detail_post.setDeal_user_type("3"); //往来人类型
                detail_post.setDeal_user_id(entity.getOwner_id()); //往来人ID
                detail_post.setWarehouse_id(entity.getWarehouse_id());
                detail_post.setNote(et_note.getContent()); //单据备注
                // Cleared first so that tapping the button twice does not send each product twice.
                detail_post.getProducts().clear();
                for (int i = 0; i < productAdapter.getCount(); i++) {
                    ProductBean b = (ProductBean) productAdapter.getItem(i);
                    // Each adapter row is converted with the same sell id and container number
                    // taken from the entity.
                    detail_post.getProducts().add(new ReplenishmentDetailProductEntity_Post().init(b, entity.getAgent_sell_id(), entity.getContainer_no()));
                }
                // The outcome arrives through the handlers for replenishment_save. The BaseEntity
                // handler switches the screen to read-only, and the CommonResultEvent handler
                // shows the toast and sets the result.
                controller.saveReplenishmentDetail(detail_post);
            }
        });
        tabButtonRevoke = new TabButton("撤销", R.color.colorOrange, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // id is set from a detail or save response, and the revoke tab is only added after
                // one of those.
                controller.revokeReplenishment(id);
            }
        });
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guarded because registering the same subscriber twice with EventBus throws.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // init must come before setAdapter, since productAdapter is created inside it.
        init();
        // The toolbar save button is hidden; every action goes through the tab bar instead.
        toolbar_save.setVisibility(View.GONE);
        lv_product.setAdapter(productAdapter);
        // With an id, the record is fetched and shown once the response arrives. Without one, the
        // form is filled at once from the passed entity.
        if (!TextUtils.isEmpty(id)) {
            getReplenishmentDetail();
        } else {
            // The draft is shown with the current user as creator.
            et_creater.setContent(UserInfoCRUD.getmUserName());
            ti_warehouse.setContent(entity.getWarehouse_name());
            ti_owner.setContent(entity.getOwner_name());
            et_batch.setContent(entity.getContainer_no());
            ti_tdate.setContent(entity.getTdate());
            et_note.setContent(entity.getNote());

            productAdapter.addAll(entity.getProducts());
            // A draft has no server totals yet, so the package count, weight and amount are
            // computed locally from the rows just added.
            count();
            setEnable(true);

            // A new draft offers only the post action.
            tabButtons.add(tabButtonPost);
            tabManager.showTap(mContext, tabButtons, ll_tab);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Toggles whether the date, the note and the product list are editable. The date picker
     * listener is attached only in the editable case; the disabled branch relies on setEnabled
     * rather than removing it.
     */
    private void setEnable(Boolean isEdit) {
        if (isEdit) {
            ti_tdate.setEnabled(true);
            et_note.setEnabled(true);
            lv_product.setEnabled(true);
            ti_tdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker opens at the current date text, and the chosen date is written
                    // back in the DatePickerUtils format.
                    DatePickerUtils.initTime(getFragmentManager(), new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePickerDialog view, int year, int month, int day) {
                            ti_tdate.setContent(DatePickerUtils.dateForm(year, month, day));
                        }
                    }, ti_tdate.getContent());
                }
            });
            lv_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                }
            });
        } else {
            ti_tdate.setEnabled(false);
            et_note.setEnabled(false);
            lv_product.setEnabled(false);
        }
    }

    private void getReplenishmentDetail() {
        controller.getReplenishmentDetail(id);
    }


    /**
     * Handles both the loaded detail and the saved result in the same way: the screen becomes
     * read-only and shows the server's view of the record.
     */
    public void onEventMainThread(BaseEntity<ReplenishmentEntity> event) {
        switch (event.getType()) {
            case R.string.replenishment_detail:
            case R.string.replenishment_save:
                ReplenishmentEntity entity = event.getData();
                // Storing the returned rid is what lets the revoke tab act on a document that was
                // just saved.
                id = entity.getRid();
                tv_state.setVisibility(View.VISIBLE);
                et_order_no.setVisibility(View.VISIBLE);
                setEnable(false);
                // Cleared before addAll so that a save after an earlier load does not show the
                // rows twice.
                productAdapter.clear();
                view_cat.setLabel("补货明细");
                et_order_no.setContent(entity.getOrder_no());

                et_creater.setContent(entity.getCreate_user_name());
                ti_warehouse.setContent(entity.getWarehouse_name());
                ti_owner.setContent(entity.getOwner_name());
                // The batch is taken from the first product. With an empty list this step is
                // skipped and the field keeps whatever it showed before.
                if (entity.getProducts().size() > 0)
                    et_batch.setContent(entity.getProducts().get(0).getBatch_number());

                ti_tdate.setContent(entity.getTdate());
                et_note.setContent(entity.getNote());

                // Totals here come from the server response rather than from count().
                view_bill_m_n.setNumber(entity.getTotal_package());
                view_bill_m_n.setWeight(entity.getTotal_weight());
                tv_sum.setText(NumberUtil.numberDealPrice2_RMB(entity.getTotal_amount()));
                productAdapter.addAll(entity.getProducts());

                // Passes 12 and the state value to StateHelper, which sets the state label.
                StateHelper.setStateText(tv_state, 12, entity.getState());
                // A fresh list and removeAllViews discard the previous tabs, so the post tab
                // disappears after saving. If REVOKE is not allowed, the tab bar ends up empty.
                tabButtons = new ArrayList<>();
                ll_tab.removeAllViews();
                actonHelper = new ActionHelper(entity.getActions());
                if (actonHelper.isAction("REVOKE")) tabButtons.add(tabButtonRevoke);

                tabManager.showTap(mContext, tabButtons, ll_tab);
                break;
        }
    }

    /**
     * After a revoke, the result is set to 1 and the screen closes. After a save, the result is
     * set to 1 but the screen stays open, because the BaseEntity handler for the same type
     * refreshes it.
     */
    public void onEventMainThread(CommonResultEvent event) {
        switch (event.getType()) {
            case R.string.replenishment_revoke:
                ToastUtil.show("撤销成功！");
                setResult(1);
                finish();
                break;
            case R.string.replenishment_save:
                ToastUtil.show("提交成功！");
                setResult(1);
                break;
        }
    }

    /**
     * Sums packages and weights over every row and builds the amount with BigDecimalUtils.
     * Fixed-type rows are priced by package count and the rest by weight. For example, a fixed row
     * with package "2" and price "3.5" plus a weight row with weight "1.5" and price "4" gives
     * 2×3.5 + 1.5×4 = 13. The exact digits shown depend on the scale BigDecimalUtils returns.
     */
    public void count() {
        Double packing = 0.00;
        BigDecimal bg = new BigDecimal("0");  // 订单金额 自己计算
        Double weight = 0.00;
        for (int i = 0; i < productAdapter.getCount(); i++) {
            ProductBean b = productAdapter.getItem(i);
            packing += NumberUtil.stringToDouble(b.getPackage_());
            weight += NumberUtil.stringToDouble(b.getWeight());
            // 计件按数量，否则按重量算
            if (TransformUtil.INSTANCE.isFixedMultiUnit(b.getIs_fixed())
                    || TransformUtil.INSTANCE.isFixed(b.getIs_fixed())) {
                bg = BigDecimalUtils.add(bg, BigDecimalUtils.mul(b.getPackage_(), b.getPrice()));
            } else {
                bg = BigDecimalUtils.add(bg, BigDecimalUtils.mul(b.getWeight(), b.getPrice()));
            }
        }
        view_bill_m_n.setNumber(packing);
        view_bill_m_n.setWeight(weight);
        // Prefixed with ¥ directly, whereas the detail handler formats the amount with NumberUtil.
        tv_sum.setText("¥" + bg.toString());
    }
}
