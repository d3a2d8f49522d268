/*
 * Shows a searchable supplier list that loads one page at a time, with a swipe menu on each row
 * for paying, calling, texting or deleting that supplier. Page requests go through BaseController
 * with an offset, a page size and the search keyword. Replies arrive as EventBus events on the
 * main thread; each reply appends rows to the adapter and advances the offset. A search, a delete
 * reply other than code 110, a block reply, and a result code of 1 from the detail, cover or
 * payment screens all go through refresh(), which clears the list and starts again at offset 0.
 * The start, isFinish, isRunning and isStale fields keep at most one page request in flight and
 * drop any page that belongs to an earlier list.
 */
package com.solsarex.saas.module.basic.supplier;

import com.solsarex.saas.bussiness.BaseBusiness;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.SupplierAdapter;
import com.solsarex.saas.controller.BaseController;
import com.solsarex.saas.entity.SupplierListEntity;
import com.solsarex.saas.entity.SupplierLogSelectEntity;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.Supplier;
import com.solsarex.saas.event.base.BaseEntity;
import com.solsarex.saas.module.log.supplier_new.SupplierLogPayActivity;
import com.solsarex.saas.util.DisplayUtil;
import com.solsarex.saas.util.PhoneUtil;
import com.solsarex.saas.util.UserInfoCRUD;
import com.solsarex.saas.view.dialog.DefinedDialog;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

