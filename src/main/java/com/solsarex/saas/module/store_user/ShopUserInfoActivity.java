/*
 * Shows the details of the shop user whose id comes from the "userId" extra, which defaults to -1
 * if absent. onCreate registers on EventBus, sets up the address list and then asks
 * ShopUserController for the details. The data returns as a ShopUserDetailsBean event that fills
 * the text views and the address adapter on the main thread.
 */
package com.solsarex.saas.module.store_user;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.store_user.ShopUserInfoAddressAdapter;
import com.solsarex.saas.bean.shop_user.ShopUserDetailsBean;
import com.solsarex.saas.controller.ShopUserController;
import com.solsarex.saas.widget.WrapLinearLayoutManager;

import de.greenrobot.event.EventBus;

public class ShopUserInfoActivity extends BaseActivity {
  @BindView(R.id.tv_wx_account)
  TextView tvWXAccount;
  @BindView(R.id.tv_phone_number)
  TextView tvPhoneNumber;
  @BindView(R.id.tv_is_aems_user)
  TextView tvIsAemsUser;
  @BindView(R.id.tv_aems_user_name)
  TextView tvAemsUserName;
  @BindView(R.id.tv_credits)
  TextView tvCredits;
  @BindView(R.id.tv_amount_consumption)
  TextView tvAmountConsumption;
  @BindView(R.id.rv_shipping_address)
  RecyclerView rvShippingAddress;
  @BindView(R.id.tv_registration_time)
  TextView tvRegistrationTime;

  private ShopUserInfoAddressAdapter storeUserInfoAddressAdapter;
  private ShopUserController         shopUserController;
  private int userId;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(getString(R.string.user_base_info));
    toolbar_back.setText("");
    // Registered before the request below, so the reply event is received.
    EventBus.getDefault().register(this);
    storeUserInfoAddressAdapter = new ShopUserInfoAddressAdapter(null);
    rvShippingAddress.setLayoutManager(new WrapLinearLayoutManager(this));
    rvShippingAddress.setAdapter(storeUserInfoAddressAdapter);
    userId = getIntent().getIntExtra("userId",-1);
    shopUserController = new ShopUserController(this);
    shopUserController.getShopUserDetails(userId);
  }
  /**
   * A reply with null data is ignored, and the views keep their layout defaults.
   */
  public void onEventMainThread(ShopUserDetailsBean shopUserDetailsBean) {
    if (shopUserDetailsBean.getData() !=null) {
      tvWXAccount.setText(shopUserDetailsBean.getData().getUser_name());
      tvPhoneNumber.setText(shopUserDetailsBean.getData().getPhone());
      // Shows a fixed yes or no text depending on isAemsUser.
      tvIsAemsUser.setText(shopUserDetailsBean.getData().isAemsUser()?"是":"否");
      tvAemsUserName.setText(shopUserDetailsBean.getData().getCustom_name());
      tvCredits.setText(shopUserDetailsBean.getData().getRisk_amount());
      tvAmountConsumption.setText(shopUserDetailsBean.getData().getPaid_amount());
      tvRegistrationTime.setText(shopUserDetailsBean.getData().getCreate_time());
      if (shopUserDetailsBean.getData().getAddress()!=null) {
        // addData appends to what the adapter already holds, which starts empty after the null
        // list given in onCreate.
        storeUserInfoAddressAdapter.addData(shopUserDetailsBean.getData().getAddress());
      }
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }
  /**
   * 布局ID
   *
   * @return 布局ID
   */
  @Override
  public int getLayoutResource() {
    return R.layout.activity_shop_user_info;
  }
}
