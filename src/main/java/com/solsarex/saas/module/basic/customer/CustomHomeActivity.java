/*
 * Lists customers page by page and reloads the list whenever the search keyword changes or the
 * filter or edit screens return a result. Requests go out through BaseController and results
 * arrive later as EventBus events on the main thread. The paging state (start, isFinish,
 * isRunning, isStale) is therefore shared between the request side and onEventMainThread. refresh
 * resets that state and asks again, reaching the bottom of the list asks for the next page, and
 * the matching event appends the page and unlocks the next request.
 */
package com.solsarex.saas.module.basic.customer;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.CustomAdapter;
import com.solsarex.saas.controller.BaseController;
import com.solsarex.saas.entity.CustomListEntity;
import com.solsarex.saas.event.CustomSearch;
import com.solsarex.saas.event.base.BaseEntity;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.view.pop.CustomerManagerMenuSelectPop;

import de.greenrobot.event.EventBus;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

@Deprecated
public class CustomHomeActivity extends BaseActivity {

    private CustomSearch search;
    /**
     * Offset of the next page, advanced by the number of rows actually received rather than by
     * limit.
     */
    private int start = 0;
    private int limit = 15;
    /**
     * Set once a page comes back shorter than limit; blocks further page requests until refresh
     * clears it.
     */
    private boolean isFinish = false;
    /**
     * True from sending a request until its matching event is handled, so at most one request is
     * in flight.
     */
    private boolean isRunning = false;
    /**
     * Set when refresh runs during an in-flight request, telling the handler to drop that
     * response.
     */
    private boolean isStale = false;
    private BaseController baseController;
    private CustomAdapter customAdapter;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(com.dralelin.common.R.id.toolbar_more)
    TextView toolbar_more;
    @BindView(R.id.lv_custom_home)
    SwipeMenuListView lv_custom_home;
    @BindView(R.id.edit_search)
    EditText edit_search;
    @BindView(R.id.tv_filter)
    TextView tv_filter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard leaves an existing registration untouched; registration is what delivers the
        // list events handled below.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initView must run first because it creates search, baseController and customAdapter,
        // which getCustomList and the event handler use.
        initView();
        getCustomList();
    }

    private void initView() {
        edit_search.setHint("搜索客户名称、客户编号、手机号");

        tv_filter.setVisibility(View.VISIBLE);
        tv_filter.setOnClickListener((view) -> {
            Intent intent = new Intent();
            intent.setClass(this, CustomSearchActivity.class);
            startActivityForResult(intent, 15);
        });

        // search is created once and reused for every request, so setNeedSan(false) stays in
        // effect while only the keyword and filter fields change.
        search = new CustomSearch();
        search.setNeedSan(false);
        baseController = new BaseController(mContext);
        customAdapter = new CustomAdapter(mContext);
        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each text change, including each typed character, resets paging and reloads from
                // offset 0.
                search.setKeyword(edit_search.getText().toString());
                refresh();
            }
        });
        toolbar_save.setOnClickListener((view) -> {
            Intent intent = new Intent();
            intent.setClass(mContext, CustomDetailActivity.class);
            startActivityForResult(intent, 16);
        });
        toolbar_more.setOnClickListener((view)-> {
            CustomerManagerMenuSelectPop customerManagerMenuSelectPop = new CustomerManagerMenuSelectPop(this);
            customerManagerMenuSelectPop.setOnClickListener(new Function1<Integer, Unit>() {
                @Override
                public Unit invoke(Integer integer) {

                    CustomerSelectActivity.Companion.start(CustomHomeActivity.this);
                    return null;
                }
            });
            customerManagerMenuSelectPop.show(toolbar);
        });
        lv_custom_home.setOnItemClickListener((parent, view, position, id) -> {
            // Rows whose custom_id is exactly "0" only show a toast and never open the edit
            // screen.
            if ("0".equals(customAdapter.getItem(position).getCustom_id())) {
                ToastUtil.show("系统预定角色不能编辑！");
            } else {
                Intent intent = new Intent();
                intent.setClass(mContext, CustomCoverActivity.class);
                intent.putExtra("CUSTOM", customAdapter.getItem(position));
                startActivityForResult(intent, 16);
            }
        });
        lv_custom_home.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads more only when scrolling has stopped with the last row visible, e.g. 15
                // rows loaded and last visible position 14; getCustomList then ignores the call if
                // a request is running or the list is finished.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                        view.getLastVisiblePosition() >= view.getCount() - 1) {
                    getCustomList();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        lv_custom_home.setAdapter(customAdapter);

    }

    private void refresh() {
        start = 0;
        isFinish = false;
        // A reload requested while an earlier request is pending is sent once that response arrives.
        if (isRunning) {
            isStale = true;
        }
        // Clearing the adapter and jumping to the top happen immediately, even when the new
        // request must wait for a pending one.
        customAdapter.clear();
        lv_custom_home.setSelection(0);
        getCustomList();
    }

    private void getCustomList() {
        // Both flags gate the request: with limit 15, pages of 15 and 7 rows move start to 15 then
        // 22, and the short page sets isFinish so later calls send nothing.
        if (!isFinish && !isRunning) {
            isRunning = true;
            baseController.getCustomList(start, limit, search);
        }
    }

    public void onEventMainThread(BaseEntity<CustomListEntity> event) {
        // BaseEntity's type argument is erased at runtime, so this handler receives every
        // BaseEntity posted; the type id picks out customer-list responses.
        if (event.getType() == R.string.custom_index) {
            // A response to a request made before refresh belongs to the old keyword or filter, so
            // it is discarded and the reload for offset 0 is sent instead.
            if (isStale) {
                isStale = false;
                isRunning = false;
                getCustomList();
                return;
            }
            if (event.getData().getList().size() < limit) {
                isFinish = true;
            }
            start = start + event.getData().getList().size();
            customAdapter.addAll(event.getData().getList());
            // isRunning is cleared only after the page is appended, which unlocks the next
            // scroll-triggered request.
            isRunning = false;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 causes a reload; any other code, including RESULT_CANCELED from a
        // back press, leaves the list as it is.
        if (resultCode != 1) return;
        switch (requestCode) {
            case 16:
                refresh();
                break;

            // Filter results replace both type and area on search; getStringExtra returns null for
            // a missing extra, and that null is passed to the setter.
            case 15:
                search.setType_id(data.getStringExtra("CUSTOM_TYPE_ID"));
                search.setArea_id(data.getStringExtra("AREA_CODE"));
                refresh();
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops further deliveries to the destroyed activity; a response still in
        // flight is then never handled here.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_custom_home;
    }
}
