/*
 * Lists warehouses page by page and lets the user add, open, delete or disable them. Pages of 15
 * are fetched through BaseController: once at start, again whenever scrolling stops at the last
 * row, and from scratch after the detail screen returns result code 1. The start, isFinish and
 * isRunning fields keep one request in flight and stop paging once a short page arrives. Delete
 * and disable results come back as CommonResultEvent. The list is then patched in place by
 * warehouse_id, which is read back from the request parameters.
 */
package com.solsarex.saas.module.basic.warehouse;

import com.solsarex.saas.bussiness.BaseBusiness;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.WarehouseAdapter2;
import com.solsarex.saas.controller.BaseController;
import com.solsarex.saas.entity.WarehouseListEntity;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.Warehouse;
import com.solsarex.saas.event.base.BaseEntity;
import com.solsarex.saas.util.DisplayUtil;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.view.dialog.DefinedDialog;

import de.greenrobot.event.EventBus;

public class WareHouseHomeActivity extends BaseActivity {
    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(R.id.lv_store_home)
    SwipeMenuListView lv_store_home;
    private BaseController baseController;
    private WarehouseAdapter2 warehouseAdapter;
    /**
     * start is the offset of the next page, and limit is the page size. isFinish stops paging
     * after a short page. isRunning blocks new requests while one is pending.
     */
    private int start = 0;
    private int limit = 15;
    private boolean isFinish = false;
    private boolean isRunning = false;
    @Override
    public int getLayoutResource() {
        return R.layout.activity_store_home;
    }

    private void inte() {
        warehouseAdapter = new WarehouseAdapter2(mContext);
        baseController = new BaseController(mContext);
        toolbar_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClass(mContext, WareHouseDetailActivity.class);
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
        // Each row gets one grey swipe action, so index 0 in the click listener is always the
        // delete item.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xB9, 0xB9, 0xB9)));
                // The width is given in dp and converted to pixels for the current screen density.
                deleteItem.setWidth(DisplayUtil.dip2px(mContext, 67.2f));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(12);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
        lv_store_home.setMenuCreator(creator);
        lv_store_home.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        deleteStore(warehouseAdapter.getItem(position).getWarehouse_id());
                        break;
                }
                return false;
            }
        });
        lv_store_home.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                Intent i = new Intent();
                i.setClass(mContext, WareHouseDetailActivity.class);
                i.putExtra("ID", warehouseAdapter.getItem(position).getWarehouse_id());
                startActivityForResult(i, 16);
            }
        });
        lv_store_home.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The next page loads only when scrolling has stopped with the last row visible.
                // getStores then drops the call if a request is pending or all rows are loaded.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1) {
                    getStores();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        lv_store_home.setAdapter(warehouseAdapter);
        getStores();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Every paging field is reset and the adapter emptied before reloading. Clearing isRunning
     * lets the reload go out even if the flag was still set.
     */
    private void refresh() {
        start = 0;
        isFinish = false;
        isRunning = false;
        warehouseAdapter.clear();
        lv_store_home.setSelection(0);
        getStores();
    }
    /**
     * Removes the rows whose warehouse_id equals the deleted one, without reloading from the
     * server.
     */
    private void deleteRefresh(String id) {
        for(int i=0;i<warehouseAdapter.getCount();i++){
            if(warehouseAdapter.getItem(i).getWarehouse_id().equals(id)){
                warehouseAdapter.remove(i);
            }
        }
    }
    /**
     * Marks matching rows with state "1", the same code the detail screen saves for a disabled
     * warehouse, and redraws the list.
     */
    private void blockRefresh(String id) {
        for(int i=0;i<warehouseAdapter.getCount();i++){
            if(warehouseAdapter.getItem(i).getWarehouse_id().equals(id)){
                warehouseAdapter.getItem(i).setState("1");
                warehouseAdapter.notifyDataSetChanged();
            }
        }
    }
    private void getStores() {
        if (!isFinish && !isRunning) {
            isRunning = true;
            baseController.getStoreList(start, limit,null,null);
        }
    }

    /**
     * Example: with limit 15, a first page of 15 rows moves start to 15 and leaves isFinish false.
     * A second page of 7 moves start to 22 and sets isFinish, so later scrolls send nothing.
     */
    public void onEventMainThread(BaseEntity<WarehouseListEntity> event) {
        if (event.getData().getList().size() < limit) {
            isFinish = true;
        }
        start = start + event.getData().getList().size();
        warehouseAdapter.addAll(event.getData().getList());
        isRunning = false;
    }
    private void deleteStore(String id){
        baseController.deleteStore(id);
    }
    private void blockStore(String id){
        baseController.blockStore(id);
    }
    public void onEventMainThread(CommonResultEvent event) {
        switch (event.getType()) {
            case R.string.warehouse_delete:
                // Code 110 from a delete leads to a dialog offering to disable the warehouse
                // instead. Code 0 removes the row locally. Other codes change nothing here.
                if(event.getCode() == 110) {
                    // The warehouse cannot be deleted; offer to disable it instead
                    DefinedDialog defineDialog = DefinedDialog.newInstance("提示","该仓库不能删除，是否对其" +
                            "进行禁用?", "确定", "取消");
                    defineDialog.setNegativeListener(new DefinedDialog.NegativeListener() {
                        @Override
                        public void OnClick() {
                            // The id is read back from the original delete request, because the
                            // listener runs later, when the user answers the dialog.
                            blockStore(String.valueOf(BaseBusiness.getParam(event.getRequestParams(), "warehouse_id")));
                        }
                    });
                    defineDialog.show(((BaseActivity) mContext).getFragmentManager(), "base_block");
                }else if(event.getCode() == 0) {
                    deleteRefresh(String.valueOf(BaseBusiness.getParam(event.getRequestParams(), "warehouse_id")));
                    ToastUtil.show("删除成功！");
                }
                break;
            case R.string.warehouse_block:
                if (event.getCode() == 0) {
                    blockRefresh(String.valueOf(BaseBusiness.getParam(event.getRequestParams(), "warehouse_id")));
                    ToastUtil.show("禁用成功！");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 16: {
                // Request code 16 covers both adding from the toolbar and opening a row. Result
                // code 1 means the detail screen saved, so the whole list is reloaded.
                if (resultCode == 1) {
                    refresh();
                }
            }
            break;
        }
    }
}
