/*
 * Shows the sales history of one product inside an agent-sell log. The product arrives as the
 * "PRODUCT" intent extra. A header view is built from its quantities and amounts, and the log rows
 * are then loaded page by page through LogController. Each page comes back as
 * AgentLogDetailProductEvent on the EventBus. The handler moves the offset forward, marks the list
 * finished when a page is short, and appends the rows. The isRunning and isFinish fields, shared
 * between the scroll listener and the event handler, keep at most one request in flight and stop
 * requests after the last page.
 */
package com.solsarex.saas.module.log.agent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.log.AgentLogProductDetailAdapter;
import com.solsarex.saas.bean.ProductBean;
import com.solsarex.saas.controller.LogController;
import com.solsarex.saas.event.log.AgentLogDetailProductEvent;
import com.solsarex.saas.util.GoodUtil;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UnitUtils2;
import com.solsarex.saas.view.roundview.RoundTextView;

import de.greenrobot.event.EventBus;

@Deprecated
public class AgentLogProductDetailActivity extends BaseActivity {
  @BindView(R.id.lv_product_log)
  ListView lv_product_log;
  @BindView(com.dralelin.common.R.id.toolbar_save)
  TextView toolbar_save;

  private View returnView;
  private AgentLogProductDetailAdapter agentLogProductDetailAdapter;
  private LogController logController;
  /**
   * Offset of the next page. It grows by the number of rows each response actually returned.
   */
  private int mStart = 0;
  private int mLimit = 15;
  private ProductBean product;
  /**
   * Set once a page returns fewer than mLimit rows. It is never reset, because this screen has no
   * refresh.
   */
  private boolean isFinish = false;
  private boolean isRunning = false;

  /**
   * Inflates the header without a parent and keeps it in returnView, which onCreate later adds to
   * the list. Besides the quantity columns, it fills the weight unit label, the name, the fixed
   * tag and three money lines.
   */
  private void initHead(ProductBean product) {
    returnView = LayoutInflater.from(mContext).inflate(R.layout.view_head_agent_log_detail_product, null);
    RoundTextView tv_goods_fixed = (RoundTextView) returnView.findViewById(R.id.tv_goods_fixed);
    TextView tv_weight = (TextView) returnView.findViewById(R.id.tv_weight);
    TextView tv_goods_name = (TextView) returnView.findViewById(R.id.tv_goods_name);
    TextView tv_get_package = (TextView) returnView.findViewById(R.id.tv_get_package);
    TextView tv_sell_package = (TextView) returnView.findViewById(R.id.tv_sell_package);
    TextView tv_rest_package = (TextView) returnView.findViewById(R.id.tv_rest_package);
    TextView tv_get_weight = (TextView) returnView.findViewById(R.id.tv_get_weight);
    TextView tv_sell_weight = (TextView) returnView.findViewById(R.id.tv_sell_weight);
    TextView tv_rest_weight = (TextView) returnView.findViewById(R.id.tv_rest_weight);
    TextView tv_sell_amount = (TextView) returnView.findViewById(R.id.tv_sell_amount);
    TextView tv_owner_commission_amount = (TextView) returnView.findViewById(R.id.tv_owner_commission_amount);
    TextView tv_custom_commission_amount = (TextView) returnView.findViewById(R.id.tv_custom_commission_amount);


    tv_weight.setText(String.format("重量(%s)", UnitUtils2.INSTANCE.getWeightUnit()));
    tv_goods_name.setText(product.getName());
    GoodUtil.setGoodFix(mContext, product.getIs_fixed(), tv_goods_fixed);
    // A dash stays in any column that the product's type does not use.
    String package_ = "-";
    String sold_package = "-";
    String left_package = "-";
    String weight = "-";
    String sold_weight = "-";
    String left_weight = "-";
    // fixed multi-unit goods only show packages, bulk goods only show weights
    if (TransformUtil.INSTANCE.isFixedMultiUnit(product.getIs_fixed())) {
      package_ = product.getPackage_();
      sold_package = product.getSold_package();
      left_package = product.getLeft_package();
    } else if (TransformUtil.INSTANCE.isBulk(product.getIs_fixed())) {
      weight = product.getWeight();
      sold_weight = product.getSold_weight();
      left_weight = product.getLeft_weight();
    } else {
      // Goods that are neither fixed multi-unit nor bulk show both packages and weights.
      package_ = product.getPackage_();
      sold_package = product.getSold_package();
      left_package = product.getLeft_package();
      weight = product.getWeight();
      sold_weight = product.getSold_weight();
      left_weight = product.getLeft_weight();
    }
    tv_get_package.setText(package_);
    tv_get_weight.setText(weight);
    tv_sell_package.setText(sold_package);
    tv_sell_weight.setText(sold_weight);
    tv_rest_package.setText(left_package);
    tv_rest_weight.setText(left_weight);
    // The three amounts are formatted as currency with the sales amount, owner commission and
    // sales commission labels.
    tv_sell_amount.setText(String.format("销售金额: %s", NumberUtil.numberDealPrice2_RMB(product.getSold_amount())));
    tv_owner_commission_amount.setText(String.format("代卖佣金: %s", NumberUtil.numberDealPrice2_RMB(product.getOwner_commission_amount())));
    tv_custom_commission_amount.setText(String.format("销售佣金: %s", NumberUtil.numberDealPrice2_RMB(product.getCustom_commission_amount())));


  }


