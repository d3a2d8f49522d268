/*
 * Lists custom product categories in pages and lets the user add, open or delete them. Pages come
 * from ProductController.getDefinedCategoryList and arrive as DefinedCategoriesEvent. start,
 * isRunning and isFinish together keep one request in flight at a time and stop paging after a
 * short page. Tapping a row or the toolbar action opens DefinedCategoryDetailActivity with request
 * code 16, and a result of 1 calls refresh, which empties the list and reloads from offset 0.
 * Swiping a row offers delete. A delete answered with code 110 asks whether to block the category
 * instead, and a block result also refreshes.
 */
package com.solsarex.saas.module.basic.defined_category;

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
import com.solsarex.saas.adapter.DefinedCategoryAdapter;
import com.solsarex.saas.controller.ProductController;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.DefinedCategoriesEvent;
import com.solsarex.saas.util.DisplayUtil;
import com.solsarex.saas.view.dialog.DefinedDialog;

import de.greenrobot.event.EventBus;

/**
 * 商品自定义分类
 */
public class DefinedCategoryHomeActivity extends BaseActivity {

    @BindView(R.id.lv_defined_category_home)
    SwipeMenuListView lv_defined_category_home;

    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;

    /**
     * Offset of the next page. It grows by the size of each page received.
     */
    private int start = 0;
    /**
     * Page size. A page shorter than this marks the end of the list.
     */
    private int limit = 15;
    /**
     * Set once a short page arrives, and stops further loads until refresh clears it.
     */
    private boolean isFinish = false;
    /**
     * True while a page request is pending, so scroll events cannot send a second one.
     */
    private boolean isRunning = false;

    private DefinedCategoryAdapter definedCategoryAdapter;
    private ProductController productController;

    private void inte() {
        definedCategoryAdapter = new DefinedCategoryAdapter(mContext);
        productController = new ProductController(mContext);

        toolbar_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail screen with no ID extra, which puts it in add mode. 16 is the
                // request code onActivityResult checks.
                Intent intent = new Intent();
                intent.setClass(mContext, DefinedCategoryDetailActivity.class);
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

        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            // Gives every row one gray delete item, with its width converted from 67.2 dp to
            // pixels so its size follows the screen density.
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        mContext);
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xB9,
                        0xB9, 0xB9)));
                // set item width
                deleteItem.setWidth(DisplayUtil.dip2px(mContext, 67.2f));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(12);
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        lv_defined_category_home.setMenuCreator(creator);
        // step 2. listener item click event
        lv_defined_category_home
                .setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                        // Index 0 is the one item the menu creator adds, the delete button.
                        switch (index) {
                            case 0:
                                // Sends the row's cat_id for deletion. The list changes only
                                // later, when the delete result event arrives.
                                deleteDefinedCategory(definedCategoryAdapter.getItem(position).getCat_id());
                                break;
                        }
                        return false;
                    }
                });

        lv_defined_category_home.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(mContext, DefinedCategoryDetailActivity.class);
                // Passing the row's cat_id opens the detail screen in edit mode.
                intent.putExtra("ID", definedCategoryAdapter.getItem(position).getCat_id());
                startActivityForResult(intent, 16);
            }
        });

        lv_defined_category_home.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When scrolling stops with the last row visible, the next page is requested.
                // getDefinedCategoryList drops the call while a load is running or after the last
                // page has arrived.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (view.getLastVisiblePosition() >= view.getCount() - 1) {
                        getDefinedCategoryList();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        lv_defined_category_home.setAdapter(definedCategoryAdapter);


        // Loads the first page, from offset 0.
        getDefinedCategoryList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Resets paging and empties the adapter before loading again. isRunning is cleared too, so the
     * reload is sent even if an earlier request has not answered yet.
     */
    private void refresh() {
        start = 0;
        isFinish = false;
        isRunning = false;

        definedCategoryAdapter.clear();
        lv_defined_category_home.setSelection(0);
        getDefinedCategoryList();
    }

    private void getDefinedCategoryList() {
        if (!isFinish && !isRunning) {
            isRunning = true;
            productController.getDefinedCategoryList(start, limit);
        }
    }

    public void onEventMainThread(DefinedCategoriesEvent event) {

        // Example: pages of 15 and then 7 rows give start 15, then 22, and the 7-row page sets
        // isFinish. An empty first page sets isFinish with start still 0.
        if (event.getData().getList().size() < limit) {
            isFinish = true;
        }

        start += event.getData().getList().size();

        definedCategoryAdapter.addAll(event.getData().getList());

        // The flag is cleared last, so a scroll can start the next load only after these rows are
        // in the adapter.
        isRunning = false;
    }

    /**
     * 删除商品自定义分类
     *
     * @param cat_id
     */
    private void deleteDefinedCategory(String cat_id) {
        productController.deleteDefinedtCategory(cat_id);
    }

    /**
     * 对不能删除的商品自定义分类进行禁用
     *
     * @param cat_id
     */
    private void blockDefinedtCategory(String cat_id) {
        productController.blockDefinedtCategory(cat_id);
    }

    public void onEventMainThread(final CommonResultEvent event) {
        switch (event.getType()) {
            case R.string.product_define_block:
                refresh();
                break;
            case R.string.product_define_delete:
                // Code 110 gets a dialog saying the category cannot be deleted and offering to
                // block it. The cat_id is read back from the delete request's params, because the
                // row position is no longer at hand in this handler.
                if (event.getCode() == 110) {
                    DefinedDialog defined_dialog = DefinedDialog.newInstance("提示", "该商品类型不能删除，是否对其进行禁用?", "确定", "取消");
                    defined_dialog.setNegativeListener(new DefinedDialog.NegativeListener() {
                        @Override
                        public void OnClick() {
                            blockDefinedtCategory(String.valueOf(BaseBusiness.getParam(event.getRequestParams(), "cat_id")));
                        }
                    });
                    defined_dialog.show(((BaseActivity) mContext).getFragmentManager(), "base_block");
                } else {
                    // Any other delete result reloads the list from the start.
                    refresh();
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 1 from the detail screen, which it sets after a successful save, reloads the
        // list. Backing out leaves the list as it is.
        if (requestCode == 16 && resultCode == 1) {
            refresh();
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_defined_category_home;
    }
}
