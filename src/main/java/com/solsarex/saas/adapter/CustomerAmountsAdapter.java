/*
 * Binds customers who owe money into swipeable rows of a load-more list, showing name, owed amount
 * and owed count. Tapping the row body either closes an open swipe menu or opens
 * CustomLogDetailActivity for that customer with the host activity's shop id and name. The
 * box-return button starts BoxSellReturnActivity carrying the customer.
 */
package com.solsarex.saas.adapter;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;
import com.guanaj.easyswipemenulibrary.State;
import com.solsarex.saas.R;
import com.solsarex.saas.event.custom.Custom;
import com.solsarex.saas.module.basic.box.BoxSellReturnActivity;
import com.solsarex.saas.module.log.custom.CustomLogDetailActivity;
import com.solsarex.saas.module.log.custom.CustomerAmountsActivity;

import java.util.List;

public class CustomerAmountsAdapter extends BaseQuickAdapter<Custom, BaseViewHolder> implements LoadMoreModule {

    private CustomerAmountsActivity context;

    public CustomerAmountsAdapter(Context context, List<Custom> data) {
        super(R.layout.item_list_customer_account, data);
        // The context must be a CustomerAmountsActivity: the cast fails otherwise, and the click
        // listeners read its shop id and name at tap time.
        this.context = (CustomerAmountsActivity) context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Custom item) {
        EasySwipeMenuLayout easySwipeMenuLayout = helper.getView(R.id.easySwipeMenuLayout);
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tvAmount = helper.getView(R.id.tv_amount);
        TextView tvOweCount = helper.getView(R.id.tv_owe_count);
        LinearLayout ll_content = helper.getView(R.id.content);
        TextView tvBoxReturn = helper.getView(R.id.tv_box_return);

        tv_name.setText(item.getName());
        tvAmount.setText(String.format("欠款金额:%s", item.getAmount_owed()));
        tvOweCount.setText(String.format("欠款笔数：%s", item.getOwed_count()));
        ll_content.setOnClickListener(v -> {
            // The swipe state cache is static and shared by every swipe layout. When it holds a
            // state other than CLOSE, the tap only calls resetStatus on this row's layout instead
            // of navigating.
            if (EasySwipeMenuLayout.getStateCache() != null
                    && !EasySwipeMenuLayout.getStateCache().equals(State.CLOSE)) {
                easySwipeMenuLayout.resetStatus();
            } else {
                CustomLogDetailActivity.Companion.start(context, item, context.getShopId(), context.getShopName(), 45);
            }
        });

        tvBoxReturn.setOnClickListener(v -> {
            Intent intent1 = new Intent(context, BoxSellReturnActivity.class);
            // The customer travels as an Intent extra under "CUSTOM", so Custom must be Parcelable
            // or Serializable.
            intent1.putExtra("CUSTOM", item);
            context.startActivity(intent1);
        });
    }
}
