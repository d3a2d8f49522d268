/*
 * Builds and starts one network request for each agent-sell operation. Each public method either
 * collects its arguments into a loopj RequestParams map or turns an entity into a JSON string with
 * Gson or JSONObject. It then creates an AgentSellBusiness with an identifier, that payload and
 * HttpType.Get or HttpType.Post, and calls excute with the Context given at construction. The
 * stored Context is the only state the methods share, and none of them returns anything, so they
 * can be called in any order and any number of times. The get, list and check methods use Get, and
 * the save, modify, delete, block, cancel, approve, receive, set and submit methods use Post; the
 * exceptions are revokeAgentDetails, which uses Get, and getWxPayData, which uses Post.
 */
package com.solsarex.saas.controller;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.bussiness.AgentSellBusiness;
import com.solsarex.saas.entity.AgentCustomSettledCheckBody;
import com.solsarex.saas.entity.AgentDetailEntity;
import com.solsarex.saas.entity.AgentHistorySearchEntity;
import com.solsarex.saas.entity.AgentOrderBody;
import com.solsarex.saas.event.ReplenishmentSearch;

import org.json.JSONObject;

/**
 * 代卖的控制类
 */

public class AgentSellController {
    /**
     * Kept for the object's lifetime and handed to every excute call; it is the only field, so one
     * instance can serve any number of requests.
     */
    private Context mContext;

    public AgentSellController(Context context) {
        mContext = context;
    }

    /**
     * 代卖主页面
     *
     * @param start
     * @param num
     */
    public void getAgentList(int start, int num, String word, String settled_state, String is_settled) {
        // start and num become decimal strings through concatenation, e.g. start 40 and num 20
        // send start "40" and limit "20".
        RequestParams params = new RequestParams();
        params.put("start", start + "");
        params.put("limit", "" + num);
        // Each filter is added only when TextUtils.isEmpty is false, so null and "" both leave the
        // key out; word "", settled_state null and is_settled "1" send just start, limit and
        // is_settled. The settled_state argument travels under the key state.
        if (!TextUtils.isEmpty(word)) {
            params.put("keyword", word);
        }
        if (!TextUtils.isEmpty(settled_state)) {
            params.put("state", settled_state);
        }
        if (!TextUtils.isEmpty(is_settled)) {
            params.put("is_settled", is_settled);
        }
        AgentSellBusiness business = new AgentSellBusiness(R.string.agent_index, params, HttpType.Get);
        business.excute(mContext);
    }

    /**
     * 代卖的详情
     *
     * @param agent_id
     */
    public void getAgentDetail(String agent_id) {
        RequestParams params = new RequestParams();
        // agent_id is put as given, with no emptiness check, unlike the optional filters of the
        // list calls.
        params.put("agent_id", agent_id);
        AgentSellBusiness business = new AgentSellBusiness(R.string.agent_detail, params, HttpType.Get);
        business.excute(mContext);
    }

    /**
     * 保存或更新
     *
     * @param params
     */
    public void saveAgentDetail(RequestParams params) {
        // The caller builds the whole parameter set; this method adds no keys of its own before
        // posting it with the agent save identifier.
        AgentSellBusiness business = new AgentSellBusiness(R.string.agent_save, params, HttpType.Post);
        business.excute(mContext);
    }

    /**
     * 删除代卖
     *
     * @param agent_id
     */
    public void deleteAgent(String agent_id) {
        RequestParams params = new RequestParams();
        // Sends the same single agent_id key as blockAgent; only the identifier given to
        // AgentSellBusiness tells the two requests apart.
        params.put("agent_id", agent_id);
        AgentSellBusiness business = new AgentSellBusiness(R.string.agent_delete, params, HttpType.Post);
        business.excute(mContext);

    }

    /**
     * 拉黑代卖商
     *
     * @param agent_id
     */
    public void blockAgent(String agent_id) {
        RequestParams params = new RequestParams();
        params.put("agent_id", agent_id);
        AgentSellBusiness business = new AgentSellBusiness(R.string.agent_block, params, HttpType.Post);
        business.excute(mContext);

    }

