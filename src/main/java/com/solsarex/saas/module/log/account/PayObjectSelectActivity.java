/*
 * Shows a fixed list of counterparty types and hands a chosen counterparty back to the caller.
 * onCreate reads the IS_ALL extra, hides the toolbar save button, attaches a footer and the
 * adapter, then fills the list through createData. onActivityResult turns a child screen's result
 * into a type id plus an id and a name, each read under that screen's own extra keys. It then
 * returns them as ID, NAME and TYPE with result code 1 and finishes.
 */
package com.solsarex.saas.module.log.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.DealUserTypeAdapter;
import com.solsarex.saas.event.deal_user.DealUserType;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PayObjectSelectActivity extends BaseActivity{
    @BindView(R.id.lv_type_select)
    ListView lv_type_select;
    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;

    private DealUserTypeAdapter dealUserTypeAdapter;
    /**
     * Set from the IS_ALL extra and false when the extra is missing; it decides whether createData
     * adds the leading entry.
     */
    private Boolean isAll = false;
    /**
     * Filled only by createData, which appends on every call; onCreate calls it once, so each
     * entry appears once.
     */
    private List<DealUserType> list = new ArrayList<>();

    /**
     * The three deal_user_* fields keep the last values taken from a child result and start as
     * null.
     */
    private String deal_user_id;
    private String deal_user_name;
    private String deal_user_type_id;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_deal_user_type_select;
    }


    /**
     * Must run before setAdapter in onCreate, because this is where the adapter is created.
     */
    private void inte()
    {
        isAll = getIntent().getBooleanExtra("IS_ALL", false);
        toolbar_save.setVisibility(View.GONE);
        dealUserTypeAdapter = new DealUserTypeAdapter(mContext);
    }

    /**
     * Order fixes list positions: with IS_ALL true the ids are "", "2", "1", "3" at positions 0 to
     * 3; with it false they are "2", "1", "3" at positions 0 to 2.
     */
    private void createData () {
        if(isAll)
        {
            DealUserType dealUserType = new DealUserType();
            dealUserType.setName("全部");
            dealUserType.setId("");
            list.add(dealUserType);
        }

        DealUserType dealUserType1 = new DealUserType();
        dealUserType1.setName("客户");
        dealUserType1.setId("2");
        list.add(dealUserType1);

        DealUserType dealUserType2 = new DealUserType();
        dealUserType2.setName("供应商");
        dealUserType2.setId("1");
        list.add(dealUserType2);

        DealUserType dealUserType3 = new DealUserType();
        dealUserType3.setName("货主");
        dealUserType3.setId("3");
        list.add(dealUserType3);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inte();
        // The footer is added before setAdapter, which some platform versions require of
        // addFooterView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_foot_common, null);
        lv_type_select.addFooterView(view);
        lv_type_select.setAdapter(dealUserTypeAdapter);
        createData();
        // The adapter gets the entries only after the list is attached, so the ListView shows them
        // once they are added.
        dealUserTypeAdapter.addAll(list);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code other than 1 returns early and leaves this screen open.
        if(resultCode != 1)return;
        // For example, request code 2 gives type "1" and reads SUPPLIER_ID and SUPPLIER_NAME. Code
        // 29 gives type "4", which is not among the entries createData lists.
        switch (requestCode)
        {
            case 1:
                deal_user_type_id = "2";
                deal_user_id = data.getStringExtra("customId");
                deal_user_name = data.getStringExtra("customName");
                break;

            case 2:
                deal_user_type_id = "1";
                deal_user_id = data.getStringExtra("SUPPLIER_ID");
                deal_user_name = data.getStringExtra("SUPPLIER_NAME");
                break;
            case 29:
                deal_user_type_id = "4";
                deal_user_id = data.getStringExtra("AGENT_ID");
                deal_user_name = data.getStringExtra("AGENT_NAME");
                break;
            case 33:
                deal_user_type_id = "3";
                deal_user_id = data.getStringExtra("Id");
                deal_user_name = data.getStringExtra("Name");
                break;
        }
        // Reached even when the request code matches no case; the reply then carries whatever the
        // fields held before, which is null on a first result.
        Intent intent = new Intent();
        intent.putExtra("ID", deal_user_id);
        intent.putExtra("NAME", deal_user_name);
        intent.putExtra("TYPE", deal_user_type_id);
        setResult(1, intent);
        finish();
    }
}
