/*
 * Lets the user edit a replenishment filter made of owner, warehouse and batch, and returns it to
 * the calling screen. The caller's current filter arrives in the "SEARCH" extra. Each field opens
 * a picker with its own request code: 33 for owner, 3 for warehouse and 44 for batch.
 * onActivityResult writes the picked values into the shared search object and into the field's
 * label. The batch picker is sent whatever owner and warehouse ids are set at that moment, so
 * picking those first narrows it. The search button hands the object back with result code 1.
 */
package com.solsarex.saas.module.agent;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.Container;
import com.solsarex.saas.event.ReplenishmentSearch;
import com.solsarex.saas.module.basic.owner.OwnerSelectActivity;
import com.solsarex.saas.module.basic.warehouse.WareHouseSelectActivity;
import com.solsarex.saas.view.tableitem.TextItem;

public class ReplenishmentSearchActivity extends BaseActivity {

    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(R.id.ti_owner)
    TextItem ti_owner;
    @BindView(R.id.ti_warehouse)
    TextItem ti_warehouse;
    @BindView(R.id.ti_batch)
    TextItem ti_batch;
    @BindView(R.id.bt_clear)
    Button bt_clear;
    @BindView(R.id.bt_search)
    Button bt_search;

    /**
     * The filter being edited. It is shared by all click handlers and by onActivityResult, and
     * clear replaces it with a new instance.
     */
    private ReplenishmentSearch search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        // The search button is what returns the result, so the toolbar save action is hidden.
        toolbar_save.setVisibility(View.GONE);
    }

    private void init() {
        // Without a "SEARCH" extra a blank filter is created, so later setters and getters never
        // run on null.
        search = (ReplenishmentSearch) getIntent().getSerializableExtra("SEARCH");
        if (search != null) {
            ti_owner.setContent(search.getOwner_name());
            ti_warehouse.setContent(search.getWarehouse_name());
            // The batch label shows the stored batch name, or the container number when the name
            // is empty.
            ti_batch.setContent(TextUtils.isEmpty(search.getBatchName()) ? search.getContainer_no() : search.getBatchName());
        } else {
            search = new ReplenishmentSearch();
        }


        ti_owner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(ReplenishmentSearchActivity.this.mContext, OwnerSelectActivity.class);
                startActivityForResult(intent, 33);
            }
        });
        ti_warehouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(ReplenishmentSearchActivity.this.mContext, WareHouseSelectActivity.class);
                startActivityForResult(intent, 3);
            }
        });
        ti_batch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, AgentBatchSelectActivity.class);
                // These ids are null or empty when no owner or warehouse has been picked yet.
                intent.putExtra("OWNER_ID", search.getOwner_id());
                intent.putExtra("warehouse_id", search.getWarehouse_id());
                startActivityForResult(intent, 44);
            }
        });
        bt_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing swaps in a fresh filter and blanks the labels, but nothing reaches the
                // caller until search is pressed.
                search = new ReplenishmentSearch();
                ti_owner.setContent("");
                ti_warehouse.setContent("");
                ti_batch.setContent("");
            }
        });
        bt_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("SEARCH", search);
                // Result code 1 with the "SEARCH" extra is the only way this screen reports a
                // filter back.
                setResult(1, intent);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker result is applied only when its result code is 1. Any other code, such as a
        // cancel, leaves the filter and labels unchanged.
        if (resultCode==1){
            switch (requestCode) {
                case 3:
                    search.setWarehouse_id(data.getStringExtra("STORE_ID"));
                    search.setWarehouse_name(data.getStringExtra("STORE_NAME"));
                    ti_warehouse.setContent(data.getStringExtra("STORE_NAME"));
                    break;
                case 33:
                    search.setOwner_id(data.getStringExtra("Id"));
                    search.setOwner_name(data.getStringExtra("Name"));
                    ti_owner.setContent(data.getStringExtra("Name"));
                    break;
                case 44:
                    // The container's agent_sell_id is stored in the filter's container_no field.
                    // The batch name prefers container_no over name, while the label prefers name
                    // over container_no. For example, name "A" with container_no "C1" stores
                    // batchName "C1" and shows "A".
                    Container container=(Container) data.getSerializableExtra("BATCH");
                    search.setContainer_no(container.getAgent_sell_id());
                    search.setBatchName(TextUtils.isEmpty(container.getContainer_no())?container.getName():container.getContainer_no());
                    ti_batch.setContent(TextUtils.isEmpty(container.getName())?container.getContainer_no():container.getName());
                    break;
            }
        }




    }


    @Override
    public int getLayoutResource() {
        // Layout inflated by BaseActivity for this screen.
        return R.layout.activity_replenishment_search;
    }
}
