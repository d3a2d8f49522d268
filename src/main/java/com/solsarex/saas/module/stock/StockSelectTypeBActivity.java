/*
 * Lets the user build a list of stock items and hands it back to the caller as the activity
 * result. Items are added through the public readyAdd, which opens an InventoryCheckDialog; its
 * callbacks rewrite productBeans, and after each change the bottom list adapter, both page
 * fragments and the badge from refresh are updated together. A ViewPager holds a sell page and,
 * unless the deal type is 8, an agent page, kept in step with a radio group. The toolbar filter
 * opens a category or owner popup whose data arrives later through EventBus events, and the commit
 * button returns the list under STOCK_ARRAY with result code 1.
 */
package com.solsarex.saas.module.stock;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.InventoryStockAdapter;
import com.solsarex.saas.bean.ProductBean;
import com.solsarex.saas.controller.StockController;
import com.solsarex.saas.event.DefinedCategoriesAllEvent;
import com.solsarex.saas.event.OwnersAllEvent;
import com.solsarex.saas.util.GoodUtil;
import com.solsarex.saas.view.dialog.DefinedSecondDialog;
import com.solsarex.saas.view.dialog.InventoryCheckDialog;
import com.solsarex.saas.view.pop.SpinnerPop;
import com.solsarex.saas.view.pop.SpinnerPopCatFilterAdapter;
import com.solsarex.saas.view.pop.SpinnerPopOwnerFilterAdapter;
import com.solsarex.saas.widget.icondottextview.IconDotTextView;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StockSelectTypeBActivity extends BaseActivity {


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

    @BindView(R.id.ll_save)
    LinearLayout ll_save;


    @BindView(R.id.iv_inventory)
    IconDotTextView iv_inventory;

    @BindView(R.id.tv_commit)
    IconDotTextView tv_commit;

    @BindView(R.id.tv_delete_all_stock)
    TextView tv_delete_all_stock;

    @BindView(R.id.rv_stock_list)
    RecyclerView rv_stock_list;

    @BindView(R.id.ll_stock_list)
    RelativeLayout ll_stock_list;

    private InventoryStockAdapter adapter;
    private ProductBean selectProductBean;
    private StockController stockController;
    private SpinnerPop pop_cat;
    private SpinnerPop pop_owner;
    private SpinnerPopCatFilterAdapter catFilterAdapter;
    private SpinnerPopOwnerFilterAdapter ownerFilterAdapter;

    /**
     * Shared selection list that the bottom adapter wraps as the same instance, so it is changed
     * in place; init guarantees it is non-null.
     */
    private List<ProductBean> productBeans;

    /**
     * Pages in order: index 0 is always the sell page and index 1 the agent page when it exists;
     * the radio buttons, page listener and filter click all rely on this order.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private String warehouse_id;
    /**
     * Read with a default of 0 when the caller sends none; 8 drops the agent page, and 4, 5 or 6
     * load categories without a warehouse.
     */
    private Integer deal_type;

    /**
     * Created up front so init can configure them before the pager exists; instantiateItem may
     * later replace them with the fragments actually attached.
     */
    private StockSellSelectTypeBFragment stockSellFragment = new StockSellSelectTypeBFragment();
    private StockAgentSelectTypeBFragment stockAgentFragment = new StockAgentSelectTypeBFragment();

    public String getWarehouse_id() {
        return warehouse_id;
    }

    public Integer getDeal_type() {
        return deal_type;
    }

    public List<ProductBean> getProductBeans() {
        return productBeans;
    }

    private FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After recreation, FragmentPagerAdapter can return a fragment restored by the
            // FragmentManager instead of the instances held in the fields, so the fields are
            // repointed to it; the filter callbacks and notifyDataSetChanged calls then reach the
            // pages on screen.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (fragment instanceof StockSellSelectTypeBFragment) {
                stockSellFragment = (StockSellSelectTypeBFragment) fragment;
            } else if (fragment instanceof StockAgentSelectTypeBFragment) {
                stockAgentFragment = (StockAgentSelectTypeBFragment) fragment;
            }
            return fragment;
        }
    };

    /**
     * 布局资源
     */
    @Override
    public int getLayoutResource() {
        return R.layout.activity_stock_select_type_a;
    }

    /**
     * 界面入口
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard avoids registering twice; registration lets the two onEventMainThread handlers
        // receive category and owner data.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();
        // Must come after init, because getCount reads the fragments list that init fills.
        vp_select.setAdapter(fragmentPagerAdapter);
    }

    private void init() {
        warehouse_id = getIntent().getStringExtra("WAREHOUSE_ID");
        deal_type = getIntent().getIntExtra("DEAL_TYPE", 0);
        // Unchecked cast of the caller's list; it is null when no list was sent and is then
        // replaced by an empty one.
        productBeans = (List<ProductBean>) getIntent().getSerializableExtra("STOCK_ARRAY");
        // When true, the save bar is hidden and each page is told it is in single mode.
        boolean isSingle = getIntent().getBooleanExtra("isSingle", false);
        stockController = new StockController(mContext);
        if (productBeans == null) {
            productBeans = new ArrayList<ProductBean>();
        }
        pop_cat = new SpinnerPop(mContext);
        pop_owner = new SpinnerPop(mContext);
        // Picking a category filters the sell page and closes the popup; the owner callback below
        // does the same for the agent page.
        catFilterAdapter = new SpinnerPopCatFilterAdapter(mContext, cat -> {
            stockSellFragment.setCat(cat);
            pop_cat.dismiss();
        });
        ownerFilterAdapter = new SpinnerPopOwnerFilterAdapter(mContext, owner -> {
            stockAgentFragment.setOwnerId(owner);
            pop_owner.dismiss();
        });
        stockSellFragment.setSingle(isSingle);
        fragments.add(stockSellFragment);
        // Hidden while only the sell page exists; it is shown again below once the agent page is
        // added.
        rg_stock.setVisibility(View.GONE);
        ll_save.setVisibility(isSingle ? View.GONE : View.VISIBLE);

        // deal_type is unboxed here; init sets it from getIntExtra, so it is never null at this
        // point.
        if (deal_type != 8) {
            stockAgentFragment.setSingle(isSingle);
            fragments.add(stockAgentFragment);
            rg_stock.setVisibility(View.VISIBLE);
        }

        // Sets the badge for a list the caller may already have passed in.
        refresh();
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
                }
            }
        });
        vp_select.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Swiping keeps the filter label and the checked radio button in step with the
                // page.
                switch (i) {
                    case 0:
                        toolbar_filter.setText("商品分类");
                        rg_stock.check(R.id.rb_sell);
                        break;
                    case 1:
                        toolbar_filter.setText("货主");
                        rg_stock.check(R.id.rb_sell_agent);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        toolbar_back.setOnClickListener(view -> finish());
        toolbar_filter.setText("商品分类");
        toolbar_filter.setOnClickListener(view -> {
            // Page 0 filters by category and page 1 by owner, matching the order of the fragments
            // list.
            if (vp_select.getCurrentItem() == 0) {
                pop_cat.setAdapter(catFilterAdapter);
                // deal types 4, 5 and 6 load categories of all warehouses
                if (deal_type == 4
                        || deal_type == 5
                        || deal_type == 6) {
                    stockController.getCatAllList(null);
                } else {
                    stockController.getCatAllList(warehouse_id);
                }
                // The popup opens at once; its adapter is filled when the matching event arrives
                // in onEventMainThread.
                pop_cat.show(toolbar_rl);
            } else if (vp_select.getCurrentItem() == 1) {
                pop_owner.setAdapter(ownerFilterAdapter);
                stockController.getOwnerAllList(warehouse_id);
                pop_owner.show(toolbar_rl);
            }

        });
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Sends back the current list, with all edits and removals, under the same key it
                // was received under.
                bundle.putSerializable("STOCK_ARRAY", (Serializable) productBeans);
                intent.putExtras(bundle);
                setResult(1, intent);
                finish();
            }
        });
        rv_stock_list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter wraps productBeans itself, so later changes only need notifyDataSetChanged.
        rv_stock_list.setAdapter(adapter = new InventoryStockAdapter(productBeans));
        adapter.setInventoryStockAdapterListener(new InventoryStockAdapter.InventoryStockAdapterListener() {
            @Override
            public void delete(ProductBean item) {
                DefinedSecondDialog definedSecondDialog = DefinedSecondDialog.newInstance("", "确定删除该商品?");
                definedSecondDialog.setNegativeListener(new DefinedSecondDialog.NegativeListener() {
                    @Override
                    public void OnClick() {
                        // Removal runs from the dialog's negative listener; both pages and the
                        // badge are refreshed, and refresh hides the panel if this was the last
                        // item.
                        productBeans.remove(item);
                        adapter.notifyDataSetChanged();
                        stockSellFragment.notifyDataSetChanged();
                        stockAgentFragment.notifyDataSetChanged();
                        refresh();
                    }
                });
                definedSecondDialog.showTop(false);
                definedSecondDialog.show(getFragmentManager(), "definedSecondDialog");
            }

            @Override
            public void clickContent(ProductBean b) {
                // Kept so onComplete can remove the original entry and not the edited copy.
                selectProductBean = b;
                InventoryCheckDialog inventoryCheckDialog = InventoryCheckDialog.newInstance(selectProductBean, warehouse_id);
                inventoryCheckDialog.setInventoryCheckDialogListener(new InventoryCheckDialog.InventoryCheckDialogListener() {
                    @Override
                    public void onComplete(ProductBean o) {
                        // Replaces the entry: the original is removed and the edited bean is put
                        // first, so the count stays the same.
                        productBeans.remove(selectProductBean);
                        productBeans.add(0, o);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onDelete(ProductBean o) {
                        productBeans.remove(o);
                        adapter.notifyDataSetChanged();
                        stockSellFragment.notifyDataSetChanged();
                        stockAgentFragment.notifyDataSetChanged();
                        refresh();
                    }
                });
                inventoryCheckDialog.show(getSupportFragmentManager(), "inventoryCheckDialog");
            }
        });
        iv_inventory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ll_stock_list.getVisibility() == View.VISIBLE) {
                    ll_stock_list.setVisibility(View.GONE);
                    iv_inventory.setIcon(R.drawable.icon_arrow_line_up);
                } else {
                    // An empty list never opens the panel; the arrow icon only changes when the
                    // panel actually changes.
                    if (productBeans != null && !productBeans.isEmpty()) {
                        ll_stock_list.setVisibility(View.VISIBLE);
                        iv_inventory.setIcon(R.drawable.icon_arrow_line_down);
                    }
                }
            }
        });
        tv_delete_all_stock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (productBeans != null && !productBeans.isEmpty()) {
                    DefinedSecondDialog definedSecondDialog = DefinedSecondDialog.newInstance("", "确定清空?");
                    definedSecondDialog.setNegativeListener(new DefinedSecondDialog.NegativeListener() {
                        @Override
                        public void OnClick() {
                            productBeans.clear();
                            adapter.notifyDataSetChanged();
                            stockSellFragment.notifyDataSetChanged();
                            stockAgentFragment.notifyDataSetChanged();
                            refresh();
                        }
                    });
                    definedSecondDialog.showTop(false);
                    definedSecondDialog.show(getFragmentManager(), "clear");
                }
            }
        });
    }

    /**
     * 分类数据获得
     *
     * @param event DefinedCategoriesAllEvent
     */
    public void onEventMainThread(DefinedCategoriesAllEvent event) {
        // Fills the category popup adapter with the event's data once the request made from the
        // filter click returns.
        catFilterAdapter.refresh(event.getData());
    }


    /**
     * Updates the badge from the list size; for example, 3 items show a dot reading "3" on the
     * orange background, while an empty list hides the dot, greys the button and closes the list
     * panel.
     */
    public void refresh() {
        if (productBeans != null && productBeans.size() > 0) {
            iv_inventory.setDotVisibility(true);
            iv_inventory.setDotText(productBeans.size() + "");
            iv_inventory.setConfigBackground(R.drawable.shape_bt_color_radius_4_ffa83e_color);
        } else {
            ll_stock_list.setVisibility(View.GONE);
            iv_inventory.setConfigBackground(R.drawable.shape_bt_color_radius_4_a8a8a8_color);
            iv_inventory.setDotVisibility(false);
        }
    }

    /**
     * 货主数据获得
     *
     * @param event OwnersAllEvent
     */
    public void onEventMainThread(OwnersAllEvent event) {
        ownerFilterAdapter.refresh(event.getData());
    }

    /**
     * Opens the edit dialog for a good picked on a page; if the list already holds the same good
     * by GoodUtil.isSameGood, that entry is edited instead, so a good cannot be added twice.
     */
    public void readyAdd(ProductBean b, boolean isAgent) {
        boolean flag = false;
        for (ProductBean bean : productBeans) {
            if (GoodUtil.isSameGood(b, bean)) {
                // Switching to the stored bean makes the dialog start from the values already
                // entered.
                b = bean;
                flag = true;
                break;
            }
        }
        InventoryCheckDialog inventoryCheckDialog = InventoryCheckDialog.newInstance(b, warehouse_id);
        // The delete button and default values are only offered when the good is already in the
        // list.
        inventoryCheckDialog.setShowDeleteBtn(flag);
        inventoryCheckDialog.setShowDefaultValue(flag);
        inventoryCheckDialog.setInventoryCheckDialogListener(new InventoryCheckDialog.InventoryCheckDialogListener() {
            @Override
            public void onComplete(ProductBean o) {
                if (productBeans == null) {
                    productBeans = new ArrayList<ProductBean>();
                }

                // Any earlier entry for the same good is removed first, so the completed bean
                // replaces it at the top instead of being duplicated.
                if (isAgent) {

                    removeAgentBean(o);

                } else {

                    removeBean(o);
                }

                productBeans.add(0, o);
                adapter.notifyDataSetChanged();
                refresh();
                stockSellFragment.notifyDataSetChanged();
                stockAgentFragment.notifyDataSetChanged();
            }

            @Override
            public void onDelete(ProductBean o) {

                if (isAgent) {

                    removeAgentBean(o);

                } else {

                    removeBean(o);
                }
                adapter.notifyDataSetChanged();
                refresh();
                stockSellFragment.notifyDataSetChanged();
                stockAgentFragment.notifyDataSetChanged();
            }
        });
        inventoryCheckDialog.show(getSupportFragmentManager(), "inventoryCheckDialog");
    }

    public void removeAgentBean(ProductBean pd) {

        // Removes the first agent-sale entry (is_sell "1") whose product id and agent sell id
        // match; for each entry checked, these three fields are read with equals, so they must be
        // non-null.
        for (int i = 0; i < getProductBeans().size(); i++) {

            if (getProductBeans().get(i).getIs_sell().equals("1")
                    && getProductBeans().get(i).getProduct_id().equals(pd.getProduct_id())
                    && getProductBeans().get(i).getAgent_sell_id().equals(pd.getAgent_sell_id())

                ) {

                // Breaking right after the removal keeps the index loop valid while the list
                // shrinks.
                getProductBeans().remove(i);
                break;
            }
        }

        refresh();

    }

    public void removeBean(ProductBean pd) {

        for (int i = 0; i < getProductBeans().size(); i++) {

            // Only own-stock entries (agent sell id "0") with the same product id are candidates;
            // batch numbers then decide the match.
            if (getProductBeans().get(i).getProduct_id().equals(pd.getProduct_id()) && getProductBeans().get(i).getAgent_sell_id().equals("0")) {

                // Both batch numbers set: they must be equal; for example, "A1" against "A1"
                // removes the entry, but "A1" against "B2" keeps it and the search continues.
                if (!TextUtils.isEmpty(getProductBeans().get(i).getBatch_number()) && !TextUtils.isEmpty(pd.getBatch_number())) {

                    if (getProductBeans().get(i).getBatch_number().equals(pd.getBatch_number())) {

                        getProductBeans().remove(i);
                        break;

                    }

                } else if (TextUtils.isEmpty(getProductBeans().get(i).getBatch_number()) && TextUtils.isEmpty(pd.getBatch_number())){

                    getProductBeans().remove(i);
                    break;

                }

            }
        }

        refresh();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with request code 68 and result code 1 is passed on to the open
        // InventoryCheckDialog, found by the tag it is shown with.
        if (requestCode == 68 && resultCode == 1 && data != null) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("inventoryCheckDialog");
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

}
