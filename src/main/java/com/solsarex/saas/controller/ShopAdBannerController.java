package com.solsarex.saas.controller;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.bussiness.ShopAdBannerBusiness;
import com.solsarex.saas.util.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 店铺广告 请求, each run through a new ShopAdBannerBusiness with the Context given here.
 */
public class ShopAdBannerController {

    private static final int PAGE_SIZE = 10;

    private Context mContext;

    public ShopAdBannerController(Context context) {
        mContext = context;
    }

    /**
     * 广告列表: push 1 the ads shown in the shop, 0 those taken down.
     */
    public void getBannerList(int push, int start) {
        RequestParams params = new RequestParams();
        params.put("push", push + "");
        params.put("start", start + "");
        params.put("limit", PAGE_SIZE + "");
        ShopAdBannerBusiness business = new ShopAdBannerBusiness(R.string.store_ad_list, params, HttpType.Get);
        business.excute(mContext);
    }

    public void getAdInfo(int id) {
        RequestParams params = new RequestParams();
        params.put("id", id + "");
        ShopAdBannerBusiness business = new ShopAdBannerBusiness(R.string.store_ad_info, params, HttpType.Get);
        business.excute(mContext);
    }

    /**
     * 新增或编辑广告: id 0 adds one. image is the server file name of the uploaded picture.
     */
    public void saveAd(int id, String image, String title, String startDate, String endDate, int push, int listOrder) {
        RequestParams params = new RequestParams();
        if (id != 0) {
            params.put("id", id + "");
        }
        params.put("image", image);
        params.put("title", title);
        params.put("start_date", startDate);
        params.put("end_date", endDate);
        params.put("is_push", push + "");
        params.put("list_order", listOrder + "");
        ShopAdBannerBusiness business = new ShopAdBannerBusiness(R.string.store_ad_save, params, HttpType.Post);
        business.excute(mContext);
    }

    /**
     * 上架/下架广告: push 1 puts it in the shop, 0 takes it down.
     */
    public void changeAd(String id, int push) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("is_push", push + "");
        ShopAdBannerBusiness business = new ShopAdBannerBusiness(R.string.store_ad_change, params, HttpType.Post);
        business.excute(mContext);
    }

    public void delteAd(String id) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        ShopAdBannerBusiness business = new ShopAdBannerBusiness(R.string.store_ad_delete, params, HttpType.Post);
        business.excute(mContext);
    }

    /**
     * Uploads the picture; the save goes on in the caller's ImageUpdateEvent handler. A file
     * that cannot be opened is not uploaded.
     */
    public void updateImage(String imagePath) {
        RequestParams params = new RequestParams();
        try {
            params.put("file", new File(imagePath));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastUtil.show("图片不存在，请重新选择");
            return;
        }
        ShopAdBannerBusiness business = new ShopAdBannerBusiness(R.string.upload_image, params, HttpType.Post);
        business.excute(mContext);
    }
}