@Deprecated
public class SupplierHomeActivity extends BaseActivity {
    @BindView(R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(R.id.edit_search)
    EditText edit_search;
    @BindView(R.id.lv_supplier_home)
    SwipeMenuListView lv_supplier_home;


    /**
     * Sends the list, delete and block requests; this activity receives their replies through the
     * onEventMainThread handlers below.
     */
    private BaseController baseController;
    private SupplierAdapter supplierAdapter;
    private SwipeMenuCreator creator;

    /**
     * Search text sent with every page request. It stays null until the first keyboard search, and
     * it keeps its value while paging and on refreshes that don't come from a search.
     */
    private String keyword;
    /**
     * Offset of the next page, raised by the number of rows in each reply. For example, pages of
     * 15, 15 and 4 rows are requested at offsets 0, 15 and 30, and start ends at 34.
     */
    private int start = 0;
    /**
     * Page size sent with each request; a reply with fewer rows than this ends paging.
     */
    private int limit = 15;
    /**
     * isFinish is set once a page comes back shorter than limit. isRunning blocks a second request
     * while one is in flight. Only refresh() resets isFinish. isStale marks the request in flight as
     * belonging to the list before the last refresh.
     */
    private boolean isFinish = false;
    private boolean isRunning = false;
    private boolean isStale = false;


    @Override
    public int getLayoutResource() {
        return R.layout.activity_supplier_home;
    }

    /**
     * Creates the controller, the adapter and the swipe-menu creator. onCreate reads
     * supplierAdapter and creator right after this call, so it must run before the list is set up.
     */
    private void inte() {
        edit_search.setHint("请输入名称或手机号");
        baseController = new BaseController(mContext);
        supplierAdapter = new SupplierAdapter(mContext);
        toolbar_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SupplierDetailActivity.class);
                // Request code 16 is also used when a row is opened; onActivityResult refreshes
                // the list for it when the result code is 1.
                startActivityForResult(intent, 16);
            }
        });
        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a query; typing alone does not reload the
                // list.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = edit_search.getText().toString();
                    refresh();
                    return true;
                }
                return false;
            }
        });
        // The order in which items are added sets each item's index in onMenuItemClick: 0 pay, 1
        // call, 2 message, 3 delete.
        creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                //pay
                SwipeMenuItem payItem = new SwipeMenuItem(mContext);
                payItem.setBackground(new ColorDrawable(Color.rgb(0x48, 0xCF, 0xAD)));
                payItem.setWidth(DisplayUtil.dip2px(mContext, 67.2f));
                payItem.setTitle("付款");
                payItem.setTitleSize(12);
                payItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(payItem);
                //call
                SwipeMenuItem callItem = new SwipeMenuItem(mContext);
                callItem.setBackground(new ColorDrawable(Color.rgb(0x6C, 0xE0, 0xC3)));
                callItem.setWidth(DisplayUtil.dip2px(mContext, 67.2f));
                callItem.setIcon(R.drawable.shou_ji);
                menu.addMenuItem(callItem);
                //send_message
                SwipeMenuItem messageItem = new SwipeMenuItem(mContext);
                messageItem.setBackground(new ColorDrawable(Color.rgb(0x8D, 0xEA, 0xD3)));
                messageItem.setWidth(DisplayUtil.dip2px(mContext, 67.2f));
                messageItem.setIcon(R.drawable.duan_xin);
                menu.addMenuItem(messageItem);
                //delete
                SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xB9, 0xB9, 0xB9)));
                deleteItem.setWidth(DisplayUtil.dip2px(mContext, 67.2f));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(12);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check keeps the activity from being registered twice with the default bus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        inte();
        lv_supplier_home.setMenuCreator(creator);
        lv_supplier_home.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // position indexes the adapter, so this is the supplier on the swiped row.
                Supplier supplier = (Supplier) supplierAdapter.getItem(position);
                switch (index) {
                    // These cases must match the order of items in the creator; changing one
                    // without the other sends the tap to the wrong action.
                    case 3:
                        deleteSupplier(((Supplier) supplierAdapter.getItem(position)).getSupplier_id());
                        break;
                    case 2:
                        PhoneUtil.sendSMS(SupplierHomeActivity.this, supplier.getPhone(), null);
                        break;
                    case 1:
                        PhoneUtil.callPhone(SupplierHomeActivity.this, supplier.getPhone());
                        break;
                    case 0:
                        Intent intent = new Intent();
                        intent.setClass(mContext, SupplierLogPayActivity.class);
                        // The payment screen receives the supplier's amount to pay as the
                        // receivable, the current shop from UserInfoCRUD, and billPay set to
                        // false. When it returns result code 1 under request code 46, the list
                        // refreshes.
                        SupplierLogSelectEntity entity = new SupplierLogSelectEntity();
                        entity.setBillPay(false);
                        entity.setSupplier_id(supplier.getSupplier_id());
                        entity.setSupplier_name(supplier.getName());
                        entity.setAmount_receivable(supplier.getAmount_topay());
                        entity.setShopId(UserInfoCRUD.getShopId());
                        entity.setShopName(UserInfoCRUD.getShopName());
                        intent.putExtra("ACCOUNT", entity);
                        startActivityForResult(intent, 46);
                        break;
                }
                return false;
            }
        });
        lv_supplier_home.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(mContext, SupplierCoverActivity.class);
                intent.putExtra("SUPPLIER", (Serializable) supplierAdapter.getItem(position));
                startActivityForResult(intent, 16);
            }
        });
        lv_supplier_home.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // This fires whenever scrolling stops with the last row visible. getSupplierLit
                // ignores the call while a page is loading or after the last page, so repeated
                // stops send at most one request.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1) {
                    getSupplierLit();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        lv_supplier_home.setAdapter(supplierAdapter);
        // First load: offset 0, keyword still null.
        getSupplierLit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so replies that arrive after the screen closes are
        // not delivered here.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 刷新
     */
    private void refresh() {
        // Paging state is reset before the new request. If an older request is still outstanding,
        // its response is dropped and the first page is requested when it arrives.
        start = 0;
        isFinish = false;
        supplierAdapter.clear();
        // Scrolls back to the top so the first page is shown at the top of the emptied list.
        lv_supplier_home.setSelection(0);
        if (isRunning) {
            isStale = true;
        } else {
            getSupplierLit();
        }
    }

    /**
     * 获取供应商列表
     */
    private void getSupplierLit() {
        // start, limit and keyword are read when this call is made, so refresh() must reset them
        // before calling it.
        if (!isFinish && !isRunning) {
            isRunning = true;
            baseController.getSupplierLit(start, limit, keyword, null);
        }
    }

    /**
     * 供货商列表返回
     *
     * @param event
     */
    public void onEventMainThread(BaseEntity<SupplierListEntity> event) {
        // The type carries the string resource id of the request that produced this reply; list
        // replies with any other type are ignored.
        if (event.getType().equals(R.string.supplier_index)) {
            if (isStale) {
                // This page belongs to the list before the last refresh, so load the first page.
                isStale = false;
                isRunning = false;
                getSupplierLit();
                return;
            }
            // With limit 15, a reply of 7 rows sets isFinish and raises start by 7. An empty reply
            // also sets isFinish and leaves start unchanged.
            if (event.getData().getList().size() < limit) {
                isFinish = true;
            }
            start += event.getData().getList().size();
            supplierAdapter.addAll(event.getData().getList());
            // isRunning is cleared only in this handler.
            isRunning = false;
        }
    }

    /**
     * 删除供应商
     *
     * @param id
     */
    private void deleteSupplier(String id) {
        // The reply arrives as a CommonResultEvent of type supplier_delete and is handled in
        // onEventMainThread below.
        baseController.deleteSupplier(id);
    }

    /**
     * 禁用供应商
     */
    private void blockSupplier(String id) {
        // Called only from the dialog shown when a delete reply has code 110; its reply arrives
        // with type supplier_block.
        baseController.blockSupplier(id);
    }

    /**
     * 通用返回
     *
     * @param event
     */
    public void onEventMainThread(CommonResultEvent event) {
        switch (event.getType()) {
            case R.string.supplier_delete:
                // Code 110 opens a dialog that offers to block the supplier instead; any other
                // delete reply refreshes the list.
                if (event.getCode() == 110) {
                    DefinedDialog definedDialog = DefinedDialog.newInstance("提示",
                            "该供应商不能删除，是否对其进行禁用?", "确定", "取消");
                    definedDialog.setNegativeListener(new DefinedDialog.NegativeListener() {
                        @Override
                        public void OnClick() {
                            // The supplier id is read back from the delete request's parameters,
                            // so the row position is not needed here.
                            blockSupplier(String.valueOf(BaseBusiness.getParam(event.getRequestParams(), "supplier_id")));
                        }
                    });
                    // mContext is cast to BaseActivity to reach its fragment manager, so mContext
                    // must be a BaseActivity.
                    definedDialog.show(((BaseActivity) mContext).getFragmentManager(), "base_block");
                } else {
                    refresh();
                }
                break;
            case R.string.supplier_block:
                refresh();
                break;
        }
    }

    /**
     * 返回刷新
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 refreshes the list. Request codes 16 (add or open a supplier) and 46
        // (payment) are handled the same way.
        if (resultCode == 1) {
            switch (requestCode) {
                case 16:
                    refresh();
                    break;
                case 46:
                    refresh();
                    break;
            }
        }
    }
}
