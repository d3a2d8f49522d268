/*
 * Binds Container items into list rows. Each row shows the container number, or the fixed label
 * "全部批次" when that number is empty. The row whose agent_sell_id equals the string stored by
 * setContainer gets orange text and a visible tick. setContainer only stores the value, and each
 * row reads it when convert next runs for that row.
 */
package com.solsarex.saas.view.pop;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.ZhiApplication;
import com.solsarex.saas.entity.Container;

import java.util.List;

public class ContainerFilterAdapter_New extends BaseQuickAdapter<Container, BaseViewHolder> {
    private String container;

    public void setContainer(String container) {
        this.container = container;
    }

    public ContainerFilterAdapter_New(List<Container> data) {
        super(R.layout.item_list_common_text_new, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Container item) {
        TextView tvOwner = (TextView) helper.getView(R.id.tv_item);
        ImageView ivSelectTag = (ImageView) helper.getView(R.id.iv_select_tag);
        if (TextUtils.isEmpty(item.getContainer_no())){
            tvOwner.setText("全部批次");
        }else {
            tvOwner.setText(item.getContainer_no());

        }
        // The match is on agent_sell_id, not on the number shown. A null stored value or a null id
        // falls to the unselected branch. Both branches set the colour and the tick visibility, so
        // a recycled row never keeps an earlier highlight.
        if (container != null && item.getAgent_sell_id() != null && item.getAgent_sell_id().equals(container)) {
            tvOwner.setTextColor(ZhiApplication.getInstance().getResources().getColor(R.color.color_orange_fe6e00));
            ivSelectTag.setVisibility(View.VISIBLE);
        } else {
            tvOwner.setTextColor(ZhiApplication.getInstance().getResources().getColor(R.color.colorMainBody));
            ivSelectTag.setVisibility(View.GONE);
        }
    }
}
