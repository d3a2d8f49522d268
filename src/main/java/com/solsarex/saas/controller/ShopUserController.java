/*
 * Builds the shop-user requests: listing the store's users, viewing one user, listing associated
 * users, binding a user to a customer, adding and binding a new one, and cancelling a relation.
 * Each method fills a RequestParams, creates a ShopUserBusiness with a string resource id and GET,
 * and runs it with the stored Context. Only getStoreUserList passes the extra isSelect flag to the
 * business object. The methods share no state besides that Context.
 */
package com.solsarex.saas.controller;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.bussiness.ShopUserBusiness;
import com.solsarex.saas.constant.ShopUserConstant;

/**
 * 店铺用户Controller
 */

public class ShopUserController {
    private Context mContext;

    public ShopUserController(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Paging values go as strings here, while relate_state goes as an int; isSelect is not a
     * request parameter but is handed to ShopUserBusiness itself.
     */
    public void getStoreUserList(String mobilePhone, int affiliatedState, int startPage, int pageSize, boolean isSelect) {
        RequestParams params = new RequestParams();
        params.put("start", startPage + "");
        params.put("limit", pageSize + "");
        params.put("keyword", mobilePhone);
        params.put("relate_state", affiliatedState);
        ShopUserBusiness bussiness = new ShopUserBusiness(R.string.shop_user_list, params, HttpType.Get, isSelect);
        bussiness.excute(mContext);
    }

    /**
     * Sends the user, the customer id under the key custom_id, and the relation state to apply.
     */
    public void cancelUser(String userId, String customerId, int relateState) {
        RequestParams params = new RequestParams();
        params.put("user_id", userId);
        params.put("custom_id", customerId);
        params.put("relate_state", relateState);
        ShopUserBusiness bussiness = new ShopUserBusiness(R.string.shop_cancel_user, params, HttpType.Get);
        bussiness.excute(mContext);
    }

    public void getShopUserDetails(int userId) {
        RequestParams params = new RequestParams();
        params.put("user_id", userId);
        ShopUserBusiness bussiness = new ShopUserBusiness(R.string.shop_user_details, params, HttpType.Get);
        bussiness.excute(mContext);
    }

    /**
     * Unlike getStoreUserList, start and limit are put as ints; type is fixed to the
     * ASSOCIATIONED_LIST value, so this call always asks for that list whatever the arguments.
     */
    public void getAssociateUserList(String shopName, String mobilePhone, int startPage, int pageSize) {
        RequestParams params = new RequestParams();
        params.put("start", startPage);
        params.put("phone", mobilePhone);
        params.put("type", ShopUserConstant.AssociationStatus.ASSOCIATIONED_LIST.getType());
        params.put("limit", pageSize);
        params.put("keyword", shopName);
        ShopUserBusiness bussiness = new ShopUserBusiness(R.string.shop_user_associate_list, params, HttpType.Get);
        bussiness.excute(mContext);
    }

    /**
     * Uses the same user_id and custom_id keys as cancelUser, but a different resource id and no
     * relation state.
     */
    public void bindUser(String targetUserId, String customerId) {
        RequestParams params = new RequestParams();
        params.put("user_id", targetUserId);
        params.put("custom_id", customerId);
        ShopUserBusiness bussiness = new ShopUserBusiness(R.string.shop_user_bind, params, HttpType.Get);
        bussiness.excute(mContext);
    }

    /**
     * The shopId argument is sent as user_id and shopName as name, along with the phone.
     */
    public void addAndBindAemsUser(String shopId, String mobilePhone, String shopName) {

        RequestParams params = new RequestParams();
        params.put("user_id", shopId);
        params.put("phone", mobilePhone);
        params.put("name", shopName);
        ShopUserBusiness bussiness = new ShopUserBusiness(R.string.shop_user_add_custom, params, HttpType.Get);
        bussiness.excute(mContext);
    }
}
