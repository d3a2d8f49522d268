/*
 * Shows one custom product category for adding or editing and sends it to the server. The intent
 * extra "ID" picks the mode. With an ID, the screen asks ProductController for the category and
 * fills both fields from the DefinedCategoryDetailEvent it receives. Without one, it starts blank.
 * Saving builds request params from the fields. When the CommonResultEvent for product_define_save
 * arrives, the screen shows a toast, sets result 1 and closes, and the list screens use that
 * result to reload. EventBus is registered in onCreate before any request is sent, so the
 * responses reach this activity.
 */
package com.solsarex.saas.module.basic.defined_category;

import com.solsarex.saas.bussiness.BaseBusiness;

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
import com.solsarex.saas.controller.ProductController;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.DefinedCategoryDetailEvent;
import com.solsarex.saas.util.EmojiInputFilter;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.util.UserInfoCRUD;
import com.solsarex.saas.view.tableitem.EditTextItem;

import de.greenrobot.event.EventBus;

/**
 * 商品自定义分类
 */
public class DefinedCategoryDetailActivity extends BaseActivity {

    @BindView(R.id.et_name)
    EditTextItem et_name;
    @BindView(R.id.et_describe)
    EditTextItem   et_describe;
    @BindView(R.id.bt_save)
    Button bt_save;

    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;

    /**
     * Category id from the intent. Null or empty means a new category, and only a non-empty id is
     * sent as cat_id when saving.
     */
    private String id;
    private ProductController productController;

    /**
     * Reads the id and wires the views. onCreate depends on this running before it checks the id
     * to choose the title.
     */
    private void inte() {
        id = getIntent().getStringExtra("ID");

        productController = new ProductController(mContext);

        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TextUtils.isEmpty treats both null and "" as missing, so a name of only spaces
                // still passes and is saved.
                if (TextUtils.isEmpty(et_name.getContent())) {
                    ToastUtil.show("请填写分类名称");
                } else {
                    saveDefinedtCategoryDetail();
                }
            }
        });

        // One emoji filter array is shared by both fields. setFilters replaces each field's filter
        // list, so any filter set on them earlier is dropped.
        InputFilter[] filters = {new EmojiInputFilter()};
        et_name.getEditText().setFilters(filters);
        et_describe.getEditText().setFilters(filters);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        inte();
        // The toolbar save action is hidden here, so bt_save is the save control on this screen.
        toolbar_save.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(id)) {
            setTitle("编辑商品分类");
            getDefinedtCategoryDetail();
        } else {
            setTitle("新增商品分类");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void getDefinedtCategoryDetail() {
        productController.getDefinedtCategoryDetail(id);
    }

    /**
     * Fills both fields from the loaded category. The onEventMainThread name makes EventBus
     * deliver it on the main thread, so it may touch the views.
     */
    public void onEventMainThread(DefinedCategoryDetailEvent event) {
        et_name.setContent(event.getData().getName());
        et_describe.setContent(event.getData().getDescription());
    }

    /**
     * 保存编辑
     */
    private void saveDefinedtCategoryDetail() {
        RequestParams params = new RequestParams();
        // cat_id is added only in edit mode. The result handler below reads it back to tell an add
        // from an edit.
        if (!TextUtils.isEmpty(id)) {
            params.add("cat_id", id);
        }
        params.add("company_id", UserInfoCRUD.getmCompanyId());
        params.add("name", et_name.getContent());
        params.add("description", et_describe.getContent());

        productController.saveDefinedtCategoryDetail(params);
    }

    public void onEventMainThread(CommonResultEvent event) {
        switch (event.getType()) {
            case R.string.product_define_save:
                // String.valueOf gives the text "null" for a null parameter. That text is taken as
                // a save sent without cat_id, which is the add case; anything else counts as an
                // edit.
                if (String.valueOf(BaseBusiness.getParam(event.getRequestParams(), "cat_id")).equals("null")) {
                    ToastUtil.show("添加成功！");
                } else {
                    ToastUtil.show("编辑成功！");
                }
                // The list screens reload only when they see this result code 1 together with
                // their request code 16.
                setResult(1);
                finish();
                break;
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_defined_category_edit;
    }
}
