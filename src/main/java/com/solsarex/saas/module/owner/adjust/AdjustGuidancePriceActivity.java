/*
 * The filter controls send requests through StockController or StockController_New, and each reply
 * comes back as an EventBus event handled on the main thread. Category and warehouse replies each
 * open a new popup. Batch, owner and container replies refill lists kept here, which the open
 * batch popup's adapters show. A pick in any popup stores its value in a field and calls reload,
 * which reloads only the visible page. The subscription runs from onCreate to onDestroy.
 */
package com.solsarex.saas.module.owner.adjust;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.controller.StockController;
import com.solsarex.saas.controller.StockController_New;
import com.solsarex.saas.entity.Container;
import com.solsarex.saas.entity.WarehouseListEntity;
import com.solsarex.saas.event.Batch;
import com.solsarex.saas.event.BatchListEvent;
import com.solsarex.saas.event.ContainersAllEvent;
import com.solsarex.saas.event.DefinedCat;
import com.solsarex.saas.event.DefinedCategoriesAllEvent;
import com.solsarex.saas.event.OwnersAllEvent;
import com.solsarex.saas.event.Warehouse;
import com.solsarex.saas.event.base.BaseEntity;
import com.solsarex.saas.view.pop.AdjustAgentContainerAdapter;
import com.solsarex.saas.view.pop.AdjustAgentOwnerAdapter;
import com.solsarex.saas.view.pop.AdjustPriceFilterPop;
import com.solsarex.saas.view.pop.AdjustSelfBatchAdapter;
import com.solsarex.saas.view.pop.AdjustWarehouseListAdapter;
import com.solsarex.saas.view.pop.ProductTypeFilterGirdAdapter;
import com.solsarex.saas.view.pop.SpinnerPop_AdjustAgentBatch;
import com.solsarex.saas.view.pop.SpinnerPop_AdjustSellBatch;
import com.solsarex.saas.view.pop.SpinnerPop_Common;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 销售指导价: suggested selling prices by tab (全部 / 自营 / 代卖, one fragment each). The
 * fragments read the filters (warehouse, category, keyword, batch or owner/batch of the
 * consignment goods, show-empty-stock) from here and reload when one changes.
 */
public class AdjustGuidancePriceActivity extends BaseActivity {

    /**
     * None of these views is assigned in this class. onCreate uses them right after
     * super.onCreate, so they must be bound by then.
     */
    TextView toolbar_save;
    TextView tvAll;
    TextView tvSelf;
    TextView tvAgent;
    EditText etSearch;
    ImageView ivDelete;
    CheckBox cbGoodCategory;
    RelativeLayout rlBatchNumber;
    CheckBox cbBatchNumber;
    View viewTwo;
    View viewThree;
    CheckBox cbAllWarehouse;
    ViewPager viewPager;

    /**
     * One page per tab, in pager order: 0 全部, 1 自营, 2 代卖. reload, showTab and the batch button
     * rely on these positions.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    /**
     * StockController serves the category, batch, owner and container lists; StockController_New
     * serves the warehouse list.
     */
    private StockController stockController;
    private StockController_New stockControllerNew;

    /**
     * An empty string is the "all" choice for these ids. The warehouse popup's first entry carries
     * an empty id, and the batch button reads 全部批次 while containerId is empty.
     */
    private String warehouseId = "";
    private String word = "";
    private String catId = "";
    /**
     * Stays "0" until the 筛选 popup returns another value.
     */
    private String isShowEmpty = "0";
    /** 自营 batch filter: 0 all, 1 goods without batch, 2 one batch (batchNumber). */
    private int batchType = 0;
    private String batchNumber = "";
    /**
     * 代卖 filter. ownId is the chosen owner and containerId the chosen container number; picking a
     * new owner clears containerId.
     */
    private String ownId = "";
    private String containerId = "";

