/*
 * Shows one user-binding request and lets the user accept or reject it, with all results arriving
 * through EventBus. onCreate registers the activity, reads the request ID from the intent and asks
 * MessageController to load the binding details. The UserBindEvent handler fills the four text
 * items, keeps the event, and reveals either a status label or the agree/reject bar. Tapping a
 * button opens a confirmation dialog whose listener calls onBind, and the resulting
 * BindResultEvent decides whether to refresh the stored user session and close. Registration lasts
 * from onCreate to onDestroy.
 */
package com.solsarex.saas.module.message;

import com.solsarex.saas.bussiness.BaseBusiness;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.SpUtils;
import com.solsarex.saas.R;
import com.solsarex.saas.controller.MessageController;
import com.solsarex.saas.event.BindResultEvent;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.UserBindEvent;
import com.solsarex.saas.event.voucher_center.QueryPayResult;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.util.UserInfoCRUD;
import com.solsarex.saas.view.dialog.DefinedDialog;
import com.solsarex.saas.view.tableitem.TextItem;

import de.greenrobot.event.EventBus;

public class UserBindActivity extends BaseActivity {

    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(R.id.tv_user_bind_state)
    TextView tv_user_bind_state;
    @BindView(R.id.ti_company_name)
    TextItem ti_company_name;
    @BindView(R.id.ti_phone)
    TextItem ti_phone;
    @BindView(R.id.ti_role)
    TextItem ti_role;
    @BindView(R.id.ti_shop)
    TextItem ti_shop;
    @BindView(R.id.ll_user_bind)
    LinearLayout ll_user_bind;
    @BindView(R.id.tv_user_bind_agree)
    TextView tv_user_bind_agree;
    @BindView(R.id.tv_user_bind_reject)
    TextView tv_user_bind_reject;

    /**
     * Last loaded binding details; onClick reads the company name from it, so the buttons depend
     * on a UserBindEvent having arrived first.
     */
    private UserBindEvent event;

    private MessageController messageController;

    /**
     * Request ID taken from the "ID" intent extra and passed unchanged to both getBindInfo and
     * onBind.
     */
    private String id;

    /**
     * Must run before getBindInfo, which needs both id and messageController to be set.
     */
    private void init() {
        id = getIntent().getStringExtra("ID");
        messageController = new MessageController(mContext);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_user_bind;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // greenrobot EventBus throws if the same subscriber is registered twice, so the check
        // makes registration happen only when it has not already.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();
        toolbar_save.setVisibility(View.INVISIBLE);
        getBindInfo();
    }

    /**
     * On success the outcome is read from the "state" request parameter: "0" replaces the cached
     * user info with this event's data, saves its auth value, posts QueryPayResult(true, true) and
     * closes; "1" only confirms and closes; any other value leaves the screen open. A nonzero code
     * shows the server message instead.
     */
    public void onEventMainThread(final BindResultEvent event) {
        if (event.getCode() == 0) {
            final String state = (String) BaseBusiness.getParam(event.getRequestParams(), "state");
            if ("0".equals(state)) {
                ToastUtil.show("你已绑定成功！");
                UserInfoCRUD.userInfoClear();
                UserInfoCRUD.userInfoInit(event);
                SpUtils.put("auth", event.getData().getAuth());
                EventBus.getDefault().post(new QueryPayResult(true, true));
                finish();
            } else if ("1".equals(state)) {
                ToastUtil.show("你已成功拒绝绑定！");
                finish();
            }
        } else ToastUtil.show(event.getMsg());

    }

    /**
     * Only failures of the bind-info request are shown; other CommonResultEvent types and
     * successful codes are ignored here.
     */
    public void onEventMainThread(final CommonResultEvent event) {
        if (event.getType() == R.string.message_user_bind_info && event.getCode() != 0)
            ToastUtil.show(event.getMsg());
    }

    public void onEventMainThread(final UserBindEvent event) {
        this.event = event;
        ti_company_name.setContent(event.getData().getCompany_name());
        ti_phone.setContent(event.getData().getPhone());
        ti_role.setContent(event.getData().getRole_name());
        ti_shop.setContent(event.getData().getShop_name());
        // state 2 shows the agree/reject buttons, the others show a status label
        switch (Integer.valueOf(event.getData().getState())) {
            case 0:
                tv_user_bind_state.setText("绑定成功");
                tv_user_bind_state.setBackgroundResource(R.color.colorLightAquamarine);
                tv_user_bind_state.setVisibility(View.VISIBLE);
                break;
            case 1:
                tv_user_bind_state.setText("已撤销");
                tv_user_bind_state.setBackgroundResource(R.color.colorSecondBody);
                tv_user_bind_state.setVisibility(View.VISIBLE);
                break;
            case 2:
                ll_user_bind.setVisibility(View.VISIBLE);
                break;
            case 3:
                tv_user_bind_state.setText("拒绝绑定");
                tv_user_bind_state.setBackgroundResource(R.color.colorSecondBody);
                tv_user_bind_state.setVisibility(View.VISIBLE);
                break;
        }

    }

    public void getBindInfo() {
        messageController.getBindInfo(id);
    }

    public void onBind(boolean agree) {
        messageController.onBind(id, agree);
    }

    /**
     * The two branches differ only in dialog text, dialog tag and the flag passed to onBind: agree
     * sends true, reject sends false.
     */
    @OnClick({R.id.tv_user_bind_agree, R.id.tv_user_bind_reject})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_user_bind_agree:
                final DefinedDialog dialog = DefinedDialog.newInstance("提示",
                        "是否绑定\n" + event.getData().getCompany_name() + "\n为您的所属企业",
                        "确定",
                        "取消");
                dialog.setNegativeListener(new DefinedDialog.NegativeListener() {
                    @Override
                    public void OnClick() {
                        onBind(true);
                    }
                });
                dialog.show(((BaseActivity) mContext).getFragmentManager(), "base_bind_agree");
                break;
            case R.id.tv_user_bind_reject:
                final DefinedDialog dialog2 = DefinedDialog.newInstance("提示",
                        "是否拒绝绑定\n" + event.getData().getCompany_name() + "\n为您的所属的企业",
                        "确定",
                        "取消");
                dialog2.setNegativeListener(new DefinedDialog.NegativeListener() {
                    @Override
                    public void OnClick() {
                        onBind(false);
                    }
                });
                dialog2.show(((BaseActivity) mContext).getFragmentManager(), "base_bind_reject");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from being delivered to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
