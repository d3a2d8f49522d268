/*
 * Shows owners page by page in a swipe-menu list with keyword search, and opens other screens to
 * add, view or act on an owner. Requests go out through AgentSellController and results come back
 * through EventBus as an OwnersEvent handled on the main thread, so onCreate registers before the
 * first fetch and onDestroy unregisters. The fields start, isFinish, isRunning and isStale carry
 * paging state between getOwnerList, refresh and the event handler. At most one request is
 * outstanding at a time, and a refresh made during one marks its reply stale. A child screen
 * returning result 1 reloads the list from the first page.
 */
package com.solsarex.saas.module.basic.owner;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.OwnerAdapter;
import com.solsarex.saas.controller.AgentSellController;
import com.solsarex.saas.event.OwnersEvent;
import com.solsarex.saas.module.log.agent.AgentLogHomeActivity;
import com.solsarex.saas.util.DisplayUtil;
import com.solsarex.saas.util.PhoneUtil;

import de.greenrobot.event.EventBus;

public class OwnerHomeActivity extends BaseActivity {
    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(R.id.edit_search)
    EditText edit_search;
    @BindView(R.id.lv_owner_home)
    SwipeMenuListView lv_owner_home;

    private OwnerAdapter ownerAdapter;
    private AgentSellController agentSellController;

    /**
     * This stays null until the user submits a search. It is sent with every page request,
     * including scroll loads, so a search holds until it is replaced.
     */
    private String keyword;

    /**
     * start is the offset of the next page and grows by the size of each accepted reply, while
     * limit is the page size. For example, replies of 15 and then 7 owners give start 15 and then
     * 22, and the 7-item reply sets isFinish because 7 < 15.
     */
    private int start = 0;
    private int limit = 15;
    /**
     * isFinish stops further loads once a short page arrives, and isRunning blocks a second
     * request while one is pending. isStale marks the pending reply as belonging to an earlier
     * search.
     */
    private boolean isFinish = false;
    private boolean isRunning = false;
    private boolean isStale = false;

    private void inte() {
        edit_search.setHint(mContext.getResources().getString(R.string.search_hint_name_phone));
        agentSellController = new AgentSellController(mContext);
        ownerAdapter = new OwnerAdapter(mContext);

        toolbar_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OwnerDetailActivity.class);
                // Request code 16 is shared with the item click below, so onActivityResult
                // refreshes after either screen returns result 1.
                startActivityForResult(intent, 16);
            }
        });
        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a new search. Other editor actions
                // return false so their default handling goes on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = edit_search.getText().toString();
                    refresh();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Register the event bus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // inte must run before the list setup below, because the listeners and setAdapter use
        // ownerAdapter and getOwnerList uses agentSellController, both of which are created there.
        inte();

        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "settle" item
                SwipeMenuItem openItem = new SwipeMenuItem(mContext);
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(0x48, 0xCF, 0xAD)));
                // set item width
                openItem.setWidth(DisplayUtil.dip2px(mContext, 67.2f));
                // set item title
                openItem.setTitle("结算");
                // set item title fontsize
                openItem.setTitleSize(12);
                // set item title font color
                openItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(openItem);

                // create "call" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0x6C, 0xE0, 0xC3)));
                deleteItem.setWidth(DisplayUtil.dip2px(mContext, 67.2f));
                deleteItem.setIcon(R.drawable.shou_ji);
                menu.addMenuItem(deleteItem);

                // create "SMS" item
                SwipeMenuItem itemThree = new SwipeMenuItem(mContext);
                itemThree.setBackground(new ColorDrawable(Color.rgb(0x8D, 0xEA, 0xD3)));
                itemThree.setWidth(DisplayUtil.dip2px(mContext, 67.2f));
                itemThree.setIcon(R.drawable.duan_xin);
                menu.addMenuItem(itemThree);
            }
        };
        lv_owner_home.setMenuCreator(creator);
        lv_owner_home.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // index follows the order in which the creator added the items. Index 0 opens the
                // agent log with TYPE 8 and the owner's id and name, 1 calls the owner's phone,
                // and 2 texts it.
                switch (index) {
                    case 0:
                        String mId = ownerAdapter.getItem(position).getOwner_id();
                        String mName = ownerAdapter.getItem(position).getName();
                        Intent mIntent = new Intent();
                        mIntent.setClass(mContext, AgentLogHomeActivity.class);
                        mIntent.putExtra("TYPE", 8);
                        mIntent.putExtra("ID", mId);
                        mIntent.putExtra("NAME", mName);
                        startActivity(mIntent);
                        break;
                    case 1:
                        PhoneUtil.callPhone(mContext, ownerAdapter.getItem(position).getPhone());
                        break;
                    case 2:
                        PhoneUtil.sendSMS(mContext, ownerAdapter.getItem(position).getPhone(), null);
                        break;
                }
                return false;
            }
        });
        lv_owner_home.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                Intent intent = new Intent(mContext, OwnerCoverActivity.class);
                // The whole owner object travels as an extra, which putExtra accepts only for a
                // Serializable or Parcelable type.
                intent.putExtra("OWNER", ownerAdapter.getItem(position));
                startActivityForResult(intent, 16);
            }
        });
        lv_owner_home.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // This asks for the next page when scrolling stops with the last row visible.
                    // getOwnerList ignores the call if a request is pending or no more pages
                    // exist.
                    if (view.getLastVisiblePosition() >= view.getCount() - 1) {
                        getOwnerList();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        lv_owner_home.setAdapter(ownerAdapter);

        // This is the first page load, sent while keyword is still null.
        getOwnerList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregister the event bus
        EventBus.getDefault().unregister(this);
    }

    /**
     * Resets paging. If an earlier request is still pending, its reply is dropped and the first
     * page is requested when it comes back.
     */
    private void refresh() {
        start = 0;
        isFinish = false;
        // Nothing is cancelled: the pending reply will still arrive and must be ignored. While
        // isRunning is true the getOwnerList call below returns at once, and the stale reply then
        // starts the real first-page request.
        isStale = isRunning;

        // Clearing now means the list shows empty until the new first page is added.
        ownerAdapter.clear();
        lv_owner_home.setSelection(0);
        getOwnerList();
    }

    private void getOwnerList() {
        if (isFinish || isRunning) {
            return;
        }
        // isRunning is set before the call, so a scroll stop during the request cannot start a
        // duplicate.
        isRunning = true;
        agentSellController.getOwnerList(start, limit, keyword,null,null);
    }

    public void onEventMainThread(OwnersEvent event) {
        // A stale reply is dropped without being added. isRunning must be cleared first, or
        // getOwnerList would return without requesting the new first page.
        if (isStale) {
            isStale = false;
            isRunning = false;
            getOwnerList();
            return;
        }
        // A page shorter than limit marks the end. A full page of exactly 15 leaves isFinish
        // false, so one more request is made, and its empty reply then sets isFinish.
        if (event.getData().getList().size() < limit) {
            isFinish = true;
        }
        // start advances by the number of rows actually received, not by limit.
        start += event.getData().getList().size();
        ownerAdapter.addAll(event.getData().getList());
        isRunning = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 from either child screen reloads the list. Any other result,
        // including the cancelled result from a back press, keeps the current list.
        if (requestCode == 16 && resultCode == 1) {
            refresh();
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_owner_home;
    }
}
