/*
 * Issues the app's shared requests: image uploads, version checks, share records, box-return
 * records, role and permission queries, system settings and behaviour logs. Each method builds a
 * RequestParams object or takes a string body. It wraps that in a CommonBusiness, BoxBusiness or
 * RoleBusiness keyed by a string resource, then calls excute with the Context held from
 * construction. The calls do not depend on each other, and no method returns a result to its
 * caller.
 */
package com.solsarex.saas.controller;

import android.content.Context;

import com.blankj.utilcode.util.AppUtils;
import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.bussiness.BoxBusiness;
import com.solsarex.saas.bussiness.CommonBusiness;
import com.solsarex.saas.bussiness.RoleBusiness;
import com.solsarex.saas.event.OperatorSearch;
import com.solsarex.saas.util.RomUtil;

import java.io.File;
import java.io.FileNotFoundException;

public class CommonController {
    private Context mContext;

    public CommonController(Context context) {
        mContext = context;
    }

    /**
     * Uploads the file at path with role set to product. The role is added only after the file is
     * attached, so a missing file sends neither.
     */
    public void updateImage(String path) {
        RequestParams params = new RequestParams();
        File file = new File(path);
        // A missing file is printed and nothing is sent.
        try {
            params.put("file", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        params.put("role","product");
        CommonBusiness business = new CommonBusiness(R.string.upload_image, params, HttpType.Post);
        business.excute(mContext);
    }

    /**
     * Uses the same upload endpoint as updateImage but adds no role parameter, so only the file is
     * sent.
     */
    public void updatePayImage(String img) {
        RequestParams params = new RequestParams();
        File file = new File(img);
        try {
            params.put("file", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        CommonBusiness business = new CommonBusiness(R.string.upload_image, params, HttpType.Post);
        business.excute(mContext);
    }

    //type:0 更新提示 1：检查版本更新
    public void versionCheck(int type) {
        RequestParams params = new RequestParams();
        // Reports the installed version name, and reports whether the ROM is EMUI as "1" or "0".
        params.put("version", AppUtils.getAppVersionName());
        params.put("is_hua", RomUtil.isEmui() ? "1" : "0");
        // Only type 0 selects version_check; any other value, not just 1, selects
        // version_check_about.
        CommonBusiness business = (type == 0) ?
                new CommonBusiness(R.string.version_check, params, HttpType.Get) :
                new CommonBusiness(R.string.version_check_about, params, HttpType.Get);
        business.excute(mContext);
    }

    //获取分享二维码
    public void getShareLogDetails() {
        RequestParams params = new RequestParams();
        // Sends an empty parameter set, so the endpoint alone identifies the request.
        CommonBusiness business = new CommonBusiness(R.string.getUserShareDetail, params, HttpType.Get);
        business.excute(mContext);
    }

    //获取分享详情
    public void getShareLogDetailsList(String type) {
        RequestParams params = new RequestParams();
        params.put("share_type", type);
        CommonBusiness business = new CommonBusiness(R.string.getUserShareDetailList, params, HttpType.Get);
        business.excute(mContext);
    }

    //还箱登记保存
    public void returnBox(String returnList) {
        // returnList is posted as the raw body, so the caller must pass it already serialized.
        BoxBusiness business = new BoxBusiness(R.string.metarial_return_save, returnList, HttpType.Post);
        business.excute(mContext);
    }

    //获取还箱登记详情
    public void getreturnBoxDetail(String id) {
        // Fetches one return record by id under return_id, through BoxBusiness like returnBox.
        RequestParams params = new RequestParams();
        params.put("return_id", id);
        BoxBusiness business = new BoxBusiness(R.string.metarial_return_detail, params, HttpType.Get);
        business.excute(mContext);
    }

    //获取权限说明列表
    public void getPowerDescriptionList() {
        RequestParams params = new RequestParams();
        RoleBusiness business = new RoleBusiness(R.string.userRole_my_description, params, HttpType.Get);
        business.excute(mContext);
    }

    //获取我的权限列表
    public void getPowerList() {
        RequestParams params = new RequestParams();
        // Unlike the role and employee lookups below, this request sends no id.
        RoleBusiness business = new RoleBusiness(R.string.userRole_my, params, HttpType.Get);
        business.excute(mContext);
    }

    //获取角色的权限列表
    public void getPowerListFromRole(String roleId) {
        RequestParams params = new RequestParams();
        params.put("role_id", roleId);
        RoleBusiness business = new RoleBusiness(R.string.userRole_role_power, params, HttpType.Get);
        business.excute(mContext);
    }

    //获取员工的权限列表
    public void getPowerListFromEmployee(String userId) {
        RequestParams params = new RequestParams();
        params.put("user_id", userId);
        // Mirrors the role lookup but sends user_id and uses the employee endpoint.
        RoleBusiness business = new RoleBusiness(R.string.userRole_employee_power, params, HttpType.Get);
        business.excute(mContext);
    }

    //申请获取权限
    public void applyPower(String body) {
        // body is posted as-is, as in dealPowerDetail below.
        RoleBusiness business = new RoleBusiness(R.string.userRole_apply_power, body, HttpType.Post);
        business.excute(mContext);
    }

    //获取处理权限列表
    public void getDealPowerList(String roleId) {
        RequestParams params = new RequestParams();
        // The argument is sent under apply_id, not role_id, whatever the caller names it.
        params.put("apply_id", roleId);
        RoleBusiness business = new RoleBusiness(R.string.userRole_deal_power_list, params, HttpType.Get);
        business.excute(mContext);
    }

    //获取处理权限详情
    public void getDealPowerDetail(String roleId) {
        RequestParams params = new RequestParams();
        // Sends the same key and argument as getDealPowerList; only the endpoint differs.
        params.put("apply_id", roleId);
        RoleBusiness business = new RoleBusiness(R.string.userRole_deal_power_detail, params, HttpType.Get);
        business.excute(mContext);
    }

    //处理权限申请
    public void dealPowerDetail(String str) {
        // str is posted verbatim as the body.
        RoleBusiness business = new RoleBusiness(R.string.userRole_deal_power, str, HttpType.Post);
        business.excute(mContext);
    }

    //获取系统参数
    public void getSystemSetting() {
        RequestParams params = new RequestParams();
        CommonBusiness business = new CommonBusiness(R.string.system_get, params, HttpType.Get);
        business.excute(mContext);
    }

    // 参数管理保存
    public void saveSystemSetting(RequestParams params) {
        // The caller builds params, so the keys saved are decided entirely outside this method.
        CommonBusiness business = new CommonBusiness(R.string.system_save, params, HttpType.Post);
        business.excute(mContext);
    }

    //购买设置
    public void getPurchaseSettings() {
        RequestParams params = new RequestParams();
        CommonBusiness business = new CommonBusiness(R.string.system_buy_set, params, HttpType.Get);
        business.excute(mContext);
    }

    //行为日志
    public void getBehaviorList(OperatorSearch operatorSearch, int page, int pageSize) {
        RequestParams params = new RequestParams();
        // operatorSearch is read on every line, so a null search throws before any request is
        // built.
        params.put("user_id", operatorSearch.getUser_id());
        params.put("module_id", operatorSearch.getModule_id());
        params.put("action_id", operatorSearch.getAction_id());
        params.put("app_id", operatorSearch.getApp_id());
        params.put("device_type", operatorSearch.getDevice_type());
        // The search's begin date goes out under the key start_date.
        params.put("start_date", operatorSearch.getBegin_date());
        params.put("end_date", operatorSearch.getEnd_date());
        params.put("content", operatorSearch.getContent());
        // page is sent as start alongside limit, and both go as ints, not strings.
        params.put("start", page);
        params.put("limit", pageSize);
        CommonBusiness business = new CommonBusiness(R.string.system_behavior_list, params, HttpType.Get);
        business.excute(mContext);
    }

    //模块列表
    public void getModuleList() {
        RequestParams params = new RequestParams();
        // The four lookup lists from here down follow one pattern: empty params, a Get, and a
        // different endpoint for each.
        CommonBusiness business = new CommonBusiness(R.string.system_module_list, params, HttpType.Get);
        business.excute(mContext);
    }

    //动作列表
    public void getActionList() {
        RequestParams params = new RequestParams();
        CommonBusiness business = new CommonBusiness(R.string.system_action_list, params, HttpType.Get);
        business.excute(mContext);
    }

    //应用列表
    public void getAppList() {
        RequestParams params = new RequestParams();
        CommonBusiness business = new CommonBusiness(R.string.system_app_list, params, HttpType.Get);
        business.excute(mContext);
    }

    //设备类型列表
    public void getDeviceTypeList() {
        RequestParams params = new RequestParams();
        CommonBusiness business = new CommonBusiness(R.string.system_device_type_list, params, HttpType.Get);
        business.excute(mContext);
    }

    //代理结算设置
    public void getAgentSettleSet() {
        RequestParams params = new RequestParams();
        CommonBusiness business = new CommonBusiness(R.string.system_agent_settle_set, params, HttpType.Get);
        business.excute(mContext);
    }

    //获取店铺设置
    public void getShopSet(String shop_id) {
        RequestParams params = new RequestParams();
        // shop_id selects which shop's settings are requested.
        params.put("shop_id", shop_id);
        CommonBusiness business = new CommonBusiness(R.string.system_shop_set, params, HttpType.Get);
        business.excute(mContext);
    }

}
