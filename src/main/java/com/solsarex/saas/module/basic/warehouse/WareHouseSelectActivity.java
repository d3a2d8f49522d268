/*
 * Lets the user pick a warehouse and returns its id, name and shop id with result code 1. Rows are
 * paged in groups of 15, using the same offset, finish and in-flight flags as the warehouse list.
 * The request carries state "0" and the optional "filter_warehouse" extra. When the "isStock"
 * extra is true, the first page starts with an extra entry for all warehouses, which has an empty
 * id. The toolbar opens the detail screen to add a warehouse, and a successful save reloads the
 * list from the start.
 */
package com.solsarex.saas.module.basic.warehouse;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.WarehouseSelectAdapter;
import com.solsarex.saas.controller.BaseController;
import com.solsarex.saas.entity.WarehouseListEntity;
import com.solsarex.saas.event.Warehouse;
import com.solsarex.saas.event.base.BaseEntity;

import de.greenrobot.event.EventBus;

public class WareHouseSelectActivity extends BaseActivity {
    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(R.id.lv_store_select)
    ListView lv_store_select;
    private BaseController baseController;
    private WarehouseSelectAdapter warehouseSelectAdapter;
    private int start = 0;
    private int limit = 15;
    private boolean isFinish = false;
    private boolean isRunning = false;
    /**
     * isStock and filterWarehouse come from the launching intent and stay fixed for the life of
     * the screen.
     */
    private boolean isStock;
    private String filterWarehouse;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_store_select;
    }

    private void inte() {
        isStock = getIntent().getBooleanExtra("isStock", false);
        filterWarehouse = getIntent().getStringExtra("filter_warehouse");
        baseController = new BaseController(mContext);
        warehouseSelectAdapter = new WarehouseSelectAdapter(mContext);
        toolbar_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, WareHouseDetailActivity.class);
                startActivityForResult(i, 16);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        inte();
        // The caller receives STORE_ID, STORE_NAME and SHOP_ID. For the added all-warehouses
        // entry, STORE_ID is the empty string.
        lv_store_select.setOnItemClickListener((parent, view, position, rowId) -> {
            Warehouse item = warehouseSelectAdapter.getItem(position);
            Intent intent = new Intent();
            intent.putExtra("STORE_ID", item.getWarehouse_id());
            intent.putExtra("STORE_NAME", item.getName());
            intent.putExtra("SHOP_ID", item.getShop_id());
            setResult(1, intent);
            finish();
        });
        lv_store_select.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1) {
                    getStores();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        lv_store_select.setAdapter(warehouseSelectAdapter);
        getStores();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void refresh() {
        start = 0;
        isFinish = false;
        isRunning = false;
        warehouseSelectAdapter.clear();
        lv_store_select.setSelection(0);
        getStores();
    }

    private void getStores() {
        if (!isFinish && !isRunning) {
            isRunning = true;
            // Passes "0" and the filter extra where the warehouse list screen passes null for both
            // arguments.
            baseController.getStoreList(start, limit,"0",filterWarehouse);
        }
    }

    public void onEventMainThread(BaseEntity<WarehouseListEntity> event) {
        // Generic types are erased, so any BaseEntity event reaches this method. Only warehouse
        // list results are handled.
        if(event.getType() != R.string.warehouse_index) {
            return;
        }
        int received = event.getData().getList().size();
        // In stock mode the first page starts with an "all warehouses" entry
        if (start == 0) {
            if (isStock) {
                event.getData().getList().add(0, new Warehouse("", "全部"));
            }
        }
        // The page size is judged from the server count taken before the extra entry was added.
        // Example: in stock mode a full page of 15 becomes 16 rows shown, but isFinish stays false
        // and start becomes 15.
        if (received < limit) {
            isFinish = true;
        }
        // start advances by the number of rows the server returned, excluding any row added here.
        start = start + received;
        warehouseSelectAdapter.addAll(event.getData().getList());
        isRunning = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 16: {
                // Result code 1 from the detail screen means a warehouse was saved, so paging
                // restarts at offset 0.
                if (resultCode == 1) {
                    refresh();
                }
            }
            break;
        }
    }
}
