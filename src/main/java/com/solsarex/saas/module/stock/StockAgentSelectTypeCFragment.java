/*
 * Shows a searchable, pageable stock list beside a column of container rows, each acting as a tab
 * that filters the list by container. Container rows are built from a ContainersAllEvent; checking
 * one stores its container number in the shared StockSearch and calls refresh, as does every edit
 * of the search box. refresh restarts paging at offset 0, pages of 15 are appended from
 * StocksEvent responses, and scrolling to the end asks for the next page. The rows are not in a
 * RadioGroup, so select_temp tracks the checked row and checking another row unchecks it.
 */
package com.solsarex.saas.module.stock;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.solsarex.saas.R;
import com.solsarex.saas.bussiness.BaseBusiness;
import com.solsarex.saas.adapter.StockAgentSelectTypeAAdapter;
import com.solsarex.saas.controller.StockController;
import com.solsarex.saas.entity.Container;
import com.solsarex.saas.event.ContainersAllEvent;
import com.solsarex.saas.event.StockSearch;
import com.solsarex.saas.event.StocksEvent;
import com.solsarex.saas.util.DisplayUtil;

import de.greenrobot.event.EventBus;

public class StockAgentSelectTypeCFragment extends BaseFragment {


    @BindView(R.id.lv_stock_agent_home)
    ListView lv_stock_agent_home;

    @BindView(R.id.edit_search)
    EditText edit_search;

    @BindView(R.id.ll_container)
    LinearLayout ll_container;

    private StockAgentSelectTypeAAdapter stockAgentSelectTypeAAdapter;
    private StockController stockController;
    /**
     * Offset of the next page; it grows by each received page's size and is reset to 0 by refresh.
     */
    private int start = 0;
    private int mLimit = 15;
    /**
     * Set when a page comes back shorter than mLimit; it blocks further page requests until
     * refresh.
     */
    private boolean isFinish = false;
    /**
     * True while a page request is pending, so requests never overlap.
     */
    private boolean isRunning = false;
    /** Set when the query changes while a request is pending; its response is then dropped. */
    private boolean isStale = false;

    private StockSearch search = new StockSearch();

    /**
     * The button of the currently checked container row, kept so it can be unchecked when another
     * row is checked.
     */
    private RadioButton select_temp;

    /**
     * The container request in onActivityCreated reads this warehouse, so it has to be set before
     * that runs to apply there.
     */
    public void setWarehouse_id(String warehouse_id) {
        search.setWarehouse_id(warehouse_id);
    }

    /**
     * Null until init has run in onActivityCreated.
     */
    public StockAgentSelectTypeAAdapter getAdapter(){
        return stockAgentSelectTypeAAdapter;
    }

