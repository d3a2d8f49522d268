/*
 * Shows a paged, filterable stock list with a totals header, and lets the user open a product's
 * stock log or preview its image. Every filter change, search edit or pull-to-refresh calls
 * onLoad, which resets paging and asks StockController_New for the first page; scrolling to the
 * last row asks for the next page through getStockList. Replies come back as EventBus events on
 * the main thread: StockList_New fills the list and header, while category and warehouse lists
 * open their pick pop-ups. The fields start, isFinish, isRunning and isStale keep at most one page
 * request out at a time, and they turn a reply made stale by onLoad into a fresh first-page
 * request.
 */
package com.solsarex.saas.module.stock_new;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.solsarex.android.saas.sales.util.engine.GlideEngine;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.StockAdapter_New;
import com.solsarex.saas.controller.SellController;
import com.solsarex.saas.controller.StockController_New;
import com.solsarex.saas.entity.Category;
import com.solsarex.saas.entity.Category_List;
import com.solsarex.saas.entity.StockList_New;
import com.solsarex.saas.entity.Stock_New;
import com.solsarex.saas.entity.WarehouseListEntity;
import com.solsarex.saas.event.StockLogSearch;
import com.solsarex.saas.event.Warehouse;
import com.solsarex.saas.event.base.BaseEntity;
import com.solsarex.saas.util.DisplayUtil;
import com.solsarex.saas.util.UnitUtils2;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.view.pop.CommonStringAdapter;
import com.solsarex.saas.view.pop.ProductTypeFilterAdapter_New;
import com.solsarex.saas.view.pop.SpinnerPop_Batch;
import com.solsarex.saas.view.pop.SpinnerPop_Common;
import com.solsarex.saas.view.pop.SpinnerPop_Product_Type;
import com.solsarex.saas.view.pop.WarehouseFilterAdapter_New;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class StockHomeActivity_New extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_extension)
    TextView tvExtension;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.tv_type_count)
    TextView tv_type_count;
    @BindView(R.id.tv_stock_count_title)
    TextView tv_stock_count_title;
    @BindView(R.id.tv_stock_count)
    TextView tv_stock_count;
    @BindView(R.id.tv_stock_price)
    TextView tv_stock_price;
    @BindView(R.id.cb_filter)
    CheckBox cb_filter;
    @BindView(R.id.cb_cat)
    CheckBox cb_cat;
    @BindView(R.id.cb_product_type)
    CheckBox cb_product_type;
    @BindView(R.id.cb_warehouse)
    CheckBox cb_warehouse;
    @BindView(R.id.cb_batch)
    CheckBox cb_batch;
    @BindView(com.dralelin.common.R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(com.dralelin.common.R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Offset sent with each page request. It equals the number of rows already loaded, because
     * each reply adds its list size, and onLoad sets it back to 0. With a limit of 50, a first
     * reply of 50 rows moves start to 50, and a second reply of 20 moves it to 70 and sets
     * isFinish.
     */
    private int start = 0;
    /**
     * Page size; a reply with fewer rows than this is taken as the last page.
     */
    private int limit = 50;
    /**
     * isFinish stops further page requests after a short page arrives. isRunning blocks a second
     * request while one is pending. onLoad clears isFinish and marks a pending reply as stale.
     */
    private boolean isFinish = false;
    private boolean isRunning = false;
    /**
     * Set only by onLoad while a request is pending. The next StockList_New reply sees it,
     * discards its rows and sends the first-page request in their place.
     */
    private boolean isStale = false;

    private StockAdapter_New stockAdapter;
    /**
     * Backing list shared with stockAdapter. A first-page reply clears it, later replies append to
     * it, and the adapter is notified after each.
     */
    private List<Stock_New> stock_list = new ArrayList<>();
    private SellController sellController;
    private StockController_New controller;

    /**
     * Switches chosen in the filter pop-up (showFilterDialog) and sent with every stock request.
     */
    private boolean is_stock_open=false;
    private boolean is_ban_open=false;
    private boolean is_settled_open=false;

    /**
     * Current filters. Each starts at the "全部" choice, which for category and warehouse carries an
     * empty id, matching the entry the list handlers insert at the top of each pick list.
     */
    private Category category = new Category("", "全部");
    private String product_type = "全部";
    private Warehouse warehouse = new Warehouse("", "全部");
    /**
     * Passed into the batch pop-up and replaced by the owner id it hands back.
     */
    private String owner_id = "0";
    /**
     * Batch picked in the batch pop-up, or null after a product type pick. getStockList sends it
     * either as the agent batch number or as the batch number, depending on product_type.
     */
    private String batch;
    /**
     * One search object reused across item clicks; each click overwrites every field set below
     * before the detail screen opens.
     */
    private StockLogSearch stockLogSearch=new StockLogSearch();

    @Override
    public int getLayoutResource() {
        return R.layout.activity_stock_home_new;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before onLoad, so the first StockList_New reply reaches this
        // activity; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        onLoad();
    }

    private void initView() {
        tvTitle.setText("库存查询");
        tvExtension.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvExtension.getPaint().setAntiAlias(true);

        // The adapter wraps stock_list itself, so changes to that list appear after
        // notifyDataSetChanged.
        stockAdapter = new StockAdapter_New(stock_list);
        controller = new StockController_New(mContext);
        sellController = new SellController(mContext);
        recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
        recycler_view.setAdapter(stockAdapter);
        stockAdapter.setOnItemClickListener((adapter, view, position) -> {
            Stock_New item = stockAdapter.getItem(position);

            // Merged rows (either merge flag equal to "1") don't open a detail screen.
            if (item!=null && ("1".equals(item.getIs_merge()) || "1".equals(item.getIs_agent_merge()))){
                return;
            }

            stockLogSearch.setProductId(item.getProduct_id());
            stockLogSearch.setProductName(item.getDefine_name());
            stockLogSearch.setWarehouseId(warehouse.getWarehouse_id());
            stockLogSearch.setWarehouseName(warehouse.getName());
            stockLogSearch.setIs_sell(item.getIfSell());
            stockLogSearch.setSell_agent_id(item.getAgent_sell_id());

            // For sell rows the row's batch number goes into container_no, otherwise into
            // batch_number. The other field is set to "" so no value from an earlier click
            // remains.
            if (item.isSell()){
                stockLogSearch.setContainer_no(item.getBatch_number());
                stockLogSearch.setBatch_number("");
            }else {
                stockLogSearch.setBatch_number(item.getBatch_number());
                stockLogSearch.setContainer_no("");
            }

            stockLogSearch.setIs_fixed(item.getIf_fixed());

            StockDetailNewActivity.Companion.start(this, stockLogSearch,false);
        });

        // Tapping a row's image opens a one-image preview of that row's img_url, starting at index
        // 0, through the Glide-backed engine.
        stockAdapter.addChildClickViewIds(R.id.iv_stock);
        stockAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_stock) {
                ArrayList<LocalMedia> localMedia = new ArrayList<>();
                LocalMedia media = new LocalMedia();
                media.setPath(stock_list.get(position).getImg_url());
                localMedia.add(media);

                PictureSelector.create(this)
                    .openPreview()
                    .setImageEngine(GlideEngine.Companion.createGlideEngine())
                    .startActivityPreview(0,false,localMedia);
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Every edit restarts from page one. If a request is pending, onLoad only marks it
            // stale, so several keystrokes during one request collapse into a single follow-up
            // request that carries the latest text.
            @Override
            public void afterTextChanged(Editable s) {
                onLoad();
            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Hides the soft keyboard, reloads, and returns true so the editor action counts
                // as handled.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                onLoad();
                return true;
            }
        });

        // The check boxes act as pop-up buttons: only a change to checked opens one. Each pop-up's
        // dismiss listener unchecks the box, so the next tap checks it again and reopens the
        // pop-up.
        cb_filter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
                if (flag){
                    showFilterDialog();
                }
            }
        });

        cb_cat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
                if (flag){
                    // Categories are requested for the current warehouse. The pop-up opens later,
                    // in onEventMainThread(Category_List), when the reply arrives.
                    controller.getCatList(warehouse.getWarehouse_id());
                }
            }
        });

        cb_product_type.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
                if (flag){
                    showProductTypeListDialog();
                }
            }
        });

        cb_warehouse.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
                if (flag){
                    // Only the list request happens here; the pop-up opens in
                    // onEventMainThread(BaseEntity<WarehouseListEntity>) when the reply arrives.
                    controller.getWarehouseList("1");
                }
            }
        });

        cb_batch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
                if (flag){
                    showBatchListDialog();
                }
            }
        });

        recycler_view.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        recycler_view.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // load the next page once the last item is fully visible
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int completePos = layoutManager.findLastCompletelyVisibleItemPosition();
                // With an empty list, getItemCount() - 1 is -1 and the visible position is also -1
                // (NO_POSITION), so the check passes and a request is tried. getStockList ignores
                // the call while a request is pending or after the last page.
                if (completePos >= layoutManager.getItemCount() - 1) {
                    getStockList();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            /**
             * 将会在下拉刷新被触发
             */
            @Override
            public void onRefresh() {
                // The spinner stops only when a non-stale StockList_New reply arrives.
                onLoad();
            }
        });
    }

    /**
     * Restarts from the first page. While an earlier request is pending, its reply is skipped and
     * this request goes out then.
     */
    private void onLoad() {
        // start and isFinish are reset first so that an earlier last page doesn't block this
        // request. isStale copies isRunning; when nothing is pending it becomes false and the
        // request goes out at once.
        start = 0;
        isFinish = false;
        isStale = isRunning;
        getStockList();
    }

    /**
     * Sends a request only when paging isn't finished and none is pending; otherwise it does
     * nothing, so repeated scroll callbacks add no extra requests.
     */
    private void getStockList() {
        String agent_batch_number;
        String batch_number;

        // Only "代卖", the type the batch pop-up hands with a consignment batch, sends batch (the
        // intake's agent_sell_id) as the agent batch number. Every other type sends it as the batch
        // number, and the unused field goes as "".
        if (product_type.equals("代卖")){
            agent_batch_number=batch;
            batch_number="";
        }else {
            agent_batch_number="";
            batch_number=batch;
        }

        if (!isFinish && !isRunning) {
            // Set before the call, so any call made before the reply arrives is ignored.
            isRunning = true;

            controller.getStockList( start, limit, et_search.getText().toString(),
                    category.getCat_id(), product_type,
                    warehouse.getWarehouse_id(), batch_number,agent_batch_number, is_stock_open, is_ban_open, is_settled_open);
        }
    }

    /**
     * Handles a page reply. A stale reply is dropped and isRunning is cleared so getStockList can
     * send again. Because onLoad left start at 0, this requests page one with the current filters
     * and text.
     */
    public void onEventMainThread(StockList_New sln) {
        if (isStale) {
            isStale = false;
            isRunning = false;
            getStockList();
            return;
        }

        // A reply of exactly limit rows leaves paging open. The next request may then return zero
        // rows, which sets isFinish and changes nothing else.
        if (sln.getData().getList().size() < limit) {
            isFinish = true;
        }
        // Only the first page refreshes the header totals and clears the old rows, so a reload
        // replaces the list instead of appending to it.
        if (start == 0) {
            initHeaderView(sln.getData().getTotal());
            stock_list.clear();
        }
        start += sln.getData().getList().size();
        stock_list.addAll(sln.getData().getList());
        stockAdapter.notifyDataSetChanged();
        // Cleared only after start and the rows are updated, so the next scroll request uses the
        // new offset.
        isRunning = false;
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Only category lists tagged cat_list_new are handled; other Category_List events are ignored.
     * A "全部" entry with an empty id is inserted at the top of the reply's own list, so the user
     * can clear the category filter.
     */
    public void onEventMainThread(Category_List list){
        if (list.getType() !=R.string.cat_list_new){
            return;
        }
        list.getData().getList().add(0, new Category("", "全部"));
        showCatListDialog(list.getData().getList());
    }

    /**
     * Same pattern for warehouses: only the warehouse_list_new tag is handled, and a "全部" entry
     * with an empty id goes first.
     */
    public void onEventMainThread(BaseEntity<WarehouseListEntity> entity){
        if (entity.getType() !=R.string.warehouse_list_new){
            return;
        }
        entity.getData().getList().add(0, new Warehouse("", "全部"));
        showWareHouseListDialog(entity.getData().getList());
    }

    private void initHeaderView(StockList_New.Total total) {
        // The title carries the current weight unit. The count shows packages and weight (in that
        // unit) as "package/weight".
        tv_stock_count_title.setText(String.format("库存（件/%s）", UnitUtils2.INSTANCE.getWeightUnit()));
        tv_type_count.setText(total.getProduct_count());
        // For a package total of 12 and a converted weight rendered as "345.6", the text reads
        // "12/345.6".
        tv_stock_count.setText(String.format("%s/%s", total.getPackage_(),
                NumberUtil.toStringDecimal(UnitUtils2.INSTANCE.getWeightWithUnit(total.getWeight()))));
        tv_stock_price.setText(total.getAmount());
    }

    private void showFilterDialog(){
        // The pop-up starts from the three current switches. onConfirm stores the new values and
        // reloads; dismissing without confirming keeps the old ones.
        SpinnerPop_Product_Type spinnerPop_product_type = new SpinnerPop_Product_Type(this, cb_filter, is_stock_open, is_ban_open, is_settled_open);
        spinnerPop_product_type.show(cb_filter);
        spinnerPop_product_type.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                cb_filter.setChecked(false);
            }
        });

        spinnerPop_product_type.setOnClickListener(new SpinnerPop_Product_Type.OnClickListener() {
            @Override
            public void onConfirm(boolean stock_open, boolean ban_open, boolean settled_open) {
                is_stock_open = stock_open;
                is_ban_open = ban_open;
                is_settled_open = settled_open;
                onLoad();
            }
        });
    }

    public void showCatListDialog(List<Category> catalogLists){
        SpinnerPop_Common spinnerPop_common = new SpinnerPop_Common(this);
        ProductTypeFilterAdapter_New adapter = new ProductTypeFilterAdapter_New(catalogLists);
        adapter.setCategory(category);
        spinnerPop_common.setAdapter(adapter);
        // With more than six categories the pop-up height is fixed at 288 dp; with six or fewer it
        // wraps its content.
        if (catalogLists.size()>6){
            spinnerPop_common.getLayoutParams().height = DisplayUtil.dip2px(mContext, 288);
        }else {
            spinnerPop_common.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        spinnerPop_common.show(cb_cat);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // A pick sets the filter and the box label, then closes the pop-up (the dismiss
            // listener unchecks the box) and reloads.
            category =  catalogLists.get(position);
            cb_cat.setText(catalogLists.get(position).getName());
            spinnerPop_common.dismiss();
            onLoad();
        });
        spinnerPop_common.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                cb_cat.setChecked(false);
            }
        });
    }

    public void showProductTypeListDialog(){
        // Fixed choices. "代卖" is the value getStockList checks when deciding how to send the
        // batch.
        List<String> productTypeList = new ArrayList<>();
        productTypeList.add("全部");
        productTypeList.add("自营非批");
        productTypeList.add("自营批");
        productTypeList.add("代卖");

        SpinnerPop_Common spinnerPop_product_type = new SpinnerPop_Common(this);
        CommonStringAdapter adapter = new CommonStringAdapter(mContext,productTypeList);
        adapter.setString(product_type);
        spinnerPop_product_type.setAdapter(adapter);
        spinnerPop_product_type.show(cb_product_type);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            product_type =productTypeList.get(position);
            cb_product_type.setText(productTypeList.get(position));
            // Changing the type clears the batch filter and resets its label, so the next request
            // carries no batch.
            batch=null;
            cb_batch.setText("批次号");
            spinnerPop_product_type.dismiss();
            onLoad();
        });
        spinnerPop_product_type.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                cb_product_type.setChecked(false);
            }
        });
    }

    public void showWareHouseListDialog(List<Warehouse> warehouseList){
        SpinnerPop_Common spinnerPop_warehouse = new SpinnerPop_Common(this);

        WarehouseFilterAdapter_New adapter = new WarehouseFilterAdapter_New(warehouseList);
        adapter.setWarehouse(warehouse);
        spinnerPop_warehouse.setAdapter(adapter);
        if (warehouseList.size()>6){
            // With more than six warehouses the height is capped at six times 48 dp; otherwise the
            // pop-up wraps its content.
            spinnerPop_warehouse.getLayoutParams().height = DisplayUtil.dip2px(mContext, 48) * 6;
        }else {
            spinnerPop_warehouse.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        spinnerPop_warehouse.show(cb_warehouse);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // The chosen warehouse also scopes the next category request and fills the warehouse
            // fields of stockLogSearch on item clicks.
            warehouse = warehouseList.get(position);
            cb_warehouse.setText(warehouseList.get(position).getName());
            spinnerPop_warehouse.dismiss();
            onLoad();
        });
        spinnerPop_warehouse.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                cb_warehouse.setChecked(false);
            }
        });
    }

    private void showBatchListDialog(){
        // Opened with the current type, owner and batch, so the pop-up can show the current
        // choice.
        SpinnerPop_Batch pop_batch = new SpinnerPop_Batch(this, product_type, owner_id, batch);
        pop_batch.show(cb_batch);
        pop_batch.setOnDismissListener(() -> cb_batch.setChecked(false));

        // The lambda parameters shadow the fields, hence the this. prefixes. The pop-up can also
        // change the product type, so its box label is updated too.
        pop_batch.setOnClickListener((product_type, owner_id, batch_number, agent_batch_number) -> {
            this.product_type = product_type;
            cb_product_type.setText(product_type);
            this.owner_id = owner_id;
            // A non-empty agent batch number wins and is stored in batch. getStockList then routes
            // batch by product_type, so with "代卖" it goes out as the agent batch number.
            if (!TextUtils.isEmpty(agent_batch_number)) {
                this.batch = agent_batch_number;
            } else {
                this.batch = batch_number;
            }
            // The label always shows batch_number, even when batch holds the agent batch number.
            // An empty batch_number shows "全部批次".
            if (TextUtils.isEmpty(batch_number)) {
                cb_batch.setText("全部批次");
            } else {
                cb_batch.setText(batch_number);
            }
            cb_batch.setChecked(false);
            onLoad();
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering matches the registration in onCreate, so replies that arrive after
        // destruction are no longer delivered here.
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.back, R.id.iv_extension, R.id.tv_extension})
    public void onViewClicked(View view) {
        // Back closes the screen. Both the extension icon and text record a click with "3" through
        // saveClickShare, then open ExtensionStockActivity.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.iv_extension:
            case R.id.tv_extension:
                sellController.saveClickShare("3");
                startActivity(new Intent(this, ExtensionStockActivity.class));
                break;
            default:
                break;

        }
    }
}
