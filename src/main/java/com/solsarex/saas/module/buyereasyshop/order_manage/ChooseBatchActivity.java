package com.solsarex.saas.module.buyereasyshop.order_manage;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.FragmentPagerAppAdapter;
import com.solsarex.saas.entity.buyer_easy_shop.RefreshPageEntity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the batch of a goods row of a store order: self-run batches and consignment batches on
 * two pages, filtered by the batch number typed in the search box. The pages read the warehouse
 * and product from this activity's intent ("wareHouseId", "product_id") and the search text from
 * keyWord, and answer the caller with result code 1 ("batchNumber", "agentSellId").
 */
public class ChooseBatchActivity extends BaseActivity {

    EditText etSearch;
    SegmentTabLayout tabLayout;
    ViewPager viewPager;

    /** The batch number typed in the search box; empty lists every batch. */
    public String keyWord = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择批次");
        if (toolbar_back != null) {
            toolbar_back.setText("");
        }

        etSearch = findViewById(R.id.et_search);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);

        String[] titles = {"自营批次", "代卖批次"};
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(SelfEmployedBatchFragment.getInstance());
        fragments.add(ConsignmentBatchFragment.getInstance());
        tabLayout.setTabData(titles);
        viewPager.setAdapter(new FragmentPagerAppAdapter(getSupportFragmentManager(), fragments, titles));
        viewPager.setOffscreenPageLimit(titles.length);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
            }
        });

        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                keyWord = etSearch.getText().toString().trim();
                // Both pages request again with the new keyword.
                EventBus.getDefault().post(new RefreshPageEntity());
                return true;
            }
            return false;
        });
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_choose_batch;
    }
}
