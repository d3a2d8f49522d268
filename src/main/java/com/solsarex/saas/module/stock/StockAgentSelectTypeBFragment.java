/*
 * Shows a pageable, searchable stock list for the host StockSelectTypeBActivity, with a strip of
 * selector rows above it that narrows the list by container. Typing in the search box or checking
 * a selector row stores a filter in the shared StockSearch and calls refresh, which restarts
 * paging at offset 0; reaching the end of the list loads the next page of 15. Requests go out
 * through StockController, and results are handled as EventBus events on the main thread: selector
 * rows are rebuilt from container or product-batch events, and list pages are appended from
 * StocksEvent. The isSingle flag picks which selector source is used and which request flags are
 * sent, so it should be set before onActivityCreated runs.
 */
package com.solsarex.saas.module.stock;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseFragment;
import com.solsarex.saas.R;
import com.solsarex.saas.bussiness.BaseBusiness;
import com.solsarex.saas.adapter.StockAgentSelectTypeBAdapter;
import com.solsarex.saas.controller.StockController;
import com.solsarex.saas.event.ContainersAllEvent;
import com.solsarex.saas.event.StockProductBatchEvent;
import com.solsarex.saas.event.StockSearch;
import com.solsarex.saas.event.StocksEvent;
import com.solsarex.saas.util.SeletorHelper;

import de.greenrobot.event.EventBus;

public class StockAgentSelectTypeBFragment extends BaseFragment {

    @BindView(R.id.lv_stock)
    ListView lv_stock;


    @BindView(R.id.edit_search)
    EditText edit_search;

    @BindView(R.id.ll_selector)
    LinearLayout ll_selector;

    private StockAgentSelectTypeBAdapter selectAdapter;
    private StockController stockController;
    /**
     * Offset of the next page to request; it grows by the size of each page received and goes back
     * to 0 on refresh.
     */
    private int start = 0;
    private int mLimit = 15;
    /**
     * Set once a page comes back shorter than mLimit, which stops further page requests until
     * refresh clears it.
     */
    private boolean isFinish = false;
    /**
     * True from sending a page request until its StocksEvent is handled, so page requests never
     * overlap.
     */
    private boolean isRunning = false;
    /**
     * Set by refresh while a request is pending, so the StocksEvent handler discards that response
     * and asks for the first page again.
     */
    private boolean reloadPending = false;
    /**
     * Chooses product batches over containers for the selector rows, changes the is_finish flag of
     * list requests, and is passed on to the adapter.
     */
    private boolean isSingle;

    private StockSearch search = new StockSearch();
    private SeletorHelper helper = new SeletorHelper();

    public void setSingle(boolean single) {
        isSingle = single;
    }
    /**
     * Stores the owner and reloads the selector rows; stockController is created in init, so this
     * must not be called before onActivityCreated has run.
     */
    public void setOwnerId(String ownerId) {
        search.setOwner_id(ownerId);
        getContainerAllList();
    }
    /**
     * Sets fixed list filters: on sale, status 0, ordered by weight, in the host's warehouse, with
     * deal type 4 also setting is_all and filter_empty. The cast requires the host to be a
     * StockSelectTypeBActivity.
     */
    private void searchInit() {
        if(((StockSelectTypeBActivity)getActivity()).getDeal_type()==4){
            search.setIs_all("1");
            search.setFilter_empty("1");
        }
        search.setIs_sell("1");
        search.setStatus("0");
        search.setOrder_by("weight");
        search.setWarehouse_id(((StockSelectTypeBActivity)getActivity()).getWarehouse_id());
    }

