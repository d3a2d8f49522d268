/*
 * Parses the JSON body of each successful login, registration, code and password-reset request,
 * plus company creation, into an event class chosen by the inherited URLSource id. It then posts
 * that event on the default EventBus. The constructors only forward their arguments to
 * BaseBusiness.
 */
package com.solsarex.saas.bussiness;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.HttpType;
import com.solsarex.saas.R;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.CompanyCreatEvent;
import com.solsarex.saas.event.LoginEvent;
import com.solsarex.saas.event.TakonEvent;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

public class LoginBusiness extends BaseBusiness {


    public LoginBusiness(int url, RequestParams p, HttpType method) {
        super(url, p, method);
    }

    public LoginBusiness(int url, String suffix, HttpType method) {
        super(url, suffix, method);
    }

    /**
     * Four requests answer with CommonResultEvent, and each stamps its own id on it. A subscriber
     * waiting for the registration result can therefore skip a code-sending result that arrives as
     * the same class.
     */
    @Override
    protected void handlerSuccess(Context context, int statusCode, Header[] headers, String responseString) {
        Gson gson = new Gson();
        switch (URLSource) {
            case R.string.login:
                LoginEvent loginEvent = gson.fromJson(responseString, LoginEvent.class);
                EventBus.getDefault().post(loginEvent);
                break;
            // Login and company creation each have their own event class, so neither sets a type.
            case R.string.compangy_create:
                CompanyCreatEvent companyCreatEvent = gson.fromJson(responseString, CompanyCreatEvent.class);
                EventBus.getDefault().post(companyCreatEvent);
                break;
            case R.string.login_code:
                CommonResultEvent codeEvent = gson.fromJson(responseString, CommonResultEvent.class);
                codeEvent.setType(URLSource);
                EventBus.getDefault().post(codeEvent);
                break;
            case R.string.login_register:
                CommonResultEvent registerEvent = gson.fromJson(responseString, CommonResultEvent.class);
                registerEvent.setType(URLSource);
                EventBus.getDefault().post(registerEvent);
                break;
            case R.string.login_reset_code:
                CommonResultEvent resetCodeEvent = gson.fromJson(responseString, CommonResultEvent.class);
                resetCodeEvent.setType(URLSource);
                EventBus.getDefault().post(resetCodeEvent);
                break;
            // Both code-check requests post a TakonEvent with no type set. The event alone does
            // not say whether it answered login_check_reset_code or login_check_code.
            case R.string.login_check_reset_code:
                TakonEvent resetCheckEvent = gson.fromJson(responseString, TakonEvent.class);
                EventBus.getDefault().post(resetCheckEvent);
                break;
            case R.string.login_check_code:
                TakonEvent checkEvent = gson.fromJson(responseString, TakonEvent.class);
                EventBus.getDefault().post(checkEvent);
                break;
            case R.string.login_reset_psw:
                CommonResultEvent resetPwdEvent = gson.fromJson(responseString, CommonResultEvent.class);
                resetPwdEvent.setType(URLSource);
                EventBus.getDefault().post(resetPwdEvent);
                break;
        }
    }

    @Override
    protected void handlerFailure(Context context, int statusCode, Header[] headers, String responseString, Throwable throwable) {

    }
}
