/*
 * Runs a three-step password reset: request a code by phone, check the code, then set a new
 * password. The state field holds the current step, and lighten redraws the step labels and shows
 * one panel for that step. Each request goes out through CommomController2 as a JSON string, and
 * the answers arrive as EventBus events, which are the only place the screen moves forward. A
 * successful code request moves to the code step. A TakonEvent carries the token that moves to the
 * reset step, and a successful reset closes the activity. Back moves one step backward and clears
 * what the left step entered.
 */
package com.solsarex.saas.module.login;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.AesEncryptionUtil;
import com.solsarex.saas.R;
import com.solsarex.saas.controller.CommomController2;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.TakonEvent;
import com.solsarex.saas.util.CountDownTimerUtil;
import com.solsarex.saas.util.RegularUtils;
import com.solsarex.saas.util.ToastUtil;

import de.greenrobot.event.EventBus;

public class LoginForgetActivity extends BaseActivity implements View.OnClickListener {
/**
 * Step numbers shared by state, lighten and both back handlers; state starts at 1, which is
 * PHONE_STATE.
 */
private static final int PHONE_STATE = 1;
private static final int CODE_STATE = 2;
private static final int RESET_STATE = 3;

private CountDownTimerUtil mCountDownTimerUtil;
/**
 * 60000 ms, so the resend countdown runs for 60 seconds.
 */
private int waitTime = 60000;

@BindView(R.id.toolbar_save)
TextView toolbar_save;
@BindView(R.id.toolbar_back)
TextView toolbar_back;
@BindView(R.id.tv_login_forget_phone)
TextView tv_login_forget_phone;
@BindView(R.id.tv_login_forget_code)
TextView tv_login_forget_code;
@BindView(R.id.tv_login_forget_reset)
TextView tv_login_forget_reset;
@BindView(R.id.ll_login_forget_phone)
LinearLayout ll_login_forget_phone;
@BindView(R.id.et_login_forget_account)
EditText et_login_forget_account;
@BindView(R.id.tv_login_forget_next)
TextView tv_login_forget_next;
@BindView(R.id.ll_login_forget_message)
LinearLayout ll_login_forget_message;
@BindView(R.id.et_login_forget_code)
EditText et_login_forget_code;
@BindView(R.id.tv_login_forget_get_code)
TextView tv_login_forget_get_code;
@BindView(R.id.tv_login_forget_get_code_again)
TextView tv_login_forget_get_code_again;
@BindView(R.id.ll_login_forget_reset)
LinearLayout ll_login_forget_reset;
@BindView(R.id.et_login_forget_password)
EditText et_login_forget_password;
@BindView(R.id.et_login_forget_password_comfirm)
EditText et_login_forget_password_comfirm;
@BindView(R.id.tv_login_forget_comfirm)
TextView tv_login_forget_comfirm;
private CommomController2 loginController;


/**
 * Filled only when the code request succeeds, then reused for the code check and for resending.
 */
private String phoneNumber = "";
/**
 * Empty until a TakonEvent arrives, and reset to empty when leaving the reset step, so a new code
 * check is needed to get another.
 */
private String token = "";
private int state = 1;


private void inte() {
    loginController = new CommomController2(mContext);
    // The timer is tied to the resend view, so it needs the bound fields to be set before this
    // runs.
    mCountDownTimerUtil = new CountDownTimerUtil(tv_login_forget_get_code_again, waitTime, 10);
}

@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (!EventBus.getDefault().isRegistered(this)) {
        EventBus.getDefault().register(this);
    }
    inte();
    toolbar_save.setVisibility(View.INVISIBLE);
    toolbar_back.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Moves back one step, for example RESET_STATE goes to CODE_STATE and clears both
            // password fields and the token.
            switch (state) {
                case PHONE_STATE:
                    finish();
                    break;
                case CODE_STATE:
                    lighten(PHONE_STATE);
                    state = PHONE_STATE;
                    et_login_forget_code.setText("");
                    break;
                case RESET_STATE:
                    lighten(CODE_STATE);
                    state = CODE_STATE;
                    et_login_forget_password.setText("");
                    et_login_forget_password_comfirm.setText("");
                    token = "";
                    break;
                default:
                    finish();
            }
        }
    });
}

