/*
 * Shows uploaded images in the larger item_upload_image_big layout, with a trailing add slot while
 * editing and an adjustable image cap. getItemCount adds the slot while the data holds fewer
 * images than selectMax, getItem returns a blank entity for that slot, and convert recognises it
 * because its layout position equals the data size. In view-only mode every row is an image
 * without delete or add icons. setEdit and setSelectMax only change fields, so visible rows update
 * only when they are next bound.
 */
package com.solsarex.saas.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dralelin.cancertool.Util.image.ImageLoader;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.UploadImageEntity;

import java.util.List;

public class UploadImageBigAdapter extends BaseQuickAdapter<UploadImageEntity, BaseViewHolder> {

    /**
     * Default cap of 3; setSelectMax changes it, and getItemCount reads the new value the next
     * time the adapter is counted.
     */
    private int selectMax = 3;
    public boolean isEdit = true;

    public UploadImageBigAdapter(List<UploadImageEntity> data) {
        super(R.layout.item_upload_image_big, data);
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    @Override protected void convert(BaseViewHolder helper, UploadImageEntity item) {
        RoundedImageView imageView = helper.getView(R.id.riv_upload_image_item_img);
        ImageView imageDelete = helper.getView(R.id.iv_delete);

        ImageView imageAdd = helper.getView(R.id.iv_upload_image_item_add);
        if (isEdit) {
            // Position equal to data size marks the add slot, e.g. position 3 with three images
            // and a cap of 5.
            if (getData().size() == helper.getLayoutPosition()) {
                imageAdd.setVisibility(View.VISIBLE);
                imageDelete.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
            } else {
                imageAdd.setVisibility(View.GONE);
                imageDelete.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.VISIBLE);
                // Thumbnails are loaded through the shared ImageLoader instance from the entity's
                // URL.
                ImageLoader.getInstance().load(item.getUrl()).into(imageView);
            }
        } else {
            imageDelete.setVisibility(View.GONE);
            imageAdd.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().load(item.getUrl()).into(imageView);
        }
    }

    @Override public int getItemCount() {
        if (isEdit) {
            // With selectMax 5 and three images this returns 4, the last being the add slot; at
            // five images it returns 5 and the slot is gone.
            return getData().size() < selectMax ? getData().size() + 1 : getData().size();
        } else {
            return getData().size();
        }
    }

    @Override
    public UploadImageEntity getItem(int position) {
        if (isEdit) {
            if (position == getData().size()) {
                // Blank entity for the add slot, since getData().get(size) would be out of range.
                return new UploadImageEntity();
            } else {
                return getData().get(position);
            }
        } else {
            return getData().get(position);
        }
    }

    /**
     * Each position gets a distinct view type, so holders are never recycled between positions.
     */
    @Override public int getItemViewType(int position) {
        return position;
    }
}
