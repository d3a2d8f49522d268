/*
 * Shows a paged, searchable list of stock items and returns the one the user picks to the calling
 * screen. Requests go out through StockController, and the results come back as EventBus events
 * handled on the main thread, so the activity registers in onCreate and unregisters in onDestroy.
 * The search box and the selector rows both edit the shared StockSearch filter and then call
 * refresh, which resets paging and fetches from offset zero. The inner adapter marks items already
 * in the caller's list and, when its select icon is tapped, sends that item back and finishes.
 */
package com.solsarex.saas.module.departure_order;

import com.solsarex.saas.bussiness.BaseBusiness;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.squareup.picasso.Picasso;
import com.solsarex.saas.R;
import com.solsarex.saas.bean.ProductBean;
import com.solsarex.saas.controller.StockController;
import com.solsarex.saas.event.Batch;
import com.solsarex.saas.event.BatchListEvent;
import com.solsarex.saas.event.DefinedCat;
import com.solsarex.saas.event.DefinedCategoriesAllEvent;
import com.solsarex.saas.event.Stock2;
import com.solsarex.saas.event.StockSearch;
import com.solsarex.saas.event.StocksEvent;
import com.solsarex.saas.util.DisplayUtil;
import com.solsarex.saas.util.GoodUtil;
import com.solsarex.saas.util.SeletorHelper;
import com.solsarex.saas.view.roundview.RoundTextView;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DepartureSearchSelProductsActivity extends BaseActivity {

    @BindView(R.id.toolbar_back)//返回
    TextView toolbarBack;
    @BindView(R.id.toolbar_title)//标题
    TextView toolbarTitle;

    @BindView(R.id.edit_search)//输入编码或名称
    EditText editSearch;
    @BindView(R.id.ll_selector)//类型选择器
    LinearLayout llSelector;

    @BindView(R.id.lv_stock)
    ListView lvStock;

    /**
     * Builds the batch and category selector rows added to llSelector.
     */
    private SeletorHelper helper = new SeletorHelper();//分类选择器

    private StockController stockController;
    private DepartureSearchSelProductsAdapter selectAdapter;     //适配器

    /**
     * Offset of the next page to request; it grows by each received page's size and is reset to 0
     * by refresh.
     */
    private int start = 0;
    private int limit = 15;

    /**
     * Together with isRunning, this stops getStockList from issuing more requests.
     */
    private boolean isFinish = false;//是否全部加载完成
    private boolean isRunning = false;//是否正在加载

    /**
     * Filter sent with every stock request; each change to it needs a refresh to take effect.
     */
    private StockSearch search = new StockSearch();

    /**
     * Products already chosen by the caller; the adapter uses them only to draw selection marks.
     */
    private List<ProductBean> productBeen;

    public List<ProductBean> getProductBeen() {
        return productBeen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
    }

    private void initView() {
        toolbarTitle.setText("选择商品");
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The caller's list is read under the same key the result is returned under; a missing
        // extra becomes an empty list, so the adapter's loop needs no null check.
        productBeen = (List<ProductBean>) getIntent().getSerializableExtra("STOCK_ARRAY");
        if (productBeen == null) {
            productBeen = new ArrayList<>();
        }

        stockController = new StockController(mContext);

        selectAdapter = new DepartureSearchSelProductsAdapter(mContext);
        /**
         * 监听器滑动到底的时候加载更多
         */
        lvStock.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // True when the last row is on screen, so stopping a scroll at the bottom asks
                    // for the next page; getStockList ignores the call while a load is running or
                    // after the last page.
                    if (view.getLastVisiblePosition() >= view.getCount() - 1) {
                        getStockList();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        /**
         * 设置适配器
         */
        lvStock.setAdapter(selectAdapter);

        //在输入框改变的时候
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit replaces the search word and restarts from the first page.
                search.setWord(editable.toString());
                refresh();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        search.setIs_sell("0");
        search.setStatus("0");
        search.setOrder_by("weight");

        getDefinedCategoryAllList();
    }

    /**
     * 获取全部自定义分类
     */
    private void getDefinedCategoryAllList() {
        stockController.getCatAllList(null);
    }

    /**
     * 获取批次类型
     */
    private void getBatchList() {
        stockController.getBatchAllList(null, "", "", "0", true);
    }

    private void getStockList() {
        // No request is sent while one is in flight or after a short page has ended the list.
        if (isFinish || isRunning) {
            return;
        }
        isRunning = true;
        // Asks for limit items from offset start with the current filter;
        // onEventMainThread(StocksEvent) receives the answer and clears isRunning.
        stockController.getStockList(start, limit, search, 1);
    }

    /**
     * Clearing isRunning lets a new filter go out even if an earlier request has not answered; the
     * response whose "start" parameter is "0" then clears the adapter.
     */
    public void refresh() {
        this.start = 0;
        this.isFinish = false;
        this.isRunning = false;
        lvStock.setSelection(0);
        getStockList();
    }

    /**
     * Replaces llSelector's content with one row per batch and checks the first row; picking a row
     * sets that batch number on the filter and reloads.
     */
    public void onEventMainThread(final BatchListEvent event) {
        llSelector.removeAllViews();
        for (int i = 0; i < event.getData().size(); i++) {
            final int final_i = i;
            RelativeLayout relativeLayout = helper.createSeletorTypeA(mContext, event.getData().get(i)
                    .getName(), event.getData().get(i).getCount(), new SeletorHelper.OnCheckedTypeAListener() {
                @Override
                public void onChecked() {
                    search.setBatch_number(event.getData().get(final_i).getBatch_number());
                    refresh();
                }
            });
            llSelector.addView(relativeLayout);
            if (i == 0) {
                ((RadioButton) relativeLayout.findViewWithTag("rb_tag")).setChecked(true);
            }
        }
    }

    /**
     * Adds one row per category to llSelector without clearing it first; picking a row sets the
     * category filter and reloads.
     */
    public void onEventMainThread(final DefinedCategoriesAllEvent event) {
        for (int i = 0; i < event.getData().size(); i++) {
            final int final_i = i;
            RelativeLayout relativeLayout = helper.createSeletorTypeC(mContext, event.getData().get(i)
                    .getName(), new SeletorHelper.OnCheckedTypeCListener() {
                @Override
                public void onChecked() {
                    // An empty category id is stored as null rather than as an empty string.
                    if (TextUtils.isEmpty(event.getData().get(final_i).getCat_id()))
                        search.setCat_id(null);
                    else
                        search.setCat_id(event.getData().get(final_i).getCat_id());
                    refresh();
                }
            });
            llSelector.addView(relativeLayout);
            if (i == 0) {
                ((RadioButton) relativeLayout.findViewWithTag("rb_tag")).setChecked(true);
            }
        }
    }

    /**
     * 加载商品列表
     *
     * @param event
     */
    public void onEventMainThread(StocksEvent event) {
        // Only the two stock list types are handled; other event types are ignored.
        switch (event.getType()) {
            case R.string.stock_buy_index:
            case R.string.stock_sell_index:
                // A response to a request from offset "0" starts a new result set, so the earlier
                // rows are dropped.
                if (BaseBusiness.getParam(event.getRequestParams(), "start").equals("0")) {
                    selectAdapter.clear();
                    start = 0;
                }
                // A short page ends paging: with limit 15, pages of 15 and then 7 leave start at
                // 22 and set isFinish.
                if (event.getData().getList().size() < limit) {
                    isFinish = true;
                }
                start += event.getData().getList().size();
                selectAdapter.addAll(event.getData().getList());
                isRunning = false;
                break;
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_stock_buy_select;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public class DepartureSearchSelProductsAdapter extends ArrayAdapter<Stock2> {

        private View returnView;
        private DepartureSearchSelProductsActivity mContext;

        public DepartureSearchSelProductsAdapter(Context context) {
            super(context, R.layout.item_depature_search_product);
            // The context must be this activity, or the cast throws ClassCastException.
            mContext = (DepartureSearchSelProductsActivity) context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Stock2 item = getItem(position);

            returnView = LayoutInflater.from(mContext).inflate(R.layout.item_depature_search_product, null);

            ImageView ivPic = (ImageView) returnView.findViewById(R.id.iv_pic);
            RoundTextView tvGoodsFixed = (RoundTextView) returnView.findViewById(R.id.tv_goods_fixed);
            TextView tvName = (TextView) returnView.findViewById(R.id.tv_name);
            TextView tvSku = (TextView) returnView.findViewById(R.id.tv_sku);
            ImageView ivSelect = (ImageView) returnView.findViewById(R.id.iv_select);

            GoodUtil.setGoodFix(mContext, item.getIs_fixed(), tvGoodsFixed);

            tvName.setText(item.getName());
            tvSku.setText("速记码: " + item.getSku());

            ivPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
            try {
                // Only the first of the ";"-separated image URLs is loaded, sized to a 43.5dp
                // square; any exception, such as from a null URL, is swallowed and leaves the
                // image empty.
                String[] split = item.getImg_url().split(";");
                //picasso加载图片简单用法
                Picasso.with(mContext).load(split[0])
                        .resize(DisplayUtil.dip2px(mContext, 43.5f),
                                DisplayUtil.dip2px(mContext, 43.5f))
                        .into(ivPic);
            } catch (Exception e) {
            }

            boolean isSelected = false;
            // An item counts as selected when a chosen product has the same product id and an
            // agent sell id that is null or "0". Its batch must also match: a chosen product with
            // an empty batch matches only items with an empty batch, and otherwise the batch
            // numbers must be equal.
            for (int i = 0; i < mContext.getProductBeen().size(); i++) {
                //区分批次
                if (mContext.getProductBeen().get(i).getProduct_id().equals(item.getProduct_id()) &&
                        (mContext.getProductBeen().get(i).getAgent_sell_id() == null ||
                                mContext.getProductBeen().get(i).getAgent_sell_id().equals("0")) &&
                        (TextUtils.isEmpty(mContext.getProductBeen().get(i).getBatch_number()) ?
                                TextUtils.isEmpty(item.getBatch_number()) :
                                mContext.getProductBeen().get(i).getBatch_number().equals(item.getBatch_number()))) {
                    isSelected = true;
                }
            }

            if (isSelected) {
                ivSelect.setImageResource(R.mipmap.ic_button_select_02);
            } else {
                ivSelect.setImageResource(R.mipmap.ic_button_select_01);
            }
            ivSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Returns a one-item list under "STOCK_ARRAY" with result code 1, the same key
                    // the caller's list is read from.
                    List<ProductBean> list = new ArrayList();
                    list.add(ProductBean.init(item, 2));
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("STOCK_ARRAY", (Serializable) list);
                    intent.putExtras(bundle);
                    mContext.setResult(1, intent);
                    mContext.finish();
                }
            });

            return returnView;
        }
    }
}
