/*
 * Shows a row of product images with an add button and lets the user preview, remove or replace
 * them. setData rebuilds the row from a list of URLs, and each tile opens a full-screen preview.
 * addData replaces the list with one URL and lets an editable tile remove itself. Taps on the add
 * button go to the hosting ProductDetailActivity, and tile delete events go to the single
 * OnDeleteListener.
 */
package com.solsarex.saas.view.head;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import cn.solsarex.android.saas.sales.util.engine.GlideEngine;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.dralelin.cancertool.Util.ToastUtils;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.solsarex.saas.R;
import com.solsarex.saas.module.basic.product.ProductDetailActivity;
import com.solsarex.saas.view.dialog.SelectDialog;
import com.solsarex.saas.widget.PicWithTag;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加照片view
 */

public class ProductPicUpdate extends LinearLayout {


    public static final String PHOTO_FILE_NAME = "temp_photo.jpg";
    private Uri uri;


    private LinearLayout ll_pic_update;

    private Activity mContext;

    private View returnView;


    public Uri getUri() {
        return uri;
    }


    public ProductPicUpdate(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A context of any other type throws ClassCastException here, so this view can only be
        // inflated inside ProductDetailActivity.
        mContext = (ProductDetailActivity) context;
        returnView = LayoutInflater.from(mContext).inflate(R.layout.view_product_pic_update, this);
        ll_pic_update = (LinearLayout) returnView.findViewById(R.id.ll_pic_update);

        ImageView iv_product_add = returnView.findViewById(R.id.iv_product_add);

        iv_product_add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ProductDetailActivity) context).showPermissionDialog();
            }
        });
    }


    /**
     * Asks for storage write permission through RxPermissions. When it is granted, a one-option
     * chooser appears whose first entry starts the system image picker with request code 23, so
     * the picked image arrives in the host activity's onActivityResult. When it is refused, only a
     * toast is shown.
     */
    private void checkPermission() {
        RxPermissions rxPermission = new RxPermissions((FragmentActivity) mContext);
        rxPermission
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) { // 请求权限成功
                        List<String> strings = new ArrayList<>();
                        strings.add("本地照片");
                        SelectDialog selectDialog = SelectDialog.newInstance(strings);
                        selectDialog.setOnClickListener((view, view1, position, id) -> {
                            if (position == 0) {//相册
                                Intent openAlbumIntent = new Intent(
                                        Intent.ACTION_PICK);
                                openAlbumIntent.setType("image/*");
                                mContext.startActivityForResult(openAlbumIntent, 23);
                            }
                        });
                        selectDialog.show(mContext.getFragmentManager(), "product_edit");
                    } else { // 请求权限失败
                        ToastUtils.showShort("读取内存卡权限被拒绝");
                    }
                });
    }


    /**
     * Clears the row first, so a second call does not duplicate tiles and an empty list leaves the
     * row empty. Each URL gets its own tile in list order.
     */
    public void setData(List<String> urls) {
        ll_pic_update.removeAllViews();
        for (int i = 0; i < urls.size(); i++) {
            PicWithTag picWithTag = new PicWithTag(mContext, null);
            String imgUrl = urls.get(i);
            picWithTag.loadURL(imgUrl);
            ll_pic_update.addView(picWithTag);

            picWithTag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty URL makes the tap do nothing. Otherwise a one-item list is
                    // previewed, starting at index 0.
                    if (!TextUtils.isEmpty(imgUrl)) {
                        ArrayList<LocalMedia> selectList = new ArrayList<>();
                        LocalMedia media = new LocalMedia();
                        media.setPath(imgUrl);
                        selectList.add(media);
                        PictureSelector.create((Context) mContext).openPreview()
                                .setImageEngine(GlideEngine.Companion.createGlideEngine()).startActivityPreview(0, false, selectList);
                    }
                }
            });

            // The tile's delete event is only forwarded, and the row and the URL list stay as they
            // are, so the listener has to rebuild them.
            picWithTag.setOnDeleteListener(() -> {
                if (mListener != null) {
                    mListener.onDelete();
                }
            });
        }
    }


    /**
     * Replaces the caller's list in place with the single url, so a list of three URLs plus a
     * non-empty url ends with one entry. An empty url still clears the row but leaves the list
     * unchanged.
     */
    public void addData(List<String> urls, String url) {
        ll_pic_update.removeAllViews();
        if (!TextUtils.isEmpty(url)) {
            urls.clear();
            urls.add(url);
            PicWithTag picWithTag = new PicWithTag(mContext, null);
            picWithTag.loadURL(url);
            ll_pic_update.addView(picWithTag);


            picWithTag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap removes the tile and its URL only while the tile reports edit mode.
                    // Otherwise the tap is ignored.
                    if (picWithTag.isEditEnable()) {
                        ll_pic_update.removeView(picWithTag);
                        urls.remove(url);
                    }
                }
            });

            picWithTag.setOnDeleteListener(() -> {
                if (mListener != null) {
                    mListener.onDelete();
                }
            });
        }
    }


    /**
     * Returns true if at least one tile is in edit mode, and false when there are no tiles. Each
     * child is cast to PicWithTag, so only those may be added to the row.
     */
    public boolean isEditEnable() {
        boolean isEditEnable = false;

        for (int i = 0; i < ll_pic_update.getChildCount(); i++) {
            PicWithTag picWithTag = (PicWithTag) ll_pic_update.getChildAt(i);
            if (picWithTag.isEditEnable()) {
                isEditEnable = true;
            }
        }
        return isEditEnable;
    }


    public void setEditEnable(boolean isEditEnable) {


    }

    public interface OnDeleteListener {
        void onDelete();
    }

    private OnDeleteListener mListener;

    public void setOnDeleteListener(OnDeleteListener listener) {
        mListener = listener;
    }
}
