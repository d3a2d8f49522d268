/*
 * Hosts the own-goods and consignment pickers in a ViewPager and collects their picks into one
 * list. init reads the intent, passes isSingle to both fragments, builds the category and owner
 * filter popups, and keeps the radio tab row and the pager in step in both directions. The
 * fragments read the warehouse, the deal type and the selection through the public getters, and
 * call refresh to update the count badge. Filter data is requested from StockController and
 * arrives as EventBus events. The activity therefore registers in onCreate before init and
 * unregisters in onDestroy. The save button returns the list as it stands.
 */
package com.solsarex.saas.module.agent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.bean.ProductBean;
import com.solsarex.saas.controller.StockController;
import com.solsarex.saas.event.DefinedCategoriesAllEvent;
import com.solsarex.saas.event.OwnersAllEvent;
import com.solsarex.saas.view.pop.SpinnerPop;
import com.solsarex.saas.view.pop.SpinnerPopCatFilterAdapter;
import com.solsarex.saas.view.pop.SpinnerPopOwnerFilterAdapter;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks goods from stock: own goods (自营) and consignment goods (代卖) on two pages, chosen by
 * DEAL_TYPE (8: own goods only). Callers pass WAREHOUSE_ID, DEAL_TYPE, the current selection as
 * STOCK_ARRAY and optionally isSingle; the picked list comes back as STOCK_ARRAY with result code 1.
 */
public class AgentSelectGoodsActivity extends BaseActivity {

    private StockController stockController;
    private final List<Fragment> fragments = new ArrayList<>();
    /**
     * Created up front so that setSingle and the filter callbacks have a target. After a
     * recreation, instantiateItem replaces both fields with the fragments the FragmentManager
     * restored.
     */
    private SelfEmployedGoodsFragment selfEmployedGoodsFragment = new SelfEmployedGoodsFragment();
    private SalesGoodsFragment salesGoodsFragment = new SalesGoodsFragment();

    private SpinnerPop pop_cat;
    private SpinnerPop pop_owner;
    private SpinnerPopCatFilterAdapter catFilterAdapter;
    private SpinnerPopOwnerFilterAdapter ownerFilterAdapter;

    private TextView toolbar_title;
    private TextView toolbar_filter;
    private RelativeLayout toolbar_rl;
    private RadioGroup rg_stock;
    private ViewPager vp_select;
    private TextView tv_shopping_cart_number;

    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener;

    private String warehouse_id;
    /**
     * Read with getIntExtra, default 0, so it is never null after init. A missing extra keeps both
     * pages.
     */
    private Integer deal_type;
    /**
     * A null extra is replaced by an empty list, so after init the getter never returns null.
     */
    private List<ProductBean> productBeen;

    public String getWarehouse_id() {
        return warehouse_id;
    }

    public Integer getDeal_type() {
        return deal_type;
    }

    /**
     * The selection itself (not a copy); the adapters add to and remove from it.
     */
    public List<ProductBean> getProductBeen() {
        return productBeen;
    }

