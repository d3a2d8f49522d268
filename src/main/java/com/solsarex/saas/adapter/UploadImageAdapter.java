/*
 * Shows uploaded images as thumbnails, with an extra trailing add slot while editing. getItemCount
 * decides whether that slot exists, getItem hands back a blank entity for it, and convert tells it
 * apart by comparing the row's layout position with the data size. setEdit switches between edit
 * mode (delete icons plus add slot) and view-only mode. Rows change only when they are next bound,
 * because setEdit does not notify the adapter.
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

public class UploadImageAdapter extends BaseQuickAdapter<UploadImageEntity, BaseViewHolder> {

    /**
     * Number of images at which the add slot disappears: with 3 images the count stays 3 and no
     * add slot is shown.
     */
    private int selectMax = 3;
    public boolean isEdit = true;

    public UploadImageAdapter(List<UploadImageEntity> data) {
        super(R.layout.item_upload_image, data);
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    @Override protected void convert(BaseViewHolder helper, UploadImageEntity item) {
        RoundedImageView imageView = helper.getView(R.id.riv_upload_image_item_img);
        ImageView imageDelete = helper.getView(R.id.iv_delete);

        ImageView imageAdd = helper.getView(R.id.iv_upload_image_item_add);
        if (isEdit) {
            // A position equal to the data size is the slot past the last image, e.g. position 2
            // when there are two images.
            if (getData().size() == helper.getLayoutPosition()) {
                imageAdd.setVisibility(View.VISIBLE);
                imageDelete.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
            } else {
                imageAdd.setVisibility(View.GONE);
                imageDelete.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.VISIBLE);
                Picasso.with(getContext()).load(item.getUrl()).into(imageView);
            }
        } else {
            imageDelete.setVisibility(View.GONE);
            imageAdd.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            Picasso.with(getContext()).load(item.getUrl()).into(imageView);
        }
    }

    @Override public int getItemCount() {
        if (isEdit) {
            // E.g. two images give three rows, two thumbnails plus the add slot, while three
            // images give three rows and no add slot.
            return getData().size() < selectMax ? getData().size() + 1 : getData().size();
        } else {
            return getData().size();
        }
    }

    @Override
    public UploadImageEntity getItem(int position) {
        if (isEdit) {
            // The add slot has no backing entry, so a blank entity is returned instead of indexing
            // past the end of the list.
            if (position == getData().size()) {
                return new UploadImageEntity();
            } else {
                return getData().get(position);
            }
        } else {
            return getData().get(position);
        }
    }

    /**
     * Returning the position gives every row its own view type, so a holder built for one position
     * is never reused at another.
     */
    @Override public int getItemViewType(int position) {
        return position;
    }
}
