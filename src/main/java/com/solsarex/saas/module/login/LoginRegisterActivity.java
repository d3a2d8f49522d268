/*
 * Runs a four-step sign-up screen (phone, SMS code, account details, done), where an int state
 * picks the visible panel and what back does. Clicks check the input and send JSON request bodies
 * through a controller. Results come back as EventBus events on the main thread, and only those
 * handlers move the state forward, calling lighten to redraw the step header and panels. The phone
 * number saved from a successful code request is used by the code check and by resends. A
 * TakonEvent carries the token that the final register request sends.
 */
package com.solsarex.saas.module.login;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.controller.CommomController2;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.TakonEvent;
import com.solsarex.saas.util.CountDownTimerUtil;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.view.dialog.VersionDialog;

import de.greenrobot.event.EventBus;

@Deprecated
public class LoginRegisterActivity extends BaseActivity implements View.OnClickListener{
  /**
   * Step values used by lighten and both back handlers: back from CODE or DATA goes one step back,
   * while back from PHONE or COMPLETE closes the screen.
   */
  private static final int PHONE_STATE=1;
  private static final int CODE_STATE=2;
  private static final int DATA_STATE=3;
  private static final int COMPLETE_STATE=4;
  @BindView(R.id.tv_login_register_phone)TextView tv_login_register_phone;
  @BindView(R.id.tv_login_register_code)TextView tv_login_register_code;
  @BindView(R.id.tv_login_register_data)TextView tv_login_register_data;
  @BindView(R.id.tv_login_register_complete)TextView tv_login_register_complete;
  @BindView(R.id.ll_login_register_phone)LinearLayout ll_login_register_phone;
  @BindView(R.id.et_login_register_account)EditText et_login_register_account;
  @BindView(R.id.tv_login_register_get_code)TextView tv_login_register_get_code;
  @BindView(R.id.ll_login_register_message)LinearLayout ll_login_register_message;
  @BindView(R.id.et_login_register_code)EditText et_login_register_code;
  @BindView(R.id.tv_login_register_get_code_again)TextView tv_login_register_get_code_again;
  @BindView(R.id.tv_login_register_next)TextView tv_login_register_next;
  @BindView(R.id.ll_login_register_data)LinearLayout ll_login_register_data;
  @BindView(R.id.et_login_register_company)EditText et_login_register_company;
  @BindView(R.id.et_login_register_name)EditText et_login_register_name;
  @BindView(R.id.et_login_register_password)EditText et_login_register_password;
  @BindView(R.id.et_login_register_password_comfirm)EditText et_login_register_password_comfirm;
  @BindView(R.id.tv_login_register_version)TextView tv_login_register_version;
  /**
   * Bound through the tv_login_forget_comfirm id, which onClick also treats as the submit button
   * for the details step.
   */
  @BindView(R.id.tv_login_forget_comfirm)TextView tv_login_register;
  @BindView(R.id.ll_login_register_complete)LinearLayout ll_login_register_complete;
  @BindView(R.id.tv_login_register_land)TextView tv_login_register_land;
  @BindView(com.dralelin.common.R.id.toolbar_save)TextView toolbar_save;
  @BindView(R.id.toolbar_back)TextView toolbar_back;
  private CommomController2 loginController;
  /**
   * Countdown attached to the get-code-again view; it is started when a code request succeeds and
   * again whenever the user asks for another code.
   */
  private CountDownTimerUtil mCountDownTimerUtil;
  private VersionDialog versionDialog;
  /**
   * Passed as the second argument to CountDownTimerUtil when it is built in inte.
   */
  private int waitTime = 60000;
  /**
   * Set only when a code request succeeds, from the account field; later checks and resends use
   * this copy, so editing the field afterwards does not change which number is checked.
   */
  private String phoneNumber = "";
  /**
   * Set only by a TakonEvent, the same event that opens the details step, so register normally
   * sends a received token rather than the empty default.
   */
  private String token="";
  private int state=PHONE_STATE;
  /**
   * 0 means no version chosen yet; submit is refused while it is 0, and the version dialog sets it
   * to 1 or 2.
   */
  private int version=0;  //版本号