    /**
     * 委托人列表
     */
    public void getOwnerList(int start, int limit, String word, String settled_state, String is_settled) {
        // Matches getAgentList key for key, including sending settled_state as state, and differs
        // only in the identifier, so a filter added to one is not picked up by the other.
        RequestParams params = new RequestParams();
        params.put("start", "" + start);
        params.put("limit", "" + limit);
        if (!TextUtils.isEmpty(word)) {
            params.put("keyword", word);
        }
        if (!TextUtils.isEmpty(settled_state)) {
            params.put("state", settled_state);
        }
        if (!TextUtils.isEmpty(is_settled)) {
            params.put("is_settled", is_settled);
        }
        AgentSellBusiness business = new AgentSellBusiness(R.string.owner_index, params, HttpType.Get);
        business.excute(mContext);
    }

    /**
     * 删除委托人
     *
     * @param owner_id
     */
    public void deleteOwner(String owner_id) {
        RequestParams params = new RequestParams();
        // Like the agent pair above, deleteOwner and blockOwner send one identical owner_id key
        // and differ only in the identifier.
        params.put("owner_id", owner_id);
        AgentSellBusiness business = new AgentSellBusiness(R.string.owner_delete, params, HttpType.Post);
        business.excute(mContext);
    }

    /**
     * 拉黑委托人
     *
     * @param owner_id
     */
    public void blockOwner(String owner_id) {
        RequestParams params = new RequestParams();
        params.put("owner_id", owner_id);
        AgentSellBusiness business = new AgentSellBusiness(R.string.owner_block, params, HttpType.Post);
        business.excute(mContext);
    }

    /**
     * 委托商详情
     *
     * @param owner_id
     */
    public void getOwnerDetail(String owner_id) {
        RequestParams params = new RequestParams();
        params.put("owner_id", owner_id);
        AgentSellBusiness business = new AgentSellBusiness(R.string.owner_detail, params, HttpType.Get);
        business.excute(mContext);
    }

    /**
     * 保存或更新
     *
     * @param params
     */
    public void saveOwnerDetail(RequestParams params) {
        // Like saveAgentDetail, this adds nothing to the caller's RequestParams and only picks the
        // owner save identifier.
        AgentSellBusiness business = new AgentSellBusiness(R.string.owner_save, params, HttpType.Post);
        business.excute(mContext);
    }


    /**
     * 我代卖的列表
     *
     * @param start
     * @param num
     * @param state
     * @param oner_id
     * @param warehouse_id
     * @param container_no
     * @param begin_date
     * @param end_date
     */
    public void getAgentSellOwn(int start, int num, int state, String oner_id, String warehouse_id, String container_no, String begin_date, String end_date) {
        RequestParams params = new RequestParams();
        // Here start and num go through the int overload of put, not through string concatenation
        // as in getAgentList.
        params.put("start", start);
        params.put("limit", num);
        // -1 is the sentinel for no state filter: state 2 sends state "2", state -1 omits the key.
        // Any other negative value is still sent.
        if (state != -1) {
            params.put("state", state);
        }
        // oner_id is sent under owner_id and, like warehouse_id and container_no, only when
        // non-empty.
        if (!TextUtils.isEmpty(oner_id)) {
            params.put("owner_id", oner_id);
        }
        if (!TextUtils.isEmpty(warehouse_id)) {
            params.put("warehouse_id", warehouse_id);
        }
        if (!TextUtils.isEmpty(container_no)) {
            params.put("container_no", container_no);
        }
        // Both dates are put without any emptiness check, unlike the three filters above.
        params.put("begin_date", begin_date);
        params.put("end_date", end_date);

        AgentSellBusiness business = new AgentSellBusiness(R.string.agent_sell_agent_index, params, HttpType.Get);
        business.excute(mContext);
    }

    /**
     * 我代卖的列表(搜索)
     *
     * @param start
     * @param num
     * @param state
     * @param search
     */
    public void getAgentSellOwn(int start, int num, String state, AgentHistorySearchEntity search, String word) {
        // Shares its identifier with the int-state overload, but state is a string that is always
        // put, with no -1 sentinel.
        RequestParams params = new RequestParams();
        params.put("start", start);
        params.put("limit", num);
        params.put("state", state);
        // search is dereferenced here before any check, so a null search throws a
        // NullPointerException and no request is made.
        if (!TextUtils.isEmpty(search.getOrderNumber())) {
            params.put("order_no", search.getOrderNumber());
        }
        if (!TextUtils.isEmpty(search.getOwnerId())) {
            params.put("owner_id", search.getOwnerId());
        }
        if (!TextUtils.isEmpty(search.getWarehouseId())) {
            params.put("warehouse_id", search.getWarehouseId());
        }
        // The batch id from search goes out under container_no, the key the other overload fills
        // from its container_no argument.
        if (!TextUtils.isEmpty(search.getBatchId())) {
            params.put("container_no", search.getBatchId());
        }
        // The dates, is_settled and word are put without the emptiness check applied to the four
        // search fields above.
        params.put("begin_date", search.getBeginDate());
        params.put("end_date", search.getEndDate());
        params.put("is_settled", search.is_settled());
        params.put("word", word);

        AgentSellBusiness business = new AgentSellBusiness(R.string.agent_sell_agent_index, params, HttpType.Get);
        business.excute(mContext);
    }