    /**
     * Shows the number of picked goods, hidden when none.
     */
    public void refresh() {
        if (productBeen != null && productBeen.size() > 0) {
            tv_shopping_cart_number.setVisibility(View.VISIBLE);
            // Appending "" turns the count into text. setText(int) would treat the number as a
            // string resource id.
            tv_shopping_cart_number.setText(productBeen.size() + "");
        } else {
            tv_shopping_cart_number.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_agent_select_goods;
    }

    /**
     * The cast of STOCK_ARRAY is unchecked. Wrong element types would only fail when elements are
     * read.
     */
    @SuppressWarnings("unchecked")
    private void init() {
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_filter = findViewById(R.id.toolbar_filter);
        toolbar_rl = findViewById(R.id.toolbar_rl);
        rg_stock = findViewById(R.id.rg_stock);
        vp_select = findViewById(R.id.vp_select);
        tv_shopping_cart_number = findViewById(R.id.tv_shopping_cart_number);

        warehouse_id = getIntent().getStringExtra("WAREHOUSE_ID");
        deal_type = getIntent().getIntExtra("DEAL_TYPE", 0);
        productBeen = (List<ProductBean>) getIntent().getSerializableExtra("STOCK_ARRAY");
        if (productBeen == null) {
            productBeen = new ArrayList<>();
        }
        boolean isSingle = getIntent().getBooleanExtra("isSingle", false);
        selfEmployedGoodsFragment.setSingle(isSingle);
        salesGoodsFragment.setSingle(isSingle);

        stockController = new StockController(mContext);
        pop_cat = new SpinnerPop(mContext);
        pop_owner = new SpinnerPop(mContext);
        // Picking a category narrows only the own-goods page, and closes the popup.
        catFilterAdapter = new SpinnerPopCatFilterAdapter(mContext, new SpinnerPopCatFilterAdapter.OnClickListener() {
            @Override
            public void OnClick(String categoryId) {
                selfEmployedGoodsFragment.setCat(categoryId);
                pop_cat.dismiss();
            }
        });
        // Picking an owner narrows only the consignment page, and closes the popup.
        ownerFilterAdapter = new SpinnerPopOwnerFilterAdapter(mContext, new SpinnerPopOwnerFilterAdapter.OnClickListener() {
            @Override
            public void OnClick(String owner_id) {
                salesGoodsFragment.setOwnerId(owner_id);
                pop_owner.dismiss();
            }
        });

        // Type 8 offers own goods only: no tabs, the title instead.
        fragments.add(selfEmployedGoodsFragment);
        // The Integer is unboxed for the comparison.
        if (deal_type == 8) {
            rg_stock.setVisibility(View.GONE);
            toolbar_title.setVisibility(View.VISIBLE);
        } else {
            // Page order is fixed: own goods at 0 and consignment at 1. The radio listener, the
            // filter label and the filter click all rely on this order.
            fragments.add(salesGoodsFragment);
        }

        onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // The current-item checks stop the listener from setting the page that is already
                // shown. For example, checking rb_sell_agent while on page 1 does nothing.
                if (checkedId == R.id.rb_sell && vp_select.getCurrentItem() != 0) {
                    vp_select.setCurrentItem(0);
                } else if (checkedId == R.id.rb_sell_agent && vp_select.getCurrentItem() != 1) {
                    vp_select.setCurrentItem(1);
                }
            }
        };
        rg_stock.setOnCheckedChangeListener(onCheckedChangeListener);
        vp_select.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The tab is synced with the listener detached, so check() does not move the pager.
                toolbar_filter.setText(position == 0 ? "分类" : "货主");
                rg_stock.setOnCheckedChangeListener(null);
                rg_stock.check(position == 0 ? R.id.rb_sell : R.id.rb_sell_agent);
                rg_stock.setOnCheckedChangeListener(onCheckedChangeListener);
            }
        });

        findViewById(R.id.toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolbar_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popups open at once and fill when the categories/owners arrive.
                if (vp_select.getCurrentItem() == 0) {
                    pop_cat.setAdapter(catFilterAdapter);
                    // Each open asks the warehouse again, so the popup list is refreshed every
                    // time.
                    stockController.getCatAllList(warehouse_id);
                    pop_cat.show(toolbar_rl);
                } else {
                    pop_owner.setAdapter(ownerFilterAdapter);
                    stockController.getOwnerAllList(warehouse_id);
                    pop_owner.show(toolbar_rl);
                }
            }
        });
        ((Button) findViewById(R.id.bt_save)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The live list is put in the bundle. The cast holds for the ArrayList made in
                // init and for a list that arrived through the intent.
                bundle.putSerializable("STOCK_ARRAY", (Serializable) productBeen);
                intent.putExtras(bundle);
                // Result code 1, not RESULT_OK, as the other pickers in this module use.
                setResult(1, intent);
                finish();
            }
        });
        // The badge shows the incoming selection before any page loads.
        refresh();
        // Set last, after the page list is complete, because getCount reads its size.
        vp_select.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // super returns the fragment the FragmentManager already holds for this position,
                // for example after a recreation. The fields are rebound to it, so setCat and
                // setOwnerId reach the attached instance.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                if (fragment instanceof SelfEmployedGoodsFragment) {
                    selfEmployedGoodsFragment = (SelfEmployedGoodsFragment) fragment;
                } else if (fragment instanceof SalesGoodsFragment) {
                    salesGoodsFragment = (SalesGoodsFragment) fragment;
                }
                return fragment;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check avoids a second registration, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(DefinedCategoriesAllEvent event) {
        // Answer to getCatAllList. It fills the category popup, which is already open.
        catFilterAdapter.refresh(event.getData());
    }

    public void onEventMainThread(OwnersAllEvent event) {
        // Answer to getOwnerAllList. It fills the owner popup.
        ownerFilterAdapter.refresh(event.getData());
    }
}
