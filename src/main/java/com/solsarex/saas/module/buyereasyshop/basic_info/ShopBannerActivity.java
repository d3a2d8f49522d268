/*
 * Hosts two tabs, published and offline shop banners, each backed by its own fragment in a
 * ViewPager linked to a SlidingTabLayout.
 */
package com.solsarex.saas.module.buyereasyshop.basic_info;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;

import java.util.ArrayList;

public class ShopBannerActivity extends BaseActivity {
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @Override
    public int getLayoutResource() {
        return R.layout.activity_shop_banner;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar_back.setText("");

        // Titles and fragments are matched by index, so their order must stay in step.
        String[] tabs = new String[]{"发布中", "已下线"};
        ArrayList<Fragment> frags = new ArrayList<>();
        frags.add(new ShopBannerOnLineFragment());
        frags.add(new ShopBannerOffLineFragment());
        // This overload takes the activity and the fragment list along with the titles, so no
        // pager adapter is set here.
        tabLayout.setViewPager(viewPager, tabs, this, frags);

    }
}