    /**
     * 我的代卖详情
     *
     * @param agent_sell_id
     */
    public void getAgentSellMyOwnerDetail(String agent_sell_id) {
        RequestParams params = new RequestParams();
        params.put("agent_sell_id", agent_sell_id);
        AgentSellBusiness business = new AgentSellBusiness(R.string.agent_sell_agent_detail, params, HttpType.Get);
        business.excute(mContext);
    }

    /**
     * 我代卖的子页面的保存
     *
     * @param entity
     */
    public void saveAgentSellAgentDetail(AgentDetailEntity entity) {
        Gson gson = new Gson();
        // Gson writes the entity's fields as one JSON object, and by default it leaves out null
        // fields; that string, not a RequestParams, becomes the payload.
        String params = gson.toJson(entity);
        AgentSellBusiness business = new AgentSellBusiness(R.string.agent_sell_agent_save, params, HttpType.Post);
        business.excute(mContext);
    }

    /**
     * 我代卖的子页面的修改
     *
     * @param entity
     */
    public void modifyAgentDetail(AgentDetailEntity entity) {
        Gson gson = new Gson();
        // Uses the same serialisation as the save method above, but with the modify identifier
        // that modifyAgentOrder also uses.
        String params = gson.toJson(entity);
        AgentSellBusiness business = new AgentSellBusiness(R.string.agent_sell_agent_modify, params, HttpType.Post);
        business.excute(mContext);
    }

    /**
     * 接收我代卖的代卖单
     *
     * @param params
     */
    public void receiveMyOwner(String params) {
        // params is a string payload the caller has already formed; it is handed to
        // AgentSellBusiness without being built or checked here.
        AgentSellBusiness business = new AgentSellBusiness(R.string.agent_sell_agent_confirm, params, HttpType.Post);
        business.excute(mContext);
    }

    /**
     * 代卖给别人的列表
     *
     * @param start
     * @param num
     * @param state
     * @param withPeople
     * @param agent_order_number
     * @param begin_date
     * @param end_date
     */
    public void getAgentSellAgent(int start, int num, int state, String withPeople, String agent_order_number, String begin_date, String end_date) {
        RequestParams params = new RequestParams();
        // Like the int-state getAgentSellOwn, state -1 means no state filter and any other value
        // is sent.
        params.put("start", start);
        params.put("limit", num);
        if (state != -1) {
            params.put("state", state);
        }
        if (!TextUtils.isEmpty(withPeople)) {
            // withPeople is sent under agent_id, and agent_order_number under order_no.
            params.put("agent_id", withPeople);
        }
        if (!TextUtils.isEmpty(agent_order_number)) {
            params.put("order_no", agent_order_number);

        }
        // The dates are sent as a pair or not at all: if begin_date is set and end_date is empty,
        // neither key is added. getAgentSellOwn, by contrast, always puts both.
        if (!TextUtils.isEmpty(begin_date) && !TextUtils.isEmpty(end_date)) {
            params.put("begin_date", begin_date);
            params.put("end_date", end_date);
        }
        AgentSellBusiness business = new AgentSellBusiness(R.string.agent_sell_owner_index, params, HttpType.Get);
        business.excute(mContext);
    }


    /**
     * 代卖给别人的详情
     *
     * @param agent_sell_id
     */
    public void getAgentSellMyAgentDetail(String agent_sell_id) {
        RequestParams params = new RequestParams();
        params.put("agent_sell_id", agent_sell_id);
        AgentSellBusiness business = new AgentSellBusiness(R.string.agent_sell_owner_detail, params, HttpType.Get);
        business.excute(mContext);
    }

