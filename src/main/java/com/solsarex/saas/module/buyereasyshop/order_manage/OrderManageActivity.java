/*
 * Hosts the order management screen: a two-segment tab bar over a ViewPager holding a pick-up
 * order fragment and a delivery order fragment. Both fragments receive the "word" extra from the
 * launching intent. Selecting a tab moves the pager, and swiping the pager selects the matching
 * tab. The back button closes the activity.
 */
package com.solsarex.saas.module.buyereasyshop.order_manage;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.FragmentPagerAppAdapter;

import java.util.ArrayList;

/**
 *
 * @title 订单管理activity
 *
 */

public class OrderManageActivity extends BaseActivity {

    @BindView(R.id.toolbar_back)
    TextView toolbarBack;
    @BindView(R.id.tab_layout)
    SegmentTabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    private ArrayList<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The titles must stay in the same order as the fragments list, since position i of the
        // tab bar maps to page i of the pager.
        String[] titles = {"自提订单", "配送订单"};
        fragments = new ArrayList<>();
        String word = getIntent().getStringExtra("word");
        fragments.add(PickUpOrderFragment.newInstance(word));
        fragments.add(DeliveryOrderFragment.newInstance(word));

        // 初始化tab
        tabLayout.setTabData(titles);
        viewPager.setAdapter(new FragmentPagerAppAdapter(getSupportFragmentManager(), fragments, titles));
        // Set to the page count, so both pages stay alive while the user switches between them.
        viewPager.setOffscreenPageLimit(titles.length);
        // This listener and the page-change listener below keep the tab bar and the pager on the
        // same position in both directions.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                tabLayout.setCurrentTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_order_manage;
    }

    /**
     * Bound to the back view; it closes the screen.
     */
    @OnClick(R.id.toolbar_back)
    public void onViewClicked() {
        finish();
    }
}
