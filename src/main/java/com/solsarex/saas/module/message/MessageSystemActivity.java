/*
 * Lists system messages in pages of 10 and opens the link or screen each message carries, showing
 * a progress dialog while a page loads. onCreate registers for EventBus and requests the first
 * page. Each MessagesEvent reply appends its rows, advances mStart and closes the dialog, and a
 * scroll that stops at the bottom asks for the next page. isRunning and isFinish keep at most one
 * request in flight and end paging after a reply shorter than mLimit.
 */
package com.solsarex.saas.module.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.MessageSystemAdapter;
import com.solsarex.saas.constant.MessageToDoList;
import com.solsarex.saas.controller.MessageController;
import com.solsarex.saas.event.MessagesEvent;
import com.solsarex.saas.module.basic.system.WebActivity;

import de.greenrobot.event.EventBus;

public class MessageSystemActivity extends BaseActivity {

    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(R.id.lv_message_system_home)
    ListView lv_message_system_home;

    private MessageController messageController;
    private MessageSystemAdapter messageSystemAdapter;

    /**
     * Offset for the next request, equal to the count of messages received so far.
     */
    private int mStart = 0;
    /**
     * Page size; a reply with fewer items than this is taken as the last page.
     */
    private int mLimit = 10;
    /**
     * Once set by a short reply it is never cleared, so getMessage sends nothing more.
     */
    private boolean isFinish = false;
    /**
     * Set while a request is outstanding so further scroll stops do not stack requests or dialogs.
     */
    private boolean isRunning = false;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_message_system_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        getMessage();
    }

    private void initView() {
        messageController = new MessageController(mContext);

        toolbar_save.setVisibility(View.INVISIBLE);

        messageSystemAdapter = new MessageSystemAdapter(mContext);
        lv_message_system_home.setAdapter(messageSystemAdapter);
        lv_message_system_home.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Requests more when scrolling stops with the last row visible. For example, with
                // 10 rows, a last visible position of 9 meets 9 >= 9. An empty list passes as -1
                // >= -1, and the flags in getMessage then decide.
                if (SCROLL_STATE_IDLE == scrollState && absListView.getLastVisiblePosition() >= absListView.getCount() - 1) {
                    getMessage();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

        lv_message_system_home.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each item is cast to MessagesEvent.Message to read its click action; a null
                // action means the message has no destination.
                MessagesEvent.Message.Actions actions = ((MessagesEvent.Message) messageSystemAdapter.getItem(position)).getActions();
                if (actions == null)
                //没有点击事件
                {
                    return;
                }
                if (actions.getTarget().length() > 0 && actions.getTarget().startsWith("http")) {
                    Intent intent = new Intent(mContext, WebActivity.class);
                    intent.putExtra("URL", ((MessagesEvent.Message) messageSystemAdapter.getItem(position)).getActions().getTarget());
                    startActivity(intent);
                } else {
                    if (MessageToDoList.ToDo.getMessage(actions.getTarget()) != null) {
                        Intent intent = new Intent(mContext, MessageToDoList.ToDo.getMessage(actions.getTarget()).getActivity());
                        intent.putExtra("role", MessageToDoList.ToDo.getRoleId(actions.getTarget()));
                        intent.putExtra("ID", MessageToDoList.ToDo.getId(actions.getParams(), actions.getTarget()));
                        startActivity(intent);
                    }
                }

            }
        });

    }

    private void getMessage() {
        if (!isFinish && !isRunning) {
            isRunning = true;
            // The dialog stays up until onEventMainThread closes it for the matching reply.
            showProcessDialog();
            // The fixed first argument here is 3, passed with the running offset and page size.
            messageController.getMessage(3, mStart, mLimit);
        }
    }

    /**
     * For example, replies of 10, 10 and 3 move mStart 0 → 10 → 20 → 23, and the 3-item reply sets
     * isFinish. An empty first reply clears the adapter, sets isFinish and leaves mStart at 0.
     */
    public void onEventMainThread(MessagesEvent event) {
        if (mStart == 0) {
            messageSystemAdapter.clear();
        }
        if (event.getData().getList().size() < mLimit) {
            isFinish = true;
        }
        mStart = mStart + event.getData().getList().size();
        messageSystemAdapter.addAll(event.getData().getList());
        // Closed before isRunning is cleared, so the next page's dialog cannot open while this one
        // is still showing.
        closeProcessDialog();
        isRunning = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
