/*
 * Sends the supplier requests: supplier categories can be listed, read, saved and deleted, and
 * suppliers can be read, saved, blocked or deleted, with their opening entries listed. Each method
 * packs its arguments into a RequestParams. It then builds a business object from a string
 * resource id, those params and an HTTP method, and calls excute with the stored Context. The only
 * state the methods share is that Context, so they can be called in any order. All of them return
 * void.
 */
package com.solsarex.saas.controller;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.bussiness.AgentSellBusiness;
import com.solsarex.saas.bussiness.OwnerBusiness;
import com.solsarex.saas.event.owner.OwnerDetail;
import com.solsarex.saas.event.owner.OwnerType;

/**
 * 供应商
 */
public class OwnerController {

    /**
     * Context passed to every excute call; it is set once in the constructor and not reassigned
     * anywhere in this class.
     */
    private Context mContext;

    public OwnerController(Context context) {
        this.mContext = context;
    }

    /**
     * 供应商分类列表
     *
     * @param start  开始位置
     * @param limit  条数
     * @param fields 状态
     */
    public void getOwnerTypeList(int start, int limit, String fields) {
        RequestParams params = new RequestParams();
        params.put("start", start);
        params.put("limit", limit);
        // The fields argument is sent under the key state, next to the paging keys start and
        // limit.
        params.put("state", fields);

        // The read calls in this class use HttpType.Get, while the save, delete and block calls
        // use HttpType.Post.
        OwnerBusiness ownerBusiness = new OwnerBusiness(R.string.owner_type_index, params, HttpType.Get);
        ownerBusiness.excute(mContext);
    }

    /**
     * 供应商分类详情
     *
     * @param id
     */
    public void getOwnerTypeDetail(String id) {
        RequestParams params = new RequestParams();
        params.put("type_id", id);

        OwnerBusiness ownerBusiness = new OwnerBusiness(R.string.owner_type_detail, params, HttpType.Get);
        ownerBusiness.excute(mContext);
    }

    /**
     * 保存供应商分类
     * @param ownerDetail
     */
    public void saveOwnerTypeDetail(OwnerType ownerDetail) {

        RequestParams params = new RequestParams();

        // All three category fields are put straight from their getters with no null checks,
        // unlike saveOwnerDetail below; ownerDetail itself must be non-null.
        params.put("type_id", ownerDetail.getType_id());
        params.put("name", ownerDetail.getName());
        params.put("note", ownerDetail.getNote());

        OwnerBusiness ownerBusiness = new OwnerBusiness(R.string.owner_type_save, params, HttpType.Post);
        ownerBusiness.excute(mContext);

    }

    /**
     * 删除供应商分类
     *
     * @param id
     */
    public void deleteOwnerType(String id) {
        RequestParams params = new RequestParams();
        params.put("type_id", id);

        OwnerBusiness ownerBusiness = new OwnerBusiness(R.string.owner_type_delete, params, HttpType.Post);
        ownerBusiness.excute(mContext);
    }

    /**
     * 获取供应商信息
     *
     * @param id
     */
    public void getOwnerDetail(String id) {
        RequestParams params = new RequestParams();
        params.put("owner_id", id);

        OwnerBusiness ownerBusiness = new OwnerBusiness(R.string.owner_detail, params, HttpType.Get);
        ownerBusiness.excute(mContext);
    }

    /**
     * Saves a supplier with one POST. Each optional field above the bank block is added only when
     * its getter returns non-null, so a partly filled OwnerDetail sends only the keys it holds.
     * For example, a detail with only name and owner_id set yields name and owner_id plus the four
     * bank and state keys.
     */
    public void saveOwnerDetail(OwnerDetail ownerDetail) {

        RequestParams params = new RequestParams();
        if (ownerDetail.getName() != null) {
            params.put("name", ownerDetail.getName());
        }
        if (ownerDetail.getOwner_no() != null) {
            params.put("owner_no", ownerDetail.getOwner_no());
        }
        if (ownerDetail.getCompany_name() != null) {
            params.put("company_name", ownerDetail.getCompany_name());
        }
        if (ownerDetail.getPhone() != null) {
            params.put("phone", ownerDetail.getPhone());
        }
        if (ownerDetail.getTel() != null) {
            params.put("tel", ownerDetail.getTel());
        }
        if (ownerDetail.getEmail() != null) {
            params.put("email", ownerDetail.getEmail());
        }
        if (ownerDetail.getFax() != null) {
            params.put("fax", ownerDetail.getFax());
        }
        if (ownerDetail.getWebsite() != null) {
            params.put("website", ownerDetail.getWebsite());
        }
        if (ownerDetail.getAddress() != null) {
            params.put("address", ownerDetail.getAddress());
        }
        if (ownerDetail.getDisplay_order() != null) {
            params.put("display_order", ownerDetail.getDisplay_order());
        }
        if (ownerDetail.getNote() != null) {
            params.put("note", ownerDetail.getNote());
        }
        // owner_id gets the same null check as the other optional fields, so a detail without an
        // owner_id carries no owner_id key.
        if (ownerDetail.getOwner_id() != null) {
            params.put("owner_id", ownerDetail.getOwner_id());
        }
        if (ownerDetail.getType_id() != null) {
            params.put("type_id", ownerDetail.getType_id());
        }
        if (ownerDetail.getArea_id() != null) {
            params.put("area_id", ownerDetail.getArea_id());
        }
        if (ownerDetail.getInit_amount() != null) {
            params.put("init_amount", ownerDetail.getInit_amount());
        }
        if (ownerDetail.getInit_note() != null) {
            params.put("init_note", ownerDetail.getInit_note());
        }

        // These four keys are put on every call without a null check, whatever their values.
        params.put("bank_name", ownerDetail.getBank_name());
        params.put("bank_account", ownerDetail.getBank_account());
        params.put("bank_username", ownerDetail.getBank_username());
        params.put("state", ownerDetail.getState());
        OwnerBusiness ownerBusiness = new OwnerBusiness(R.string.owner_save, params, HttpType.Post);
        ownerBusiness.excute(mContext);

    }


    /**
     * 获取供应商初始化列表
     *
     * @param start    开始位置
     * @param limit    条数
     * @param owner_id
     */
    public void getOwnerInitList(int start, int limit, String owner_id) {
        // Pages through one supplier's opening entries: start is the offset, limit the page size,
        // and owner_id picks the supplier.
        RequestParams params = new RequestParams();
        params.put("start", start);
        params.put("limit", limit);
        params.put("owner_id", owner_id);

        OwnerBusiness ownerBusiness = new OwnerBusiness(R.string.owner_init_list, params, HttpType.Get);
        ownerBusiness.excute(mContext);
    }

    /**
     * 删除供应商
     *
     * @param owner_id
     */
    public void deleteOwner(String owner_id) {
        RequestParams params = new RequestParams();
        params.put("owner_id", owner_id);

        OwnerBusiness ownerBusiness = new OwnerBusiness(R.string.owner_delete, params, HttpType.Post);
        ownerBusiness.excute(mContext);
    }

    /**
     * 停用供应商
     *
     * @param owner_id
     */
    public void blockOwner(String owner_id) {
        RequestParams params = new RequestParams();
        params.put("owner_id", owner_id);

        // Unlike the rest of this class, this call builds an AgentSellBusiness rather than an
        // OwnerBusiness, passing it the owner_block resource id.
        AgentSellBusiness ownerBusiness = new AgentSellBusiness(R.string.owner_block, params, HttpType.Post);
        ownerBusiness.excute(mContext);
    }
}
