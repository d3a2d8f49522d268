/*
 * Lists an owner's batches and returns the one tapped. Requests go through
 * StockController.getContainerStat with the warehouse, the owner, a fixed "1" and the search text.
 * The answer comes back over EventBus as a ContainersAllEvent handled on the main thread. The list
 * loads once at creation and again on each search key action. Registration happens in onCreate
 * before the first request and is undone in onDestroy.
 */
package com.solsarex.saas.module.agent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.common.R;
import com.solsarex.saas.controller.StockController;
import com.solsarex.saas.event.ContainersAllEvent;
import com.solsarex.saas.module.agent.adapter.AgentBatchAdapter;

import de.greenrobot.event.EventBus;

/**
 * Picks one consignment batch (container) of an owner, optionally within a warehouse. Callers pass
 * OWNER_ID and warehouse_id; the tapped batch is returned as BATCH with result code 1.
 */
public class AgentBatchSelectActivity extends BaseActivity {

    @BindView(R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(com.solsarex.saas.R.id.edit_search)
    EditText edit_search;
    @BindView(com.solsarex.saas.R.id.lv_batch_home)
    ListView lv_batch_home;

    private AgentBatchAdapter adapter;
    private StockController stockController;
    private String ownerId;
    private String warehouseId;

    @Override
    public int getLayoutResource() {
        return com.solsarex.saas.R.layout.activity_batch_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check avoids the exception EventBus throws when the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ownerId = getIntent().getStringExtra("OWNER_ID");
        warehouseId = getIntent().getStringExtra("warehouse_id");
        stockController = new StockController(mContext);
        adapter = new AgentBatchAdapter(mContext);
        toolbar_save.setVisibility(View.GONE);
        edit_search.setHint("搜索批次号");
        // Only the IME search action reloads. Returning false for other actions leaves them to the
        // default handling.
        edit_search.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                getBatchList();
                return true;
            }
            return false;
        });
        lv_batch_home.setAdapter(adapter);
        lv_batch_home.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent();
            // The row object goes back as is. Result code 1 is not RESULT_OK, so callers must test
            // for 1.
            intent.putExtra("BATCH", adapter.getItem(position));
            setResult(1, intent);
            finish();
        });
        getBatchList();
    }

    private void getBatchList() {
        // The owner's batches arrive as a ContainersAllEvent.
        stockController.getContainerStat(warehouseId, ownerId, "1", edit_search.getText().toString());
    }

    /**
     * Each response replaces the list.
     */
    public void onEventMainThread(ContainersAllEvent event) {
        // Cleared before adding, so a new search does not append to the old rows. A null payload
        // leaves the list empty.
        adapter.clear();
        if (event.getData() != null) {
            adapter.addAll(event.getData());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
