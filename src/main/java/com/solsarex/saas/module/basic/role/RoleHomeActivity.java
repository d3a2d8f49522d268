/*
 * Shows the role list split in two, with system roles in a list inside a non-selectable header and
 * custom roles in the swipe list below it, and opens RoleAddActivity to add or edit a role.
 * onCreate registers with the default EventBus, builds the adapters and the header, then asks
 * BaseController for the list. Results come back as main-thread events, which refill both
 * adapters, switch between the list and the permission prompt, or fetch again after a create or
 * delete. The subscription lasts until onDestroy unregisters it.
 */
package com.solsarex.saas.module.basic.role;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.role.RoleAdapter;
import com.solsarex.saas.adapter.role.RoleSystemAdapter;
import com.solsarex.saas.controller.BaseController;
import com.solsarex.saas.event.CommonFailResultEvent;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.Role;
import com.solsarex.saas.event.RoleList;
import com.solsarex.saas.event.base.BaseEntity;
import com.solsarex.saas.view.MyListView;

import de.greenrobot.event.EventBus;

public class RoleHomeActivity extends BaseActivity {
    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;

    @BindView(R.id.lv_role_home)
    SwipeMenuListView lv_role_home;

    @BindView(R.id.bt_save)
    Button bt_save;

    @BindView(R.id.ll_permission_prompt_view)
    LinearLayout ll_permission_prompt_view;

    private MyListView lv_system_role_home;

    private RoleSystemAdapter roleAdapterSystem;
    private RoleAdapter roleAdapter;

    private BaseController baseController;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_role_home;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guards against registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Must run before the lines below, because it creates the adapters that the header list
        // and the swipe list are given.
        initView();

        View itemView = LayoutInflater.from(mContext).inflate(R.layout.view_role_head, null);
        lv_system_role_home = (MyListView) itemView.findViewById(R.id.lv_system_role_home);
        lv_system_role_home.setAdapter(roleAdapterSystem);
        // Passing false makes the header unclickable through lv_role_home's listener, and it
        // shifts every custom row's position up by one. It is added before setAdapter, which older
        // Android versions require.
        lv_role_home.addHeaderView(itemView, null, false);

        lv_role_home.setAdapter(roleAdapter);

        lv_role_home.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the system role header
                Role role = roleAdapter.getItem(position - 1);
                // For example, tapping the first custom row gives position 1, so getItem(0) is
                // used, and its id and name are passed on so RoleAddActivity edits that role.
                RoleAddActivity.Companion.start(RoleHomeActivity.this, role.getRole_id(), role.getName());
            }
        });

        getRoleList();

    }

    private void initView() {
        baseController = new BaseController(mContext);
        roleAdapterSystem = new RoleSystemAdapter(mContext);
        roleAdapter = new RoleAdapter(mContext);
        toolbar_save.setVisibility(View.VISIBLE);
        /**
         * 右上角添加
         */
        toolbar_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null id and name open the screen with nothing to edit, for creating a role.
                RoleAddActivity.Companion.start(RoleHomeActivity.this, null, null);
            }
        });

    }

    /**
     * Only re-requests the list; the adapters change when the list event arrives.
     */
    private void refresh() {
        getRoleList();
    }

    private void getRoleList() {
        // Returns nothing; the list is picked up by the BaseEntity<RoleList> handler below.
        baseController.getRoleList();
    }

    /**
     * Clears before adding, so a reload replaces the rows instead of appending to them. EventBus
     * matches on the class BaseEntity alone because the type argument is erased, so every posted
     * BaseEntity reaches this handler.
     */
    public void onEventMainThread(BaseEntity<RoleList> event) {
        roleAdapterSystem.clear();
        roleAdapter.clear();
        roleAdapterSystem.addAll(event.getData().getSystem());
        roleAdapter.addAll(event.getData().getCustom());
    }

    private void saveRole(String roleId, String roleName) {
        baseController.saveRole(roleId, roleName);
    }

    private void deleteRole(String roleId) {
        baseController.deleteRole(roleId);
    }

    /**
     * Only a failed role-list request (type userRole_index) with code 104 hides the list and shows
     * the prompt. Any other failure, including a null event, type or code, brings the list back.
     * The null checks come first because the boxed type and code are compared with primitives, and
     * unboxing a null would throw.
     */
    public void onEventMainThread(CommonFailResultEvent event) {
        // code 104: no permission to view the role list
        if (null != event && null != event.getType() && event.getType() == R.string.userRole_index
                && null != event.getCode() && 104 == event.getCode()) {
            lv_role_home.setVisibility(View.GONE);
            ll_permission_prompt_view.setVisibility(View.VISIBLE);
        } else {
            lv_role_home.setVisibility(View.VISIBLE);
            ll_permission_prompt_view.setVisibility(View.GONE);
        }
    }

    /**
     * After a role is created or deleted, the list is reloaded; other result types are ignored.
     */
    public void onEventMainThread(CommonResultEvent event) {
        int type = event.getType();
        switch (type) {
            case R.string.userRole_create:
                refresh();
                break;
            case R.string.userRole_delete:
                refresh();
                break;
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only request code 35 returning RESULT_OK reloads; a cancel or any other code leaves
            // the list as it is.
            case 35:
                if (resultCode == RESULT_OK) {
                    refresh();
                }
                break;
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
