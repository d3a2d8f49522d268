/*
 * Sends one HTTP request to the endpoint named by a string resource id and turns the reply into
 * EventBus events or dialogs. The caller builds an instance with either RequestParams or a JSON
 * body, plus a method, and calls excute with an activity context. For a fixed set of delete and
 * revoke ids, excute first asks for confirmation; every other id goes straight to request().
 * request() picks GET or POST and the base URL, and shows a progress dialog unless the id is a
 * home index endpoint. The shared response handler reads the reply's code: only code 0 reaches the
 * subclass's handlerSuccess, and transport failures reach handlerFailure.
 */
package com.solsarex.saas.bussiness;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.dralelin.cancertool.AppManager;
import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Base.Command;
import com.dralelin.cancertool.Base.HttpType;
import com.dralelin.cancertool.Util.HttpUtils;
import com.solsarex.saas.R;
import com.solsarex.saas.event.CommonFailResultEvent;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.module.login.LoginHomeActivity;
import com.solsarex.saas.util.ClickUtils;
import com.solsarex.saas.util.HttpUtil;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.util.UserInfoCRUD;
import com.solsarex.saas.util.service.TagAliasOperatorHelper;
import com.solsarex.saas.view.dialog.DefinedDialog;
import com.solsarex.saas.view.dialog.LimitUseDialog;
import com.solsarex.saas.view.dialog.WarningDialog;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * 业务逻辑基类
 * 1.EventBus通讯需要有CommonResultEvent和CommonFailResultEvent
 * 2.成功与失败的具体处理由子类实现
 **/
public abstract class BaseBusiness extends Command {

    /**
     * Raw JSON body, set only by the String constructors; request() posts it as application/json
     * only when requestParams is null.
     */
    protected String json;
    /**
     * Set in excute and read later by request() and the async callbacks, which cast it to
     * BaseActivity, so it must be that activity's context.
     */
    private Context mContext;
    /**
     * String resource id that serves three roles: its text is the endpoint path, it is the key of
     * every switch here, and it is the type stamped on posted events.
     */
    protected int URLSource;
    protected HttpType httpType;
    protected int type;
    /**
     * True shows the progress dialog in request(); it is only consulted for ids outside the home
     * index list.
     */
    private boolean showProcessDialog = true;//默认显示对话框

    public BaseBusiness(int URLSource, RequestParams requestParams, HttpType httpType) {
        super(requestParams);
        this.URLSource = URLSource;
        this.httpType = httpType;
    }

    /**
     * The isCloseDialog value is stored directly as showProcessDialog, so passing false suppresses
     * the progress dialog rather than showing it.
     */
    public BaseBusiness(int URLSource, RequestParams requestParams, HttpType httpType, boolean isCloseDialog) {
        super(requestParams);
        this.URLSource = URLSource;
        this.httpType = httpType;
        showProcessDialog = isCloseDialog;
    }

    /**
     * Passes null params to Command, so a POST built this way always sends the json string as its
     * body, and a GET requests the bare URL.
     */
    public BaseBusiness(int URLSource, String json, HttpType httpType) {
        super(null);
        this.URLSource = URLSource;
        this.json = json;
        this.httpType = httpType;
    }

    public BaseBusiness(int URLSource, String json, HttpType httpType, boolean isCloseDialog) {
        super(null);
        this.URLSource = URLSource;
        this.json = json;
        this.httpType = httpType;
        showProcessDialog = isCloseDialog;
    }

    /**
     * request() reads this flag when it runs, so it must be set before excute to take effect.
     */
    public void setShowProcessDialog(boolean showProcessDialog) {
        this.showProcessDialog = showProcessDialog;
    }

