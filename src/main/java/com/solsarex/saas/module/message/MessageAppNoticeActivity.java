/*
 * Lists app notifications page by page and opens whatever each one points to. onCreate registers
 * for EventBus and requests the first page. Each MessagesEvent appends its list to the adapter and
 * advances the offset, and scrolling to the bottom asks for the next page. mStart, isRunning and
 * isFinish together keep at most one request in flight and stop fetching after a short page.
 * Tapping an item opens a web page for http targets, or otherwise a screen looked up from the
 * target in MessageToDoList.
 */
package com.solsarex.saas.module.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.MessageAppNoticeAdapter;
import com.solsarex.saas.constant.MessageToDoList;
import com.solsarex.saas.controller.MessageController;
import com.solsarex.saas.event.MessagesEvent;
import com.solsarex.saas.module.basic.system.WebActivity;

import de.greenrobot.event.EventBus;

/**
 * 应用通知页
 */
public class MessageAppNoticeActivity extends BaseActivity {

    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(R.id.lv_message_app_notice_home)
    ListView lv_message_app_notice_home;

    private MessageController messageController;
    private MessageAppNoticeAdapter messageAppNoticeAdapter;

    /**
     * Offset of the next page; it equals the number of items received so far.
     */
    private int mStart = 0;
    private int mLimit = 15;
    /**
     * Set once a page returns fewer than mLimit items; nothing resets it, so no later fetch is
     * sent.
     */
    private boolean isFinish = false;
    /**
     * True from sending a request until its MessagesEvent arrives, so repeated scroll stops do not
     * send duplicate requests.
     */
    private boolean isRunning = false;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_message_app_notice_home;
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

        messageAppNoticeAdapter = new MessageAppNoticeAdapter(mContext);
        lv_message_app_notice_home.setAdapter(messageAppNoticeAdapter);
        lv_message_app_notice_home.setOnItemClickListener((parent, view, position, id) -> {
            MessagesEvent.Message.Actions actions = messageAppNoticeAdapter.getItem(position).getActions();
            // Items without actions have nowhere to go, so the tap is ignored.
            if (actions == null)
            //没有点击事件
            {
                return;
            }
            // Targets starting with "http" open in WebActivity. Anything else is looked up as an
            // in-app screen, and a target the lookup does not know is ignored.
            if (actions.getTarget().length() > 0 && actions.getTarget().startsWith("http")) {
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("URL", messageAppNoticeAdapter.getItem(position).getActions().getTarget());
                startActivity(intent);
            } else {
                if (MessageToDoList.ToDo.getMessage(actions.getTarget()) != null) {
                    Intent intent = new Intent(mContext, MessageToDoList.ToDo.getMessage(actions.getTarget()).getActivity());
                    intent.putExtra("role", MessageToDoList.ToDo.getRoleId(actions.getTarget()));
                    // The destination reads this "ID" extra, as AppApplyActivity does.
                    intent.putExtra("ID", MessageToDoList.ToDo.getId(actions.getParams(), actions.getTarget()));
                    startActivity(intent);
                }
            }
        });
        lv_message_app_notice_home.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Fires when scrolling stops with the last row visible. For example, with 15 rows
                // and last visible position 14, the check 14 >= 14 passes. An empty list also
                // passes (-1 >= -1), which leaves the decision to getMessage's flags.
                if (SCROLL_STATE_IDLE == scrollState && absListView.getLastVisiblePosition() >= absListView.getCount() - 1) {
                    getMessage();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

    }

    private void getMessage() {
        if (!isFinish && !isRunning) {
            isRunning = true;
            // Sends the current offset and page size, with the fixed first argument 5.
            messageController.getMessage(5, mStart, mLimit);
        }
    }

    /**
     * With mLimit 15, pages of 15 and then 7 move mStart 0 → 15 → 22, and the 7-item page sets
     * isFinish. The first page clears the adapter before adding, so it replaces any rows already
     * shown.
     */
    public void onEventMainThread(MessagesEvent event) {
        if (event.getData().getList().size() < mLimit) {
            isFinish = true;
        }
        if (mStart == 0) {
            messageAppNoticeAdapter.clear();
        }
        mStart = mStart + event.getData().getList().size();
        messageAppNoticeAdapter.addAll(event.getData().getList());
        isRunning = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
