/*
 * Binds batches to chips in a grid list. A batch with an empty number is shown as an "all batches"
 * entry, and the chip whose number equals the stored selection is drawn orange.
 */
package com.solsarex.saas.view.pop;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.ZhiApplication;
import com.solsarex.saas.event.Batch;

import java.util.List;

public class BatchFilterAdapter_New extends BaseQuickAdapter<Batch, BaseViewHolder> {

    /**
     * The selected batch number; convert's parameter of the same name shadows it, so convert reads
     * it as this.batch.
     */
    private String batch;

    public void setBatch(String batch) {
        this.batch = batch;
    }

    public BatchFilterAdapter_New(List<Batch> list) {
        super(R.layout.item_list_gird_batch, list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Batch batch) {

        TextView tv_title = baseViewHolder.getView(R.id.tv_title);


        // A null or empty batch number gets the fixed all-batches label instead of its number.
        if(TextUtils.isEmpty(batch.getBatch_number()))
        {
            tv_title.setText("全部批次");
        }
        else
        {
            tv_title.setText(batch.getBatch_number());
        }
        // A null selection highlights nothing. Both branches set colour and background so recycled
        // chips are fully restyled.
        if(this.batch != null && this.batch.equals( batch.getBatch_number())){
            tv_title.setTextColor( ZhiApplication.getInstance().getResources().getColor(R.color.color_orange_fe6e00));
            tv_title.setBackgroundResource(R.drawable.shape_rec_fffaf2_str_2_fe6e00_r4);
        }else{
            tv_title.setTextColor( ZhiApplication.getInstance().getResources().getColor(R.color.colorMainBody));
            tv_title.setBackgroundResource(R.drawable.shape_rec_f0f0f0_str_0_null_r4);
        }
    }
}
