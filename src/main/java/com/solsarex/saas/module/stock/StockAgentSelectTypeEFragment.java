/*
 * Shows a searchable, paged stock list in a fragment hosted by StockSelectTypeEActivity, with a
 * column of container rows acting as a single-choice filter. All query fields live in one
 * StockSearch. The search box, a row check and setOwnerId change it, and refresh restarts paging
 * from offset 0. Replies arrive over EventBus on the main thread: ContainersAllEvent rebuilds the
 * rows, and StocksEvent appends or replaces a page. Registration, the controller and the listeners
 * are set up in onActivityCreated, so setOwnerId and refresh depend on it having run first.
 */
package com.solsarex.saas.module.stock;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseFragment;
import com.dralelin.cancertool.Util.SpUtils;
import com.solsarex.saas.R;
import com.solsarex.saas.bussiness.BaseBusiness;
import com.solsarex.saas.adapter.StockAgentSelectTypeEAdapter;
import com.solsarex.saas.controller.StockController;
import com.solsarex.saas.entity.Container;
import com.solsarex.saas.entity.ShopSetEntity;
import com.solsarex.saas.event.ContainersAllEvent;
import com.solsarex.saas.event.StockSearch;
import com.solsarex.saas.event.StocksEvent;
import com.solsarex.saas.util.DisplayUtil;

import de.greenrobot.event.EventBus;

public class StockAgentSelectTypeEFragment extends BaseFragment {

    private StockController stockController;
    /**
     * Offset of the next page to request; refresh resets it to 0 and each accepted reply advances
     * it by that reply's item count.
     */
    private int start = 0;
    /**
     * Page size; a reply with fewer items than this marks the list as complete.
     */
    private int mLimit = 15;
    /**
     * Set once a short page arrives; it blocks further scroll-triggered loads until refresh clears
     * it.
     */
    private boolean isFinish = false;
    /**
     * True from the moment a page request is sent until its StocksEvent reply is handled, so at
     * most one page request is outstanding.
     */
    private boolean isRunning = false;
    /** Set when the query changes while a page is pending; that reply is dropped and page one follows. */
    private boolean isStale = false;
    private StockAgentSelectTypeEAdapter stockAgentSelectTypeEAdapter;
    /**
     * The single query sent with every page request; filter setters and refresh all work on this
     * one instance.
     */
    private StockSearch search = new StockSearch();

    @BindView(R.id.lv_stock_agent_home)
    ListView lv_stock_agent_home;
    @BindView(R.id.edit_search)
    EditText edit_search;
    @BindView(R.id.ll_container)
    LinearLayout ll_container;
    /**
     * RadioButton of the currently checked container row; the rows share no RadioGroup, so this
     * reference is how a new check unchecks the old one.
     */
    private RadioButton select_temp;

    /**
     * Filters by owner and asks for that owner's containers, whose reply rebuilds the rows. It
     * needs stockController, so call it only after onActivityCreated.
     */
    public void setOwnerId(String ownerId) {
        search.setOwner_id(ownerId);
        getContainerAllList();
    }

    private void searchInit() {
        search.setIs_sell("1");
        search.setOrder_by("weight");
        // The cast throws if the fragment is hosted by any other activity.
        search.setWarehouse_id(((StockSelectTypeEActivity) getActivity()).getWarehouse_id());
    }

