/*
 * Lets the user pick a number of extras for a service package, asks the pay controller for a
 * price, and hands the choice to PackagePayConfirmActivity. onCreate registers with EventBus,
 * wires the listeners and requests the service list; the ServiceListEvent handler fills the list
 * and picks the service whose id matches ServiceInfo's current id. Choosing an extra count calls
 * count, and its TotalEvent reply updates the sum, the stored total and whether pay is enabled.
 * The pay click reads the shared extraNumber, total and service fields.
 */
package com.solsarex.saas.module.vip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.ServiceUpdateAdapter;
import com.solsarex.saas.bean.ServiceBean;
import com.solsarex.saas.constant.ServiceInfo;
import com.solsarex.saas.controller.PayServiceController;
import com.solsarex.saas.event.pay.ServiceListEvent;
import com.solsarex.saas.event.pay.TotalEvent;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.view.MyListView;
import com.solsarex.saas.view.dialog.EditUserDialog;
import com.solsarex.saas.view.tableitem.TextItem;

import de.greenrobot.event.EventBus;

/**
 * 套餐升级
 */

public class PackageUpdateActivity extends BaseActivity {

  @BindView(com.dralelin.common.R.id.toolbar_save)
  TextView toolbar_save;
  @BindView(R.id.lv_service_update)
  MyListView lv_service_update;
  @BindView(R.id.ti_add)
  TextItem ti_add;
  @BindView(R.id.tv_sum)
  TextView tv_sum;
  @BindView(R.id.bt_pay)
  TextView bt_pay;

  /**
   * Extra count chosen in the dialog, starting at 0; it goes to both the price request and the
   * confirm screen.
   */
  private int extraNumber = 0;
  /**
   * Price text from the latest TotalEvent; because it starts as "0", pay is refused until a
   * positive price arrives.
   */
  private String total = "0";
  private PayServiceController payServiceController;
  private ServiceUpdateAdapter updateAdapter;
  /**
   * Set by setService or by the ServiceListEvent handler; count is skipped while it is still null.
   */
  ServiceBean service;

  public void setService(ServiceBean service) {
    this.service = service;
  }

  @Override
  public int getLayoutResource() {
    return R.layout.activity_package_update;
  }

  /**
   * Creates the controller and adapter, so onCreate must call it before attaching the adapter and
   * requesting the list.
   */
  private void inte() {
    toolbar_save.setVisibility(View.GONE);
    payServiceController = new PayServiceController(mContext);
    updateAdapter= new ServiceUpdateAdapter(mContext);
    ti_add.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The dialog opens showing the count chosen last time.
        EditUserDialog tipTypeInterface = EditUserDialog.newInstance(extraNumber);
        tipTypeInterface.setNegativeListener(new EditUserDialog.NegativeListener() {
          @Override
          public void OnClick(int number) {
            ti_add.setContent(number+"");
            extraNumber = number;
            // Without this check count would read the id of a service that has not loaded yet.
            if (service!=null){
              count();
            }
          }
        });
        tipTypeInterface.show(getFragmentManager(), "add");
      }
    });
    bt_pay.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Checks the stored total again rather than relying only on the button's enabled state.
        if (NumberUtil.stringToFloat(total)<=0){
          ToastUtil.show("请检查升级套餐");
        }else{
          Intent intent = new Intent(mContext,PackagePayConfirmActivity.class);
          // The confirm screen receives type 2, the same value count passes as the last argument
          // of its price request.
          intent.putExtra("TYPE",2);
          intent.putExtra("SERVICE",service);
          intent.putExtra("EXTRA_NUMBER",extraNumber);
          intent.putExtra("TOTAL",total);
          startActivity(intent);
          // Finishing here keeps this screen out of the back stack behind the confirm screen.
          finish();
        }

      }
    });
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Checks first so register is not called twice for the same activity.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    inte();
    lv_service_update.setAdapter(updateAdapter);
    payServiceController.getServiceList();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Stops event delivery to the activity once it is destroyed.
    EventBus.getDefault().unregister(this);
  }

  public void count(){
    // The reply arrives later as a TotalEvent on the main thread, not as a return value.
    payServiceController.total(service.getService_id(),extraNumber, ServiceInfo.getOver_month(),"",2);
  }

  public void onEventMainThread(ServiceListEvent event) {
    // If several entries match the current id the last one wins; if none matches, service keeps
    // its previous value.
    for (int i=0;i<event.getData().size();i++){
      if (event.getData().get(i).getService_id().equals(ServiceInfo.getService_id())){
        service = event.getData().get(i);
      }
    }
    // The whole list goes to the adapter, whether or not a match was found.
    updateAdapter.addAll(event.getData());
  }

  public void onEventMainThread(TotalEvent event) {
    // Example: total_amount "120.00" shows "¥120.00", enables pay and sets the aquamarine
    // background; "0" disables pay and uses the second-body colour.
    tv_sum.setText("¥"+event.getData().getTotal_amount());
    total = event.getData().getTotal_amount();
    if (NumberUtil.stringToFloat(total)>0){
      bt_pay.setEnabled(true);
      bt_pay.setBackgroundResource(R.color.colorAquamarine);
    }else{
      bt_pay.setEnabled(false);
      bt_pay.setBackgroundResource(R.color.colorSecondBody);
    }
  }
}
