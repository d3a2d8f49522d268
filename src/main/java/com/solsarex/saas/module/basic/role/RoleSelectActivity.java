/*
 * Lets the user pick one role and hands its name and id back to the caller. It uses the same
 * layout as the home screen: system roles in a header list and custom roles below, both in
 * RoleSystemAdapter and both given the incoming roleId extra. Tapping a row in either list puts
 * ROLE_NAME and ROLE_ID in an Intent, sets result code 1 and finishes. Roles added through the
 * toolbar button lead to a reload, through the create event or the activity result.
 */
package com.solsarex.saas.module.basic.role;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.role.RoleSystemAdapter;
import com.solsarex.saas.controller.BaseController;
import com.solsarex.saas.event.CommonFailResultEvent;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.RoleList;
import com.solsarex.saas.event.base.BaseEntity;
import com.solsarex.saas.view.MyListView;

import de.greenrobot.event.EventBus;

public class RoleSelectActivity extends BaseActivity {
    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;

    @BindView(R.id.lv_role_home)
    ListView lv_role_home;

    @BindView(R.id.bt_save)
    Button bt_save;

    @BindView(R.id.ll_permission_prompt_view)
    LinearLayout ll_permission_prompt_view;

    private MyListView lv_system_role_home;

    private RoleSystemAdapter roleAdapterSystem;
    /**
     * Custom roles also use RoleSystemAdapter, so both lists share one adapter type and both
     * receive the same selected id.
     */
    private RoleSystemAdapter roleAdapter;

    private BaseController baseController;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_role_select;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();

        View itemView = LayoutInflater.from(mContext).inflate(R.layout.view_role_head, null);
        lv_system_role_home = (MyListView) itemView.findViewById(R.id.lv_system_role_home);
        lv_system_role_home.setAdapter(roleAdapterSystem);
        // The header is not selectable, so custom rows in lv_role_home start at position 1.
        lv_role_home.addHeaderView(itemView, null, false);

        lv_role_home.setAdapter(roleAdapter);

        // The header list needs its own listener, because lv_role_home does not report clicks on
        // its non-selectable header. Positions here index roleAdapterSystem directly, with no
        // offset.
        lv_system_role_home.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("ROLE_NAME", roleAdapterSystem.getItem(position).getName());
                intent.putExtra("ROLE_ID", roleAdapterSystem.getItem(position).getRole_id());
                // The caller receives result code 1, not RESULT_OK, and must test for 1 to read
                // the extras.
                setResult(1, intent);
                finish();
            }
        });
        lv_role_home.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the system role header
                Intent intent = new Intent();
                // For example, the first custom row has position 1 and reads getItem(0).
                intent.putExtra("ROLE_NAME", roleAdapter.getItem(position - 1).getName());
                intent.putExtra("ROLE_ID", roleAdapter.getItem(position - 1).getRole_id());
                setResult(1, intent);
                finish();
            }
        });
        getRoleList();
    }

    private void initView() {
        baseController = new BaseController(mContext);
        roleAdapterSystem = new RoleSystemAdapter(mContext);
        // getStringExtra gives null when the caller passes no roleId extra, and both adapters then
        // get null.
        roleAdapterSystem.setSelectId(getIntent().getStringExtra("roleId"));
        roleAdapter = new RoleSystemAdapter(mContext);
        roleAdapter.setSelectId(getIntent().getStringExtra("roleId"));
        toolbar_save.setVisibility(View.VISIBLE);
        /**
         * 右上角添加
         */
        toolbar_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null id and name open RoleAddActivity for a new role.
                RoleAddActivity.Companion.start(RoleSelectActivity.this, null, null);
            }
        });

    }

    private void refresh() {
        getRoleList();
    }

    private void getRoleList() {
        baseController.getRoleList();
    }

    /**
     * Clears before adding, so a reload replaces the rows. Because the type argument is erased,
     * every posted BaseEntity reaches this handler.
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

    /**
     * Only a role-list failure with code 104 hides the list and shows the prompt. Any other
     * failure, or a null event, type or code, shows the list again. The null checks keep the boxed
     * values from being unboxed as null.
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
     * Only userRole_create triggers a reload here; deletions are not handled on this screen.
     */
    public void onEventMainThread(CommonResultEvent event) {
        int type = event.getType();
        switch (type) {
            case R.string.userRole_create:
                refresh();
                break;
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 35 reloads only on RESULT_OK.
            case 35:
                if (resultCode == RESULT_OK) {
                    refresh();
                }
                break;
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
