/*
 * Shows the store's shop users in four swipeable tabs, one ShopUserListFragment per association
 * status, with a ViewPager and a SlidingTabLayout kept in step by listeners on both. The search
 * box does not filter anything itself. On Enter or Cancel it posts the search word as a plain
 * String on the default EventBus, and every fragment subscribed to String events reloads with it.
 * Cancel posts an empty string, which clears the filter.
 */
package com.solsarex.saas.module.store_user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.FragmentPagerAppAdapter;
import com.solsarex.saas.constant.ShopUserConstant;
import com.solsarex.saas.module.store_user.fragment.ShopUserListFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ShopUserListActivity extends BaseActivity {
    @BindView(R.id.tab_layout)
    SlidingTabLayout         tabLayout;
    @BindView(R.id.view_pager)
    ViewPager                viewPager;
    @BindView(R.id.et_search)
    EditText                 etSearch;
    @BindView(R.id.tv_cancel)
    TextView                 tvCancel;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_shop_user_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter pairs pages and titles by index, so this fragment order and the tabTitle
        // order below must stay the same: all, unassociated, un-force-associated, associated.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(ShopUserListFragment.newInstance(ShopUserConstant.AssociationStatus.ALL.getType()));
        fragments.add(ShopUserListFragment.newInstance(ShopUserConstant.AssociationStatus.UN_ASSOCIATIONED.getType()));
        fragments.add(ShopUserListFragment.newInstance(ShopUserConstant.AssociationStatus.UN_FORCE_ASSOCIATIONED.getType()));
        fragments.add(ShopUserListFragment.newInstance(ShopUserConstant.AssociationStatus.ASSOCIATIONED.getType()));
        String[] tabTitle = new String[]{
                getString(ShopUserConstant.AssociationStatus.ALL.getStringRes()),
                getString(ShopUserConstant.AssociationStatus.UN_ASSOCIATIONED.getStringRes()),
                getString(ShopUserConstant.AssociationStatus.UN_FORCE_ASSOCIATIONED.getStringRes()),
                getString(ShopUserConstant.AssociationStatus.ASSOCIATIONED.getStringRes())
        };
        viewPager.setAdapter(new FragmentPagerAppAdapter(getSupportFragmentManager(), fragments, tabTitle));
        tabLayout.setViewPager(viewPager);
        // With four pages, a limit of four keeps every page within range of the current one. No
        // fragment view is destroyed while swiping, so each fragment keeps the EventBus
        // registration it drops only in onDestroyView, and a search reaches all tabs.
        viewPager.setOffscreenPageLimit(tabTitle.length);
        // Tab taps move the pager, and the page listener below moves the tab back when the user
        // swipes, so each side drives the other.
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
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Cancel is shown only while the search box has focus, and clearFocus in both
                // handlers hides it again.
                tvCancel.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(etSearch);
                // Clearing the text before posting keeps the box and the fragments' stored word in
                // step. search(null) becomes an empty string in search.
                etSearch.setText(null);
                etSearch.clearFocus();
                search(null);
            }
        });
        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // onKey runs for both key down and key up, so one Enter can post the same word
                // twice. The fragments ignore a word equal to the one they hold. Returning false
                // leaves the key to the EditText's own handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    KeyboardUtils.hideSoftInput(etSearch);
                    etSearch.clearFocus();
                    search(String.valueOf(etSearch.getText()));
                }
                return false;
            }
        });

    }

    /**
     * Null or empty input becomes an empty string, so subscribers always receive a non-null
     * String.
     */
    private void search(String s) {
        EventBus.getDefault().post(TextUtils.isEmpty(s) ? "" : s);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}
