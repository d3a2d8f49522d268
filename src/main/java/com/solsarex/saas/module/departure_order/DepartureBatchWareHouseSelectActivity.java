/*
 * Shows a list of warehouses for one product and returns the one tapped to the caller with result
 * code 0x01, carrying STORE_ID and STORE_NAME. Pages of 15 are requested through BaseController by
 * item offset. A new page is asked for when the list stops scrolling at its last row, and replies
 * come back as BaseEntity events filtered by type. The isRunning and isFinish flags keep to one
 * request at a time and stop requests after a short page. The toolbar button opens
 * WareHouseDetailActivity, and when it returns 0x01 the list is cleared and loaded again from
 * offset 0.
 */
package com.solsarex.saas.module.departure_order;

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
import com.solsarex.saas.module.basic.warehouse.WareHouseDetailActivity;

import de.greenrobot.event.EventBus;

/**
 * 仓库选择
 */

public class DepartureBatchWareHouseSelectActivity extends BaseActivity {

    @BindView(R.id.lv_store_select) ListView lv_store_select;
    @BindView(com.dralelin.common.R.id.toolbar_save) TextView toolbar_save;

    private WarehouseSelectAdapter warehouseSelectAdapter;
    private BaseController baseController;
    /**
     * Offset of the next request, counting only items the server sent.
     */
    private int start = 0;
    private int limit = 15;
    private boolean isStock;
    private String productId;
    /**
     * Set once a short page arrives; after that only refresh allows more requests.
     */
    private boolean isFinish = false;
    /**
     * True while a request is in flight, so scroll events do not send duplicate requests.
     */
    private boolean isRunning = false;

    private void inte() {
        isStock = getIntent().getBooleanExtra("isStock", false);
        productId = getIntent().getStringExtra("product_id");
        baseController = new BaseController(mContext);
        warehouseSelectAdapter = new WarehouseSelectAdapter(mContext);

        toolbar_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, WareHouseDetailActivity.class);
                // Request code 0x10 is the one onActivityResult checks before reloading.
                startActivityForResult(intent, 0x10);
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

        lv_store_select.setOnItemClickListener((parent, view, position, id) -> {
            Warehouse warehouse = warehouseSelectAdapter.getItem(position);
            Intent intent = new Intent();
            intent.putExtra("STORE_ID", warehouse.getWarehouse_id());
            intent.putExtra("STORE_NAME", warehouse.getName());
            setResult(0x01, intent);
            this.finish();
        });

        lv_store_select.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads more only when scrolling has stopped and the last row is visible.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1) {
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
    public int getLayoutResource() {
        return R.layout.activity_store_select;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Clears the rows and both flags, then requests from offset 0, so the list is built again from
     * scratch.
     */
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
            baseController.getProductStoreList(start, limit, productId, "0");
        }
    }

    public void onEventMainThread(BaseEntity<WarehouseListEntity> entity) {
        if (entity.getType() != R.string.warehouse_of_product_index) return;
        // The count is taken before the "全部" entry is added, so start moves by server items only.
        int received = entity.getData().getList().size();
        //增加上‘全部’仓库
        if (start == 0 && isStock) entity.getData().getList().add(0, new Warehouse("", "全部"));
        // The size check runs after that insert. With isStock, a first page of 14 items makes 15
        // entries and does not mark the end, while start becomes 14.
        if (entity.getData().getList().size() < limit) isFinish = true;
        start += received;
        warehouseSelectAdapter.addAll(entity.getData().getList());
        isRunning = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the detail screen returns result code 0x01.
        if (requestCode == 0x10 && resultCode == 0x01) {
            refresh();
        }
    }
}
