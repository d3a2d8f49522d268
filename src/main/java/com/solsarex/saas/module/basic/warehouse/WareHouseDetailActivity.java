/*
 * Shows a form for creating or editing one warehouse and saves it through BaseController. An empty
 * or missing "ID" extra means create mode, with display order preset to 100. A non-empty one means
 * edit mode: the stored record is requested and arrives on the EventBus, where it fills the fields
 * and the manager and shop ids. The manager and shop are picked in separate activities and come
 * back through onActivityResult. A save-result event then reports add or edit, sets result code 1
 * and closes the screen.
 */
package com.solsarex.saas.module.basic.warehouse;

import com.solsarex.saas.bussiness.BaseBusiness;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.controller.BaseController;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.WarehouseDetail;
import com.solsarex.saas.event.base.BaseEntity;
import com.solsarex.saas.module.basic.employee.EmployeeSelectActivity;
import com.solsarex.saas.module.basic.shop.ShopSelectActivity;
import com.solsarex.saas.util.EmojiInputFilter;
import com.solsarex.saas.util.IntegerValueFilter;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.SwitchItem;
import com.solsarex.saas.view.tableitem.TextItem;

import de.greenrobot.event.EventBus;

/**
 * Holds the bound views plus the ids that the text views cannot carry: the warehouse being edited,
 * the chosen manager and the chosen shop.
 */
public class WareHouseDetailActivity extends BaseActivity {
    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(R.id.et_name)
    EditTextItem et_name;
    @BindView(R.id.ti_charge)
    TextItem ti_charge;
    @BindView(R.id.si_start)
    SwitchItem si_start;
    @BindView(R.id.ti_shop)
    TextItem ti_shop;
    @BindView(R.id.et_order)
    EditTextItem et_order;
    @BindView(R.id.et_note)
    EditTextItem et_note;
    @BindView(R.id.bt_save)
    Button bt_save;
    private BaseController baseController;

    private String id;
    private String managerId;
    private String shopId;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_store_detail;
    }

    /**
     * Must run before getStoreDetail, because baseController is created here.
     */
    private void inte() {
        id=getIntent().getStringExtra("ID");
        baseController = new BaseController(mContext);
        // The display order field takes only input that IntegerValueFilter allows, and the name
        // and note fields are filtered by EmojiInputFilter.
        InputFilter[] intFilter = {new IntegerValueFilter()};
        InputFilter[] emojiFilters = new InputFilter[1];
        emojiFilters[0] = new EmojiInputFilter();
        et_name.getEditText().setFilters(emojiFilters);
        et_note.getEditText().setFilters(emojiFilters);
        et_order.getEditText().setFilters(intFilter);
        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order: name, manager, display order, then shop. Only the
                // toast for the first missing value is shown, and nothing is sent until all four
                // are present.
                if(TextUtils.isEmpty(et_name.getContent())){
                    ToastUtil.show("请填写仓库名称！");
                }else if(TextUtils.isEmpty(managerId)){
                    ToastUtil.show("请选择仓库负责人！");
                }else if(TextUtils.isEmpty(et_order.getContent())){
                    ToastUtil.show("请填写排列序号！");
                }else if(TextUtils.isEmpty(shopId)){
                    ToastUtil.show("请选择门店！");
                }else{
                    saveStoreDetail();
                }

            }
        });
        ti_charge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent();
                i.setClass(mContext, EmployeeSelectActivity.class);
                // Request code 5 is matched in onActivityResult to fill managerId.
                startActivityForResult(i, 5);
            }
        });
        ti_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent();
                i.setClass(mContext, ShopSelectActivity.class);
                // Request code 4 is matched in onActivityResult to fill shopId.
                startActivityForResult(i, 4);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard avoids registering twice. Registration happens before any request is sent, so
        // the reply event has a subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        inte();
        // This screen uses its own bt_save button, so the toolbar save action is hidden.
        toolbar_save.setVisibility(View.GONE);


        if(!TextUtils.isEmpty(id)){
            setTitle("编辑仓库");
            getStoreDetail();
        }else{
            setTitle("新增仓库");
            et_order.setContent("100");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void getStoreDetail(){
        baseController.getStoreDetail(id);
    }

    /**
     * Receives the detail requested by getStoreDetail. A state of "0" turns the switch on and any
     * other value turns it off, matching the codes that saveStoreDetail writes.
     */
    public void onEventMainThread(BaseEntity<WarehouseDetail> event) {
        et_name.setContent(event.getData().getName());
        ti_charge.setContent(event.getData().getCharge_user_name());
        ti_shop.setContent(event.getData().getShop_name());
        et_order.setContent(event.getData().getDisplay_order());
        et_note.setContent(event.getData().getNote());
        if(event.getData().getState().equals("0")){
            si_start.setStart(true);
        }else{
            si_start.setStart(false);
        }
        // The ids are kept so that saving without re-picking still passes the validation in the
        // save button's listener.
        shopId = event.getData().getShop_id();
        managerId = event.getData().getCharge_user_id();
    }

    private void saveStoreDetail(){
        RequestParams params = new RequestParams();
        // warehouse_id is sent only in edit mode. Its absence is what the save-result handler uses
        // to tell a new record from an edit.
        if (!TextUtils.isEmpty(id)){
            params.put("warehouse_id", id);
        }
        params.put("name", et_name.getContent());
        params.put("display_order",et_order.getContent());
        params.put("charge_user_id", managerId);
        params.put("shop_id", shopId);
        // Switch on is stored as state "0" and off as "1".
        if(si_start.isStart()){
            params.put("state","0");
        }else{
            params.put("state","1");
        }

        params.put("note", et_note.getContent());
        baseController.saveStoreDetail(params);
    }

    public void onEventMainThread(CommonResultEvent event) {
        switch (event.getType()) {
            case R.string.warehouse_save:
                // String.valueOf turns a null lookup into the text "null". That case is treated as
                // a create, where no warehouse_id was put, and any real id as an edit.
                if(String.valueOf(BaseBusiness.getParam(event.getRequestParams(), "warehouse_id")).equals("null")) {
                    ToastUtil.show("增添成功！");
                }else{
                    ToastUtil.show("编辑成功！");
                }
                // Result code 1 is what the warehouse list and select screens check before
                // reloading.
                setResult(1);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 5: {
                // Only result code 1 counts as a pick. Any other code, such as a back press, keeps
                // the previous manager or shop.
                if(resultCode == 1) {
                    managerId = data.getStringExtra("EMPLOYEE_ID");
                    ti_charge.setContent(data.getStringExtra("EMPLOYEE_NAME"));
                }
            }
            break;
            case 4: {
                if(resultCode == 1) {
                    shopId = data.getStringExtra("SHOP_ID");
                    ti_shop.setContent(data.getStringExtra("SHOP_NAME"));
                }
            }
            break;
        }
    }
}
