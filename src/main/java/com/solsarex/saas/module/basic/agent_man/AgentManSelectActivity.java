/*
 * Lets the user pick an agent from a paged list that can be searched by keyword, and returns the
 * agent's id and name to the caller with result code 1. Pages are requested through
 * AgentSellController and arrive as EventBus main-thread events. Each event appends rows to the
 * adapter and advances the offset. The fields start, isFinish, isRunning and refreshPending keep
 * at most one request in flight and stop loading once a short page arrives. A new keyword, or
 * result code 1 from the detail screen opened by the toolbar button, resets paging through
 * refresh().
 */
package com.solsarex.saas.module.basic.agent_man;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.agentsell.AgentSelectAdapter;
import com.solsarex.saas.controller.AgentSellController;
import com.solsarex.saas.event.Agent;
import com.solsarex.saas.event.AgentList;
import com.solsarex.saas.event.base.BaseEntity;

import de.greenrobot.event.EventBus;

public class AgentManSelectActivity extends BaseActivity {
    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(R.id.et_city_select_search)
    EditText edit_search;
    @BindView(R.id.lv_agent_select)
    ListView lv_agent_select;

    /**
     * Offset of the next page to request; it grows by the size of each page received, e.g. 0, then
     * 15, then 30.
     */
    private int start = 0;
    /**
     * Page size sent with each request; a page shorter than this means there is no more data.
     */
    private int limit = 15;
    /**
     * Set when a short page arrives and cleared only by refresh(), so scrolling to the end stops
     * requesting pages.
     */
    private boolean isFinish = false;
    /**
     * True from the moment a request is sent until its event is handled, so repeated scroll-idle
     * callbacks cannot send a second request for the same offset.
     */
    private boolean isRunning = false;
    /**
     * Set when refresh() runs while a request is still in flight, so that the page which then
     * arrives is discarded instead of being appended.
     */
    private boolean refreshPending = false;
    private AgentSellController agentSellController;
    /**
     * Passed to the controller with every page request; the first load in onCreate sends it empty.
     */
    private String keyword = "";
    private AgentSelectAdapter agentSelectAdapter;

    private void inte() {
        agentSellController = new AgentSellController(mContext);
        agentSelectAdapter = new AgentSelectAdapter(mContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration has to happen before the getAgentList() call at the end of onCreate, or the
        // first page's event would reach no subscriber; the check prevents registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        inte();

        toolbar_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AgentManDetailActivity.class);
                // Request code 16 is matched in onActivityResult, where result code 1 from the
                // detail screen reloads the list from offset zero.
                startActivityForResult(intent, 16);
            }
        });
        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 3 is EditorInfo.IME_ACTION_SEARCH; any other action returns false so the
                // editor's default handling still runs.
                if (actionId == 3) {
                    keyword = edit_search.getText().toString();
                    refresh();
                    return true;
                } else {
                    return false;
                }
            }
        });

        lv_agent_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The list has no header view, so the clicked position indexes the adapter
                // directly and the item is cast to Agent.
                intent.putExtra("AGENT_ID", ((Agent) agentSelectAdapter.getItem(position)).getAgent_id());
                intent.putExtra("AGENT_NAME", ((Agent) agentSelectAdapter.getItem(position)).getName());
                setResult(1, intent);
                finish();
            }
        });
        lv_agent_select.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // The next page is requested only when scrolling stops with the last row
                    // visible; getAgentList ignores the call while a request is running or after
                    // the data has ended.
                    if (view.getLastVisiblePosition() >= view.getCount() - 1) {
                        getAgentList();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        lv_agent_select.setAdapter(agentSelectAdapter);
        getAgentList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void refresh() {
        start = 0;
        isFinish = false;
        // The adapter is cleared at once, even while a request is pending, so rows from the old
        // keyword never sit beside rows from the new one.
        agentSelectAdapter.clear();
        lv_agent_select.setSelection(0);
        if (isRunning) {
            // The page still in flight belongs to the previous search; it is dropped when it
            // arrives and the load is issued again then.
            refreshPending = true;
            return;
        }
        getAgentList();
    }

    private void getAgentList() {
        // Both guards make this method a no-op after the last page or while a request is
        // outstanding, so callers may invoke it freely.
        if (isFinish || isRunning) {
            return;
        }
        isRunning = true;
        // The fourth and fifth arguments are passed unchanged; the reply comes back asynchronously
        // through onEventMainThread.
        agentSellController.getAgentList(start, limit, keyword, "0", null);
    }

    /**
     * Example with limit 15: a page of 15 rows moves start from 0 to 15 and leaves isFinish false,
     * and a following page of 7 rows moves start to 22 and sets isFinish.
     */
    public void onEventMainThread(BaseEntity<AgentList> event) {
        if (refreshPending) {
            refreshPending = false;
            // isRunning has to be cleared before the call, otherwise getAgentList would return at
            // once; start is still 0 from refresh(), so the first page for the new keyword is
            // requested.
            isRunning = false;
            getAgentList();
            return;
        }
        if (event.getData().getList().size() < limit) {
            isFinish = true;
        }
        start += event.getData().getList().size();
        agentSelectAdapter.addAll(event.getData().getList());
        isRunning = false;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 16 combined with result code 1 triggers a reload; other results leave the
        // list and paging state as they are.
        if (requestCode == 16 && resultCode == 1) {
            refresh();
        }

    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_agent_select;
    }
}
