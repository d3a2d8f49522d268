/*
 * Runs the shop dashboard. onCreate styles the toolbar, sets up two lists, then asks
 * BuyerEasyShopController for order counts, store data for yesterday and product data for type 1.
 * Responses come back as entities to the onEventMainThread overloads, chosen by entity type, which
 * fill the counters and title, rebuild the six-metric grid, or replace the sales ranking. The
 * radio buttons change the date range or product type and request again, and the other clicks open
 * management screens.
 */
package com.solsarex.saas.module.buyereasyshop;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dralelin.cancertool.Util.TimeUtil;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.buyer_easy_shop.ProductAnalysisSalesRankingAdapter;
import com.solsarex.saas.adapter.buyer_easy_shop.StoreDataProductAnalysisAdapter;
import com.solsarex.saas.controller.BuyerEasyShopController;
import com.solsarex.saas.entity.buyer_easy_shop.BuyerEasyShopEntity;
import com.solsarex.saas.entity.buyer_easy_shop.BuyerEasyShopIndexEntity;
import com.solsarex.saas.entity.buyer_easy_shop.BuyerEasyShopNameEntity;
import com.solsarex.saas.entity.buyer_easy_shop.BuyerEasyShopProductEntity;
import com.solsarex.saas.module.buyereasyshop.basic_info.ShopBannerActivity;
import com.solsarex.saas.module.buyereasyshop.manage_pickup_address.ManagePickupAddressActivity;
import com.solsarex.saas.module.buyereasyshop.order_manage.OrderManageActivity;
import com.solsarex.saas.module.buyereasyshop.shelves_goods.ShelvesGoodsActivity;
import com.solsarex.saas.module.common.BaseRegisterEventRefreshSystemSettingActivity;
import com.solsarex.saas.module.coupon.CouponManageActivity;
import com.solsarex.saas.module.evaluation.EvaluationManagementActivity;
import com.solsarex.saas.module.report.StatisticsReportActivity;
import com.solsarex.saas.module.store_user.ShopUserListActivity;

import java.util.ArrayList;
import java.util.List;

public class BuyerEasyShopActivity extends BaseRegisterEventRefreshSystemSettingActivity {

    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolBarSave;
    @BindView(R.id.tv_paying_count)
    TextView tvPayingCount;
    @BindView(R.id.tv_receiveding_count)
    TextView tvReceivedingCount;
    @BindView(R.id.tv_sending_count)
    TextView tvSendingCount;
    @BindView(R.id.tv_geting_count)
    TextView tvGetingCount;
    @BindView(R.id.tv_ad_manage)
    TextView tvAdManage;
    @BindView(R.id.tv_coupon_manage)
    TextView tvCouponManage;
    @BindView(R.id.tv_user_manage)
    TextView tvUserManage;
    @BindView(R.id.tv_order_manage)
    TextView tvOrderManage;
    @BindView(R.id.tv_delivery_address_cir)
    TextView tvDeliveryAddressCir;
    @BindView(R.id.tv_on_sale)
    TextView tvOnSale;
    @BindView(R.id.tv_store_data)
    TextView tvStoreData;
    @BindView(R.id.store_data_recycler_view)
    RecyclerView storeDataRecyclerView;
    @BindView(R.id.iv_store_data)
    ImageView ivStoreData;
    @BindView(R.id.iv_product_analysis)
    ImageView ivProductAnalysis;
    @BindView(R.id.tv_product_analysis)
    TextView tvProductAnalysis;

    @BindView(R.id.product_analysis_rb_package)
    RadioButton productAnalysisRbPackage;
    @BindView(R.id.product_analysis_rb_weight)
    RadioButton productAnalysisRbWeight;
    @BindView(R.id.product_analysis_rg)
    RadioGroup productAnalysisRg;
    @BindView(R.id.product_analysis_recycler_view)
    RecyclerView productAnalysisRecycler;
    @BindView(R.id.product_analysis_sales_ranking)
    RecyclerView productAnalysisSalesRankingRecycler;
    @BindView(R.id.tv_statistics_time)
    TextView tvStatisticsTime;
    @BindView(R.id.tv_statistics_time_product_analysis)
    TextView tvStatisticsTimeProductAnalysis;
    @BindView(R.id.rb_yesterday)
    RadioButton rbYesterday;
    @BindView(R.id.rb_month)
    RadioButton rbMonth;
    @BindView(R.id.rg)
    RadioGroup rg;
    @BindView(R.id.rb_today)
    RadioButton rbToday;


