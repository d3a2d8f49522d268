/*
 * Builds a list of products for a stock loss, edits each product through StockLossCheckDialog, and
 * returns the finished list to the caller. initView reads the warehouse, deal type and any
 * preselected list from the Intent, then builds the pages, the filter popups and the bottom list.
 * onCreate attaches the pager adapter only after that. productBeans is the single selection list:
 * every delete, clear or readyAdd change to it is followed by adapter and page notifications and
 * by refresh(), which redraws the count badge. Filter data arrives later through the EventBus
 * handlers, and the list goes back with result code 1.
 */
package com.solsarex.saas.module.loss;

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
import com.solsarex.saas.bean.ProductBean;
import com.solsarex.saas.controller.StockController;
import com.solsarex.saas.event.DefinedCategoriesAllEvent;
import com.solsarex.saas.event.OwnersAllEvent;
import com.solsarex.saas.module.loss.adapter.StockLossAdapter;
import com.solsarex.saas.module.loss.fragment.StockAgentLossSelectFragment;
import com.solsarex.saas.module.loss.fragment.StockLossSelectFragment;
import com.solsarex.saas.view.dialog.DefinedSecondDialog;
import com.solsarex.saas.view.dialog.StockLossCheckDialog;
import com.solsarex.saas.view.pop.SpinnerPop;
import com.solsarex.saas.view.pop.SpinnerPopCatFilterAdapter;
import com.solsarex.saas.view.pop.SpinnerPopOwnerFilterAdapter;
import com.solsarex.saas.widget.icondottextview.IconDotTextView;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StockLossSelectActivity extends BaseActivity {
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

    /**
     * Both popups are SpinnerPop instances: pop_cat lists categories for the first page and
     * pop_owner lists owners for the second, each filled through its own adapter below.
     */
    private SpinnerPop pop_cat;
    private SpinnerPop pop_owner;
    private SpinnerPopCatFilterAdapter catFilterAdapter;
    private SpinnerPopOwnerFilterAdapter ownerFilterAdapter;

    /**
     * Both values are read once in initView from the launching Intent. warehouse_id scopes the
     * category and owner lookups and is passed to every StockLossCheckDialog; deal_type decides
     * whether the second page exists and how categories are queried.
     */
    private String warehouse_id;
    private Integer deal_type;

    /**
     * Pages in pager order: index 0 is always stockSellFragment, and index 1 is stockAgentFragment
     * only when deal_type is not 8. The list must be filled before vp_select gets its adapter,
     * because getCount reads its size.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private StockLossAdapter adapter;
    private StockController stockController;
    /**
     * Holds the bean last clicked in the bottom list; its edit dialog's onComplete removes this
     * exact object from productBeans.
     */
    private ProductBean selectProductBean;
    /**
     * The current selection, never null once initView has run; the public getters expose it, with
     * the warehouse and deal type, to other classes.
     */
    private List<ProductBean> productBeans;
    public String getWarehouse_id() {
        return warehouse_id;
    }

    public Integer getDeal_type() {
        return deal_type;
    }

    public List<ProductBean> getProductBeans() {
        return productBeans;
    }

    /**
     * These two fields are replaced in instantiateItem by the instances the pager actually shows,
     * so filter callbacks and notifications reach the attached pages.
     */
    private StockLossSelectFragment stockSellFragment = new StockLossSelectFragment();
    private StockAgentLossSelectFragment stockAgentFragment = new StockAgentLossSelectFragment();
    private FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        // After the activity is recreated, the FragmentManager can hand back restored fragments
        // instead of the objects in fragments. Reassigning the fields here keeps setCat,
        // setOwnerId and notifyDataSetChanged aimed at the live pages.
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (fragment instanceof StockLossSelectFragment) {
                stockSellFragment = (StockLossSelectFragment) fragment;
            } else if (fragment instanceof StockAgentLossSelectFragment) {
                stockAgentFragment = (StockAgentLossSelectFragment) fragment;
            }
            return fragment;
        }
    };
    /**
     * Defaults to true and is overwritten from the Intent in initView, then passed to the
     * bottom-list adapter and to each edit dialog.
     */
    private boolean isShowCostPrice = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // greenrobot EventBus throws when the same object registers twice, so registration is
        // guarded here; onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        // The adapter is set after initView so the fragments list already holds its pages when the
        // pager first asks for the count.
        vp_select.setAdapter(fragmentPagerAdapter);
    }

    private void initView() {
        warehouse_id = getIntent().getStringExtra("WAREHOUSE_ID");
        // getIntExtra returns 0 when no DEAL_TYPE was sent; since 0 is not 8, both pages then
        // appear.
        deal_type = getIntent().getIntExtra("DEAL_TYPE", 0);
        // tv_commit sends the list back under the same key. A missing extra leaves null here,
        // which is replaced by an empty list below.
        productBeans = (List<ProductBean>) getIntent().getSerializableExtra("STOCK_ARRAY");
        boolean isSingle = getIntent().getBooleanExtra("isSingle", false);//是否单选
        isShowCostPrice = getIntent().getBooleanExtra("isShowCostPrice", true);//是否显示成本价格
        stockController = new StockController(mContext);
        if (productBeans == null) {
            productBeans = new ArrayList<>();
        }
        pop_cat = new SpinnerPop(mContext);
        pop_owner = new SpinnerPop(mContext);
        // The lambdas read stockSellFragment and stockAgentFragment when a choice is made, not
        // when they are created, so they use whatever instance instantiateItem last stored.
        catFilterAdapter = new SpinnerPopCatFilterAdapter(mContext, cat -> {
            stockSellFragment.setCat(cat);
            pop_cat.dismiss();
        });
        ownerFilterAdapter = new SpinnerPopOwnerFilterAdapter(mContext, ownerId -> {
            stockAgentFragment.setOwnerId(ownerId);
            pop_owner.dismiss();
        });

        stockSellFragment.setSingle(isSingle);
        fragments.add(stockSellFragment);
        //如果是单选，就不需要保存按钮
        rg_stock.setVisibility(View.GONE);
        // The tabs above start hidden and reappear only when the second page is added below; with
        // a single page there is nothing to switch.
        ll_save.setVisibility(isSingle ? View.GONE : View.VISIBLE);

        //类型不为8时，加入代卖商品页
        if (deal_type != 8) {
            stockAgentFragment.setSingle(isSingle);
            fragments.add(stockAgentFragment);
            rg_stock.setVisibility(View.VISIBLE);
        }
        // Draws the badge for any list passed in through the Intent.
        refresh();
        // Tabs and pager stay in step both ways: a checked tab moves the pager, and onPageSelected
        // checks the matching tab.
        rg_stock.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_sell:
                    vp_select.setCurrentItem(0);
                    break;
                case R.id.rb_sell_agent:
                    vp_select.setCurrentItem(1);
                    break;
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
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        toolbar_back.setOnClickListener(v -> finish());
        toolbar_filter.setText("商品分类");
        toolbar_filter.setOnClickListener(v -> {
            // The button's action depends on the visible page: page 0 opens the category popup and
            // page 1 the owner popup. The popup opens at once, and its list is filled when the
            // matching event reaches an onEventMainThread handler.
            if (vp_select.getCurrentItem() == 0) {
                pop_cat.setAdapter(catFilterAdapter);
                if (deal_type == 4 || deal_type == 5 || deal_type == 6) {
                    stockController.getCatAllList(null);//这几种类型不按仓库查询分类
                } else {
                    stockController.getCatAllList(warehouse_id);
                }
                pop_cat.show(toolbar_rl);
            } else if (vp_select.getCurrentItem() == 1) {
                pop_owner.setAdapter(ownerFilterAdapter);
                stockController.getOwnerAllList(warehouse_id);
                pop_owner.show(toolbar_rl);
            }
        });
        // Sends the whole selection back under STOCK_ARRAY with result code 1. The Serializable
        // cast holds both for the ArrayList created in initView and for a list read with
        // getSerializableExtra.
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("STOCK_ARRAY", (Serializable) productBeans);
                i.putExtras(bundle);
                setResult(1, i);
                finish();
            }
        });

        rv_stock_list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new StockLossAdapter(productBeans);
        adapter.setShowCostPrice(isShowCostPrice);
        rv_stock_list.setAdapter(adapter);
        adapter.setInventoryStockAdapterListener(new StockLossAdapter.InventoryStockAdapterListener() {
            @Override
            public void delete(ProductBean item) {
                // The removal runs in the confirm dialog's negative-listener callback.
                // List.remove(Object) drops the first element equal to item, and the list, both
                // pages and the badge are then redrawn.
                final DefinedSecondDialog definedSecondDialog = DefinedSecondDialog.newInstance("", "确定删除该商品?");
                definedSecondDialog.setNegativeListener(new DefinedSecondDialog.NegativeListener() {
                    @Override
                    public void OnClick() {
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
            public void clickContent(final ProductBean bean) {
                selectProductBean = bean;//选中的数据
                final StockLossCheckDialog inventoryCheckDialog = StockLossCheckDialog.newInstance(StockLossSelectActivity.this, selectProductBean, warehouse_id,isShowCostPrice);
                inventoryCheckDialog.setInventoryCheckDialogListener(new StockLossCheckDialog.InventoryCheckDialogListener() {
                    @Override
                    public void onComplete(ProductBean bean) {
                        // Swaps the clicked entry for the edited bean and places it at index 0, so
                        // the product edited last is shown first.
                        productBeans.remove(selectProductBean);
                        productBeans.add(0, bean);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onDelete(ProductBean productBean) {
                        productBeans.remove(productBean);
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
            public void onClick(View v) {
                // Collapsing always works, but the list only expands when there is something to
                // show; refresh also collapses it once the selection becomes empty.
                if (ll_stock_list.getVisibility() == View.VISIBLE) {
                    ll_stock_list.setVisibility(View.GONE);
                    iv_inventory.setIcon(R.drawable.icon_arrow_line_up);
                } else {
                    if (productBeans != null && !productBeans.isEmpty()) {
                        ll_stock_list.setVisibility(View.VISIBLE);
                        iv_inventory.setIcon(R.drawable.icon_arrow_line_down);
                    }
                }
            }
        });

        tv_delete_all_stock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing to clear, no confirmation dialog is shown.
                if (productBeans == null || productBeans.isEmpty()) {
                    return;
                }
                final DefinedSecondDialog definedSecondDialog = DefinedSecondDialog.newInstance("", "确定清空?");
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
        });
    }

    /**
     * greenrobot EventBus calls methods with this name on the main thread, so each posted
     * DefinedCategoriesAllEvent reloads the category popup here.
     */
    public void onEventMainThread(DefinedCategoriesAllEvent event) {
        catFilterAdapter.refresh(event.getData());
    }

    /**
     * With three selected products the badge shows "3" on the highlighted background. With none it
     * hides the dot, uses the grey background and hides the bottom list.
     */
    public void refresh() {
        //刷新已选商品数量和列表显示
        if (productBeans != null && productBeans.size() > 0) {
            iv_inventory.setDotVisibility(true);
            iv_inventory.setDotText("" + productBeans.size());
            iv_inventory.setConfigBackground(R.drawable.shape_bt_color_radius_4_ffa83e_color);
        } else {
            ll_stock_list.setVisibility(View.GONE);
            iv_inventory.setConfigBackground(R.drawable.shape_bt_color_radius_4_a8a8a8_color);
            iv_inventory.setDotVisibility(false);
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_stock_loss_select;
    }

    public void onEventMainThread(OwnersAllEvent event) {
        ownerFilterAdapter.refresh(event.getData());
    }

    /**
     * Opens the edit dialog for a product. On completion it first removes a matching earlier
     * entry, then inserts the edited bean at index 0, so re-adding a product replaces its entry
     * instead of duplicating it. isAgent chooses removeAgentBean or removeBean as the matching
     * rule, and showDeleteBtn is passed straight to the dialog.
     */
    public void readyAdd(final ProductBean selectProductBean, final boolean isAgent, boolean showDeleteBtn) {
        final StockLossCheckDialog inventoryCheckDialog = StockLossCheckDialog.newInstance(StockLossSelectActivity.this, selectProductBean, warehouse_id,isShowCostPrice);
        inventoryCheckDialog.setShowDeleteBtn(showDeleteBtn);
        inventoryCheckDialog.setInventoryCheckDialogListener(new StockLossCheckDialog.InventoryCheckDialogListener() {
            @Override
            public void onComplete(ProductBean bean) {
                if (productBeans == null) {
                    productBeans = new ArrayList<>();
                }
                if (isAgent) {
                    removeAgentBean(bean);
                } else {
                    removeBean(bean);
                }
                productBeans.add(0, bean);
                adapter.notifyDataSetChanged();

                refresh();
                stockSellFragment.notifyDataSetChanged();
                stockAgentFragment.notifyDataSetChanged();
            }

            @Override
            public void onDelete(ProductBean productBean) {
                if (isAgent) {
                    removeAgentBean(productBean);
                } else {
                    removeBean(productBean);
                }
                adapter.notifyDataSetChanged();

                refresh();
                stockSellFragment.notifyDataSetChanged();
                stockAgentFragment.notifyDataSetChanged();
            }
        });
        inventoryCheckDialog.show(getSupportFragmentManager(), "inventoryCheckDialog");
    }

    /**
     * Removes the first entry whose is_sell is "1" and whose product_id and agent_sell_id both
     * equal the given bean's. For example, an entry with product 12 and agent sell 5 is removed
     * only by a bean carrying those same two ids. The break stops after one removal, so the index
     * loop never skips an element.
     */
    public void removeAgentBean(ProductBean productBean) {
        for (int i = 0; i < getProductBeans().size(); i++) {
            if (getProductBeans().get(i).getIs_sell().equals("1")
                    && getProductBeans().get(i).getProduct_id().equals(productBean.getProduct_id())
                    && getProductBeans().get(i).getAgent_sell_id().equals(productBean.getAgent_sell_id())) {
                getProductBeans().remove(i);
                break;
            }
        }
        refresh();
    }

    /**
     * Matches entries with the same product_id and an agent_sell_id of "0", then requires the
     * batch numbers to agree: both non-empty and equal, or both empty. An existing entry with
     * batch "A" is removed by a bean with batch "A". It is kept when the bean has no batch, and in
     * readyAdd both entries then stay in the list.
     */
    public void removeBean(ProductBean productBean) {
        for (int i = 0; i < getProductBeans().size(); i++) {
            if (getProductBeans().get(i).getProduct_id().equals(productBean.getProduct_id()) &&
                    getProductBeans().get(i).getAgent_sell_id().equals("0")) {
                if (!TextUtils.isEmpty(getProductBeans().get(i).getBatch_number())
                        && !TextUtils.isEmpty(productBean.getBatch_number())
                        && getProductBeans().get(i).getBatch_number().equals(productBean.getBatch_number())) {
                    getProductBeans().remove(i);
                    break;
                } else if (TextUtils.isEmpty(getProductBeans().get(i).getBatch_number())
                        && TextUtils.isEmpty(productBean.getBatch_number())) {
                    getProductBeans().remove(i);
                    break;
                }
            }
        }
        // Each remove helper redraws the badge itself, and readyAdd calls refresh again after
        // adding.
        refresh();
    }

    /**
     * A result with request code 68, result code 1 and non-null data is handed to the dialog shown
     * under the tag "inventoryCheckDialog" by clickContent or readyAdd. If no such dialog is
     * attached, only the activity's own handling runs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //将结果转交给编辑弹框
        if (requestCode == 68 && resultCode == 1 && data != null) {
            Fragment f = getSupportFragmentManager().findFragmentByTag("inventoryCheckDialog");//根据tag获取到Fragment的实例
            if (f != null) {
                f.onActivityResult(requestCode, resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate, so the bus stops delivering events to a
        // destroyed activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