    /**
     * The value a param was put under, as RequestParams keeps it: a String for put(String, String)
     * and the number overloads, the object itself for put(String, Object) (a Long stays a Long);
     * null when it was not put. loopj's RequestParams has no getter, so its maps are read here.
     */
    public static Object getParam(RequestParams params, String key) {
        // Null params or key return null at once, without any reflection.
        if (params == null || key == null) {
            return null;
        }
        // urlParams is checked before urlParamsWithObjects and the first non-null hit wins; a key
        // found in neither map ends the loop and returns null.
        for (String name : new String[]{"urlParams", "urlParamsWithObjects"}) {
            try {
                Field field = RequestParams.class.getDeclaredField(name);
                field.setAccessible(true);
                Object value = ((Map<?, ?>) field.get(params)).get(key);
                if (value != null) {
                    return value;
                }
            } catch (ReflectiveOperationException e) {
                // A missing or unreadable field is logged and the loop moves on to the next name,
                // so the result is null if neither map can be read.
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void excute(Context mContext) {
        // Empty unless the id has a case below; each id listed here also appears in the
        // confirmation switch further down, so a new destructive endpoint needs a case in both.
        String message = "";
        switch (URLSource) {
            // 删除提示
            case R.string.account_delete:
                message = "是否删除此账户?";
                break;
            case R.string.account_log_block:
            case R.string.other_in_revoke:
            case R.string.other_out_revoke:
                message = "是否废除此流水?";
                break;
            case R.string.log_supplier_pay_revoke:
                message = "是否废除此付款单?";
                break;
            case R.string.log_revoke_borrow_detail:
                message = "是否废除此借款单?";
                break;
            case R.string.agent_delete:
                message = "是否删除此代卖商?";
                break;
            case R.string.agent_sell_agent_delete:
            case R.string.agent_sell_owner_delete:
                message = "是否删除此代卖单?";
                break;
            case R.string.buy_delete:
                message = "是否删除此采购单?";
                break;
            case R.string.buy_revoke:
            case R.string.sell_return_revoke:
            case R.string.buy_return_revoke:
                message = "单据撤销将撤销相应的库存、财务,且撤销后不能恢复,是否确认撤销该单据？";
                break;
            case R.string.custom_delete:
                message = "是否删除此客户?";
                break;
            case R.string.buy_return_delete:
                message = "是否删除此采购退货单?";
                break;
            case R.string.custom_type_delete:
                message = "是否删除此客户分类?";
                break;
            case R.string.employee_delete:
                message = "是否删除此雇员?";
                break;
            case R.string.owner_delete:
                message = "是否删除此货主?";
                break;
            case R.string.payment_type_delete:
                message = "是否删除此账目类型?";
                break;
            case R.string.product_attribute_delete:
                message = "是否删除此规格?";
                break;
            case R.string.product_define_delete:
                message = "是否删除此商品分类?";
                break;
            case R.string.product_delete:
                message = "是否删除此商品?";
                break;
            case R.string.shop_delete:
                message = "是否删除此门店?";
                break;
            case R.string.sell_delete:
                message = "是否删除此销售单?";
                break;
            case R.string.sell_return_delete:
                message = "是否删除此销售退货单?";
                break;
            case R.string.sell_give_delete:
                message = "是否删除此赠送单?";
                break;
            case R.string.stock_loss_delete:
                message = "是否删除此报损单?";
                break;
            case R.string.stock_check_delete:
                message = "是否删除此盘点单?";
                break;
            case R.string.metarial_delete:
                message = "是否删除此胶筐?";
                break;
            case R.string.supplier_delete:
                message = "是否删除此供应商?";
                break;
            case R.string.warehouse_delete:
                message = "是否删除此仓库?";
                break;
            case R.string.log_owner_pay_revoke:
                message = "作废后相关收款自动退回\n确认作废吗?";
                break;
            case R.string.log_owner_comfirm_pay_delete:
                message = "是否删除此垫付费用?";
                break;
            case R.string.stock_allot_delete:
                message = "是否删除此调拨单?";
                break;
        }
        // Stored before any request is sent, because the response handler reads this field when
        // the reply arrives.
        this.mContext = mContext;
        // Header setup runs on every excute, before both the confirmation dialog and the request.
        HttpUtil.setHeader(mContext);

        if (null != this.requestParams) {
            System.out.println("---url--base--param---" + this.requestParams.toString());
        }
        if (!TextUtils.isEmpty(json)) {
            Log.i("xch", "---url--base--json---" + json);
        }
        // The resource text is only a path; HttpUtil.appendRequesturl builds the full URL from it,
        // the same way request() does for most ids.
        System.out.println("---url--base--url---" +
                HttpUtil.appendRequesturl(mContext, mContext.getResources().getString(URLSource)));
        // 删除提示
        switch (URLSource) {
            case R.string.account_delete:
            case R.string.agent_delete:
            case R.string.custom_delete:
            case R.string.employee_delete:
            case R.string.buy_return_delete:
            case R.string.owner_delete:
            case R.string.product_delete:
            case R.string.shop_delete:
            case R.string.sell_delete:
            case R.string.sell_return_delete:
            case R.string.sell_give_delete:
            case R.string.stock_loss_delete:
            case R.string.agent_sell_agent_delete:
            case R.string.agent_sell_owner_delete:
            case R.string.stock_check_delete:
            case R.string.buy_revoke:
            case R.string.sell_return_revoke:
            case R.string.buy_return_revoke:
            case R.string.custom_type_delete:
            case R.string.product_attribute_delete:
            case R.string.payment_type_delete:
            case R.string.metarial_delete:
            case R.string.supplier_delete:
            case R.string.product_define_delete:
            case R.string.account_log_block:
            case R.string.buy_delete:
            case R.string.other_in_revoke:
            case R.string.other_out_revoke:
            case R.string.log_revoke_borrow_detail:
            case R.string.log_supplier_pay_revoke:
            case R.string.warehouse_delete:
            case R.string.log_owner_pay_revoke:
            case R.string.log_owner_comfirm_pay_delete:
            case R.string.stock_allot_delete:
                // The dialog's negative listener is the one that sends the request. Its positive
                // listener and dismissal both post a CommonFailResultEvent typed with URLSource,
                // so subscribers hear that nothing was sent.
                DefinedDialog dialog = DefinedDialog.newInstance("提示", message, "确定", "取消");
                dialog.setNegativeListener(new DefinedDialog.NegativeListener() {
                    @Override
                    public void OnClick() {
                        request();
                    }
                });
                dialog.setPositiveListener(new DefinedDialog.PositiveListener() {
                    @Override
                    public void OnClick() {
                        CommonFailResultEvent commonFailResultEvent = new CommonFailResultEvent();
                        commonFailResultEvent.setType(URLSource);
                        EventBus.getDefault().post(commonFailResultEvent);
                    }
                });
                dialog.setDismissListener(() -> {
                    CommonFailResultEvent commonFailResultEvent = new CommonFailResultEvent();
                    commonFailResultEvent.setType(URLSource);
                    EventBus.getDefault().post(commonFailResultEvent);
                });
                // The cast means a context that is not a BaseActivity throws here and no request
                // is made.
                dialog.show(((BaseActivity) mContext).getFragmentManager(), "base_delete");
                break;
            default:
                // Ids without a confirmation prompt are sent immediately.
                request();
                break;
        }
    }

    private void request() {
        /*
         * 主页面的接口去掉圈圈
         */
        switch (URLSource) {
            // These home index endpoints never show the progress dialog, whatever
            // showProcessDialog says.
            case R.string.stock_agent_index:
            case R.string.stock_buy_index:
            case R.string.stock_sell_index:
            case R.string.stock_index:
            case R.string.product_index:
            case R.string.stock_product_index:
            case R.string.custom_index:
            case R.string.sell_index:
            case R.string.adjust_suggest_price_all:
            case R.string.adjust_suggest_price_self:
            case R.string.adjust_suggest_price_agent:
            case R.string.stock_home_new:
                break;
            default:
                if (showProcessDialog) {
                    ((BaseActivity) mContext).showProcessDialog();
                }
                break;
        }
        // Any httpType other than Get or Post, including null, sends nothing, and no callback
        // fires.
        if (httpType == HttpType.Get) {
            if (requestParams == null) {
                HttpUtils.get(mContext,
                        HttpUtil.appendRequesturl(mContext, mContext.getResources().getString(URLSource)),
                        null, mTextHttpResponseHandler);
            } else {
                // get_agent_wx_pay_data is sent to a fixed absolute host prefix instead of
                // appendRequesturl. On GET this happens only when params are present; without
                // params the usual base is used.
                if (URLSource == R.string.get_agent_wx_pay_data) {
                    String urlStr = "https://www.pay-server.example/app" + mContext.getResources().getString(URLSource);
                    HttpUtils.get(mContext, urlStr, requestParams, mTextHttpResponseHandler);
                } else {
                    HttpUtils.get(mContext,
                            HttpUtil.appendRequesturl(mContext, mContext.getResources().getString(URLSource)),
                            requestParams, mTextHttpResponseHandler);
                }
            }
        } else if (httpType == HttpType.Post) {
            // Params take precedence over json: a POST with non-null requestParams is
            // form-encoded, and json is ignored.
            if (requestParams != null) {
                if (URLSource == R.string.get_agent_wx_pay_data) {
                    String urlStr = "https://www.pay-server.example/app" + mContext.getResources().getString(URLSource);

                    HttpUtils.post(mContext, urlStr, requestParams, mTextHttpResponseHandler);

                } else {
                    HttpUtils.post(mContext,
                            HttpUtil.appendRequesturl(mContext, mContext.getResources().getString(URLSource)),
                            requestParams, mTextHttpResponseHandler);
                }
            } else {
                // If building the entity throws, for example when json is null, the exception is
                // logged and the post still goes out with a null entity.
                StringEntity stringEntity = null;
                try {
                    stringEntity = new StringEntity(json, "utf-8");
                    // The content type is set on the entity and is also passed to HttpUtils.post
                    // as its own argument.
                    stringEntity.setContentEncoding("UTF-8");
                    stringEntity.setContentType("application/json");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (URLSource == R.string.get_agent_wx_pay_data) {
                    String urlStr = "https://www.pay-server.example/app" + mContext.getResources().getString(URLSource);

                    HttpUtils.post(this.mContext, urlStr, stringEntity, "application/json", mTextHttpResponseHandler);
                } else {
                    HttpUtils.post(this.mContext,
                            HttpUtil.appendRequesturl(mContext, mContext.getResources().getString(URLSource)),
                            stringEntity, "application/json", mTextHttpResponseHandler);
                }
            }
        }
    }

    /**
     * Called for transport-level failures before the progress dialog is closed, so subclasses run
     * while it is still showing.
     */
    protected abstract void handlerFailure(Context mContext, int statusCode, Header[] headers, String responseString,
                                           Throwable throwable);

    /**
     * Receives the raw response string, and only after the parsed code is 0; subclasses parse the
     * body themselves.
     */
    protected abstract void handlerSuccess(Context mContext, int statusCode, Header[] headers, String responseString);

    /**
     * Shared by every request from this instance; its callbacks use mContext and URLSource as they
     * stand when the reply arrives.
     */
    protected TextHttpResponseHandler mTextHttpResponseHandler = new TextHttpResponseHandler() {

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            System.out.println("---url--base--onFail---" + responseString);
            handlerFailure(mContext, statusCode, headers, responseString, throwable);
            // The close is guarded, so a context that is not a BaseActivity produces a toast here
            // instead of a crash.
            try {
                ((BaseActivity) mContext).closeProcessDialog();
            } catch (Exception e) {
                ToastUtil.show("本活动不是继承BaseActivity!");
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            // Unlike onFailure, the dialog close on the next line is unguarded; a context that is
            // not a BaseActivity throws before the body is parsed.
            Log.i("xch", "---url--base--onSuccess---" + responseString);
            ((BaseActivity) mContext).closeProcessDialog();
            CommonResultEvent commonResultEvent;
            try {
                // The whole body is parsed only to read code and msg. A parse error, a null
                // result, or an exception in any branch below, handlerSuccess included, lands in
                // the catch at the end.
                commonResultEvent = new Gson().fromJson(responseString, CommonResultEvent.class);
                // Codes 106, 117 and 103 only show a warning dialog with the server message; no
                // event is posted, so subscribers hear nothing.
                if (commonResultEvent.getCode() == 106) {
                    WarningDialog
                            .newInstance("提示", commonResultEvent.getMsg())
                            .show(((BaseActivity) mContext).getFragmentManager(), "tip");
                } else if (commonResultEvent.getCode() == 100) {
                    // For code 100, only buy_check_sell_out is passed on as a result event
                    // carrying its request params; any other id gets a fail event and a toast.
                    if (URLSource == R.string.buy_check_sell_out) {
                        commonResultEvent.setType(URLSource);
                        commonResultEvent.setRequestParams(requestParams);
                        EventBus.getDefault().post(commonResultEvent);
                    } else {
                        CommonFailResultEvent commonFailResultEvent;
                        commonFailResultEvent = new CommonFailResultEvent();
                        commonFailResultEvent.setType(URLSource);
                        EventBus.getDefault().post(commonFailResultEvent);
                        ToastUtil.show(commonResultEvent.getMsg());
                    }
                } else if (commonResultEvent.getCode() == 110) {
                    // Code 110 posts the result event with the original params attached, so
                    // subscribers can tell which request it answers.
                    commonResultEvent.setType(URLSource);
                    commonResultEvent.setRequestParams(requestParams);
                    EventBus.getDefault().post(commonResultEvent);
                } else if (commonResultEvent.getCode() == 115) {
                    // Codes 115, 116, 124 and 125 post the result event tagged with URLSource but
                    // without params.
                    commonResultEvent.setType(URLSource);
                    EventBus.getDefault().post(commonResultEvent);
                } else if (commonResultEvent.getCode() == 116) {
                    commonResultEvent.setType(URLSource);
                    EventBus.getDefault().post(commonResultEvent);
                } else if (commonResultEvent.getCode() == 117) {
                    WarningDialog.newInstance("提示", commonResultEvent.getMsg())
                            .show(((BaseActivity) mContext).getFragmentManager(), "tip");
                } else if (commonResultEvent.getCode() == 124 ||
                        commonResultEvent.getCode() == 125) {
                    commonResultEvent.setType(URLSource);
                    EventBus.getDefault().post(commonResultEvent);
                } else if (commonResultEvent.getCode() == 999) {//升级提示
                    ((BaseActivity) mContext).showUpdateTipDialog(commonResultEvent.getMsg());
                } else if (commonResultEvent.getCode() == 103) {
                    WarningDialog
                            .newInstance("提示", commonResultEvent.getMsg())
                            .show(((BaseActivity) mContext).getFragmentManager(), "tip");
                } else if (commonResultEvent.getCode() == 180) {
                    // The throttle keeps repeated 180 replies within the 5000 window from stacking
                    // limit dialogs; commitAllowingStateLoss lets the dialog be added even after
                    // the activity's state is saved.
                    if (!ClickUtils.isFastDoubleClick(5000)) {
                        LimitUseDialog limitUseDialog = LimitUseDialog.Companion.newInstance(1, commonResultEvent.getMsg());
                        ((BaseActivity) mContext).getSupportFragmentManager().beginTransaction()
                                .add(limitUseDialog, "limitUseDialog").commitAllowingStateLoss();
                    }
                } else if (commonResultEvent.getCode() == 188 || commonResultEvent.getCode() == 189) {//清除登录信息并返回登录页
                    // The toast is shown first, then the push alias and stored user info are
                    // cleared, then the activity stack is handled relative to LoginHomeActivity.
                    ToastUtil.show(commonResultEvent.getMsg());
                    TagAliasOperatorHelper.setDeleteAlias();
                    UserInfoCRUD.userInfoClear();
                    AppManager.getAppManager().finishBeforeActivity(mContext, LoginHomeActivity.class);
                } else {
                    // Any other nonzero code, for example 200, shows the server message and posts
                    // a fail event that carries both URLSource and the code. Only 0 reaches
                    // handlerSuccess.
                    if (commonResultEvent.getCode() != 0) {
                        ToastUtil.show(commonResultEvent.getMsg());
                        CommonFailResultEvent commonFailResultEvent = new CommonFailResultEvent();
                        commonFailResultEvent.setType(URLSource);
                        commonFailResultEvent.setCode(commonResultEvent.getCode());
                        EventBus.getDefault().post(commonFailResultEvent);
                    } else {
                        handlerSuccess(mContext, statusCode, headers, responseString);
                    }
                }
            } catch (Exception e) {
                // Reached on malformed JSON or on any exception in the branches above; the user
                // sees a generic toast, and no event is posted for the request.
                e.printStackTrace();
                ToastUtil.show("返回数据成功，但数据解释失败~");
            }
        }
    };
}