    /**
     * 代卖给别人的保存或更新
     *
     * @param params
     */
    public void saveAgentSellDetail(String params) {
        // Takes a prepared string payload, as receiveMyOwner does, rather than an entity or a
        // RequestParams.
        AgentSellBusiness business = new AgentSellBusiness(R.string.agent_sell_owner_save, params, HttpType.Post);
        business.excute(mContext);
    }

    /**
     * 代卖给别人的审核
     *
     * @param agent_sell_detail_id
     * @param state
     */
    public void approveAgentSellDetail(String agent_sell_detail_id, String state) {
        RequestParams params = new RequestParams();
        // The argument agent_sell_detail_id is sent under the key agent_sell_id, and state is
        // passed through without validation.
        params.put("agent_sell_id", agent_sell_detail_id);
        params.put("state", state);
        AgentSellBusiness business = new AgentSellBusiness(R.string.agent_sell_owner_approve, params, HttpType.Post);
        business.excute(mContext);
    }


    /**
     * 代卖给别人的撤销
     *
     * @param agent_sell_id
     */
    public void cancelAgentSellDetail(String agent_sell_id) {
        RequestParams params = new RequestParams();
        params.put("agent_sell_id", agent_sell_id);
        // cancelAgentSellDetail and deleteAgentSellDetail send the same single key and differ only
        // in their agent_sell_owner identifiers; the pair below uses agent_sell_agent identifiers
        // instead.
        AgentSellBusiness business = new AgentSellBusiness(R.string.agent_sell_owner_cancel, params, HttpType.Post);
        business.excute(mContext);
    }

    /**
     * 代卖给别人的删除
     *
     * @param agent_sell_id
     */
    public void deleteAgentSellDetail(String agent_sell_id) {
        RequestParams params = new RequestParams();
        params.put("agent_sell_id", agent_sell_id);
        AgentSellBusiness business = new AgentSellBusiness(R.string.agent_sell_owner_delete, params, HttpType.Post);
        business.excute(mContext);
    }

    /**
     * 我代卖的代卖的撤销
     *
     * @param agent_sell_id
     */
    public void cancelAgentSellAgentDetail(String agent_sell_id) {
        RequestParams params = new RequestParams();
        params.put("agent_sell_id", agent_sell_id);
        // Although the method is named cancel, the identifier it passes is
        // agent_sell_agent_revoke.
        AgentSellBusiness business = new AgentSellBusiness(R.string.agent_sell_agent_revoke, params, HttpType.Post);
        business.excute(mContext);
    }

    /**
     * 我代卖的代卖的删除
     *
     * @param agent_sell_id
     */
    public void deleteAgentSellAgentDetail(String agent_sell_id) {
        RequestParams params = new RequestParams();
        params.put("agent_sell_id", agent_sell_id);
        AgentSellBusiness business = new AgentSellBusiness(R.string.agent_sell_agent_delete, params, HttpType.Post);
        business.excute(mContext);
    }


    public void getReplenishmentList(int start, int num, ReplenishmentSearch replenishmentSearch) {
        // replenishmentSearch must be non-null; its four values are put without emptiness checks,
        // and getOwner_id is sent as deal_user_id.
        RequestParams params = new RequestParams();
        params.put("start", start);
        params.put("limit", num);
        params.put("state", replenishmentSearch.getState());
        params.put("warehouse_id", replenishmentSearch.getWarehouse_id());
        params.put("deal_user_id", replenishmentSearch.getOwner_id());
        params.put("container_no", replenishmentSearch.getContainer_no());
        // deal_user_type is fixed at "3" for every call to this method.
        params.put("deal_user_type", "3");
        AgentSellBusiness business = new AgentSellBusiness(R.string.agent_sell_replenishment_index, params, HttpType.Get);
        business.excute(mContext);
    }

    public void getAgentOwnerList(int page, int limit, String state, String owner_id, String word) {
        RequestParams params = new RequestParams();
        // Pages by page number rather than by the start offset used in most other list calls, and
        // the argument named state is sent as is_settled.
        params.put("page", page);
        params.put("limit", limit);
        params.put("is_settled", state);
        params.put("owner_id", owner_id);
        params.put("word", word);
        AgentSellBusiness business = new AgentSellBusiness(R.string.get_owner_agent_list, params, HttpType.Get);
        business.excute(mContext);
    }

