/*
 * Turns the JSON body of a successful sales-related request into typed objects and posts them on
 * the default EventBus, choosing the target class by the inherited URLSource id. handlerSuccess is
 * the only path: it parses with Gson, stamps most results with URLSource through setType, then
 * posts, and screens get the data only by subscribing to the posted classes. Generic arguments are
 * erased at runtime, so every BaseEntity and every CommonResultEvent reaches the same subscribers
 * whatever request produced it, and the stamped type is what tells them apart. Save, revoke and
 * reverse-approve requests post two objects parsed from the same body.
 */
package com.solsarex.saas.bussiness;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.OpenFileWorkDateEvent;
import com.solsarex.saas.entity.ProductBoardListEntity;
import com.solsarex.saas.entity.SellGiveListEntity;
import com.solsarex.saas.entity.SellListEntity;
import com.solsarex.saas.entity.Share;
import com.solsarex.saas.entity.ShareExtensionEvent;
import com.solsarex.saas.event.AccountDefaultEvent;
import com.solsarex.saas.event.AdjustGuidancePriceAllEvent;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.SellDetail;
import com.solsarex.saas.event.SellGiveDetail;
import com.solsarex.saas.event.SellReturnDetail;
import com.solsarex.saas.event.SellReturnListEvent;
import com.solsarex.saas.event.SellSettlePriceEvent;
import com.solsarex.saas.event.StockUpdateEvent;
import com.solsarex.saas.event.base.BaseEntity;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

/**
 * Description:这个类是用来处理网络请求的
 */
public class SellBusiness extends BaseBusiness {

    /**
     * All three constructors only forward their arguments to BaseBusiness; this class declares no
     * fields of its own.
     */
    public SellBusiness(int URLSource, RequestParams requestParams, HttpType requestType, boolean isShow) {
        super(URLSource, requestParams, requestType, isShow);
    }

    public SellBusiness(int type, RequestParams param, HttpType requestType) {
        super(type, param, requestType);
    }

    public SellBusiness(int type, String param, HttpType requestType) {
        super(type, param, requestType);
    }


