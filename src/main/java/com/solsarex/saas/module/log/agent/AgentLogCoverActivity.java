/*
 * Shows a paged list of either owners or agents and loads more rows as the user scrolls. A radio
 * group picks the list type, three header items pick the settlement filter, and every change goes
 * through refresh(), which resets paging and requests the first page from BaseController. Replies
 * arrive as EventBus events at the two onEventMainThread handlers, which fill the header counts on
 * the first page, append rows, advance the offset and clear isRunning. The fetch methods and
 * handlers share start, isFinish, isRunning and isStale, so only one request is pending at a time
 * and a reply for an old filter is dropped.
 */
package com.solsarex.saas.module.log.agent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.log.AgentLogAdapter;
import com.solsarex.saas.adapter.log.OwnerLogAdapter;
import com.solsarex.saas.controller.BaseController;
import com.solsarex.saas.event.AgentList;
import com.solsarex.saas.event.OwnersEvent;
import com.solsarex.saas.event.base.BaseEntity;
import com.solsarex.saas.view.head.StockHead;
import com.solsarex.saas.view.head.StockHeadItem;

import de.greenrobot.event.EventBus;

@Deprecated
public class AgentLogCoverActivity extends BaseActivity {

    @BindView(R.id.rg_agent_sell)
    RadioGroup rg_agent_sell;
    @BindView(R.id.lv_agent_sell_log)
    ListView lv_agent_sell_log;

    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;

    private BaseController baseController;
    private AgentLogAdapter agentLogAdapter;
    private OwnerLogAdapter ownerLogAdapter;
    private StockHead lg_supplier_log_home;
    private StockHeadItem logHeadItemAll;
    private StockHeadItem logHeadItemPay;
    private StockHeadItem logHeadItemOwe;
    /**
     * start is the offset of the next page and equals the number of rows already appended; limit
     * is the page size sent with every request.
     */
    private int start = 0;
    private int limit = 15;
    /**
     * isFinish turns true once a page comes back shorter than limit and stops loading until
     * refresh(); isRunning keeps one request in flight.
     */
    private boolean isFinish = false;
    private boolean isRunning = false;
    /**
     * Set when refresh() runs while a request is pending. That reply, of either kind, is dropped
     * and the refresh is made again.
     */
    private boolean isStale = false;
    /**
     * Settlement filter passed to the controller: null for all, "1" from logHeadItemPay, "0" from
     * logHeadItemOwe.
     */
    private String is_settled = null;

