/*
 * Shows the user's current package from ServiceInfo and offers to buy, renew or upgrade. A service
 * id of "0" means there is no package yet: only buy is offered and the remaining time is shown in
 * days. Any other id shows renew and upgrade with the remaining months. Renew opens
 * PackagePayConfirmActivity in mode 3. A ServiceEvent reloads ServiceInfo and redraws this page,
 * so a finished payment on the pay screen updates it.
 */
package com.solsarex.saas.module.vip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.common.R;
import com.solsarex.saas.constant.ServiceInfo;
import com.solsarex.saas.controller.PayServiceController;
import com.solsarex.saas.event.pay.ServiceEvent;
import com.solsarex.saas.util.ToastUtil;

import de.greenrobot.event.EventBus;

public class PackageServiceActivity extends BaseActivity {

  @BindView(com.solsarex.saas.R.id.tv_servicce_name) TextView tv_servicce_name;
  @BindView(com.solsarex.saas.R.id.tv_extra) TextView tv_extra;
  @BindView(com.solsarex.saas.R.id.tv_date) TextView tv_date;

  @BindView(com.solsarex.saas.R.id.ll_tips) LinearLayout ll_tips;

  @BindView(com.solsarex.saas.R.id.tv_buy) TextView tv_buy;
  @BindView(com.solsarex.saas.R.id.tv_renew) TextView tv_renew;
  @BindView(com.solsarex.saas.R.id.tv_update) TextView tv_update;

  @BindView(R.id.toolbar_save) TextView toolbar_save;

  private PayServiceController payServiceController;

  @Override public int getLayoutResource() {
    return com.solsarex.saas.R.layout.activity_package_service;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    inte();

    refresh();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  /**
   * Sets the visibility for both branches and the click handlers; the texts it writes follow the
   * same rules as refresh().
   */
  private void inte() {
    toolbar_save.setVisibility(View.GONE);
    payServiceController = new PayServiceController(mContext);

    // Compared as a string, so the service id must be non-null; "0" means no package.
    if (!ServiceInfo.getService_id().equals("0")) {
      ll_tips.setVisibility(View.VISIBLE);

      tv_renew.setVisibility(View.VISIBLE);
      tv_update.setVisibility(View.VISIBLE);
      tv_buy.setVisibility(View.GONE);

      tv_servicce_name.setText(ServiceInfo.getType() + " (包含" + ServiceInfo.getService_user_number()+"个客户端)");
      tv_extra.setText("增加客户端数量：" + ServiceInfo.getUser_number());
      tv_date.setText("服务期限至："
          + ServiceInfo.getValid_end_time()
          + "   剩余："
          + ServiceInfo.getOver_month()
          + "个月");
    } else { //初始
      ll_tips.setVisibility(View.GONE);
      tv_renew.setVisibility(View.GONE);
      tv_update.setVisibility(View.GONE);
      tv_buy.setVisibility(View.VISIBLE);

      tv_servicce_name.setText(ServiceInfo.getType());
      tv_extra.setText("");
      // With no package, the remaining time is given in days, not months.
      tv_date.setText("服务期限至：" + ServiceInfo.getValid_end_time() + "   剩余：" + ServiceInfo.getOver_days()+"天");
    }

    tv_renew.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        Intent intent2 = new Intent(mContext, PackagePayConfirmActivity.class);
        // Mode 3 makes the pay screen renew the current package from ServiceInfo.
        intent2.putExtra("TYPE", 3);
        startActivity(intent2);
      }
    });

    // Upgrading is blocked with a toast when 0 or fewer months remain, so a package with only days
    // left must be renewed first.
    tv_update.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        //判断是否可以升级
        if (ServiceInfo.getOver_month() <= 0) {
          ToastUtil.show("套餐剩余时间已不足一个月，请先续费再进行升级！");
        } else {
          Intent intent = new Intent(mContext, PackageUpdateActivity.class);
          startActivity(intent);
        }
      }
    });

    tv_buy.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        Intent intent = new Intent(mContext, PackageBuyActivity.class);
        startActivity(intent);
      }
    });
  }

  //刷新套餐
  public void onEventMainThread(ServiceEvent event) {
    // ServiceInfo must be reloaded before refresh(), which reads it.
    ServiceInfo.init(event);

    refresh();
  }

  /**
   * Rewrites the name, extra-client and date texts from ServiceInfo, with the same "0" check as
   * inte().
   */
  public void refresh() {
    if (!ServiceInfo.getService_id().equals("0")) {
      ll_tips.setVisibility(View.VISIBLE);

      tv_renew.setVisibility(View.VISIBLE);
      tv_update.setVisibility(View.VISIBLE);

      tv_servicce_name.setText(ServiceInfo.getType()
          + " (包含"
          + ServiceInfo.getService_user_number()+"个客户端)");

      tv_extra.setText("增加客户端数量：" + ServiceInfo.getUser_number());
      tv_date.setText("服务期限至："
          + ServiceInfo.getValid_end_time()
          + "   剩余："
          + ServiceInfo.getOver_month()
          + "个月");
    } else { //初始
      tv_buy.setVisibility(View.VISIBLE);

      tv_servicce_name.setText(ServiceInfo.getType());
      tv_extra.setText("");
      tv_date.setText("服务期限至：" + ServiceInfo.getValid_end_time() + "   剩余：" + ServiceInfo.getOver_days() +"天");
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any result for request code 1 closes this page, whatever the result code.
    if (requestCode == 1) {
      finish();
    }
  }
}
