/*
 * Lists owner categories page by page in a swipe list, with swipe-to-delete and row taps that open
 * the category editor. Loading is offset-based: getOwnerTypeList requests mLimit rows at start,
 * and the list-event handler appends them, advances start and decides whether more pages exist.
 * Scrolling to the bottom asks for the next page. A successful delete, or an editor result of 1,
 * resets the paging state and reloads from the top. Controller calls return nothing; each outcome
 * arrives as an event matched by its resource-id type tag.
 */
package com.solsarex.saas.module.basic.owner;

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
import com.solsarex.saas.adapter.OwnerTypeAdapter;
import com.solsarex.saas.controller.OwnerController;
import com.solsarex.saas.entity.OwnerTypeListEntity;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.base.BaseEntity;
import com.solsarex.saas.event.owner.OwnerType;
import com.solsarex.saas.util.DisplayUtil;
import com.solsarex.saas.util.ToastUtil;

import de.greenrobot.event.EventBus;

public class OwnerTypeHomeActivity extends BaseActivity {
    @BindView(R.id.toolbar_save)
    TextView toolbar_save;

    @BindView(R.id.lv_owner_type_home)
    SwipeMenuListView lv_owner_type_home;


    private OwnerController ownerController;
    private OwnerTypeAdapter ownerTypeAdapter;

    /**
     * Offset of the next page. It grows by the number of rows actually received, not by mLimit.
     */
    private int start = 0;
    private int mLimit = 15;
    /**
     * isFinish stops further requests once a short page arrives. isRunning blocks a second request
     * while one is outstanding and is cleared only by the list event or by refresh.
     */
    private boolean isFinish = false, isRunning = false;

    private void inte() {
        // Clears the toolbar button's icons so it shows only its text.
        toolbar_save.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        toolbar_save.setText("添加分类");
        ownerController = new OwnerController(mContext);
        ownerTypeAdapter = new OwnerTypeAdapter(mContext);

        toolbar_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OwnerTypeDetailActivity.class);
                // Opened without an ID extra, the editor starts in add mode. Request code 16 is
                // the one onActivityResult checks.
                startActivityForResult(intent, 16);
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

        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(
                        0xB9, 0xB9, 0xB9)));
                // 67.2 dp is converted to pixels so the button keeps the same physical width at
                // any screen density.
                deleteItem.setWidth(DisplayUtil.dip2px(mContext, 67.2f));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(12);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
        lv_owner_type_home.setMenuCreator(creator);
        lv_owner_type_home.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu,
                                           int index) {
                switch (index) {
                    case 0:
                        // Index 0 is the only menu item, the delete button created above. The id
                        // comes from the adapter row at the swiped position.
                        deleteOwnerType(((OwnerType) ownerTypeAdapter.getItem(position)).getType_id());
                        break;
                }
                return false;
            }
        });

        lv_owner_type_home.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page only when scrolling has stopped with the last row visible.
                // The guards in getOwnerTypeList drop the call when all rows are in or a request
                // is pending.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= (view.getCount() - 1)) {
                    getOwnerTypeList();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        lv_owner_type_home.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, OwnerTypeDetailActivity.class);
                // Passing the id puts the editor in edit mode for this category.
                intent.putExtra("ID", ((OwnerType) ownerTypeAdapter.getItem(position)).getType_id());
                startActivityForResult(intent, 16);
            }
        });

        lv_owner_type_home.setAdapter(ownerTypeAdapter);
        // Initial load of the first page at offset 0.
        getOwnerTypeList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Starts over from an empty list. The offset and both flags are reset so the guards let the
     * next request through, and the list is scrolled to the top before the first page is
     * requested.
     */
    private void refresh() {
        start = 0;
        isFinish = false;
        isRunning = false;

        ownerTypeAdapter.clear();
        lv_owner_type_home.setSelection(0);
        getOwnerTypeList();
    }

    private void getOwnerTypeList() {
        if (isFinish) {
            return;
        }
        if (isRunning) {
            return;
        }
        isRunning = true;
        ownerController.getOwnerTypeList(start, mLimit, null);
    }

    public void onEventMainThread(BaseEntity<OwnerTypeListEntity> event) {
        if (event.getType() == R.string.owner_type_index) {
            // A page shorter than mLimit is taken as the last. With mLimit 15, pages of 15 and
            // then 7 rows leave start at 22 with isFinish set, and an empty first page ends paging
            // at once.
            if (event.getData().getList().size() < mLimit) {
                isFinish = true;
            }
            start += event.getData().getList().size();
            ownerTypeAdapter.addAll(event.getData().getList());
            isRunning = false;
        }
    }

    private void deleteOwnerType(String type_id) {
        ownerController.deleteOwnerType(type_id);
    }

    public void onEventMainThread(CommonResultEvent event) {
        if (event.getType() == R.string.owner_type_delete) {
            if (event.getCode() == 0) {
                ToastUtil.show("删除成功！");
                refresh();
            } else if (event.getCode() == 110) {
                ToastUtil.show("该货主类型不能删除!");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The editor returns 1 only after a successful save, so backing out of it leaves the list
        // as it is.
        if (requestCode == 16 && resultCode == 1) {
            refresh();
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_owner_type_home;
    }
}