    private SpinnerPop_AdjustAgentBatch agentBatchPop;
    /**
     * The lists outlive the popups and adapters, which are rebuilt on each open. A reopened popup
     * first shows the last result kept here until its event refills the list.
     */
    private final List<OwnersAllEvent.Owner> ownerList = new ArrayList<>();
    private final List<Container> containerList = new ArrayList<>();
    private AdjustAgentOwnerAdapter ownerAdapter;
    private AdjustAgentContainerAdapter containerAdapter;
    private SpinnerPop_AdjustSellBatch sellBatchPop;
    private final List<Batch> batchList = new ArrayList<>();
    private AdjustSelfBatchAdapter batchAdapter;

    /**
     * These getters return the current filter values as last set by the popups, the search box and
     * the 筛选 menu.
     */
    public String getWarehouseId() {
        return warehouseId;
    }

    public String getWord() {
        return word;
    }

    public String getCatId() {
        return catId;
    }

    public String getIsShowEmpty() {
        return isShowEmpty;
    }

    public int getBatchType() {
        return batchType;
    }

    public String getBatchNumber() {
        return batchNumber;
    }

    public String getOwnId() {
        return ownId;
    }

    public String getContainerId() {
        return containerId;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_adjust_guidance_price;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // greenrobot EventBus throws if the same subscriber registers twice, so registration is
        // guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        stockController = new StockController(mContext);
        stockControllerNew = new StockController_New(this);
        ((TextView) findViewById(R.id.toolbar_title)).setText("销售指导价");
        // The toolbar's save slot serves as the 筛选 button. Its popup starts from the current
        // isShowEmpty, and a choice reloads the visible page.
        toolbar_save.setText("筛选");
        toolbar_save.setOnClickListener(v -> {
            AdjustPriceFilterPop pop = new AdjustPriceFilterPop(this, isShowEmpty);
            pop.setOnClickListener(value -> {
                isShowEmpty = value;
                reload();
            });
            pop.show(toolbar_save);
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit trims the text, toggles the delete icon and reloads at once; there is
                // no pause between keystrokes. This includes the clear from the delete icon.
                word = s.toString().trim();
                ivDelete.setVisibility(word.isEmpty() ? View.GONE : View.VISIBLE);
                reload();
            }
        });
        // These taps only send requests; each popup opens when its reply event arrives. The
        // category list is asked for with the current warehouse, the warehouse list with "1".
        cbGoodCategory.setOnClickListener(v -> stockController.getCatAllList(warehouseId));
        cbAllWarehouse.setOnClickListener(v -> stockControllerNew.getWarehouseList("1"));
        cbBatchNumber.setOnClickListener(v -> {
            // Position 2 is 代卖, which filters by owner and container; the 自营 tab uses the
            // sell-batch popup.
            if (viewPager.getCurrentItem() == 2) {
                showAgentBatchPop();
            } else {
                showSellBatchPop();
            }
        });

