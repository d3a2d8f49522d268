/*
 * Turns each successful HTTP reply into a typed object and posts it on the default EventBus.
 * handlerSuccess picks the Gson target class by URLSource, the string resource id the request was
 * built with, and any id without its own case falls through to the shared CommonResultEvent. Most
 * events carry URLSource as their type, and a few also carry the request parameters or the tag
 * parameter, so subscribers can pick out their own answer. This class posts nothing when a request
 * fails.
 */
package com.solsarex.saas.bussiness;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.AgentCustomSettleOtherListEvent;
import com.solsarex.saas.entity.AgentCustomSettledCheckOrderEvent;
import com.solsarex.saas.entity.AgentCustomSettledCheckResultEvent;
import com.solsarex.saas.entity.AgentCustomSettledEvent;
import com.solsarex.saas.entity.AgentCustomSettledOrderListEvent;
import com.solsarex.saas.entity.AgentCustomSettledPaymentTypeEvent;
import com.solsarex.saas.entity.AgentDetailEntity;
import com.solsarex.saas.entity.AgentLogDetailsEntityEvent;
import com.solsarex.saas.entity.ClientAgentEvent;
import com.solsarex.saas.entity.ClientSellBatchEvent;
import com.solsarex.saas.entity.ReplenishmentListEntity;
import com.solsarex.saas.entity.SettledRecordEntityEvent;
import com.solsarex.saas.event.AgentDetailEvent;
import com.solsarex.saas.event.AgentList;
import com.solsarex.saas.event.AgentSellDetailsEvent;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.OwnersAllEvent;
import com.solsarex.saas.event.OwnersEvent;
import com.solsarex.saas.event.PayRecordLisEvent;
import com.solsarex.saas.event.WxPayParamEvent;
import com.solsarex.saas.event.agentsell.AgentGetEvent;
import com.solsarex.saas.event.agentsell.AgentSendEvent;
import com.solsarex.saas.event.base.BaseEntity;
import com.solsarex.saas.event.owner.OwnerDetail;
import com.solsarex.saas.module.log.agent.SaveSettledResultEvent;
import com.solsarex.saas.module.log.agent.SetSettledResultEvent;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

import java.util.List;

/**
 * 代卖、代卖商、货主 业务逻辑
 * Parses each reply by the resource id it was sent with and posts it on the default EventBus.
 * Where screens tell replies of one class apart, the type is set to URLSource.
 */
public class AgentSellBusiness extends BaseBusiness {

    /**
     * Hands the resource id, the loopj form parameters and the HTTP type to BaseBusiness. The
     * resource id later chooses the parse branch in handlerSuccess.
     */
    public AgentSellBusiness(int URLSource, RequestParams requestParams, HttpType httpType) {
        super(URLSource, requestParams, httpType);
    }

    /**
     * Hands a JSON string instead of form parameters to BaseBusiness. Branches that read
     * requestParams, which are the save and delete cases and get_agent_detail, then depend on what
     * BaseBusiness stores for it.
     */
    public AgentSellBusiness(int URLSource, String json, HttpType httpType) {
        super(URLSource, json, httpType);
    }

