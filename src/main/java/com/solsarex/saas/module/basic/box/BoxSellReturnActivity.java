/*
 * Creates a box return for a customer, or shows an existing one read-only. With an ID extra, it
 * requests the return's detail and fills every field from the BoxReturnDetailEvent. Without one,
 * it starts from the CUSTOM extra with the inputs enabled. Shop, account and boxes are chosen in
 * other activities whose results, all with result code 1, land in onActivityResult. Saving
 * requires an account, sends a JSON body built from the fields and box rows through
 * CommonController, and closes with result code 1 once the save result event arrives.
 */
package com.solsarex.saas.module.basic.box;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.ReturnBoxAdapter;
import com.solsarex.saas.controller.CommonController;
import com.solsarex.saas.event.Box;
import com.solsarex.saas.event.BoxReturnDetailEvent;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.custom.Custom;
import com.solsarex.saas.module.basic.account.AccountSelectActivity;
import com.solsarex.saas.module.basic.shop.ShopSelectActivity;
import com.solsarex.saas.util.EmojiInputFilter;
import com.solsarex.saas.util.FloorValueFilter;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.view.MyListView;
import com.solsarex.saas.view.tableitem.Cat;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BoxSellReturnActivity extends BaseActivity {
    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(R.id.bt_save)
    Button bt_save;
    @BindView(R.id.ti_custom)
    TextItem ti_custom;
    @BindView(R.id.ti_shop)
    TextItem ti_shop;
    @BindView(R.id.et_pay)
    EditTextItem et_pay;
    @BindView(R.id.lv_box)
    MyListView lv_box;
    @BindView(R.id.et_note)
    EditTextItem et_note;
    @BindView(R.id.ti_account)
    TextItem ti_account;
    @BindView(R.id.view_box)
    Cat view_box;
    private ReturnBoxAdapter returnBoxAdapter;
    private CommonController commonController;
    /**
     * Set from the CUSTOM extra; saveReturnBoxDetail reads its custom id for the body.
     */
    private Custom custom;
    /**
     * account_id and shop_id are filled only from selector results. The save button refuses an
     * empty account_id, but shop_id can still be null when it is sent.
     */
    private String account_id;
    private String id;
    private String shop_id;

    /**
     * Exposes editenable, which stays true until a detail event switches the screen to read-only.
     */
    public Boolean isEditenable() {
        return editenable;
    }

    private Boolean editenable = true;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_box_sell_return;
    }

    private void init() {
        id = getIntent().getStringExtra("ID");
        custom = ((Custom) getIntent().getSerializableExtra("CUSTOM"));
        commonController = new CommonController(mContext);
        returnBoxAdapter = new ReturnBoxAdapter(mContext);
        // The pay field gets a FloorValueFilter set to 2 digits. The note is capped at 100
        // characters and also passes through EmojiInputFilter.
        InputFilter[] pfilters = new InputFilter[]{new FloorValueFilter().setDigits(2)};
        et_pay.getEditText().setFilters(pfilters);
        InputFilter[] filters = new InputFilter[]{
                new InputFilter.LengthFilter(100),
                new EmojiInputFilter()
        };
        et_note.getEditText().setFilters(filters);
        ti_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ShopSelectActivity.class);
                startActivityForResult(intent, 4);
            }
        });
        ti_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AccountSelectActivity.class);
                // The chosen shop id is passed on to the account selector; before a shop is picked
                // it is null.
                intent.putExtra("shop_id", shop_id);
                startActivityForResult(intent, 49);
            }
        });
        view_box.setOnClickListenerAdd(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current rows go to BoxSelectActivity as BOX_LIST so it can show their
                // counts; its result then replaces the rows here.
                List<Box> boxes = new ArrayList<Box>();
                for (int i = 0; i < returnBoxAdapter.getCount(); i++) {
                    boxes.add(returnBoxAdapter.getItem(i));
                }
                Intent intent = new Intent(mContext, BoxSelectActivity.class);
                intent.putExtra("BOX_LIST", ((Serializable) boxes));
                startActivityForResult(intent, 30);
            }
        });
        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(account_id)) {
                    ToastUtil.show("请选择账户！");
                    return;
                }
                saveReturnBoxDetail();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();
        toolbar_save.setVisibility(View.GONE);
        if (id != null) {
            // Only the detail request is sent here; the fields are locked and filled when its
            // event arrives.
            view_box.setLabel("退筐明细");
            getReturnBoxDetail(id);
        } else {
            if (custom != null) {
                ti_custom.setContent(custom.getName());
            }
            view_box.setLabel("已选胶筐");
            view_box.setEnabled(true);
            ti_shop.setEnabled(true);
            ti_account.setEnabled(true);
            et_pay.setEnabled(true);
            et_note.setEnabled(true);
            editenable = true;
        }
        lv_box.setAdapter(returnBoxAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Hides the list when there are no rows, so an empty selection leaves no blank list area.
     */
    public void UIrefrsh() {
        if (returnBoxAdapter.getCount() > 0) {
            lv_box.setVisibility(View.VISIBLE);
        } else {
            lv_box.setVisibility(View.GONE);
        }
    }

    public void count() {
        UIrefrsh();
    }

    private void getReturnBoxDetail(String id) {
        commonController.getreturnBoxDetail(id);
    }


    /**
     * Builds a single JSON string with the header fields as properties, plus metarials: an array
     * with one object per adapter row, in row order, holding metarial_id, count and deposit.
     */
    private void saveReturnBoxDetail() {
        JsonObject object = new JsonObject();
        object.addProperty("custom_id", custom.getCustom_id());
        object.addProperty("account_id", account_id);
        object.addProperty("shop_id", shop_id);
        object.addProperty("paid_amount", et_pay.getContent());
        object.addProperty("note", et_note.getContent());
        JsonArray array = new JsonArray();
        for (int i = 0; i < returnBoxAdapter.getCount(); i++) {
            JsonObject jo = new JsonObject();
            Box box = returnBoxAdapter.getItem(i);
            jo.addProperty("metarial_id", box.getMetarial_id());
            jo.addProperty("count", box.getCount());
            jo.addProperty("deposit", box.getDeposit());
            array.add(jo);
        }
        object.add("metarials", array);
        commonController.returnBox(object.toString());
    }

    // Shows an existing return read-only
    public void onEventMainThread(BoxReturnDetailEvent event) {
        ti_custom.setEnabled(false);
        ti_shop.setEnabled(false);
        ti_account.setEnabled(false);
        et_pay.setEnabled(false);
        et_note.setEnabled(false);
        view_box.setEnabled(false);
        bt_save.setVisibility(View.GONE);
        view_box.setLabel("退筐明细");
        editenable = false;
        ti_custom.setContent(event.getData().getCustom_name());
        ti_shop.setContent(event.getData().getShop_name());
        et_pay.setContent(event.getData().getPaid_amount());
        et_note.setContent(event.getData().getNote());
        ti_account.setContent(event.getData().getAccount_name());
        // The adapter is cleared first, so the server's box rows replace anything already in the
        // list.
        returnBoxAdapter.clear();
        returnBoxAdapter.addAll(event.getData().getMetarials());
        count();
    }

    public void onEventMainThread(CommonResultEvent event) {
        switch (event.getType()) {
            // The save result shows a toast and closes the screen with result code 1.
            case R.string.metarial_return_save:
                ToastUtil.show("保存成功！");
                setResult(1);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every selector here reports with result code 1, so cancelled or other results leave the
        // form unchanged and data is not read.
        if (resultCode != 1) {
            return;
        }
        switch (requestCode) {
            case 4:
                shop_id = data.getStringExtra("SHOP_ID");
                ti_shop.setContent(data.getStringExtra("SHOP_NAME"));
                break;
            case 30:
                List<Box> boxes = (List<Box>) data.getSerializableExtra("BOX_LIST");
                // An empty or missing list clears the rows; in both cases count then shows or
                // hides the list to match.
                if (boxes != null && boxes.size() > 0) {
                    returnBoxAdapter.clear();
                    returnBoxAdapter.addAll(boxes);
                    count();
                } else {
                    returnBoxAdapter.clear();
                    count();
                }
                break;
            case 16:
                setResult(1);
                finish();
                break;
            case 49:
                account_id = data.getStringExtra("ACCOUNT_ID");
                ti_account.setContent(data.getStringExtra("ACCOUNT_NAME"));
                break;
        }
    }
}
