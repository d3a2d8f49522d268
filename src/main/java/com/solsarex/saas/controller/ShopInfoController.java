/*
 * Sends the shop's own profile requests: reading the profile, saving its logo, name, description,
 * phone and contact person, and uploading an image file. Each method builds its parameters, wraps
 * them in a new ShopInfoBussiness with a string resource id and POST, then calls excute with the
 * Context held since construction. None of the methods returns a result; each only fires its
 * request.
 */
package com.solsarex.saas.controller;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.bussiness.ShopInfoBussiness;
import com.solsarex.saas.util.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;

public class ShopInfoController {
    /**
     * Set once in the constructor and handed to every excute call below.
     */
    private Context mContext;

    public ShopInfoController(Context context) {
        mContext = context;
    }

    /**
     * 获取店铺信息
     */
    public void getShopInfo() {
        // No parameters are needed, so an empty string is passed as the body instead of a
        // RequestParams.
        ShopInfoBussiness bussiness = new ShopInfoBussiness(R.string.get_store_info, "", HttpType.Post);
        bussiness.excute(mContext);
    }

    /**
     * 保存店铺信息
     */
    public void saveShopInfo(String shopLogoId, String shopName,
                             String abstractIntroduction, String mobilePhone, String responsibleName) {
        // Keys map one-to-one from the arguments: the logo id goes as img_url, the intro text as
        // descript and the responsible name as person.
        RequestParams params = new RequestParams();
        params.put("img_url", shopLogoId);
        params.put("name", shopName);
        params.put("descript", abstractIntroduction);
        params.put("phone", mobilePhone);
        params.put("person", responsibleName);
        ShopInfoBussiness bussiness = new ShopInfoBussiness(R.string.save_store_info, params, HttpType.Post);
        bussiness.excute(mContext);
    }

    /**
     * Uploads the picked image under the form key file; the put below throws FileNotFoundException
     * when the file cannot be opened.
     */
    public void updateImage(File file) {
        RequestParams params = new RequestParams();
        // If the file cannot be opened, the user is told and no upload is sent.
        try {
            params.put("file", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastUtil.show("图片不存在，请重新选择");
            return;
        }
        ShopInfoBussiness bussiness = new ShopInfoBussiness(R.string.upload_image, params, HttpType.Post);
        bussiness.excute(mContext);
    }

}