  private void init() {
    product = (ProductBean) getIntent().getSerializableExtra("PRODUCT");

    // initHead sets returnView, so init must finish before onCreate calls addHeaderView.
    initHead(product);

    logController = new LogController(mContext);
    agentLogProductDetailAdapter = new AgentLogProductDetailAdapter(mContext);

    toolbar_save.setVisibility(View.GONE);
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (!EventBus.getDefault().isRegistered(this))
      EventBus.getDefault().register(this);
    init();

    // The header is added before setAdapter, and the header row counts toward the list's
    // totalItemCount.
    lv_product_log.addHeaderView(returnView);
    lv_product_log.setAdapter(agentLogProductDetailAdapter);
    // onScroll can also fire on the first layout. The running and finished guards in
    // getAgentGetLogProductList keep it from duplicating the initial request.
    lv_product_log.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {
      }

      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Request the next page once the last row comes into view.
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
          getAgentGetLogProductList();
        }
      }
    });
    // Loads the first page with mStart 0 and mLimit 15.
    getAgentGetLogProductList();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }


  private void getAgentGetLogProductList() {
    // Skips the call while a page is loading or after the last one. isRunning is set before the
    // request, and only the event handler clears it.
    if (!isFinish && !isRunning) {
      isRunning = true;
      logController.getAgentGetLogProductList(product.getAgent_sell_id(),product.getProduct_id(), mStart, mLimit);
    }
  }


  public void onEventMainThread(AgentLogDetailProductEvent agentLogDetailProductEvent){
    // A short page marks the end. For example, pages of 15 and then 7 rows leave mStart at 22 with
    // isFinish true, so scrolling sends nothing more. A page of exactly 15 rows still allows one
    // more request, which may come back empty.
    if(agentLogDetailProductEvent.getData().getList().size()<mLimit){
      isFinish = true;
    }
    mStart+=agentLogDetailProductEvent.getData().getList().size();
    // The fixed type is given to the adapter before the rows are added, so the rows render with
    // the product's units.
    agentLogProductDetailAdapter.setIs_fixed(product.getIs_fixed());
    agentLogProductDetailAdapter.addAll(agentLogDetailProductEvent.getData().getList());
    isRunning = false;
  }

  @Override
  public int getLayoutResource() {
    return R.layout.activity_agent_log_product_detail;
  }
}
