package com.solsarex.saas.module.buyereasyshop.shelves_goods;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.common.R;
import com.solsarex.saas.adapter.FragmentPagerAppAdapter;
import com.solsarex.saas.constant.ShelvesGoodsTypeList;
import com.solsarex.saas.entity.buyer_easy_shop.BaseShelvesGoodsEntity;
import com.solsarex.saas.entity.buyer_easy_shop.RefreshPageEntity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 上架商品: the goods on the shelves and the goods taken off, one ShelvesGoodsFragment page each,
 * with the count of each page above the tabs. The toolbar button opens the goods search.
 */
public class ShelvesGoodsActivity extends BaseActivity {

    SlidingTabLayout tabLayout;
    ViewPager viewPager;
    TextView toolbarSave;
    TextView tvGoodsNum;
    TextView tvShelves;
    TextView tvOffLine;
    TextView tvRefresh;

    /** Total count of each page as last reported by its list, by shelves type. */
    private int shelvesCount;
    private int offLineCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("上架商品");
        if (toolbar_back != null) {
            toolbar_back.setText("");
        }
        toolbarSave.setText("搜索");
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        String[] titles = {"已上架", "已下架"};
        List<Fragment> fragments = new ArrayList<>();
        // Page order follows the titles: the shelves type first, the taken-off type second.
        fragments.add(ShelvesGoodsFragment.getInstance(ShelvesGoodsTypeList.ShelvesGoodsType.Shelves.getOrderType()));
        fragments.add(ShelvesGoodsFragment.getInstance(ShelvesGoodsTypeList.ShelvesGoodsType.TakeOff.getOrderType()));
        viewPager.setAdapter(new FragmentPagerAppAdapter(getSupportFragmentManager(), fragments, titles));
        // Both pages stay alive, so both keep answering the list events that update the counts.
        viewPager.setOffscreenPageLimit(titles.length);
        tabLayout.setViewPager(viewPager, titles);
        showCounts();
    }

    /**
     * Each page's first page of results carries the total count of its type.
     */
    public void onEventMainThread(BaseShelvesGoodsEntity event) {
        if (event.getShelvesGoodsEntity() == null || event.getShelvesGoodsEntity().getData() == null) {
            return;
        }
        int count = parseCount(event.getShelvesGoodsEntity().getData().getCount());
        if (event.getShelvesType() == ShelvesGoodsTypeList.ShelvesGoodsType.Shelves.getOrderType()) {
            shelvesCount = count;
        } else if (event.getShelvesType() == ShelvesGoodsTypeList.ShelvesGoodsType.TakeOff.getOrderType()) {
            offLineCount = count;
        }
        showCounts();
    }

    private static int parseCount(String count) {
        try {
            return count == null ? 0 : Integer.parseInt(count.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void showCounts() {
        tvGoodsNum.setText(String.valueOf(shelvesCount + offLineCount));
        tvShelves.setText(String.valueOf(shelvesCount));
        tvOffLine.setText(String.valueOf(offLineCount));
    }

    public void onViewClicked(View view) {
        if (view.getId() == R.id.toolbar_save) {
            startActivity(new Intent(mContext, GoodsSearchActivity.class));
        } else if (view.getId() == R.id.tv_refresh) {
            // Every shelves page reloads from its first row, and with it the counts.
            EventBus.getDefault().post(new RefreshPageEntity());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public int getLayoutResource() {
        return com.solsarex.saas.R.layout.activity_shelves_goods;
    }
}
