/*
 * Runs a product picker of one or two ViewPager pages chosen by deal_type, sharing the cart list
 * productBeen between the activity and its pages. onCreate registers for EventBus, inte reads the
 * intent, builds the pages and wires the views, and only then is the pager adapter set. The
 * toolbar filter button opens a popup for the current page and asks StockController for its data;
 * a pick in that popup is forwarded to the sell or agent fragment. The tab bar and the pager
 * follow each other in both directions, and save returns the cart while back returns nothing.
 */
package com.solsarex.saas.module.stock;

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

import butterknife.BindView;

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
 * Product picker of the sell side: a sell page (StockSellSelectTypeEFragment) and, for deal types
 * 2 and 5, an agent page (StockAgentSelectTypeEFragment). The picked list (the cart) is shared with
 * the pages' adapters and returned as "STOCK_ARRAY" under result code 1. The price rules
 * (limitType, roundingType, roundingMethod, precision) come from the caller and go to the edit
 * keyboard.
 */
public class StockSelectTypeEActivity extends BaseActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.toolbar_back)
    TextView toolbar_back;
    @BindView(R.id.toolbar_add)
    TextView toolbar_add;
    @BindView(R.id.toolbar_rl)
    RelativeLayout toolbar_rl;
    @BindView(R.id.rg_stock)
    RadioGroup rg_stock;
    @BindView(R.id.vp_select)
    ViewPager vp_select;
    @BindView(R.id.tv_shopping_cart_number)
    TextView tv_shopping_cart_number;
    @BindView(R.id.bt_save)
    Button bt_save;

    private String warehouse_id;
    /**
     * 1 shows only the sell page. 2 and 5 show sell and agent pages with a tab bar and filters.
     */
    private Integer deal_type;
    private List<ProductBean> productBeen;
    private int limitType;
    /**
     * The rounding fields and precision are kept as the caller's strings and are only passed on
     * through the getters.
     */
    private String roundingType;
    private String roundingMethod;
    private String precision;

    private SpinnerPop pop_cat;
    private SpinnerPop pop_owner;
    private SpinnerPopCatFilterAdapter catFilterAdapter;
    private SpinnerPopOwnerFilterAdapter ownerFilterAdapter;
    private StockController stockController;

    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Created up front so the filter callbacks always have a target; instantiateItem swaps in the
     * fragments the pager really attaches, which after recreation can be ones restored by the
     * fragment manager.
     */
    private StockSellSelectTypeEFragment stockSellFragment = new StockSellSelectTypeEFragment();
    private StockAgentSelectTypeEFragment stockAgentFragment = new StockAgentSelectTypeEFragment();

    private FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
        @Override
        public Fragment getItem(int position) {
            // Position 0 is always the sell page, and position 1, when present, the agent page.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Returns 0 for a deal_type other than 1, 2 or 5, which leaves the pager empty.
            return fragments.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter reuses a fragment the manager already holds for this position,
            // so the fields are updated to point at it.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (fragment instanceof StockSellSelectTypeEFragment) {
                stockSellFragment = (StockSellSelectTypeEFragment) fragment;
            } else if (fragment instanceof StockAgentSelectTypeEFragment) {
                stockAgentFragment = (StockAgentSelectTypeEFragment) fragment;
            }
            return fragment;
        }
    };

    public String getWarehouse_id() {
        return warehouse_id;
    }

    public Integer getDeal_type() {
        return deal_type;
    }

    /**
     * The same list instance is handed to the pages, so their changes show up in the saved result.
     */
    public List<ProductBean> getProductBeen() {
        return productBeen;
    }

    public int getLimitType() {
        return limitType;
    }

    public String getRoundingType() {
        return roundingType;
    }

    public String getRoundingMethod() {
        return roundingMethod;
    }

    public String getPrecision() {
        return precision;
    }

    /**
     * The adapters anchor their popups to the save button.
     */
    public Button getBt_save() {
        return bt_save;
    }

    /**
     * Shows the cart count badge, or hides it when the list is empty.
     */
    public void refresh() {
        // For example, three picked products show "3"; a null or empty list hides the badge.
        if (productBeen != null && productBeen.size() > 0) {
            tv_shopping_cart_number.setVisibility(View.VISIBLE);
            tv_shopping_cart_number.setText(productBeen.size() + "");
        } else {
            tv_shopping_cart_number.setVisibility(View.GONE);
        }
    }

    private void inte() {
        warehouse_id = getIntent().getStringExtra("WAREHOUSE_ID");
        // getIntExtra falls back to 0, which matches no branch below, so no page is added; the
        // boxed value is never null.
        deal_type = getIntent().getIntExtra("DEAL_TYPE", 0);
        limitType = getIntent().getIntExtra("limitType", 0);
        roundingType = getIntent().getStringExtra("roundingType");
        roundingMethod = getIntent().getStringExtra("roundingMethod");
        precision = getIntent().getStringExtra("precision");
        // Unchecked cast; a missing extra is replaced by a new empty list below, so productBeen is
        // non-null after inte.
        productBeen = (List<ProductBean>) getIntent().getSerializableExtra("STOCK_ARRAY");
        stockController = new StockController(mContext);
        if (productBeen == null) productBeen = new ArrayList<>();
        pop_cat = new SpinnerPop(mContext);
        pop_owner = new SpinnerPop(mContext);
        catFilterAdapter = new SpinnerPopCatFilterAdapter(mContext, new SpinnerPopCatFilterAdapter.OnClickListener() {
            @Override
            public void OnClick(String cat) {
                // Category picks filter the sell page and owner picks filter the agent page; each
                // popup closes after a pick.
                stockSellFragment.setCat(cat);
                pop_cat.dismiss();
            }
        });
        ownerFilterAdapter = new SpinnerPopOwnerFilterAdapter(mContext, new SpinnerPopOwnerFilterAdapter.OnClickListener() {
            @Override
            public void OnClick(String ownerId) {
                stockAgentFragment.setOwnerId(ownerId);
                pop_owner.dismiss();
            }
        });
        // Deal type 1 shows the title and a single page, and hides the tab bar and the filter
        // button.
        if (deal_type == 1) {
            rg_stock.setVisibility(View.GONE);
            toolbar_title.setVisibility(View.VISIBLE);
            toolbar_add.setVisibility(View.GONE);
            fragments.add(stockSellFragment);
        } else if (deal_type == 2 || deal_type == 5) {
            rg_stock.setVisibility(View.VISIBLE);
            toolbar_title.setVisibility(View.GONE);
            fragments.add(stockSellFragment);
            fragments.add(stockAgentFragment);
        }
        // Shows the badge for the products brought in by the caller.
        refresh();
        rg_stock.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Tab checks move the pager and page changes check the tab; the round trip stops
                // because setCurrentItem does nothing for the page already shown.
                switch (checkedId) {
                    case R.id.rb_sell:
                        vp_select.setCurrentItem(0);
                        break;
                    case R.id.rb_sell_agent:
                        vp_select.setCurrentItem(1);
                        break;
                    default:
                }
            }
        });
        vp_select.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        rg_stock.check(R.id.rb_sell);
                        break;
                    case 1:
                        rg_stock.check(R.id.rb_sell_agent);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar_add.setText("筛选");
        // Clears any icons so the filter button shows only its text.
        toolbar_add.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        toolbar_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Categories for the sell page (0), owners for the agent page (1). The popup opens
                // at once and its list fills when the matching event arrives.
                if (vp_select.getCurrentItem() == 0) {
                    pop_cat.setAdapter(catFilterAdapter);
                    // Deal type 5 asks for categories without a warehouse; other types pass
                    // warehouse_id.
                    stockController.getCatAllList(deal_type == 5 ? null : warehouse_id);
                    pop_cat.show(toolbar_rl);
                } else if (vp_select.getCurrentItem() == 1) {
                    pop_owner.setAdapter(ownerFilterAdapter);
                    stockController.getOwnerAllList(warehouse_id);
                    pop_owner.show(toolbar_rl);
                }
            }
        });
        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                Bundle bundle = new Bundle();
                // Returns the same list the pages changed, under result code 1 rather than
                // RESULT_OK; leaving through back sets no result, so the caller gets
                // RESULT_CANCELED.
                bundle.putSerializable("STOCK_ARRAY", (Serializable) productBeen);
                data.putExtras(bundle);
                setResult(1, data);
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered once per instance; the two onEventMainThread methods below receive the filter
        // data on the main thread.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        inte();
        // Must follow inte, which fills fragments, because the pager reads getCount when the
        // adapter is set.
        vp_select.setAdapter(fragmentPagerAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so a destroyed activity gets no more events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Answer to getCatAllList; fills the category filter.
     */
    public void onEventMainThread(DefinedCategoriesAllEvent event) {
        // Any DefinedCategoriesAllEvent posted while this activity is registered refills the
        // filter, whether or not the popup is open.
        catFilterAdapter.refresh(event.getData());
    }

    /**
     * Answer to getOwnerAllList; fills the owner filter.
     */
    public void onEventMainThread(OwnersAllEvent event) {
        // Any OwnersAllEvent posted while this activity is registered refills the owner filter,
        // whichever screen asked for it.
        ownerFilterAdapter.refresh(event.getData());
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_stock_select_type_e;
    }
}
