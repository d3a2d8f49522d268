/*
 * Lists the opening-balance log of one supplier, passed in the SUPPLIER extra, loading 15 rows at
 * a time as the user scrolls to the bottom. Requests go through SupplierController with an offset,
 * the page size and the supplier id. Replies arrive as EventBus events on the main thread; each
 * reply appends rows and advances the offset. isRunning allows only one request in flight at a
 * time.
 */
package com.solsarex.saas.module.basic.supplier;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.SupplierInitLogAdapter;
import com.solsarex.saas.controller.SupplierController;
import com.solsarex.saas.entity.SupplierInitLogListEntity;
import com.solsarex.saas.event.Supplier;
import com.solsarex.saas.event.base.BaseEntity;

import de.greenrobot.event.EventBus;

@Deprecated
public class SupplierInitLogActivity extends BaseActivity {
    @BindView(R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(R.id.lv_log_home)
    ListView lv_log_home;


    private Supplier supplier;
    private SupplierInitLogAdapter logAdapter;
    private SupplierController supplierController;

    private int start = 0;
    private int limit = 15;
    private boolean isFinish = false;
    private boolean isRunning = false;


    @Override
    public int getLayoutResource() {
        return R.layout.activity_owe_init_log_home;
    }

    private void inte() {
        // The SUPPLIER extra must be present; every page request reads the supplier id from it.
        supplier = (Supplier) getIntent().getSerializableExtra("SUPPLIER");
        toolbar_save.setVisibility(View.GONE);
        logAdapter = new SupplierInitLogAdapter(mContext);
        supplierController = new SupplierController(mContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        inte();
        lv_log_home.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page only when scrolling stops with the last row exactly at the
                // end of the list.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    getSupplierInitList();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        lv_log_home.setAdapter(logAdapter);
        // First load at offset 0.
        getSupplierInitList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * 刷新
     */
    private void refresh() {
        start = 0;
        isFinish = false;
        isRunning = false;
        logAdapter.clear();
        getSupplierInitList();
    }

    /**
     * 获取供应商期初记录列表
     */
    private void getSupplierInitList() {
        // While a request is in flight, further scroll stops send nothing until its reply clears
        // isRunning.
        if (!isFinish && !isRunning) {
            isRunning = true;
            supplierController.getSupplierInitList(start, limit, supplier.getSupplier_id());
        }
    }


    public void onEventMainThread(BaseEntity<SupplierInitLogListEntity> event) {
        // Only replies tagged with the supplier_init_list string id are handled here.
        if (event.getType() == R.string.supplier_init_list) {
            logAdapter.addAll(event.getData().getList());
            // Only start and isRunning are updated here, so every stop at the last row sends
            // another request from the new offset, even after a short or empty page.
            start += event.getData().getList().size();
            isRunning = false;
        }
    }
}
