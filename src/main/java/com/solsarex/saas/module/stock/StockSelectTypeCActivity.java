/*
 * Lets the user pick stock products for a warehouse and returns the picked list to the caller.
 * inte() reads the warehouse id, deal type and any preselected list from the launching intent. It
 * then wires a one-page ViewPager to a RadioGroup so that each follows the other. productBeen is
 * shared through getProductBeen(), refresh() shows its size as a badge, and bt_save sends that
 * same list back with result code 1. Adding a product opens ProductDetailActivity with request
 * code 16, and the result reloads the sell fragment.
 */
package com.solsarex.saas.module.stock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.bean.ProductBean;
import com.solsarex.saas.module.basic.product.ProductDetailActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StockSelectTypeCActivity extends BaseActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.toolbar_back)
    TextView toolbar_back;
    @BindView(R.id.toolbar_add)
    TextView toolbar_add;
    @BindView(R.id.rg_stock)
    RadioGroup rg_stock;
    @BindView(R.id.vp_select)
    ViewPager vp_select;
    @BindView(R.id.tv_shopping_cart_number)
    TextView tv_shopping_cart_number;

    @BindView(R.id.bt_save)
    Button bt_save;

    /**
     * Set once in inte() from the launching intent; null if the caller passed no WAREHOUSE_ID.
     */
    private String warehouse_id;
    /**
     * Defaults to 0 when the DEAL_TYPE extra is absent; only the value 1 changes the layout.
     */
    private Integer deal_type;
    /**
     * Never null after inte(), because a missing STOCK_ARRAY extra becomes an empty list.
     */
    private List<ProductBean> productBeen;

    /**
     * Page list behind fragmentPagerAdapter; it is filled only in inte(), which runs before the
     * adapter is set on the pager.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private StockSellSelectTypeCFragment stockSellFragment = new StockSellSelectTypeCFragment();

    /**
     * Serves pages straight from fragments, so its count follows that list's size, which is always
     * one page here.
     */
    private FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    };

    public String getWarehouse_id() {
        return warehouse_id;
    }

    public Integer getDeal_type() {
        return deal_type;
    }

    /**
     * Returns the live list, not a copy, so entries added through it are what refresh() counts and
     * what bt_save returns.
     */
    public List<ProductBean> getProductBeen() {
        return productBeen;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_stock_select_type_c;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setAdapter so that fragments already holds its page when the pager first
        // asks for getCount().
        inte();
        vp_select.setAdapter(fragmentPagerAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 paired with request code 16, the code toolbar_add uses, reloads the
        // sell fragment; every other result is ignored.
        switch (resultCode) {
            case 1:
                switch (requestCode) {
                    case 16:
                        stockSellFragment.refresh();
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the number of picked products as text, so three entries show "3"; an empty list hides
     * the badge with GONE so it takes no space.
     */
    public void refresh() {
        if (productBeen != null && productBeen.size() > 0) {
            tv_shopping_cart_number.setVisibility(View.VISIBLE);
            tv_shopping_cart_number.setText(productBeen.size() + "");
        } else {
            tv_shopping_cart_number.setVisibility(View.GONE);
        }
    }

    private void inte() {
        warehouse_id = getIntent().getStringExtra("WAREHOUSE_ID");
        deal_type = getIntent().getIntExtra("DEAL_TYPE", 0);
        // The cast is unchecked; it expects a serializable list of ProductBean, the same form
        // bt_save sends under this key.
        productBeen = (List<ProductBean>) getIntent().getSerializableExtra("STOCK_ARRAY");
        if (productBeen == null) {
            productBeen = new ArrayList<>();
        }
        // Both branches add the same single fragment; deal type 1 also hides the tab group and
        // shows the toolbar title.
        if (deal_type == 1) {
            fragments.add(stockSellFragment);
            rg_stock.setVisibility(View.GONE);
            toolbar_title.setVisibility(View.VISIBLE);
        } else {
            fragments.add(stockSellFragment);
        }
        // Runs after productBeen is set so that a preselected list shows its count at once.
        refresh();
        rg_stock.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_sell:
                        vp_select.setCurrentItem(0);
                        break;
                    // With only one page, ViewPager clamps index 1 to 0, so the current item stays
                    // 0 and the check below moves the selection back to rb_sell.
                    case R.id.rb_sell_agent:
                        vp_select.setCurrentItem(1);
                        if (vp_select.getCurrentItem() != 1) {
                            rg_stock.check(R.id.rb_sell);
                        }
                        break;
                }
            }
        });
        vp_select.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the radio buttons in step with the page shown after a swipe or a
                // setCurrentItem call.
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
        toolbar_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, ProductDetailActivity.class);
                startActivityForResult(i, 16);
            }
        });
        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                Bundle bundle = new Bundle();
                // Sends back the list received in STOCK_ARRAY, plus any changes, under the same
                // key with result code 1.
                bundle.putSerializable("STOCK_ARRAY", (Serializable) productBeen);
                data.putExtras(bundle);
                setResult(1, data);
                finish();
            }
        });
    }
}
