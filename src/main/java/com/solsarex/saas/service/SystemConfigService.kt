/*
 * Gives the app one reactive call for each server settings request: shop, sales, purchase,
 * transfer and customer reconciliation print layouts, online-user notice recipients, ads and the
 * annual report check. Every method builds a Retrofit client for the URL that
 * ZhiApplication.getBaseUrl() returns at that moment and creates a SystemConfigApi proxy from it.
 * It then calls the API method of the same name with its arguments unchanged. The returned
 * Flowable subscribes on the RxJava IO scheduler and delivers on the Android main thread. The
 * object holds no state, so calls may come in any order, and each getter shares its entity type
 * with its matching save method.
 */
package com.solsarex.saas.service

import com.solsarex.saas.ZhiApplication
import com.solsarex.saas.entity.AgentSettleSettingsEntity
import com.solsarex.saas.entity.AllotPrintSettingEntity
import com.solsarex.saas.entity.BuyPrintSetting
import com.solsarex.saas.entity.CustomCheckPrintSettingEntity
import com.solsarex.saas.entity.CustomCheckPrintSettingItemReq
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.OpenDateBean
import com.solsarex.saas.entity.OtherSettingEntity
import com.solsarex.saas.entity.PayeeSettingEntity
import com.solsarex.saas.entity.PurchaseSettingsEntity
import com.solsarex.saas.entity.ResponseData
import com.solsarex.saas.entity.SaleOrderPreviewEntity
import com.solsarex.saas.entity.SaleOrderPrintSetItemParams
import com.solsarex.saas.entity.SaleOrderPrintSettingAllEntity
import com.solsarex.saas.entity.SaleOrderPrintSettingAllParams
import com.solsarex.saas.entity.SalesPriceUnitManagementEntity
import com.solsarex.saas.entity.SalesSettings
import com.solsarex.saas.entity.ShopSetEntity
import com.solsarex.saas.entity.SystemConfig
import com.solsarex.saas.event.AdvertEntity
import com.solsarex.saas.util.HttpUtils

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.schedulers.Schedulers

object SystemConfigService {

