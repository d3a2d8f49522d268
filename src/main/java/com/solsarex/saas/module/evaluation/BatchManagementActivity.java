/*
 * Shows evaluations in two tabs, shown and hidden, each a BatchManagementFragment built with the
 * same rating and time range from the launching intent. The fragments and tab titles go to the
 * pager adapter in matching order. The tab layout is attached to the ViewPager after the adapter
 * is set.
 */
package com.solsarex.saas.module.evaluation;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.FragmentPagerAppAdapter;
import com.solsarex.saas.module.evaluation.fragment.BatchManagementFragment;

import java.util.ArrayList;

public class BatchManagementActivity extends BaseActivity {

    //tab布局
    @BindView(R.id.slicing_tab_layout)
    SlidingTabLayout slicing_tab_layout;

    //tab页面
    @BindView(R.id.vp_evaluation)
    ViewPager vp_evaluation;

    private String start_time;
    private String end_time;
    private String rating;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("批量管理");
        // toolbar_back is inherited from BaseActivity; its text is cleared here.
        toolbar_back.setText("");

        // The rating comes from the "level" extra; a missing extra gives null, which is passed on
        // to both fragments.
        rating = getIntent().getStringExtra("level");
        start_time = getIntent().getStringExtra("start_time");
        end_time = getIntent().getStringExtra("end_time");

        //填充fragment集合
        final ArrayList<Fragment> fragments = new ArrayList<>();

        // The first argument is "1" for the shown tab and "0" for the hidden one, in the same
        // order as mTitles.
        fragments.add(BatchManagementFragment.newInstance("1", rating, start_time, end_time));
        fragments.add(BatchManagementFragment.newInstance("0", rating, start_time, end_time));

        //tab标题
        String[] mTitles = {"显示的评价", "隐藏的评价"};

        //放入适配器中
        FragmentPagerAppAdapter pagerAppAdapter = new FragmentPagerAppAdapter(
                getSupportFragmentManager(), fragments, mTitles);
        vp_evaluation.setAdapter(pagerAppAdapter);

        //绑定ViewPager
        slicing_tab_layout.setViewPager(vp_evaluation);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_batch_management;
    }
}