    public void getAgentPayRecordList(String agentSellId) {
        RequestParams params = new RequestParams();
        // The agentSellId argument is sent under settle_order_no, not agent_sell_id.
        params.put("settle_order_no", agentSellId);
        AgentSellBusiness business = new AgentSellBusiness(R.string.get_agent_pay_record_list, params, HttpType.Get);
        business.excute(mContext);
    }

    public void getAgentDetailList(int page, int limit, String batchNumber, String owner_id, String begin_date, String end_date, String word, String is_settle, String pay_state, Object tag) {
        RequestParams params = new RequestParams();
        // Pages by page, like getAgentOwnerList; batchNumber is sent as batch_number, and
        // begin_date as start_date.
        params.put("page", page);
        params.put("limit", limit);
        params.put("batch_number", batchNumber);
        params.put("owner_id", owner_id);
        params.put("is_settled", is_settle);
        params.put("pay_state", pay_state);
        params.put("start_date", begin_date);
        params.put("end_date", end_date);
        params.put("word", word);
        // tag is an arbitrary Object, so it goes through the Object overload of RequestParams.put
        // rather than a String or int one.
        params.put("tag", tag);
        AgentSellBusiness business = new AgentSellBusiness(R.string.get_agent_detail_list, params, HttpType.Get);
        business.excute(mContext);
    }


    public void getAgentDetails(String agent_sell_id, String settle_id, String begin_date, String end_date, String word, String isSettle) {
        RequestParams params = new RequestParams();
        params.put("agent_sell_id", agent_sell_id);
        params.put("settle_id", settle_id);
        // The date range is sent only when settle_id is empty: settle_id "12" sends no start_date
        // or end_date, while settle_id "" or null sends both.
        if (TextUtils.isEmpty(settle_id)) {
            params.put("start_date", begin_date);
            params.put("end_date", end_date);
        }

        // word goes out as type and isSettle as tag, and is_show_sell_detail is always 1 for this
        // method.
        params.put("type", word);
        params.put("tag", isSettle);
        params.put("is_show_sell_detail", 1);
        AgentSellBusiness business = new AgentSellBusiness(R.string.get_agent_detail, params, HttpType.Get);
        business.excute(mContext);
    }

    public void getWxPayData(String agentSellId, String payAmount, String payMoney, String payMoneyDeduct) {
        RequestParams params = new RequestParams();
        params.put("agentSellId", agentSellId);
        params.put("amount", payAmount);
        params.put("settleAmount", payMoney);
        params.put("leftAmount", payMoneyDeduct);


        // JSONObject.put declares the checked JSONException, hence the try; if it is thrown, the
        // catch ends the method and no AgentSellBusiness is created or run.
        try {
            // The JSONObject's string form is the posted payload; payMoney is written as
            // settleAmount and payMoneyDeduct as leftAmount.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("agentSellId", agentSellId);
            jsonObject.put("amount", payAmount);
            jsonObject.put("settleAmount", payMoney);
            jsonObject.put("leftAmount", payMoneyDeduct);
            AgentSellBusiness business = new AgentSellBusiness(R.string.get_agent_wx_pay_data, jsonObject.toString(), HttpType.Post);
            business.excute(mContext);
        } catch (Exception e) {

        }


    }

    public void revokeAgentDetails(String id) {
        // Unlike the cancel methods, which use Post, this revoke is sent as a Get carrying only
        // the key id.
        RequestParams params = new RequestParams();
        params.put("id", id);
        AgentSellBusiness business = new AgentSellBusiness(R.string.revoke_agent_detail, params, HttpType.Get);
        business.excute(mContext);
    }

    public void getSettledData(String id) {
        RequestParams params = new RequestParams();
        // The id argument is sent as agent_sell_id.
        params.put("agent_sell_id", id);
        AgentSellBusiness business = new AgentSellBusiness(R.string.get_settled_data, params, HttpType.Get);
        business.excute(mContext);
    }

    public void saveSettled(String agent_sell_id, String received_reduce, String container_owner_commission, String tdate, String all_settled, String note, String settle_key, String owner_note) {
        // Six keys are always put, while tdate and settle_key are added only when non-empty, so an
        // empty tdate leaves that key out instead of sending an empty value.
        RequestParams params = new RequestParams();
        params.put("received_reduce", received_reduce);
        params.put("agent_sell_id", agent_sell_id);
        params.put("note", note);
        if (!TextUtils.isEmpty(tdate)) {
            params.put("tdate", tdate);
        }
        params.put("all_settled", all_settled);
        params.put("container_owner_commission", container_owner_commission);
        if (!TextUtils.isEmpty(settle_key)) {
            params.put("settle_key", settle_key);
        }
        params.put("owner_note", owner_note);
        AgentSellBusiness business = new AgentSellBusiness(R.string.save_settled, params, HttpType.Post);
        business.excute(mContext);
    }

