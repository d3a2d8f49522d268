/*
 * Sends evaluation requests: a filtered, paged list, deleting a set of ids, and changing the
 * status of a set of ids. Each public method builds a fresh RequestParams and passes it to an
 * EvaluationBusiness along with a string resource id naming the endpoint and an HTTP method. The
 * request then runs through excute with the Context stored at construction, and the methods return
 * nothing.
 */
package com.solsarex.saas.controller;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.bussiness.EvaluationBusiness;

import java.util.List;

/**
 * @describe 评价 controller
 */

public class EvaluationController {
    /**
     * Set once by the constructor and passed to every excute call.
     */
    private Context mContext;

    public EvaluationController(Context context) {
        mContext = context;
    }

    /**
     * 评价 获取评价列表
     *
     * @param name
     * @param status
     * @param rating
     * @param order_sn
     * @param start_time
     * @param end_time
     * @param start
     * @param real_status
     */
    public void getEvaluationList(String name, String status, String rating, String order_sn, String start_time, String end_time, int start, String real_status) {
        // All eight filters are sent whether or not they are empty.
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("status", status);
        params.put("rating", rating);
        params.put("order_sn", order_sn);
        params.put("start_time", start_time);
        params.put("end_time", end_time);
        params.put("start", start);
        params.put("real_status", real_status);
        // Page size is fixed at 10, and start is sent unchanged as the offset.
        params.put("limit", 10);
        new EvaluationBusiness(R.string.evaluation_get_list, params, HttpType.Get).excute(mContext);
    }

    /**
     * 评价 删除评价
     *
     * @param evaluation_ids
     */
    public void deleteEvaluation(List<String> evaluation_ids) {
        RequestParams params = new RequestParams();
        // The ids go in as one Object array under the single key "id", not as a joined string.
        params.put("id", (evaluation_ids.toArray()));
        new EvaluationBusiness(R.string.evaluation_delete, params, HttpType.Get).excute(mContext);
    }

    /**
     * 评价 更改评价
     *
     * @param evaluation_ids
     * @param status
     */
    public void changeEvaluationStatus(List<String> evaluation_ids, String status) {

        RequestParams params = new RequestParams();
        params.put("id",  (evaluation_ids.toArray()));
        // Concatenating with "" turns a null status into the text "null" rather than dropping the
        // value.
        params.put("status", "" + status);

        // This status change goes by POST, while deleteEvaluation above sends by GET.
        new EvaluationBusiness(R.string.evaluation_change_status, params, HttpType.Post).excute(mContext);
    }

    /**
     * Joins the ids with a comma after every id, so ["3","5"] gives "3,5,". A null or empty list
     * gives null.
     */
    private String convertIds(List<String> evaluation_ids) {
        if (evaluation_ids == null || evaluation_ids.isEmpty()) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        for (String given:evaluation_ids){
            sb.append(given).append(",");
        }

        return sb.toString();
    }
}
