/*
 * Lets the user pick a service package from a list, a duration and an extra-user count, gets a
 * price total for that choice, and passes everything to PackagePayConfirmActivity. Requests go
 * through PayServiceController, and its replies arrive later through EventBus: ServiceListEvent
 * fills the list and TotalEvent updates the shown sum and the stored total. The fields service,
 * month and extraNumber are shared by the list click, the month popup and the extra-user dialog. A
 * new total is requested after a change once a month has been chosen, and the month and extra-user
 * pickers will not open until a package is selected.
 */
package com.solsarex.saas.module.vip;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.ServiceAdapter;
import com.solsarex.saas.bean.ServiceBean;
import com.solsarex.saas.controller.PayServiceController;
import com.solsarex.saas.event.pay.ServiceListEvent;
import com.solsarex.saas.event.pay.TotalEvent;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.view.MyListView;
import com.solsarex.saas.view.dialog.EditUserDialog;
import com.solsarex.saas.view.pop.PopViewPackageBuy;
import com.solsarex.saas.view.pop.ViewPop;
import com.solsarex.saas.view.tableitem.TextItem;

import de.greenrobot.event.EventBus;

public class PackageBuyActivity extends BaseActivity {


    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(R.id.lv_service)
    MyListView lv_service;
    @BindView(R.id.activity_package_buy)
    LinearLayout activity_package_buy;
    @BindView(R.id.ti_month)
    TextItem ti_month;
    @BindView(R.id.ti_add)
    TextItem ti_add;
    @BindView(R.id.tv_sum)
    TextView tv_sum;
    @BindView(R.id.bt_pay)
    TextView bt_pay;

    /**
     * Created in inte(); its list and total requests are answered by the onEventMainThread
     * handlers below.
     */
    private PayServiceController payServiceController;
    private ServiceAdapter serviceAdapter;

    private ViewPop viewPop;
    /**
     * The row view highlighted last, kept so the next click can restore it with reset before
     * highlighting another row.
     */
    private View viewTemp;
    /**
     * Null until a list row is clicked; the month, extra-user and pay actions all check it first.
     */
    ServiceBean service;//套餐bean
    private int extraNumber = 0;//附加用户数
    /**
     * Zero means no duration picked yet: list and extra-user changes only request a total once
     * this is above zero, and pay is refused while it is zero.
     */
    private int month = 0;//主套餐月数
    /**
     * Set only from a TotalEvent, so it stays null if no total has come back; it is passed to the
     * confirm screen unchanged.
     */
    private String total;//合计


