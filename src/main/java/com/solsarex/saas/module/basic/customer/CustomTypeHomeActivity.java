/*
 * Loads customer types page by page through BaseController, whose replies come back as EventBus
 * events handled on the main thread and appended to CustomTypeAdapter. Paging state lives in
 * start, mLimit and three flags. getCustomTypeList is the only place that sends a list request,
 * and refresh is the only place that resets the offset. A page is requested in onCreate and
 * whenever the list comes to rest with its last row showing. A successful delete, or result code 1
 * from the detail screen on request 16, runs refresh, which empties the list and reloads from
 * offset 0.
 */
package com.solsarex.saas.module.basic.customer;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.solsarex.saas.adapter.CustomTypeAdapter;
import com.solsarex.saas.controller.BaseController;
import com.solsarex.saas.entity.CustomTypeListEntity;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.CustomType;
import com.solsarex.saas.event.base.BaseEntity;
import com.solsarex.saas.util.DisplayUtil;
import com.solsarex.saas.util.ToastUtil;

import de.greenrobot.event.EventBus;

/**
 * Paged list of customer types (app "客户分类"). Swipe deletes, a tap opens the type for editing,
 * and the toolbar button adds a new one.
 */
public class CustomTypeHomeActivity extends BaseActivity {
    @BindView(R.id.toolbar_save)
    TextView toolbar_save;

    @BindView(R.id.lv_custom_type_home)
    SwipeMenuListView lv_custom_type_home;

    private BaseController baseController;
    private CustomTypeAdapter customTypeAdapter;

    /**
     * Offset of the next page: the number of rows received since the last refresh. After pages of
     * 15 and 15 rows it is 30, and refresh sets it back to 0.
     */
    private int start = 0;
    private int mLimit = 15;
    /**
     * isFinish: the last page has arrived. isRunning: a page request is in flight. Either one
     * blocks further loads.
     */
    private boolean isFinish = false, isRunning = false;
    /**
     * Set when a reload is asked for while a page request is in flight; the reload runs once
     * that page arrives, and the page itself is dropped.
     */
    private boolean pendingRefresh = false;

    /**
     * Creates the controller and adapter that the listeners set in onCreate and the first request
     * depend on, so onCreate calls it before setting them.
     */
    private void init() {
        setTitle("客户分类");
        toolbar_save.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        toolbar_save.setText("添加分类");
        baseController = new BaseController(mContext);
        customTypeAdapter = new CustomTypeAdapter(mContext);

        toolbar_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CustomTypeDetailActivity answers with code 1 after a save.
                startActivityForResult(new Intent(mContext, CustomTypeDetailActivity.class), 16);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws on a second registration of the same subscriber, and this check avoids
        // that. Registration comes before the first request so that its reply has a receiver.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();

        lv_custom_type_home.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xB9, 0xB9, 0xB9)));
                deleteItem.setWidth(DisplayUtil.dip2px(mContext, 67.2f));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(12);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        });
        lv_custom_type_home.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                if (index == 0) {
                    // The row is not removed here; it disappears when the delete reply triggers
                    // refresh.
                    baseController.deleteCustomType(customTypeAdapter.getItem(position).getType_id());
                }
                return false;
            }
        });
        lv_custom_type_home.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // On an empty list both sides are -1, so coming to rest still requests a page
                // unless isFinish is set. getCustomTypeList drops triggers that arrive while a
                // page is loading.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= (view.getCount() - 1)) {
                    getCustomTypeList();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        lv_custom_type_home.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, CustomTypeDetailActivity.class);
                intent.putExtra("ID", customTypeAdapter.getItem(position).getType_id());
                startActivityForResult(intent, 16);
            }
        });
        lv_custom_type_home.setAdapter(customTypeAdapter);
        getCustomTypeList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * While a page is loading, it only sets pendingRefresh so that the stale page cannot be
     * appended to the cleared list. Otherwise it resets the offset and flags, empties the adapter,
     * scrolls to the top and asks for the first page.
     */
    private void refresh() {
        if (isRunning) {
            pendingRefresh = true;
            return;
        }
        start = 0;
        isFinish = false;
        isRunning = false;
        customTypeAdapter.clear();
        lv_custom_type_home.setSelection(0);
        getCustomTypeList();
    }

    private void getCustomTypeList() {
        if (isFinish || isRunning) {
            return;
        }
        isRunning = true;
        baseController.getCustomTypeList(start, mLimit);
    }

    public void onEventMainThread(BaseEntity<CustomTypeListEntity> event) {
        // EventBus matches subscribers by class, so every BaseEntity post reaches this method
        // whatever its type argument; the type id selects list replies.
        if (event.getType() == R.string.custom_type_index) {
            if (pendingRefresh) {
                pendingRefresh = false;
                // Cleared first so that refresh passes its own isRunning guard and sends a new
                // request from offset 0; the page just received is dropped.
                isRunning = false;
                refresh();
                return;
            }
            // A page shorter than mLimit marks the end; the offset advances by the rows received.
            if (event.getData().getList().size() < mLimit) {
                // With mLimit 15, a page of 7 rows ends paging. A full final page of 15 leaves
                // paging open, and the next request returns 0 rows and ends it.
                isFinish = true;
            }
            start += event.getData().getList().size();
            customTypeAdapter.addAll(event.getData().getList());
            isRunning = false;
        }
    }

    public void onEventMainThread(CommonResultEvent event) {
        if (event.getType() == R.string.custom_type_delete) {
            // Code 0 is success. Any other code shows the server message, or nothing when that
            // message is empty.
            if (event.getCode() == 0) {
                ToastUtil.show("删除成功！");
                refresh();
            } else if (!TextUtils.isEmpty(event.getMsg())) {
                ToastUtil.show(event.getMsg());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Backing out of the detail screen gives RESULT_CANCELED (0), so the list does not reload
        // then.
        if (requestCode == 16 && resultCode == 1) {
            refresh();
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_custom_type_home;
    }
}
