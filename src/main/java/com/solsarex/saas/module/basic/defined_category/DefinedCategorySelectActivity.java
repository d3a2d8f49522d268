/*
 * Shows the custom categories as a paged list for picking one, and returns the chosen row to the
 * caller. Paging uses start, limit, isRunning and isFinish in the same way as the home screen:
 * each DefinedCategoriesEvent appends rows and advances the offset. Tapping a row finishes with
 * result 1 and the extras DEFINED_CATEGORY_NAME and DEFINED_CATEGORY_ID. The toolbar action opens
 * DefinedCategoryDetailActivity in add mode under request code 16, and a result of 1 reloads the
 * list.
 */
package com.solsarex.saas.module.basic.defined_category;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.DefinedCategorySelectAdapter;
import com.solsarex.saas.controller.ProductController;
import com.solsarex.saas.event.DefinedCategoriesEvent;

import de.greenrobot.event.EventBus;

@Deprecated
public class DefinedCategorySelectActivity extends BaseActivity {

    @BindView(R.id.lv_defined_category_select)
    ListView lv_defined_category_select;

    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;

    /**
     * Offset of the next page, advanced by each page's size. Example: pages of 15 and 4 rows leave
     * it at 19.
     */
    private int start = 0;
    private int limit = 15;
    /**
     * Set after a page shorter than limit. It is cleared only by refresh.
     */
    private boolean isFinish = false;
    /**
     * Guards against a second request while one page is still pending.
     */
    private boolean isRunning = false;

    private DefinedCategorySelectAdapter definedCategorySelectAdapter;
    private ProductController productController;

    private void inte() {
        definedCategorySelectAdapter = new DefinedCategorySelectAdapter(mContext);
        productController = new ProductController(mContext);

        toolbar_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        lv_defined_category_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();

                // The caller reads the name and id under these two keys. Result code 1 marks a
                // pick, while backing out returns no extras.
                intent.putExtra("DEFINED_CATEGORY_NAME", definedCategorySelectAdapter.getItem(position).getName());
                intent.putExtra("DEFINED_CATEGORY_ID", definedCategorySelectAdapter.getItem(position).getCat_id());

                setResult(1, intent);
                finish();
            }
        });

        lv_defined_category_select.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page once scrolling stops at the last row. Calls made while a
                // load is running or after the final page are dropped.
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

        lv_defined_category_select.setAdapter(definedCategorySelectAdapter);

        getDefinedCategoryList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Empties the list and starts over from offset 0. This is used after a new category has been
     * added, so it appears in the list.
     */
    private void refresh() {
        start = 0;
        isFinish = false;
        isRunning = false;

        definedCategorySelectAdapter.clear();
        lv_defined_category_select.setSelection(0);
        getDefinedCategoryList();
    }

    private void getDefinedCategoryList() {
        if (!isFinish && !isRunning) {
            isRunning = true;
            productController.getDefinedCategoryList(start, limit);
        }
    }

    public void onEventMainThread(DefinedCategoriesEvent event) {

        // A short or empty page ends paging. An empty first page leaves start at 0 and the list
        // blank.
        if (event.getData().getList().size() < limit) {
            isFinish = true;
        }

        start += event.getData().getList().size();

        definedCategorySelectAdapter.addAll(event.getData().getList());

        isRunning = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the detail screen reports a successful save with result 1.
        if (requestCode == 16 && resultCode == 1) {
            refresh();
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_defined_category_select;
    }
}
