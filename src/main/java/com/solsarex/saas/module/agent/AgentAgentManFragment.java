/*
 * Shows a paged list of agent sell records in a fragment, filtered by a status tab and optional
 * search fields. Tab changes and the external refresh calls reset paging and reload from offset
 * zero; scrolling to the bottom asks for the next page. Requests go out through
 * AgentSellController, and each page comes back as an AgentSendEvent on EventBus, which appends
 * the rows and advances the offset. The fields start, isFinish and isRunning hold the paging state
 * that these paths share.
 */
package com.solsarex.saas.module.agent;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseFragment;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.AgentSendHomeAdapter;
import com.solsarex.saas.controller.AgentSellController;
import com.solsarex.saas.event.agentsell.AgentSendEvent;
import com.solsarex.saas.util.SliderManager;
import com.solsarex.saas.widget.RadioGroupWithLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class AgentAgentManFragment extends BaseFragment {

    @BindView(R.id.view_note)
    View view_note;
    @BindView(R.id.view_check)
    View view_check;
    @BindView(R.id.view_comfirm)
    View view_comfirm;
    @BindView(R.id.view_cancel)
    View view_cancel;
    @BindView(R.id.view_finish)
    View view_finish;
    @BindView(R.id.view_all)
    View view_all;
    @BindView(R.id.rg_home)
    RadioGroupWithLayout rg_home;
    @BindView(R.id.lv_home)
    ListView lv_home;
    private AgentSendHomeAdapter sellAgentOwnerAdapter;
    private SliderManager sliderManager;
    private List<View> sliders;
    /**
     * Status code sent with every request; -1 is the value used for the all tab and is also the
     * starting value, so the first load is unfiltered.
     */
    private int state = -1;
    /**
     * Offset of the next page, grown by the size of each page that arrives and reset to 0 by
     * refresh().
     */
    private int start = 0;
    /**
     * Page size; a page shorter than this marks the end of the list.
     */
    private int limit = 15;
    /**
     * Set once a short page arrives, and cleared only by refresh(); while it is set,
     * getAgentSellAgent() does nothing.
     */
    private boolean isFinish = false;
    /**
     * True from sending a request until its event arrives, so repeated scroll-to-bottom signals do
     * not send the same offset twice.
     */
    private boolean isRunning = false;
    private AgentSellController agentSellController;
    /**
     * Optional filters, null until the four-argument refresh() sets them; they are passed to the
     * controller as they are.
     */
    private String agent_id;
    private String order_no;
    private String begin_date;
    private String end_date;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_owner;
    }

    /**
     * Builds the adapter, the controller and the slider list from the bound views, then wires the
     * tab group so that each tab moves the indicator, sets state and reloads from the first page.
     */
    private void inte() {
        sellAgentOwnerAdapter = new AgentSendHomeAdapter(mContext);
        agentSellController = new AgentSellController(mContext);
        sliders = new ArrayList<>();
        sliders.add(view_all);
        sliders.add(view_check);
        sliders.add(view_comfirm);
        sliders.add(view_finish);
        sliders.add(view_note);
        sliders.add(view_cancel);
        // The slider list holds the six indicator views, and showSlider is given one of their ids.
        sliderManager = new SliderManager(sliders);
        rg_home.setOnCheckedChangeListener(new RadioGroupWithLayout.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroupWithLayout group, int checkedId) {
                // Tab to status mapping: check 1, comfirm 4, cancel 2, finish 0, note 3, all -1.
                // Each branch calls refresh(), so a tab change always restarts at offset 0 with a
                // cleared list.
                switch (checkedId) {
                    case R.id.rb_check:
                        sliderManager.showSlider(R.id.view_check);
                        state = 1;
                        refresh();
                        break;
                    case R.id.rb_comfirm:
                        sliderManager.showSlider(R.id.view_comfirm);
                        state = 4;
                        refresh();
                        break;
                    case R.id.rb_cancel:
                        sliderManager.showSlider(R.id.view_cancel);
                        state = 2;
                        refresh();
                        break;
                    case R.id.rb_finish:
                        sliderManager.showSlider(R.id.view_finish);
                        state = 0;
                        refresh();
                        break;
                    case R.id.rb_note:
                        sliderManager.showSlider(R.id.view_note);
                        state = 3;
                        refresh();
                        break;
                    case R.id.rb_all:
                        sliderManager.showSlider(R.id.view_all);
                        state = -1;
                        refresh();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus rejects a second register of the same subscriber, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        inte();
        lv_home.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        lv_home.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads more only when scrolling has stopped and the last row is visible. For
                // example, with 15 rows loaded, last visible position 14 ≥ 15 - 1 triggers the
                // next page.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1) {
                    getAgentSellAgent();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        lv_home.setAdapter(sellAgentOwnerAdapter);
        // First load uses state -1, start 0 and no filters.
        getAgentSellAgent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Resets paging and empties the adapter before loading. isRunning is cleared here so that the
     * new request is not blocked by one already pending.
     */
    public void refresh() {
        start = 0;
        isFinish = false;
        isRunning = false;
        sellAgentOwnerAdapter.clear();
        lv_home.setSelection(0);
        getAgentSellAgent();
    }

    /**
     * Stores the search filters, which then apply to this load and to every later page and tab
     * change until set again.
     */
    public void refresh(String agent_id, String order_no, String begin_date, String end_date) {
        this.agent_id = agent_id;
        this.order_no = order_no;
        this.begin_date = begin_date;
        this.end_date = end_date;
        refresh();
    }

    private void getAgentSellAgent() {
        // Skips the call when the list is complete or a page is pending.
        if (isFinish || isRunning) {
            return;
        }
        isRunning = true;
        agentSellController.getAgentSellAgent(start, limit, state, agent_id, order_no, begin_date, end_date);
    }

    public void onEventMainThread(AgentSendEvent event) {
        // Runs on the main thread through EventBus's onEventMainThread naming. For example, a
        // first page of 15 rows sets start to 15 and leaves isFinish false; a next page of 7 rows
        // sets start to 22 and isFinish true.
        if (event.getData().getList().size() < limit) {
            isFinish = true;
        }
        start += event.getData().getList().size();
        sellAgentOwnerAdapter.addAll(event.getData().getList());
        // Cleared only after the rows are added, so a scroll event cannot ask for the next offset
        // before start has moved.
        isRunning = false;
    }
}
