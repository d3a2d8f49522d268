/*
 * Lets the user return plastic boxes to a supplier, and also shows a saved return read-only. With
 * an ID extra it asks CommonController for the saved return and fills the screen when a
 * BoxReturnDetailEvent arrives. Without an ID it enables the inputs so a shop, an account, boxes,
 * an amount and a note can be chosen or typed. Pickers are started for results, and their answers
 * land in onActivityResult. Saving sends one JSON body, and the activity closes with result 1 when
 * the matching CommonResultEvent comes back through the default EventBus, which it listens on
 * between onCreate and onDestroy.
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
import com.solsarex.saas.adapter.stock.ReturnBuyBoxAdapter;
import com.solsarex.saas.controller.CommonController;
import com.solsarex.saas.event.Box;
import com.solsarex.saas.event.BoxReturnDetailEvent;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.Supplier;
import com.solsarex.saas.module.basic.account.AccountSelectActivity;
import com.solsarex.saas.module.basic.shop.ShopSelectActivity;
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

/**
 * 供应商进货退筐
 */
public class BoxBuyReturnActivity extends BaseActivity {
    /**
     * ID extra of a saved return; null means a new return is being created.
     */
    private String id;
    private String account_id;//账户id
    /**
     * Both are set only from picker results in onActivityResult. account_id must be non-empty
     * before saving, while shop_id is not checked and is sent even when null.
     */
    private String shop_id;//收款店

    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;
    //选择退筐供应商
    @BindView(R.id.ti_supplier)
    TextItem ti_supplier;
    //收款店
    @BindView(R.id.ti_shop)
    TextItem ti_shop;
    //已选胶筐
    @BindView(R.id.view_box)
    Cat view_box;
    //胶筐列表
    @BindView(R.id.lv_box)
    MyListView lv_box;
    //收款
    @BindView(R.id.et_get)
    EditTextItem et_get;
    //收款方式
    @BindView(R.id.ti_account)
    TextItem ti_account;
    //备注
    @BindView(R.id.et_note)
    EditTextItem et_note;
    //保存
    @BindView(R.id.bt_save)
    Button bt_save;

    /**
     * Only ever assigned false in this class and read through isDeleteBoxEnable.
     */
    private boolean deleteBoxEnable = false;
    public boolean isDeleteBoxEnable() {
        return deleteBoxEnable;
    }
    /**
     * True only in create mode and cleared once a saved return is loaded, so isEditenable tells
     * whether the screen is in create mode.
     */
    private boolean editenable;
    public boolean isEditenable() {
        return editenable;
    }
    //胶筐适配器
    private ReturnBuyBoxAdapter returnBoxAdapter;

    //供应商
    private Supplier supplier;