    /**
     * Switches on URLSource; an id with no case here falls out of the switch and nothing is
     * posted. Each case parses the whole body independently, so one case's objects never depend on
     * another's.
     */
    @Override
    protected void handlerSuccess(Context context, int statusCode, Header[] headers, String responseString) {
        Gson gson = new Gson();
        switch (URLSource) {
            case R.string.sell_index:
                //销售列表
                BaseEntity result = gson.fromJson(responseString,
                        new TypeToken<BaseEntity<SellListEntity>>() {
                        }.getType());
                // The anonymous TypeToken subclass keeps the SellListEntity argument, so Gson
                // fills the data with that class rather than generic maps; setType then lets a
                // BaseEntity subscriber compare getType with R.string.sell_index, since
                // sell_detail also posts a BaseEntity.
                result.setType(URLSource);
                EventBus.getDefault().post(result);
                break;
            case R.string.sell_share_order:
                //分享接口
                Share shareOrder = gson.fromJson(responseString, Share.class);
                // Share is stamped as well, so a subscriber can confirm the share reply came from
                // sell_share_order.
                shareOrder.setType(URLSource);
                EventBus.getDefault().post(shareOrder);
                break;
            case R.string.sell_product_board_list:
                //商品板
                ProductBoardListEntity productBoardListEntity = gson.fromJson(responseString, ProductBoardListEntity.class);
                // Posted without a type; ProductBoardListEntity is posted by no other case here,
                // so its class alone identifies it.
                EventBus.getDefault().post(productBoardListEntity);
                break;
            case R.string.sell_detail:
                //销售详情
                BaseEntity<SellDetail> basedetail = gson.fromJson(responseString, new TypeToken<BaseEntity<SellDetail>>() {
                }.getType());
                basedetail.setType(URLSource);
                EventBus.getDefault().post(basedetail);
                break;
            case R.string.sell_save:
                //销售保存
                BaseEntity<SellDetail> basedetails = gson.fromJson(responseString, new TypeToken<BaseEntity<SellDetail>>() {
                }.getType());
                // The body is read twice, once as BaseEntity<SellDetail> for the saved order and
                // once as CommonResultEvent for the outcome; both carry sell_save and are posted
                // in that order.
                basedetails.setType(URLSource);
                EventBus.getDefault().post(basedetails);
                //同时发送通用结果事件
                CommonResultEvent commonResultEvent8 = gson.fromJson(responseString, CommonResultEvent.class);
                commonResultEvent8.setType(URLSource);
                EventBus.getDefault().post(commonResultEvent8);
                break;
            case R.string.sell_delete:
                //销售删除
                CommonResultEvent commonResultEvent3 = gson.fromJson(responseString, CommonResultEvent.class);
                // Delete posts only a CommonResultEvent, so no BaseEntity<SellDetail> arrives for
                // this request.
                commonResultEvent3.setType(URLSource);
                EventBus.getDefault().post(commonResultEvent3);
                break;
            case R.string.sell_modify:
                //销售单修改
                CommonResultEvent commonResultEvent_revoke = gson.fromJson(responseString, CommonResultEvent.class);
                // Like delete, modify posts only a CommonResultEvent, so a subscriber waiting for
                // a refreshed BaseEntity<SellDetail> gets none from this request.
                commonResultEvent_revoke.setType(URLSource);
                EventBus.getDefault().post(commonResultEvent_revoke);
                break;
            case R.string.sell_revoke:
                //销售单撤销
                BaseEntity<SellDetail> baseSellDetail = gson.fromJson(responseString, new TypeToken<BaseEntity<SellDetail>>() {
                }.getType());
                // Revoke posts the order detail and then the common result, both stamped
                // sell_revoke, mirroring the save case.
                baseSellDetail.setType(URLSource);
                EventBus.getDefault().post(baseSellDetail);

                CommonResultEvent commonResultEvent_onlyRevoke = gson.fromJson(responseString, CommonResultEvent.class);
                commonResultEvent_onlyRevoke.setType(URLSource);
                EventBus.getDefault().post(commonResultEvent_onlyRevoke);
                break;
            case R.string.sell_return_index:
                //销售退单列表
                SellReturnListEvent sellReturnListEvent = gson.fromJson(responseString,
                        SellReturnListEvent.class);
                sellReturnListEvent.setType(URLSource);
                // Copies the state filter sent with the request onto the event so a subscriber can
                // match the list to the filter that asked for it; the cast needs that parameter to
                // have been stored as a String.
                sellReturnListEvent.setState((String) getParam(requestParams, "state"));
                EventBus.getDefault().post(sellReturnListEvent);
                break;
            case R.string.sell_return_save:
                //销售退单保存
                BaseEntity<SellReturnDetail> baseEntity = gson.fromJson(responseString,
                        new TypeToken<BaseEntity<SellReturnDetail>>() {
                        }.getType());
                // Return save follows the save pattern: BaseEntity<SellReturnDetail> first, then
                // CommonResultEvent, both stamped with sell_return_save.
                baseEntity.setType(URLSource);
                EventBus.getDefault().post(baseEntity);
                CommonResultEvent commonResultEvent = gson.fromJson(responseString, CommonResultEvent.class);
                commonResultEvent.setType(URLSource);
                EventBus.getDefault().post(commonResultEvent);
                break;
            case R.string.sell_return_modify:
                //销售退单修改
                CommonResultEvent event = gson.fromJson(responseString, CommonResultEvent.class);
                // Return modify posts only the common result, like sell_modify.
                event.setType(URLSource);
                EventBus.getDefault().post(event);
                break;
            case R.string.sell_return_detail:
                //销售退单详情
                BaseEntity<SellReturnDetail> baseEntity2 = gson.fromJson(responseString,
                        new TypeToken<BaseEntity<SellReturnDetail>>() {
                        }.getType());
                // Stamping is needed because return save, revoke, approve and reverse-approve post
                // the same BaseEntity<SellReturnDetail> shape.
                baseEntity2.setType(URLSource);
                EventBus.getDefault().post(baseEntity2);
                break;
            case R.string.sell_return_delete:
                //销售退单删除
                CommonResultEvent event2 = gson.fromJson(responseString, CommonResultEvent.class);
                event2.setType(URLSource);
                EventBus.getDefault().post(event2);
                break;
            case R.string.sell_return_revoke:
                //销售退单撤销
                BaseEntity<SellReturnDetail> baseEntity3 = gson.fromJson(responseString,
                        new TypeToken<BaseEntity<SellReturnDetail>>() {
                        }.getType());
                // Return revoke posts the detail and then a CommonResultEvent, both stamped
                // sell_return_revoke.
                baseEntity3.setType(URLSource);
                EventBus.getDefault().post(baseEntity3);
                CommonResultEvent event3 = gson.fromJson(responseString, CommonResultEvent.class);
                event3.setType(URLSource);
                EventBus.getDefault().post(event3);
                break;
            case R.string.sell_return_approve:
                //销售退单审核
                BaseEntity<SellReturnDetail> baseEntityApprove = gson.fromJson(responseString,
                        new TypeToken<BaseEntity<SellReturnDetail>>() {
                        }.getType());
                // Return approve posts only the detail, with no CommonResultEvent, unlike return
                // revoke and reverse-approve.
                baseEntityApprove.setType(URLSource);
                EventBus.getDefault().post(baseEntityApprove);
                break;
            case R.string.sell_return_revoke_approve:
                //销售退单反审核
                BaseEntity<SellReturnDetail> baseEntity4 = gson.fromJson(responseString,
                        new TypeToken<BaseEntity<SellReturnDetail>>() {
                        }.getType());
                // Return reverse-approve posts both objects, detail first.
                baseEntity4.setType(URLSource);
                EventBus.getDefault().post(baseEntity4);
                CommonResultEvent event4 = gson.fromJson(responseString, CommonResultEvent.class);
                event4.setType(URLSource);
                EventBus.getDefault().post(event4);
                break;
            case R.string.sell_revoke_approve:
                //销售【反】审核
                BaseEntity<SellDetail> baseEntity5 = gson.fromJson(responseString,
                        new TypeToken<BaseEntity<SellDetail>>() {
                        }.getType());
                // Sales reverse-approve posts BaseEntity<SellDetail> then CommonResultEvent, both
                // stamped sell_revoke_approve.
                baseEntity5.setType(URLSource);
                EventBus.getDefault().post(baseEntity5);
                CommonResultEvent event5 = gson.fromJson(responseString, CommonResultEvent.class);
                event5.setType(URLSource);
                EventBus.getDefault().post(event5);
                break;

            case R.string.adjust_suggest_price_self:
                AdjustGuidancePriceAllEvent event6 = gson.fromJson(responseString, AdjustGuidancePriceAllEvent.class);
                // The literal id equals URLSource here because this case matched, so the stamp
                // matches what the other cases take from URLSource; the three adjust cases share
                // AdjustGuidancePriceAllEvent and differ only by this stamp.
                event6.setType(R.string.adjust_suggest_price_self);
                EventBus.getDefault().post(event6);
                break;
            case R.string.adjust_suggest_price_agent:
                AdjustGuidancePriceAllEvent event7 = gson.fromJson(responseString, AdjustGuidancePriceAllEvent.class);
                event7.setType(R.string.adjust_suggest_price_agent);
                EventBus.getDefault().post(event7);
                break;
            case R.string.adjust_suggest_price_all:
                AdjustGuidancePriceAllEvent event8 = gson.fromJson(responseString, AdjustGuidancePriceAllEvent.class);
                event8.setType(R.string.adjust_suggest_price_all);
                EventBus.getDefault().post(event8);
                break;
            //账户默认信息
            case R.string.account_default:
                AccountDefaultEvent accountDefaultEvent = gson.fromJson(responseString, AccountDefaultEvent.class);
                // AccountDefaultEvent is stamped with URLSource before posting.
                accountDefaultEvent.setType(URLSource);
                EventBus.getDefault().post(accountDefaultEvent);
                break;
            //打开档期
            case R.string.open_file_work_date:
                OpenFileWorkDateEvent event9 = gson.fromJson(responseString, OpenFileWorkDateEvent.class);
                // Stamped with the same id the case matched.
                event9.setType(R.string.open_file_work_date);
                EventBus.getDefault().post(event9);
                break;
            //保存结算价
            case R.string.save_settle_price:
                SellSettlePriceEvent event10 = gson.fromJson(responseString, SellSettlePriceEvent.class);
                // SellSettlePriceEvent carries save_settle_price as its type.
                event10.setType(URLSource);
                EventBus.getDefault().post(event10);
                break;
            //更新库存
            case R.string.sell_update_stock:
                StockUpdateEvent sellupdateStockEvent = gson.fromJson(responseString, StockUpdateEvent.class);
                // Posted without a type; StockUpdateEvent is posted by no other case here.
                EventBus.getDefault().post(sellupdateStockEvent);
                break;
            case R.string.sell_give_index:
                BaseEntity<SellGiveListEntity> baseEntity6 = gson.fromJson(responseString,
                        new TypeToken<BaseEntity<SellGiveListEntity>>() {
                        }.getType());
                // The gift list shares the BaseEntity class with the other list and detail cases,
                // so the stamp separates it from them.
                baseEntity6.setType(URLSource);
                EventBus.getDefault().post(baseEntity6);
                break;
            // The revoke and save cases for gifts post BaseEntity<SellGiveDetail> with no type
            // set, so that event alone does not say which request it answers. Revoke and
            // save also post a CommonResultEvent that carries the type.
            case R.string.sell_give_detail:
                BaseEntity<SellGiveDetail> baseEntity7 = gson.fromJson(responseString,
                        new TypeToken<BaseEntity<SellGiveDetail>>() {
                        }.getType());
                // Only the gift detail stamps its BaseEntity<SellGiveDetail>; revoke and save post
                // the same shape unstamped.
                baseEntity7.setType(URLSource);
                EventBus.getDefault().post(baseEntity7);
                break;
            case R.string.sell_give_revoke:
                BaseEntity<SellGiveDetail> baseEntity9 = gson.fromJson(responseString,
                        new TypeToken<BaseEntity<SellGiveDetail>>() {
                        }.getType());
                EventBus.getDefault().post(baseEntity9);
                CommonResultEvent commonResultEvent9 = gson.fromJson(responseString, CommonResultEvent.class);
                commonResultEvent9.setType(URLSource);
                EventBus.getDefault().post(commonResultEvent9);
                break;
            case R.string.sell_give_save:
                BaseEntity<SellGiveDetail> baseEntity10 = gson.fromJson(responseString,
                        new TypeToken<BaseEntity<SellGiveDetail>>() {
                        }.getType());
                EventBus.getDefault().post(baseEntity10);
                CommonResultEvent commonResultEvent10 = gson.fromJson(responseString, CommonResultEvent.class);
                commonResultEvent10.setType(URLSource);
                EventBus.getDefault().post(commonResultEvent10);
                break;
            case R.string.sell_give_delete:
                // Gift delete posts only a CommonResultEvent stamped sell_give_delete.
                CommonResultEvent commonResultEventGiveDelete = gson.fromJson(responseString, CommonResultEvent.class);
                commonResultEventGiveDelete.setType(URLSource);
                EventBus.getDefault().post(commonResultEventGiveDelete);
                break;
            case R.string.adjust_set_suggest_price_self:
                // 调价
                CommonResultEvent commonResultEvent7 = gson.fromJson(responseString, new TypeToken<CommonResultEvent>() {
                }.getType());
                // A TypeToken of the non-generic CommonResultEvent gives the same result as
                // passing CommonResultEvent.class; the stamp separates the three price-setting
                // cases, which all post this class.
                commonResultEvent7.setType(R.string.adjust_set_suggest_price_self);
                EventBus.getDefault().post(commonResultEvent7);
                break;
            case R.string.adjust_set_suggest_price_agent:
                // 代销调价
                CommonResultEvent commonResultEvent5 = gson.fromJson(responseString, new TypeToken<CommonResultEvent>() {
                }.getType());
                commonResultEvent5.setType(R.string.adjust_set_suggest_price_agent);
                EventBus.getDefault().post(commonResultEvent5);
                break;
            case R.string.adjust_set_suggest_price_all:
                // 全部调价
                CommonResultEvent commonResultEvent6 = gson.fromJson(responseString, new TypeToken<CommonResultEvent>() {
                }.getType());
                commonResultEvent6.setType(R.string.adjust_set_suggest_price_all);
                EventBus.getDefault().post(commonResultEvent6);
                break;
            case R.string.share_extension:
                ShareExtensionEvent
                        event19 = gson.fromJson(responseString, ShareExtensionEvent.class);
                // ShareExtensionEvent is stamped with share_extension.
                event19.setType(URLSource);
                EventBus.getDefault().post(event19);
                break;
        }
    }

    /**
     * Empty, so a failed request posts no event from this class and subscribers receive nothing
     * for it.
     */
    @Override
    protected void handlerFailure(Context context, int statusCode, Header[] headers, String responseString, Throwable error) {

    }


}
