/*
 * Turns each successful reply to a purchase or purchase-return request into EventBus events,
 * choosing how to parse it by URLSource, the R.string id handed to the constructor. BuyController
 * builds each request and calls excute. The inherited machinery then hands the raw body to
 * handlerSuccess, where Gson parses it into one or two event objects that go to every registered
 * subscriber of their class. Most events get setType(URLSource), so subscribers sharing a class
 * such as CommonResultEvent can tell which request answered. Failed requests post nothing.
 */
package com.solsarex.saas.bussiness;

import android.content.Context;

import cn.solsarex.android.saas.sales.entity.PurchaseAccountEvent;
import cn.solsarex.android.saas.sales.entity.PurchaseBatchRulesEvent;
import cn.solsarex.android.saas.sales.entity.PurchasePlasticBoxEvent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.BuyListEntity;
import com.solsarex.saas.entity.BuyOrderDetail;
import com.solsarex.saas.entity.buy.BuyDetail;
import com.solsarex.saas.event.BuyReturnDetailEvent;
import com.solsarex.saas.event.BuyReturnsEvent;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.base.BaseEntity;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

import java.lang.reflect.Type;

// 采购请求
public class BuyBusiness extends BaseBusiness {

    /**
     * Form for requests whose fields travel in RequestParams; both constructors only hand their
     * arguments to BaseBusiness.
     */
    public BuyBusiness(int URLSource, RequestParams requestParams, HttpType httpType) {
        super(URLSource, requestParams, httpType);
    }

    /**
     * Form for a body that the caller has already serialized to JSON, as BuyController does for
     * saves and modifies.
     */
    public BuyBusiness(int URLSource, String jsonStr, HttpType httpType) {
        super(URLSource, jsonStr, httpType);
    }

