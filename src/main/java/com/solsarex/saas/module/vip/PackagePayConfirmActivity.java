/*
 * Confirms and pays for a service package order in one of three modes read from the TYPE extra.
 * Modes 1 and 2 price a ServiceBean passed in the intent, and mode 3 renews the current package
 * from ServiceInfo and lets the user pick a duration. The user chooses a coupon, a duration and
 * one of two payment buttons. Each change of coupon or duration asks PayServiceController for a
 * new total, and the pay button asks it to place the order. Replies arrive as EventBus events on
 * the main thread: a total updates the sum, an order event starts the matching payment SDK, and a
 * ServiceEvent closes the screen.
 */
package com.solsarex.saas.module.vip;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.dralelin.cancertool.Base.BaseActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.solsarex.saas.R;
import com.solsarex.saas.bean.ServiceBean;
import com.solsarex.saas.constant.ServiceInfo;
import com.solsarex.saas.constant.WxEntryData;
import com.solsarex.saas.controller.PayServiceController;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.pay.CouponListEvent;
import com.solsarex.saas.event.pay.PayResult;
import com.solsarex.saas.event.pay.ServiceEvent;
import com.solsarex.saas.event.pay.TotalEvent;
import com.solsarex.saas.event.pay.WxOrderEvent;
import com.solsarex.saas.event.pay.ZhiFuBaoOrderEvent;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.view.pop.PopViewPackageBuy;
import com.solsarex.saas.view.pop.SpinnerBottomPop;
import com.solsarex.saas.view.pop.SpinnerPopCouponAdapter;
import com.solsarex.saas.view.pop.ViewPop;
import com.solsarex.saas.view.tableitem.TextItem;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class PackagePayConfirmActivity extends BaseActivity {
  @BindView(com.dralelin.common.R.id.toolbar_save) TextView toolbar_save;

  @BindView(R.id.activity_package_pay_comfirm) LinearLayout activity_package_pay_comfirm;

  @BindView(R.id.tv_service) TextView tv_service;
  @BindView(R.id.tv_extra) TextView tv_extra;

  @BindView(R.id.ti_time) TextItem ti_time;
  @BindView(R.id.ti_coupon) TextItem ti_coupon;

  @BindView(R.id.ll_zhi_fu_bao) LinearLayout ll_zhi_fu_bao;
  @BindView(R.id.ll_wei_xin) LinearLayout ll_wei_xin;

  @BindView(R.id.rb_zhi_fu_bao) RadioButton rb_zhi_fu_bao;
  @BindView(R.id.rb_wei_xin) RadioButton rb_wei_xin;

  @BindView(R.id.tv_sum) TextView tv_sum;

  @BindView(R.id.bt_pay) Button bt_pay;

  private PayServiceController payServiceController;
  private ServiceBean service;
  private SpinnerPopCouponAdapter spinnerPopCouponAdapter;
  private SpinnerBottomPop spinnerBottomPop;
  private ViewPop viewPop;

  /**
   * Package id sent with every total and order request; it comes from the ServiceBean in modes 1
   * and 2 and from ServiceInfo in mode 3.
   */
  private String service_id;
  /**
   * Mode from the TYPE extra (1, 2 or 3), also passed unchanged to the total and order requests.
   */
  private int order_type = 0;
  private int extraNumber = 0;
  /**
   * Stays 0 in mode 3 until a duration is picked, and the pay button refuses any value of 0 or
   * less.
   */
  private int month = 0;
  /**
   * Null until a coupon is selected, and total and order requests send null in that case.
   */
  private String couponId;
  private String total;
  /**
   * 0 means no payment method chosen, 1 the rb_zhi_fu_bao button, 2 the rb_wei_xin button.
   */
  private int pay_type = 0;

  /**
   * Message what code used by the payment thread when it hands its result to mHandler.
   */
  private static final int SDK_PAY_FLAG = 1;

  @Override public int getLayoutResource() {
    return R.layout.activity_package_pay_comfirm;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Guarded because EventBus throws if the same subscriber registers twice.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    inte();

    // Must come after inte(), which is where payServiceController is created.
    payServiceController.getCouponList(0);//获取优惠券
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  /**
   * Reads the mode's extras and fills the price lines, then creates the controller and wires the
   * payment choice and pay button. The listeners set here run only after onCreate returns, so
   * payServiceController exists by then.
   */
  private void inte() {

    order_type = getIntent().getIntExtra("TYPE", 0);
    switch (order_type) {
      case 1://套餐购买
        setTitle("购买套餐");
        service = (ServiceBean) getIntent().getSerializableExtra("SERVICE");
        total = getIntent().getStringExtra("TOTAL");
        service_id = service.getService_id();
        extraNumber = getIntent().getIntExtra("EXTRA_NUMBER", 0);
        month = getIntent().getIntExtra("MONTH", 0);
        // Package line is price times months; for example, price "100" and MONTH 3 give 300,
        // formatted by numberDeal2.
        tv_service.setText(service.getType()
            + " (+"
            + NumberUtil.numberDeal2("" + NumberUtil.stringToFloat(service.getPrice()) * month)
            + "元)");
        // Extra clients cost client price times months times count; for example, 20 × 3 × 2 = 120.
        tv_extra.setText("增加客户端"
            + extraNumber
            + "个 (+"
            + NumberUtil.numberDeal2(
            "" + (service.getClient_price().floatValue() * month) * (float) extraNumber)
            + "元)");
        // The total is shown as passed in until a TotalEvent replaces it.
        tv_sum.setText("¥" + total);
        break;
      case 2://套餐支付
        setTitle("套餐支付");
        service = (ServiceBean) getIntent().getSerializableExtra("SERVICE");
        total = getIntent().getStringExtra("TOTAL");
        service_id = service.getService_id();
        extraNumber = getIntent().getIntExtra("EXTRA_NUMBER", 0);
        // Months come from the time left on the current package, not from the intent.
        month = ServiceInfo.getOver_month();
        // Only the price difference is charged; for example, new price 150, current price 100 and
        // 2 months give (150 − 100) × 2 = 100.
        tv_service.setText(service.getType()
            + " (+"
            + NumberUtil.numberDeal2("" + (NumberUtil.stringToFloat(service.getPrice()) - NumberUtil
            .stringToFloat(ServiceInfo.getService_price())) * (float) month)
            + "元)");

        // Same extra-client formula as mode 1, but using the remaining months.
        tv_extra.setText("增加客户端"
            + extraNumber
            + "个 (+"
            + NumberUtil.numberDeal2(
            "" + (service.getClient_price().floatValue() * month) * (float) extraNumber)
            + "元)");
        tv_sum.setText("¥" + total);
        break;
      case 3://续费
        setTitle("套餐续费");
        service_id = ServiceInfo.getService_id();
        // The current user number is parsed as a float and truncated; for example, "2" gives 2.
        extraNumber = (int) NumberUtil.stringToFloat(ServiceInfo.getUser_number());
        // Prices show 0 until a duration is picked, which calls refresh().
        tv_service.setText(ServiceInfo.getType() + " (+0元)");
        tv_extra.setText("增加客户端" + extraNumber + "个 (+0元)");
        ti_time.setVisibility(View.VISIBLE);
        ti_time.setEnabled(true);
        ti_time.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View view) {
            viewPop = new ViewPop(mContext, new PopViewPackageBuy(mContext, 0),
                new PopViewPackageBuy.Listener() {
                  @Override public void dimiss(int position) {
                    viewPop.dismiss();
                    // position is the chosen month count. It is stored even for values the switch
                    // below does not label, and those keep the previous label.
                    month = position;
                    switch (position) {
                      case 1:
                        ti_time.setContent(position + "个月");
                        break;
                      case 3:
                        ti_time.setContent(position + "个月");
                        break;
                      case 6:
                        ti_time.setContent(position + "个月");
                        break;
                      case 12:
                        ti_time.setContent("1年");
                        break;
                      case 24:
                        ti_time.setContent("2年");
                        break;
                    }
                    // refresh() redraws the price lines from the new month, and count() asks for a
                    // new total.
                    refresh();
                    count();
                  }
                });
            viewPop.show(activity_package_pay_comfirm);
          }
        });
        break;
    }
    payServiceController = new PayServiceController(mContext);
    spinnerPopCouponAdapter = new SpinnerPopCouponAdapter(mContext);
    toolbar_save.setVisibility(View.GONE);

    // The two buttons act as one exclusive choice, since checking one unchecks the other.
    // Unchecking leaves pay_type alone, so it names the last checked button.
    rb_zhi_fu_bao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
          pay_type = 1;
          rb_wei_xin.setChecked(false);
        }
      }
    });

    rb_wei_xin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
          pay_type = 2;
          rb_zhi_fu_bao.setChecked(false);
        }
      }
    });

    // Tapping the row checks its button, which runs the listener above; a button that is already
    // checked is left as it is.
    ll_zhi_fu_bao.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        if (!rb_zhi_fu_bao.isChecked()) {
          rb_zhi_fu_bao.setChecked(true);
        }
      }
    });

    ll_wei_xin.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        if (!rb_wei_xin.isChecked()) {
          rb_wei_xin.setChecked(true);
        }
      }
    });

    bt_pay.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // month is checked first, so in mode 3 a missing duration is reported before a missing
        // payment method.
        if (month <= 0) {
          ToastUtil.show("请选择服务年限！");
        } else if (pay_type == 0) {
          ToastUtil.show("请选择付款方式！");
        } else {
          order();
        }
      }
    });
  }

  private void order() {
    // Sends the current selection; couponId may still be null here.
    payServiceController.order(service_id, extraNumber, month, couponId, pay_type, order_type);
  }

  /**
   * Closes the coupon popup; spinnerBottomPop is set only once the coupon row has been tapped.
   */
  public void dismiss() {
    spinnerBottomPop.dismiss();
  }

  /**
   * Shows the coupon value and keeps its id, then count() fetches the total with the coupon
   * applied.
   */
  public void selectCoupon(CouponListEvent.Data.Coupon coupon) {
    ti_coupon.setContent("¥" + coupon.getValue());
    couponId = coupon.getId();

    count();
  }

  private void count() {
    payServiceController.total(service_id, extraNumber, month, couponId, order_type);
  }

  /**
   * 续费时 刷新价格
   */
  private void refresh() {
    // Reads ServiceInfo instead of a ServiceBean; for example, service price 100 and month 6 give
    // 600.
    tv_service.setText(ServiceInfo.getType()
        + " (+"
        + NumberUtil.numberDeal2(
        "" + NumberUtil.stringToFloat(ServiceInfo.getService_price()) * (float) month)
        + "元)");

    // Uses the parsed user number; for example, client price 20, user number "2" and month 6 give
    // 240.
    tv_extra.setText("增加客户端"
        + extraNumber
        + "个 (+"
        + NumberUtil.numberDeal2(
        ""
            + (ServiceInfo.getClient_price() * NumberUtil.stringToFloat(ServiceInfo.getUser_number())
            * (float) month))
        + "元)");
  }

  //优惠券列表
  public void onEventMainThread(final CouponListEvent event) {
    // The coupon row is enabled only when the list has at least one coupon.
    if (event.getData().getCompany_coupon().size() > 0) {
      ti_coupon.setEnabled(true);
      ti_coupon.setContent("");
      ti_coupon.setHint("请选择可用优惠券");
      ti_coupon.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          // A new popup is built on each tap and refilled from this event's list. A later
          // CouponListEvent replaces the click listener, so its list wins.
          spinnerBottomPop = new SpinnerBottomPop(mContext);
          spinnerBottomPop.setAdapter(spinnerPopCouponAdapter);
          spinnerPopCouponAdapter.clear();
          spinnerPopCouponAdapter.addAll(event.getData().getCompany_coupon());
          spinnerBottomPop.show(activity_package_pay_comfirm);
        }
      });
    }
  }

  public void onEventMainThread(TotalEvent event) {
    // Replaces the sum with the total from the event, for example after a coupon or duration
    // change.
    tv_sum.setText("¥" + event.getData().getTotal_amount());
  }

  public void onEventMainThread(CommonResultEvent event) {
    // Asks for the service info again, the same step a successful payment takes.
    payServiceController.getService();
  }

  public void onEventMainThread(final ZhiFuBaoOrderEvent event) {
    // payV2 runs on a new thread, and its result map goes back to mHandler as an SDK_PAY_FLAG
    // message.
    Runnable payRunnable = new Runnable() {

      @Override
      public void run() {
        PayTask alipay = new PayTask(PackagePayConfirmActivity.this);
        Map<String, String> result = alipay.payV2(event.getData(), true);
        Log.i("msp", result.toString());

        Message msg = new Message();
        msg.what = SDK_PAY_FLAG;
        msg.obj = result;
        mHandler.sendMessage(msg);
      }
    };

    Thread payThread = new Thread(payRunnable);
    payThread.start();
  }

  /**
   * Built in a field initializer while the activity is constructed on the main thread, so its
   * messages are handled on the main looper.
   */
  private Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case SDK_PAY_FLAG: {
          @SuppressWarnings("unchecked") PayResult payResult = new PayResult((Map<String, String>) msg.obj);
          String resultInfo = payResult.getMemo();
          String resultStatus = payResult.getResult();
          // Only result status "9000" counts as success. Any other status shows getResult(), or
          // getMemo() when getResult() is empty.
          if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
            ToastUtil.show("支付成功！");

            payServiceController.getService();
          } else {
            if (TextUtils.isEmpty(resultStatus)) {
              ToastUtil.show(resultInfo);
            } else {
              ToastUtil.show(resultStatus);
            }
          }
          break;
        }
        default:
          break;
      }
    }
  };

  /**
   * Stores the app id in WxEntryData, registers it with the API and sends a PayReq built from the
   * order data.
   */
  public void onEventMainThread(final WxOrderEvent event) {
    // 通过WXAPIFactory工厂，获取IWXAPI的实例
    WxEntryData.setAppid(event.getData().getAppid());
    IWXAPI api = WXAPIFactory.createWXAPI(mContext, null);
    // 将应用的appid注册到微信
    api.registerApp(event.getData().getAppid());

    PayReq request =
        new PayReq();
    request.appId = event.getData().getAppid();
    request.partnerId = event.getData().getPartnerid();
    request.prepayId = event.getData().getPrepayid();
    request.packageValue = event.getData().getPackage_value();
    request.nonceStr = event.getData().getNoncestr();
    // timeStamp is a string field, so the value is converted with + "".
    request.timeStamp = event.getData().getTimestamp() + "";
    request.sign = event.getData().getSign();
    api.sendReq(request);
  }

  public void onEventMainThread(ServiceEvent event) {
    // Closes this screen once service info arrives; PackageServiceActivity handles the same event
    // to redraw itself.
    finish();
  }
}