    private void init() {
        edit_search.setHint("通过商品名/批次号搜索");
        stockController = new StockController(mContext);
        stockAgentSelectTypeAAdapter = new StockAgentSelectTypeAAdapter(mContext);
        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit, including clearing the box, replaces the search word and restarts
                // from offset 0.
                search.setWord(editable.toString());
                refresh();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registering before the requests below are sent lets their responses reach the
        // onEventMainThread handlers.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        init();
        lv_stock_agent_home.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires when scrolling stops with the last row visible; getStockList ignores it
                // while loading or after the last page.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1) {
                    getStockList();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        lv_stock_agent_home.setAdapter(stockAgentSelectTypeAAdapter);
        // No list page is requested here; loading starts when the first container row is checked
        // in the ContainersAllEvent handler.
        stockController.getOwnerAllList(null);
        stockController.getContainerAllList(search.getWarehouse_id(), null, search.getIs_all());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds one container row 68.64dp tall: a centred text-only radio button, a 1px bottom line,
     * a 1px right line, and a 4dp accent bar on the left that stays hidden until the row is
     * checked.
     */
    private RelativeLayout createOwner(final Container container ) {
        RelativeLayout layout = new RelativeLayout(mContext);
        LinearLayout.LayoutParams params_ll = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,  DisplayUtil.dip2px(mContext, 68.64f));
        layout.setLayoutParams(params_ll);

        RadioButton rb_tag = new RadioButton(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        rb_tag.setLayoutParams(params);
        rb_tag.setTextSize(0, mContext.getResources().getDimension(R.dimen.font_sma));
        rb_tag.setTextColor(Color.rgb(70, 94, 93));
        rb_tag.setTag("rb_tag");
        rb_tag.setText(container.getName());
        // A bitmap drawable with no bitmap hides the radio circle and leaves only the label.
        rb_tag.setButtonDrawable(new BitmapDrawable((Bitmap)null));


        View view = new View(mContext);
        RelativeLayout.LayoutParams params_line = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        params_line.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        view.setLayoutParams(params_line);
        view.setBackgroundResource(R.color.colorSecondBody);


        final View div_horizontal = new View(mContext);
        RelativeLayout.LayoutParams params_line2 = new RelativeLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
        params_line2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        div_horizontal.setLayoutParams(params_line2);
        div_horizontal.setTag("div_horizontal");
        div_horizontal.setBackgroundResource(R.color.colorSecondBody);



        final View view_tag = new View(mContext);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(mContext, 4), ViewGroup.LayoutParams.MATCH_PARENT);
        view_tag.setLayoutParams(layoutParams1);
        view_tag.setTag("view_tag");
        view_tag.setBackgroundResource(R.color.colorAquamarine);
        view_tag.setVisibility(View.GONE);

        layout.addView(rb_tag);
        layout.addView(view_tag);
        layout.addView(view);
        layout.addView(div_horizontal);
        rb_tag.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checking unchecks the previous row first, which runs that row's else branch and
                // restores its divider and background. This row is then marked and recorded in
                // select_temp, its container becomes the filter, and the list reloads.
                if(b) {
                    if(select_temp != null) select_temp.setChecked(false);
                    div_horizontal.setVisibility(View.INVISIBLE);
                    view_tag.setVisibility(View.VISIBLE);
                    layout.setBackgroundResource(R.color.color_white);
                    select_temp = rb_tag;
                    search.setContainer_no(container.getContainer_no());
                    refresh();
                } else {
                    div_horizontal.setVisibility(View.VISIBLE);
                    view_tag.setVisibility(View.GONE);
                    layout.setBackgroundResource(R.color.color_f3);
                }
            }
        });

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicking anywhere on the row checks its button; clicking the row that is already
                // checked does nothing, so the list is not reloaded.
                if (!rb_tag.isChecked())
                    rb_tag.setChecked(true);
            }
        });



        return layout;
    }

    /**
     * Resets paging and scrolls to the top; while a request is pending only isStale is set, and
     * the StocksEvent handler loads the new query once that response arrives.
     */
    public void refresh() {
        start = 0;
        isFinish = false;

        lv_stock_agent_home.setSelection(0);
        if (isRunning) {
            isStale = true;
            return;
        }
        getStockList();
    }

    private void getStockList() {
        // Nothing is sent after the last page or while a request is pending, so repeated scroll
        // triggers do no harm.
        if (isFinish)
            return;
        if (isRunning) return;
        isRunning = true;
        stockController.getStockAgentList(start,mLimit, search);
    }

    public void onEventMainThread(ContainersAllEvent event) {
        // Rows are appended to ll_container; checking the first one runs its listener, which sets
        // its container filter and loads the first page.
        for (int i = 0; i < event.getData().size(); i++) {
            RelativeLayout layout = createOwner(event.getData().get(i));
            ll_container.addView(layout);
            if(i == 0) {
                ((RadioButton) layout.findViewWithTag("rb_tag")).setChecked(true);
            }
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_stock_agent_new;
    }

    public void onEventMainThread(StocksEvent event) {
        if (event.getType() == R.string.stock_agent_index) {
            // A response to a request sent before the query changed is dropped and the current
            // query is loaded from offset 0.
            if (isStale) {
                isStale = false;
                isRunning = false;
                getStockList();
                return;
            }
            // A response to a start 0 request replaces the list instead of being appended.
            if (BaseBusiness.getParam(event.getRequestParams(), "start").equals("0")) {
                stockAgentSelectTypeAAdapter.clear();
            }
            // For example, with pages of 15 then 9, start moves from 0 to 15 to 24, and the 9-item
            // page sets isFinish so scrolling stops requesting.
            if (event.getData().getList().size()<mLimit) {
                isFinish = true;
            }
            start += event.getData().getList().size();
            stockAgentSelectTypeAAdapter.addAll(event.getData().getList());
            // Cleared only after the page is added, so the next scroll trigger requests the
            // following offset.
            isRunning = false;
        }
    }

}
