/*
 * Shows a single-choice list of trading-party types and returns the chosen type's id and name to
 * the caller with result code 1. initView reads the IS_ALL extra, hides the save button, and wires
 * the list and its footer. It then requests the client setting, and createData builds the entries
 * only in that request's onFinish callback. The setting's client_set flag decides whether the
 * entry with id "6" is included, and IS_ALL decides whether a leading entry with an empty id is
 * included.
 */
package com.solsarex.saas.module.log.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.http.flowable.ResponseTransformer;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.DealOBJTypeSeachAdapter;
import com.solsarex.saas.entity.ClientSetting;
import com.solsarex.saas.event.deal_user.DealUserType;
import com.solsarex.saas.service.AgentService;
import com.solsarex.saas.util.HttpObserver;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DealOBJTypeSeachActivity extends BaseActivity {

    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;
    /**
     * Read from the IS_ALL intent extra; when true, createData puts an entry with an empty id
     * first.
     */
    private Boolean isAll = false;
    /**
     * The click handler indexes this list by adapter position, which works because it holds the
     * same items in the same order the adapter receives, and the list has a footer but no header.
     */
    private List<DealUserType> list = new ArrayList<>();
    @BindView(R.id.lv_type_select)
    ListView lv_type_select;
    private DealOBJTypeSeachAdapter typeAdapter;
    /**
     * Stays false unless onSucceed receives non-null data whose client_set is exactly "1".
     */
    private boolean isClientSet = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        isAll = getIntent().getBooleanExtra("IS_ALL",false);
        toolbar_save.setVisibility(View.GONE);
        typeAdapter = new DealOBJTypeSeachAdapter(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_foot_common, null);
        // Passing false as isSelectable keeps the footer from being selectable.
        lv_type_select.addFooterView(view, null, false);

        lv_type_select.setAdapter(typeAdapter);
        lv_type_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                // Position i indexes list directly, so the item picked is the one shown at that
                // row.
                intent.putExtra("ID", list.get(i).getId());
                intent.putExtra("NAME", list.get(i).getName());
                // The caller gets result code 1, not RESULT_OK, with ID and NAME extras.
                setResult(1, intent);
                finish();
            }
        });
        getClientSet();
    }

    private void getClientSet() {
        AgentService.INSTANCE.getClientSet()
                .compose(ResponseTransformer.<ClientSetting>transform())
                .compose(this.<ClientSetting>bindUntilDestroy())
                .subscribe(new HttpObserver<ClientSetting>() {
                    @Override
                    protected void onSucceed(ClientSetting data) throws Exception {
                        if(data!=null){
                            isClientSet = "1".equals(data.getClient_set());
                        }
                    }

                    @Override
                    protected void onFinish() {
                        super.onFinish();
                        // Building the entries here means the list stays empty until the setting
                        // request completes, so isClientSet already holds its final value when the
                        // id "6" entry is considered.
                        createData();
                    }
                });
    }

    /**
     * Worked example: IS_ALL true and client_set "1" give ids "", "2", "1", "3", "6", "0" in that
     * order; both off give "2", "1", "3", "0".
     */
    private void createData() {
        if (isAll) {
            DealUserType type0 = new DealUserType();
            type0.setName("全部");
            type0.setId("");
            list.add(type0);
        }
        DealUserType type1 = new DealUserType();
        type1.setName("客户");
        type1.setId("2");
        list.add(type1);

        DealUserType type2 = new DealUserType();
        type2.setName("供应商");
        type2.setId("1");
        list.add(type2);

        DealUserType type3 = new DealUserType();
        type3.setName("货主");
        type3.setId("3");
        list.add(type3);
        if (isClientSet) {
            DealUserType type6 = new DealUserType();
            type6.setName("代卖商");
            type6.setId("6");
            list.add(type6);
        }
        DealUserType type0 = new DealUserType();
        type0.setName("无交易对象");
        type0.setId("0");
        list.add(type0);
        typeAdapter.addAll(list);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_deal_user_type_select;
    }
}
