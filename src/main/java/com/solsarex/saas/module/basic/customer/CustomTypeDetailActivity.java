/*
 * Create-or-edit form for a customer type. An ID extra in the launching intent selects edit mode:
 * the current type is fetched through BaseController, and its reply, delivered as an EventBus
 * event, fills the name, note and radio group. Without that extra the form starts blank. Saving
 * checks the name, turns the radio choice into two "0"/"1" flags and sends them with the id. The
 * save-result event shows a message, sets result code 1 and closes the screen.
 */
package com.solsarex.saas.module.basic.customer;

import com.solsarex.saas.bussiness.BaseBusiness;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.controller.BaseController;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.CustomTypeDetail;
import com.solsarex.saas.event.base.BaseEntity;
import com.solsarex.saas.util.EmojiInputFilter;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.view.tableitem.EditTextItem;

import de.greenrobot.event.EventBus;

public class CustomTypeDetailActivity extends BaseActivity {

    @BindView(R.id.et_name)
    EditTextItem et_name;
    @BindView(R.id.et_describe)
    EditTextItem et_describe;
    @BindView(R.id.rg_discount)
    RadioGroup rg_discount;
    @BindView(R.id.bt_save)
    Button bt_save;
    @BindView(R.id.toolbar_save)
    TextView toolbar_save;


    private BaseController baseController;

    private String customTypeId;
    /**
     * Both flags start at "0", and at most one of them is "1" after saveCustomType runs.
     */
    private String havePrice = "0";
    private String haveDisCount = "0";

    private void init() {

        customTypeId = getIntent().getStringExtra("ID");

        toolbar_save.setVisibility(View.GONE);

        // The same filter array is set on both fields, replacing any filters they had before.
        InputFilter[] filters = {new EmojiInputFilter()};

        et_name.getEditText().setFilters(filters);
        et_describe.getEditText().setFilters(filters);

        baseController = new BaseController(mContext);
        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name stops the save with a toast; the description may be left empty.
                if (TextUtils.isEmpty(et_name.getContent())){
                    ToastUtil.show("请填写分类名称！");
                    return;
                }
                saveCustomType();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before the detail request in onCreate so that the reply always has a
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();

        // A null ID and an empty ID both count as a new type.
        if (!TextUtils.isEmpty(customTypeId)) {
            this.setTitle("编辑客户分类");
            getCustomTypeDetail();
        } else {
            this.setTitle("新增客户分类");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void getCustomTypeDetail() {
        baseController.getCustomTypeDetail(customTypeId);
    }

    public void onEventMainThread(BaseEntity<CustomTypeDetail> entity) {
        et_name.setContent(entity.getData().getName());
        et_describe.setContent(entity.getData().getNote());
        // Price wins over discount: if the server reports both as "1", only the price button is
        // checked.
        if (entity.getData().getHave_price().equals("1")) {
            rg_discount.check(R.id.rb_custom_type_edit_have_price);
        } else if (entity.getData().getHave_discount().equals("1")) {
            rg_discount.check(R.id.rb_custom_type_edit_have_discount);
        } else {
            rg_discount.check(R.id.rb_custom_type_edit_close);
        }
    }

    private void saveCustomType() {
        // If no button is checked, the id matches no case and the flags keep their last values,
        // which are "0" and "0" on a first save.
        switch (rg_discount.getCheckedRadioButtonId()) {
            case R.id.rb_custom_type_edit_have_price:
                havePrice = "1";
                haveDisCount = "0";
                break;
            case R.id.rb_custom_type_edit_have_discount:
                havePrice = "0";
                haveDisCount = "1";
                break;
            case R.id.rb_custom_type_edit_close:
                havePrice = "0";
                haveDisCount = "0";
                break;
        }
        saveCustomeType();
    }

    private void saveCustomeType() {
        baseController.saveCustomeType(customTypeId,et_describe.getContent(),et_name.getContent(),havePrice,haveDisCount);
    }

    public void onEventMainThread(CommonResultEvent event){
        if (event.getType() == R.string.custom_type_save){
            // String.valueOf turns a missing type_id into "null", so the first message is shown
            // when the request carried no type id (a new type) and the second when it did.
            if (String.valueOf(BaseBusiness.getParam(event.getRequestParams(), "type_id")).equals("null")){
                ToastUtil.show("保存成功！");
            }else {
                ToastUtil.show("编辑成功！");
            }
            // Result code 1 is set without intent data, so callers learn only that a save
            // happened.
            setResult(1);
            finish();
        }
    }


    @Override
    public int getLayoutResource() {
        return R.layout.activity_custom_type_detail;
    }
}
