/*
 * Shows the grading levels available for one product and returns the tapped level's name and id
 * with result code 1. The product id comes from the "product_id" extra. ProductController requests
 * the list, and the reply arrives through EventBus onEventMainThread, which fills the adapter. The
 * isFinish and isRunning flags follow a paging pattern, but a single reply marks the list
 * complete, so later scrolls fetch nothing until refresh resets the flags.
 */
package com.solsarex.saas.module.basic.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.controller.ProductController;
import com.solsarex.saas.event.ProductLevel;

import de.greenrobot.event.EventBus;

/**
 * 选择商品的定级
 */
public class SelProductLevelActivity extends BaseActivity {
    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(R.id.lv_defined_category_select)
    ListView lv_defined_category_select;
    private ProductController productController;
    private ProductLevelAdapter definedCategorySelectAdapter;
    private String productId;
    private boolean isFinish = false;
    private boolean isRunning = false;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_defined_category_select;
    }

    /**
     * Must run before the listeners and setAdapter in onCreate, which use the adapter created
     * here.
     */
    private void inte() {
        productId = getIntent().getStringExtra("product_id");
        definedCategorySelectAdapter = new ProductLevelAdapter(mContext);
        productController = new ProductController(mContext);
        toolbar_save.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        inte();
        lv_defined_category_select.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent();
            intent.putExtra("PRODUCT_LEVEL_NAME", definedCategorySelectAdapter.getItem(position).getName());
            intent.putExtra("PRODUCT_LEVEL_ID", definedCategorySelectAdapter.getItem(position).getLevel_id());
            setResult(1, intent);
            finish();
        });
        lv_defined_category_select.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // After the initial request at the end of onCreate, isRunning and then isFinish
                // block this call. Scrolling alone therefore starts no new load; only refresh
                // makes it possible again.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                        view.getLastVisiblePosition() >= view.getCount() - 1) {
                    getDefinedCategoryList();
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
     * Resets both flags before fetching, because without that getDefinedCategoryList would ignore
     * the call after the first reply. Clearing the adapter first stops the new reply from being
     * appended to the old rows.
     */
    private void refresh() {
        isFinish = false;
        isRunning = false;
        definedCategorySelectAdapter.clear();
        lv_defined_category_select.setSelection(0);
        getDefinedCategoryList();
    }

    private void getDefinedCategoryList() {
        if (!isFinish && !isRunning) {
            isRunning = true;
            productController.getProductLevelList(productId);
        }
    }

    /**
     * The whole list comes in one reply, so isFinish is set unconditionally; an empty reply leaves
     * the list empty and still ends loading.
     */
    public void onEventMainThread(ProductLevel object) {
        definedCategorySelectAdapter.addAll(object.getData());
        isFinish = true;
        isRunning = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 16 with result code 1 reloads the list; other results are ignored.
        switch (requestCode) {
            case 16:
                if (resultCode == 1) {
                    refresh();
                }
                break;
        }
    }

    /**
     * Binds each ProductLevel.Level to a row that shows only its name.
     */
    public class ProductLevelAdapter extends SimpleOneViewHolderBaseAdapter<ProductLevel.Level> {

        private Context mContext;

        @Override
        public int getItemResource() {
            return R.layout.item_lv_defined_category_select;
        }

        public ProductLevelAdapter(Context context) {
            super(context);
            mContext = context;
        }

        @Override
        public View getView(int position, View convertView, SimpleOneViewHolderBaseAdapter<ProductLevel.Level>.ViewHolder holder) {
            ProductLevel.Level dto = getItem(position);
            ((TextView) holder.getView(R.id.tv_defined_category_select_name)).setText(dto.getName());

            return convertView;
        }
    }
}
