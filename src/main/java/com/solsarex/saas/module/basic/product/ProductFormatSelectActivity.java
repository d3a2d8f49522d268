/*
 * Shows the specifications of one product category as a vertical list of Format views, lets the
 * user add and delete them, and returns the chosen option names and options to the calling
 * activity. Each add or delete goes through ProductController, and its outcome arrives as an
 * EventBus event. A matching CommonResultEvent triggers a reload, and the FormatEvent that follows
 * rebuilds the list. refresh keeps the formats list and the container's children in step, and the
 * confirm button reads the selections from formats.
 */
package com.solsarex.saas.module.basic.product;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.controller.ProductController;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.FormatEvent;
import com.solsarex.saas.event.Option;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.view.dialog.DefinedEditDialog;
import com.solsarex.saas.widget.Format;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductFormatSelectActivity extends BaseActivity implements View.OnClickListener {

    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(R.id.ll_format_edit_window)
    LinearLayout ll_format_edit_window;
    @BindView(R.id.bt_format_save)
    Button bt_format_save;

    private ProductController productController;
    /**
     * Holds the Format views currently shown in ll_format_edit_window, in the same order. refresh
     * rebuilds both together.
     */
    private List<Format> formats;
    private String categoryId;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_format_select;
    }

    private void init() {
        // categoryId is null if the caller passed no CATEGORY_ID extra. Its only use is loading
        // the format list.
        categoryId = getIntent().getStringExtra("CATEGORY_ID");
        formats = new ArrayList<>();
        productController = new ProductController(mContext);
        bt_format_save.setOnClickListener(this);
        // The toolbar action opens a text dialog. The entered name arrives through the dialog's
        // negative listener and goes straight to saveFormat, with no empty-name check here.
        toolbar_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DefinedEditDialog dialog = DefinedEditDialog.newInstance("添加规格", "", "请填写规格名称");
                dialog.setNegativeListener(new DefinedEditDialog.NegativeListener() {
                    @Override
                    public void OnClick(String data) {
                        saveFormat(data);
                    }
                });
                dialog.show(getFragmentManager(), "format");
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        // EventBus throws when an already registered subscriber registers again, so the check
        // prevents that. Registering before the first load lets this activity receive the
        // FormatEvent that the load produces.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        toolbar_save.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        toolbar_save.setText("新增规格");
        getFormatList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void getFormatList() {
        productController.getFormatList(categoryId);
    }

    public void saveFormat(String name) {
        productController.saveFormat(name);
    }

    public void deleteFormat(String format_id) {
        productController.deleteFormat(format_id);
    }

    public void saveOption(String format_id, String name) {
        productController.saveOption(format_id, name);
    }

    public void deleteOption(String option_id) {
        productController.deleteOption(option_id);
    }

    /**
     * EventBus delivers onEventMainThread calls on the main thread, so the views can be rebuilt
     * directly here.
     */
    public void onEventMainThread(FormatEvent event) {
        refresh(event.getData());
    }

    public void onEventMainThread(CommonResultEvent event) {
        // Each of the four save and delete result types reloads the list through getFormatList.
        // Any other type is ignored.
        switch (event.getType()) {
            case R.string.product_attribute_save: {
                getFormatList();
                break;
            }
            case R.string.product_option_save: {
                getFormatList();
                break;
            }
            case R.string.product_attribute_delete: {
                getFormatList();
                break;
            }
            case R.string.product_option_delete: {
                getFormatList();
                break;
            }
        }
    }

    private void refresh(List<FormatEvent.FormatModel> formatModels) {
        // Clearing both the container and formats first keeps them in step, so an index into
        // formats matches the view at that position on screen.
        ll_format_edit_window.removeAllViews();
        formats.clear();
        for (int i = 0; i < formatModels.size(); i++) {
            Format format = new Format(mContext, null, formatModels.get(i));
            format.setOnDeleteClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes by the attribute id of this row's model. The row disappears only
                    // after the delete result triggers a reload.
                    deleteFormat(format.getFormatModel().getAttribute_id());
                }
            });
            formats.add(format);
            ll_format_edit_window.addView(format);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_format_save: {
                // Confirming needs at least one selected Format. Otherwise a toast is shown and
                // the screen stays open.
                boolean has_select = false;
                for (int i = 0; i < formats.size(); i++) {
                    if (formats.get(i).isSelect()) {
                        has_select = true;
                    }
                }

                if (has_select) {
                    Intent intent = new Intent();
                    List<Option> list = new ArrayList<>();
                    String result = "";

                    // LIST takes the option of every Format that has one, selected or not, while
                    // NAME below is built only from selected formats.
                    for (int i = 0; i < formats.size(); i++) {
                        if (formats.get(i).getOption() != null) {
                            Option option = new Option();
                            option.setIs_define(formats.get(i).getFormatModel().getIs_define());
                            option.setName(formats.get(i).getOption().getName());
                            option.setOption_id(formats.get(i).getOption().getOption_id());
                            list.add(option);
                        }
                    }

                    // Option names are joined with ';' and the trailing separator is then cut off,
                    // so selections A and B give "A;B;" and then "A;B".
                    for (int i = 0; i < formats.size(); i++) {
                        if (formats.get(i).isSelect()) {
                            result += (formats.get(i).getOptionName() + ";");
                        }
                    }

                    // drop the trailing separator
                    if (!TextUtils.isEmpty(result)) {
                        result = result.substring(0, result.length() - 1);
                    }

                    intent.putExtra("NAME", result);
                    intent.putExtra("LIST", (Serializable) list);
                    // Result code 1 is used rather than RESULT_OK, so the caller has to test for
                    // 1. The list is an ArrayList, which is Serializable.
                    setResult(1, intent);
                    finish();
                } else {
                    ToastUtil.show("请至少选择一项再确认!");
                }
                break;
            }
        }
    }
}
