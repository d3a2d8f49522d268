/*
 * Sends the requests that list, read, save, block and delete customers, customer types, suppliers,
 * warehouses, shops, employees, roles, materials, agents and owners. Most go through
 * BasicsBusiness, and the agent and owner lists go through AgentSellBusiness. Each method fills
 * RequestParams, or serialises an object to a JSON string with Gson or org.json, then picks a
 * string resource id and GET or POST and calls excute with the Context from the constructor. List
 * methods share a paging pattern of start and limit plus optional filters that are added only when
 * non-empty, so an empty filter means the key is not sent at all. Nothing is returned to the
 * caller.
 */
package com.solsarex.saas.controller;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.bussiness.AgentSellBusiness;
import com.solsarex.saas.bussiness.BasicsBusiness;
import com.solsarex.saas.entity.MyContacts;
import com.solsarex.saas.event.CustomDetail;
import com.solsarex.saas.event.CustomSearch;
import com.solsarex.saas.event.SupplierDetail;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseController {
    /**
     * Context passed to every excute call; it is set only in the constructor.
     */
    private Context mContext;

    public BaseController(Context context) {
        mContext = context;
    }

    public void getReturnReasonList() {
        RequestParams params = new RequestParams();
        BasicsBusiness business = new BasicsBusiness(R.string.return_reason, params, HttpType.Get);
        business.excute(mContext);
    }

    public void getCustomList(int start, int take, CustomSearch customSearch) {
        RequestParams params = new RequestParams();
        // start and limit are added before the null check, so a null customSearch throws them away
        // and no request is sent.
        params.put("start", start);
        params.put("limit", take);
        // With no search object the method returns early; it does not fall back to an unfiltered
        // request.
        if(customSearch==null){
            return;
        }
        if (!TextUtils.isEmpty(customSearch.getArea_id())) {
            params.put("area_id", customSearch.getArea_id());
        }
        if (!TextUtils.isEmpty(customSearch.getType_id())) {
            params.put("type_id", customSearch.getType_id());
        }
        if (!TextUtils.isEmpty(customSearch.getKeyword())) {
            params.put("keyword", customSearch.getKeyword());
        }
        if (!TextUtils.isEmpty(customSearch.getState())) {
            params.put("state", customSearch.getState());
        }
        // need_san is sent, as "0", only when isNeedSan is false; when it is true the key is left
        // out entirely.
        if(!customSearch.isNeedSan()){
            params.put("need_san", "0");
        }
        BasicsBusiness business = new BasicsBusiness(R.string.custom_index, params, HttpType.Get);
        business.excute(mContext);
    }

    public void importCustomer(List<MyContacts> list) {
        try{
            // Builds a body of the form {"customs":[{"name":...,"phone":...}]}, with one object
            // per contact in list order, and posts it as a string; an empty list still posts an
            // empty customs array.
            JSONObject jsonObject=new JSONObject();
            JSONArray jsonArray=new JSONArray();
            // Any exception inside the try, whether from building the JSON, from a null list or
            // from excute itself, is caught in the empty handler, so the caller sees a normal
            // return either way.
            for(MyContacts contacts:list){
                JSONObject object = new JSONObject();
                object.put("name",contacts.getName());
                object.put("phone",contacts.getPhone());
                jsonArray.put(object);
            }
            jsonObject.put("customs",jsonArray);
            BasicsBusiness business = new BasicsBusiness(R.string.custom_import, jsonObject.toString(), HttpType.Post);
            business.excute(mContext);
        }catch (Exception e){

        }
    }

    public void getCustomDetail(String id) {
        // A null or empty id returns before any params are built, so no request is sent.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("custom_id", id);
        BasicsBusiness business = new BasicsBusiness(R.string.custom_detail, params, HttpType.Get);
        business.excute(mContext);
    }

    public void saveCustomDetail(CustomDetail detail) {
        Gson gson = new Gson();
        // The whole detail object is serialised by Gson and sent as the body, so every field Gson
        // writes from CustomDetail goes in the request.
        String params = gson.toJson(detail);
        BasicsBusiness business = null;
        // An empty or null custom_id picks custom_save and any other value picks custom_edit_save,
        // so "" goes to the first and "42" to the second. A null detail throws here, after Gson
        // has already written "null".
        if (TextUtils.isEmpty(detail.getCustom_id())) {
            business = new BasicsBusiness(R.string.custom_save, params, HttpType.Post);
        } else {
            business = new BasicsBusiness(R.string.custom_edit_save, params, HttpType.Post);
        }
        business.excute(mContext);
    }

    public void deleteCustom(String id) {
        RequestParams params = new RequestParams();
        params.put("custom_id", id);
        BasicsBusiness business = new BasicsBusiness(R.string.custom_delete, params, HttpType.Post);
        business.excute(mContext);
    }

    public void blockCustom(String id) {
        RequestParams params = new RequestParams();
        params.put("custom_id", id);
        BasicsBusiness business = new BasicsBusiness(R.string.custom_block, params, HttpType.Post);
        business.excute(mContext);
    }

    public void getCustomTypeList(int start, int take) {
        RequestParams params = new RequestParams();
        params.put("start", start);
        params.put("limit", take);
        BasicsBusiness business = new BasicsBusiness(R.string.custom_type_index, params, HttpType.Get);
        business.excute(mContext);
    }

    public void getCustomTypeDetail(String id) {
        RequestParams params = new RequestParams();
        params.put("type_id", id);
        BasicsBusiness business = new BasicsBusiness(R.string.custom_type_detail, params, HttpType.Get);
        business.excute(mContext);
    }

    public void saveCustomeType(String id, String note, String name, String have_price, String have_discount) {
        RequestParams params = new RequestParams();
        // type_id is sent only for a non-empty id; without it the same custom_type_save request is
        // sent with no id.
        if (!TextUtils.isEmpty(id)) {
            params.put("type_id", id);
        }
        params.put("note", note);
        params.put("name", name);
        params.put("have_price", have_price);
        params.put("have_discount", have_discount);
        // display_order is fixed at "100" for every save made from here.
        params.put("display_order", "100");
        BasicsBusiness business = new BasicsBusiness(R.string.custom_type_save, params, HttpType.Post);
        business.excute(mContext);

    }

    public void deleteCustomType(String id) {
        RequestParams params = new RequestParams();
        params.put("type_id", id);
        BasicsBusiness business = new BasicsBusiness(R.string.custom_type_delete, params, HttpType.Post);
        business.excute(mContext);
    }

    public void blockCustomType(String id) {
        RequestParams params = new RequestParams();
        params.put("type_id", id);
        BasicsBusiness business = new BasicsBusiness(R.string.custom_type_block, params, HttpType.Post);
        business.excute(mContext);
    }

    public void setCustomSave(String customId, String userId) {
        RequestParams params = new RequestParams();
        // Each argument goes as one string under a plural key, so any joining of several ids is
        // left to the caller.
        params.put("custom_ids", customId);
        params.put("user_ids", userId);
        BasicsBusiness business = new BasicsBusiness(R.string.custom_set_maintainer, params, HttpType.Post);
        business.excute(mContext);
    }

    public void getSupplierLit(int start, int take, String filter, String state) {
        RequestParams params = new RequestParams();
        params.put("start", start);
        params.put("limit", take);
        if (!TextUtils.isEmpty(filter)) {
            params.put("keyword", filter);
        }
        if (!TextUtils.isEmpty(state)) {
            params.put("state", state);
        }
        BasicsBusiness business = new BasicsBusiness(R.string.supplier_index, params, HttpType.Get);
        business.excute(mContext);
    }

    public void getSupplierDetail(String id) {
        RequestParams params = new RequestParams();
        params.put("supplier_id", id);
        BasicsBusiness business = new BasicsBusiness(R.string.supplier_detail, params, HttpType.Get);
        business.excute(mContext);
    }

    public void saveSupplierDetail(SupplierDetail detail) {
        Gson gson = new Gson();
        // Unlike saveCustomDetail, there is no branch on an id: every supplier detail goes to
        // supplier_save.
        String params = gson.toJson(detail);
        BasicsBusiness business = new BasicsBusiness(R.string.supplier_save, params, HttpType.Post);
        business.excute(mContext);
    }

    public void deleteSupplier(String id) {
        RequestParams params = new RequestParams();
        params.put("supplier_id", id);
        BasicsBusiness business = new BasicsBusiness(R.string.supplier_delete, params, HttpType.Post);
        business.excute(mContext);
    }

    public void blockSupplier(String id) {
        RequestParams params = new RequestParams();
        params.put("supplier_id", id);
        BasicsBusiness business = new BasicsBusiness(R.string.supplier_block, params, HttpType.Post);
        business.excute(mContext);
    }

    public void getStoreList(Integer start, Integer take, String state, String isFilter){
        RequestParams params = new RequestParams();
        // The Integer arguments are concatenated into strings, so a null start or take becomes the
        // text "null" instead of throwing.
        params.put("start", start+"");
        params.put("limit", take+"");
        // state is passed on only when it is exactly "0", and any other value such as "1" is
        // dropped; the isEmpty check runs first, so a null state never reaches equals.
        if(!TextUtils.isEmpty(state) && state.equals("0")){
            params.put("state","0");
        }
        if(!TextUtils.isEmpty(isFilter)){
            // isFilter is forwarded under filter_warehouse only when it is non-empty.
            params.put("filter_warehouse", isFilter);
        }
        BasicsBusiness business = new BasicsBusiness(R.string.warehouse_index, params, HttpType.Get);
        business.excute(mContext);
    }

    public void getProductStoreList(Integer start, Integer take, String product_id, String state){
        RequestParams params = new RequestParams();
        params.put("start", start+"");
        params.put("limit", take+"");
        // product_id is always added, even when it is null or empty.
        params.put("product_id", product_id);
        if(!TextUtils.isEmpty(state) && state.equals("0")){
            params.put("state","0");
        }
        BasicsBusiness business = new BasicsBusiness(R.string.warehouse_of_product_index, params, HttpType.Get);
        business.excute(mContext);
    }

    public void deleteStore(String id) {
        RequestParams params = new RequestParams();
        params.put("warehouse_id", id);
        BasicsBusiness business = new BasicsBusiness(R.string.warehouse_delete, params, HttpType.Post);
        business.excute(mContext);
    }

    public void getStoreDetail(String id) {
        RequestParams params = new RequestParams();
        params.put("warehouse_id", id);
        BasicsBusiness business = new BasicsBusiness(R.string.warehouse_detail, params, HttpType.Get);
        business.excute(mContext);
    }

    public void saveStoreDetail(RequestParams params) {
        // The caller builds the full params; this method only picks the warehouse_save resource
        // and POST.
        BasicsBusiness business = new BasicsBusiness(R.string.warehouse_save, params, HttpType.Post);
        business.excute(mContext);
    }

    public void blockStore(String id) {
        RequestParams params = new RequestParams();
        params.put("warehouse_id", id);
        BasicsBusiness business = new BasicsBusiness(R.string.warehouse_block, params, HttpType.Post);
        business.excute(mContext);
    }

    public void getShopList(int page, int pageSize, String state, String isFilter, String filter) {
        RequestParams params = new RequestParams();
        params.put("start", page + "");
        params.put("limit", pageSize + "");
        // filter_shop and name are added whatever their value; only state is skipped when it is
        // empty.
        params.put("filter_shop", isFilter);
        if (!TextUtils.isEmpty(state)) {
            params.put("state",state);
        }
        params.put("name", filter);
        BasicsBusiness business = new BasicsBusiness(R.string.shop_index, params, HttpType.Get);
        business.excute(mContext);
    }

    public void getCustomShopList() {
        RequestParams params = new RequestParams();
        // Asks for one page from 0 with a limit of Integer.MAX_VALUE (2147483647), so one request
        // covers the whole list, restricted to state "0".
        params.put("start", 0);
        params.put("limit", Integer.MAX_VALUE);
        params.put("state", "0");
        BasicsBusiness business = new BasicsBusiness(R.string.custom_shop_index, params, HttpType.Get);
        business.excute(mContext);
    }

    public void deleteShop(String id) {
        RequestParams params = new RequestParams();
        params.put("shop_id", id);
        BasicsBusiness business = new BasicsBusiness(R.string.shop_delete, params, HttpType.Post);
        business.excute(mContext);
    }

    public void getShopDetail(String id) {
        RequestParams params = new RequestParams();
        params.put("shop_id", id);
        BasicsBusiness business = new BasicsBusiness(R.string.shop_detail, params, HttpType.Get);
        business.excute(mContext);
    }

    public void saveShopDetail(RequestParams params) {
        // Passes the caller's params through unchanged to the shop_save resource.
        BasicsBusiness business = new BasicsBusiness(R.string.shop_save, params, HttpType.Post);
        business.excute(mContext);
    }

    public void blockShop(String id) {
        RequestParams params = new RequestParams();
        params.put("shop_id", id);
        BasicsBusiness business = new BasicsBusiness(R.string.shop_block, params, HttpType.Post);
        business.excute(mContext);
    }

    public void getEmployeeList(int page, int pageSize, String state, String filter) {
        RequestParams params = new RequestParams();
        params.put("start", page + "");
        params.put("limit", pageSize + "");
        if (!TextUtils.isEmpty(state)) {
            params.put("state",state);
        }
        params.put("name", filter);
        BasicsBusiness business = new BasicsBusiness(R.string.employee_index, params, HttpType.Get);
        business.excute(mContext);
    }

    public void getEmployeeListMaintainer(int page, int pageSize, String filter) {
        // Uses the same paging and name keys as getEmployeeList, but there is no state filter and
        // the resource id is different.
        RequestParams params = new RequestParams();
        params.put("start", page + "");
        params.put("limit", pageSize + "");
        params.put("name", filter);
        BasicsBusiness business = new BasicsBusiness(R.string.employee_index_maintainer, params, HttpType.Get);
        business.excute(mContext);
    }

    public void getEmployeeDetail(String userId) {
        RequestParams params = new RequestParams();
        params.put("user_id", userId);
        BasicsBusiness business = new BasicsBusiness(R.string.employee_detail, params, HttpType.Get);
        business.excute(mContext);
    }

    public void saveEmployeeDetail(String params) {
        // params is a ready-made string body, passed through with the String constructor.
        BasicsBusiness business = new BasicsBusiness(R.string.employee_save, params, HttpType.Post);
        business.excute(mContext);
    }

    public void blockEmployee(String userId) {
        RequestParams params = new RequestParams();
        params.put("user_id", userId);
        BasicsBusiness business = new BasicsBusiness(R.string.employee_block, params, HttpType.Post);
        business.excute(mContext);
    }

    public void deleteEmployee(String userId) {
        RequestParams params = new RequestParams();
        params.put("user_id", userId);
        BasicsBusiness business = new BasicsBusiness(R.string.employee_delete, params, HttpType.Post);
        business.excute(mContext);
    }

    public void getRoleList() {
        // The null is cast so that the RequestParams constructor is chosen; BasicsBusiness also
        // has a String constructor here, so a bare null would make the call ambiguous.
        BasicsBusiness business = new BasicsBusiness(R.string.userRole_index, (RequestParams) null, HttpType.Get);
        business.excute(mContext);
    }

    public void saveRole(String roleId, String name) {
        RequestParams params = new RequestParams();
        // role_id is added only when present; without it the same userRole_create request is sent
        // with just the name.
        if (!TextUtils.isEmpty(roleId)) {
            params.add("role_id", roleId);
        }
        params.add("name", name);
        BasicsBusiness business = new BasicsBusiness(R.string.userRole_create, params, HttpType.Post);
        business.excute(mContext);
    }

    public void deleteRole(String roleId) {
        RequestParams params = new RequestParams();
        // With an empty roleId the delete request is still sent, only without role_id.
        if (!TextUtils.isEmpty(roleId)) {
            params.add("role_id", roleId);
        }
        BasicsBusiness business = new BasicsBusiness(R.string.userRole_delete, params, HttpType.Post);
        business.excute(mContext);
    }

    public void getBoxList(int start, int take, String state, String filter) {
        RequestParams params = new RequestParams();
        params.put("start", "" + start);
        params.put("limit", "" + take);
        if (!TextUtils.isEmpty(state)) {
            params.put("state", state);
        }
        if(!TextUtils.isEmpty(filter)){
            // The text filter is sent under "word" here, not "keyword" as in the supplier, agent
            // and owner lists.
            params.put("word",filter);
        }
        BasicsBusiness business = new BasicsBusiness(R.string.metarial_index, params, HttpType.Get);
        business.excute(mContext);
    }

    public void saveBoxDetail(RequestParams params) {
        // The caller's params are sent unchanged to metarial_save.
        BasicsBusiness business = new BasicsBusiness(R.string.metarial_save, params, HttpType.Post);
        business.excute(mContext);
    }

    public void getBoxDetail(String id){
        RequestParams params = new RequestParams();
        params.put("metarial_id", id);
        BasicsBusiness business = new BasicsBusiness(R.string.metarial_detail, params, HttpType.Get);
        business.excute(mContext);
    }
    public void blockBox(String id) {
        RequestParams params = new RequestParams();
        params.put("metarial_id", id);
        BasicsBusiness business = new BasicsBusiness(R.string.metarial_block,params,HttpType.Post);
        business.excute(mContext);
    }

    public void deleteBox(String id) {
        RequestParams params = new RequestParams();
        params.put("metarial_id", id);
        BasicsBusiness business = new BasicsBusiness(R.string.metarial_delete,params,HttpType.Post);
        business.excute(mContext);
    }

    public void getAgentList(int start, int take, String filter, String state, String isFilter) {
        RequestParams params = new RequestParams();
        params.put("start", "" + start);
        params.put("limit", "" + take);
        if (!TextUtils.isEmpty(filter)) {
            params.put("keyword", filter);
        }
        if (!TextUtils.isEmpty(state)) {
            params.put("state", state);
        }
        if (!TextUtils.isEmpty(isFilter)) {
            // isFilter is sent under the key is_settled.
            params.put("is_settled", isFilter);
        }

        // Agent and owner lists go through AgentSellBusiness instead of BasicsBusiness.
        AgentSellBusiness business = new AgentSellBusiness(R.string.agent_index, params, HttpType.Get);
        business.excute(mContext);
    }

    public void getOwnerList(int start, int take, String filter, String state, String isFilter) {
        RequestParams params = new RequestParams();
        params.put("start", "" + start);
        params.put("limit", "" + take);
        if (!TextUtils.isEmpty(filter)) {
            params.put("keyword", filter);
        }
        if (!TextUtils.isEmpty(state)) {
            params.put("state", state);
        }
        if (!TextUtils.isEmpty(isFilter)) {
            params.put("is_settled", isFilter);
        }
        // Builds the same keys as getAgentList and differs only in the owner_index resource id.
        AgentSellBusiness business = new AgentSellBusiness(R.string.owner_index, params, HttpType.Get);
        business.excute(mContext);
    }

    public void getEmployeeClientList() {
        RequestParams params = new RequestParams();
        // An empty RequestParams is sent, so this request carries no parameters from this side.
        BasicsBusiness business = new BasicsBusiness(R.string.employee_client_list,params,HttpType.Get);
        business.excute(mContext);
    }
}
