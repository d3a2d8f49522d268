/*
 * Shows the store's payment accounts in a list, lets the user pick one as the collection account
 * and toggle face-to-face payment, and saves both through CollectionSettingController. The
 * controller's load and save results arrive as EventBus events handled on the main thread. A load
 * fills the list, sets the switch and preselects the stored account. The selected account id lives
 * in the adapter and facePayFlag lives in the activity, and the save button sends both.
 */
package com.solsarex.saas.module.buyereasyshop.basic_info;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.common.R;
import com.solsarex.saas.adapter.buyer_easy_shop.CollectionSettingAdapter;
import com.solsarex.saas.controller.CollectionSettingController;
import com.solsarex.saas.entity.buyer_easy_shop.CollectionSettingEntity;
import com.solsarex.saas.entity.buyer_easy_shop.SaveCollectionSettingEntity;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.view.tableitem.SwitchItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CollectionSettingActivity extends BaseActivity {
    /**
     * recycler_view resolves through com.dralelin.common.R. The other ids use the app's R, written
     * out in full.
     */
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(com.solsarex.saas.R.id.btn_save)
    Button btnSave;
    @BindView(com.solsarex.saas.R.id.facePay_switch)
    SwitchItem facePaySwitch;

    private CollectionSettingAdapter collectionSettingAdapter;
    /**
     * Backing list given to the adapter; item clicks read account ids from it by position.
     */
    private List<CollectionSettingEntity.DataBean.AccountListBean> adapterData;
    private CollectionSettingController collectionSettingController;
    /**
     * Holds 1 or 0. It is set from the loaded settings and then updated by the switch.
     */
    private int facePayFlag;

    @Override
    public int getLayoutResource() {
        return com.solsarex.saas.R.layout.activity_collection_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar_back.setText("");
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        collectionSettingController = new CollectionSettingController(mContext);


        adapterData = new ArrayList<>();

        // Runs after the controller and adapterData exist, because it uses both.
        initRecyclerView();

        facePaySwitch.setOnToggleChangedListener(new SwitchItem.OnToggleChangedListener() {
            @Override
            public void OnToggleChanged(boolean isOn) {
                facePayFlag = isOn ? 1 : 0;
            }
        });
    }

    private void initRecyclerView() {
        // Requests the accounts before the adapter is built; the CollectionSettingEntity handler
        // applies the results.
        collectionSettingController.getStoreAccount();
        collectionSettingAdapter = new CollectionSettingAdapter(adapterData);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(collectionSettingAdapter);
        // Registering rb_collection lets clicks on that child view reach the listener below.
        collectionSettingAdapter.addChildClickViewIds(com.solsarex.saas.R.id.rb_collection);
        collectionSettingAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == com.solsarex.saas.R.id.rb_collection) {
                // Account ids arrive as strings and must parse as ints. Tapping the account that
                // is already selected does nothing.
                int accountId = Integer.parseInt(adapterData.get(position).getAccount_id());
                if(accountId!=collectionSettingAdapter.getSelectId()) {
                    collectionSettingAdapter.select(accountId);
                }
            }
        });
    }

    /**
     * Code 0 confirms the save; any other code shows the server message.
     */
    public void onEventMainThread(SaveCollectionSettingEntity event) {
        if (event.getCode() == 0) {
            ToastUtil.show("设置成功");
        } else {
            ToastUtil.show(event.getMsg());
        }
    }

    /**
     * Replaces the list with the loaded accounts and restores both the switch and the selected
     * account.
     */
    public void onEventMainThread(CollectionSettingEntity event) {
        CollectionSettingEntity.DataBean data = event.getData();
        facePayFlag = data.getFace_to_face_pay();
        facePaySwitch.setStart(facePayFlag == 1);
        // Clears the list given to the adapter first, so a repeated load does not append to the
        // old accounts.
        adapterData.clear();
        collectionSettingAdapter.addData(data.getAccount_list());
        // An empty id means no account is stored, so nothing is selected.
        if (!TextUtils.isEmpty(event.getData().getWechat_account_id())) {
            collectionSettingAdapter.select(Integer.parseInt(event.getData().getWechat_account_id()));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @OnClick(com.solsarex.saas.R.id.btn_save)
    public void onViewClicked() {
        // An id of 0 means no account is selected, and the save is refused with a toast.
        int selectId = collectionSettingAdapter.getSelectId();
        if (selectId == 0) {
            ToastUtil.show("请选择一个收款账户!");
            return;
        }


        collectionSettingController.saveStoreAccount(selectId, facePayFlag);
    }
}