/**
 * Arrives after a successful code check; the code field is cleared before moving to the reset
 * step, so going back later shows it empty.
 */
public void onEventMainThread(TakonEvent event) {
    token = event.getData().getToken();
    et_login_forget_code.setText("");
    state = RESET_STATE;
    lighten(state);
}

/**
 * Event type is a string resource id that tells which request this result belongs to.
 */
public void onEventMainThread(CommonResultEvent event) {
    switch (event.getType()) {
        case R.string.login_reset_code:
            //获取重置验证码
            if (event.getCode() == 0) {
                // The phone number is read from the field when the success event arrives, not when
                // the request was sent.
                phoneNumber = et_login_forget_account.getText().toString();
                state = CODE_STATE;
                lighten(state);
                mCountDownTimerUtil.start();
            } else {
                ToastUtil.show(event.getMsg());
            }
            break;
        // Only shows the message, because moving to the reset step happens in the TakonEvent
        // handler.
        case R.string.login_check_reset_code:
            ToastUtil.show(event.getMsg());
            break;
        case R.string.login_reset_psw:
            // On success the activity closes; on failure it stays on the reset step and shows the
            // server message.
            if (event.getCode() == 0) {
                finish();
            } else {
                ToastUtil.show(event.getMsg());
            }
            break;
    }
}

@Override
public void onBackPressed() {
    // Same step logic as the toolbar back handler, so the two must be kept in sync.
    switch (state) {
        case PHONE_STATE:
            finish();
            break;
        case CODE_STATE:
            lighten(PHONE_STATE);
            state = PHONE_STATE;
            et_login_forget_code.setText("");
            break;
        case RESET_STATE:
            lighten(CODE_STATE);
            state = CODE_STATE;
            et_login_forget_password.setText("");
            et_login_forget_password_comfirm.setText("");
            token = "";
            break;
        default:
            finish();
    }
}

@Override
protected void onDestroy() {
    // The timer is cancelled first so no ticks update the view after the activity is destroyed.
    mCountDownTimerUtil.cancel();
    super.onDestroy();
    EventBus.getDefault().unregister(this);
}

private void getResetCode(String phne) {
    // Each request helper builds a small Gson JSON object and passes it on as a string.
    JsonObject jsonObject = new JsonObject();
    jsonObject.addProperty("phone", phne);
    loginController.getResetCode(jsonObject.toString());
}

private void checkResetCode(String phone, String code) {
    JsonObject jsonObject = new JsonObject();
    jsonObject.addProperty("phone", phone);
    jsonObject.addProperty("code", code);
    loginController.checkResetCode(jsonObject.toString());
}

private void resetPsw(String token, String password) {
    JsonObject jsonObject = new JsonObject();
    jsonObject.addProperty("token", token);
    jsonObject.addProperty("password", password);
    loginController.resetPsw(jsonObject.toString());
}

/**
 * Each case sets all three labels and all three panels, so no state is left over from the previous
 * step; for CODE_STATE the first two labels take the first color, the reset label is dimmed and
 * only the message panel shows.
 */