    /**
     * 8 selects the owner list and ownerLogAdapter, 7 the agent list and agentLogAdapter. It
     * starts at 8 to match the adapter attached in inte().
     */
    private int type = 8;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_sell_agent_log;
    }

    private void inte() {
        baseController = new BaseController(mContext);
        agentLogAdapter = new AgentLogAdapter(mContext);
        ownerLogAdapter = new OwnerLogAdapter(mContext);
        // The StockHead is added as a list header, so each list position is one higher than its
        // adapter index.
        lg_supplier_log_home = new StockHead(mContext, null);
        logHeadItemAll = new StockHeadItem(mContext, null, "全部货主", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                is_settled = null;
                refresh();
            }
        });
        logHeadItemPay = new StockHeadItem(mContext, null, "已结清货主", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                is_settled = "1";
                refresh();
            }
        });
        logHeadItemOwe = new StockHeadItem(mContext, null, "未结清货主", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                is_settled = "0";
                refresh();
            }
        });
        lg_supplier_log_home.addItem(logHeadItemAll);
        lg_supplier_log_home.addItem(logHeadItemPay);
        lg_supplier_log_home.addItem(logHeadItemOwe);
        lv_agent_sell_log.addHeaderView(lg_supplier_log_home);
        lv_agent_sell_log.setAdapter(ownerLogAdapter);
        // Only the two known radio ids change type; any other id leaves type and the list
        // unchanged.
        rg_agent_sell.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rb_my_agent:
                        type = 7;
                        refresh();
                        break;
                    case R.id.rb_my_owner:
                        type = 8;
                        refresh();
                        break;
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard avoids registering twice; the activity stays registered until onDestroy.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        inte();
        toolbar_save.setVisibility(View.GONE);
        lv_agent_sell_log.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header, so rows map to adapter index position - 1; for
                // example, position 3 reads item 2.
                if (position == 0)
                    return;
                Intent intent = new Intent(mContext, AgentLogHomeActivity.class);
                if (type == 8) {
                    intent.putExtra("ID", ownerLogAdapter.getItem(position - 1).getOwner_id());
                    intent.putExtra("NAME", ownerLogAdapter.getItem(position - 1).getName());
                    intent.putExtra("TYPE", 8);
                } else if (type == 7) {
                    intent.putExtra("ID", agentLogAdapter.getItem(position - 1).getAgent_id());
                    intent.putExtra("NAME", agentLogAdapter.getItem(position - 1).getName());
                    intent.putExtra("TYPE", 7);
                }
                startActivity(intent);
            }
        });
        lv_agent_sell_log.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // getCount includes the header. With the header and 15 rows the count is 16, so
                // reaching position 15 at rest asks for the next page. The fetch methods ignore
                // the call when paging is finished or a request is pending.
                if (i == SCROLL_STATE_IDLE && absListView.getLastVisiblePosition() >= absListView.getCount() - 1) {
                    if (type == 7) {
                        getAgentList();
                    } else {
                        getOwnerList();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void refresh() {
        // Highlights only the header item that matches is_settled.
        if (is_settled == null) {
            logHeadItemAll.setSelectState(true);
            logHeadItemPay.setSelectState(false);
            logHeadItemOwe.setSelectState(false);
        } else if (is_settled.equals("1")) {
            logHeadItemAll.setSelectState(false);
            logHeadItemPay.setSelectState(true);
            logHeadItemOwe.setSelectState(false);
        } else if (is_settled.equals("0")) {
            logHeadItemAll.setSelectState(false);
            logHeadItemPay.setSelectState(false);
            logHeadItemOwe.setSelectState(true);
        }
        // While a request is pending, isRunning blocks the fetch below. Marking the pending reply
        // stale makes its handler discard it and call refresh() again once isRunning is cleared.
        isStale = isRunning;
        // Changing the filter or type restarts paging. The offset and isFinish are reset, the
        // matching adapter is cleared and reattached, and the list scrolls to the top.
        if (type == 8) {
            start = 0;
            isFinish = false;
            ownerLogAdapter.clear();
            lv_agent_sell_log.setAdapter(ownerLogAdapter);
            lv_agent_sell_log.setSelection(0);
            getOwnerList();
        } else if (type == 7) {
            start = 0;
            isFinish = false;
            agentLogAdapter.clear();
            lv_agent_sell_log.setAdapter(agentLogAdapter);
            lv_agent_sell_log.setSelection(0);
            getAgentList();
        }
    }

    private void getOwnerList() {
        if (!isFinish && !isRunning) {
            // Set before the call and cleared by the matching event handler, so scroll events in
            // between start no second request.
            isRunning = true;
            baseController.getOwnerList(start, limit, null, null, is_settled);
        }
    }

    private void getAgentList() {
        if (!isFinish && !isRunning) {
            isRunning = true;
            baseController.getAgentList(start, limit, null, "1", is_settled);
        }
    }

    /**
     * EventBus runs this on the main thread, so it shares state with refresh() and the listeners
     * without locking.
     */
    public void onEventMainThread(OwnersEvent event) {
        if (isStale) {
            isStale = false;
            isRunning = false;
            refresh();
            return;
        }
        // Header titles and summary counts are set only from the first page of a run, while start
        // is still 0.
        if (start == 0) {
            logHeadItemAll.setTitle("全部货主");
            logHeadItemPay.setTitle("已结清货主");
            logHeadItemOwe.setTitle("未结清货主");
            logHeadItemAll.setValue(event.getData().getSummary().getTotal());
            logHeadItemPay.setValue(event.getData().getSummary().getSettled());
            logHeadItemOwe.setValue(event.getData().getSummary().getNot_settled());
        }
        // Example with limit 15: a page of 15 moves start from 0 to 15 and loading goes on. A
        // following page of 7 moves start to 22 and sets isFinish. An empty page also sets it.
        if (event.getData().getList().size() < limit) {
            isFinish = true;
        }
        start += event.getData().getList().size();

        ownerLogAdapter.addAll(event.getData().getList());
        isRunning = false;
    }

    public void onEventMainThread(BaseEntity<AgentList> event) {
        // Ignores BaseEntity<AgentList> events whose type is not R.string.agent_index.
        if (!event.getType().equals(R.string.agent_index))
            return;
        if (isStale) {
            isStale = false;
            isRunning = false;
            refresh();
            return;
        }
        // Same first-page handling as the owner handler, with agent titles.
        if (start == 0) {
            logHeadItemAll.setTitle("全部代卖商");
            logHeadItemPay.setTitle("已结清代卖商");
            logHeadItemOwe.setTitle("未结清代卖商");
            logHeadItemAll.setValue(event.getData().getSummary().getTotal());
            logHeadItemPay.setValue(event.getData().getSummary().getSettled());
            logHeadItemOwe.setValue(event.getData().getSummary().getNot_settled());
        }
        if (event.getData().getList().size() < limit) {
            isFinish = true;
        }
        start += event.getData().getList().size();
        agentLogAdapter.addAll(event.getData().getList());
        isRunning = false;
    }
}
