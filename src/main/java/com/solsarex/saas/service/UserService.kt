/*
 * Wraps the account, company, invitation, role, permission and employee endpoints of the UserApi
 * Retrofit interface as RxJava Flowables for the UI layer. Each method reads the base URL from
 * ZhiApplication at call time, asks HttpUtils for a Retrofit instance, creates a UserApi
 * implementation and forwards its arguments unchanged. Every chain subscribes on the IO scheduler
 * and observes on the Android main thread, so subscribers can touch views directly. The object
 * holds no state, so calls need no particular order; only updateUserInfo builds its own request
 * body, while the rest pass plain values or prepared param objects through.
 */
package com.solsarex.saas.service

import com.solsarex.saas.ZhiApplication
import com.solsarex.saas.entity.CompanyInviteApplyResultEntity
import com.solsarex.saas.entity.CompanyUserDataEntity
import com.solsarex.saas.entity.EmployeePermissionPortEntity
import com.solsarex.saas.entity.EmployeeSaveParams
import com.solsarex.saas.entity.EnterpriseEntity
import com.solsarex.saas.entity.InviteCodeEntity
import com.solsarex.saas.entity.InviteCodeInfoEntity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.MarketSelectEntity
import com.solsarex.saas.entity.RegisterParams
import com.solsarex.saas.entity.RegisterResultEntity
import com.solsarex.saas.entity.ResponseData
import com.solsarex.saas.entity.RoleSaveParams
import com.solsarex.saas.entity.ScanPayOpenEntity
import com.solsarex.saas.entity.UserAuthEntity
import com.solsarex.saas.entity.UserRoleDetailEntity
import com.solsarex.saas.event.Employee
import com.solsarex.saas.event.EmployeeDetail
import com.solsarex.saas.event.LoginEvent
import com.solsarex.saas.event.UserDataEvent
import com.solsarex.saas.event.VersionCheckEvent
import com.solsarex.saas.util.HttpUtils

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.schedulers.Schedulers

import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.json.JSONObject

/**
 * Singleton with no fields. No UserApi proxy is stored, so each method works against whatever base
 * URL ZhiApplication returns at the moment it is called.
 */