        fragments.add(new AdjustAllFragment());
        fragments.add(new AdjustSelfFragment());
        fragments.add(new AdjustAgentFragment());
        // With a limit of 2 and three pages, all pages stay retained, so switching tabs does not
        // recreate them.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        // Each page change reloads the new page, so it picks up filters changed while another page
        // was showing.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTab(position);
                reload();
            }
        });
        // Styles the first tab only; reload is not called here.
        showTab(0);
    }

    /**
     * The tabs and the pager click handler (bound by AdjustGuidancePriceActivity_ViewBinding).
     */
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_all) {
            viewPager.setCurrentItem(0);
        } else if (id == R.id.tv_self) {
            viewPager.setCurrentItem(1);
        } else if (id == R.id.tv_agent) {
            viewPager.setCurrentItem(2);
        } else if (id == R.id.iv_delete) {
            // Clearing the text fires the watcher, which hides this icon and reloads.
            etSearch.setText("");
        }
    }

    /**
     * Marks the chosen tab; the batch filter is offered on the 自营 and 代卖 tabs only.
     */
    private void showTab(int position) {
        TextView[] tabs = {tvAll, tvSelf, tvAgent};
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(ContextCompat.getColor(this, i == position ? R.color.color_F40C0C : R.color.color_30));
        }
        // On 全部, the batch row and its two dividers are hidden.
        int batchVisibility = position == 0 ? View.GONE : View.VISIBLE;
        rlBatchNumber.setVisibility(batchVisibility);
        viewTwo.setVisibility(batchVisibility);
        viewThree.setVisibility(batchVisibility);
        // On 代卖 the button shows the container number, or 全部批次 when none is chosen. Elsewhere
        // batchType 2 shows batchNumber, 1 shows 无批次 and 0 shows 全部批次.
        cbBatchNumber.setText(position == 2 ? (containerId.isEmpty() ? "全部批次" : containerId)
                : (batchType == 2 ? batchNumber : (batchType == 1 ? "无批次" : "全部批次")));
    }

    /**
     * The visible tab loads its first page again with the current filters.
     */
    private void reload() {
        // Does nothing before the pager and pages exist, or while the visible page is not
        // attached.
        if (viewPager == null || fragments.isEmpty()) return;
        Fragment fragment = fragments.get(viewPager.getCurrentItem());
        if (fragment.getActivity() == null) return;
        // Each page class is checked in turn, and the matching page reloads from its first page.
        if (fragment instanceof AdjustAllFragment) {
            ((AdjustAllFragment) fragment).getSuggestPriceList(true);
        } else if (fragment instanceof AdjustSelfFragment) {
            ((AdjustSelfFragment) fragment).getSuggestPriceList(true);
        } else if (fragment instanceof AdjustAgentFragment) {
            ((AdjustAgentFragment) fragment).getSuggestPriceList(true);
        }
    }

    private void showSellBatchPop() {
        batchAdapter = new AdjustSelfBatchAdapter(batchList);
        // A new popup and adapter are built on each open around the shared batchList, starting
        // from the current batchType.
        sellBatchPop = new SpinnerPop_AdjustSellBatch(this, batchType);
        sellBatchPop.setAdapter(batchAdapter);
        sellBatchPop.setOnClickListener(type -> {
            // Choosing 2 keeps the popup open and fetches the batches for the current warehouse.
            // Only a tap on a listed batch then sets batchType 2; choices 0 and 1 apply at once
            // and clear batchNumber.
            if (type == 2) {
                // The batches are fetched; one is picked from the list.
                stockController.getBatchAllList(null, warehouseId, null, "1", false);
            } else {
                batchType = type;
                batchNumber = "";
                sellBatchPop.dismiss();
                showTab(viewPager.getCurrentItem());
                reload();
            }
        });
        batchAdapter.setOnItemClickListener((adapter, view, position) -> {
            batchType = 2;
            batchNumber = batchList.get(position).getBatch_number();
            sellBatchPop.dismiss();
            showTab(viewPager.getCurrentItem());
            reload();
        });
        sellBatchPop.setOnDismissListener(() -> cbBatchNumber.setChecked(false));
        sellBatchPop.show(rlBatchNumber);
        // When a single batch is already the filter, the list is fetched again on open.
        if (batchType == 2) {
            stockController.getBatchAllList(null, warehouseId, null, "1", false);
        }
    }

    private void showAgentBatchPop() {
        agentBatchPop = new SpinnerPop_AdjustAgentBatch(this);
        ownerAdapter = new AdjustAgentOwnerAdapter(ownerList);
        containerAdapter = new AdjustAgentContainerAdapter(containerList);
        agentBatchPop.setAdapter(ownerAdapter);
        agentBatchPop.setRvContainerAdapter(new GridLayoutManager(this, 2), containerAdapter);
        // Picking an owner marks it, clears the container choice and fetches that owner's
        // containers for the current warehouse. The popup stays open, and nothing reloads until a
        // container is picked.
        ownerAdapter.setOnItemClickListener((adapter, view, position) -> {
            ownerAdapter.setInitPosition(position);
            ownerAdapter.notifyDataSetChanged();
            ownId = ownerList.get(position).getOwner_id();
            containerId = "";
            stockController.getContainerStat(warehouseId, ownId, "1", "");
        });
        containerAdapter.setOnItemClickListener((adapter, view, position) -> {
            containerId = containerList.get(position).getContainer_no();
            agentBatchPop.dismiss();
            showTab(viewPager.getCurrentItem());
            reload();
        });
        agentBatchPop.setOnDismissListener(() -> cbBatchNumber.setChecked(false));
        agentBatchPop.show(rlBatchNumber);
        // The owner list is fetched on each open for the current warehouse; the OwnersAllEvent
        // refills it.
        stockController.getOwnerAllList(warehouseId);
    }

    /**
     * Each category reply builds and shows a new popup, and a null list gives an empty one. The
     * entry whose id equals catId is marked as the current choice.
     */
    public void onEventMainThread(DefinedCategoriesAllEvent event) {
        List<DefinedCat> list = new ArrayList<>();
        if (event.getData() != null) list.addAll(event.getData());
        SpinnerPop_Common pop = new SpinnerPop_Common(this);
        ProductTypeFilterGirdAdapter adapter = new ProductTypeFilterGirdAdapter(list);
        for (int i = 0; i < list.size(); i++) {
            if (catId.equals(list.get(i).getCat_id())) adapter.setInitPosition(i);
        }
        pop.setAdapter(new GridLayoutManager(this, 3), adapter);
        adapter.setOnItemClickListener((a, view, position) -> {
            DefinedCat cat = list.get(position);
            // A null category id is stored as the empty string, the value the field starts with.
            catId = cat.getCat_id() == null ? "" : cat.getCat_id();
            cbGoodCategory.setText(cat.getName());
            pop.dismiss();
            reload();
        });
        pop.setOnDismissListener(() -> cbGoodCategory.setChecked(false));
        pop.show(cbGoodCategory);
    }

    public void onEventMainThread(BaseEntity<WarehouseListEntity> entity) {
        // EventBus matches by class, so any BaseEntity posted reaches this handler whatever its
        // type argument. The type tag and the data check keep only the warehouse-list reply.
        if (entity.getType() == null || entity.getType() != R.string.warehouse_list_new || entity.getData() == null) {
            return;
        }
        List<Warehouse> list = new ArrayList<>();
        // An entry with an empty id goes first as 全部仓库, so choosing it clears the warehouse
        // filter.
        list.add(new Warehouse("", "全部仓库"));
        list.addAll(entity.getData().getList());
        SpinnerPop_Common pop = new SpinnerPop_Common(this);
        AdjustWarehouseListAdapter adapter = new AdjustWarehouseListAdapter(list);
        // Marks the warehouse currently in warehouseId.
        adapter.setCategory(warehouseId);
        pop.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> {
            Warehouse warehouse = list.get(position);
            // Later category, batch, owner and container requests pass this id.
            warehouseId = warehouse.getWarehouse_id();
            cbAllWarehouse.setText(warehouse.getName());
            pop.dismiss();
            reload();
        });
        pop.setOnDismissListener(() -> cbAllWarehouse.setChecked(false));
        pop.show(cbAllWarehouse);
    }

    public void onEventMainThread(BatchListEvent event) {
        // Replaces the list and notifies the last batch adapter made, if any. Before any popup has
        // opened, the list is only kept for later.
        batchList.clear();
        if (event.getData() != null) batchList.addAll(event.getData());
        if (batchAdapter != null) batchAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(OwnersAllEvent event) {
        // The owner list is replaced the same way, then the last owner adapter, if any, is
        // notified.
        ownerList.clear();
        if (event.getData() != null) ownerList.addAll(event.getData());
        if (ownerAdapter != null) ownerAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(ContainersAllEvent event) {
        // The container list is replaced the same way, then the last container adapter, if any, is
        // notified.
        containerList.clear();
        if (event.getData() != null) containerList.addAll(event.getData());
        if (containerAdapter != null) containerAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy; events posted after this are not delivered here.
        EventBus.getDefault().unregister(this);
    }
}
