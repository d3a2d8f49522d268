/*
 * Converts successful role and permission responses into EventBus events keyed by the URLSource
 * id. Four requests share PowerEvent. My permissions is posted with no tag, while deal detail,
 * employee permissions and role permissions carry URLSource so subscribers can separate them. The
 * apply and deal actions share CommonResultEvent, which is tagged the same way.
 */
package com.solsarex.saas.bussiness;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.role.PowerDealDetailEvent;
import com.solsarex.saas.event.role.PowerDescriptionEvent;
import com.solsarex.saas.event.role.PowerEvent;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

/**
 * 角色模块 业务逻辑 处理
 */
public class RoleBusiness extends BaseBusiness{

    public RoleBusiness(int URLSource, RequestParams requestParams, HttpType httpType) {
        super(URLSource, requestParams, httpType);
    }

    public RoleBusiness(int URLSource, String action, HttpType httpType) {
        super(URLSource, action, httpType);
    }

    @Override
    protected void handlerSuccess(Context context, int statusCode, Header[] headers, String response) {
        Gson gson = new Gson();
        PowerEvent dealPowerEvent;// 获取权限接口返回
        PowerDealDetailEvent dealPowerListEvent;
        PowerDescriptionEvent powerDescriptionEvent;
        CommonResultEvent commonResultEvent;

        //获取角色权限接口返回
        switch (URLSource) {
            case R.string.userRole_my: // 获取我的权限
                // Posted without setType, so a PowerEvent subscriber sees this one with no tag,
                // unlike the three tagged PowerEvent branches below.
                dealPowerEvent = gson.fromJson(response, PowerEvent.class);
                EventBus.getDefault().post(dealPowerEvent);
                break;

            case R.string.userRole_my_description: // 获取我的权限描述
                powerDescriptionEvent = gson.fromJson(response, PowerDescriptionEvent.class);
                EventBus.getDefault().post(powerDescriptionEvent);
                break;
            case R.string.userRole_deal_power_list://角色 已审核列表、待审核列表数据
                dealPowerListEvent = gson.fromJson(response, PowerDealDetailEvent.class);
                EventBus.getDefault().post(dealPowerListEvent);
                break;
            case R.string.userRole_deal_power_detail: //处理员工权限 获取权限申请状态接口；处理角色权限 获取权限申请审核详情

                // The tag matters here because this request, employee_power and role_power all
                // produce the same PowerEvent class.
                dealPowerEvent = gson.fromJson(response, PowerEvent.class);
                dealPowerEvent.setType(URLSource);
                EventBus.getDefault().post(dealPowerEvent);
                break;

            case R.string.userRole_employee_power:// 获取 员工权限列表

                dealPowerEvent = gson.fromJson(response, PowerEvent.class);
                dealPowerEvent.setType(URLSource);
                EventBus.getDefault().post(dealPowerEvent);
                break;
            case R.string.userRole_role_power:
                // Parsing and tagging are the same as in the two branches above, and only the id
                // differs.
                dealPowerEvent = gson.fromJson(response, PowerEvent.class);
                dealPowerEvent.setType(URLSource);
                EventBus.getDefault().post(dealPowerEvent);
                break;

            case R.string.userRole_apply_power://申请使用权限
            case R.string.userRole_deal_power://处理角色权限
                // Apply and deal share this branch, and setType records which of the two ids
                // answered.
                commonResultEvent = gson.fromJson(response, CommonResultEvent.class);
                commonResultEvent.setType(URLSource);
                EventBus.getDefault().post(commonResultEvent);
                break;
            default:
                break;
        }
    }

    /**
     * Empty, so a failed request posts no event.
     */
    @Override
    protected void handlerFailure(Context context, int statusCode, Header[] headers, String response, Throwable throwable) {

    }
}
