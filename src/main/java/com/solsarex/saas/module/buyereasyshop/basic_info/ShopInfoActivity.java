/*
 * Lets the user view and edit the shop's name, contact person, phone, description and avatar, and
 * opens the shop QR code screen. On creation it asks ShopInfoController for the current info,
 * which comes back through onEventMainThread(ShopInfoEntity) and fills the form. Saving checks the
 * three required fields and keeps them in fields. It then saves at once, or, for a newly picked
 * local avatar, uploads the image first and saves when the ImageUpdateEvent arrives with the
 * uploaded file name. The save result arrives as a SaveShopInfoEntity and is reported with a
 * toast.
 */
package com.solsarex.saas.module.buyereasyshop.basic_info;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.solsarex.saas.R;
import com.solsarex.saas.controller.ShopInfoController;
import com.solsarex.saas.entity.buyer_easy_shop.SaveShopInfoEntity;
import com.solsarex.saas.entity.buyer_easy_shop.ShopInfoEntity;
import com.solsarex.saas.event.ImageUpdateEvent;
import com.solsarex.saas.module.common.BaseRegisterEventRefreshSystemSettingActivity;
import com.solsarex.saas.util.PhotoFromPhotoAlbum;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.widget.CircleImageView;

import java.io.File;

/**
 * Description:店铺信息
 */
public class ShopInfoActivity extends BaseRegisterEventRefreshSystemSettingActivity {
    @BindView(R.id.iv_shop_head)
    CircleImageView ivShopHead;
    @BindView(R.id.rl_shop_avatar)
    RelativeLayout rlShopAvatar;
    @BindView(R.id.et_shop_name)
    EditTextItem etShopName;
    @BindView(R.id.et_shop_descript)
    EditText etShopDescript;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.et_shop_person)
    EditTextItem etShopPerson;
    @BindView(R.id.et_shop_phone)
    EditTextItem etShopPhone;

    /**
     * Avatar source: null before anything loads, the server http address after loading, or a local
     * compressed file path after the user picks a photo; saveStoreInfo branches on which of these
     * it holds.
     */
    private String imageFile;
    /**
     * Server-side image name, sent back unchanged when the avatar is still the loaded http one.
     */
    private String imageFileName;
    private ShopInfoController ShopInfoController;
    /**
     * shopName, personName and phone are kept in fields because the save that follows an image
     * upload runs later in onEventMainThread(ImageUpdateEvent) and reads them from here.
     */
    private String shopName;
    private String personName;
    private String phone;
    /**
     * Passed to ShopQRCodeActivity; stays null until the shop info has loaded.
     */
    private String qrCodeString; //二维码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar_back.setText("");
        ShopInfoController = new ShopInfoController(mContext);
        init();

    }

    private void init() {
        ShopInfoController.getShopInfo();
        etShopDescript.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter shows the length before the cut; deleting the excess runs the
                // watcher again, so pasting 60 characters shows 60/50 and then 50/50.
                tvNum.setText(editable.length() + "/50");
                if (editable.length() > 50)
                    editable.delete(50, editable.length());
            }
        });
    }

    @OnClick({R.id.rl_shop_avatar, R.id.btn_commit, R.id.rl_shop_qr_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_shop_avatar://修改头像
                // 调取相册
                Intent intent = new Intent(Intent.ACTION_PICK);
                // 从相册上获取图片
                intent.setType("image/*");
                // Request code 23 is matched in onActivityResult to recognise the picked image.
                startActivityForResult(intent, 23);
                break;
            case R.id.btn_commit:
                saveStoreInfo();
                break;
            case R.id.rl_shop_qr_code: //点击查看保存二维码
                Intent intent1 = new Intent(mContext, ShopQRCodeActivity.class);
                intent1.putExtra("qrCode", qrCodeString);
                startActivity(intent1);
                break;
        }
    }


    /**
     * 保存店铺信息
     */
    private void saveStoreInfo() {
        shopName = etShopName.getContent().trim();
        if (TextUtils.isEmpty(shopName)) {
            ToastUtil.show("请输入店铺名称");
            return;
        }

        personName = etShopPerson.getContent().trim();
        if (TextUtils.isEmpty(personName)) {
            ToastUtil.show("请输入负责人");
            return;
        }
        phone = etShopPhone.getContent().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show("请输入联系电话");
            return;
        }
        // Example: after loading, imageFile starts with http, so the stored imageFileName is
        // resent; after picking a photo it holds a local path, so the image is uploaded first and
        // the save happens in onEventMainThread(ImageUpdateEvent).
        if (imageFile == null) {
            ShopInfoController.saveShopInfo("", shopName, etShopDescript.getText().toString().trim(), phone, personName);
        } else {
            if (imageFile.startsWith("http")) {
                ShopInfoController.saveShopInfo(imageFileName, shopName, etShopDescript.getText().toString().trim(), phone, personName);
            } else {
                ShopInfoController.updateImage(new File(imageFile));
            }
        }
    }

    public void onEventMainThread(ImageUpdateEvent event) {
        // Uses the uploaded file name with the fields cached by saveStoreInfo; only the
        // description is read fresh from the view.
        ShopInfoController.saveShopInfo(event.getData().getFilename(), shopName, etShopDescript.getText().toString().trim(), phone, personName);
    }

    public void onEventMainThread(SaveShopInfoEntity entity) {
        // Code 0 counts as success; any other code shows the server message only when it is not
        // empty.
        if (entity.getCode() == 0) {
            ToastUtil.show("店铺信息设置成功!");
        } else {
            if (!TextUtils.isEmpty(entity.getMsg()))
                ToastUtil.show(entity.getMsg());
        }
    }


    /**
     * 获取店铺信息
     */
    public void onEventMainThread(ShopInfoEntity event) {
        ShopInfoEntity.DataBean data = event.getData();
        qrCodeString = data.getWx_code();

        etShopName.setContent(data.getName());
        etShopPerson.setContent(data.getPerson());
        etShopPhone.setContent(data.getPhone());
        etShopDescript.setText(data.getDescript());
        // Keeping the http address here means a save without a newly picked photo resends
        // imageFileName instead of uploading.
        imageFile = data.getImg_url_address();
        imageFileName = data.getImg_url();
        Picasso.with(mContext).load(data.getImg_url_address()).into(ivShopHead);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only data is checked, not resultCode; a result without data is ignored, as is a path
        // that cannot be resolved or an image that fails to compress, and imageFile then keeps its
        // previous value.
        if (requestCode == 23 && data != null) { //返回图片
            String realPathFromUri = PhotoFromPhotoAlbum.getRealPathFromUri(this, data.getData());
            if (!TextUtils.isEmpty(realPathFromUri)) {
                //对图片进行压缩处理
                File CompressImage = PhotoFromPhotoAlbum.compressImage(realPathFromUri);
                if (CompressImage != null) {
                    // A local path does not start with http, so the next save uploads it.
                    imageFile = CompressImage.getAbsolutePath();
                    Picasso.with(mContext).load(CompressImage).into(ivShopHead);
                }
            }
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_shop_info;
    }
}
