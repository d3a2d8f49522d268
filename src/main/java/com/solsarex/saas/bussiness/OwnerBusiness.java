/*
 * Turns successful JSON responses for owner and owner-type requests into EventBus events. The
 * URLSource string resource id given to the constructor picks a branch of the switch in
 * handlerSuccess. That branch parses the body with Gson into either a plain CommonResultEvent or a
 * generic BaseEntity wrapper, then posts it on the default bus. Each branch stamps the event with
 * URLSource, so subscribers that share one event class can tell which request the event answers.
 */
package com.solsarex.saas.bussiness;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.OwnerInitLogListEntity;
import com.solsarex.saas.entity.OwnerTypeListEntity;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.base.BaseEntity;
import com.solsarex.saas.event.owner.OwnerDetail;
import com.solsarex.saas.event.owner.OwnerType;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

/**
 * 货主模块 业务逻辑 处理
 */
public class OwnerBusiness extends BaseBusiness {

    public OwnerBusiness(int URLSource, RequestParams requestParams, HttpType httpType) {
        super(URLSource, requestParams, httpType);
    }

    public OwnerBusiness(int URLSource, String action, HttpType httpType) {
        super(URLSource, action, httpType);
    }

    @Override
    protected void handlerSuccess(Context context, int statusCode, Header[] headers, String response) {

        // A new Gson is built for each response, so no parser state carries over between calls.
        Gson gson = new Gson();
        BaseEntity returnData;
        CommonResultEvent commonResultEvent;
        // URLSource is an R.string id, so each case is a resource constant, and an id not listed
        // here falls to default and posts nothing.
        switch (URLSource) {
            case R.string.owner_block: //停用启用货主

                // Gson throws JsonSyntaxException on malformed JSON, and nothing here catches it,
                // so in that case no event is posted.
                commonResultEvent = gson.fromJson(response, CommonResultEvent.class);
                // Block, type save and type delete all post CommonResultEvent, and this tag is the
                // only thing that tells them apart.
                commonResultEvent.setType(URLSource);
                EventBus.getDefault().post(commonResultEvent);
                break;

            case R.string.owner_detail:  //货主详情
            // Detail and save share a branch because both responses carry an OwnerDetail, and the
            // subscriber reads the type tag to learn which action produced it.
            case R.string.owner_save: // 货主创建、编辑

                // The anonymous TypeToken subclass keeps the generic argument at runtime, which a
                // class literal cannot do because of erasure, so Gson builds an OwnerDetail
                // payload instead of its default map form.
                returnData = gson.fromJson(response, new TypeToken<BaseEntity<OwnerDetail>>() {
                }.getType());
                returnData.setType(URLSource);
                EventBus.getDefault().post(returnData);
                break;
            case R.string.owner_init_list:

                returnData = gson.fromJson(response, new TypeToken<BaseEntity<OwnerInitLogListEntity>>() {
                }.getType());
                returnData.setType(URLSource);
                EventBus.getDefault().post(returnData);
                break;

            case R.string.owner_delete://货主删除

                commonResultEvent = gson.fromJson(response, CommonResultEvent.class);
                commonResultEvent.setType(URLSource);
                // Unlike block, delete also attaches the request parameters, so the subscriber can
                // read back what was sent with the delete.
                commonResultEvent.setRequestParams(requestParams);
                EventBus.getDefault().post(commonResultEvent);
                break;

            case R.string.owner_type_index://货主类型

                BaseEntity<OwnerTypeListEntity> ownerTypeList = gson.fromJson(response, new TypeToken<BaseEntity<OwnerTypeListEntity>>() {
                }.getType());
                ownerTypeList.setType(URLSource);
                EventBus.getDefault().post(ownerTypeList);
                break;

            case R.string.owner_type_save://货主类型保存或修改

                commonResultEvent = gson.fromJson(response, CommonResultEvent.class);
                commonResultEvent.setType(URLSource);
                EventBus.getDefault().post(commonResultEvent);
                break;

            case R.string.owner_type_delete://货主类型删除

                commonResultEvent = gson.fromJson(response, CommonResultEvent.class);
                commonResultEvent.setType(URLSource);
                EventBus.getDefault().post(commonResultEvent);
                break;

            case R.string.owner_type_detail://货主类型详情
                BaseEntity<OwnerType> ownerType = gson.fromJson(response, new TypeToken<BaseEntity<OwnerType>>() {
                }.getType());
                ownerType.setType(URLSource);
                EventBus.getDefault().post(ownerType);
                break;

            default:
                break;
        }

    }

    /**
     * Empty, so a failed request posts no event and a subscriber waiting on any of the events
     * above receives nothing.
     */
    @Override
    protected void handlerFailure(Context context, int statusCode, Header[] headers, String response, Throwable throwable) {

    }
}
