/*
 * Add-or-edit form for one employee, covering phone, name, note, enabled switch, shop, role,
 * client permission packages and per-app action permissions. Data arrives in two ways: EventBus
 * onEventMainThread handlers answer controller requests, and onActivityResult returns picks from
 * the shop, role and permission screens. Both feed the shared fields shopId, roleId, powerEvent
 * and clientPermission, which the save path then reads. In edit mode the detail response must
 * arrive before the package list is requested, so that stored app ids can be pre-checked. Saving
 * validates the form, then either handles an application message or posts a JSON body whose reply
 * comes back as CommonResultEvent.
 */
package com.solsarex.saas.module.basic.employee;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.http.flowable.ResponseTransformer;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.EmployeePermissionPortAdapter;
import com.solsarex.saas.adapter.role.PowerAdapter;
import com.solsarex.saas.controller.BaseController;
import com.solsarex.saas.controller.CommonController;
import com.solsarex.saas.entity.EmployeePermissionPortEntity;
import com.solsarex.saas.entity.EmployeePermissionPortEvent;
import com.solsarex.saas.entity.MessageDealParams;
import com.solsarex.saas.entity.PermissionParams;
import com.solsarex.saas.entity.UserRoleDetailEntity;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.EmployeeDetail;
import com.solsarex.saas.event.PermissionDescription;
import com.solsarex.saas.event.base.BaseEntity;
import com.solsarex.saas.event.role.PowerEvent;
import com.solsarex.saas.module.basic.power.PowerApplyActivity;
import com.solsarex.saas.module.basic.role.RoleSelectActivity;
import com.solsarex.saas.module.basic.shop.ShopSelectActivity;
import com.solsarex.saas.service.MessageService;
import com.solsarex.saas.service.UserService;
import com.solsarex.saas.util.EmojiInputFilter;
import com.solsarex.saas.util.HttpObserver;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.view.MyListView;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.SwitchItem;
import com.solsarex.saas.view.tableitem.TextItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class EmployeeDetailActivity extends BaseActivity {
    /**
     * Hidden in initView; the form uses bt_save instead.
     */
    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(R.id.et_phone)
    EditTextItem et_phone;
    @BindView(R.id.et_name)
    EditTextItem et_name;
    @BindView(R.id.si_start)
    SwitchItem si_start;
    @BindView(R.id.ti_shop)
    TextItem ti_shop;
    @BindView(R.id.et_note)
    EditTextItem et_note;
    @BindView(R.id.ti_role)
    TextItem ti_role;
    @BindView(R.id.lv_role_decription)
    MyListView lv_role_decription;
    @BindView(R.id.ll_permission_port)
    LinearLayout ll_permission_port;//权限包
    @BindView(R.id.rcy_permission_port)
    RecyclerView rcy_permission_port;
    @BindView(R.id.ll_power)
    LinearLayout ll_power;
    @BindView(R.id.tv_set)
    TextView tv_set;
    @BindView(R.id.bt_save)
    Button bt_save;

    @BindView(R.id.view_line_one)
    View view_line_one;
    @BindView(R.id.view_line_two)
    View view_line_two;

    /**
     * Requests the employee's permission tree, which comes back as a PowerEvent.
     */
    private CommonController commonController;
    private PowerAdapter powerAdapter;
    /**
     * Set from the employee detail or the shop picker; save refuses to proceed while it is empty.
     */
    private String shopId;
    /**
     * Set from the employee detail or the role picker; required by save and used to load role
     * defaults.
     */
    private String roleId;
    /**
     * Employee id from the "ID" extra; null or empty means add mode.
     */
    private String id;
    /**
     * Current permission tree, replaced by a PowerEvent, by role defaults or by the permission
     * editor's result; save requires it to be non-null.
     */
    private PowerEvent powerEvent;

    private EmployeePermissionPortAdapter employeePermissionPortAdapter;

    private BaseController baseController;
    /**
     * App ids already granted, used to pre-check package items when the package list arrives.
     */
    private List<String> clientPermission = new ArrayList<>();

    /**
     * True when the screen was opened with an "applyPhone" extra; save then handles the
     * application message instead of posting the employee.
     */
    private boolean isCompanyApply = false;

    /**
     * Master accounts hide the switch, role, packages and power list, and lock the phone field.
     */
    private boolean isMaster = false;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_employee_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // EventBus register throws if this subscriber is already registered, so it is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initView();
    }

    private void initView() {
        toolbar_save.setVisibility(View.GONE);
        isMaster = getIntent().getBooleanExtra("isMaster", false);
        id = getIntent().getStringExtra("ID");
        si_start.setVisibility(isMaster ? View.GONE : View.VISIBLE);
        view_line_one.setVisibility(isMaster ? View.GONE : View.VISIBLE);
        view_line_two.setVisibility(isMaster ? View.GONE : View.VISIBLE);

        ti_role.setVisibility(isMaster ? View.GONE : View.VISIBLE);
        ll_permission_port.setVisibility(isMaster ? View.GONE : View.VISIBLE);
        lv_role_decription.setVisibility(isMaster ? View.GONE : View.VISIBLE);

        // An application supplies the phone number, so it is filled in and locked.
        if (getIntent().hasExtra("applyPhone")) {
            isCompanyApply = true;
            et_phone.setContent(getIntent().getStringExtra("applyPhone"));
            et_phone.setEnabled(false);
        } else {
            isCompanyApply = false;
            if (isMaster) {
                et_phone.setEnabled(false);
            }
        }

        // One filter array is shared by name and note, so both block the same input.
        InputFilter[] emojiFilters = {new EmojiInputFilter()};
        et_name.getEditText().setFilters(emojiFilters);
        et_note.getEditText().setFilters(emojiFilters);

        commonController = new CommonController(mContext);
        baseController = new BaseController(mContext);
        powerAdapter = new PowerAdapter(mContext);

        lv_role_decription.setAdapter(powerAdapter);

        // Each picker uses its own request code (4 shop, 34 role, 35 permissions) so
        // onActivityResult can route the result; the permission editor receives the current
        // powerEvent, which may still be null.
        ti_shop.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setClass(mContext, ShopSelectActivity.class);
            startActivityForResult(intent, 4);
        });

        ti_role.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setClass(mContext, RoleSelectActivity.class);
            startActivityForResult(intent, 34);
        });

        tv_set.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, PowerApplyActivity.class);
            intent.putExtra("EVENT", powerEvent);
            startActivityForResult(intent, 35);
        });
        // Two-column grid; the adapter starts with no data and is filled by the
        // EmployeePermissionPortEvent handler.
        rcy_permission_port.setLayoutManager(new GridLayoutManager(this, 2));
        employeePermissionPortAdapter = new EmployeePermissionPortAdapter(null);
        rcy_permission_port.setAdapter(employeePermissionPortAdapter);
        // Tapping only toggles the checked flag in place; checked items are read back at save
        // time.
        employeePermissionPortAdapter.setOnItemClickListener((adapter, view, position) -> {
            EmployeePermissionPortEntity employeePermissionPortEntity = (EmployeePermissionPortEntity) adapter.getItem(position);
            if (employeePermissionPortEntity != null) {
                employeePermissionPortEntity.setChecked(!employeePermissionPortEntity.isChecked());
                adapter.notifyItemChanged(position);
            }
        });

        // Checks run in order, and the first missing value shows a toast and stops. A company
        // application goes to dealMessage, an existing employee saves at once, and a new employee
        // first sees a confirmation dialog.
        bt_save.setOnClickListener(view -> {
            if (TextUtils.isEmpty(et_phone.getContent())) {
                ToastUtil.show("请输入员工手机号");
            } else if (TextUtils.isEmpty(et_name.getContent())) {
                ToastUtil.show("请输入员工姓名");
            } else if (TextUtils.isEmpty(shopId)) {
                ToastUtil.show("请选择所属门店");
            } else if (TextUtils.isEmpty(roleId)) {
                ToastUtil.show("请选择员工岗位");
            } else if (powerEvent == null) {
                ToastUtil.show("请选择权限对象");
            } else {
                if (isCompanyApply) {
                    dealMessage();
                } else {
                    if (!TextUtils.isEmpty(id)) {
                        saveEmployee();
                    } else {
                        showSaveDialog();
                    }
                }
            }
        });

        // Edit mode loads the detail, which then triggers the package list, and the employee's own
        // permission tree. Add mode hides the power list until a tree arrives and loads packages
        // with clientPermission still empty, so nothing is pre-checked.
        if (!TextUtils.isEmpty(id)) {
            setTitle("编辑员工");
            bt_save.setText("确认");
            getEmployeeDetail(id);
            getPowerListFromEmployee();
        } else {
            setTitle("添加员工");
            ll_power.setVisibility(View.GONE);
            bt_save.setText("绑定");
            getEmployeeClientList();
        }
    }

    private void getEmployeeClientList() {
        baseController.getEmployeeClientList();
    }

    /**
     * Marks each package whose app id is in clientPermission, then replaces the adapter data. For
     * example, stored ids ["3"] with packages 3 and 5 checks only 3. A null payload or list leaves
     * the grid unchanged.
     */
    public void onEventMainThread(EmployeePermissionPortEvent event) {
        if (event.getData() != null && event.getData().getList() != null) {
            for (EmployeePermissionPortEntity child : event.getData().getList()) {
                for (String parent : clientPermission) {
                    if (parent.equals(child.getApp_id())) {
                        child.setChecked(true);
                        break;
                    }
                }
            }

            employeePermissionPortAdapter.setNewData(event.getData().getList());
        }
    }

    private void getEmployeeDetail(String id) {
        baseController.getEmployeeDetail(id);
    }

    /**
     * Handles only the employee_detail type; other BaseEntity payloads are ignored. State "0"
     * turns the switch on and "1" turns it off; any other value leaves it as it is.
     */
    public void onEventMainThread(BaseEntity<EmployeeDetail> event) {
        if (event.getType() == R.string.employee_detail) {
            et_phone.setEnabled(false);
            et_phone.setBackgroundResource(R.color.color_ee);
            et_phone.setContent(event.getData().getAccount());
            et_name.setContent(event.getData().getName());
            et_note.setContent(event.getData().getNote());
            ti_shop.setContent(event.getData().getShop_name());
            ti_role.setContent(event.getData().getRole_name());
            if (event.getData().getState().equals("0")) {
                si_start.setStart(true);
            } else if (event.getData().getState().equals("1")) {
                si_start.setStart(false);
            }
            shopId = event.getData().getShop_id();
            roleId = event.getData().getRole_id();

            // The stored ids are replaced, not merged, and the package list is requested only
            // after they are set so the handler can pre-check them.
            clientPermission.clear();

            if (event.getData().getClient_permission() != null) {
                clientPermission.addAll(event.getData().getClient_permission());
            }
            getEmployeeClientList();
        }
    }

    /**
     * Only the new-employee path reaches this; confirming calls saveEmployee, and cancelling sends
     * nothing.
     */
    private void showSaveDialog() {
        new MaterialDialog.Builder(this)
                .title("提示")
                .content(String.format("是否确定添加手机号为%s的手机号作为员工？确定后该手机号将收到邀请短信通知", et_phone.getContent()))
                .positiveText("确定")
                .negativeText("取消")
                .onPositive((dialog, which) -> saveEmployee())
                .show();
    }

    /**
     * Builds the request body, adding user_id only when id is non-null and shop_id only when
     * non-empty. State is "0" when the switch is on and "1" otherwise. client_permission is sent
     * whenever packages are loaded, so it can be an empty array if none are checked.
     */
    private void saveEmployee() {
        JsonObject jsonObject = new JsonObject();
        if (id != null) {
            jsonObject.addProperty("user_id", id);
        }
        jsonObject.addProperty("note", et_note.getContent());
        jsonObject.addProperty("name", et_name.getContent());
        jsonObject.addProperty("account", et_phone.getContent());
        if (si_start.isStart()) {
            jsonObject.addProperty("state", "0");
        } else {
            jsonObject.addProperty("state", "1");
        }
        if (!TextUtils.isEmpty(shopId)) {
            jsonObject.addProperty("shop_id", shopId);
        }
        jsonObject.addProperty("role_id", roleId);

        if (!employeePermissionPortAdapter.getData().isEmpty()) {
            JsonArray clientPermission = new JsonArray();
            for (EmployeePermissionPortEntity employeePermissionPortEntity : employeePermissionPortAdapter.getData()) {
                if (employeePermissionPortEntity.isChecked()) {
                    clientPermission.add(employeePermissionPortEntity.getApp_id());
                }
            }
            jsonObject.add("client_permission", clientPermission);
        }

        if (powerEvent != null) {
            JsonArray permission = new JsonArray();
            // Flattens every module of every group into one entry each; for example, groups of 3
            // and 1 modules give 4 entries.
            for (int i = 0; i < powerEvent.getData().size(); i++) {
                for (int j = 0; j < powerEvent.getData().get(i).getApps().size(); j++) {
                    permission.add(createPowerPost(powerEvent.getData().get(i).getApps().get(j)));
                }
            }
            jsonObject.add("permission", permission);
        }
        baseController.saveEmployeeDetail(jsonObject.toString());
    }

    /**
     * Sends the same form values as saveEmployee, but as MessageDealParams with the "messageId"
     * extra and status "1". On success the caller receives RESULT_OK, whereas the save path
     * returns 1.
     */
    private void dealMessage() {
        MessageDealParams messageDealParams = new MessageDealParams();
        messageDealParams.setMessage_id(getIntent().getStringExtra("messageId"));
        messageDealParams.setStatus("1");

        messageDealParams.setRole_id(roleId);
        messageDealParams.setAccount(et_phone.getContent());
        messageDealParams.setName(et_name.getContent());
        messageDealParams.setNote(et_note.getContent());
        messageDealParams.setShop_id(shopId);
        if (si_start.isStart()) {
            messageDealParams.setState("0");
        } else {
            messageDealParams.setState("1");
        }

        if (!employeePermissionPortAdapter.getData().isEmpty()) {
            List<String> clientPermission = new ArrayList<>();
            for (EmployeePermissionPortEntity employeePermissionPortEntity : employeePermissionPortAdapter.getData()) {
                if (employeePermissionPortEntity.isChecked()) {
                    clientPermission.add(employeePermissionPortEntity.getApp_id());
                }
            }
            messageDealParams.setClient_permission(clientPermission);
        }

        if (powerEvent != null) {
            List<PermissionParams> permission = new ArrayList<>();
            for (int i = 0; i < powerEvent.getData().size(); i++) {
                for (int j = 0; j < powerEvent.getData().get(i).getApps().size(); j++) {
                    permission.add(createPerssionParams(powerEvent.getData().get(i).getApps().get(j)));
                }
            }
            messageDealParams.setPermission(permission);
        }

        MessageService.INSTANCE.dealMessage(messageDealParams).compose(ResponseTransformer.transform()).subscribe(new HttpObserver<Object>() {
            @Override
            protected void onSucceed(Object t) throws Exception {
                setResult(RESULT_OK);
                ToastUtil.show("添加成功！");
                finish();
            }
        });
    }

    /**
     * Handles only employee_save replies. A user_id equal to the text "null" shows the added
     * toast; anything else shows the edited toast. A parse failure is only logged, and the screen
     * still returns 1 and closes.
     */
    public void onEventMainThread(CommonResultEvent event) {
        if (event.getType() == R.string.employee_save) {
            try {
                JSONObject jsonObject = new JSONObject(event.getJsonStr());
                if (jsonObject.getString("user_id").equals("null")) {
                    ToastUtil.show("添加成功！");
                } else {
                    ToastUtil.show("编辑成功！");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            setResult(1);
            finish();
        }
    }

    public void getPowerListFromRole(String id) {
        commonController.getPowerListFromRole(id);
    }

    public void getPowerListFromEmployee() {
        commonController.getPowerListFromEmployee(id);
    }

    /**
     * Stores the tree, shows the power list unless this is a master account, and rebuilds it with
     * one row per module that has at least one enabled action.
     */
    public void onEventMainThread(PowerEvent event) {
        powerEvent = event;

        if (isMaster) {
            ll_power.setVisibility(View.GONE);
        } else {
            ll_power.setVisibility(View.VISIBLE);
        }

        powerAdapter.clear();
        for (int i = 0; i < event.getData().size(); i++) {
            for (int j = 0; j < event.getData().get(i).getApps().size(); j++) {
                PermissionDescription permissionDescription = createDescription(event.getData().get(i).getApps().get(j));
                if (!TextUtils.isEmpty(permissionDescription.getActions())) {
                    powerAdapter.add(permissionDescription);
                }
            }
        }
    }

    /**
     * Runs after a role is picked and replaces powerEvent with the role's permission tree, so any
     * earlier edits are overwritten. It also resets clientPermission to the role's ids and reloads
     * packages so they are pre-checked to match. A null response changes nothing.
     */
    private void getUserRoleDetailInfo() {
        UserService.INSTANCE.getUserRoleDetailInfo(roleId).compose(ResponseTransformer.transform())
                .subscribe(new HttpObserver<UserRoleDetailEntity>() {
                    @Override
                    protected void onSucceed(UserRoleDetailEntity t) throws Exception {
                        if (t != null) {
                            PowerEvent event = new PowerEvent();
                            event.setData(t.getPermission());

                            powerEvent = event;

                            if (isMaster) {
                                ll_power.setVisibility(View.GONE);
                            } else {
                                ll_power.setVisibility(View.VISIBLE);
                            }

                            powerAdapter.clear();
                            if (powerEvent != null) {
                                for (int i = 0; i < powerEvent.getData().size(); i++) {
                                    for (int j = 0; j < powerEvent.getData().get(i).getApps().size(); j++) {
                                        PermissionDescription permissionDescription = createDescription(powerEvent.getData().get(i).getApps().get(j));
                                        if (!TextUtils.isEmpty(permissionDescription.getActions())) {
                                            powerAdapter.add(permissionDescription);
                                        }
                                    }
                                }
                            }

                            clientPermission.clear();

                            if (t.getClient_permission() != null) {
                                clientPermission.addAll(t.getClient_permission());
                            }
                            getEmployeeClientList();
                        }
                    }
                });
    }

    /**
     * Integer.valueOf throws NumberFormatException on a non-numeric app id. Only actions with
     * state "1" are kept; for example, actions a(1) and b(0) on app 7 give
     * {"app_id":7,"actions":["a"]}.
     */
    private JsonObject createPowerPost(PowerEvent.Group.Module item) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("app_id", Integer.valueOf(item.getApp_id()));
        JsonArray jsonArray = new JsonArray();
        for (int i = 0; i < item.getActions().size(); i++) {
            if (item.getActions().get(i).getState().equals("1")) {
                jsonArray.add(item.getActions().get(i).getKey());
            }
        }
        jsonObject.add("actions", jsonArray);
        return jsonObject;
    }

    /**
     * Same selection as createPowerPost, but the app id stays a string and the actions go into a
     * list.
     */
    private PermissionParams createPerssionParams(PowerEvent.Group.Module item) {
        PermissionParams permissionParams = new PermissionParams();
        permissionParams.setApp_id(item.getApp_id() + "");
        List<String> actions = new ArrayList<>();
        for (int i = 0; i < item.getActions().size(); i++) {
            if (item.getActions().get(i).getState().equals("1")) {
                actions.add(item.getActions().get(i).getKey());
            }
        }
        permissionParams.setActions(actions);
        return permissionParams;
    }

    /**
     * Joins the names of enabled actions with commas; "1".equals accepts a null state. For
     * example, View(1), Edit(0), Delete(1) gives "View,Delete". With none enabled the result is
     * "", which callers skip.
     */
    private PermissionDescription createDescription(PowerEvent.Group.Module item) {
        PermissionDescription description = new PermissionDescription();
        description.setApp_name(item.getName());
        List<String> action = new ArrayList<>();
        for (int i = 0; i < item.getActions().size(); i++) {
            if ("1".equals(item.getActions().get(i).getState())) {
                action.add(item.getActions().get(i).getName());
            }
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < action.size(); i++) {
            stringBuilder.append(action.get(i));
            // No comma after the last name.
            if (i != action.size() - 1) {
                stringBuilder.append(",");
            }
        }
        description.setActions(stringBuilder.toString());
        return description;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch acts only when the result code is 1; any other code keeps the current
        // values.
        switch (requestCode) {
            case 4:
                if (resultCode == 1) {
                    shopId = data.getStringExtra("SHOP_ID");
                    ti_shop.setContent(data.getStringExtra("SHOP_NAME"));
                }
                break;
            case 34:
                if (resultCode == 1) {
                    // A new role also reloads its default permissions and packages.
                    roleId = data.getStringExtra("ROLE_ID");
                    ti_role.setContent(data.getStringExtra("ROLE_NAME"));
                    getUserRoleDetailInfo();
                }
                break;
            case 35:
                if (resultCode == 1) {
                    // Replaces the tree with the edited copy and refreshes the list; the power
                    // list's visibility is left unchanged.
                    powerEvent = (PowerEvent) data.getSerializableExtra("EVENT");
                    powerAdapter.clear();
                    for (int i = 0; i < powerEvent.getData().size(); i++) {
                        for (int j = 0; j < powerEvent.getData().get(i).getApps().size(); j++) {
                            PermissionDescription permissionDescription = createDescription(powerEvent.getData().get(i).getApps().get(j));
                            if (!TextUtils.isEmpty(permissionDescription.getActions())) {
                                powerAdapter.add(permissionDescription);
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so handlers stop after the screen is gone.
        EventBus.getDefault().unregister(this);
    }
}