    private CommonController commonController;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_box_buy_return;//布局文件
    }

    private void init() {
        // init has to run before onCreate checks id and supplier, because both come from the
        // launching intent here. supplier is taken only from the SUPPLIER extra; if it is absent,
        // the save button refuses with a toast.
        id = getIntent().getStringExtra("ID");
        supplier = (Supplier) getIntent().getSerializableExtra("SUPPLIER");
        commonController = new CommonController(mContext);
        //胶筐列表
        returnBoxAdapter = new ReturnBuyBoxAdapter(mContext);
        //选择门店
        ti_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ShopSelectActivity.class);
                // Request code 4 is matched in onActivityResult, which stores SHOP_ID and shows
                // SHOP_NAME.
                startActivityForResult(intent, 4);
            }
        });
        //限制输入数字
        InputFilter[] priceFilters = new InputFilter[]{new FloorValueFilter().setDigits(2)};
        et_get.getEditText().setFilters(priceFilters);
        ti_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AccountSelectActivity.class);
                // Passes the current shop_id, which is null if no shop has been picked yet; the
                // answer comes back under request code 49.
                intent.putExtra("shop_id", shop_id);
                startActivityForResult(intent, 49);
            }
        });
        //退筐明细
        view_box.setOnClickListenerAdd(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the adapter's current items so the selector opens with the present
                // selection; its result under code 30 replaces the whole list.
                List<Box> selectedList = new ArrayList<>();
                Box box;
                for (int i = 0; i < returnBoxAdapter.getCount(); i++) {
                    box = returnBoxAdapter.getItem(i);
                    selectedList.add(box);
                }
                Intent intent = new Intent(mContext, BoxSelectActivity.class);
                // The cast works because ArrayList is Serializable, and each Box must be
                // serializable too for the extra to be written.
                intent.putExtra("BOX_LIST", (Serializable) selectedList);
                startActivityForResult(intent, 30);
            }
        });
        //保存
        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account is checked before the supplier, so when both are missing only the
                // account toast appears.
                if (TextUtils.isEmpty(account_id)) {
                    ToastUtil.show("请选择账户！");
                } else if (supplier == null) {
                    ToastUtil.show("请选择供应商！");
                } else {
                    saveReturnBoxDetail();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before init and the detail request puts the handlers in place before any
        // reply event is posted. The isRegistered check avoids the exception EventBus throws on a
        // second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();
        toolbar_save.setVisibility(View.GONE);
        // A non-null id means view mode: inputs keep the state the layout gives them and are
        // disabled again when the detail event arrives.
        if (id != null) {
            view_box.setLabel("退筐明细");
            getReturnBoxDetail(id);
        } else {
            if (supplier != null) {
                //供应商
                ti_supplier.setContent(supplier.getName());
            }
            view_box.setLabel("已选胶筐");
            view_box.setEnabled(true);
            ti_shop.setEnabled(true);
            et_get.setEnabled(true);
            ti_account.setEnabled(true);
            et_note.setEnabled(true);
            editenable = true;
        }
        // The adapter is attached in both modes and stays empty until a selection or a loaded
        // detail fills it.
        lv_box.setAdapter(returnBoxAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void UIrefrsh() {
        // An empty box list hides the ListView entirely, for example after the selector returns no
        // boxes.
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

    private void saveReturnBoxDetail() {
        // Builds one JSON body holding supplier_id, account_id, shop_id, paid_amount, note and a
        // metarials array. Two selected boxes give two entries in metarials, each with
        // metarial_id, count and deposit. Gson writes a null String, such as an unset shop_id, as
        // JSON null.
        JsonObject params = new JsonObject();
        params.addProperty("supplier_id", supplier.getSupplier_id());
        params.addProperty("account_id", account_id);
        params.addProperty("shop_id", shop_id);
        params.addProperty("paid_amount", et_get.getContent());
        params.addProperty("note", et_note.getContent());
        //退货明细
        JsonArray array = new JsonArray();
        Box orderGood;
        JsonObject infor;
        for (int i = 0; i < returnBoxAdapter.getCount(); i++) {
            orderGood = returnBoxAdapter.getItem(i);
            infor = new JsonObject();
            infor.addProperty("metarial_id", orderGood.getMetarial_id());
            //退货个数
            infor.addProperty("count", orderGood.getCount());
            //押金
            infor.addProperty("deposit", orderGood.getDeposit());
            array.add(infor);
        }
        params.add("metarials", array);
        // The reply arrives later as a CommonResultEvent of type metarial_return_save.
        commonController.returnBox(params.toString());
    }

    /**
     * Turns the screen into a read-only view of a saved return: every input is disabled, save is
     * hidden, and the fields and box list are replaced from the event data.
     */
    public void onEventMainThread(BoxReturnDetailEvent event) {
        ti_supplier.setEnabled(false);
        et_get.setEnabled(false);
        ti_shop.setEnabled(false);
        ti_account.setEnabled(false);
        et_note.setEnabled(false);
        view_box.setEnabled(false);
        bt_save.setVisibility(View.GONE);
        view_box.setLabel("退筐明细");
        deleteBoxEnable = false;
        editenable = false;
        ti_supplier.setContent(event.getData().getSupplier_name());
        et_get.setContent(event.getData().getPaid_amount());
        et_note.setContent(event.getData().getNote());
        //门店名称
        ti_shop.setContent(event.getData().getShop_name());
        //账户名称
        ti_account.setContent(event.getData().getAccount_name());
        //胶筐
        returnBoxAdapter.clear();
        // The adapter is cleared first, so a repeated event replaces rows instead of appending
        // them; count then shows or hides the list.
        returnBoxAdapter.addAll(event.getData().getMetarials());
        count();
    }

    public void onEventMainThread(CommonResultEvent event) {
        //保存退筐单
        if (event.getType() == R.string.metarial_return_save) {
            // Reached only for the return-save reply, so other result types on the bus are
            // ignored. Result 1 matches the success code this screen itself expects from its
            // pickers.
            ToastUtil.show("保存成功！");
            setResult(1);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than 1, including a cancelled picker, leaves the form untouched, so
        // data is read only after this check.
        if (resultCode != 1) {
            return;
        }
        switch (requestCode) {
            //账户选择
            case 49:
                account_id = data.getStringExtra("ACCOUNT_ID");
                ti_account.setContent(data.getStringExtra("ACCOUNT_NAME"));
                break;
            //收款店
            case 4:
                shop_id = data.getStringExtra("SHOP_ID");
                ti_shop.setContent(data.getStringExtra("SHOP_NAME"));
                break;
            case 16:
                if (resultCode == 1) {
                    setResult(1);
                    finish();
                }
                break;
            //退筐明细
            case 30:
                if (resultCode != 1) {
                    return;
                }
                // Unchecked cast of the returned BOX_LIST. A null or empty list clears the
                // selection instead of keeping the old one.
                List<Box> goods = (List<Box>) data.getSerializableExtra("BOX_LIST");
                if (goods != null && goods.size() > 0) {
                    returnBoxAdapter.clear();
                    returnBoxAdapter.addAll(goods);
                    count();
                } else {
                    returnBoxAdapter.clear();
                    count();
                }
                break;
        }
    }
}
