/*
 * Sends the stock-up order requests: saving, fetching and revoking. Both save overloads serialize
 * their argument to JSON with Gson and post it to the same replenishment_save resource. Which
 * overload runs depends on the declared type of the argument. Fetching and revoking identify the
 * order by the single key rid.
 */
package com.solsarex.saas.controller;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.bussiness.ReplenishmentBusiness;
import com.solsarex.saas.entity.ReplenishmentDetailEntity_Post;
import com.solsarex.saas.entity.ReplenishmentSaveParams;

public class ReplenishmentController {

    private Context mContext;

    public ReplenishmentController(Context context) {
        this.mContext = context;
    }


    /**
     * 保存备货单详情
     *
     * @param detail
     */
    public void saveReplenishmentDetail(ReplenishmentDetailEntity_Post detail) {

        Gson gson = new Gson();
        // The order goes as one JSON string, so its body follows how Gson serializes
        // ReplenishmentDetailEntity_Post.
        String json = gson.toJson(detail);

        new ReplenishmentBusiness(R.string.replenishment_save, json, HttpType.Post).excute(mContext);
    }


    /**
     * 获取备货单详情
     *
     * @param rid
     */
    public void getReplenishmentDetail(String rid) {

        RequestParams params = new RequestParams();
        params.add("rid", rid);

        // The detail lookup uses GET and revoking uses POST, each with rid as its only parameter.
        new ReplenishmentBusiness(R.string.replenishment_detail, params, HttpType.Get).excute(mContext);
    }


    /**
     * 撤销备货单
     *
     * @param rid
     */
    public void revokeReplenishment(String rid) {

        RequestParams params = new RequestParams();
        params.add("rid", rid);

        new ReplenishmentBusiness(R.string.replenishment_revoke, params, HttpType.Post).excute(mContext);
    }

    /**
     * 保存备货单
     *
     */

    public void saveReplenishmentDetail(ReplenishmentSaveParams replenishmentSaveParams) {

        // Differs from the other saveReplenishmentDetail only in its argument type; both JSON
        // payloads go to replenishment_save by POST.
        Gson gson = new Gson();
        String json = gson.toJson(replenishmentSaveParams);

        new ReplenishmentBusiness(R.string.replenishment_save, json, HttpType.Post).excute(mContext);
    }
}
