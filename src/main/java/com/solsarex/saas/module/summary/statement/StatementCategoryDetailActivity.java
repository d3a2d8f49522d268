/*
 * Shows one fee record. initView reads the record id from the "ID" extra, sets the title and asks
 * SummaryController for the record. The reply arrives as a StatementCategoryDetailEvent on the
 * EventBus, and onEventMainThread copies its fields into nine TextViews. Registration in onCreate
 * comes before the request so the reply already has a subscriber, and onDestroy unregisters.
 */
package com.solsarex.saas.module.summary.statement;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.controller.SummaryController;
import com.solsarex.saas.entity.StatementCategoryDetailEvent;

import de.greenrobot.event.EventBus;

public class StatementCategoryDetailActivity extends BaseActivity {

    @BindView(R.id.tv_order_num)
    TextView tvOrderNum;
    @BindView(R.id.tv_shop_name)
    TextView tvShopName;
    @BindView(R.id.tv_charge_type)
    TextView tvChargeType;
    @BindView(R.id.tv_charge_amount)
    TextView tvChargeAmount;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.tv_deal_user)
    TextView tvDealUser;
    @BindView(R.id.tv_operator)
    TextView tvOperator;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_create_time)
    TextView tvCreateTime;

    private SummaryController summaryController;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_statement_category_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
    }

    private void initView() {
        summaryController = new SummaryController(this);
        String id = getIntent().getStringExtra("ID");
        setTitle("费用详情");
        // The screen stays empty until the matching event arrives; this call only starts the
        // request.
        summaryController.getFeeCategoryDetail(id);
    }

    /**
     * Runs on the main thread, so the TextViews can be set directly from the reply.
     */
    public void onEventMainThread(StatementCategoryDetailEvent event) {
        StatementCategoryDetailEvent.DataBean dataBean = event.getData();
        tvOrderNum.setText(dataBean.getOrder_no());
        tvShopName.setText(dataBean.getShop_name());
        tvChargeType.setText(dataBean.getPayment_type_name());
        tvChargeAmount.setText(dataBean.getAmount());
        tvAccount.setText(dataBean.getAccount_name());
        tvDealUser.setText(dataBean.getDeal_user_name());
        // The operator label shows the name of the user who created the record.
        tvOperator.setText(dataBean.getCreate_user_name());
        tvDate.setText(dataBean.getTdate());
        tvCreateTime.setText(dataBean.getCreate_time());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
