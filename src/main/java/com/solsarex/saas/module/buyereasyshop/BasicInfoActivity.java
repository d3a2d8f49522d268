/*
 * Shows a shop-settings menu with two rows. Clicks on either row reach onViewClicked through the
 * ButterKnife binding, and each row opens its own settings screen.
 */
package com.solsarex.saas.module.buyereasyshop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.module.buyereasyshop.basic_info.CollectionSettingActivity;
import com.solsarex.saas.module.buyereasyshop.basic_info.ShopInfoActivity;

public class BasicInfoActivity extends BaseActivity {


    @BindView(R.id.rl_shop_info)
    RelativeLayout rlShopInfo;
    @BindView(R.id.rl_collection_settings)
    RelativeLayout rlCollectionSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Empties the text label of the inherited back button. super.onCreate runs first, so the
        // base class has already set up the screen.
        toolbar_back.setText("");
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_basic_info;
    }

    @OnClick({R.id.rl_shop_info, R.id.rl_collection_settings})
    public void onViewClicked(View view) {
        // Only the two row ids are registered in @OnClick, so each of them matches a case and
        // nothing falls through.
        switch (view.getId()) {
            case R.id.rl_shop_info://店铺信息
                startActivity(new Intent(mContext, ShopInfoActivity.class));
                break;
            case R.id.rl_collection_settings://收款设置
                startActivity(new Intent(mContext, CollectionSettingActivity.class));
                break;
        }
    }
}