  /**
   * Called from onCreate, so the controller and the countdown exist before any click or event
   * handler uses them.
   */
  private void inte(){
    loginController =new CommomController2(mContext);
    mCountDownTimerUtil = new CountDownTimerUtil(tv_login_register_get_code_again, waitTime, 10);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The check keeps the activity from registering on the bus twice, which EventBus rejects with
    // an exception.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    inte();
    toolbar_save.setVisibility(View.INVISIBLE);
    // Steps back the same way as onBackPressed, but only redraws header and panels; unlike the
    // system back it leaves the code and details fields filled.
    toolbar_back.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        switch (state){
          case PHONE_STATE:
            finish();
            break;
          case CODE_STATE:
            lighten(PHONE_STATE);
            state=PHONE_STATE;
            break;
          case DATA_STATE:
            lighten(CODE_STATE);
            state=CODE_STATE;
            break;
          case COMPLETE_STATE:
            finish();
            break;
          default:
            finish();
            break;
        }
      }
    });
  }

  /**
   * Handled as a successful code check: stores the token, clears the code input so a later return
   * to that step starts empty, and opens the details step.
   */
  public void onEventMainThread(TakonEvent event) {
    token=event.getData().getToken();
    et_login_register_code.setText("");
    state=DATA_STATE;
    lighten(state);
  }

  public void onEventMainThread(CommonResultEvent event) {
    // The event type is a string resource id used as a tag for which request the result answers.
    switch (event.getType()) {
      case R.string.login_code:
        // Code 0 means success; only then is the phone number saved and the step advanced, so a
        // failed request leaves the user on the phone step with the server's message.
        if (event.getCode() == 0) {
          phoneNumber = et_login_register_account.getText().toString();
          state=CODE_STATE;
          lighten(state);
          // The first countdown starts only after the server accepts the request, unlike a resend,
          // which starts it at once.
          mCountDownTimerUtil.start();
        }else {
          ToastUtil.show(event.getMsg());
        }
        break;
      case R.string.login_check_code:
        // Only shows the message; moving on after a correct code is left to the TakonEvent
        // handler.
        ToastUtil.show(event.getMsg());
        break;
      case R.string.login_register:
        if(event.getCode()==0){
          // On success the screen goes to COMPLETE, where either back action closes it.
          state=COMPLETE_STATE;
          lighten(state);
        }else {
          ToastUtil.show(event.getMsg());
        }
        break;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Cancelling the countdown stops it from updating its view after the activity is gone.
    EventBus.getDefault().unregister(this);
    mCountDownTimerUtil.cancel();
  }

  /**
   * Empties the details step and resets version to 0, so the version check asks again on the next
   * submit.
   */
  private void clearData(){
    et_login_register_company.setText("");
    et_login_register_name.setText("");
    et_login_register_password.setText("");
    et_login_register_password_comfirm.setText("");
    tv_login_register_version.setText("");
    version=0;
  }

  @Override
  public void onBackPressed() {
    // Back from CODE also clears the code field, and back from DATA clears every detail field;
    // PHONE, COMPLETE and any unknown state close the screen.
    switch (state){
      case PHONE_STATE:
        finish();
        break;
      case CODE_STATE:
        state=PHONE_STATE;
        lighten(state);
        et_login_register_code.setText("");
        break;
      case DATA_STATE:
        state=CODE_STATE;
        lighten(state);
        clearData();
        break;
      case COMPLETE_STATE:
        finish();
        break;
      default:
        finish();
        break;
    }
  }

  @Override
  public int getLayoutResource() {
    return R.layout.activity_login_register;
  }

  @Override
  @OnClick({R.id.tv_login_register_next, R.id.tv_login_register_get_code_again, R.id.tv_login_register_land,
      R.id.tv_login_forget_comfirm, R.id.tv_login_register_get_code,R.id.tv_login_register_version})
  public void onClick(View v) {
    // One handler for every clickable view bound by the annotation, chosen by view id.
    switch (v.getId()) {
      case R.id.tv_login_register_version:
        // The dialog receives the current choice, which is 0 when nothing has been picked yet.
        versionDialog = VersionDialog.newInstance(version);
        versionDialog.show(getFragmentManager(), "login_register");
        versionDialog.setOnClickListener(new VersionDialog.OnClickListener() {
          @Override
          public void onClick(View itemView, int versionID) {
            // Ids other than 1 and 2 leave the earlier choice and label as they were.
            if(versionID==1){
              version=versionID;
              tv_login_register_version.setText("水果版");
            }else if(versionID==2){
              version=versionID;
              tv_login_register_version.setText("蔬菜版");
            }
          }
        });
        break;
      case R.id.tv_login_forget_comfirm:
        // Checks run in order and stop at the first failure, which gets its own toast; for
        // example, with every field filled but version still 0, the user is asked for a version
        // before the two passwords are compared.
        if(TextUtils.isEmpty(et_login_register_company.getText().toString())){
          ToastUtil.show("请填写公司名称！");
        }else if(TextUtils.isEmpty(et_login_register_name.getText().toString())){
          ToastUtil.show("请填写姓名！");
        }else if(TextUtils.isEmpty(et_login_register_password.getText().toString())){
          ToastUtil.show("请填写密码！");
        }else if(TextUtils.isEmpty(et_login_register_password_comfirm.getText().toString())){
          ToastUtil.show("请再次确认密码！");
        }else if(version==0){
          ToastUtil.show("请选择注册版本！");
        }
        else if(!et_login_register_password.getText().toString().equals(et_login_register_password_comfirm.getText().toString())){
          ToastUtil.show("密码不一致，请重新输入！");
        }
        else {
          register();
        }
        break;
      case R.id.tv_login_register_next:
        if(TextUtils.isEmpty(et_login_register_code.getText().toString())){
          ToastUtil.show("请填写验证码！");
        }else {
          // Sends the saved phone number, not the current account field, together with the typed
          // code.
          checkCode(phoneNumber,et_login_register_code.getText().toString());
        }
        break;
      case R.id.tv_login_register_get_code:
        // Only an exactly empty field is rejected here; a value of spaces is sent as it is.
        if (et_login_register_account.getText().toString().equals("")) {
          Toast.makeText(mContext, "请填写手机号！", Toast.LENGTH_SHORT)
              .show();
          return;
        } else {
          getCode(et_login_register_account.getText().toString());
        }
        break;
      case R.id.tv_login_register_get_code_again:
        // Resending restarts the countdown before the request result arrives and uses the saved
        // number, not the field.
        mCountDownTimerUtil.start();
        getCode(phoneNumber);
        break;
      case R.id.tv_login_register_land:
        finish();
        break;
    }
  }

  /**
   * 获取验证码
   *
   * @param phone
   */
  private void getCode(String phone) {
    // Each request body is built as a Gson JsonObject and sent as its JSON string, so the values
    // are escaped by Gson.
    JsonObject jsonObject = new JsonObject();
    jsonObject.addProperty("phone", phone);
    loginController.getCode(jsonObject.toString());
  }

  /**
   * 验证验证码是否正确
   *
   * @param phone
   * @param code
   */
  private void checkCode(String phone,String code) {
    JsonObject jsonObject = new JsonObject();
    jsonObject.addProperty("phone", phone);
    jsonObject.addProperty("code", code);
    loginController.checkCode(jsonObject.toString());
  }

  /**
   * 提交注册信息
   *
   */
  private void register() {
    // The confirmation password is checked only on the device and never sent; version goes as a
    // string, for example 2 becomes "2".
    JsonObject jsonObject = new JsonObject();
    jsonObject.addProperty("token",token);
    jsonObject.addProperty("company_name", et_login_register_company.getText().toString());
    jsonObject.addProperty("user_name", et_login_register_name.getText().toString());
    jsonObject.addProperty("password", et_login_register_password.getText().toString());
    jsonObject.addProperty("version",version+"");
    loginController.Register(jsonObject.toString());
  }

  /**
   * 根据进度点亮
   */
  private void lighten(int s){
    // Every case sets all four header labels and all four panels, so exactly one panel shows;
    // steps up to s get the color (163, 230, 220) and later ones (205, 205, 205). For DATA_STATE,
    // phone, code and data are colored and only the details panel is visible. Any other value
    // changes nothing.
    switch (s) {
      case PHONE_STATE:
        tv_login_register_phone.setTextColor(Color.rgb(163, 230, 220));
        tv_login_register_code.setTextColor(Color.rgb(205,205,205));
        tv_login_register_data.setTextColor(Color.rgb(205,205,205));
        tv_login_register_complete.setTextColor(Color.rgb(205,205,205));
        tv_login_register_code.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_forget_psd_authentication, 0, 0);
        tv_login_register_data.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_forget_psd_info, 0, 0);
        tv_login_register_complete.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.zhen_que, 0, 0);
        ll_login_register_phone.setVisibility(View.VISIBLE);
        ll_login_register_message.setVisibility(View.GONE);
        ll_login_register_data.setVisibility(View.GONE);
        ll_login_register_complete.setVisibility(View.GONE);
        break;
      case CODE_STATE:
        tv_login_register_phone.setTextColor(Color.rgb(163, 230, 220));
        tv_login_register_code.setTextColor(Color.rgb(163, 230, 220));
        tv_login_register_data.setTextColor(Color.rgb(205,205,205));
        tv_login_register_complete.setTextColor(Color.rgb(205,205,205));
        tv_login_register_code.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.duan_xin_ren_zhen02, 0, 0);
        tv_login_register_data.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_forget_psd_info, 0, 0);
        tv_login_register_complete.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.zhen_que, 0, 0);
        ll_login_register_phone.setVisibility(View.GONE);
        ll_login_register_message.setVisibility(View.VISIBLE);
        ll_login_register_data.setVisibility(View.GONE);
        ll_login_register_complete.setVisibility(View.GONE);
        break;
      case DATA_STATE:
        tv_login_register_phone.setTextColor(Color.rgb(163, 230, 220));
        tv_login_register_code.setTextColor(Color.rgb(163, 230, 220));
        tv_login_register_data.setTextColor(Color.rgb(163, 230, 220));
        tv_login_register_complete.setTextColor(Color.rgb(205,205,205));
        tv_login_register_code.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.duan_xin_ren_zhen02, 0, 0);
        tv_login_register_data.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tian_xie_zhi_liao02, 0, 0);
        tv_login_register_complete.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.zhen_que , 0, 0);
        ll_login_register_phone.setVisibility(View.GONE);
        ll_login_register_message.setVisibility(View.GONE);
        ll_login_register_data.setVisibility(View.VISIBLE);
        ll_login_register_complete.setVisibility(View.GONE);
        break;
      case COMPLETE_STATE:
        tv_login_register_phone.setTextColor(Color.rgb(163, 230, 220));
        tv_login_register_code.setTextColor(Color.rgb(163, 230, 220));
        tv_login_register_data.setTextColor(Color.rgb(163, 230, 220));
        tv_login_register_complete.setTextColor(Color.rgb(163, 230, 220));
        tv_login_register_code.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.duan_xin_ren_zhen02, 0, 0);
        tv_login_register_data.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tian_xie_zhi_liao02, 0, 0);
        tv_login_register_complete.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.zhen_que02, 0, 0);
        ll_login_register_phone.setVisibility(View.GONE);
        ll_login_register_message.setVisibility(View.GONE);
        ll_login_register_data.setVisibility(View.GONE);
        ll_login_register_complete.setVisibility(View.VISIBLE);
        break;
    }
  }

}
