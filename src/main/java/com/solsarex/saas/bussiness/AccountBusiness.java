/*
 * Turns successful responses from the account, account-log, other income/expense and payment-log
 * requests into typed objects and posts them on the default EventBus. URLSource is the
 * string-resource ID of the request and is inherited from BaseBusiness. Each case picks the Gson
 * target class for that ID. Most cases also stamp the object with the ID through setType, so a
 * subscriber to a shared class such as CommonResultEvent can tell which request answered. Failed
 * requests and IDs without a case post nothing.
 */
package com.solsarex.saas.bussiness;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.bean.PaymentDetailEntity;
import com.solsarex.saas.entity.PaymentListBaseEntity;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.account.AccountDetail;
import com.solsarex.saas.event.account.AccountLogEvent;
import com.solsarex.saas.event.account.AccountSelectListEvent;
import com.solsarex.saas.event.account.AccountType;
import com.solsarex.saas.event.account.AccountlLogShowDetail;
import com.solsarex.saas.event.account.PaymentLogEvent;
import com.solsarex.saas.event.account.PaymentSummaryEvent;
import com.solsarex.saas.event.base.BaseEntity;
import com.solsarex.saas.event.supplier.AccountList;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.apache.http.Header;

/**
 * 账户业务处理
 */
public class AccountBusiness extends BaseBusiness {

    /**
     * Takes the parameters as a RequestParams form and passes them to BaseBusiness along with the
     * request ID and HTTP type.
     */
    public AccountBusiness(int URLSource, RequestParams params, HttpType httpType) {
        super(URLSource, params, httpType);
    }

    /**
     * Same as the other constructor, but the parameters arrive as a single string.
     */
    public AccountBusiness(int URLSource, String params, HttpType httpType) {
        super(URLSource, params, httpType);
    }