    /**
     * 系统设置
     */
    fun getSystemSettings(): Flowable<ResponseData<SystemConfig>> {
        // The base URL is fetched on every call rather than cached here, so a URL changed in
        // ZhiApplication is handed to HttpUtils on the next request.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(SystemConfigApi::class.java)
            .getSystemSettings()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取商铺设置
     */
    fun getShopSet(shopId: String?): Flowable<ResponseData<ShopSetEntity>> {
        // The nullable shopId goes through with no check, so a caller without a shop id still
        // sends a request.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(SystemConfigApi::class.java)
            .getShopSet(shopId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 销售相关设置
     */
    fun getSalesSettings(): Flowable<ResponseData<SalesSettings>> {
        // subscribeOn only chooses where the subscription starts, so the network work runs on the
        // IO pool wherever the operator sits in the chain.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(SystemConfigApi::class.java)
            .getSalesSettings()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 更新销售设置
     */
    fun updateSalesSettings(salesSettings: SalesSettings): Flowable<ResponseData<Any>> {
        // Because observeOn comes last, the result, error and completion of the save arrive on the
        // main thread, and a subscriber may update views directly.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(SystemConfigApi::class.java)
            .updateSalesSettings(salesSettings)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 大小计价选项列表
     */
    fun getComputePriceUnitList(): Flowable<ResponseData<ListData<SalesPriceUnitManagementEntity>>> {
        // The items are wrapped twice, first in ListData and then in ResponseData, so callers
        // unwrap both layers to reach the SalesPriceUnitManagementEntity values.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(SystemConfigApi::class.java)
            .getComputePriceUnitList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 开档工作日期
     */
    fun getOpenFileWorkDate(warehouse_id: String?): Flowable<ResponseData<OpenDateBean>> {
        // The work date is requested for the given warehouse_id, which is forwarded as given, null
        // included.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(SystemConfigApi::class.java)
            .getOpenFileWorkDate(warehouse_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 保存销售打印条目
     */
    fun saveSellPrintSetItem(params: SaleOrderPrintSetItemParams?): Flowable<ResponseData<Any>> {
        // Saves a single print item through SaleOrderPrintSetItemParams, while saveSellPrintSet
        // sends the whole SaleOrderPrintSettingAllParams; both forward a null argument as it is.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(SystemConfigApi::class.java)
            .saveSellPrintSetItem(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 销售打印预览
     */
    fun sellPrintPreview(): Flowable<ResponseData<SaleOrderPreviewEntity>> {
        // Sends no parameters, so no unsaved edits reach the server with this request.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(SystemConfigApi::class.java)
            .sellPrintPreview()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取销售出库打印设置
     */
    fun getSellPrintSet(is_print: String, sell_id: String? = null): Flowable<ResponseData<SaleOrderPrintSettingAllEntity>> {
        // sell_id defaults to null, so getSellPrintSet(flag) sends no order id, and passing one
        // fills the second argument.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(SystemConfigApi::class.java)
            .getSellPrintSet(is_print, sell_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 保存销售出库打印设置
     */
    fun saveSellPrintSet(params: SaleOrderPrintSettingAllParams?): Flowable<ResponseData<Any>> {
        // The reply is typed ResponseData<Any>, so callers can read only the wrapper fields and
        // get no typed body.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(SystemConfigApi::class.java)
            .saveSellPrintSet(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取采购打印设置
     */
    fun getBuyPrintSet(): Flowable<ResponseData<BuyPrintSetting>> {
        // This object has no method that saves the buy print settings it loads.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(SystemConfigApi::class.java)
            .getBuyPrintSet()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    // 采购设置

    /**
     * 获取采购设置
     */
    fun getPurchaseSettings(): Flowable<ResponseData<PurchaseSettingsEntity>> {
        // Read side of the purchase-settings pair; updatePurchaseSettings sends back the same
        // PurchaseSettingsEntity type.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(SystemConfigApi::class.java)
            .getPurchaseSettings()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 采购设置保存
     */
    fun updatePurchaseSettings(settingsEntity: PurchaseSettingsEntity?): Flowable<ResponseData<PurchaseSettingsEntity>> {
        // Unlike most save methods here, the reply is typed PurchaseSettingsEntity, so a caller
        // can read the stored settings straight from it without fetching again.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(SystemConfigApi::class.java)
            .updatePurchaseSettings(settingsEntity)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }


    /**
     * 获取调拨单打印设置
     */
    fun getAllotPrintSettings(): Flowable<ResponseData<AllotPrintSettingEntity>> {
        // Transfer-order print settings are only loaded here, with no matching save method.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(SystemConfigApi::class.java)
            .getAllotPrintSettings()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 广告页
     * place 广告位置
     * market_id 市场ID
     */
    fun getAdByPlace(place: String, market_id: String?): Flowable<ResponseData<List<AdvertEntity>>> {
        // place must be non-null, but market_id may be null; the ads arrive as a plain List inside
        // ResponseData.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(SystemConfigApi::class.java)
            .getAdByPlace(place, market_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 记录广告点击次数
     */
    fun recordAdClickNum(adv_id: String?, place: String?): Flowable<ResponseData<Any>> {
        // Both arguments are nullable and forwarded without checks, unlike place in getAdByPlace,
        // which must be non-null.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(SystemConfigApi::class.java)
            .recordAdClickNum(adv_id, place)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }


    /**
     * 获取其他设置
     */
    fun getOtherSet(): Flowable<ResponseData<OtherSettingEntity>> {
        // Other settings can only be read through this object.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(SystemConfigApi::class.java)
            .getOtherSet()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取客户在线用户设置
     */
    fun getCustomOnlineUserSet(): Flowable<ResponseData<PayeeSettingEntity>> {
        // Loads a PayeeSettingEntity, the same type that setCustomOnlineUserSet sends back.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(SystemConfigApi::class.java)
            .getCustomOnlineUserSet()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 保存客户在线用户设置
     */
    fun setCustomOnlineUserSet(params: PayeeSettingEntity): Flowable<ResponseData<Any>> {
        // Takes a non-null entity, so the caller must already hold a loaded or built
        // PayeeSettingEntity before saving.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(SystemConfigApi::class.java)
            .setCustomOnlineUserSet(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取客户在线离线通知人设置
     */
    fun getCustomOnlineNoticeUserSet(): Flowable<ResponseData<PayeeSettingEntity>> {
        // Uses the same PayeeSettingEntity type as the online-user pair but a separate request, so
        // the two settings load and save independently.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(SystemConfigApi::class.java)
            .getCustomOnlineNoticeUserSet()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 保存客户在线离线通知人设置
     */
    fun setCustomOnlineNoticeUserSet(params: PayeeSettingEntity): Flowable<ResponseData<Any>> {
        // Save side of the notice-recipient pair, with an untyped reply.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(SystemConfigApi::class.java)
            .setCustomOnlineNoticeUserSet(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }


    /**
     * 保存系统设置
     */
    fun saveSystemSettings(params: SystemConfig): Flowable<ResponseData<SystemConfig>> {
        // Like updatePurchaseSettings, the reply carries the saved entity, here a SystemConfig of
        // the same type getSystemSettings returns.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(SystemConfigApi::class.java)
            .saveSystemSettings(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }


    /**
     * 获取代结算设置 */
    fun getAgentSettleSet(): Flowable<ResponseData<AgentSettleSettingsEntity>> {
        // Agent settlement settings can only be read through this object.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(SystemConfigApi::class.java)
            .getAgentSettleSet()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }


    /**
     * 年报检查 */
    fun annualReportCheck(): Flowable<ResponseData<AdvertEntity>> {
        // The check result is typed AdvertEntity, the same class that getAdByPlace lists, so code
        // that handles ads can consume it.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(SystemConfigApi::class.java)
            .annualReportCheck()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }


    /**
     * 获取客户对账打印设置
     */
    fun getCustomCheckPrintSet(): Flowable<ResponseData<CustomCheckPrintSettingEntity>> {
        // Customer reconciliation print settings load as one CustomCheckPrintSettingEntity, which
        // saveCustomCheckPrintSet accepts back whole.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(SystemConfigApi::class.java)
            .getCustomCheckPrintSet()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 保存客户对账打印设置
     */
    fun saveCustomCheckPrintSet(params: CustomCheckPrintSettingEntity): Flowable<ResponseData<Any>> {
        // Sends the whole entity, while single items go through saveCustomCheckPrintSetItem.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(SystemConfigApi::class.java)
            .saveCustomCheckPrintSet( params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 保存客户对账打印设置条目
     */
    fun saveCustomCheckPrintSetItem(params: CustomCheckPrintSettingItemReq): Flowable<ResponseData<Any>> {
        // Saves one item with its own request type, CustomCheckPrintSettingItemReq, instead of the
        // full entity.
        return HttpUtils.retrofit(ZhiApplication.getBaseUrl())
            .create(SystemConfigApi::class.java)
            .saveCustomCheckPrintSetItem(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }



}
