/*
 * Shows container numbers for picking one. An empty number is labelled "全部", the all option. The
 * row whose number equals the stored containerNo is drawn red with a selection mark.
 */
package com.solsarex.saas.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.Container;

import java.util.List;

public class ContainerAgentAdapter extends BaseQuickAdapter<Container, BaseViewHolder> {
    private String containerNo;
    public ContainerAgentAdapter(List<Container> data) {
        super(R.layout.item_container_agent, data);
    }

    /**
     * Only stores the number; the caller must refresh the adapter for the mark to move.
     */
    public void setContainerNo(String containerNo) {
        this.containerNo = containerNo;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Container container) {
        TextView tv_container_no = baseViewHolder.getView(R.id.tv_container_no);
        ImageView iv_select_tag = baseViewHolder.getView(R.id.iv_select_tag);
        // TextUtils.isEmpty treats both null and "" as the all option.
        if (TextUtils.isEmpty(container.getContainer_no())){
            tv_container_no.setText("全部");
        }else {
            tv_container_no.setText(container.getContainer_no());
        }
        // A null containerNo matches nothing. The all row is marked only when its number equals
        // containerNo exactly, for example both being "".
        if (containerNo != null && containerNo.equals(container.getContainer_no())) {
            tv_container_no.setTextColor(getContext().getResources().getColor(R.color.color_F40C0C));
            iv_select_tag.setVisibility(View.VISIBLE);
        } else {
            tv_container_no.setTextColor(getContext().getResources().getColor(R.color.colorMainBody));
            iv_select_tag.setVisibility(View.GONE);
        }
    }
}
