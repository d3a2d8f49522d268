/*
 * Lists stock products in the item_good_cart row layout and supports BaseQuickAdapter load-more
 * paging. Each row shows the name and two stock strings built by ProductBean.getStockString: one
 * from the totals, one from the package and weight values. It also shows owner, container or batch
 * details and the board number. Clicks go to an optional listener: the right-hand icon requests
 * delete and the content area reports a tap.
 */
package com.solsarex.saas.adapter;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.bean.ProductBean;
import com.solsarex.saas.constant.SystemSetting;

import java.util.List;

/**
 * Implementing LoadMoreModule lets the library attach a load-more footer to this list.
 */
public class InventoryStockAdapter extends BaseQuickAdapter<ProductBean, BaseViewHolder> implements LoadMoreModule {
    public InventoryStockAdapter(List<ProductBean> data) {
        super(R.layout.item_good_cart, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductBean item) {
        ((TextView) helper.getView(R.id.tv_goods_price)).setGravity(Gravity.LEFT);
        // The detail row hides only when owner, container and batch are all empty and no board
        // number would show. The code line holds the container number for agent items and the
        // batch number otherwise.
        helper.setText(R.id.tv_goods_name, item.getName())
                .setText(R.id.tv_goods_number, item.getStockString(item.getTotal_package(), item.getTotal_weight(), item.getUnit_list(), 0, item.getPackage_unit_name()))
                .setText(R.id.tv_goods_price, item.getStockString(item.getPackage_(), item.getWeight(), item.getUnit_list(), 1, item.getPackage_unit_name()))
                .setGone(R.id.ll_goods_message, (TextUtils.isEmpty(item.getOwner_name()) && TextUtils.isEmpty(item.getContainer_no()) && TextUtils.isEmpty(item.getBatch_number())) && (!SystemSetting.isOpenBoard() || TextUtils.isEmpty(item.getBoard_number())))
                .setGone(R.id.tv_goods_owner_name, !item.isAgent() || TextUtils.isEmpty(item.getOwner_name()))
                .setText(R.id.tv_goods_owner_name, item.getOwner_name())
                .setText(R.id.tv_goods_code, item.isAgent()?item.getContainer_no(): item.getBatch_number())
                .setGone(R.id.tv_board_number, !SystemSetting.isOpenBoard() || TextUtils.isEmpty(item.getBoard_number()))
                .setText(R.id.tv_board_number, String.format("板号：%s", item.getBoard_number()))
                .setGone(R.id.tv_goods_number, false)
                .setGone(R.id.tv_goods_price, false)
                .setGone(R.id.ll_property,true)
                .setGone(R.id.iv_right, false)
                // the cart's delete icon (AllotGoodCartAdapter's); this list deletes by iv_right
                .setGone(R.id.iv_delete,true)
                .getView(R.id.iv_right).setOnClickListener((v) -> {
            // Click listeners are set again on every bind, so recycled views always report their
            // current item. With no listener set, clicks do nothing.
            if (inventoryStockAdapterListener != null)
                inventoryStockAdapterListener.delete(item);
        });

        helper.getView(R.id.content).setOnClickListener(view -> {
            if (inventoryStockAdapterListener != null)
                inventoryStockAdapterListener.clickContent(item);
        });
    }


    public interface InventoryStockAdapterListener {
        void clickContent(ProductBean item);
        void delete(ProductBean item);
    }

    /**
     * Optional callback for row taps and delete taps. It may stay null.
     */
    private InventoryStockAdapterListener inventoryStockAdapterListener;

    public void setInventoryStockAdapterListener(InventoryStockAdapterListener inventoryStockAdapterListener) {
        this.inventoryStockAdapterListener = inventoryStockAdapterListener;
    }
}
