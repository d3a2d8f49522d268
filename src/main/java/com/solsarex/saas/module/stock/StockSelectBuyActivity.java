/*
 * Lets the user fill a product cart list for a warehouse and hands the list back to the caller.
 * The list arrives as the STOCK_ARRAY extra, or starts empty, and is shared through
 * getProductBeen. The same list object is returned under that key with result code 1 on save.
 * DEAL_TYPE picks the layout: 1 shows one sell page and a toolbar button that opens the product
 * screen, while 2 shows sell and agent pages behind a radio group plus a filter button. Filter
 * options are requested from StockController and arrive as EventBus events that refill the pop-up
 * adapters, whose clicks pass the choice to the matching page.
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
import com.solsarex.saas.module.basic.product.ProductDetailActivity;
import com.solsarex.saas.view.pop.SpinnerPop;
import com.solsarex.saas.view.pop.SpinnerPopCatFilterAdapter;
import com.solsarex.saas.view.pop.SpinnerPopOwnerFilterAdapter;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StockSelectBuyActivity extends BaseActivity {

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
    private Integer deal_type;
    private List<ProductBean> productBeen;
    private SpinnerPop pop_cat;
    private SpinnerPop pop_owner;
    private SpinnerPopCatFilterAdapter catFilterAdapter;
    private SpinnerPopOwnerFilterAdapter ownerFilterAdapter;
    private StockController stockController;

    private List<Fragment> fragments = new ArrayList<>();
    /**
     * These are only the default page instances; instantiateItem may swap them for the fragments
     * the FragmentManager actually shows.
     */
    private StockSellSelectBuyFragment stockSellFragment = new StockSellSelectBuyFragment();
    private StockAgentSelectBuyFragment stockAgentFragment = new StockAgentSelectBuyFragment();
    private FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        // After recreation, FragmentPagerAdapter can reuse fragments restored by the
        // FragmentManager instead of calling getItem. The fields are re-pointed here so that
        // filter clicks and refresh reach the fragments on screen.
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (fragment instanceof StockSellSelectBuyFragment) {
                stockSellFragment = (StockSellSelectBuyFragment) fragment;
            } else if (fragment instanceof StockAgentSelectBuyFragment) {
                stockAgentFragment = (StockAgentSelectBuyFragment) fragment;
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
     * Returns the live list, not a copy, so items added or removed through it are what the save
     * button sends back.
     */
    public List<ProductBean> getProductBeen() {
        return productBeen;
    }

    /**
     * Shows the item count on the cart badge: for example, 3 items display "3", and an empty list
     * hides the badge. It reads productBeen, so it cannot run before inte sets the list.
     */
    public void refresh() {
        if (productBeen != null && productBeen.size() > 0) {
            tv_shopping_cart_number.setVisibility(View.VISIBLE);
            tv_shopping_cart_number.setText(productBeen.size() + "");
        } else {
            tv_shopping_cart_number.setVisibility(View.GONE);
        }
    }

    private Boolean batch_on = false;

    public Boolean getBatch_on() {
        return batch_on;
    }

    private boolean isCanEditAmount = false;

    public boolean isCanEditAmount() {
        return isCanEditAmount;
    }

    private void inte() {
        warehouse_id = getIntent().getStringExtra("WAREHOUSE_ID");
        // An absent DEAL_TYPE gives 0, which matches neither branch below, so no page is added and
        // the toolbar button gets no listener.
        deal_type = getIntent().getIntExtra("DEAL_TYPE", 0);
        batch_on = getIntent().getBooleanExtra("BATCH_ON", false);
        isCanEditAmount = getIntent().getBooleanExtra("IS_CAN_EDIT_AMOUNT", false);
        // A missing extra leaves null here; it is replaced by an empty list below so that size and
        // save can use it.
        productBeen = (List<ProductBean>) getIntent().getSerializableExtra("STOCK_ARRAY");
        stockController = new StockController(mContext);
        if (productBeen == null) productBeen = new ArrayList<>();
        pop_cat = new SpinnerPop(mContext);
        pop_owner = new SpinnerPop(mContext);
        // The category filter drives the sell page and the owner filter drives the agent page.
        // Each click passes the picked value on and closes its pop-up.
        catFilterAdapter = new SpinnerPopCatFilterAdapter(mContext, new SpinnerPopCatFilterAdapter.OnClickListener() {
            @Override
            public void OnClick(String cat) {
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
        // Type 1 has only the sell page, so the tab radio group is hidden and the plain title is
        // shown. Type 2 adds the agent page at index 1, which matches the button-to-page mapping
        // below.
        if (deal_type == 1) {
            rg_stock.setVisibility(View.GONE);
            toolbar_title.setVisibility(View.VISIBLE);
            fragments.add(stockSellFragment);
        } else if (deal_type == 2) {
            rg_stock.setVisibility(View.VISIBLE);
            toolbar_title.setVisibility(View.GONE);
            fragments.add(stockSellFragment);
            fragments.add(stockAgentFragment);
        }
        refresh();
        // The radio buttons and the pager mirror each other: checking a button moves the pager,
        // and swiping checks the button.
        rg_stock.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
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
        if (deal_type == 1) {
            toolbar_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ProductDetailActivity.class);
                    startActivityForResult(intent, 16);
                }
            });
        } else if (deal_type == 2) {
            // In type 2 the add button becomes a text filter button. Passing 0 for all four
            // drawables removes its icons.
            toolbar_add.setText("筛选");
            toolbar_add.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            toolbar_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Which filter appears depends on the current page. The option list is
                    // requested as the pop-up opens, and its contents arrive later through
                    // onEventMainThread.
                    if (vp_select.getCurrentItem() == 0) {
                        pop_cat.setAdapter(catFilterAdapter);
                        stockController.getCatAllList(warehouse_id);
                        pop_cat.show(toolbar_rl);
                    } else if (vp_select.getCurrentItem() == 1) {
                        pop_owner.setAdapter(ownerFilterAdapter);
                        stockController.getOwnerAllList(warehouse_id);
                        pop_owner.show(toolbar_rl);
                    }
                }
            });
        }
        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                Bundle bundle = new Bundle();
                // The list is stored as Serializable. It is either the one received from the
                // Intent or the ArrayList created in inte.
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
        // Registers for the category and owner events handled below; the check prevents
        // registering twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        inte();
        // The adapter is set only after inte has filled fragments, because getCount and getItem
        // read that list.
        vp_select.setAdapter(fragmentPagerAdapter);
    }

    /**
     * Receives the category list the controller fetched and refills the sell-page filter pop-up on
     * the main thread.
     */
    public void onEventMainThread(DefinedCategoriesAllEvent event) {
        catFilterAdapter.refresh(event.getData());
    }

    public void onEventMainThread(OwnersAllEvent event) {
        ownerFilterAdapter.refresh(event.getData());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 is handled. When it comes from the product screen started with
        // request 16, the sell page is reloaded.
        switch (resultCode) {
            case 1:
                switch (requestCode) {
                    case 16:
                        stockSellFragment.refresh();
                        break;
                }
                break;
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_stock_select_type_e;
    }
}
