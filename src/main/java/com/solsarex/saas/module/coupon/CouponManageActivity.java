/*
 * Coupon management screen with an add button and two tabs linked to a ViewPager of coupon lists.
 * The first page lists coupons for argument "1" under 发布中 (live), and the second lists them for
 * "0" under 已下线 (offline). Tapping a tab moves the pager and swiping the pager moves the tab
 * indicator, so both stay on the same index. The add button opens EditCouponDetailsActivity with
 * no coupon extra.
 */
package com.solsarex.saas.module.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.FragmentPagerAppAdapter;
import com.solsarex.saas.module.coupon.fragment.CouponListFragment;

import java.util.ArrayList;
import java.util.List;

public class CouponManageActivity extends BaseActivity {

    @BindView(R.id.btn_add)
    public Button btnAdd;
    @BindView(R.id.tab_layout)
    public CommonTabLayout tabLayout;
    @BindView(R.id.vp_coupon)
    public ViewPager vpCoupon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("优惠券管理");

        toolbar_back.setText("");

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CouponManageActivity.this,EditCouponDetailsActivity.class);
               // Started without requesting a result, so this screen is not told when a coupon is
               // created.
               startActivity(intent);
            }
        });

        List<Fragment> list = new ArrayList<>();
        // Index 0 here pairs with the first tab entry below; reordering one list without the other
        // mismatches labels and pages.
        list.add(CouponListFragment.newInstance("1"));
        list.add(CouponListFragment.newInstance("0"));
        vpCoupon.setAdapter(new FragmentPagerAppAdapter(this.getSupportFragmentManager(),list,null));

        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        tabEntities.add(new TabEntity("发布中"));
        tabEntities.add(new TabEntity("已下线"));
        tabLayout.setTabData(tabEntities);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab index maps one-to-one to pager index.
                vpCoupon.setCurrentItem(position);

            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        vpCoupon.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Mirrors swipes back to the tab bar; together with onTabSelect this keeps both in
                // step.
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_coupon_manage;
    }

    /**
     * Supplies only a title; both icon getters return 0 as the resource id.
     */
    private class TabEntity implements CustomTabEntity{

        String title;

        public TabEntity(String title) {
            this.title = title;
        }

        @Override
        public String getTabTitle() {
            return title;
        }

        @Override
        public int getTabSelectedIcon() {
            return 0;
        }

        @Override
        public int getTabUnselectedIcon() {
            return 0;
        }
    }
}
