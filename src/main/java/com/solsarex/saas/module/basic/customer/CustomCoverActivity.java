/*
 * Shows one customer's details from the Custom passed in the "CUSTOM" extra, then asks the
 * controller for fuller detail, which arrives later on the main thread through EventBus and fills
 * the native-place and maintainer rows. Click handlers open the edit, init, owe-log, sales-summary
 * and init-record screens. Three of these are started for a result, and onActivityResult refreshes
 * the rows from what comes back and sets result 1 for this screen's own caller. The bus
 * registration in onCreate is paired with the unregister in onDestroy.
 */
package com.solsarex.saas.module.basic.customer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.TimeUtil;
import com.dralelin.cancertool.Util.TimeUtils;
import com.solsarex.saas.R;
import com.solsarex.saas.controller.BaseController;
import com.solsarex.saas.event.CustomDetail;
import com.solsarex.saas.event.base.BaseEntity;
import com.solsarex.saas.event.custom.Custom;
import com.solsarex.saas.event.sellsummary.SellSummarySearch;
import com.solsarex.saas.module.log.custom.CustomLogDetailActivity;
import com.solsarex.saas.module.summary.sell.SellSummaryOrderActivity;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;

import de.greenrobot.event.EventBus;

/**
 * @desc 客户详情覆盖页
 */

@Deprecated
public class CustomCoverActivity extends BaseActivity {

    /**
     * Created in inte. Its only use here is the getCustomDetail request, whose answer comes back
     * as a BaseEntity event rather than a return value.
     */
    private BaseController baseController;
    /**
     * Read once from the intent and never reassigned. Later launches therefore still send its
     * original id and name, even after an edit result has refreshed the rows.
     */
    private Custom custom;

    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;

    @BindView(R.id.ti_custom_type)
    TextItem ti_custom_type;
    @BindView(R.id.et_custom_code)
    EditTextItem et_custom_code;
    @BindView(R.id.et_risk)
    EditTextItem et_risk;
    @BindView(R.id.et_phone)
    EditTextItem et_phone;
    @BindView(R.id.tv_native)
    TextItem tv_native;
    @BindView(R.id.tv_batch_setting_maintainer)
    TextItem tv_batch_setting_maintainer;

    @BindView(R.id.et_count_cycle)
    EditTextItem et_count_cycle;
    @BindView(R.id.et_count_warn_cycle)
    EditTextItem et_count_warn_cycle;

    @BindView(R.id.ti_init_owe)
    TextItem ti_init_owe;
    @BindView(R.id.ti_total_owe)
    TextItem ti_total_owe;

    @BindView(R.id.ll_sell_summary)
    LinearLayout ll_sell_summary;