    /**
     * The store-data handler clears and refills this list in place, then notifies the adapter
     * built from it.
     */
    private StoreDataProductAnalysisAdapter storeDataProductAnalysisAdapter;
    private List<BuyerEasyShopNameEntity> storeDataProductAnalysisData;

    private ProductAnalysisSalesRankingAdapter productAnalysisSalesRankingAdapter;
    /**
     * The product handler replaces this list's contents with each response's sell list.
     */
    private List<BuyerEasyShopProductEntity.DataBean.SellListBean> productAnalysisSalesRankingData;

    private BuyerEasyShopController buyerEasyShopController;
    /**
     * 1 is set by the package radio button and 2 by the weight button. The same value is sent with
     * productData and later handed to the ranking adapter.
     */
    private int type = 1;
    private String startDate;
    /**
     * Stays null for the first request in onCreate. Today and yesterday set it to an empty string,
     * and month sets it to today's date.
     */
    private String endDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller must exist before setContentViewData and the requests below.
        buyerEasyShopController = new BuyerEasyShopController(mContext);
        setToolBar();
        // Runs before any request, so both lists and adapters exist when a response handler fills
        // them.
        setContentViewData();

        buyerEasyShopController.storeIndex();
        // The default range is the single day yesterday, so the label gets only one date and
        // endDate is left as it is.
        startDate = TimeUtil.yesterDay();
        tvStatisticsTime.setText("统计时间:" + startDate);
        buyerEasyShopController.storeData(startDate, endDate);

