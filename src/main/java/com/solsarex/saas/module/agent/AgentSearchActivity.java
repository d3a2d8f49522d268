/*
 * Edits the filter for an agent sales history search: it receives an AgentHistorySearchEntity
 * under "intent_search", shows its warehouse, batch, owner, settlement states and date range, and
 * hands the edited entity back with result code 31. Warehouse, owner and batch are chosen on
 * separate picker screens started with request codes 3, 33 and 58, whose answers arrive in
 * onActivityResult and are accepted only with result code 1. Dates come from a picker dialog, and
 * settlement states are kept as a comma-separated list of the codes "0", "2" and "1" mapped to
 * three checkboxes. Every handler reads and writes the one searchEntity field, which initView
 * takes from the intent right after super.onCreate.
 */
package com.solsarex.saas.module.agent;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.DatePickerUtils;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.AgentHistorySearchEntity;
import com.solsarex.saas.module.basic.container.ContainerSelectActivity;
import com.solsarex.saas.module.basic.owner.OwnerSelectActivity;
import com.solsarex.saas.module.basic.warehouse.WareHouseSelectActivity;

public class AgentSearchActivity extends BaseActivity {

    /**
     * Filled by AgentSearchActivity_ViewBinding from these ids; initView uses them right after
     * super.onCreate, so they have to be bound by then.
     */
    @BindView(R.id.ll_owner)
    LinearLayout ll_owner;
    @BindView(R.id.tv_owner)
    TextView tv_owner;
    @BindView(R.id.ll_container)
    LinearLayout ll_container;
    @BindView(R.id.tv_container)
    TextView tv_container;
    @BindView(R.id.ll_warehouse)
    LinearLayout ll_warehouse;
    @BindView(R.id.tv_warehouse)
    TextView tv_warehouse;
    @BindView(R.id.cb_no_settle)
    CheckBox cb_no_settle;
    @BindView(R.id.cb_part_settle)
    CheckBox cb_part_settle;
    @BindView(R.id.cb_settled)
    CheckBox cb_settled;
    @BindView(R.id.ll_begin_date)
    LinearLayout ll_begin_date;
    @BindView(R.id.tv_begin_date)
    TextView tv_begin_date;
    @BindView(R.id.ll_end_date)
    LinearLayout ll_end_date;
    @BindView(R.id.tv_end_date)
    TextView tv_end_date;
    @BindView(R.id.btn_clear)
    Button btn_clear;
    @BindView(R.id.btn_search)
    Button btn_search;

    /**
     * The filter being edited: taken from the intent, changed by the pickers and date dialogs,
     * replaced by clear and returned by search.
     */
    private AgentHistorySearchEntity searchEntity;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_agent_sell_search;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setTitle("搜索");
        // The caller has to supply this extra, since the lines below use it with no null check.
        searchEntity = (AgentHistorySearchEntity) getIntent().getSerializableExtra("intent_search");
        tv_warehouse.setText(searchEntity.getWarehouseName());
        tv_container.setText(searchEntity.getBatchNumber());
        tv_owner.setText(searchEntity.getOwnerName());

        // Each code is one character, so contains picks out single states; for example "0,1"
        // checks unsettled and settled and leaves partial unchecked.
        if (!TextUtils.isEmpty(searchEntity.is_settled())) {
            cb_no_settle.setChecked(searchEntity.is_settled().contains("0"));
            cb_part_settle.setChecked(searchEntity.is_settled().contains("2"));
            cb_settled.setChecked(searchEntity.is_settled().contains("1"));
        } else {
            cb_no_settle.setChecked(false);
            cb_part_settle.setChecked(false);
            cb_settled.setChecked(false);
        }
        tv_begin_date.setText(searchEntity.getBeginDate());
        tv_end_date.setText(searchEntity.getEndDate());

