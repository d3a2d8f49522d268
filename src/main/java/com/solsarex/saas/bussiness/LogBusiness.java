/*
 * Turns the JSON body of each successful log request into a typed event object and posts it on the
 * default EventBus. The inherited URLSource request id decides which class the body is parsed
 * into. The two constructors only hand the id, plus either request parameters or a path suffix, to
 * BaseBusiness, which is where handlerSuccess is called from. Many requests share one event class,
 * so most cases stamp the event with a type before posting it. That type is either URLSource
 * itself or a small fixed number. A few cases also attach the request parameters, so subscribers
 * can tell which request produced an event.
 */
package com.solsarex.saas.bussiness;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.AgentOwnerLogListEntityEvent;
import com.solsarex.saas.entity.OtherPayableDetailEvent;
import com.solsarex.saas.event.AgentLogDetail;
import com.solsarex.saas.event.CommonLogBorrowDetail;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.CustomLogDetailEvent;
import com.solsarex.saas.event.CustomLogListEvent;
import com.solsarex.saas.event.CustomShopOweEvent;
import com.solsarex.saas.event.LogListEvent;
import com.solsarex.saas.event.LogSellDetailEvent;
import com.solsarex.saas.event.OwnerLogAccountEvent;
import com.solsarex.saas.event.OwnerLogCoverEvent;
import com.solsarex.saas.event.OwnerLogHomeEvent;
import com.solsarex.saas.event.OwnerLogPayDetail;
import com.solsarex.saas.event.SupplierLogCoverList;
import com.solsarex.saas.event.SupplierLogDetailEvent;
import com.solsarex.saas.event.SupplierOrderTypeListEvent;
import com.solsarex.saas.event.SupplierShopOweEvent;
import com.solsarex.saas.event.SupplierTypeEvent;
import com.solsarex.saas.event.base.BaseEntity;
import com.solsarex.saas.event.log.AgentLogDetailProductEvent;
import com.solsarex.saas.event.log.CustomLogAccountEvent;
import com.solsarex.saas.event.log.CustomLogShare;
import com.solsarex.saas.event.log.CustomPayEvent;
import com.solsarex.saas.event.log.OtherFeeEvent;
import com.solsarex.saas.event.log.OtherFeeListEvent;

import java.lang.reflect.Type;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

public class LogBusiness extends BaseBusiness {
    /**
     * Both constructors pass their arguments straight to BaseBusiness and do nothing else. This
     * one takes request parameters; the other takes a string suffix.
     */
    public LogBusiness(int url, RequestParams p, HttpType method) {
        super(url, p, method);
    }

    public LogBusiness(int url, String suffix, HttpType method) {
        super(url, suffix, method);
    }

