/*
 * Adds or edits one owner category through OwnerController, with results coming back
 * asynchronously as EventBus events rather than return values. The ID extra chooses the mode: when
 * present the screen fetches the category and fills its fields from the detail event, and when
 * absent it starts blank. Save checks that the name is filled and copies both fields into the held
 * OwnerType. Only a save event with code 0 closes the screen, with result code 1.
 */
package com.solsarex.saas.module.basic.owner;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.common.R;
import com.solsarex.saas.controller.OwnerController;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.base.BaseEntity;
import com.solsarex.saas.event.owner.OwnerType;
import com.solsarex.saas.util.EmojiInputFilter;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.view.tableitem.EditTextItem;

import de.greenrobot.event.EventBus;

public class OwnerTypeDetailActivity extends BaseActivity {
    @BindView(R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(com.solsarex.saas.R.id.et_name)
    EditTextItem et_name;
    @BindView(com.solsarex.saas.R.id.et_note)
    EditTextItem et_note;
    @BindView(com.solsarex.saas.R.id.bt_save)
    Button bt_save;

    private OwnerController ownerController;
    /**
     * Created in init and kept for the screen's lifetime. It carries the type id from the intent,
     * so a save sends the same id that was loaded.
     */
    private OwnerType ownerType;


    private void init() {
        ownerType = new OwnerType();
        // A missing ID extra leaves the id null, which onCreate treats as add mode.
        ownerType.setType_id(getIntent().getStringExtra("ID"));

        // One filter array is shared by both fields, so name and note are filtered alike.
        InputFilter[] filters = {new EmojiInputFilter()};
        et_name.getEditText().setFilters(filters);
        et_note.getEditText().setFilters(filters);

        ownerController = new OwnerController(mContext);

        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(et_name.getContent())) {
                    ToastUtil.show("请填写货主分类名称");
                } else {
                    saveOwnerTypeDetail();
                }
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The guard avoids EventBus's error on registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Must run before the mode check below, which reads the ownerType created here.
        init();

        toolbar_save.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(ownerType.getType_id())) {
            setTitle("编辑货主分类");
            getOwnerTypeDetail();
        } else {
            setTitle("添加货主分类");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void getOwnerTypeDetail() {
        ownerController.getOwnerTypeDetail(ownerType.getType_id());
    }

    private void saveOwnerTypeDetail() {
        ownerType.setName(et_name.getContent());
        ownerType.setNote(et_note.getContent());

        ownerController.saveOwnerTypeDetail(ownerType);
    }

    /**
     * Because of type erasure every posted BaseEntity reaches this handler, so the resource-id tag
     * picks out the detail response.
     */
    public void onEventMainThread(BaseEntity<OwnerType> event) {
        if (event.getType() == com.solsarex.saas.R.string.owner_type_detail) {
            et_name.setContent(event.getData().getName());
            et_note.setContent(event.getData().getNote());
        }
    }

    public void onEventMainThread(CommonResultEvent event) {
        // Nonzero codes are ignored here, which leaves the screen open with the user's input.
        if (event.getType() == com.solsarex.saas.R.string.owner_type_save && event.getCode() == 0) {
            ToastUtil.show("保存成功！");
            // Result code 1 is the value the category list checks before it refreshes.
            setResult(1);
            finish();
        }
    }

    @Override
    public int getLayoutResource() {
        return com.solsarex.saas.R.layout.activity_owner_type_detail;
    }
}
