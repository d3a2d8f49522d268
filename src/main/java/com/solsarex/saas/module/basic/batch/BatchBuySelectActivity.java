/*
 * Pages through purchased batches with a search word. It either returns one tapped batch or, in
 * multi mode, the batches the user has checked. The fields start, limit, isFinish, isRunning and
 * pendingRefresh keep at most one request in flight. Loads start on create, on a keyboard search,
 * and when scrolling stops at the last row. Each response is appended until a page shorter than
 * limit marks the end. A search made while a request is pending is held until that response
 * arrives. The extras "isMulti" and "intent_boolean_value" pick the mode and the flags sent with
 * each request.
 */
package com.solsarex.saas.module.basic.batch;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.common.R;
import com.solsarex.saas.adapter.BatchAdapter;
import com.solsarex.saas.controller.StockController;
import com.solsarex.saas.entity.BatchBuyListEntity;
import com.solsarex.saas.event.Batch;
import com.solsarex.saas.event.base.BaseEntity;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BatchBuySelectActivity extends BaseActivity {

    @BindView(R.id.toolbar_save)
    TextView     toolbar_save;
    @BindView(com.solsarex.saas.R.id.edit_search)
    EditText     edit_search;
    @BindView(com.solsarex.saas.R.id.lv_batch_home)
    ListView     lv_batch_home;
    private BatchAdapter adapter;
    private StockController stockController;
    private boolean        isLogBuyAdd;
    /**
     * Offset of the next page: it is reset to 0 by reFresh and grows by the number of rows in each
     * accepted response.
     */
    private int            start    = 0;
    /**
     * Page size sent with each request; a response with fewer rows than this ends paging.
     */
    private int            limit    = 15;
    /**
     * Set once a short page arrives; getBatchBuyList sends nothing more until reFresh clears it.
     */
    private boolean        isFinish = false;
    /**
     * True from sending a request until its response is handled, so scroll events and searches
     * cannot start a second request at the same time.
     */
    private boolean        isRunning = false;
    /**
     * Marks that a search happened while a request was pending, so the next response is thrown
     * away and the new query is sent in its place.
     */
    private boolean        pendingRefresh = false;
    private boolean        isMulti = false;
    private String         word     = "";

    @Override
    public int getLayoutResource() {
        return com.solsarex.saas.R.layout.activity_batch_home;
    }

    private void inte() {
        adapter = new BatchAdapter(mContext);
        stockController = new StockController(mContext);
        // isMulti must already hold the intent value here; onCreate reads it before calling inte.
        if (isMulti) {
            toolbar_save.setText("保存");
            toolbar_save.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            toolbar_save.setOnClickListener(view -> {
                Intent intent = new Intent();
                List<Batch> batchs = new ArrayList<>();
                // Checked batches are gathered in adapter order. If nothing is checked, an empty
                // list is still returned.
                if (adapter.getData() != null) {
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        Batch batch = (Batch) adapter.getData().get(i);
                        if (batch.isSelected()) {
                            batchs.add(batch);
                        }
                    }
                }
                intent.putExtra("BATCH_LIST", (Serializable) batchs);
                // Multi mode returns RESULT_OK, while a single pick in onCreate returns result
                // code 1, so callers tell the modes apart by the code.
                setResult(RESULT_OK, intent);
                finish();
            });
        } else {
            toolbar_save.setVisibility(View.GONE);
        }
        edit_search.setHint("搜索");
        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    word = edit_search.getText().toString();
                    reFresh();
                    return true;
                }
                return false;
            }
        });
        // Read before onCreate sends the first request, so every request, including the first,
        // carries the right flags.
        isLogBuyAdd = getIntent().getBooleanExtra("intent_boolean_value", false);
    }

    /**
     * Resets paging for a new search. If an older request is still pending, the new request is
     * sent once that response arrives, and that response is discarded.
     */
    private void reFresh() {
        start = 0;
        isFinish = false;
        // Rows are cleared at once, so old results vanish even while an older request is still
        // pending.
        adapter.clear();
        adapter.notifyDataSetChanged();
        if (isRunning) {
            // Example: the user searches while page two is loading. The flag is set, the page-two
            // reply is dropped on arrival, and a start-0 request with the new word goes out.
            pendingRefresh = true;
        } else {
            getBatchBuyList();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        isMulti = getIntent().getBooleanExtra("isMulti", false);
        inte();
        lv_batch_home.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In multi mode a tap only flips the row's selected flag; nothing is returned
                // until the save button is pressed.
                if (isMulti) {
                    ((Batch)adapter.getItem(position)).setSelected(!((Batch)adapter.getItem(position)).isSelected());
                    adapter.notifyDataSetChanged();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("BATCH", (Serializable) adapter.getItem(position));
                    setResult(1, intent);
                    finish();
                }

            }
        });

        lv_batch_home.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                int lastVisiblePosition = view.getLastVisiblePosition();
                // Loads more only when scrolling stops with the last row visible. Example: with 15
                // rows, count is 15 and the last visible position is 14, which meets count - 1.
                // Repeated triggers are filtered by getBatchBuyList.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastVisiblePosition >= view.getCount() - 1) {
                    getBatchBuyList();
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        lv_batch_home.setAdapter(adapter);
        getBatchBuyList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void getBatchBuyList() {
        // Both guards are checked before isRunning is set, so after the last page, or while a
        // reply is pending, this call does nothing.
        if (!isFinish && !isRunning) {
            isRunning = true;
            // The same "1" or "0" from isLogBuyAdd goes in both of the last two arguments, and the
            // fourth is always null.
            stockController.getBatchBuyList(start, limit, word, null, isLogBuyAdd ? "1" : "0", isLogBuyAdd ? "1" : "0");
        }
    }

    public void onEventMainThread(BaseEntity<BatchBuyListEntity> entity) {
        switch (entity.getType()) {
            // Only responses whose type equals the batch_buy string resource id are handled; any
            // other BaseEntity<BatchBuyListEntity> is ignored.
            case com.solsarex.saas.R.string.batch_buy: {
                // The reply to the pre-search request is discarded. isRunning is cleared first
                // because getBatchBuyList would otherwise refuse to send the new query, which
                // reFresh already reset to start 0.
                if (pendingRefresh) {
                    pendingRefresh = false;
                    isRunning = false;
                    getBatchBuyList();
                    break;
                }
                // A first page clears any rows still in the adapter, so a fresh query never shows
                // stale rows above its results.
                if (start == 0) {
                    adapter.clear();
                }
                // Example with limit 15: a full page of 15 moves start from 0 to 15 and paging
                // goes on. A following page of 7 sets isFinish and leaves start at 22.
                if (entity.getData().getList().size() < limit) {
                    isFinish = true;
                }
                start += entity.getData().getList().size();
                adapter.addAll(entity.getData().getList());
                adapter.notifyDataSetChanged();
                // Cleared only after the rows are added, so a scroll event in between cannot ask
                // for the same offset twice.
                isRunning = false;
            }
        }
    }
}
