/*
 * Shows containers in a grid and colours the selected one red. The selection is the stored id,
 * compared with container numbers; a null id selects the item named "全部".
 */
package com.solsarex.saas.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.Container;

import java.util.List;

import javax.annotation.Nullable;

public class ContainerSellAddAdapter extends BaseQuickAdapter<Container, BaseViewHolder> {
    private Context context;
    /**
     * Holds a container number, not a database id, since it is compared with getContainer_no.
     */
    private String id;
    public void setId(String id) {
        this.id = id;
    }
    public ContainerSellAddAdapter(Context context, @Nullable List<Container> data) {
        super(R.layout.item_grid_container_sell_add, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Container s) {
        TextView tvName = baseViewHolder.getView(R.id.tv_name);
        tvName.setText(s.getName());
        // && binds tighter than ||, so a row is red either when the id is set and equals its
        // number, or when the id is null and its name is "全部". In the second case the name must
        // not be null.
        if (id !=null && id.equals(s.getContainer_no()) || (id ==null && s.getName().equals("全部"))){
            tvName.setTextColor(context.getResources().getColor(R.color.color_F40C0C));
        }else {
            tvName.setTextColor(context.getResources().getColor(R.color.color_text_dark));
        }
    }
}
