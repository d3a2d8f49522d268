/*
 * Shows a business summary for a date range and an optional store: overall totals, sales and
 * purchase figures, and two round progress ratios. onCreate registers with EventBus, runs init to
 * wire the range tabs, slider indicators and search button, then requests the first summary. Each
 * request goes through ReportController and the answer arrives as a SummaryEvent handled on the
 * main thread. The range tabs and the search screen's result both change store_id, begin_date and
 * end_date and then call refresh, which requests again and rewrites the header line.
 */
package com.solsarex.saas.temp;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.TimeUtils;
import com.solsarex.saas.R;
import com.solsarex.saas.controller.ReportController;
import com.solsarex.saas.event.report.SummaryEvent;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.SliderManager;
import com.solsarex.saas.widget.RadioGroupWithLayout;
import com.solsarex.saas.widget.RoundProgressBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 经营总览
 */
@Deprecated
public class BusinessSummaryActivity extends BaseActivity {

  @BindView(R.id.tv_profit_all)TextView tv_profit_all;
  @BindView(R.id.tv_custom) TextView tv_custom;
  @BindView(R.id.tv_supplier)TextView tv_supplier;
  @BindView(R.id.tv_agent)TextView tv_agent;
  @BindView(R.id.tv_owner)TextView tv_owner;
  @BindView(R.id.tv_money)TextView tv_money;
  @BindView(R.id.tv_number)TextView tv_number;
  @BindView(R.id.tv_weight)TextView tv_weight;
  @BindView(R.id.tv_number_warn)TextView tv_number_warn;

  @BindView(R.id.tv_summary)TextView tv_summary;
  @BindView(R.id.rg_report) RadioGroupWithLayout rg_report;
  @BindView(com.dralelin.common.R.id.toolbar_save) TextView toolbar_save;
  @BindView(R.id.tv_sale_analysis) TextView tv_sale_analysis;

  @BindView(R.id.view_report_today) View view_report_todoy;
  @BindView(R.id.view_report_yesterday) View view_report_yesterday;
  @BindView(R.id.view_report_week) View view_report_week;
  @BindView(R.id.view_report_month) View view_report_month;

  @BindView(R.id.tv_number_sell)TextView tv_number_sell;
  @BindView(R.id.tv_money_sell)TextView tv_money_sell;
  @BindView(R.id.tv_packet_sell)TextView tv_packet_sell;
  @BindView(R.id.tv_profit_sell)TextView tv_profit_sell;
  @BindView(R.id.tv_weight_sell)TextView tv_weight_sell;
  @BindView(R.id.tv_cost_sell)TextView tv_cost_sell;

  @BindView(R.id.tv_number_buy)TextView tv_number_buy;
  @BindView(R.id.tv_money_buy)TextView tv_money_buy;
  @BindView(R.id.tv_package_buy)TextView tv_package_buy;
  @BindView(R.id.tv_money_loss)TextView tv_money_loss;
  @BindView(R.id.tv_weight_buy)TextView tv_weight_buy;
  @BindView(R.id.rpb_summary_buy)RoundProgressBar rpb_summary_buy;
  @BindView(R.id.rpb_summary_sell)RoundProgressBar rpb_summary_sell;


  /**
   * Indicator views for the four range tabs; SliderManager shows the one whose id is passed to
   * showSlider.
   */
  private List<View> sliders;
  private SliderManager sliderManager;
  private ReportController reportController;

  /**
   * Stays null until the search screen returns a store, and while it is empty the header names all
   * stores.
   */
  private String store_id;
  private String store_name;
  /**
   * Both dates default to today, so the first request from onCreate covers only the current day.
   */
  private String begin_date = TimeUtils.getDate();
  private String end_date = TimeUtils.getDate();

  @Override
  public int getLayoutResource() {
    return R.layout.activity_business_summary;
  }

