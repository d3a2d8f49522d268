/*
 * Lets the user pick stock items on one or two ViewPager pages, a sell page and an agent page, and
 * hands the picked list back to the caller. The launching Intent supplies a warehouse id, a deal
 * type and an optional starting list, and the deal type decides which pages exist. A radio group
 * and the pager are kept in step in both directions. The toolbar filter opens a category or owner
 * popup depending on the current page, and a choice is pushed into the fragment on that page. The
 * save button returns the list as the activity result.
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

public class StockSelectTypeAActivity extends BaseActivity {

    private StockController stockController;
    /**
     * Pages in display order: the sell fragment is always added first, so index 0 is the sell page
     * and index 1, when present, the agent page, which the radio, page and filter listeners rely
     * on.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Reassigned in instantiateItem to whatever instance the pager actually shows, so filter
     * callbacks reach the live fragment.
     */
    private StockSellSelectTypeAFragment stockSellFragment = new StockSellSelectTypeAFragment();
    private StockAgentSelectTypeAFragment stockAgentFragment = new StockAgentSelectTypeAFragment();

    private SpinnerPop pop_cat;
    private SpinnerPop pop_owner;
    private SpinnerPopCatFilterAdapter catFilterAdapter;
    private SpinnerPopOwnerFilterAdapter ownerFilterAdapter;

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.toolbar_back)
    TextView toolbar_back;
    @BindView(R.id.toolbar_filter)
    TextView toolbar_filter;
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

    /**
     * Kept in a field so the page listener can detach and reattach it.
     */
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener;

    private String warehouse_id;
    private Integer deal_type;
    private List<ProductBean> productBeen;

    public String getWarehouse_id() {
        return warehouse_id;
    }

    public Integer getDeal_type() {
        return deal_type;
    }

    /**
     * Returns the live list, not a copy; the save button returns this same instance.
     */
    public List<ProductBean> getProductBeen() {
        return productBeen;
    }


    /**
     * Shows the list size as a badge and hides it when the list is null or empty; for example,
     * three items show "3".
     */
    public void refresh() {

        if (productBeen != null && productBeen.size() > 0) {
            tv_shopping_cart_number.setVisibility(View.VISIBLE);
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
     * Reads the Intent extras, builds the page list and wires every listener; it uses the bound
     * views, so they must be set before it runs, and it must finish before the adapter is
     * attached, since getCount reads the page list.
     */
    private void inte() {

        warehouse_id = getIntent().getStringExtra("WAREHOUSE_ID");
        // A missing extra becomes 0, which matches none of the deal-type branches below.
        deal_type = getIntent().getIntExtra("DEAL_TYPE", 0);
        productBeen = (List<ProductBean>) getIntent().getSerializableExtra("STOCK_ARRAY");

        onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                // Moves the pager only when it is not already on the target page, so checking a
                // button for the page already shown does nothing.
                switch (i) {
                    case R.id.rb_sell:

                        if (vp_select.getCurrentItem() != 0)
                            vp_select.setCurrentItem(0);

                        break;
                    case R.id.rb_sell_agent:

                        if (vp_select.getCurrentItem() != 1)
                            vp_select.setCurrentItem(1);

                        break;
                }
            }
        };
        rg_stock.setOnCheckedChangeListener(onCheckedChangeListener);

        stockController = new StockController(mContext);
        // With no starting list, begins from an empty one so the save result carries a list rather
        // than null.
        if (productBeen == null)
            productBeen = new ArrayList<>();

        pop_cat = new SpinnerPop(mContext);
        pop_owner = new SpinnerPop(mContext);

        catFilterAdapter = new SpinnerPopCatFilterAdapter(mContext, new SpinnerPopCatFilterAdapter.OnClickListener() {
            @Override
            public void OnClick(String categoryId) {
                stockSellFragment.setCat(categoryId);
                pop_cat.dismiss();
            }
        });
        ownerFilterAdapter = new SpinnerPopOwnerFilterAdapter(mContext, new SpinnerPopOwnerFilterAdapter.OnClickListener() {
            @Override
            public void OnClick(String owner_id) {
                stockAgentFragment.setOwnerId(owner_id);
                pop_owner.dismiss();
            }
        });

        // Deal type 8 gives a single sell page with the radio group hidden, 2 to 7 give both
        // pages, and any other value leaves the list empty, so the pager gets no pages.
        if (deal_type == 8) {
            // 只显示零售页
            fragments.add(stockSellFragment);
            rg_stock.setVisibility(View.GONE);
            toolbar_title.setVisibility(View.VISIBLE);
        } else if (deal_type == 2 || deal_type == 3
                || deal_type == 4 || deal_type == 5
                || deal_type == 6 || deal_type == 7) {
            // 零售页和代销页
            fragments.add(stockSellFragment);
            fragments.add(stockAgentFragment);
        }

        refresh();
        vp_select.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                switch (position) {

                    case 0:

                        toolbar_filter.setText("分类");
                        // Detaching the listener while the button is checked keeps this
                        // programmatic check from calling back into setCurrentItem; it is
                        // reattached afterwards for user taps.
                        rg_stock.setOnCheckedChangeListener(null);
                        rg_stock.check(R.id.rb_sell);
                        rg_stock.setOnCheckedChangeListener(onCheckedChangeListener);

                        break;
                    case 1:
                        toolbar_filter.setText("货主");
                        rg_stock.setOnCheckedChangeListener(null);
                        rg_stock.check(R.id.rb_sell_agent);
                        rg_stock.setOnCheckedChangeListener(onCheckedChangeListener);

                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });
        toolbar_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The popup is shown at once, before its data arrives; the adapters are filled
                // only by the event handlers at the end of this class.
                if (vp_select.getCurrentItem() == 0) {
                    pop_cat.setAdapter(catFilterAdapter);

                    // For deal types 4, 5 and 6 categories are requested with no warehouse id,
                    // otherwise for the current warehouse.
                    if (deal_type == 4 || deal_type == 5 || deal_type == 6) {
                        stockController.getCatAllList(null);
                    } else {
                        stockController.getCatAllList(warehouse_id);
                    }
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
            public void onClick(View view) {

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Returned under the same key it was read from, with result code 1.
                bundle.putSerializable("STOCK_ARRAY", (Serializable) productBeen);
                intent.putExtras(bundle);
                setResult(1, intent);
                finish();
            }
        });

    }

    /**
     * Built during field initialisation, before onCreate, but it reads the page list only when the
     * pager asks, which happens after setAdapter.
     */
    private FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base class may return a fragment the FragmentManager already holds, for example
            // after the activity is recreated, so the fields are pointed at that instance instead
            // of the ones created above.
            Object item = super.instantiateItem(container, position);
            if (item instanceof StockSellSelectTypeAFragment) {
                stockSellFragment = (StockSellSelectTypeAFragment) item;
            } else if (item instanceof StockAgentSelectTypeAFragment) {
                stockAgentFragment = (StockAgentSelectTypeAFragment) item;
            }
            return item;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check avoids registering the same subscriber twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        inte();
        // Attached only after inte has filled the page list.
        vp_select.setAdapter(fragmentPagerAdapter);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread by EventBus, so the adapter can update its views directly.
     */
    public void onEventMainThread(DefinedCategoriesAllEvent event) {
        catFilterAdapter.refresh(event.getData());
    }

    public void onEventMainThread(OwnersAllEvent event) {
        ownerFilterAdapter.refresh(event.getData());

    }


}