    public void getSellDetailData(String id, String settle_id, String agent_sell_id, String begin_date, String end_date, String word, String is_show_customer, String type, String isSettle) {
        // Argument names and keys do not line up one to one: id is sent as agent_sell_id, the
        // parameter agent_sell_id as product_id, begin_date as start_date and isSettle as
        // is_settle. No key is skipped when empty.
        RequestParams params = new RequestParams();
        params.put("word", word);
        params.put("agent_sell_id", id);
        params.put("settle_id", settle_id);
        params.put("product_id", agent_sell_id);
        params.put("start_date", begin_date);
        params.put("end_date", end_date);
        params.put("is_show_customer", is_show_customer);
        params.put("type", type);
        params.put("is_settle", isSettle);
        AgentSellBusiness business = new AgentSellBusiness(R.string.get_sell_detail_data, params, HttpType.Get);
        business.excute(mContext);
    }

    public void getSellDetailDataNew(String agent_sell_id, String settle_id, String product_id, String board_id, String begin_date, String end_date, String word, String is_show_customer, String type, String isSettle) {

        // Sends the keys of getSellDetailData plus board_id, with each argument under its own name
        // apart from begin_date (start_date) and isSettle (is_settle); the identifier differs too.
        RequestParams params = new RequestParams();
        params.put("word", word);
        params.put("agent_sell_id", agent_sell_id);
        params.put("settle_id", settle_id);
        params.put("product_id", product_id);
        params.put("board_id", board_id);
        params.put("start_date", begin_date);
        params.put("end_date", end_date);
        params.put("is_show_customer", is_show_customer);
        params.put("type", type);
        params.put("is_settle", isSettle);
        AgentSellBusiness business = new AgentSellBusiness(R.string.get_sell_detail_data_new, params, HttpType.Get);
        business.excute(mContext);
    }

    public void setSettledPrice(String id, String settle_price, String sold_price, String rounding_type, String rounding_method, String precision, String sell_weight_unit) {
        // Posts the two prices with the rounding settings and weight unit, but neither
        // settle_amount nor settle_weight, which the two amount setters below add.
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("settle_price", settle_price);
        params.put("sold_price", sold_price);
        params.put("rounding_type", rounding_type);
        params.put("rounding_method", rounding_method);
        params.put("precision", precision);
        params.put("sell_weight_unit", sell_weight_unit);
        AgentSellBusiness business = new AgentSellBusiness(R.string.set_settled_price, params, HttpType.Post);
        business.excute(mContext);

    }

    public void setClientSettleAmount(String id, String settle_amount, String settle_price, String sold_price, String rounding_type, String rounding_method, String precision, String sell_weight_unit, String settle_weight) {
        // Sends the same nine keys as setConversionSettleAmount, and the two differ only in the
        // identifier, so a key added to one has to be added to the other by hand.
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("settle_price", settle_price);
        params.put("settle_amount", settle_amount);
        params.put("sold_price", sold_price);
        params.put("rounding_type", rounding_type);
        params.put("rounding_method", rounding_method);
        params.put("precision", precision);
        params.put("sell_weight_unit", sell_weight_unit);
        params.put("settle_weight", settle_weight);
        AgentSellBusiness business = new AgentSellBusiness(R.string.set_client_settle_amount, params, HttpType.Post);
        business.excute(mContext);

    }