  private void init(){
    // The toolbar's save text view is reused as a search button by giving it a left-hand icon.
    toolbar_save.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_search_black,0,0,0);
    sliders = new ArrayList<>();
    sliders.add(view_report_todoy);
    sliders.add(view_report_yesterday);
    sliders.add(view_report_week);
    sliders.add(view_report_month);
    sliderManager = new SliderManager(sliders);
    reportController = new ReportController(mContext);
    rg_report.setOnCheckedChangeListener(new RadioGroupWithLayout.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroupWithLayout group, int checkedId) {
        // Each tab sets the range and refreshes; yesterday uses one day for both ends, week runs
        // from 7 days ago to yesterday and month from 30 days ago to yesterday, so those two
        // exclude today.
        switch (checkedId) {
          case R.id.rb_report_today:
            sliderManager.showSlider(R.id.view_report_today);
            begin_date = TimeUtils.getDate();
            end_date = TimeUtils.getDate();
            refresh();
            break;
          case R.id.rb_report_yesterday:
            sliderManager.showSlider(R.id.view_report_yesterday);
            begin_date = TimeUtils.getPastDate(1);
            end_date = TimeUtils.getPastDate(1);
            refresh();
            break;
          case R.id.rb_report_week:
            sliderManager.showSlider(R.id.view_report_week);
            begin_date = TimeUtils.getPastDate(7);
            end_date = TimeUtils.getPastDate(1);
            refresh();
            break;
          case R.id.rb_report_month:
            sliderManager.showSlider(R.id.view_report_month);
            begin_date = TimeUtils.getPastDate(30);
            end_date = TimeUtils.getPastDate(1);
            refresh();
            break;
        }
      }
    });
    tv_sale_analysis.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
      }
    });
    toolbar_save.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intent = new Intent(mContext,BusinessSummarySearchActivity.class);
        // Request code 15 is the one onActivityResult checks for.
        startActivityForResult(intent,15);
      }
    });
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    init();
    // The first load uses the default dates and no store.
    getBusinessSummary();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  private void refresh(){
    getBusinessSummary();
  }

  /**
   * The header text depends only on the local fields, so it is written at once without waiting for
   * the reply.
   */
  private void getBusinessSummary(){
    reportController.gettBusinessSummary(store_id,begin_date,end_date);
    if (!TextUtils.isEmpty(store_id)){
      tv_summary.setText(store_name+"   "+begin_date+"~"+end_date);
    }else{
      tv_summary.setText("所有仓库概况   "+begin_date+"~"+end_date);
    }
  }

  public void onEventMainThread(SummaryEvent event) {
    // Total fields are strings and go straight into the text views unchanged.
    SummaryEvent.Data.Total total = event.getData().getTotal();
    tv_profit_all.setText(total.getProfit());
    tv_custom.setText(total.getCustom_amount_receivable());
    tv_supplier.setText(total.getSupplier_amount_payable());
    tv_agent.setText(total.getAgent_amount_receivable());
    tv_owner.setText(total.getOwner_amount_payable());
    tv_money.setText(total.getTotal_stock_amount());
    tv_number.setText(total.getTotal_stock_package());
    tv_weight.setText(total.getTotal_stock_weight());
    tv_number_warn.setText(total.getTotal_stock_alarm());

    SummaryEvent.Data.Day.Sell sell = event.getData().getDay().getSell();
    tv_number_sell.setText("销售笔数:"+sell.getCount());
    tv_money_sell.setText("销售金额:"+sell.getAmount());
    tv_packet_sell.setText("销售数量:"+sell.getPackage_());
    tv_profit_sell.setText("销售毛利:"+sell.getProfit());
    tv_weight_sell.setText("销售重量:"+sell.getWeight());
    tv_cost_sell.setText("销售成本:"+sell.getSelf_product_cost());
    // Profit as a percentage of sales amount, truncated by the int cast: profit "25" and amount
    // "200" give 0.125 × 100 = 12.5, shown as 12.
    int sellProgress = (int)((Double.valueOf(sell.getProfit())/Double.valueOf(sell.getAmount()))*100);
    rpb_summary_sell.setProgress(sellProgress);

    SummaryEvent.Data.Day.Buy buy = event.getData().getDay().getBuy();
    tv_number_buy.setText("采购笔数:"+buy.getCount());
    tv_money_buy.setText("采购成本:"+buy.getAmount());
    tv_package_buy.setText("采购数量:"+buy.getPackage_());
    tv_money_loss.setText("报损金额:"+buy.getLoss_amount());
    tv_weight_buy.setText("采购重量:"+buy.getWeight());
    // Loss as a percentage of purchase amount, parsed with NumberUtil rather than Double.valueOf:
    // loss "30" and amount "400" give 7.5, shown as 7.
    int buyProgress = (int)((NumberUtil.stringToFloat(buy.getLoss_amount()) / NumberUtil.stringToFloat(buy.getAmount()))*100);
    rpb_summary_buy.setProgress(buyProgress);
  }


  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only result code 1 from request 15 applies; any other result keeps the current store and
    // range.
    if (requestCode == 15 && resultCode == 1) {
      // All four values come from the search screen, and the selected range tab is not changed to
      // match them.
      store_id = data.getStringExtra("STORE_ID");
      store_name = data.getStringExtra("STORE_NAME");
      begin_date = data.getStringExtra("DATE_START");
      end_date = data.getStringExtra("DATE_END");
      refresh();
    }
  }

}
