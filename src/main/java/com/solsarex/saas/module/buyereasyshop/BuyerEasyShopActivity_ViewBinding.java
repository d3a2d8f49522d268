/*
 * Binds the views of BuyerEasyShopActivity's layout to the activity's fields and sends clicks from
 * fifteen views to its one onViewClicked method, as a ButterKnife Unbinder. The constructor finds
 * each view by id under a root view and casts the 27 views the activity keeps into typed fields on
 * it. It also keeps each clickable view in a private field here and gives it a listener. unbind
 * reverses this: it clears the activity's fields and detaches every listener, and it may run only
 * once per binding.
 */
package com.solsarex.saas.module.buyereasyshop;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralelin.common.R;

/**
 * One instance serves one activity for one bind/unbind cycle; a new instance is needed to bind
 * again after unbind.
 */
public class BuyerEasyShopActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound; unbind sets it to null, so a null here means the bindings are
   * already cleared.
   */
  private BuyerEasyShopActivity target;

  /**
   * The clickable views are kept here as well as on the activity because three of them have no
   * activity field, and unbind needs every one to remove its listener.
   */
  private View toolBarSaveView;
  private View tvOrderManageView;
  private View tvOnSaleView;
  private View tvAdManageView;
  private View tvDeliveryAddressCirView;
  private View tvUserManageView;
  private View tvCouponManageView;
  private View rbYesterdayView;
  private View rbTodayView;
  private View rbMonthView;
  private View productAnalysisRbPackageView;
  private View productAnalysisRbWeightView;
  private View extraClickView;
  private View reportView;
  private View tvEvaluationManageView;

  /**
   * Uses the window's decor view as the search root, so every id is looked up across the whole
   * window; call it after the content view is set, or the first lookup finds nothing and throws.
   */
  public BuyerEasyShopActivity_ViewBinding(BuyerEasyShopActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The field order below follows no layout order; each lookup is independent, and the first
   * missing or mistyped view throws, leaving the fields before it assigned and the rest untouched.
   */
  public BuyerEasyShopActivity_ViewBinding(final BuyerEasyShopActivity target, View source) {
    this.target = target;

    // Reused for each clickable view so it can be both cast into an activity field and kept in its
    // private field here.
    View view;
    // This id comes from the imported common module's R class, while every later id is written
    // with the fully qualified com.solsarex.saas R class.
    view = Utils.findRequiredView(source, R.id.toolbar_save, "field 'toolBarSave' and method 'onViewClicked'");
    target.toolBarSave = Utils.castView(view, R.id.toolbar_save, "field 'toolBarSave'", TextView.class);
    toolBarSaveView = view;
    // The anonymous listener captures target, so it holds the activity until unbind clears it;
    // ButterKnife's debouncing also drops a click that arrives right after another one it has just
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views bound with findRequiredViewAsType get a field but no listener, so they never reach
    // onViewClicked and need no private field here.
    target.rg = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.rg, "field 'rg'", RadioGroup.class);
    target.productAnalysisRg = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.product_analysis_rg, "field 'productAnalysisRg'", RadioGroup.class);
    target.storeDataRecyclerView = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.store_data_recycler_view, "field 'storeDataRecyclerView'", RecyclerView.class);
    target.productAnalysisRecycler = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.product_analysis_recycler_view, "field 'productAnalysisRecycler'", RecyclerView.class);
    target.productAnalysisSalesRankingRecycler = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.product_analysis_sales_ranking, "field 'productAnalysisSalesRankingRecycler'", RecyclerView.class);
    // Every clickable view forwards the clicked View itself to the same onViewClicked, so that
    // method must tell the sources apart from the view it receives.
    view = Utils.findRequiredView(source, com.solsarex.saas.R.id.tv_order_manage, "field 'tvOrderManage' and method 'onViewClicked'");
    target.tvOrderManage = Utils.castView(view, com.solsarex.saas.R.id.tv_order_manage, "field 'tvOrderManage'", TextView.class);
    tvOrderManageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.solsarex.saas.R.id.tv_on_sale, "field 'tvOnSale' and method 'onViewClicked'");
    target.tvOnSale = Utils.castView(view, com.solsarex.saas.R.id.tv_on_sale, "field 'tvOnSale'", TextView.class);
    tvOnSaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.solsarex.saas.R.id.tv_ad_manage, "field 'tvAdManage' and method 'onViewClicked'");
    target.tvAdManage = Utils.castView(view, com.solsarex.saas.R.id.tv_ad_manage, "field 'tvAdManage'", TextView.class);
    tvAdManageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.solsarex.saas.R.id.tv_delivery_address_cir, "field 'tvDeliveryAddressCir' and method 'onViewClicked'");
    target.tvDeliveryAddressCir = Utils.castView(view, com.solsarex.saas.R.id.tv_delivery_address_cir, "field 'tvDeliveryAddressCir'", TextView.class);
    tvDeliveryAddressCirView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.solsarex.saas.R.id.tv_user_manage, "field 'tvUserManage' and method 'onViewClicked'");
    target.tvUserManage = Utils.castView(view, com.solsarex.saas.R.id.tv_user_manage, "field 'tvUserManage'", TextView.class);
    tvUserManageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.solsarex.saas.R.id.tv_coupon_manage, "field 'tvCouponManage' and method 'onViewClicked'");
    target.tvCouponManage = Utils.castView(view, com.solsarex.saas.R.id.tv_coupon_manage, "field 'tvCouponManage'", TextView.class);
    tvCouponManageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The image and text pair for store data is only bound, not clickable; a click on this area
    // reaches onViewClicked only through another view that has a listener.
    target.ivStoreData = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.iv_store_data, "field 'ivStoreData'", ImageView.class);
    target.tvStoreData = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_store_data, "field 'tvStoreData'", TextView.class);
    // The three time-range radio buttons get click listeners as well as being bound as
    // RadioButtons.
    view = Utils.findRequiredView(source, com.solsarex.saas.R.id.rb_yesterday, "field 'rbYesterday' and method 'onViewClicked'");
    target.rbYesterday = Utils.castView(view, com.solsarex.saas.R.id.rb_yesterday, "field 'rbYesterday'", RadioButton.class);
    rbYesterdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.solsarex.saas.R.id.rb_today, "field 'rbToday' and method 'onViewClicked'");
    target.rbToday = Utils.castView(view, com.solsarex.saas.R.id.rb_today, "field 'rbToday'", RadioButton.class);
    rbTodayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.solsarex.saas.R.id.rb_month, "field 'rbMonth' and method 'onViewClicked'");
    target.rbMonth = Utils.castView(view, com.solsarex.saas.R.id.rb_month, "field 'rbMonth'", RadioButton.class);
    rbMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The statistics time label is bound without a listener; any text it shows is set through the
    // activity's field.
    target.tvStatisticsTime = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_statistics_time, "field 'tvStatisticsTime'", TextView.class);
    target.ivProductAnalysis = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.iv_product_analysis, "field 'ivProductAnalysis'", ImageView.class);
    target.tvProductAnalysis = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_product_analysis, "field 'tvProductAnalysis'", TextView.class);
    view = Utils.findRequiredView(source, com.solsarex.saas.R.id.product_analysis_rb_package, "field 'productAnalysisRbPackage' and method 'onViewClicked'");
    target.productAnalysisRbPackage = Utils.castView(view, com.solsarex.saas.R.id.product_analysis_rb_package, "field 'productAnalysisRbPackage'", RadioButton.class);
    productAnalysisRbPackageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.solsarex.saas.R.id.product_analysis_rb_weight, "field 'productAnalysisRbWeight' and method 'onViewClicked'");
    target.productAnalysisRbWeight = Utils.castView(view, com.solsarex.saas.R.id.product_analysis_rb_weight, "field 'productAnalysisRbWeight'", RadioButton.class);
    productAnalysisRbWeightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These five order-count labels are only read or written through their fields; none of them
    // has a click handler.
    target.tvStatisticsTimeProductAnalysis = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_statistics_time_product_analysis, "field 'tvStatisticsTimeProductAnalysis'", TextView.class);
    target.tvPayingCount = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_paying_count, "field 'tvPayingCount'", TextView.class);
    target.tvSendingCount = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_sending_count, "field 'tvSendingCount'", TextView.class);
    target.tvGetingCount = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_geting_count, "field 'tvGetingCount'", TextView.class);
    target.tvReceivedingCount = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_receiveding_count, "field 'tvReceivedingCount'", TextView.class);
    // This view and the next two have no field on the activity; the description names only the
    // method, and the private field is their sole reference for unbind.
    view = Utils.findRequiredView(source, com.solsarex.saas.R.id.extra_click, "method 'onViewClicked'");
    extraClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.solsarex.saas.R.id.tv_report, "method 'onViewClicked'");
    reportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Last view bound; if any earlier lookup threw, this listener is never attached.
    view = Utils.findRequiredView(source, com.solsarex.saas.R.id.tv_evaluation_manage, "method 'onViewClicked'");
    tvEvaluationManageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Releases the bindings so the activity's fields and the views' listeners no longer hold each
   * other.
   */
  @Override
  public void unbind() {
    BuyerEasyShopActivity target = this.target;
    // A second call throws here instead of silently doing nothing, because the first call set
    // this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the activity's fields, so a failure further down still leaves
    // this binding marked as cleared.
    this.target = null;

    // Each field set in the constructor is set back to null here; a field added to the binding
    // must also be cleared in this list.
    target.toolBarSave = null;
    target.rg = null;
    target.productAnalysisRg = null;
    target.storeDataRecyclerView = null;
    target.productAnalysisRecycler = null;
    target.productAnalysisSalesRankingRecycler = null;
    target.tvOrderManage = null;
    target.tvOnSale = null;
    target.tvAdManage = null;
    target.tvDeliveryAddressCir = null;
    target.tvUserManage = null;
    target.tvCouponManage = null;
    target.ivStoreData = null;
    target.tvStoreData = null;
    target.rbYesterday = null;
    target.rbToday = null;
    target.rbMonth = null;
    target.tvStatisticsTime = null;
    target.ivProductAnalysis = null;
    target.tvProductAnalysis = null;
    target.productAnalysisRbPackage = null;
    target.productAnalysisRbWeight = null;
    target.tvStatisticsTimeProductAnalysis = null;
    target.tvPayingCount = null;
    target.tvSendingCount = null;
    target.tvGetingCount = null;
    target.tvReceivedingCount = null;

    // Each listener is removed before its reference is dropped, so the views stop sending clicks
    // to the activity and no longer keep it reachable through the captured target.
    toolBarSaveView.setOnClickListener(null);
    toolBarSaveView = null;
    tvOrderManageView.setOnClickListener(null);
    tvOrderManageView = null;
    tvOnSaleView.setOnClickListener(null);
    tvOnSaleView = null;
    tvAdManageView.setOnClickListener(null);
    tvAdManageView = null;
    tvDeliveryAddressCirView.setOnClickListener(null);
    tvDeliveryAddressCirView = null;
    tvUserManageView.setOnClickListener(null);
    tvUserManageView = null;
    tvCouponManageView.setOnClickListener(null);
    tvCouponManageView = null;
    rbYesterdayView.setOnClickListener(null);
    rbYesterdayView = null;
    rbTodayView.setOnClickListener(null);
    rbTodayView = null;
    rbMonthView.setOnClickListener(null);
    rbMonthView = null;
    productAnalysisRbPackageView.setOnClickListener(null);
    productAnalysisRbPackageView = null;
    productAnalysisRbWeightView.setOnClickListener(null);
    productAnalysisRbWeightView = null;
    // These three views have no activity field to clear, so removing the listener and dropping the
    // private reference is all unbind does for them.
    extraClickView.setOnClickListener(null);
    extraClickView = null;
    reportView.setOnClickListener(null);
    reportView = null;
    tvEvaluationManageView.setOnClickListener(null);
    tvEvaluationManageView = null;
  }
}