    @BindView(R.id.tv_detail_edit)
    TextView tv_detail_edit;
    @BindView(R.id.tv_init_edit)
    TextView tv_init_edit;
    @BindView(R.id.tv_init_record)
    TextView tv_init_record;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_custom_cover;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The check keeps the same instance from being registered with the bus twice.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        // inte reads the intent and writes to the bound views, so it runs only after the base
        // onCreate has finished.
        inte();
    }

    private void inte(){
        baseController = new BaseController(this);

        toolbar_save.setVisibility(View.GONE);

        // The caller must put a Custom under "CUSTOM". Without it this is null and the next line
        // throws.
        custom = (Custom)getIntent().getSerializableExtra("CUSTOM");

        setTitle(custom.getName());

        ti_custom_type.setContent(custom.getType_name());
        et_custom_code.setContent(custom.getCustom_no());
        // If is_owed is "1", the risk amount is formatted as money; any other value clears the
        // row. A null is_owed throws here.
        if(custom.getIs_owed().equals("1")){
            et_risk.setContent(NumberUtil.numberDealPrice2_RMB(custom.getRisk_amount()));
        }else{
            et_risk.setContent(null);
        }
        et_phone.setContent(custom.getPhone());
        et_count_cycle.setContent(custom.getBill_cycle_val());
        et_count_warn_cycle.setContent(custom.getWarning_cycle_val());
        ti_init_owe.setContent(NumberUtil.numberDealPrice2_RMB(custom.getInit_amount()));
        ti_total_owe.setContent(NumberUtil.numberDealPrice2_RMB(custom.getTotal_owed()));


        tv_detail_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CustomDetailActivity.class);
                intent.putExtra("ID", custom.getCustom_id());

                // Request code 16 routes the result to the delete-or-full-refresh branch of
                // onActivityResult.
                startActivityForResult(intent, 16);
            }
        });

        tv_init_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CustomInitActivity.class);
                intent.putExtra("ID", custom.getCustom_id());

                // Request code 41 routes the result to the branch that refreshes only the two owe
                // amounts.
                startActivityForResult(intent, 41);
            }
        });

        ti_total_owe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 26 matches the onActivityResult case that reads the optional "INIT" and "OWE"
                // string extras.
                CustomLogDetailActivity.Companion.start(CustomCoverActivity.this, custom, null, null, 26);
            }
        });

        ll_sell_summary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, SellSummaryOrderActivity.class);
                // The sales list opens already filtered to this customer, with a date range built
                // from the two time helpers.
                SellSummarySearch search = new SellSummarySearch();
                search.setCustom_id(custom.getCustom_id());
                search.setCustom_name(custom.getName());
                search.setBegin_date(TimeUtils.getPastDate(30));
                search.setEnd_date(TimeUtil.getDate());
                intent.putExtra("SEARCH", search);
                startActivity(intent);
            }
        });

        tv_init_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CustomInitLogActivity.class);
                // This screen takes the id under a lowercase "id" key, unlike the "ID" key used by
                // the two edit screens.
                intent.putExtra("id", custom.getCustom_id());
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });

        // The detail request is sent last, after every listener is set. Its response is handled in
        // onEventMainThread.
        baseController.getCustomDetail(custom.getCustom_id());

    }

    /**
     * Every posted BaseEntity<CustomDetail> lands here, so the type is matched against
     * R.string.custom_detail to act only on the detail response. Maintainer names are joined with
     * a full-width comma and no trailing separator: names A, B, C give "A，B，C", and a single A
     * gives "A". A null or empty list leaves the maintainer row unchanged. The native-place row is
     * set in every case.
     */
    public void onEventMainThread(BaseEntity<CustomDetail> entity){

        if(entity.getType() == R.string.custom_detail){

            if(entity.getData().getCustom_save_list() != null && entity.getData().getCustom_save_list().size() > 0){

                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < entity.getData().getCustom_save_list().size(); i++) {
                    if (i != entity.getData().getCustom_save_list().size() - 1) {
                        sb.append(entity.getData().getCustom_save_list().get(i).getName());
                        sb.append("，");
                    } else {
                        sb.append(entity.getData().getCustom_save_list().get(i).getName());
                    }
                }
                tv_batch_setting_maintainer.setContent(sb.toString());
            }

            tv_native.setContent(entity.getData().getNative_name());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code other than 1, such as a cancel, is ignored without reading data. With
        // result 1, data is expected to be non-null.
        if (resultCode != 1){
            return;
        }

        switch (requestCode) {
            case 16:{
                // IS_DELETE "1" means the customer was removed. This screen passes 1 up and closes
                // instead of refreshing.
                if(!TextUtils.isEmpty(data.getStringExtra("IS_DELETE")) && data.getStringExtra("IS_DELETE").equals("1")){
                    setResult(1);
                    finish();
                    return;
                }

                // Result 1 must carry a CustomDetail under "DETAIL". Otherwise the next line
                // throws.
                CustomDetail detail = (CustomDetail)data.getSerializableExtra("DETAIL");

                setTitle(detail.getName());

                ti_custom_type.setContent(detail.getType_name());
                et_custom_code.setContent(detail.getCustom_no());
                et_phone.setContent(detail.getPhone());
                tv_native.setContent(detail.getNative_name());

                // Uses the same comma join as the event handler. An empty list keeps the old
                // maintainer text.
                if(detail.getCustom_save_list() != null && detail.getCustom_save_list().size() > 0){

                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < detail.getCustom_save_list().size(); i++) {
                        if (i != detail.getCustom_save_list().size() - 1) {
                            sb.append(detail.getCustom_save_list().get(i).getName());
                            sb.append("，");
                        } else {
                            sb.append(detail.getCustom_save_list().get(i).getName());
                        }
                    }
                    tv_batch_setting_maintainer.setContent(sb.toString());
                }

                et_count_cycle.setContent(detail.getBill_cycle_val());
                et_count_warn_cycle.setContent(detail.getWarning_cycle_val());
                // Uses the same risk rule as inte, applied to the edited detail.
                if(detail.getIs_owed().equals("1")){
                    et_risk.setContent(NumberUtil.numberDealPrice2_RMB(detail.getRisk_amount()));
                }else{
                    et_risk.setContent(null);
                }
                ti_init_owe.setContent(NumberUtil.numberDealPrice2_RMB(detail.getInit_amount()));
                ti_total_owe.setContent(NumberUtil.numberDealPrice2_RMB(detail.getTotal_owed()));

                // Marks this screen as changed, so it finishes with result 1 unless a later result
                // overrides it.
                setResult(1);
            }break;

            case 41:{

                // Only the init and total owe amounts change on this path. The other rows keep
                // their values.
                CustomDetail detail = (CustomDetail)data.getSerializableExtra("DETAIL");

                ti_init_owe.setContent(NumberUtil.numberDealPrice2_RMB(detail.getInit_amount()));
                ti_total_owe.setContent(NumberUtil.numberDealPrice2_RMB(detail.getTotal_owed()));

                setResult(1);
            }break;

            case 26:{

                // Each extra is optional. A missing one leaves its row as it was.
                if(data.getStringExtra("INIT") != null){
                    ti_init_owe.setContent(NumberUtil.numberDealPrice2_RMB(data.getStringExtra("INIT")));
                }

                if(data.getStringExtra("OWE") != null){
                    ti_total_owe.setContent(NumberUtil.numberDealPrice2_RMB(data.getStringExtra("OWE")));
                }

                setResult(1);

            }break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Undoes the registration from onCreate, so that no detail events reach this screen after
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
