/*
 * Sends customer requests through BasicsBusiness: filtered paging, detail, save, delete, block
 * toggle, opening-balance list and a two-step phone change. Optional fields are added only when
 * present. The search uses emptiness checks and the save uses null checks, so the two treat blank
 * values differently. Reads use Get and writes use Post, each run with the Context kept from
 * construction.
 */
package com.solsarex.saas.controller;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.bussiness.BasicsBusiness;
import com.solsarex.saas.event.CustomDetail;
import com.solsarex.saas.event.CustomSearch;

public class CustomController {
    private Context mContext;

    public CustomController(Context context) {
        mContext = context;
    }

    /**
     * start and limit are put first, but a null customSearch returns before any request is sent,
     * so nothing is fetched.
     */
    public void getCustomList(int start, int limit, CustomSearch customSearch) {
        RequestParams params = new RequestParams();
        params.put("start", start);
        params.put("limit", limit);
        if(customSearch==null){
            return;
        }
        // TextUtils.isEmpty treats null and "" alike, so an empty filter such as keyword "" is
        // left out rather than sent blank.
        if (!TextUtils.isEmpty(customSearch.getArea_id()))
            params.put("area_id", customSearch.getArea_id());
        if ( !TextUtils.isEmpty(customSearch.getType_id()))
            params.put("type_id", customSearch.getType_id());
        if ( !TextUtils.isEmpty(customSearch.getKeyword()))
            params.put("keyword", customSearch.getKeyword());
        if ( !TextUtils.isEmpty(customSearch.getState()))
            params.put("state", customSearch.getState());

        BasicsBusiness business = new BasicsBusiness(R.string.custom_index, params, HttpType.Get);
        business.excute(mContext);
    }
    //获取用户详情
    public void getCustomDetail(String customId) {
        RequestParams params = new RequestParams();
        // Fetches one customer by custom_id.
        params.put("custom_id", customId);
        BasicsBusiness business = new BasicsBusiness(R.string.custom_detail, params, HttpType.Get);
        business.excute(mContext);
    }
    //新增、编辑保存
    public void saveCustomDetail(CustomDetail customDetail) {
        // customDetail must not be null. Each field is sent only when non-null, so an empty string
        // is still sent, unlike the filters in getCustomList.
        RequestParams params = new RequestParams();
        if (customDetail.getName() != null)
            params.put("name", customDetail.getName());
        if (customDetail.getCustom_no() != null)
            params.put("custom_no", customDetail.getCustom_no());
        if (customDetail.getBill_cycle_val() != null)
            params.put("bill_cycle_val", customDetail.getBill_cycle_val());
        if (customDetail.getBill_cycle_unit() != null)
            params.put("bill_cycle_unit", customDetail.getBill_cycle_unit());
        if (customDetail.getRisk_amount() != null)
            params.put("risk_amount", customDetail.getRisk_amount());
        if (customDetail.getCompany() != null)
            params.put("company", customDetail.getCompany());

        if (customDetail.getPhone() != null)
            params.put("phone", customDetail.getPhone());
        if (customDetail.getTel() != null)
            params.put("tel", customDetail.getTel());
        if (customDetail.getEmail() != null)
            params.put("email", customDetail.getEmail());
        if (customDetail.getFax() != null)
            params.put("fax", customDetail.getFax());
        if (customDetail.getWebsite() != null)
            params.put("website", customDetail.getWebsite());
        if (customDetail.getAddress() != null)
            params.put("address", customDetail.getAddress());
        if (customDetail.getDisplay_order() != null)
            params.put("display_order", customDetail.getDisplay_order());
        if (customDetail.getNote() != null)
            params.put("note", customDetail.getNote());
        // A detail with no custom_id posts no id at all.
        if (customDetail.getCustom_id() != null)
            params.put("custom_id", customDetail.getCustom_id());
        if (customDetail.getType_id() != null)
            params.put("type_id", customDetail.getType_id());
        if (customDetail.getArea_id() != null)
            params.put("area_id", customDetail.getArea_id());
        if (customDetail.getInit_amount() != null)
            params.put("init_amount", customDetail.getInit_amount());
        if (customDetail.getTdate() != null)
            params.put("tdate", customDetail.getTdate());
        if (customDetail.getInit_note() != null)
            params.put("init_note", customDetail.getInit_note());
        // state is the one field sent without a null check.
        params.put("state", customDetail.getState());
        // New and edited customers both go out as a Post to custom_save.
        BasicsBusiness business = new BasicsBusiness(R.string.custom_save, params, HttpType.Post);
        business.excute(mContext);
    }
    //删除客户
    public void deleteCustom(String customId) {
        RequestParams params = new RequestParams();
        params.put("custom_id", customId);
        // Delete and block post the same single custom_id; only the endpoint tells them apart.
        BasicsBusiness business = new BasicsBusiness(R.string.custom_delete, params, HttpType.Post);
        business.excute(mContext);
    }
    //客户的屏蔽和取消屏蔽
    public void blockCustom(String customId) {
        RequestParams params = new RequestParams();
        params.put("custom_id", customId);
        // One call both blocks and unblocks; the request carries no flag saying which.
        BasicsBusiness business = new BasicsBusiness(R.string.custom_block, params, HttpType.Post);
        business.excute(mContext);
    }
    //期初列表
    public void getCustomInitList(int start, int limit,String customId) {
        RequestParams params = new RequestParams();
        // Pages the opening-balance entries of one customer.
        params.put("start", start);
        params.put("limit", limit);
        params.put("custom_id", customId);
        BasicsBusiness business = new BasicsBusiness(R.string.custom_init_list, params, HttpType.Get);
        business.excute(mContext);
    }
    //修改客户电话号码-验证
    public void changeCustomPhoneCheck(String id,String no) {
        RequestParams params = new RequestParams();
        // The verification code is sent as code alongside the customer id.
        params.put("custom_id", id);
        params.put("code", no);
        BasicsBusiness business = new BasicsBusiness(R.string.custom_change_custom_phone_check, params, HttpType.Post);
        business.excute(mContext);
    }
    //修改客户电话号码-提交
    public void changeCustomPhone(String id, String newPhone,String code,String key,String url) {
        RequestParams params = new RequestParams();
        // The submit step repeats custom_id and code and adds the new phone, key and redirect_url.
        // Nothing here links it to the check call, so the caller supplies every value.
        params.put("custom_id", id);
        params.put("phone", newPhone);
        params.put("code", code);
        params.put("key", key);
        params.put("redirect_url", url);
        BasicsBusiness business = new BasicsBusiness(R.string.custom_change_custom_phone, params, HttpType.Post);
        business.excute(mContext);
    }
}
