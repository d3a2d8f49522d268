/*
 * Lists batches matching a search word and returns the one the user taps. The intent flag
 * "intent_boolean_value" decides whether each query goes through StockController_New.getBatchList
 * or StockController.getBatchAllList. The two replies arrive as different event types,
 * BatchList_New and BatchListEvent, and each handler replaces the adapter contents. A keyboard
 * search reruns the query with the box text, and a tap returns the batch with result code 1.
 */
package com.solsarex.saas.module.basic.batch;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.common.R;
import com.solsarex.saas.adapter.BatchAdapter;
import com.solsarex.saas.controller.StockController;
import com.solsarex.saas.controller.StockController_New;
import com.solsarex.saas.entity.BatchList_New;
import com.solsarex.saas.event.BatchListEvent;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

public class BatchSelectActivity extends BaseActivity {

    @BindView(R.id.toolbar_save)
    TextView     toolbar_save;
    @BindView(com.solsarex.saas.R.id.edit_search)
    EditText     edit_search;
    @BindView(com.solsarex.saas.R.id.lv_batch_home)
    ListView     lv_batch_home;
    private BatchAdapter adapter;
    private StockController stockController;
    private StockController_New controller;
    private String         word     = "";
    private boolean        isSellSummary;
    private String         is_all;

    @Override
    public int getLayoutResource() {
        return com.solsarex.saas.R.layout.activity_batch_home;
    }

    private void inte() {
        is_all = getIntent().getStringExtra("IS_ALL");
        // Read once in inte; it decides which controller and which reply event type each query in
        // getBatchAllList uses.
        isSellSummary = getIntent().getBooleanExtra("intent_boolean_value", false);
        adapter = new BatchAdapter(mContext);
        stockController = new StockController(mContext);
        controller = new StockController_New(this);
        toolbar_save.setVisibility(View.GONE);
        edit_search.setHint("搜索");
        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The box text is copied into word only on a keyboard search, so the first
                    // load in onCreate uses the initial empty word.
                    word = edit_search.getText().toString();
                    getBatchAllList();
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        inte();
        lv_batch_home.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("BATCH", (Serializable) adapter.getItem(position));
                // The result code is 1 rather than RESULT_OK, and the batch is sent back under the
                // "BATCH" extra.
                setResult(1, intent);
                finish();
            }
        });
        lv_batch_home.setAdapter(adapter);
        getBatchAllList();
    }

    private void getBatchAllList() {
        // The same word feeds both paths: the sell-summary path passes it with "1", and the other
        // passes it with nulls, "1" and false.
        if (isSellSummary) {
            controller.getBatchList(word, "1");
        } else {
            stockController.getBatchAllList(word, null, null, "1", false);
        }
    }

    public void onEventMainThread(BatchListEvent event) {
        adapter.clear();
        // The first element of the reply list is dropped before display. This changes the event's
        // own list, and an empty list makes remove(0) throw.
        event.getData().remove(0);
        adapter.addAll(event.getData());
    }

    /**
     * Reply to the sell-summary path; its nested list replaces the adapter contents unchanged,
     * with no first element dropped.
     */
    public void onEventMainThread(BatchList_New bln) {
        adapter.clear();
        adapter.addAll(bln.getData().getList());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
