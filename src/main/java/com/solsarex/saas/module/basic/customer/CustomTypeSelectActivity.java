/*
 * Pages customer types through BaseController the same way as the home list. getCustomTypeList
 * sends offset mStart and size mLimit, and the reply arrives as an EventBus BaseEntity event that
 * appends rows to the adapter. isRunning blocks overlapping requests, and isFinish stops loading
 * after a short page. Nothing resets the offset or the flags, so the list only grows while the
 * picker is open.
 */
package com.solsarex.saas.module.basic.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.CustomTypeSelectAdapter;
import com.solsarex.saas.controller.BaseController;
import com.solsarex.saas.entity.CustomTypeListEntity;
import com.solsarex.saas.event.CustomType;
import com.solsarex.saas.event.base.BaseEntity;

import de.greenrobot.event.EventBus;

/**
 * Customer type picker with a paged list. It returns the tapped type in the "CUSTOM_TYPE_ID" and
 * "CUSTOM_TYPE_NAME" extras with result code 1.
 */
public class CustomTypeSelectActivity extends BaseActivity {
    @BindView(R.id.lv_custom_type_select)
    ListView lv_custom_type_select;

    private BaseController baseController;
    private CustomTypeSelectAdapter customTypeSelectAdapter;

    /**
     * Rows received so far, sent as the offset of the next page; for example, 15 after one full
     * page.
     */
    private int mStart = 0;
    private int mLimit = 15;
    private boolean isFinish = false;
    private boolean isRunning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the first request in onCreate so that the reply has a receiver; the
        // check avoids EventBus's exception on a repeat registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setTitle("选择客户分类");
        baseController = new BaseController(mContext);
        customTypeSelectAdapter = new CustomTypeSelectAdapter(mContext);

        lv_custom_type_select.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // On an empty list both sides are -1, so coming to rest still asks for a page
                // unless loading has finished.
                if (i == SCROLL_STATE_IDLE && absListView.getLastVisiblePosition() >= absListView.getCount() - 1) {
                    getCustomTypeList();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            }
        });
        lv_custom_type_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CustomType type = customTypeSelectAdapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra("CUSTOM_TYPE_ID", type.getType_id());
                intent.putExtra("CUSTOM_TYPE_NAME", type.getName());
                // Callers check for result code 1.
                setResult(1, intent);
                finish();
            }
        });
        lv_custom_type_select.setAdapter(customTypeSelectAdapter);
        getCustomTypeList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void getCustomTypeList() {
        if (!isFinish && !isRunning) {
            // Set before the request, so triggers that arrive before the reply are ignored until
            // onEventMainThread clears it.
            isRunning = true;
            baseController.getCustomTypeList(mStart, mLimit);
        }
    }

    public void onEventMainThread(BaseEntity<CustomTypeListEntity> entity) {
        // EventBus matches by class, so any BaseEntity post reaches here; the type id selects list
        // replies.
        if (entity.getType() == R.string.custom_type_index) {
            // With mLimit 15, a page of 15 keeps paging open and a page of 7 ends it.
            if (entity.getData().getList().size() < mLimit) {
                isFinish = true;
            }
            mStart += entity.getData().getList().size();
            customTypeSelectAdapter.addAll(entity.getData().getList());
            isRunning = false;
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_custom_type_select;
    }
}
