/*
 * Wires a HomeFragment's view fields to views found under a given root, and clears them again on
 * unbind. The constructor looks up each id in the source view and assigns it straight into the
 * fragment's fields, so those fields must be visible to this class. unbind nulls the same fields,
 * so the fragment keeps no views after they are torn down. Binding and unbinding pair one to one,
 * and a second unbind throws.
 */
package com.solsarex.saas.module.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baoyz.widget.PullRefreshLayout;
import com.solsarex.saas.R;
import com.solsarex.saas.view.MarqueeTextView;
import com.solsarex.saas.view.banner.Banner;
import com.solsarex.saas.view.roundview.RoundTextView;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null marks the binding as already cleared.
   */
  private HomeFragment target;

  /**
   * Takes the inflated root explicitly, since a fragment has no window to search. Every lookup is
   * required, so a layout lacking any of these ids fails here with an exception naming the field.
   */
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // Plain findRequiredView is used where the field is a bare View. The quoted text names the
    // field in the error raised when the id is absent.
    target.view_status = Utils.findRequiredView(source, R.id.view_status, "field 'view_status'");
    // The AsType variant also casts to the given class, and fails if the layout holds a different
    // widget type under this id.
    target.ll_title = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'll_title'", LinearLayout.class);
    target.viewAdLine = Utils.findRequiredView(source, R.id.view_ad_line, "field 'viewAdLine'");
    target.bannerAd = Utils.findRequiredViewAsType(source, R.id.banner_ad, "field 'bannerAd'", Banner.class);
    target.ll_edit = Utils.findRequiredView(source, R.id.ll_edit, "field 'll_edit'");
    // The layout id vp binds to the field mVp. Id and field names differ in several places here,
    // so both must be changed together when renaming.
    target.mVp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mVp'", ViewPager.class);
    target.ll_indicator = Utils.findRequiredViewAsType(source, R.id.ll_indicator, "field 'll_indicator'", LinearLayout.class);
    target.marqueeTextView = Utils.findRequiredViewAsType(source, R.id.marquee_view, "field 'marqueeTextView'", MarqueeTextView.class);
    target.img_open = Utils.findRequiredViewAsType(source, R.id.img_open, "field 'img_open'", ImageView.class);
    target.ll_search = Utils.findRequiredView(source, R.id.ll_search, "field 'll_search'");
    target.img_see = Utils.findRequiredViewAsType(source, R.id.img_see, "field 'img_see'", ImageView.class);
    target.tv_date_select = Utils.findRequiredViewAsType(source, R.id.tv_date_select, "field 'tv_date_select'", RoundTextView.class);
    target.rl_sale_count = Utils.findRequiredViewAsType(source, R.id.rl_sale_count, "field 'rl_sale_count'", RelativeLayout.class);
    target.rl_sale_money = Utils.findRequiredViewAsType(source, R.id.rl_sale_money, "field 'rl_sale_money'", RelativeLayout.class);
    target.tv_sale_money = Utils.findRequiredViewAsType(source, R.id.tv_sale_money, "field 'tv_sale_money'", TextView.class);
    target.tvSaleMoneyUnit = Utils.findRequiredViewAsType(source, R.id.tv_sale_money_unit, "field 'tvSaleMoneyUnit'", TextView.class);
    target.tv_sale_count = Utils.findRequiredViewAsType(source, R.id.tv_sale_count, "field 'tv_sale_count'", TextView.class);
    target.tv_sale_receive = Utils.findRequiredViewAsType(source, R.id.tv_sale_receive, "field 'tv_sale_receive'", TextView.class);
    target.tvSaleReceiveUnit = Utils.findRequiredViewAsType(source, R.id.tv_sale_receive_unit, "field 'tvSaleReceiveUnit'", TextView.class);
    target.tv_sale_debt = Utils.findRequiredViewAsType(source, R.id.tv_sale_debt, "field 'tv_sale_debt'", TextView.class);
    target.tvSaleDebtUnit = Utils.findRequiredViewAsType(source, R.id.tv_sale_debt_unit, "field 'tvSaleDebtUnit'", TextView.class);
    target.mRvSingle = Utils.findRequiredViewAsType(source, R.id.rv_single, "field 'mRvSingle'", RecyclerView.class);
    target.ll_muti_page = Utils.findRequiredViewAsType(source, R.id.ll_muti_page, "field 'll_muti_page'", LinearLayout.class);
    target.ll_add = Utils.findRequiredViewAsType(source, R.id.ll_add, "field 'll_add'", LinearLayout.class);
    target.ll_news = Utils.findRequiredViewAsType(source, R.id.ll_news, "field 'll_news'", LinearLayout.class);
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refresh_layout'", PullRefreshLayout.class);
    target.iv_more = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'iv_more'", ImageView.class);
    target.flMessage = Utils.findRequiredViewAsType(source, R.id.flMessage, "field 'flMessage'", FrameLayout.class);
    target.tvMessageTip = Utils.findRequiredViewAsType(source, R.id.tv_message_tip, "field 'tvMessageTip'", TextView.class);
  }

  /**
   * Reads and clears the stored target first, so a repeated call finds null and throws rather than
   * nulling fields twice.
   */
  @Override
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls exactly the fields the constructor set. A field added above must also be cleared here,
    // or it keeps its view after unbind.
    target.view_status = null;
    target.ll_title = null;
    target.viewAdLine = null;
    target.bannerAd = null;
    target.ll_edit = null;
    target.mVp = null;
    target.ll_indicator = null;
    target.marqueeTextView = null;
    target.img_open = null;
    target.ll_search = null;
    target.img_see = null;
    target.tv_date_select = null;
    target.rl_sale_count = null;
    target.rl_sale_money = null;
    target.tv_sale_money = null;
    target.tvSaleMoneyUnit = null;
    target.tv_sale_count = null;
    target.tv_sale_receive = null;
    target.tvSaleReceiveUnit = null;
    target.tv_sale_debt = null;
    target.tvSaleDebtUnit = null;
    target.mRvSingle = null;
    target.ll_muti_page = null;
    target.ll_add = null;
    target.ll_news = null;
    target.refresh_layout = null;
    target.iv_more = null;
    target.flMessage = null;
    target.tvMessageTip = null;
  }
}