        // Uses the initial type 1, which matches the package button checked in setContentViewData.
        buyerEasyShopController.productData(type);

    }


    @Override
    public int getLayoutResource() {
        return R.layout.activity_buyer_easy_shop;
    }

    /**
     * tv_report and tv_evaluation_manage are handled here although no field is bound to them.
     */
    @OnClick({R.id.tv_ad_manage, R.id.tv_coupon_manage, R.id.tv_delivery_address_cir, R.id.tv_on_sale, R.id.tv_report, R.id.tv_order_manage, R.id.tv_user_manage, com.dralelin.common.R.id.toolbar_save, R.id.rb_today, R.id.rb_yesterday, R.id.rb_month, R.id.product_analysis_rb_package, R.id.product_analysis_rb_weight, R.id.tv_evaluation_manage})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.dralelin.common.R.id.toolbar_save://店铺设置
                startActivity(new Intent(mContext, BasicInfoActivity.class));
                break;
            case R.id.tv_ad_manage://广告管理
                startActivity(new Intent(mContext, ShopBannerActivity.class));
                break;
            case R.id.tv_coupon_manage://优惠券管理
                startActivity(new Intent(mContext, CouponManageActivity.class));
                break;
            case R.id.tv_user_manage://用户管理
                startActivity(new Intent(mContext, ShopUserListActivity.class));
                break;
            case R.id.tv_order_manage://订单管理
                startActivity(new Intent(mContext, OrderManageActivity.class));
                break;
            case R.id.tv_report://统计报表
                startActivity(new Intent(mContext, StatisticsReportActivity.class));
                break;
            case R.id.tv_delivery_address_cir://自提点管理
                startActivity(new Intent(mContext, ManagePickupAddressActivity.class));
                break;
            case R.id.tv_on_sale://上架商品
                startActivity(new Intent(mContext, ShelvesGoodsActivity.class));
                break;
            // A single-day range: endDate is empty and the label shows one date.
            case R.id.rb_today:
                startDate = TimeUtil.today();
                endDate = "";
                tvStatisticsTime.setText("统计时间:" + startDate);
                buyerEasyShopController.storeData(startDate, endDate);
                break;
            case R.id.rb_yesterday:
                startDate = TimeUtil.yesterDay();
                endDate = "";
                tvStatisticsTime.setText("统计时间:" + startDate);

                buyerEasyShopController.storeData(startDate, endDate);
                break;
            // The range runs from the first day of the month to today. For example, the label
            // reads the start date, the character 至 and today's date.
            case R.id.rb_month:
                startDate = TimeUtil.firstDayMonth();
                endDate = TimeUtil.today();
                tvStatisticsTime.setText("统计时间:" + startDate + "至" + endDate);

                buyerEasyShopController.storeData(startDate, endDate);
                break;
            // Stores the type before the request, so the response handler passes the same value to
            // the adapter.
            case R.id.product_analysis_rb_package:
                type = 1;
                buyerEasyShopController.productData(type);
                break;
            case R.id.product_analysis_rb_weight:
                type = 2;
                buyerEasyShopController.productData(type);

                break;
            case R.id.tv_evaluation_manage:
                startActivity(new Intent(mContext, EvaluationManagementActivity.class));
                break;
        }
    }


    /**
     * Fills the four order-status counters and uses the store name as the screen title.
     */
    public void onEventMainThread(BuyerEasyShopIndexEntity buyerEasyShopIndexEntity) {
        BuyerEasyShopIndexEntity.DataBean data = buyerEasyShopIndexEntity.getData();
        tvPayingCount.setText(data.getPaying_count());
        tvSendingCount.setText(data.getSending_count());
        tvGetingCount.setText(data.getGeting_count());
        tvReceivedingCount.setText(data.getReceiveding_count());
        setTitle(data.getStore_name());

    }

    public void onEventMainThread(BuyerEasyShopProductEntity buyerEasyShopProductEntity) {

        BuyerEasyShopProductEntity.DataBean data = buyerEasyShopProductEntity.getData();
        // The product label takes its range from the dates in the response, not from startDate or
        // endDate.
        tvStatisticsTimeProductAnalysis.setText(String.format("统计时间:%s至%s", data.getStart_date(), data.getEnd_date()));
        productAnalysisSalesRankingData.clear();
        productAnalysisSalesRankingData.addAll(data.getSell_list());
        // The adapter gets the current type field, so the ranking is shown for the type last
        // selected.
        productAnalysisSalesRankingAdapter.setType(type);
        productAnalysisSalesRankingAdapter.notifyDataSetChanged();

    }

    /**
     * Builds six labeled cells in a fixed order. In the 3-column grid they fill two rows: amount,
     * orders and customers, then new customers, visitors and conversion rate.
     */
    public void onEventMainThread(BuyerEasyShopEntity buyerEasyShopEntity) {
        BuyerEasyShopEntity.DataBean data = buyerEasyShopEntity.getData();
        storeDataProductAnalysisData.clear();
        storeDataProductAnalysisData.add(new BuyerEasyShopNameEntity("成交金额", data.getPay_amount()));
        storeDataProductAnalysisData.add(new BuyerEasyShopNameEntity("成交订单数", data.getPay_order_count()));
        storeDataProductAnalysisData.add(new BuyerEasyShopNameEntity("成交客户数", data.getDeal_custom_count()));
        storeDataProductAnalysisData.add(new BuyerEasyShopNameEntity("新增客户数", data.getNew_custom_count()));
        storeDataProductAnalysisData.add(new BuyerEasyShopNameEntity("访客数", data.getVisitor_count()));
        storeDataProductAnalysisData.add(new BuyerEasyShopNameEntity("成交转化率", data.getTransfer_rate()));
        storeDataProductAnalysisAdapter.notifyDataSetChanged();
    }

    private void setContentViewData() {
        // check only changes which button is selected and does not call onViewClicked. The
        // preselected yesterday and package buttons match the defaults onCreate requests.
        rg.check(R.id.rb_yesterday);
        productAnalysisRg.check(R.id.product_analysis_rb_package);


        storeDataProductAnalysisData = new ArrayList<>();
        storeDataProductAnalysisAdapter = new StoreDataProductAnalysisAdapter(storeDataProductAnalysisData);
        // Span of 3, so the six metric cells form two rows of three.
        storeDataRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        storeDataRecyclerView.setAdapter(storeDataProductAnalysisAdapter);

        productAnalysisSalesRankingData = new ArrayList<>();
        productAnalysisSalesRankingAdapter = new ProductAnalysisSalesRankingAdapter(productAnalysisSalesRankingData);
        productAnalysisSalesRankingRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        productAnalysisSalesRankingRecycler.setAdapter(productAnalysisSalesRankingAdapter);
    }

    private void setToolBar() {
        // The title view is looked up by id because this class does not bind it.
        toolbar.setBackgroundColor(getResources().getColor(R.color.color_26));
        ((TextView) findViewById(R.id.toolbar_title)).setTextColor(getResources().getColor(R.color.color_white));
        toolbar_back.setText("");
        Drawable drawable = getResources().getDrawable(R.drawable.ic_back_white);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());//必须设置图片大小，否则不显示
        // setCompoundDrawables draws the icon at the bounds set above, which are the icon's
        // intrinsic size.
        toolbar_back.setCompoundDrawables(drawable, null, null, null);

        Drawable drawable2 = getResources().getDrawable(R.drawable.setting);
        drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(), drawable2.getIntrinsicHeight());//必须设置图片大小，否则不显示
        // The settings icon sits on toolbar_save, which onViewClicked routes to BasicInfoActivity.
        toolBarSave.setCompoundDrawables(drawable2, null, null, null);

    }

}