private void lighten(int state) {
    switch (state) {
        case PHONE_STATE:
            tv_login_forget_phone.setTextColor(Color.rgb(0xf4, 0x0c, 0x0c));
            tv_login_forget_code.setTextColor(Color.rgb(0xcd, 0xcd, 0xcd));
            tv_login_forget_reset.setTextColor(Color.rgb(0xcd, 0xcd, 0xcd));
            tv_login_forget_code.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_forget_psd_authentication, 0, 0);
            tv_login_forget_reset.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_forget_psd_info, 0, 0);
            ll_login_forget_phone.setVisibility(View.VISIBLE);
            ll_login_forget_message.setVisibility(View.GONE);
            ll_login_forget_reset.setVisibility(View.GONE);
            break;
        case CODE_STATE:
            tv_login_forget_phone.setTextColor(Color.rgb(0xf4, 0x0c, 0x0c));
            tv_login_forget_code.setTextColor(Color.rgb(0xf4, 0x0c, 0x0c));
            tv_login_forget_reset.setTextColor(Color.rgb(0xcd, 0xcd, 0xcd));
            tv_login_forget_code.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_forget_psd_authentication_press, 0, 0);
            tv_login_forget_reset.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_forget_psd_info, 0, 0);
            ll_login_forget_phone.setVisibility(View.GONE);
            ll_login_forget_message.setVisibility(View.VISIBLE);
            ll_login_forget_reset.setVisibility(View.GONE);
            break;
        case RESET_STATE:
            tv_login_forget_phone.setTextColor(Color.rgb(0xf4, 0x0c, 0x0c));
            tv_login_forget_code.setTextColor(Color.rgb(0xf4, 0x0c, 0x0c));
            tv_login_forget_reset.setTextColor(Color.rgb(0xf4, 0x0c, 0x0c));
            tv_login_forget_code.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_forget_psd_authentication_press, 0, 0);
            tv_login_forget_reset.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_forget_psd_info_press, 0, 0);
            ll_login_forget_phone.setVisibility(View.GONE);
            ll_login_forget_message.setVisibility(View.GONE);
            ll_login_forget_reset.setVisibility(View.VISIBLE);
            break;
    }
}

/**
 * ButterKnife sends clicks on these four ids here, and the method also serves as the activity's
 * View.OnClickListener.
 */
@OnClick({R.id.tv_login_forget_next, R.id.tv_login_forget_get_code, R.id.tv_login_forget_get_code_again, R.id.tv_login_forget_comfirm})
@Override
public void onClick(View view) {
    switch (view.getId()) {
        case R.id.tv_login_forget_comfirm:
            // Counts characters, so 7 characters is rejected and anything from 8 to 16 characters
            // passes this check.
            int length = et_login_forget_password.getText().length();
            if (length < 8 || length > 16) {
                ToastUtil.show("请输入8至16位的登录密码");
                break;
            }
            if (!RegularUtils.isLetterDigit(et_login_forget_password.getText().toString())) {
                ToastUtil.show("新密码必须包含数字和字母");
                break;
            }
            // Only after the two entries match is the confirmation field's text encrypted and
            // sent, together with the token from the code check.
            if (!et_login_forget_password.getText().toString().equals(et_login_forget_password_comfirm.getText().toString())) {
                ToastUtil.show("新密码不一致，请重新输入");
                break;
            }
            // If encryption throws, only the stack trace is printed and no reset request is sent.
            try {
                resetPsw(token, AesEncryptionUtil.encrypt(et_login_forget_password_comfirm.getText().toString()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            //重置密码
            break;
        case R.id.tv_login_forget_next:
            // Checks only that the field is not empty, and sends the stored phoneNumber rather
            // than the current account field.
            if (TextUtils.isEmpty(et_login_forget_code.getText().toString())) {
                ToastUtil.show("请填写验证码！");
                break;
            }
            checkResetCode(phoneNumber, et_login_forget_code.getText().toString());
            //下一步
            break;
        case R.id.tv_login_forget_get_code:
            //获取验证码重置
            if (et_login_forget_account.getText().toString().equals("")) {
                ToastUtil.show("请填写手机号！");
                break;
            }
            getResetCode(et_login_forget_account.getText().toString());
            break;
        case R.id.tv_login_forget_get_code_again:
            //重新获取验证码
            mCountDownTimerUtil.start();
            getResetCode(phoneNumber);
            break;
    }
}

@Override
public int getLayoutResource() {
    return R.layout.activity_login_forget;
}
}
