/*
 * Edits one profile or company field. The opener passes the save to run (TYPE), the field key, its
 * label and its current value. Tapping the save button sends the edited text through
 * UserController. The screen closes when the matching CommonResultEvent arrives on the EventBus,
 * which it joins in onCreate and leaves in onDestroy.
 */
package com.solsarex.saas.module.user_info;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.controller.UserController;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.util.UserInfoCRUD;
import com.solsarex.saas.view.tableitem.EditTextItem;

import de.greenrobot.event.EventBus;

/**
 * 功能：个人资料修改
 */

public class DataUpdateActivity extends BaseActivity implements View.OnClickListener {
    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(R.id.et_user_data_edit)
    EditTextItem et_user_data_edit;
    @BindView(R.id.tv_user_data_edit_save)
    TextView tv_user_data_edit_save;
    private UserController userController;

    /**
     * Holds R.string.compangy_update or R.string.user_update to choose the save call; it is -1
     * when the extra is absent, and then the save button does nothing.
     */
    private int type;
    /**
     * Field name sent to the server with the new value, such as "name", "tel" or "address".
     */
    private String key;
    private String label;
    private String content;

    /**
     * Reads the extras the opener put in the Intent; it must run before the label, the content or
     * any save uses them.
     */
    private void inte() {
        type = getIntent().getIntExtra("TYPE", -1);
        key = getIntent().getStringExtra("KEY");
        label = getIntent().getStringExtra("LABEL");
        content = getIntent().getStringExtra("CONTENT");
        userController = new UserController(mContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        inte();
        // Saving is done by the form's own button, so the toolbar save is hidden; INVISIBLE still
        // keeps its space in the toolbar.
        toolbar_save.setVisibility(View.INVISIBLE);

        if (label != null && !TextUtils.isEmpty(label)) {
            et_user_data_edit.setLabel(label);
        }
        if (content != null && !TextUtils.isEmpty(content)) {
            et_user_data_edit.setContent(content);
        }
    }

    /**
     * Company saves close the screen whatever the result code, and the opening company screen
     * shows any error message. User saves return result 1 whether or not they succeeded. On
     * success with key "name", the new name is also written to the local user record.
     */
    public void onEventMainThread(CommonResultEvent event) {
        switch (event.getType()) {
            case R.string.compangy_update:
                finish();
                break;
            case R.string.user_update:
                if (event.getCode() == 0 && "name".equals(key)) {
                    UserInfoCRUD.setUserName(et_user_data_edit.getContent());
                }
                setResult(1);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    @OnClick({R.id.tv_user_data_edit_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_user_data_edit_save:
                // The same edited text goes to a company save or a user save depending on the TYPE
                // extra; the reply comes back later as a CommonResultEvent.
                switch (type) {
                    case R.string.compangy_update:
                        userController.companyinfoSave(key, et_user_data_edit.getContent());
                        break;
                    case R.string.user_update:
                        userController.userInfoSave(key, et_user_data_edit.getContent());
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_user_data_edit;
    }
}