    @Override
    protected void handlerSuccess(Context context, int statusCode, Header[] headers, String response) {
        // A new Gson is built on every reply. The response must be JSON of the target shape:
        // malformed text makes fromJson throw JsonSyntaxException out of this method, and an empty
        // body makes it return null.
        Gson gson = new Gson();
        switch (URLSource) {
            // 代卖商
            case R.string.agent_index: {
                // The anonymous TypeToken subclass keeps the generic argument AgentList at run
                // time; fromJson with BaseEntity.class alone would leave data as Gson's generic
                // maps.
                BaseEntity<AgentList> entity = gson.fromJson(response, new TypeToken<BaseEntity<AgentList>>() {
                }.getType());
                // EventBus delivers by run-time class, and generics are erased, so every
                // BaseEntity post reaches every BaseEntity subscriber whatever its type argument;
                // the type field is how a subscriber keeps only agent_index replies.
                entity.setType(URLSource);
                EventBus.getDefault().post(entity);
                break;
            }
            case R.string.agent_detail: {
                // No type is set, so subscribers tell this reply apart by its class
                // AgentDetailEvent alone.
                AgentDetailEvent event = gson.fromJson(response, AgentDetailEvent.class);
                EventBus.getDefault().post(event);
                break;
            }
            // Save and delete carry their params: the screen reads agent_id back (add or edit,
            // block after a refused delete).
            case R.string.agent_save:
            case R.string.agent_delete:
            case R.string.owner_delete: {
                // Three ids share CommonResultEvent, so the type set next is what tells a save
                // from an agent delete or an owner delete.
                CommonResultEvent event = gson.fromJson(response, CommonResultEvent.class);
                event.setType(URLSource);
                // Attaching the original params lets a subscriber read back fields such as
                // agent_id without keeping its own copy of the request.
                event.setRequestParams(requestParams);
                EventBus.getDefault().post(event);
                break;
            }
            // 货主
            case R.string.owner_index: {
                OwnersEvent event = gson.fromJson(response, OwnersEvent.class);
                EventBus.getDefault().post(event);
                break;
            }
            case R.string.owner_detail:
            case R.string.owner_save: {
                // Detail and save both yield an OwnerDetail, so the type separates a fetched owner
                // from a just-saved one.
                BaseEntity<OwnerDetail> entity = gson.fromJson(response, new TypeToken<BaseEntity<OwnerDetail>>() {
                }.getType());
                entity.setType(URLSource);
                EventBus.getDefault().post(entity);
                break;
            }
            // 我代卖的
            case R.string.agent_sell_agent_index: {
                // Typed so that subscribers to AgentGetEvent can tell this list from other posts
                // of the same class.
                AgentGetEvent event = gson.fromJson(response, AgentGetEvent.class);
                event.setType(URLSource);
                EventBus.getDefault().post(event);
                break;
            }
            case R.string.agent_sell_agent_detail: {
                BaseEntity<AgentDetailEntity> entity = gson.fromJson(response, new TypeToken<BaseEntity<AgentDetailEntity>>() {
                }.getType());
                entity.setType(URLSource);
                EventBus.getDefault().post(entity);
                break;
            }
            // Save gives back the saved bill, which the detail screen redraws, then the result
            // the screen toasts on.
            case R.string.agent_sell_agent_save: {
                // The same response string is parsed twice, each target class reading only its own
                // fields. Because EventBus delivers posting-thread subscribers before post
                // returns, this BaseEntity is handled before the CommonResultEvent below is
                // posted.
                BaseEntity<AgentDetailEntity> entity = gson.fromJson(response, new TypeToken<BaseEntity<AgentDetailEntity>>() {
                }.getType());
                entity.setType(URLSource);
                EventBus.getDefault().post(entity);
                CommonResultEvent event = gson.fromJson(response, CommonResultEvent.class);
                event.setType(URLSource);
                EventBus.getDefault().post(event);
                break;
            }
            // 委托我代卖的
            case R.string.agent_sell_owner_index: {
                // Posted without a type, so its class alone identifies it to subscribers.
                AgentSendEvent event = gson.fromJson(response, AgentSendEvent.class);
                EventBus.getDefault().post(event);
                break;
            }
            case R.string.agent_sell_replenishment_index: {
                // Typed like the other BaseEntity posts, since every BaseEntity subscriber
                // receives it.
                BaseEntity<ReplenishmentListEntity> entity = gson.fromJson(response, new TypeToken<BaseEntity<ReplenishmentListEntity>>() {
                }.getType());
                entity.setType(URLSource);
                EventBus.getDefault().post(entity);
                break;
            }
            // 代卖结算
            case R.string.get_owner_agent_list: {
                // The TypeToken nests a List inside BaseEntity so that each element of data
                // becomes an OwnersAllEvent.Owner rather than a generic map.
                BaseEntity<List<OwnersAllEvent.Owner>> entity = gson.fromJson(response, new TypeToken<BaseEntity<List<OwnersAllEvent.Owner>>>() {
                }.getType());
                entity.setType(URLSource);
                EventBus.getDefault().post(entity);
                break;
            }
            case R.string.get_agent_pay_record_list: {
                PayRecordLisEvent event = gson.fromJson(response, PayRecordLisEvent.class);
                EventBus.getDefault().post(event);
                break;
            }
            case R.string.get_agent_detail: {
                AgentLogDetailsEntityEvent event = gson.fromJson(response, AgentLogDetailsEntityEvent.class);
                event.setType(URLSource);
                // Copies the "tag" request parameter onto the event so a screen can tell its own
                // reply.
                event.setTag((String) getParam(requestParams, "tag"));
                EventBus.getDefault().post(event);
                break;
            }
            case R.string.get_agent_wx_pay_data: {
                WxPayParamEvent event = gson.fromJson(response, WxPayParamEvent.class);
                EventBus.getDefault().post(event);
                break;
            }
            case R.string.revoke_agent_detail: {
                // With Object as the type argument, Gson fills data with its default forms such as
                // maps, lists, strings and doubles, so subscribers here can rely only on the
                // envelope fields and the type.
                BaseEntity<Object> entity = gson.fromJson(response, new TypeToken<BaseEntity<Object>>() {
                }.getType());
                entity.setType(URLSource);
                EventBus.getDefault().post(entity);
                break;
            }
            case R.string.get_settled_data: {
                // Posted untyped; subscribers tell it apart by the SettledRecordEntityEvent class.
                SettledRecordEntityEvent event = gson.fromJson(response, SettledRecordEntityEvent.class);
                EventBus.getDefault().post(event);
                break;
            }
            case R.string.save_settled: {
                SaveSettledResultEvent event = gson.fromJson(response, SaveSettledResultEvent.class);
                event.setType(URLSource);
                EventBus.getDefault().post(event);
                break;
            }
            case R.string.get_sell_detail_data_new: {
                AgentSellDetailsEvent event = gson.fromJson(response, AgentSellDetailsEvent.class);
                EventBus.getDefault().post(event);
                break;
            }
            // Both ids post the same untyped SetSettledResultEvent, so a subscriber cannot tell
            // from the event which of the two amounts was set.
            case R.string.set_client_settle_amount:
            case R.string.set_conver_settle_amount: {
                SetSettledResultEvent event = gson.fromJson(response, SetSettledResultEvent.class);
                EventBus.getDefault().post(event);
                break;
            }
            // 自定义结算
            case R.string.agent_sell_agent_un_settle_data: {
                // Typed like the other custom-settlement events, each of its own class, so type
                // mainly guards subscribers that listen to several ids.
                AgentCustomSettledEvent event = gson.fromJson(response, AgentCustomSettledEvent.class);
                event.setType(URLSource);
                EventBus.getDefault().post(event);
                break;
            }
            case R.string.agent_sell_agent_settle_check: {
                AgentCustomSettledCheckResultEvent event = gson.fromJson(response, AgentCustomSettledCheckResultEvent.class);
                event.setType(URLSource);
                EventBus.getDefault().post(event);
                break;
            }
            case R.string.agent_sell_agent_payment_list: {
                AgentCustomSettleOtherListEvent event = gson.fromJson(response, AgentCustomSettleOtherListEvent.class);
                event.setType(URLSource);
                EventBus.getDefault().post(event);
                break;
            }
            case R.string.agent_sell_agent_payment_type: {
                AgentCustomSettledPaymentTypeEvent event = gson.fromJson(response, AgentCustomSettledPaymentTypeEvent.class);
                event.setType(URLSource);
                EventBus.getDefault().post(event);
                break;
            }
            // Client and convert batch lists share one class, and the type says which list came
            // back.
            case R.string.client_sell_batch_list:
            case R.string.convert_batch_list: {
                ClientSellBatchEvent event = gson.fromJson(response, ClientSellBatchEvent.class);
                event.setType(URLSource);
                EventBus.getDefault().post(event);
                break;
            }
            case R.string.client_agent_list: {
                ClientAgentEvent event = gson.fromJson(response, ClientAgentEvent.class);
                event.setType(URLSource);
                EventBus.getDefault().post(event);
                break;
            }
            case R.string.agent_sell_agent_check_agent: {
                AgentCustomSettledCheckOrderEvent event = gson.fromJson(response, AgentCustomSettledCheckOrderEvent.class);
                event.setType(URLSource);
                EventBus.getDefault().post(event);
                break;
            }
            // Sale, client and convert order choices share one class, and the type says which kind
            // of order the list holds.
            case R.string.agent_sell_agent_choose_sale_order:
            case R.string.agent_sell_agent_choose_client_order:
            case R.string.agent_sell_agent_choose_convert_order: {
                AgentCustomSettledOrderListEvent event = gson.fromJson(response, AgentCustomSettledOrderListEvent.class);
                event.setType(URLSource);
                EventBus.getDefault().post(event);
                break;
            }
            // Blocks, modifies, confirms, approves, cancels, revokes and deletes of bills, and the
            // calls no screen reads a payload from, answer with the typed result.
            default: {
                // Any resource id not matched above lands here, so a new endpoint needs its own
                // case before it can post a payload class other than CommonResultEvent.
                CommonResultEvent event = gson.fromJson(response, CommonResultEvent.class);
                event.setType(URLSource);
                EventBus.getDefault().post(event);
                break;
            }
        }
    }

    /**
     * The body is empty, so a failed request posts no event from this override, and a subscriber
     * waiting on the reply receives nothing from this class.
     */
    @Override
    protected void handlerFailure(Context context, int statusCode, Header[] headers, String response, Throwable throwable) {

    }
}