object UserService {
    /**
     * Only phone has no default; password, salt, type and code default to null so each login flow
     * passes just the fields it has, and the nulls are forwarded to UserApi as they are.
     */
    fun login(
        phone: String?,
        password: String? = null,
        salt: String? = null,
        type: String? = null,
        code: String? = null
    ): Flowable<ResponseData<LoginEvent.Data>> {

        // The Flowable is cold: the request goes out only when something subscribes.
        // subscribeOn(Schedulers.io()) runs that blocking network work off the main thread, and
        // observeOn moves the emitted result back to it.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(UserApi::class.java).login(
            phone,
            password,
            salt,
            type,
            code
        ).subscribeOn(
            Schedulers.io()
        ).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 注册获取短信验证码
     */
    fun getRegisterCode(phone: String?): Flowable<ResponseData<Any>> {

        // The payload is typed as Any, so callers judge the outcome from the ResponseData wrapper
        // rather than from a model.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(UserApi::class.java).getRegisterCode(
            phone
        ).subscribeOn(
            Schedulers.io()
        ).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 短信验证码登录获取短信验证码
     */
    fun loginRegCode(phone: String?): Flowable<ResponseData<Any>> {

        // Same shape as getRegisterCode but calls a separate UserApi method, so the two code
        // requests reach different endpoints.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(UserApi::class.java).loginRegCode(
            phone
        ).subscribeOn(
            Schedulers.io()
        ).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 忘记密码获取验证码
     */
    fun getResetCode(phone: String?): Flowable<ResponseData<Any>> {

        // Phone is passed through without any format check here; validation, if any, is up to the
        // caller or the server.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(UserApi::class.java).getResetCode(
            phone
        ).subscribeOn(
            Schedulers.io()
        ).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Takes a prepared RegisterParams object instead of loose fields, so adding a registration
     * field means changing that class, not this signature.
     */
    fun userRegister(
        params: RegisterParams
    ): Flowable<ResponseData<RegisterResultEntity>> {

        // The RegisterParams instance goes straight to UserApi; how it is serialized depends on
        // the converter configured in HttpUtils.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(UserApi::class.java).userRegister(params)
            .subscribeOn(
                Schedulers.io()
            ).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Takes no arguments; which user is returned is decided by whatever the request carries beyond
     * this call.
     */
    fun getUserInfo(): Flowable<ResponseData<UserDataEvent.Data>> {

        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(UserApi::class.java).getUserInfo()
            .subscribeOn(
                Schedulers.io()
            ).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Result is emitted as ScanPayOpenEntity and needs no input from the caller.
     */
    fun getCompanyOnlineState(): Flowable<ResponseData<ScanPayOpenEntity>> {

        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(UserApi::class.java).getCompanyOnlineState()
            .subscribeOn(
                Schedulers.io()
            ).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Both type and email are forwarded unchanged, nullable, with no check that email is present.
     */
    fun exportTableToEmail(
        type: String?,
        email: String?
    ): Flowable<ResponseData<Any>> {

        // Only the server reply, typed as Any, comes back here; nothing in this method handles any
        // exported data.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(UserApi::class.java).exportTableToEmail(
            type,
            email
        ).subscribeOn(
            Schedulers.io()
        ).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 切换公司
     */
    fun changeCompany(
        company_id: String?,
        account: String?
    ): Flowable<ResponseData<LoginEvent.Data>> {

        // Returns LoginEvent.Data, the same type login emits, so callers can treat a company
        // switch like a fresh login result.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(UserApi::class.java).changeCompany(
            company_id,
            account
        ).subscribeOn(
            Schedulers.io()
        ).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取登录用户下的所有公司信息
     */
    fun getUserCompanyList(): Flowable<ResponseData<ListData<EnterpriseEntity>>> {

        // Wraps the list in ListData, the same wrapper getMarketList and getClientList use for
        // their lists.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(UserApi::class.java).getUserCompanyList()
            .subscribeOn(
                Schedulers.io()
            ).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取邀请二维码
     */
    fun getInviteQrCode(): Flowable<ResponseData<InviteCodeEntity>> {

        // Emits the same InviteCodeEntity type as refreshCode, so one screen can handle both the
        // first load and a refresh.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(UserApi::class.java).getInviteQrCode()
            .subscribeOn(
                Schedulers.io()
            ).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 刷新二维码
     */
    fun refreshCode(id: String?): Flowable<ResponseData<InviteCodeEntity>> {

        // The id is forwarded as is; a null id is not rejected here.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(UserApi::class.java).refreshCode(id).subscribeOn(
            Schedulers.io()
        ).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 查看预览信息
     */
    fun getInviteCodeInfo(
        code: String?,
        phone: String?
    ): Flowable<ResponseData<InviteCodeInfoEntity>> {

        // Code and phone are forwarded in that order, matching the UserApi method's parameter
        // order.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(UserApi::class.java).getInviteCodeInfo(
            code,
            phone
        ).subscribeOn(
            Schedulers.io()
        ).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 邀请注册申请
     */
    fun saveCompanyInviteApply(
        phone: String?,
        code: String?,
        company_id: String?,
        user_id: String?
    ): Flowable<ResponseData<CompanyInviteApplyResultEntity>> {

        // Four nullable strings are passed positionally; swapping company_id and user_id would
        // still compile, so the order here must match UserApi exactly.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(UserApi::class.java).saveCompanyInviteApply(
            phone,
            code,
            company_id,
            user_id
        ).subscribeOn(
            Schedulers.io()
        ).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取我的商户审核详情
     */
    fun getInviteApplyDetail(
        id: String?
    ): Flowable<ResponseData<CompanyInviteApplyResultEntity>> {

        // Returns the same CompanyInviteApplyResultEntity as saveCompanyInviteApply, so a saved
        // application can be reloaded later by id.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(UserApi::class.java).getInviteApplyDetail(
            id
        ).subscribeOn(
            Schedulers.io()
        ).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 更新邀请信息
     */
    fun updateInviteInfo(
        invite_id: String?
    ): Flowable<ResponseData<CompanyInviteApplyResultEntity>> {

        // Also emits CompanyInviteApplyResultEntity, keeping all three invite-application calls on
        // one result type.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(UserApi::class.java).updateInviteInfo(
            invite_id
        ).subscribeOn(
            Schedulers.io()
        ).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 设置默认登录公司
     */
    fun setDefaultLoginCompany(
        company_id: String?
    ): Flowable<ResponseData<Any>> {

        // Emits only the untyped wrapper, so success is all the caller can read.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(UserApi::class.java).setDefaultLoginCompany(
            company_id
        ).subscribeOn(
            Schedulers.io()
        ).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取市场列表
     */
    fun getMarketList(
        start: Int?,
        limit: Int?,
        word: String?
    ): Flowable<ResponseData<ListData<MarketSelectEntity>>> {

        // start and limit are nullable Ints passed unchanged, so paging arithmetic (for example
        // start 20, limit 10 for the third page) is the caller's job.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(UserApi::class.java).getMarketList(
            start,
            limit,
            word
        ).subscribeOn(
            Schedulers.io()
        ).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 编辑公司
     * company_id 公司id
     * name 公司名称
     * market_id 市场id
     * address 地址
     * area_name 区域名称
     * tel 电话
     */
    fun editCompany(
        company_id: String?,
        name: String?,
        market_id: String?,
        address: String?,
        area_name: String?,
        tel: String?
    ): Flowable<ResponseData<Any>> {

        // All six company fields are forwarded positionally in the order of the signature; a null
        // field is sent as null rather than dropped here.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(UserApi::class.java).editCompany(
            company_id,
            name,
            market_id,
            address,
            area_name,
            tel
        ).subscribeOn(
            Schedulers.io()
        ).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取公司首要坐席信息
     */
    fun getCompanyMasterInfo(): Flowable<ResponseData<Employee>> {
        // Takes no arguments and emits the same Employee type as getCompanyUserInfo.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(UserApi::class.java).getCompanyMasterInfo()
            .subscribeOn(
                Schedulers.io()
            ).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取普通用户信息
     */
    fun getCompanyUserInfo(): Flowable<ResponseData<Employee>> {
        // Shares its Employee result type with getCompanyMasterInfo, though each calls its own
        // UserApi method.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(UserApi::class.java).getCompanyUserInfo()
            .subscribeOn(
                Schedulers.io()
            ).observeOn(AndroidSchedulers.mainThread())
    }


    /**
     * 获取客户端列表
     */
    fun getClientList(): Flowable<ResponseData<ListData<EmployeePermissionPortEntity>>> {
        // Emits a ListData of EmployeePermissionPortEntity with no paging parameters, unlike
        // getMarketList.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(UserApi::class.java).getClientList()
            .subscribeOn(
                Schedulers.io()
            ).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 根据id获取角色详情
     */
    fun getUserRoleDetail(role_id: String?): Flowable<ResponseBody> {
        // Returns the raw OkHttp ResponseBody instead of a ResponseData model, so the subscriber
        // must read and close the body itself; getUserRoleDetailInfo fetches a typed role detail.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(UserApi::class.java).getUserRoleDetail(role_id)
            .subscribeOn(
                Schedulers.io()
            ).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 新增/修改用户角色
     */
    fun userRoleSave(body: RoleSaveParams): Flowable<ResponseData<Any>> {
        // Used for both create and update; RoleSaveParams carries the data and this method does
        // not tell the two apart.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(UserApi::class.java).userRoleSave(body)
            .subscribeOn(
                Schedulers.io()
            ).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 根据id获取角色详情
     */
    fun getUserRoleDetailInfo(role_id: String?): Flowable<ResponseData<UserRoleDetailEntity>> {
        // Typed counterpart of getUserRoleDetail: the converter parses the reply into
        // UserRoleDetailEntity, so no manual body handling is needed.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(UserApi::class.java)
            .getUserRoleDetailInfo(role_id)
            .subscribeOn(
                Schedulers.io()
            ).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取对应用户的权限点列表
     */
    fun getUserPermission(user_id: String?): Flowable<ResponseBody> {
        // Like getUserRoleDetail, this yields a raw ResponseBody that the subscriber must parse
        // and close.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(UserApi::class.java).getUserPermission(user_id)
            .subscribeOn(
                Schedulers.io()
            ).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取角色权限点列表
     */
    fun getUserRolePermissionList(): Flowable<ResponseBody> {
        // Takes no parameters and also returns a raw ResponseBody to be parsed and closed by the
        // subscriber.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(UserApi::class.java)
            .getUserRolePermissionList()
            .subscribeOn(
                Schedulers.io()
            ).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取用户权限分类
     */
    fun getAppUserAuth(
    ): Flowable<ResponseData<UserAuthEntity>> {
        // Emits a typed UserAuthEntity and needs no input.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(UserApi::class.java).getAppUserAuth()
            .subscribeOn(
                Schedulers.io()
            ).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 修改姓名
     */
    fun updateUserInfo(
        name: String?
    ): Flowable<ResponseData<Any>> {
        // Unlike the other methods, this one assembles a JSON body by hand instead of forwarding
        // parameters or a params object.
        val object_ = JSONObject()
        // With Android's org.json, putting a null value removes the key, so name = null gives {}
        // while name "Li" gives {"name":"Li"}.
        object_.put("name", name)
        // OkHttp 3 RequestBody.create(MediaType, String) encodes the JSON text with the UTF-8
        // charset declared in the media type.
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object_.toString())
        // The prepared body is passed as is, so the converter does not serialize it again.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(UserApi::class.java).updateUserInfo(
            body
        ).subscribeOn(
            Schedulers.io()
        ).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 保存员工
     */
    fun employeeSave(
        body: EmployeeSaveParams
    ): Flowable<ResponseData<Any>> {
        // EmployeeSaveParams is forwarded whole; what the server does with it is not decided in
        // this method.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(UserApi::class.java).employeeSave(
            body
        ).subscribeOn(
            Schedulers.io()
        ).observeOn(AndroidSchedulers.mainThread())
    }


    /**
     * Nullable user_id goes out unchanged; the wrapper reply is untyped.
     */
    fun employeeDelete(
        user_id: String?
    ): Flowable<ResponseData<Any>> {
        // Nothing here removes the employee from local state; callers must refresh any list they
        // show.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(UserApi::class.java).employeeDelete(
            user_id
        ).subscribeOn(
            Schedulers.io()
        ).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Emits EmployeeDetail for one user_id, unlike the list-style calls that use ListData.
     */
    fun getEmployeeDetail(
        user_id: String?
    ): Flowable<ResponseData<EmployeeDetail>> {
        // The id is forwarded as the only argument.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(UserApi::class.java).getEmployeeDetail(
            user_id
        ).subscribeOn(
            Schedulers.io()
        ).observeOn(AndroidSchedulers.mainThread())
    }


    /**
     * Counterpart of userRoleSave; the role_id is forwarded unchanged and only the untyped wrapper
     * comes back.
     */
    fun roleDelete(
        role_id: String?
    ): Flowable<ResponseData<Any>> {
        // The reply carries no typed data, so callers must reload role lists themselves.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(UserApi::class.java).roleDelete(
            role_id
        ).subscribeOn(
            Schedulers.io()
        ).observeOn(AndroidSchedulers.mainThread())
    }


    /**
     * 获取账户信息
     */
    fun getCompanyUserData(

    ): Flowable<ResponseData<CompanyUserDataEntity>> {
        // Takes no parameters and emits CompanyUserDataEntity.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(UserApi::class.java).getCompanyUserData()
            .subscribeOn(
                Schedulers.io()
            ).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 检查版本更新
     */
    fun checkVersion(
        version: String?,
        is_hua: String?
    ): Flowable<ResponseData<VersionCheckEvent.Data>> {

        // version and is_hua are both forwarded as nullable strings; comparing versions is left to
        // the server and to the caller reading VersionCheckEvent.Data.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(UserApi::class.java).checkVersion(
            version,
            is_hua
        ).subscribeOn(
            Schedulers.io()
        ).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取短信验证码
     * @param phone 手机号
     */
    fun getMsgCode(
        phone: String?
    ): Flowable<ResponseData<Any>> {

        // Another code request alongside getRegisterCode, loginRegCode and getResetCode, each
        // calling its own UserApi method.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(UserApi::class.java).getMsgCode(
            phone
        ).subscribeOn(
            Schedulers.io()
        ).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 修改员工手机号
     */
    fun modifyEmployeePhone(
        user_id: Int?,
        code: String?,
        phone: String?,
        type: Int?
    ): Flowable<ResponseData<Any>> {

        // user_id and type are nullable Ints, unlike the string ids elsewhere, and all four values
        // are forwarded positionally in this order.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl()).create(UserApi::class.java).modifyEmployeePhone(
            user_id,
            code,
            phone,
            type
        ).subscribeOn(
            Schedulers.io()
        ).observeOn(AndroidSchedulers.mainThread())
    }
}