    /**
     * Runs once per successful reply, with a new Gson each time; several cases parse the same
     * response string twice into different classes. Ids with no case post nothing, and nothing
     * here catches a JsonSyntaxException from a malformed body.
     */
    @Override
    protected void handlerSuccess(Context context, int statusCode, Header[] headers, String response) {

        Gson gson = new Gson();
        switch (URLSource) {
            // 采购单列表
            case R.string.buy_index: {
                // The anonymous TypeToken subclass keeps the generic argument at runtime, so Gson
                // fills data as a BuyListEntity rather than a plain map.
                Type eventType = new TypeToken<BaseEntity<BuyListEntity>>() {
                }.getType();
                BaseEntity<BuyListEntity> entity = gson.fromJson(response, eventType);
                // Copies the value getParam returns for the "state" key of this request's params
                // into the list data, so subscribers receive the requested state with the rows;
                // getBuyList calls put for that key.
                entity.getData().state = (String) getParam(requestParams, "state");
                entity.setType(URLSource);
                // Delivered by class: subscribers registered for BaseEntity receive it and check
                // the type to know it is the list reply.
                EventBus.getDefault().post(entity);
                break;
            }
            // 采购单详情
            case R.string.buy_detail: {
                Type eventType = new TypeToken<BaseEntity<BuyOrderDetail>>() {
                }.getType();
                BaseEntity<BuyOrderDetail> entity = gson.fromJson(response, eventType);
                entity.setType(URLSource);
                EventBus.getDefault().post(entity);
                break;
            }
            // 采购单保存
            case R.string.buy_save: {
                // Every save overload in BuyController ends up here, whether it sent a
                // PurchaseOrderBody, a BuyDetail or a BuyDetail_post.
                Type eventType = new TypeToken<BaseEntity<BuyOrderDetail>>() {
                }.getType();
                // The body is read twice, first as a typed BaseEntity carrying the saved order and
                // then as a CommonResultEvent, so listeners of either class are told.
                BaseEntity<BuyOrderDetail> entity = gson.fromJson(response, eventType);
                entity.setType(URLSource);
                EventBus.getDefault().post(entity);
                CommonResultEvent event = gson.fromJson(response, CommonResultEvent.class);
                event.setType(URLSource);
                EventBus.getDefault().post(event);
                break;
            }
            // 采购单修改
            case R.string.buy_modify: {
                // Modify, batch delete and order delete replies yield only a CommonResultEvent,
                // and the tag is all that tells them apart.
                CommonResultEvent event = gson.fromJson(response, CommonResultEvent.class);
                event.setType(URLSource);
                EventBus.getDefault().post(event);
                break;
            }
            // 采购单批次删除
            case R.string.buy_modify_delete: {
                CommonResultEvent event = gson.fromJson(response, CommonResultEvent.class);
                event.setType(URLSource);
                EventBus.getDefault().post(event);
                break;
            }
            // 采购单删除
            case R.string.buy_delete: {
                CommonResultEvent event = gson.fromJson(response, CommonResultEvent.class);
                event.setType(URLSource);
                EventBus.getDefault().post(event);
                break;
            }
            // 采购单审核
            case R.string.buy_approve: {
                Type eventType = new TypeToken<BaseEntity<BuyDetail>>() {
                }.getType();// 审核详情界面需要根据审核的情况刷新
                // Approve, revoke and revoke-approve share one pattern: the BuyDetail entity is
                // posted first, then the plain result, both tagged with the same id.
                BaseEntity<BuyDetail> entity = gson.fromJson(response, eventType);
                entity.setType(URLSource);
                EventBus.getDefault().post(entity);
                CommonResultEvent event = gson.fromJson(response, CommonResultEvent.class);
                event.setType(URLSource);
                EventBus.getDefault().post(event);
                break;
            }
            // 采购单撤消
            case R.string.buy_revoke: {
                Type eventType = new TypeToken<BaseEntity<BuyDetail>>() {
                }.getType();// 审核详情界面需要根据审核的情况刷新
                BaseEntity<BuyDetail> entity = gson.fromJson(response, eventType);
                entity.setType(URLSource);
                EventBus.getDefault().post(entity);
                CommonResultEvent event = gson.fromJson(response, CommonResultEvent.class);
                event.setType(URLSource);
                EventBus.getDefault().post(event);
                break;
            }
            // 采购单撤消审核
            case R.string.buy_revoke_approve: {
                Type eventType = new TypeToken<BaseEntity<BuyDetail>>() {
                }.getType();// 审核详情界面需要根据审核的情况刷新
                BaseEntity<BuyDetail> entity = gson.fromJson(response, eventType);
                entity.setType(URLSource);
                EventBus.getDefault().post(entity);
                CommonResultEvent event = gson.fromJson(response, CommonResultEvent.class);
                event.setType(URLSource);
                EventBus.getDefault().post(event);
                break;
            }
            // 采购批次条件 的批次数字回调
            case R.string.buy_rules_batch: {
                // Batch rules, usual boxes and usual accounts each parse into their own event
                // class and are posted tagged.
                PurchaseBatchRulesEvent event = gson.fromJson(response, PurchaseBatchRulesEvent.class);
                event.setType(URLSource);
                EventBus.getDefault().post(event);
                break;
            }
            // 常用是容器
            case R.string.buy_metarial_usual_list: {
                PurchasePlasticBoxEvent event = gson.fromJson(response, PurchasePlasticBoxEvent.class);
                event.setType(URLSource);
                EventBus.getDefault().post(event);
                break;
            }
            // 常用是账号
            case R.string.buy_account_usual_list: {
                PurchaseAccountEvent event = gson.fromJson(response, PurchaseAccountEvent.class);
                event.setType(URLSource);
                EventBus.getDefault().post(event);
                break;
            }
            // 采购单露出
            case R.string.buy_sell_out: {
                CommonResultEvent event = gson.fromJson(response, CommonResultEvent.class);
                event.setType(URLSource);
                EventBus.getDefault().post(event);
                break;
            }
            // The sell-out check reply is handled like sell-out itself; only the tag differs.
            case R.string.buy_check_sell_out: {
                CommonResultEvent event = gson.fromJson(response, CommonResultEvent.class);
                event.setType(URLSource);
                EventBus.getDefault().post(event);
                break;
            }
            // 采购退货单列表
            case R.string.buy_return_index: {
                BuyReturnsEvent event = gson.fromJson(response, BuyReturnsEvent.class);
                event.setType(URLSource);
                // As with the order list, the requested state is attached, here through the
                // event's own setter instead of a data object.
                event.setState((String) getParam(requestParams, "state"));
                EventBus.getDefault().post(event);
                break;
            }
            // 采购退货单详情
            case R.string.buy_return_detail: {
                // Return detail is posted without setType, so subscribers recognise it by the
                // BuyReturnDetailEvent class alone.
                BuyReturnDetailEvent event = gson.fromJson(response, BuyReturnDetailEvent.class);
                EventBus.getDefault().post(event);
                break;
            }
            // 新增/修改 采购退货单
            case R.string.buy_return_save: {
                // Save posts the parsed return detail, then a result tagged with the id that also
                // carries json, a value inherited from BaseBusiness.
                BuyReturnDetailEvent event = gson.fromJson(response, BuyReturnDetailEvent.class);
                EventBus.getDefault().post(event);
                CommonResultEvent resultEvent = gson.fromJson(response, CommonResultEvent.class);
                resultEvent.setType(URLSource);
                resultEvent.setJsonStr(json);
                EventBus.getDefault().post(resultEvent);
                break;
            }
            //采购退货单审核处理
            case R.string.buy_return_approve: {
                // Approve and revoke of a return post the untagged detail event, followed by a
                // tagged result.
                BuyReturnDetailEvent event = gson.fromJson(response, BuyReturnDetailEvent.class);
                EventBus.getDefault().post(event);
                CommonResultEvent resultEvent = gson.fromJson(response, CommonResultEvent.class);
                resultEvent.setType(URLSource);
                EventBus.getDefault().post(resultEvent);
                break;
            }
            //采购退货单撤消处理
            case R.string.buy_return_revoke: {
                BuyReturnDetailEvent event = gson.fromJson(response, BuyReturnDetailEvent.class);
                EventBus.getDefault().post(event);
                CommonResultEvent resultEvent = gson.fromJson(response, CommonResultEvent.class);
                resultEvent.setType(URLSource);
                EventBus.getDefault().post(resultEvent);
                break;
            }
            //采购退货单撤消审核
            case R.string.buy_return_revoke_approve: {
                // Unlike the other return actions, revoke-approve parses the reply as
                // BaseEntity<BuyDetail>, the class the order approve cases also post, so only its
                // tag separates it from them.
                BaseEntity<BuyDetail> entity = gson.fromJson(response, new TypeToken<BaseEntity<BuyDetail>>() {
                }.getType());
                entity.setType(URLSource);
                EventBus.getDefault().post(entity);
                CommonResultEvent resultEvent = gson.fromJson(response, CommonResultEvent.class);
                resultEvent.setType(URLSource);
                EventBus.getDefault().post(resultEvent);
                break;
            }
            // 采购退货单删除
            case R.string.buy_return_delete: {
                // Delete and modify of a return answer only with a tagged CommonResultEvent.
                CommonResultEvent resultEvent = gson.fromJson(response, CommonResultEvent.class);
                resultEvent.setType(URLSource);
                EventBus.getDefault().post(resultEvent);
                break;
            }
            // 采购退货单保存修改处理
            case R.string.buy_return_modify: {
                CommonResultEvent resultEvent = gson.fromJson(response, CommonResultEvent.class);
                resultEvent.setType(URLSource);
                EventBus.getDefault().post(resultEvent);
                break;
            }
        }
    }

    /**
     * Left empty, so a subscriber waiting for one of these ids gets no event when the request
     * fails.
     */
    @Override
    protected void handlerFailure(Context context, int statusCode, Header[] headers, String response, Throwable throwable) {

    }

}
