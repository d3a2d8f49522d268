/*
 * Shows a searchable list of batches and returns the one the user taps to the calling screen. On
 * creation it registers with the default EventBus and wires the search button and the keyboard
 * search key to the same query. It then loads the list once with the empty search box. Each query
 * is sent through StockController, and a CommonBatchEvent posted on the bus replaces the whole
 * list in onEventMainThread. A tap sends the row's batch number and agent sell id back and closes
 * the screen.
 */
package com.solsarex.saas.module.basic.batch;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.BatchOnlyAdapter;
import com.solsarex.saas.controller.StockController;
import com.solsarex.saas.event.sellsummary.CommonBatchEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BatchAllSelectActivity extends BaseActivity {

    private String             word    = "";
    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView                   toolbar_save;
    @BindView(R.id.edit_search)
    EditText                   editSearch;
    @BindView(R.id.tv_search)
    TextView                   tv_search;
    @BindView(R.id.rcy_all)
    RecyclerView               rcyAll;
    private BatchOnlyAdapter   batchOnlyAdapter;
    private List<CommonBatchEvent.DataBean.ListBean> beanList = new ArrayList<>();
    private StockController stockController;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_batch_all_select;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus raises an error when an already registered subscriber registers again, so the
        // check keeps a repeated onCreate from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
    }

    private void initView() {
        stockController = new StockController(this);
        rcyAll.setLayoutManager(new LinearLayoutManager(this));
        batchOnlyAdapter = new BatchOnlyAdapter(beanList);
        rcyAll.setAdapter(batchOnlyAdapter);
        // The tapped row is read from the adapter by position and cast to the list bean type,
        // matching what onEventMainThread puts into beanList.
        batchOnlyAdapter.setOnItemClickListener((adapter, view, position)->{
            CommonBatchEvent.DataBean.ListBean listBean = (CommonBatchEvent.DataBean.ListBean) adapter.getItem(position);
            Intent intent = new Intent();
            intent.putExtra("BatchNumber", listBean.getBatch_number());
            intent.putExtra("AGENT_SELL_ID", listBean.getAgent_sell_id());
            // The result code is 1, not RESULT_OK (-1), so a caller must test for 1 to read the
            // "BatchNumber" and "AGENT_SELL_ID" extras.
            setResult(1, intent);
            finish();
        });
        toolbar_save.setVisibility(View.GONE);
        editSearch.setHint("搜索");
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getBatchAllList();
            }
        });
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getBatchAllList();
                    return true;
                }
                return false;
            }
        });
        // The first load runs with whatever the box holds at this point, normally the empty
        // string, so the whole unfiltered list is requested.
        getBatchAllList();
    }

    private void getBatchAllList() {
        // The box text is read on every call rather than kept in a field, so both search triggers
        // always query the current text.
        String key = editSearch.getText().toString();
        stockController.getBatchOnlyList(key);
    }


    /**
     * There is no paging here: every response clears beanList and refills it, so each reply fully
     * replaces the rows of the previous query.
     */
    public void onEventMainThread(CommonBatchEvent event){
        beanList.clear();
        beanList.addAll(event.getData().getList());
        batchOnlyAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events from being delivered to a destroyed activity and its
        // released views.
        EventBus.getDefault().unregister(this);
    }
}