        ll_warehouse.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setClass(mContext, WareHouseSelectActivity.class);
            // Request code 3 is matched by case 3 in onActivityResult; the meaning of the
            // "filter_warehouse" flag is up to the warehouse picker.
            intent.putExtra("filter_warehouse", "1");
            startActivityForResult(intent, 3);
        });

        ll_container.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, ContainerSelectActivity.class);
            // Passes the currently chosen warehouse and owner ids to the batch picker; its answer
            // comes back under request code 58.
            intent.putExtra("WAREHOUSE_ID", searchEntity.getWarehouseId());
            intent.putExtra("OWNER_ID", searchEntity.getOwnerId());
            startActivityForResult(intent, 58);
        });

        ll_owner.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setClass(mContext, OwnerSelectActivity.class);
            startActivityForResult(intent, 33);
        });

        ll_begin_date.setOnClickListener(view -> {
            // The label's current text is passed as the dialog's starting date, and the chosen
            // date is written to both the label and the entity so that search returns it.
            DatePickerUtils.initTime(getFragmentManager(), (view1, year, month, day) -> {
                String value = DatePickerUtils.dateForm(year, month, day);
                tv_begin_date.setText(value);
                searchEntity.setBeginDate(value);
            }, tv_begin_date.getText().toString());
        });

        ll_end_date.setOnClickListener(view -> {
            DatePickerUtils.initTime(getFragmentManager(), (view1, year, month, day) -> {
                String value = DatePickerUtils.dateForm(year, month, day);
                tv_end_date.setText(value);
                searchEntity.setEndDate(value);
            }, tv_end_date.getText().toString());
        });

        // Clearing swaps in a fresh entity, so the stored ids go along with the displayed names;
        // the checkboxes only change if the new entity carries a settlement value.
        btn_clear.setOnClickListener(view -> {
            if (searchEntity != null) {
                searchEntity = new AgentHistorySearchEntity();
            }
            tv_warehouse.setText(null);
            tv_container.setText(null);
            tv_owner.setText(null);

            if (!TextUtils.isEmpty(searchEntity.is_settled())) {
                cb_no_settle.setChecked(searchEntity.is_settled().contains("0"));
                cb_part_settle.setChecked(searchEntity.is_settled().contains("2"));
                cb_settled.setChecked(searchEntity.is_settled().contains("1"));
            }
            tv_begin_date.setText(searchEntity.getBeginDate());
            tv_end_date.setText(searchEntity.getEndDate());
        });

        btn_search.setOnClickListener(view -> {
            // Codes are appended in the fixed order 0, 2, 1 whatever order the boxes were ticked
            // in; for example, partial plus settled gives "2,1", and no box ticked stores null
            // rather than an empty string.
            StringBuilder is_settled = new StringBuilder();
            if (cb_no_settle.isChecked()) {
                is_settled.append("0");
            }
            if (cb_part_settle.isChecked()) {
                if (is_settled.length() > 0) {
                    is_settled.append(",");
                }
                is_settled.append("2");
            }
            if (cb_settled.isChecked()) {
                if (is_settled.length() > 0) {
                    is_settled.append(",");
                }
                is_settled.append("1");
            }
            if (is_settled.length() > 0) {
                searchEntity.set_settled(is_settled.toString());
            } else {
                searchEntity.set_settled(null);
            }

            Intent intent = new Intent();
            intent.putExtra("intent_search", searchEntity);
            // The caller reads result code 31 and the "intent_search" extra to get the edited
            // filter.
            setResult(31, intent);
            finish();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The pickers report a choice with result code 1; any other code, such as a cancel, leaves
        // the filter unchanged.
        if (resultCode != 1) {
            return;
        }
        switch (requestCode) {
            case 3:// 仓库列表
                // Each case stores the id used by the search and the name shown in the label, read
                // under the extra keys that its picker uses.
                searchEntity.setWarehouseId(data.getStringExtra("STORE_ID"));
                searchEntity.setWarehouseName(data.getStringExtra("STORE_NAME"));
                tv_warehouse.setText(searchEntity.getWarehouseName());
                break;
            case 33:// 货主列表
                searchEntity.setOwnerId(data.getStringExtra("Id"));
                searchEntity.setOwnerName(data.getStringExtra("Name"));
                tv_owner.setText(searchEntity.getOwnerName());
                break;
            case 58:// 批次号
                searchEntity.setBatchId(data.getStringExtra("ID"));
                searchEntity.setBatchNumber(data.getStringExtra("NAME"));
                tv_container.setText(searchEntity.getBatchNumber());
                break;
        }
    }
}