    /**
     * A new Gson parses the raw body on every call, and the switch on URLSource picks the target
     * type. Each case posts exactly one event, except log_custom_pay_default, which posts two.
     */
    @Override
    protected void handlerSuccess(Context context, int statusCode, Header[] headers, String responseString) {
        Gson gson = new Gson();

        // A URLSource that matches none of the labels falls out of the switch, so nothing is
        // posted for that response.
        switch (URLSource) {

            // CommonResultEvent is the result class for many requests in this handler and in the
            // sibling handlers. Setting its type to the request id is what lets a subscriber
            // ignore results of requests it did not send.
            case R.string.save_log:
                CommonResultEvent saveLog = gson.fromJson(responseString, CommonResultEvent.class);
                saveLog.setType(URLSource);
                EventBus.getDefault().post(saveLog);
                break;
            // Index and search responses both parse to SupplierLogCoverList. The fixed type 1
            // here, against 2 in the search case, is the only thing that separates them on the
            // bus.
            case R.string.log_supplier_index:
                SupplierLogCoverList supplierLogCoverList = gson.fromJson(responseString, SupplierLogCoverList.class);
                supplierLogCoverList.setType(1);
                EventBus.getDefault().post(supplierLogCoverList);
                break;
            case R.string.log_supplier_index_search:
                SupplierLogCoverList supplierLogCoverList1 = gson.fromJson(responseString, SupplierLogCoverList.class);
                supplierLogCoverList1.setType(2);
                EventBus.getDefault().post(supplierLogCoverList1);
                break;
            // Three detail variants share SupplierLogDetailEvent and are numbered 1 (detail), 2
            // (search) and 3 (select). For example, a log_supplier_detail_select response reaches
            // subscribers tagged 3.
            case R.string.log_supplier_detail:
                SupplierLogDetailEvent event1 = gson.fromJson(responseString, SupplierLogDetailEvent.class);
                event1.setType(1);
                EventBus.getDefault().post(event1);
                break;
            case R.string.log_supplier_detail_search:
                SupplierLogDetailEvent event2 = gson.fromJson(responseString, SupplierLogDetailEvent.class);
                event2.setType(2);
                EventBus.getDefault().post(event2);
                break;
            case R.string.log_supplier_detail_select:
                SupplierLogDetailEvent event3 = gson.fromJson(responseString, SupplierLogDetailEvent.class);
                event3.setType(3);
                EventBus.getDefault().post(event3);
                break;
            // No other case in this handler builds a LogListEvent, so no type is set here.
            case R.string.log_index:
                LogListEvent logListEvent = gson.fromJson(responseString, LogListEvent.class);
                EventBus.getDefault().post(logListEvent);
                break;
            case R.string.log_owner_detail:
                // The anonymous TypeToken subclass keeps the generic argument. With
                // BaseEntity.class alone, erasure would hide OwnerLogHomeEvent, and Gson would not
                // build that class for the payload.
                Type type = new TypeToken<BaseEntity<OwnerLogHomeEvent>>() {
                }.getType();
                BaseEntity<OwnerLogHomeEvent> b = gson.fromJson(responseString, type);
                // EventBus picks subscribers by runtime class, and every BaseEntity has the same
                // runtime class whatever its type argument. Setting the id here is how a
                // subscriber tells this owner detail payload from the owner index payload in the
                // next case.
                b.setType(R.string.log_owner_detail);
                EventBus.getDefault().post(b);
                break;
            case R.string.log_owner_index:
                Type type2 = new TypeToken<BaseEntity<OwnerLogCoverEvent>>() {
                }.getType();
                BaseEntity<OwnerLogCoverEvent> b2 = gson.fromJson(responseString, type2);
                b2.setType(R.string.log_owner_index);
                EventBus.getDefault().post(b2);
                break;
            case R.string.log_owner_account:
                OwnerLogAccountEvent event4 = gson.fromJson(responseString, OwnerLogAccountEvent.class);
                EventBus.getDefault().post(event4);
                break;
            case R.string.log_owner_comfirm_index:
                // The TypeToken wraps a class used without type arguments, so it parses exactly as
                // passing AgentOwnerLogListEntityEvent.class would.
                AgentOwnerLogListEntityEvent agentOwnerLogListEntityEvent = gson.fromJson(responseString, new TypeToken<AgentOwnerLogListEntityEvent>() {
                }.getType());
                agentOwnerLogListEntityEvent.setType(URLSource);
                // Besides the request id, the event carries the value getParam returns for
                // requestParams and "tag". A subscriber can match the list to the request that
                // carried that tag.
                agentOwnerLogListEntityEvent.setTag(getParam(requestParams, "tag"));
                EventBus.getDefault().post(agentOwnerLogListEntityEvent);
                break;
            case R.string.log_owner_comfirm_detail:
                BaseEntity<AgentLogDetail> detailEntity = gson.fromJson(responseString, new TypeToken<BaseEntity<AgentLogDetail>>() {
                }.getType());
                EventBus.getDefault().post(detailEntity);
                break;
            case R.string.log_owner_comfirm_revoke:
                CommonResultEvent revoke = gson.fromJson(responseString, CommonResultEvent.class);
                revoke.setType(URLSource);
                EventBus.getDefault().post(revoke);
                break;
            // Agent and owner-confirm product requests share one branch and post the same untagged
            // class. The event carries nothing that names which of the two requests it answers.
            case R.string.log_agent_product:
            case R.string.log_owner_comfirm_product:
                AgentLogDetailProductEvent productEvent = gson.fromJson(responseString, AgentLogDetailProductEvent.class);
                EventBus.getDefault().post(productEvent);
                break;
            case R.string.log_owner_comfirm_pay_account:
                CommonResultEvent comfirmListEvent = gson.fromJson(responseString, CommonResultEvent.class);
                comfirmListEvent.setType(URLSource);
                EventBus.getDefault().post(comfirmListEvent);
                break;
            case R.string.log_owner_comfirm_pay_delete:
                CommonResultEvent delete = gson.fromJson(responseString, CommonResultEvent.class);
                delete.setType(URLSource);
                EventBus.getDefault().post(delete);
                break;
            // Both pay requests stamp their own id on the shared CommonResultEvent. For example, a
            // log_agent_pay result carries R.string.log_agent_pay and a log_owne_comfirmr_pay
            // result carries that id instead.
            case R.string.log_agent_pay:
            case R.string.log_owne_comfirmr_pay:
                CommonResultEvent pay = gson.fromJson(responseString, CommonResultEvent.class);
                pay.setType(URLSource);
                EventBus.getDefault().post(pay);
                break;
            case R.string.log_owner_comfirm_other_list:
                OtherFeeEvent otherFeeEvent = gson.fromJson(responseString, OtherFeeEvent.class);
                // The request parameters are attached instead of a type, so the subscriber can see
                // which query this fee list answers.
                otherFeeEvent.setRequestParams(requestParams);
                EventBus.getDefault().post(otherFeeEvent);
                break;
            case R.string.log_owner_comfirm_other_save:
                CommonResultEvent save = gson.fromJson(responseString, CommonResultEvent.class);
                save.setType(URLSource);
                EventBus.getDefault().post(save);
                break;
            case R.string.log_custom_pay_order_add:
                CommonResultEvent payOrderAdd = gson.fromJson(responseString, CommonResultEvent.class);
                payOrderAdd.setType(URLSource);
                EventBus.getDefault().post(payOrderAdd);
                break;
            case R.string.log_owner_comfirm_other_lists:
                OtherFeeListEvent e = gson.fromJson(responseString, OtherFeeListEvent.class);
                EventBus.getDefault().post(e);
                break;
            case R.string.log_custom_account:
                CustomLogAccountEvent customLogAccountEvent = gson.fromJson(responseString, CustomLogAccountEvent.class);
                EventBus.getDefault().post(customLogAccountEvent);
                break;
            case R.string.log_custom_share:
                CustomLogShare customLogShare = gson.fromJson(responseString, CustomLogShare.class);
                EventBus.getDefault().post(customLogShare);
                break;
            case R.string.log_sell_detail:
                LogSellDetailEvent sellDetail = gson.fromJson(responseString, LogSellDetailEvent.class);
                sellDetail.setType(URLSource);
                EventBus.getDefault().post(sellDetail);
                break;
            // The same body is parsed twice, once into CustomPayEvent and once into
            // CommonResultEvent. Both are posted, in that order, so payment-data subscribers and
            // result subscribers each get the class they listen for.
            case R.string.log_custom_pay_default:
                CustomPayEvent customPayEvent = gson.fromJson(responseString, CustomPayEvent.class);
                EventBus.getDefault().post(customPayEvent);
                CommonResultEvent event = gson.fromJson(responseString, CommonResultEvent.class);
                event.setType(URLSource);
                EventBus.getDefault().post(event);
                break;
            // Customer pay revoke and other-payment revoke share one branch. Each still sets its
            // own id, so their results stay distinguishable.
            case R.string.log_custom_pay_revoke:
            case R.string.log_other_payment_revoke:
                CommonResultEvent revoke1 = gson.fromJson(responseString, CommonResultEvent.class);
                revoke1.setType(URLSource);
                EventBus.getDefault().post(revoke1);
                break;
            case R.string.log_custom_receipt_detail:
                CustomPayEvent customPayEvent1 = gson.fromJson(responseString, CustomPayEvent.class);
                EventBus.getDefault().post(customPayEvent1);
                break;
            case R.string.log_custom_index:
                CustomLogListEvent customLogListEvent = gson.fromJson(responseString, CustomLogListEvent.class);
                EventBus.getDefault().post(customLogListEvent);
                break;
            // Three detail requests share CustomLogDetailEvent and post it with no type.
            // Subscribers receive the same class for any of them.
            case R.string.log_custom_detail:
            case R.string.log_custom_get_detail:
            case R.string.log_custom_owe_detail:
                CustomLogDetailEvent logDetailEvent = gson.fromJson(responseString, CustomLogDetailEvent.class);
                EventBus.getDefault().post(logDetailEvent);
                break;
            case R.string.log_supplier_owed:
                SupplierShopOweEvent supplierShopOweEvent = gson.fromJson(responseString, SupplierShopOweEvent.class);
                supplierShopOweEvent.setType(URLSource);
                EventBus.getDefault().post(supplierShopOweEvent);
                break;
            // Supplier-owed and customer-shop-owed responses use different classes. Each is still
            // tagged with its request id, like most cases here.
            case R.string.log_custom_shop_owed_amount:
                CustomShopOweEvent customShopOweEvent = gson.fromJson(responseString, CustomShopOweEvent.class);
                customShopOweEvent.setType(URLSource);
                EventBus.getDefault().post(customShopOweEvent);
                break;
            case R.string.log_other_payment_detail:
                OtherPayableDetailEvent payableDetailEvent = gson.fromJson(responseString, OtherPayableDetailEvent.class);
                payableDetailEvent.setType(URLSource);
                EventBus.getDefault().post(payableDetailEvent);
                break;
            case R.string.log_custom_pay:
                CommonResultEvent customPayEvent2 = gson.fromJson(responseString, CommonResultEvent.class);
                customPayEvent2.setType(URLSource);
                EventBus.getDefault().post(customPayEvent2);
                break;
            case R.string.log_supplier_order_type_list:
                SupplierOrderTypeListEvent orderTypeListEvent = gson.fromJson(responseString, SupplierOrderTypeListEvent.class);
                orderTypeListEvent.setType(URLSource);
                EventBus.getDefault().post(orderTypeListEvent);
                break;
            case R.string.log_supplier_pay_revoke:
                CommonResultEvent payRevoke = gson.fromJson(responseString, CommonResultEvent.class);
                payRevoke.setType(URLSource);
                EventBus.getDefault().post(payRevoke);
                break;
            case R.string.log_supplier_pay_order_add:
                CommonResultEvent payOrderAdd1 = gson.fromJson(responseString, CommonResultEvent.class);
                payOrderAdd1.setType(URLSource);
                EventBus.getDefault().post(payOrderAdd1);
                break;
            // Supplier pay detail, owner pay detail and owner pay all produce
            // BaseEntity<OwnerLogPayDetail>. The request id set as the type is what separates the
            // three on the bus.
            case R.string.log_supplier_pay_detail:
                BaseEntity<OwnerLogPayDetail> detail = gson.fromJson(responseString, new TypeToken<BaseEntity<OwnerLogPayDetail>>() {
                }.getType());
                detail.setType(URLSource);
                EventBus.getDefault().post(detail);
                break;
            case R.string.log_owner_pay_detail:
            case R.string.log_owner_pay:
                BaseEntity<OwnerLogPayDetail> detail1 = gson.fromJson(responseString, new TypeToken<BaseEntity<OwnerLogPayDetail>>() {
                }.getType());
                detail1.setType(URLSource);
                EventBus.getDefault().post(detail1);
                break;
            case R.string.log_owner_pay_revoke:
                CommonResultEvent commonResultEvent = gson.fromJson(responseString, CommonResultEvent.class);
                commonResultEvent.setType(URLSource);
                EventBus.getDefault().post(commonResultEvent);
                break;
            // Borrow-detail responses use the generic wrapper too, so the TypeToken and the id tag
            // are needed for the same reasons as the owner detail case.
            case R.string.log_log_borrow_detail:
                BaseEntity<CommonLogBorrowDetail> borrowDetailBaseEntity = gson.fromJson(responseString, new TypeToken<BaseEntity<CommonLogBorrowDetail>>() {
                }.getType());
                borrowDetailBaseEntity.setType(URLSource);
                EventBus.getDefault().post(borrowDetailBaseEntity);
                break;
            case R.string.log_revoke_borrow_detail:
                CommonResultEvent revokeBorrowDetail = gson.fromJson(responseString, CommonResultEvent.class);
                revokeBorrowDetail.setType(URLSource);
                EventBus.getDefault().post(revokeBorrowDetail);
                break;
            // This is the last label, and any request id not listed above reaches no branch.
            case R.string.log_supplier_type:
                SupplierTypeEvent supplierType = gson.fromJson(responseString, SupplierTypeEvent.class);
                supplierType.setType(URLSource);
                EventBus.getDefault().post(supplierType);
                break;
        }
    }

    @Override
    protected void handlerFailure(Context context, int statusCode, Header[] headers, String responseString, Throwable throwable) {

    }
}