    private void init() {
        edit_search.setHint("通过商品名/批次号搜索");
        searchInit();
        stockController = new StockController(mContext);
        stockAgentSelectTypeEAdapter = new StockAgentSelectTypeEAdapter(mContext);
        // 编字改变时触发操作
        edit_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            // Fires on every edit, so each keystroke restarts paging; a keystroke during a pending
            // load only marks that load stale.
            @Override
            public void afterTextChanged(Editable s) {

                search.setWord(s.toString());
                refresh();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        init();
        // Loads the next page once scrolling stops with the last row visible; getStockList ignores
        // the call while loading or after the last page.
        lv_stock_agent_home.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() >= view.getCount() - 1) {
                    getStockList();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        lv_stock_agent_home.setAdapter(stockAgentSelectTypeEAdapter);
        stockController.getOwnerAllList(null);
        // "1" only for deal type 2 with the shop setting flag equal to "1", otherwise null; no
        // owner is given for this first container request.
        String no_batch_cancel_stock = ((StockSelectTypeEActivity) getActivity()).getDeal_type() == 2 && "1".equals(((ShopSetEntity) SpUtils.get("sp_shop_settings", ShopSetEntity.class)).getNo_batch_cancel_stock()) ? "1" : null;
        stockController.getContainerAllList(search.getWarehouse_id(), null, search.getIs_all(), no_batch_cancel_stock);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_stock_agent_new;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Pairs with the registration in onActivityCreated, so no event reaches the fragment after
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds one container row: a centred radio showing the container name with its button image
     * blanked, a 1px bottom line, a 1px right divider, and a 4dp left marker hidden until the row
     * is checked. The tags let callers find these parts with findViewWithTag.
     */
    private RelativeLayout createOwner(final Container container) {
        final RelativeLayout relativeLayout = new RelativeLayout(mContext);
        relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(mContext, 68.64f)));

        final RadioButton rb_tag = new RadioButton(mContext);
        final RelativeLayout.LayoutParams rb_tagLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rb_tagLp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        rb_tag.setLayoutParams(rb_tagLp);
        rb_tag.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.font_sma));
        rb_tag.setTextColor(Color.rgb(0x46, 0x5e, 0x5d));
        rb_tag.setTag("rb_tag");
        rb_tag.setText(container.getName());
        rb_tag.setButtonDrawable(new BitmapDrawable((Bitmap) null));

        final View view = new View(mContext);
        RelativeLayout.LayoutParams viewLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        viewLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        view.setLayoutParams(viewLp);
        view.setBackgroundResource(R.color.colorSecondBody);

        final View div_horizontal = new View(mContext);
        final RelativeLayout.LayoutParams div_horizontalLp = new RelativeLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
        div_horizontalLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        div_horizontal.setLayoutParams(div_horizontalLp);
        div_horizontal.setTag("div_horizontal");
        div_horizontal.setBackgroundResource(R.color.colorSecondBody);

        final View view_tag = new View(mContext);
        final RelativeLayout.LayoutParams view_tagLp = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(mContext, 4), RelativeLayout.LayoutParams.MATCH_PARENT);
        view_tag.setLayoutParams(view_tagLp);
        view_tag.setTag("view_tag");
        view_tag.setBackgroundResource(R.color.colorAquamarine);
        view_tag.setVisibility(View.GONE);

        relativeLayout.addView(rb_tag);
        relativeLayout.addView(view_tag);
        relativeLayout.addView(view);
        relativeLayout.addView(div_horizontal);

        rb_tag.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @SuppressWarnings("ConstantConditions")
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Unchecking the old radio runs that radio's own listener else branch, which
                    // restores its divider and grey background.
                    if (select_temp != null) {
                        select_temp.setChecked(false);
                    }
                    div_horizontal.setVisibility(View.INVISIBLE);
                    view_tag.setVisibility(View.VISIBLE);
                    relativeLayout.setBackgroundResource(R.color.color_white);
                    select_temp = rb_tag;
                    // Every check sets container_no and restarts paging from page one.
                    search.setContainer_no(container.getContainer_no());
                    refresh();
                } else {
                    div_horizontal.setVisibility(View.VISIBLE);
                    view_tag.setVisibility(View.GONE);
                    relativeLayout.setBackgroundResource(R.color.color_f3);
                }
            }
        });
        // A click anywhere on the row checks its radio; clicking an already checked row does
        // nothing, so a row cannot be unchecked this way.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!rb_tag.isChecked()) {
                    rb_tag.setChecked(true);
                }
            }
        });

        return relativeLayout;
    }

    public void refresh() {
        // Resets paging for a new query. While an earlier page is still loading, the first-page
        // request is sent once that reply is in.
        start = 0;
        isFinish = false;
        // Scrolls to the top; the adapter keeps its contents until the first-page reply clears
        // them.
        lv_stock_agent_home.setSelection(0);
        if (isRunning) {
            isStale = true;
            return;
        }
        getStockList();
    }

    /**
     * Uses the same flag rule as onActivityCreated, but scoped to the current owner.
     */
    private void getContainerAllList() {
        String no_batch_cancel_stock = ((StockSelectTypeEActivity) getActivity()).getDeal_type() == 2 && "1".equals(((ShopSetEntity) SpUtils.get("sp_shop_settings", ShopSetEntity.class)).getNo_batch_cancel_stock()) ? "1" : null;

        stockController.getContainerAllList(search.getWarehouse_id(), search.getOwner_id(), search.getIs_all(), no_batch_cancel_stock);
    }


    // 代客存货列表
    private void getStockList() {
        // For deal type 2, filter_empty is recomputed from the stored shop setting on each call,
        // before the guard, so it always follows that setting.
        if (((StockSelectTypeEActivity) getActivity()).getDeal_type() == 2) {
            search.setFilter_empty("1".equals(((ShopSetEntity) SpUtils.get("sp_shop_settings", ShopSetEntity.class)).getNo_batch_cancel_stock()) ? "1" : null);
        }

        // Example: with start 0 and mLimit 15, the request asks for the first 15 items; a later
        // scroll asks from the advanced start.
        if (!isFinish && !isRunning) {
            isRunning = true;
            stockController.getStockAgentList(start, mLimit, search);
        }
    }

    //代客批次列表
    public void onEventMainThread(ContainersAllEvent event) {
        // Old rows are dropped first, then each container gets one row. Checking the first row
        // fires its listener, which sets container_no and calls refresh. An empty list leaves no
        // rows and sends no stock request.
        ll_container.removeAllViews();
        for (int i = 0; i < event.getData().size(); i++) {
            RelativeLayout relativeLayout = createOwner(event.getData().get(i));
            ll_container.addView(relativeLayout);

            if (i == 0) {
                RadioButton rb_tag = relativeLayout.findViewWithTag("rb_tag");
                rb_tag.setChecked(true);
            }
        }
    }

    //代客存货列表
    public void onEventMainThread(StocksEvent event) {
        // Only replies tagged for this list are handled; StocksEvents of other types are ignored
        // here.
        if (event.getType() == R.string.stock_agent_index) {
            // A stale reply belongs to the old query, so it is discarded; start is already 0, so
            // page one of the new query is requested.
            if (isStale) {
                isStale = false;
                isRunning = false;
                getStockList();
                return;
            }

            // A reply for offset "0" replaces the list instead of appending to it.
            if (BaseBusiness.getParam(event.getRequestParams(), "start").equals("0")) {

                stockAgentSelectTypeEAdapter.clear();
            }
            // Example: pages of 15 then 7 items leave start at 22 with isFinish set, so later
            // scrolls send nothing until refresh.
            if (event.getData().getList().size() < mLimit) {
                isFinish = true;
            }
            start += event.getData().getList().size();
            stockAgentSelectTypeEAdapter.addAll(event.getData().getList());
            isRunning = false;
        }
    }
}