    /**
     * Runs once per successful response. The switch on URLSource decides both the class Gson
     * parses into and the tag the event carries. An ID with no case leaves the switch and posts
     * nothing.
     */
    @Override
    protected void handlerSuccess(Context context, int statusCode, Header[] headers, String responseString) {
        Gson gson = new Gson();
        switch (URLSource) {
            case R.string.account_index: {

                // The anonymous TypeToken subclass keeps the generic argument AccountList, which a
                // plain class literal would lose to erasure, so the data is parsed as AccountList
                // rather than as a map.
                BaseEntity<AccountList> event = gson.fromJson(responseString, new TypeToken<BaseEntity<AccountList>>(){}.getType());
                event.setType(URLSource);
                EventBus.getDefault().post(event);

                break;
            }
            // Detail and save share one response shape, so both parse to
            // BaseEntity<AccountDetail>; only the setType tag tells them apart.
            case R.string.account_detail:
            case R.string.account_save: {

                BaseEntity<AccountDetail> event = gson.fromJson(responseString, new TypeToken<BaseEntity<AccountDetail>>(){}.getType());
                event.setType(URLSource);
                EventBus.getDefault().post(event);

                break;
            }
            case R.string.account_delete:
            case R.string.account_block: {

                CommonResultEvent event = gson.fromJson(responseString, CommonResultEvent.class);
                event.setType(URLSource);
                // Only delete and block attach the request parameters, so their subscribers can
                // read back what was sent alongside the result.
                event.setRequestParams(requestParams);
                EventBus.getDefault().post(event);

                break;
            }
            // These four log operations each yield a CommonResultEvent tagged with their own ID,
            // but without the request parameters.
            case R.string.account_log_blockHangOrder:
            case R.string.account_log_hang_handle:
            case R.string.account_log_delete_in:
            case R.string.account_log_delete_out:{

                CommonResultEvent event = gson.fromJson(responseString, CommonResultEvent.class);
                event.setType(URLSource);
                EventBus.getDefault().post(event);

                break;
            }
            case R.string.account_log_block:{

                CommonResultEvent event = gson.fromJson(responseString, CommonResultEvent.class);
                event.setType(URLSource);
                EventBus.getDefault().post(event);

                break;
            }

            case R.string.account_log_hangList: {

                PaymentListBaseEntity event = gson.fromJson(responseString, PaymentListBaseEntity.class);
                // The two hang lists share PaymentListBaseEntity and are told apart by fixed tags
                // instead of the resource ID: 1 for this list, 2 for the batch list below.
                event.setType(1);
                EventBus.getDefault().post(event);

                break;
            }

            case R.string.account_log_hangList_batch: {

                PaymentListBaseEntity event = gson.fromJson(responseString, PaymentListBaseEntity.class);
                event.setType(2);
                EventBus.getDefault().post(event);

                break;
            }
            // The account-log and general-log lists both post an untagged AccountLogEvent, so the
            // event itself does not show which of the two requests answered.
            case R.string.account_log_index: {

                AccountLogEvent event = gson.fromJson(responseString, AccountLogEvent.class);
                EventBus.getDefault().post(event);
                break;
            }
            case R.string.log_index: {

                AccountLogEvent event = gson.fromJson(responseString, AccountLogEvent.class);
                EventBus.getDefault().post(event);
                break;
            }
            // This save case and the transfer, save and revoke cases below all follow the same
            // steps: parse to CommonResultEvent, tag with the request ID, post.
            case R.string.account_log_save: {

                CommonResultEvent event = gson.fromJson(responseString, CommonResultEvent.class);
                event.setType(URLSource);
                EventBus.getDefault().post(event);

                break;
            }
            case R.string.account_log_transfer: {

                CommonResultEvent event = gson.fromJson(responseString, CommonResultEvent.class);
                event.setType(URLSource);
                EventBus.getDefault().post(event);

                break;
            }
            case R.string.account_other_log_save: {

                CommonResultEvent event = gson.fromJson(responseString, CommonResultEvent.class);
                event.setType(URLSource);
                EventBus.getDefault().post(event);

                break;
            }
            case R.string.account_agent_fee_log_save: {

                CommonResultEvent event = gson.fromJson(responseString, CommonResultEvent.class);
                event.setType(URLSource);
                EventBus.getDefault().post(event);

                break;
            }
            case R.string.account_buy_log_save:{

                CommonResultEvent event = gson.fromJson(responseString, CommonResultEvent.class);
                event.setType(URLSource);
                EventBus.getDefault().post(event);

                break;
            }
            case R.string.account_select_index:{

                AccountSelectListEvent event = gson.fromJson(responseString, AccountSelectListEvent.class);
                event.setType(URLSource);
                EventBus.getDefault().post(event);

                break;
            }
            case R.string.account_type_index:{

                // The TypeToken keeps List<AccountType>, so the list elements come back as
                // AccountType objects wrapped in BaseEntity.
                BaseEntity<List<AccountType>> event = gson.fromJson(responseString, new TypeToken<BaseEntity<List<AccountType>>>(){}.getType());
                event.setType(URLSource);
                EventBus.getDefault().post(event);

                break;
            }
            // Income and expense details share AccountlLogShowDetail and are distinguished only by
            // the setType tag.
            case R.string.other_in_detail:
            case R.string.other_out_detail:{

                BaseEntity<AccountlLogShowDetail> event = gson.fromJson(responseString, new TypeToken<BaseEntity<AccountlLogShowDetail>>(){}.getType());
                event.setType(URLSource);
                EventBus.getDefault().post(event);

                break;
            }
            case R.string.other_in_revoke:{

                CommonResultEvent event = gson.fromJson(responseString, CommonResultEvent.class);
                event.setType(URLSource);
                EventBus.getDefault().post(event);
                break;
            }
            case R.string.other_out_revoke:{

                CommonResultEvent event = gson.fromJson(responseString, CommonResultEvent.class);
                event.setType(URLSource);
                EventBus.getDefault().post(event);
                break;
            }
            // The payment-log list, summary list and summary detail post without a tag; each uses
            // its own class, so subscribers route them by type.
            case R.string.payment_log_index:{

                PaymentLogEvent event = gson.fromJson(responseString, PaymentLogEvent.class);
                EventBus.getDefault().post(event);
                break;
            }
            case R.string.payment_log_summarylist:{

                PaymentSummaryEvent event = gson.fromJson(responseString, PaymentSummaryEvent.class);
                EventBus.getDefault().post(event);
                break;
            }
            case R.string.payment_log_summardetail:{

                PaymentDetailEntity entity = gson.fromJson(responseString, PaymentDetailEntity.class);
                EventBus.getDefault().post(entity);
                break;
            }
            // Bulk delete is the last case; like the other result cases, it posts a
            // CommonResultEvent tagged with its ID.
            case R.string.account_agent_hand_del_more: {

                CommonResultEvent event = gson.fromJson(responseString, CommonResultEvent.class);
                event.setType(URLSource);
                EventBus.getDefault().post(event);
            }
        }
    }

    /**
     * Left empty, so a failed request posts no event and a screen waiting on one of the events
     * above receives nothing for it.
     */
    @Override
    protected void handlerFailure(Context context, int statusCode, Header[] headers, String responseString, Throwable t) {

    }
}