    @Override
    public int getLayoutResource() {
        return R.layout.activity_package_buy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus rejects registering the same subscriber twice, so it is checked first;
        // registering before getServiceList means the reply is not missed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Must run before the next line: inte() creates serviceAdapter and payServiceController,
        // and with the order swapped setAdapter would get null.
        inte();
        lv_service.setAdapter(serviceAdapter);
        lv_service.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //服务列表条目点击
                if (viewTemp!=null) {
                    // Restores the previous row's colours so only one row looks selected.
                    reset(viewTemp);
                }
                viewTemp = view;

                LinearLayout ll_color = (LinearLayout) view.findViewById(R.id.ll_color);
                TextView tv_service_name = (TextView) view.findViewById(R.id.tv_service_name);
                TextView tv_service_descrition = (TextView) view.findViewById(R.id.tv_service_descrition);
                TextView tv_service_number = (TextView) view.findViewById(R.id.tv_service_number);
                // Highlight: red block with white text, and the name label flipped to red on
                // white; reset sets back exactly these values.
                ll_color.setBackgroundResource(R.drawable.shape_rec_f40c0c_r4);
                tv_service_name.setTextColor(Color.rgb(244,12,12));
                tv_service_name.setBackgroundResource(R.drawable.shape_rec_white_r4);
                tv_service_descrition.setTextColor(Color.rgb(255,255,255));
                tv_service_number.setTextColor(Color.rgb(255,255,255));

                // Takes the bean from the adapter by position, not from the clicked view.
                service = (ServiceBean) serviceAdapter.getItem(position);
                if (month>0){
                    count();
                }

            }
        });
        // Its answer comes back as a ServiceListEvent.
        payServiceController.getServiceList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery to this destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    //调用付款计算接口
    public void count(){
        // Sends package id, extra-user count and month count; the reply arrives as a TotalEvent.
        // Callers make sure service is set.
        payServiceController.total(service.getService_id(),extraNumber,month,null,1);
    }
    //套餐列表返回
    public void onEventMainThread(ServiceListEvent event) {
        // EventBus runs onEventMainThread handlers on the UI thread, so the adapter can be changed
        // here directly.
        serviceAdapter.addAll(event.getData());
    }
    //合计金额返回
    public void onEventMainThread(TotalEvent event) {
        // The amount string is shown with a yuan sign and kept for the pay intent.
        tv_sum.setText("¥"+event.getData().getTotal_amount());
        total = event.getData().getTotal_amount();
    }


    private void inte() {
        toolbar_save.setVisibility(View.GONE);
        payServiceController = new PayServiceController(mContext);
        serviceAdapter = new ServiceAdapter(mContext);
        ti_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (service ==null){
                    ToastUtil.show("请先选择套餐！");
                    return;
                }
                // A new popup is built on each click; its listener closes it and receives the
                // chosen month count, where 0 means nothing was chosen.
                viewPop = new ViewPop(mContext, new PopViewPackageBuy(mContext, 0), new PopViewPackageBuy.Listener() {

                        @Override
                        public void dimiss(int month) {
                            viewPop.dismiss();
                            // Returning here keeps the earlier month and its label.
                            if (month==0){
                                return;
                            }
                            PackageBuyActivity.this.month = month;
                            // Label mapping: 1, 3 and 6 read as months, for example 6 gives "6个月";
                            // 12 gives "1年" and 24 gives "2年". Any other value still updates month
                            // but leaves the label unchanged.
                            switch (month){
                                case 1:
                                case 3:
                                case 6:
                                    ti_month.setContent(month + "个月");
                                    break;

                                case 12:
                                    ti_month.setContent("1年");
                                    break;

                                case 24:
                                    ti_month.setContent("2年");
                                    break;

                            }
                            if (service != null || extraNumber != 0) {
                                count();
                            }

                        }
                });
                viewPop.show(activity_package_buy);
            }
        });
        ti_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (service ==null){
                    ToastUtil.show("请先选择套餐！");
                    return;
                }
                // Opens with the current count filled in; the callback delivers the new number.
                EditUserDialog dialog = EditUserDialog.newInstance(extraNumber);
                dialog.setNegativeListener(new EditUserDialog.NegativeListener() {
                    @Override
                    public void OnClick(int number) {
                        ti_add.setContent(number+"");
                        extraNumber = number;
                        if (month>0){
                            count();
                        }
                    }
                });
                dialog.show(getFragmentManager(),"add");
            }
        });
        bt_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (service ==null){
                    ToastUtil.show("套餐不能为空");
                    return;
                }
                if (month<=0){
                    ToastUtil.show("服务年限不能为0");
                    return;
                }
                // Passes TYPE 1 along with the selection and the last total; finish() closes this
                // screen, so going back does not return to it.
                Intent intent = new Intent(mContext,PackagePayConfirmActivity.class);
                intent.putExtra("TYPE",1);
                intent.putExtra("SERVICE",service);
                intent.putExtra("EXTRA_NUMBER",extraNumber);
                intent.putExtra("MONTH",month);
                intent.putExtra("TOTAL",total);
                startActivity(intent);
                finish();

            }
        });
    }
    /**
     * Undoes the highlight from the item click, putting the row back to white with a red name
     * label and dark grey text.
     */
    public void reset(View view){
        LinearLayout ll_color = (LinearLayout) view.findViewById(R.id.ll_color);
        TextView tv_service_name = (TextView) view.findViewById(R.id.tv_service_name);
        TextView tv_service_descrition = (TextView) view.findViewById(R.id.tv_service_descrition);
        TextView tv_service_number = (TextView) view.findViewById(R.id.tv_service_number);
        ll_color.setBackgroundResource(R.drawable.shape_rec_white_r4);
        tv_service_name.setTextColor(Color.rgb(255,255,255));
        tv_service_name.setBackgroundResource(R.drawable.shape_rec_f40c0c_r4);
        tv_service_descrition.setTextColor(Color.rgb(54,54,54));
        tv_service_number.setTextColor(Color.rgb(54,54,54));
    }
}