    public void setConversionSettleAmount(String id, String settle_amount, String settle_price, String sold_price, String rounding_type, String rounding_method, String precision, String sell_weight_unit, String settle_weight) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("settle_price", settle_price);
        params.put("settle_amount", settle_amount);
        params.put("sold_price", sold_price);
        params.put("rounding_type", rounding_type);
        params.put("rounding_method", rounding_method);
        params.put("precision", precision);
        params.put("sell_weight_unit", sell_weight_unit);
        params.put("settle_weight", settle_weight);
        AgentSellBusiness business = new AgentSellBusiness(R.string.set_conver_settle_amount, params, HttpType.Post);
        business.excute(mContext);
    }

    /**
     * 保存代卖
     *
     * @param entity
     */
    public void submitAgentOrder(AgentOrderBody entity) {
        Gson gson = new Gson();
        // Serialises an AgentOrderBody with Gson and posts it with the save identifier that
        // saveAgentSellAgentDetail uses for an AgentDetailEntity, so both entity types go out
        // under one identifier.
        String params = gson.toJson(entity);
        AgentSellBusiness business = new AgentSellBusiness(R.string.agent_sell_agent_save, params, HttpType.Post);
        business.excute(mContext);
    }

    /**
     * 编辑代卖
     *
     * @param entity
     */
    public void modifyAgentOrder(AgentOrderBody entity) {
        Gson gson = new Gson();
        // Pairs with modifyAgentDetail in the same way, sharing the agent_sell_agent_modify
        // identifier.
        String params = gson.toJson(entity);
        AgentSellBusiness business = new AgentSellBusiness(R.string.agent_sell_agent_modify, params, HttpType.Post);
        business.excute(mContext);
    }

    /**
     * 已上架的未结算的销售单列表
     *
     * @param id
     * @param begin_date
     * @param end_date
     * @param product_ids
     * @param keyword
     */
    public void getAgentUnsettleDataByDefined(String id, String begin_date, String end_date, String product_ids, String keyword) {
        RequestParams params = new RequestParams();
        // id goes out as agent_sell_id and begin_date as start_date; product_ids is sent as the
        // single string given, with no splitting or joining here.
        params.put("agent_sell_id", id);
        params.put("start_date", begin_date);
        params.put("end_date", end_date);
        params.put("product_ids", product_ids);
        params.put("keyword", keyword);
        AgentSellBusiness business = new AgentSellBusiness(R.string.agent_sell_agent_un_settle_data, params, HttpType.Get);
        business.excute(mContext);
    }

    /**
     * 自定义结算保存
     *
     * @param checkBeanEntity
     */
    public void setAgentCustomSettledCheck(AgentCustomSettledCheckBody checkBeanEntity) {
        Gson gson = new Gson();
        // Like the other Gson methods, the payload is the entity's JSON string rather than a
        // parameter map.
        String params = gson.toJson(checkBeanEntity);
        AgentSellBusiness business = new AgentSellBusiness(R.string.agent_sell_agent_settle_check, params, HttpType.Post);
        business.excute(mContext);
    }

    /**
     * 其他费用列表
     *
     * @param id
     * @param startTime
     * @param endTime
     * @param paymentType_id
     */
    public void getUnsettleOtherList(String id, String startTime, String endTime, String paymentType_id) {
        RequestParams params = new RequestParams();
        // paymentType_id is sent as payment_type, and the two times as start_date and end_date.
        params.put("agent_sell_id", id);
        params.put("start_date", startTime);
        params.put("end_date", endTime);
        params.put("payment_type", paymentType_id);
        AgentSellBusiness business = new AgentSellBusiness(R.string.agent_sell_agent_payment_list, params, HttpType.Get);
        business.excute(mContext);
    }

    /**
     * 其他费用的类型列表
     *
     * @param id
     */
    public void getUnsettlePaymentType(String id) {
        RequestParams params = new RequestParams();
        params.put("agent_sell_id", id);
        AgentSellBusiness business = new AgentSellBusiness(R.string.agent_sell_agent_payment_type, params, HttpType.Get);
        business.excute(mContext);

    }

    /**
     * 客户选批次
     *
     * @param start
     * @param limit
     * @param keyword
     * @param client_id
     * @param is_settled
     */
    public void getClientSellBatchList(int start, int limit, String keyword, String client_id, String is_settled) {
        RequestParams params = new RequestParams();
        // keyword is sent as word; unlike getAgentList, no key here is dropped when it is empty.
        params.put("start", start);
        params.put("limit", limit);
        params.put("word", keyword);
        params.put("client_id", client_id);
        params.put("is_settled", is_settled);
        AgentSellBusiness business = new AgentSellBusiness(R.string.client_sell_batch_list, params, HttpType.Get);
        business.excute(mContext);
    }

    /**
     * 选择商品
     *
     * @param start
     * @param limit
     * @param agent_sell_id
     * @param keyword
     */
    public void getChooseProductList(int start, int limit, String agent_sell_id, String keyword) {
        RequestParams params = new RequestParams();
        // keyword is sent as word here too, next to the agent_sell_id whose products are being
        // listed.
        params.put("start", start);
        params.put("limit", limit);
        params.put("agent_sell_id", agent_sell_id);
        params.put("word", keyword);
        AgentSellBusiness business = new AgentSellBusiness(R.string.agent_sell_agent_choose_product_list, params, HttpType.Get);
        business.excute(mContext);
    }


    /**
     * 客户选转化批次
     *
     * @param start
     * @param limit
     * @param keyword
     * @param client_id
     */
    public void getConvertBatchList(int start, int limit, String client_id, String keyword) {
        RequestParams params = new RequestParams();
        params.put("start", start);
        params.put("limit", limit);
        // The argument named client_id is sent under the key type, not client_id.
        params.put("type", client_id);
        params.put("word", keyword);
        AgentSellBusiness business = new AgentSellBusiness(R.string.convert_batch_list, params, HttpType.Get);
        business.excute(mContext);
    }

    /**
     * 代卖商家
     * @param start
     * @param limit
     * @param is_settled
     * @param word
     */
    public void getClientAgentList(int start, int limit, String is_settled, String word) {
        RequestParams params = new RequestParams();
        params.put("start", start);
        params.put("limit", limit);
        // The argument named is_settled is sent under the key state.
        params.put("state", is_settled);
        params.put("word", word);
        AgentSellBusiness business = new AgentSellBusiness(R.string.client_agent_list, params, HttpType.Get);
        business.excute(mContext);
    }

    public void checkAgentHaveClientOrConvert(String agentSellId, String productId, String batchId) {
        RequestParams params = new RequestParams();
        // batchId is sent as board_id; the check is a Get carrying the three ids.
        params.put("agent_sell_id", agentSellId);
        params.put("product_id", productId);
        params.put("board_id", batchId);
        AgentSellBusiness business = new AgentSellBusiness(R.string.agent_sell_agent_check_agent, params, HttpType.Get);
        business.excute(mContext);
    }

    public void getSettleSaleOrderList(int start, int limit, String agent_sell_id, String product_id, String board_id, String customIds, String shopId, String customprod, String sellNumber, String type) {
        RequestParams params = new RequestParams();
        // The first five keys match the two order-list methods below. customIds goes out as
        // custom_ids, shopId as shop_id, customprod as product_level_name and sellNumber as
        // sell_order_no.
        params.put("start", start);
        params.put("limit", limit);
        params.put("agent_sell_id", agent_sell_id);
        params.put("product_id", product_id);
        params.put("board_id", board_id);
        params.put("custom_ids", customIds);
        params.put("shop_id", shopId);
        params.put("product_level_name", customprod);
        params.put("sell_order_no", sellNumber);
        params.put("type", type);
        AgentSellBusiness business = new AgentSellBusiness(R.string.agent_sell_agent_choose_sale_order, params, HttpType.Get);
        business.excute(mContext);
    }

    public void getSettleClientOrderList(int start, int limit, String agent_sell_id, String product_id, String board_id, String client_ids, String client_board_id, String order_no, String type) {
        RequestParams params = new RequestParams();
        params.put("start", start);
        params.put("limit", limit);
        params.put("agent_sell_id", agent_sell_id);
        params.put("product_id", product_id);
        params.put("board_id", board_id);
        // client_board_id is sent as client_batchs, and order_no as client_order_no.
        params.put("client_ids", client_ids);
        params.put("client_batchs", client_board_id);
        params.put("client_order_no", order_no);
        params.put("type", type);
        AgentSellBusiness business = new AgentSellBusiness(R.string.agent_sell_agent_choose_client_order, params, HttpType.Get);
        business.excute(mContext);
    }

    public void getSettleConvertOrderList(int start, int limit, String agent_sell_id, String product_id, String board_id, String convert_board_id, String order_no, String type) {
        RequestParams params = new RequestParams();
        params.put("start", start);
        params.put("limit", limit);
        params.put("agent_sell_id", agent_sell_id);
        params.put("product_id", product_id);
        params.put("board_id", board_id);
        // convert_board_id is sent as convert_batchs and order_no as convert_order_no; unlike the
        // sale and client variants, there is no ids filter key.
        params.put("convert_batchs", convert_board_id);
        params.put("convert_order_no", order_no);
        params.put("type", type);
        AgentSellBusiness business = new AgentSellBusiness(R.string.agent_sell_agent_choose_convert_order, params, HttpType.Get);
        business.excute(mContext);

    }
}
