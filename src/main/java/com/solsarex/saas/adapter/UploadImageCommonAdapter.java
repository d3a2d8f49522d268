/*
 * Shows uploaded images in item_upload_image_common or its small variant, chosen by which
 * constructor is called. While editing, getItemCount appends an add slot whenever the data holds
 * fewer images than selectMax, getItem answers that slot with a blank entity, and convert
 * recognises it by comparing the row's layout position with the data size. Image rows show a
 * delete icon in edit mode and no icons in view-only mode. setEdit and setSelectMax only store
 * values, so visible rows change only when they are next bound.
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

public class UploadImageCommonAdapter extends BaseQuickAdapter<UploadImageEntity, BaseViewHolder> {
    /**
     * Defaults to 3 images before the add slot is dropped; setSelectMax overrides it for either
     * layout.
     */
    private int selectMax = 3;
    public boolean isEdit = true;

    public UploadImageCommonAdapter(List<UploadImageEntity> data) {
        super(R.layout.item_upload_image_common, data);
    }

    /**
     * Choosing this constructor selects the small layout item_upload_image_common_small; the cap
     * and edit mode behave exactly as with the other constructor.
     */
    public UploadImageCommonAdapter(List<UploadImageEntity> data,boolean isSmall) {
        super(R.layout.item_upload_image_common_small, data);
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
            // The row one past the last image is the add slot: it shows only the add icon and
            // skips image loading.
            if (getData().size() == helper.getLayoutPosition()) {
                imageAdd.setVisibility(View.VISIBLE);
                imageDelete.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
            } else {
                imageAdd.setVisibility(View.GONE);
                imageDelete.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.VISIBLE);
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
            // E.g. with selectMax 3 and one image this gives 2 rows, the image plus the add slot;
            // with three images it gives 3 and no slot.
            return getData().size() < selectMax ? getData().size() + 1 : getData().size();
        } else {
            return getData().size();
        }
    }

    @Override
    public UploadImageEntity getItem(int position) {
        if (isEdit) {
            if (position == getData().size()) {
                // The add slot has no entry in the data list, so a new blank entity stands in for
                // it.
                return new UploadImageEntity();
            } else {
                return getData().get(position);
            }
        } else {
            return getData().get(position);
        }
    }

    /**
     * Returning the position as the view type keeps each row's holder tied to that position.
     */
    @Override public int getItemViewType(int position) {
        return position;
    }

}
