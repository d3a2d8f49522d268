/*
 * Shows uploaded images that, in edit mode, end with an extra 'add' cell while fewer than
 * selectMax images exist. getItemCount adds that cell, getItem supplies a blank UploadImageEntity
 * for its position, and convert recognises it by a position equal to the data size. Outside edit
 * mode every cell is an image with no add or delete control.
 */
package com.solsarex.saas.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.UploadImageEntity;

import java.util.List;

public class SupplierLogUploadImageAdapter extends BaseQuickAdapter<UploadImageEntity, BaseViewHolder> {

    /**
     * Defaults to 3; in edit mode the add cell appears only while the image count is below this.
     */
    private int selectMax = 3;
    public boolean isEdit = true;
    public boolean isNewStyle = false;

    public SupplierLogUploadImageAdapter(List<UploadImageEntity> files) {
        super(R.layout.item_supplier_log_upload_image, files);
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public void setNewStyle(boolean newStyle) {
        isNewStyle = newStyle;
    }

    @Override
    protected void convert(BaseViewHolder helper, UploadImageEntity item) {

        RoundedImageView iv_image = helper.getView(R.id.iv_image);
        ImageView iv_delete = helper.getView(R.id.iv_delete);
        ImageView iv_add = helper.getView(R.id.iv_add_image);
        // isNewStyle only changes the add button's icon, background and scale type.
        iv_add.setImageResource(isNewStyle ? R.mipmap.ic_add_img_big : R.mipmap.ic_add_image);
        iv_add.setBackgroundResource(isNewStyle ? R.color.transparent : R.drawable.shape_upload_image_add_bg);
        iv_add.setScaleType(isNewStyle ? ImageView.ScaleType.CENTER_INSIDE : ImageView.ScaleType.CENTER);

        if (isEdit) {

            // A position equal to the data size is the extra add slot; with 2 images, for example,
            // that is position 2.
            if (getData().size() == helper.getLayoutPosition()) {
                iv_add.setVisibility(View.VISIBLE);
                iv_delete.setVisibility(View.GONE);
                iv_image.setVisibility(View.GONE);
            } else {

                iv_add.setVisibility(View.GONE);
                iv_delete.setVisibility(View.VISIBLE);
                iv_image.setVisibility(View.VISIBLE);
                Picasso.with(getContext()).load(item.getUrl()).into(iv_image);
            }
        } else {
            iv_delete.setVisibility(View.GONE);
            iv_add.setVisibility(View.GONE);
            iv_image.setVisibility(View.VISIBLE);
            Picasso.with(getContext()).load(item.getUrl()).into(iv_image);
        }

    }

    @Override
    public int getItemCount() {
        if (isEdit) {
            // one extra slot for the "add image" button while below the limit
            if (getData().size() < selectMax) {
                // With selectMax 3, 2 images give 3 cells, the third being the add slot; 3 images
                // give 3 cells and no add slot.
                return getData().size() + 1;
            } else {
                return getData().size();
            }
        } else {
            return getData().size();
        }
    }

    @Override
    public UploadImageEntity getItem(int position) {
        if (isEdit) {
            // The extra position has no backing entry, so a blank entity is returned instead of
            // indexing past the list.
            if (position == getData().size()) {
                return new UploadImageEntity();
            } else {
                return getData().get(position);
            }
        } else {
            return getData().get(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView only reuses a cell's views for that
        // same position.
        return position;
    }
}
