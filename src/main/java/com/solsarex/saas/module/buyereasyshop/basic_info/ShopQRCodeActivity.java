/*
 * Shows the shop's QR code image from the URL passed in the qrCode extra and lets the user share
 * it or save it to the gallery. Both actions download the image through PicassoDownLoadTarget into
 * a local file. Sharing reuses a file left by an earlier save or share; saving always downloads
 * again and then registers the file with the media store. Sharing needs the local file because it
 * hands other apps a URI for that file.
 */
package com.solsarex.saas.module.buyereasyshop.basic_info;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.common.R;
import com.squareup.picasso.Picasso;
import com.solsarex.saas.util.MyFileProvider;
import com.solsarex.saas.util.PicassoDownLoadTarget;
import com.solsarex.saas.util.ToastUtil;

import java.io.File;

/**
 * Description 店铺二维码
 */
public class ShopQRCodeActivity extends BaseActivity {
    @BindView(R.id.iv_qr_code)
    ImageView ivQrCode;
    @BindView(R.id.btn_save)
    TextView btnSave;
    @BindView(R.id.toolbar_save)
    TextView toolbarSave;

    /**
     * URL from the launching intent; may be null or empty when the shop info had not loaded.
     */
    private String qrCode;
    /**
     * Last downloaded copy of the QR image, set by either action's success callback and read by
     * shareImage and refreshImage.
     */
    private File saveFile;
    /**
     * The download targets are held in fields because Picasso keeps only a weak reference to a
     * Target, which could otherwise be collected before its callback runs.
     */
    private PicassoDownLoadTarget shareTarget;
    private PicassoDownLoadTarget saveTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        toolbar_back.setText("");
        Drawable drawable = getResources().getDrawable(com.solsarex.saas.R.mipmap.icon_share);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // its minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        toolbarSave.setCompoundDrawables(drawable, null, null, null);

        qrCode = getIntent().getStringExtra("qrCode");
        Picasso.with(mContext).load(qrCode).into(ivQrCode);

        // With no URL only the save button is hidden; the share action stays visible.
        if (TextUtils.isEmpty(qrCode)) {
            btnSave.setVisibility(View.GONE);
        }

    }


    @OnClick({R.id.toolbar_save, R.id.btn_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_save://分享
                // A file that still exists on disk is shared directly without downloading again.
                if (saveFile != null && saveFile.exists()) {
                    shareImage();
                } else {
                    Picasso.with(mContext).load(qrCode).into(shareTarget = new PicassoDownLoadTarget(qrCode, new PicassoDownLoadTarget.OnDownLoadImageListener() {
                        @Override
                        public void OnSuccess(File file) {
                            saveFile = file;
                            shareImage();
                        }

                        @Override
                        public void OnError(String message) {
                            ToastUtil.show("获取资源失败!");
                        }
                    }));
                }
                break;
            case R.id.btn_save://保存二维码
                // Always downloads afresh, even when saveFile already exists.
                Picasso.with(mContext).load(qrCode).into(saveTarget = new PicassoDownLoadTarget(qrCode, new PicassoDownLoadTarget.OnDownLoadImageListener() {
                    @Override
                    public void OnSuccess(File file) {
                        ToastUtil.show("二维码已保存,请前往手机相册查看");
                        saveFile = file;
                        refreshImage();
                    }

                    @Override
                    public void OnError(String message) {
                        ToastUtil.show(message);
                    }
                }));
                break;
        }
    }


    private void shareImage() {
        Intent share = new Intent(Intent.ACTION_SEND);
        // From API 24 file URIs cannot be passed to other apps, so a content URI from the provider
        // with authority packageName plus ".fileProvider" is used with a read grant; older
        // versions pass the file URI directly.
        if (Build.VERSION.SDK_INT >= 24) {
            share.putExtra(Intent.EXTRA_STREAM, MyFileProvider.getUriForFile(mContext, getPackageName() + ".fileProvider", saveFile));
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(saveFile));
        }
        share.setType("image/*");
        Intent chooser = Intent.createChooser(share, "");
        // The chooser starts only when at least one activity resolves the send intent.
        if (share.resolveActivity(getPackageManager()) != null) {
            startActivity(chooser);
        }
    }

    private void refreshImage() {

        ContentValues values = new ContentValues();
        // The row records the file path and a JPEG type so gallery apps can list it; the scan
        // broadcast below asks the media scanner to read the file itself.
        values.put(MediaStore.Images.Media.DATA, saveFile.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // register the image in the media store
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);


        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.parse("file://" + saveFile.getAbsolutePath());
        intent.setData(uri);
        sendBroadcast(intent);


    }

    @Override
    public int getLayoutResource() {
        return com.solsarex.saas.R.layout.activity_shop_qr_code;
    }
}
