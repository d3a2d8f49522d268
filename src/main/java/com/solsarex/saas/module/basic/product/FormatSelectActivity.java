/*
 * Shows the spec options for the category in the CATEGORY_ID extra and returns the user's
 * selection. onCreate registers with EventBus, init reads the extra and creates the list and
 * controller, and getAttribute requests the formats. onEventMainThread then rebuilds one Format
 * view per model inside the container and keeps those views in formats. Save joins the selected
 * views' option names and values with semicolons and returns them with result code 1. If nothing
 * is selected, it shows a toast instead.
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
import com.solsarex.saas.event.FormatEvent;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.widget.Format;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 商品规格的选择
 */

public class FormatSelectActivity extends BaseActivity implements View.OnClickListener {
    private String categoryId;
    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(R.id.bt_format_save)
    Button bt_format_save;
    @BindView(R.id.ll_format_edit_window)
    LinearLayout ll_format_edit_window;
    private ProductController productController;

    private void init() {
        categoryId = getIntent().getStringExtra("CATEGORY_ID");
        formats = new ArrayList<>();
        productController = new ProductController(mContext);
        bt_format_save.setOnClickListener(this);
    }

    private List<Format> formats;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // INVISIBLE hides the save button but still keeps its space in the toolbar.
        toolbar_save.setVisibility(View.INVISIBLE);

        // init must come before getAttribute, because it reads categoryId and creates the
        // controller and the formats list that the event handler fills.
        init();
        getAttribute();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    private void getAttribute() {
        productController.getFormatList(categoryId);
    }

    /**
     * Each event clears the old views and list first, so a later event replaces the options rather
     * than adding to them.
     */
    public void onEventMainThread(FormatEvent event) {
        ll_format_edit_window.removeAllViews();
        formats.clear();

        for (int i = 0; i < event.getData().size(); i++) {
            Format format = new Format(mContext, null, (FormatEvent.FormatModel) event.getData().get(i));
            formats.add(format);
            ll_format_edit_window.addView(format);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_format_save:
                // First pass: checks only whether at least one option is selected.
                boolean haveformat = false;
                for (int i = 0; i < formats.size(); i++) {
                    if (formats.get(i).isSelect()) {
                        haveformat = true;
                    }
                }

                if (haveformat) {
                    Intent intent = new Intent();

                    // Example: selected views with names A and B and values x and y give "A;B" and
                    // "x;y" once the trailing semicolon is cut off.
                    String v1 = "";
                    String v2 = "";
                    for (int i = 0; i < formats.size(); i++) {
                        if (formats.get(i).isSelect()) {
                            v1 += formats.get(i).getOptionName() + ";";
                            v2 += formats.get(i).getFormatValue() + ";";
                        }
                    }
                    if (!TextUtils.isEmpty(v1)) {
                        v1 = v1.substring(0, v1.length() - 1);
                    }
                    if (!TextUtils.isEmpty(v2)) {
                        v2 = v2.substring(0, v2.length() - 1);
                    }
                    intent.putExtra("FORMAT_NAME", v1);
                    intent.putExtra("FORMAT_VALUE", v2);
                    // Result code 1, the same success code that CategorySelectActivity uses.
                    setResult(1, intent);
                    finish();
                } else {
                    ToastUtil.show("请至少选择一项再确认!");
                }

                break;
        }

    }


    @Override
    public int getLayoutResource() {
        return R.layout.activity_format_select;
    }
}
