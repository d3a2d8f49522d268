/*
 * Shows a paged, swipe-to-delete list of boxes and keeps it in step with server replies that
 * arrive over EventBus. onCreate wires up the list, then getBoxlist asks BaseController for pages
 * of 15. Each BoxListEntity event appends rows and moves the offset forward, until a short page
 * ends paging. Delete and block requests go out the same way and come back as CommonResultEvents,
 * which edit the loaded rows in place instead of reloading. Opening BoxDetailActivity, for a new
 * box or a tapped one, and getting result code 1 back restarts the list from offset zero.
 */
package com.solsarex.saas.module.basic.box;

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
import com.solsarex.saas.adapter.BoxAdapter;
import com.solsarex.saas.controller.BaseController;
import com.solsarex.saas.entity.BoxListEntity;
import com.solsarex.saas.event.Box;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.base.BaseEntity;
import com.solsarex.saas.util.DisplayUtil;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.view.dialog.DefinedDialog;

import de.greenrobot.event.EventBus;

@Deprecated
public class BoxHomeActivity extends BaseActivity {
    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(R.id.lv_box_home)
    SwipeMenuListView lv_box_home;
    private BoxAdapter boxAdapter;
    private BaseController baseController;
    /**
     * Offset of the next page: the number of rows received since the last reload.
     */
    private int start = 0;
    private int limit = 15;
    /**
     * isFinish stops paging after a short page. isRunning allows only one page request out at a
     * time. refreshPending records a reload asked for while a page was out, so the reply to that
     * page is dropped instead of appended.
     */
    private boolean isFinish = false;
    private boolean isRunning = false;
    private boolean refreshPending = false;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_box_home;
    }



    private void inte() {
        boxAdapter = new BoxAdapter(mContext);
        baseController = new BaseController(mContext);
        toolbar_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, BoxDetailActivity.class);
                // Request code 16 is also used by the row tap below; onActivityResult reloads only
                // for this code with result code 1.
                startActivityForResult(intent, 16);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard keeps a second register call from failing when the activity is already
        // subscribed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        inte();
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xB9,
                        0xB9, 0xB9)));
                // The 67.2 dp width is converted to pixels so the button keeps its size across
                // screen densities.
                deleteItem.setWidth(DisplayUtil.dip2px(mContext, 67.2f));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(12);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };

        lv_box_home.setMenuCreator(creator);
        lv_box_home.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                Box box = ((Box) boxAdapter.getItem(position));
                // The creator adds a single item, so index 0 is the delete button; returning false
                // lets the library close the menu after the click.
                switch (index) {
                    case 0:
                        deleteBox(box.getMetarial_id());
                        break;
                }
                return false;
            }
        });
        lv_box_home.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, BoxDetailActivity.class);
                Box box = (Box) boxAdapter.getItem(position);
                intent.putExtra("ID", box.getMetarial_id());
                startActivityForResult(intent, 16);
            }
        });
        lv_box_home.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 0 is AbsListView.SCROLL_STATE_IDLE, so the next page is requested only when
                // scrolling stops with the last row on screen; getBoxlist ignores the call while a
                // page is out or after paging has finished.
                if (scrollState == 0) {
                    if (view.getLastVisiblePosition() >= view.getCount() - 1)
                        getBoxlist();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        lv_box_home.setAdapter(boxAdapter);
        getBoxlist();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * If an earlier page is still pending, the reload waits until that page comes back.
     */
    private void reFresh() {
        if (isRunning) {
            refreshPending = true;
            return;
        }
        // isRunning is already false here, because the early return above handles the busy case.
        start = 0;
        isFinish = false;
        isRunning = false;
        // The adapter is cleared before the request, so the first page replaces the old rows
        // instead of following them.
        boxAdapter.clear();
        lv_box_home.setSelection(0);
        getBoxlist();
    }

    /**
     * Removes the row of the deleted box locally instead of fetching the list again.
     */
    private void deleteRefresh(String metarial_id) {
        for (int i = 0; i < boxAdapter.getCount(); i++) {
            Box box = boxAdapter.getItem(i);
            if (box.getMetarial_id().equals(metarial_id)) {
                boxAdapter.remove(i);
            }
        }
    }

    /**
     * Marks the blocked box's row with state "1" and redraws it, again without a reload.
     */
    private void blockRefresh(String metarial_id) {
        for (int i = 0; i < boxAdapter.getCount(); i++) {
            Box box = boxAdapter.getItem(i);
            if (box.getMetarial_id().equals(metarial_id)) {
                box.setState("1");
                boxAdapter.notifyDataSetChanged();
            }
        }
    }

    private void getBoxlist() {
        if (!isFinish) {
            if (!isRunning) {
                isRunning = true;
                // The two nulls are passed as they are; BoxSelectActivity passes "0" in the third
                // position instead.
                baseController.getBoxList(start, limit, null, null);
            }
        }
    }

    public void onEventMainThread(BaseEntity<BoxListEntity> entity) {
        // A reload requested during a request lands here. The page just received belongs to the
        // old list, so it is thrown away. isRunning is cleared so that reFresh does not defer
        // again, and the list restarts from offset zero.
        if (refreshPending) {
            refreshPending = false;
            isRunning = false;
            reFresh();
            return;
        }
        // Example with limit 15: pages of 15 and 15 move start to 30. A page of 4 then sets
        // isFinish and moves start to 34, and later scrolls request nothing until a reload.
        if (entity.getData().getList().size() < limit) {
            isFinish = true;
        }
        start += entity.getData().getList().size();
        boxAdapter.addAll(entity.getData().getList());
        isRunning = false;
    }

    private void deleteBox(String id) {
        baseController.deleteBox(id);
    }

    private void blockBox(String id) {
        baseController.blockBox(id);
    }

    public void onEventMainThread(final CommonResultEvent event) {
        switch (event.getType()) {
            // The type is a string resource that tags which request the result answers. The box id
            // is read back from that request's parameters rather than kept in a field.
            case R.string.metarial_delete:
                // code 110: the box is in use and cannot be deleted, offer to disable it instead
                if (event.getCode() == 110) {
                    DefinedDialog dialog = DefinedDialog.newInstance("提示", "该胶筐不能删除，是否对其进行禁用?", "确定", "取消");
                    dialog.setNegativeListener(new DefinedDialog.NegativeListener() {
                        @Override
                        public void OnClick() {
                            blockBox(String.valueOf(BaseBusiness.getParam(event.getRequestParams(), "metarial_id")));
                        }
                    });
                    dialog.show(((BaseActivity) mContext).getFragmentManager(), "base_block");
                } else if (event.getCode() == 0) {
                    // Code 0 means success; codes other than 0 and 110 are passed over without a
                    // message.
                    deleteRefresh(String.valueOf(BaseBusiness.getParam(event.getRequestParams(), "metarial_id")));
                    ToastUtil.show("删除成功！");
                }
                break;
            case R.string.metarial_block:
                if (event.getCode() == 0) {
                    blockRefresh(String.valueOf(BaseBusiness.getParam(event.getRequestParams(), "metarial_id")));
                    ToastUtil.show("禁用成功！");
                }
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 16 && resultCode == 1) {
            reFresh();
        }
    }
}