    private void init() {
        searchInit();

        edit_search.setHint("通过商品名/批次号搜索");
        edit_search.setHintTextColor(ContextCompat.getColor(getContext(), R.color.color_88));
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), R.drawable.ic_search_gray_24dp));
        DrawableCompat.setTintList(drawable, ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.color_88)));//设置DrawableLeft的颜色
        edit_search.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

        // The controller and adapter are created here, so init must run before the adapter is
        // attached to the list or any request is made.
        stockController = new StockController(mContext);
        selectAdapter = new StockAgentSelectTypeBAdapter(mContext);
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
                // the list from offset 0.
                search.setWord(editable.toString());
                refresh();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registering before any request is sent lets the responses reach the onEventMainThread
        // handlers; the check avoids registering twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        init();
        lv_stock.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires when scrolling stops with the last row visible; getStockList itself
                // ignores the call while a page is loading or after the last page.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1) {
                    getStockList();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        lv_stock.setAdapter(selectAdapter);
        // No list page is requested here directly; only the selector rows are asked for.
        getContainerAllList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void refresh() {
        start = 0;
        isFinish = false;
        lv_stock.setSelection(0);
        // While an older page is still pending, the reset request is sent once that response is in.
        if (isRunning) {
            reloadPending = true;
            return;
        }
        getStockList();
    }

    /**
     * Single mode asks for product batches from offset 0 with a limit of Integer.MAX_VALUE, so all
     * batches come in one response, filtered by warehouse, word and owner; otherwise the container
     * list of the warehouse and owner is requested with the is_all flag.
     */
    private void getContainerAllList() {
        if(isSingle)
            stockController.getProductBatchList(0,Integer.MAX_VALUE,"1", search.getWarehouse_id(),search.getWord(), "", search.getOwner_id(),"");
        else
            stockController.getContainerAllList(search.getWarehouse_id(), search.getOwner_id(), search.getIs_all());
    }

    private void getStockList() {
        // Both guards make repeated scroll triggers harmless: nothing is sent after the last page
        // or while a request is pending.
        if (isFinish)
            return;
        if (isRunning) return;
        isRunning = true;
        // filter_empty is 1 in both modes; single mode clears is_finish, while the other mode asks
        // for is_finish 0.
        if(isSingle){
            search.setIs_finish("");
            search.setFilter_empty("1");
        }else{
            search.setIs_finish("0");
            search.setFilter_empty("1");
        }
        stockController.getStockAgentList(start,mLimit, search);
    }

    public void onEventMainThread(StockProductBatchEvent event) {
        // Only batch events of type 1 rebuild the selector.
        if (event.getType() != 1) return;
        ll_selector.removeAllViews();
        // An extra first entry labelled 全部 is inserted into the event's own list, so the loop
        // below builds it as row 0 and checks it.
        StockProductBatchEvent.DataBean.ListBean listBean1 = new StockProductBatchEvent.DataBean.ListBean();
        listBean1.setContainer_no("全部");
        event.getData().getList().add(0,listBean1);

        for (int i = 0; i < event.getData().getList().size(); i++) {

                final StockProductBatchEvent.DataBean.ListBean listBean = event.getData().getList().get(i);

                RelativeLayout layout = helper.createSeletorTypeA(mContext, listBean.getContainer_no(), "", new SeletorHelper.OnCheckedTypeAListener() {
                    @Override
                    public void onChecked() {
                        // There are three outcomes: a batch with no container number sets the
                        // filter to null, the 全部 row sets it to an empty string, and any other row
                        // filters by its own container number.
                        if (TextUtils.isEmpty(listBean.getContainer_no())) {
                            search.setContainer_no(null);
                        } else {
                            if(listBean.getContainer_no().equals("全部"))
                                search.setContainer_no("");
                            else
                                search.setContainer_no(listBean.getContainer_no());
                        }
                        refresh();
                    }
                });
                ll_selector.addView(layout);
                if (i == 0) {
                    ((RadioButton) layout.findViewWithTag("rb_tag")).setChecked(true);
                }

        }
    }

    /**
     * Rebuilds the selector from the container list, labelling each row with its name and count; a
     * container with an empty container number clears the filter to null.
     */
    public void onEventMainThread(ContainersAllEvent event) {
        ll_selector.removeAllViews();
        for (int i = 0; i < event.getData().size(); i++) {
            // Copied into a final local so that each listener reads the entry of its own row from
            // the captured event.
            final int final_i = i;
            RelativeLayout layout = helper.createSeletorTypeA(mContext, event.getData().get(i).getName(), event.getData().get(i).getCount(), new SeletorHelper.OnCheckedTypeAListener() {
                @Override
                public void onChecked() {
                    if (TextUtils.isEmpty(event.getData().get(final_i).getContainer_no())) {
                        search.setContainer_no(null);
                    } else {
                        search.setContainer_no(event.getData().get(final_i).getContainer_no());
                    }
                    refresh();
                }
            });
            ll_selector.addView(layout);
            if (i == 0) {
                ((RadioButton) layout.findViewWithTag("rb_tag")).setChecked(true);
            }
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_stock_select_common;
    }

    /**
     * Redraws the list rows from the adapter's current data, for callers outside this fragment.
     */
    public void notifyDataSetChanged(){
        selectAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(StocksEvent event) {
        if (event.getType() == R.string.stock_agent_index) {
            // A response that arrives after refresh belongs to the old query, so it is dropped.
            // isRunning is cleared so the guard in getStockList lets the new request through, and
            // the first page of the current query is fetched.
            if (reloadPending) {
                reloadPending = false;
                isRunning = false;
                getStockList();
                return;
            }
            // A page that was requested with start 0 replaces the list instead of being appended
            // to it.
            if (BaseBusiness.getParam(event.getRequestParams(), "start").equals("0")) {
                selectAdapter.clear();
            }
            // For example, with pages of 15 then 7, start goes from 0 to 15 to 22, and the 7-item
            // page sets isFinish, which ends further scroll loads.
            if (event.getData().getList().size()<mLimit) {
                isFinish = true;
            }
            start += event.getData().getList().size();
            // The adapter receives the current mode again with every page.
            selectAdapter.setSingle(isSingle);
            selectAdapter.addAll(event.getData().getList());
            // Cleared last, once the page is in the adapter, so the next scroll trigger requests
            // the following offset.
            isRunning = false;
        }
    }

}
