/*
 * Shows the coupon management screen: the layout comes from getLayoutResource, the list, refresh
 * layout and add button are bound as fields, and onCreate fills the tab bar with two tabs, with
 * clicks on the add button routed to onViewClicked.
 */
package com.solsarex.saas.module.buyereasyshop.coupon_management;

import android.os.Bundle;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.common.R;
import com.solsarex.saas.bean.TabEntity;

import java.util.ArrayList;

/**
 * description: 优惠券管理
 */
public class CouponManagementActivity extends BaseActivity {

    /**
     * The layout is taken from com.solsarex.saas.R, while these ids come from com.dralelin.common.R.
     * The layout must contain views with these ids.
     */
    @BindView(R.id.tab_layout)
    CommonTabLayout tabLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.btn_add)
    Button btnAdd;

    @Override
    public int getLayoutResource() {
        return com.solsarex.saas.R.layout.activity_coupon_management;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The list order fixes each tab's position, so 发布中 is the first tab and 已下线 the second.
        ArrayList<CustomTabEntity> data = new ArrayList<>();
        data.add(new TabEntity("发布中"));
        data.add(new TabEntity("已下线"));
        tabLayout.setTabData(data);
    }

    @OnClick(R.id.btn_add)
    public void onViewClicked() {
    }
}
