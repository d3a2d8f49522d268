/*
 * Lists company notices in pages of 15 and opens the link or screen each notice carries. The first
 * page is requested in onCreate. Later pages are requested when a scroll stops at the bottom, and
 * every reply arrives as a MessagesEvent on the main thread that appends rows and moves the
 * offset. mStart, isRunning and isFinish are shared by the request and reply sides: they allow one
 * request at a time and stop paging after a short reply.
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
import com.solsarex.saas.adapter.MessageCompanyNoticeAdapter;
import com.solsarex.saas.constant.MessageToDoList;
import com.solsarex.saas.controller.MessageController;
import com.solsarex.saas.event.MessagesEvent;
import com.solsarex.saas.module.basic.system.WebActivity;

import de.greenrobot.event.EventBus;

/**
 * 公司通知页
 */
public class MessageCompanyNoticeActivity extends BaseActivity {

    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(R.id.lv_message_company_notice_home)
    ListView lv_message_company_notice_home;

    private MessageController messageController;
    private MessageCompanyNoticeAdapter messageCompanyNoticeAdapter;

    /**
     * Number of notices received so far, which is also the offset of the next request.
     */
    private int mStart = 0;
    private int mLimit = 15;
    /**
     * Becomes true after the first reply shorter than mLimit and stays true, ending paging.
     */
    private boolean isFinish = false;
    /**
     * Blocks new requests while one is outstanding; cleared only when the reply has been added.
     */
    private boolean isRunning = false;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_message_company_notice_home;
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

        messageCompanyNoticeAdapter = new MessageCompanyNoticeAdapter(mContext);
        lv_message_company_notice_home.setAdapter(messageCompanyNoticeAdapter);
        lv_message_company_notice_home.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter item is cast to MessagesEvent.Message to reach its click action.
                MessagesEvent.Message.Actions actions = ((MessagesEvent.Message) messageCompanyNoticeAdapter.getItem(position)).getActions();
                // A notice with no action is left as plain text, so the tap does nothing.
                if (actions == null)
                //没有点击事件
                {
                    return;
                }
                if (actions.getTarget().length() > 0 && actions.getTarget().startsWith("http")) {
                    Intent intent = new Intent(mContext, WebActivity.class);
                    intent.putExtra("URL", ((MessagesEvent.Message) messageCompanyNoticeAdapter.getItem(position)).getActions().getTarget());
                    startActivity(intent);
                } else {
                    if (MessageToDoList.ToDo.getMessage(actions.getTarget()) != null) {
                        Intent intent = new Intent(mContext, MessageToDoList.ToDo.getMessage(actions.getTarget()).getActivity());
                        // role and ID are both derived from the target, with ID also drawing on
                        // the action's params.
                        intent.putExtra("role", MessageToDoList.ToDo.getRoleId(actions.getTarget()));
                        intent.putExtra("ID", MessageToDoList.ToDo.getId(actions.getParams(), actions.getTarget()));
                        startActivity(intent);
                    }
                }
            }
        });
        lv_message_company_notice_home.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Loads more only after scrolling settles with the final row on screen. For
                // example, with 30 rows the last visible position must reach 29.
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
            // The fixed first argument here is 4, sent with the running offset and the page size.
            messageController.getMessage(4, mStart, mLimit);
        }
    }

    /**
     * For example, replies of 15, 15 and 4 items give mStart 15, 30 and 34, and the 4-item reply
     * sets isFinish. A reply at offset 0 clears the adapter first, so the first page replaces any
     * old rows.
     */
    public void onEventMainThread(MessagesEvent event) {
        if (event.getData().getList().size() < mLimit) {
            isFinish = true;
        }
        if (mStart == 0) {
            messageCompanyNoticeAdapter.clear();
        }
        mStart = mStart + event.getData().getList().size();
        messageCompanyNoticeAdapter.addAll(event.getData().getList());
        isRunning = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so later MessagesEvents no longer reach this closed screen.
        EventBus.getDefault().unregister(this);
    }

}
