/*
 * Lets the user choose a goods market attribute from four radio buttons and hands the choice back
 * to the activity that started it. The incoming "marketAttr" extra checks the matching button.
 * Tapping any button returns the attribute code and that button's label, then closes the screen.
 */
package com.solsarex.saas.module.buyereasyshop.shelves_goods;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;

public class GoodsAttributesActivity extends BaseActivity {

    @BindView(R.id.rg)
    RadioGroup rg;
    @BindView(R.id.rb_all)
    RadioButton rbAll;
    @BindView(R.id.rb_hot_cakes)
    RadioButton rbHotCakes;
    @BindView(R.id.rb_pre_sale)
    RadioButton rbPreSale;
    @BindView(R.id.rb_default)
    RadioButton rbDefault;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_goods_attributes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar_back.setText("");
        // The caller must pass the "marketAttr" extra, because a switch on a null String throws
        // NullPointerException.
        rbSelect(getIntent().getStringExtra("marketAttr"));
    }

    /**
     * Maps each code to a button: "" to all, "0" to default, "1" to hot cakes and "2" to pre-sale.
     * Any other value leaves the buttons as the layout set them.
     */
    private void rbSelect(String marketAttr){
        switch (marketAttr){
            case "":
                rbAll.setChecked(true);
                break;
            case "0":
                rbDefault.setChecked(true);
                break;
            case "1":
                rbHotCakes.setChecked(true);
                break;
            case "2":
                rbPreSale.setChecked(true);
                break;
        }
    }

    @OnClick({R.id.rb_all, R.id.rb_default, R.id.rb_hot_cakes, R.id.rb_pre_sale})
    public void onViewClicked(View view) {
        Intent intent = new Intent();
        String attr = null;
        String markAttrContent = null;
        switch (view.getId()) {
            case R.id.rb_all:
                attr = "";
                markAttrContent = rbAll.getText().toString();
                break;
            case R.id.rb_default:
                attr = "0";
                markAttrContent = rbDefault.getText().toString();
                break;
            case R.id.rb_hot_cakes:
                attr = "1";
                markAttrContent = rbHotCakes.getText().toString();
                break;
            case R.id.rb_pre_sale:
                attr = "2";
                markAttrContent = rbPreSale.getText().toString();
                break;
        }
        intent.putExtra("marketAttr", attr);
        intent.putExtra("markAttrContent", markAttrContent);
        // RESULT_OK plus finish delivers these extras to the caller's activity result.
        setResult(RESULT_OK, intent);
        finish();
    }
}
