/*
 * Shows one application request for review and lets the user approve or reject it. The request id
 * arrives as the "ID" intent extra. onCreate registers with EventBus and asks MessageController
 * for the details, which come back as an AppApplyEvent and fill the user and app views. The agree
 * and reject buttons send the decision through the same controller, and the outcome returns as a
 * CommonResultEvent that closes the screen on success.
 */
package com.solsarex.saas.module.message;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.constant.AppList;
import com.solsarex.saas.controller.MessageController;
import com.solsarex.saas.event.AppApplyEvent;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.view.tableitem.TextItem;

import de.greenrobot.event.EventBus;

/**
 * 应用审批页
 */
public class AppApplyActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.ti_name)
    TextItem ti_name;
    @BindView(R.id.ti_phone)
    TextItem ti_phone;
    @BindView(R.id.ti_role)
    TextItem ti_role;
    @BindView(R.id.ti_apply)
    TextItem ti_apply;
    @BindView(R.id.iv_app_apply)
    ImageView iv_app_apply;
    @BindView(R.id.tv_app_apply_title)
    TextView tv_app_apply_title;
    @BindView(R.id.tv_app_apply_description)
    TextView tv_app_apply_description;
    @BindView(R.id.tv_app_apply_state)
    TextView tv_app_apply_state;
    @BindView(R.id.ll_app_apply)
    LinearLayout ll_app_apply;
    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(R.id.tv_app_apply_agree)
    TextView tv_app_apply_agree;
    @BindView(R.id.tv_app_apply_reject)
    TextView tv_app_apply_reject;

    /**
     * Request id read from the "ID" extra and passed unchanged to both controller calls; when the
     * extra is absent, getStringExtra gives null and that null is what gets sent.
     */
    private String id;
    private MessageController messageController;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_app_apply;
    }

    private void init() {
        id = getIntent().getStringExtra("ID");
        messageController = new MessageController(mContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guarded so a second registration of the same instance is skipped, since EventBus throws
        // when one subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Must run before getApplyInfo below, which reads both id and messageController.
        init();
        setTitle("应用申请");
        toolbar_save.setVisibility(View.INVISIBLE);
        getApplyInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery to the finished screen and drops the bus's reference to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only results of the approve type are handled; other CommonResultEvent types pass through
     * untouched. Code 0 means success and closes the page, while any other code shows the returned
     * message and leaves the buttons available for another try.
     */
    public void onEventMainThread(CommonResultEvent result) {
        if (result.getType() == R.string.message_app_apply_approve) {
            if (result.getCode() == 0) {
                ToastUtil.show("审核成功！");
                finish();
            } else {
                ToastUtil.show(result.getMsg());
            }

        }
    }

    /**
     * Fills the page from the loaded request; the app's app_id selects the icon through
     * AppList.App.getApp.
     */
    public void onEventMainThread(AppApplyEvent event) {
        ti_name.setContent(event.getData().getUser().getName());
        ti_phone.setContent(event.getData().getUser().getPhone());
        ti_role.setContent(event.getData().getUser().getRole());

        tv_app_apply_title.setText(event.getData().getApp().getName());
        tv_app_apply_description.setText(event.getData().getApp().getDescription());
        iv_app_apply.setImageResource(AppList.App.getApp(Integer.valueOf(event.getData().getApp().getApp_id())).getDrawableResource());

        // The state decides which bottom element appears: 0 shows the agreed label, 1 reveals the
        // agree/reject button row, and 2 shows the rejected label. Any other value changes none of
        // them.
        switch (Integer.valueOf(event.getData().getApp().getState())){
            case 0:
                tv_app_apply_state.setText("同意申请");
                tv_app_apply_state.setBackgroundResource(R.color.colorLightAquamarine);
                tv_app_apply_state.setVisibility(View.VISIBLE);
                break;
            case 1:
                ll_app_apply.setVisibility(View.VISIBLE);
                break;
            case 2:
                tv_app_apply_state.setText("拒绝申请");
                tv_app_apply_state.setBackgroundResource(R.color.colorSecondBody);
                tv_app_apply_state.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void getApplyInfo() {
        messageController.getApplyInfo(id);
    }

    public void apply(boolean state) {
        messageController.apply(id, state);
    }

    @Override
    @OnClick({R.id.tv_app_apply_agree, R.id.tv_app_apply_reject})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_app_apply_agree:
                apply(true);
                break;
            case R.id.tv_app_apply_reject:
                apply(false);
                break;
        }
    }
}
