/*
 * Customer picker backed by a paged server list. It requests pages through BaseController,
 * receives them as EventBus events on the main thread and appends each page to the list adapter.
 * Keyword edits, a filter result from CustomSearchActivity, or a RESULT_OK reply for request 78
 * all reset paging through refresh, while scrolling to the bottom asks for the next page. Shared
 * flags coordinate this: isRunning allows one request in flight, isFinish stops paging after a
 * short page, and isStale marks an in-flight response as outdated. Tapping a row returns that
 * customer's fields to the caller with result code 1.
 */
package com.solsarex.saas.module.basic.customer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.SpUtils;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.CustomSelectAdapter;
import com.solsarex.saas.controller.BaseController;
import com.solsarex.saas.entity.CustomListEntity;
import com.solsarex.saas.event.CustomSearch;
import com.solsarex.saas.event.base.BaseEntity;
import com.solsarex.saas.event.custom.Custom;
import com.solsarex.saas.module.basic.customer_new.CustomerAddActivity;
import com.solsarex.saas.module.basic_version.customer_manager.BasicCustomerAddActivity;

import de.greenrobot.event.EventBus;

public class CustomSelectActivity extends BaseActivity {
    @BindView(R.id.lv_custom_select)
    ListView lv_custom_select;
    @BindView(R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(R.id.toolbar_more)
    TextView toolbar_more;
    @BindView(R.id.edit_search)
    EditText edit_search;

    private BaseController baseController;
    private CustomSelectAdapter customSelectAdapter;
    /**
     * Offset of the next page, advanced by the number of rows each response held; mLimit rows are
     * requested at a time.
     */
    private int mStart = 0;
    private int mLimit = 15;
    /**
     * Set once a page comes back with fewer than mLimit rows; getCustomList does nothing while it
     * is true, until refresh clears it.
     */
    private boolean isFinish = false;
    /**
     * True from sending a request until its response is handled, so scroll and keyword events
     * cannot stack requests.
     */
    private boolean isRunning = false;
    /**
     * Read from the launching intent; when true, a row whose id is "0" or empty is dropped from
     * the results.
     */
    private boolean isNoCustomer = false;
    private boolean isStale = false;

    private CustomSearch search;

    private void init() {
        // Users whose stored login type is "1" get neither the add nor the more toolbar action.
        if ("1".equals(SpUtils.getString("sp_login_user_type", "0"))) {
            toolbar_more.setVisibility(View.GONE);
            toolbar_save.setVisibility(View.GONE);
        }
        isNoCustomer = getIntent().getBooleanExtra("isNoCustomer", false);
        edit_search.setHint("请输入名称或手机号");
        search = new CustomSearch();
        search.setState("0");
        baseController = new BaseController(mContext);
        customSelectAdapter = new CustomSelectAdapter(mContext);
        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including one that empties the box, replaces the keyword and
                // restarts from the first page.
                search.setKeyword(edit_search.getText().toString());
                refresh();
            }
        });
        toolbar_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Version type 5 opens the basic add screen; any other stored value, including the
                // default 1, opens the regular one.
                if (5 == SpUtils.getInt("sp_version_type", 1)) {
                    BasicCustomerAddActivity.Companion.start(CustomSelectActivity.this, null);
                }else {
                    CustomerAddActivity.Companion.start(CustomSelectActivity.this, "");
                }
            }
        });
        toolbar_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(CustomSelectActivity.this, v);
                popupMenu.getMenuInflater().inflate(R.menu.menu_custom_select, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.action_filter) {
                            Intent intent = new Intent();
                            intent.setClass(mContext, CustomSearchActivity.class);
                            ((Activity) mContext).startActivityForResult(intent, 15);
                        }
                        return false;
                    }
                });
                popupMenu.show();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before init and the first getCustomList ensures the response event has a
        // subscriber; the isRegistered check avoids a second registration, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();

        lv_custom_select.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                if (i == SCROLL_STATE_IDLE) {
                    // Fires only when scrolling stops with the last row visible; getCustomList
                    // itself ignores the call if a request is pending or paging has ended.
                    if (absListView.getLastVisiblePosition() >= absListView.getCount() - 1) {
                        getCustomList();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            }
        });
        lv_custom_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's item is cast to Custom, so the adapter must only ever hold Custom
                // objects.
                Custom custom = (Custom) customSelectAdapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra("customId", custom.getCustom_id());
                intent.putExtra("customName", custom.getName());
                intent.putExtra("amount_owed",custom.getTotal_owed());
                intent.putExtra("pay_cycle",custom.getBill_cycle_val());
                setResult(1, intent);
                finish();
            }
        });
        lv_custom_select.setAdapter(customSelectAdapter);
        getCustomList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void refresh() {
        // Resets all paging state. While an older request is pending, the new one goes out once
        // that response arrives, and that response is discarded.
        mStart = 0;
        isFinish = false;
        lv_custom_select.setSelection(0);
        customSelectAdapter.clear();
        if (isRunning) {
            isStale = true;
        } else {
            getCustomList();
        }
    }

    private void getCustomList() {
        // Both guards must pass: e.g. after a 7-row page isFinish is true, and scrolling never
        // fetches again until refresh resets it.
        if (!isFinish && !isRunning) {
            isRunning = true;
            baseController.getCustomList(mStart, mLimit, search);
        }
    }

    public void onEventMainThread(BaseEntity<CustomListEntity> entity) {
        if (entity.getType() == R.string.custom_index) {
            if (isStale) {
                isStale = false;
                // isRunning is cleared first so that the fresh request, using the reset offset,
                // can get past the guard in getCustomList.
                isRunning = false;
                getCustomList();
                return;
            }
            // With mLimit 15, a 15-row page leaves isFinish false and moves mStart from 0 to 15; a
            // following 7-row page sets isFinish and moves mStart to 22.
            if (entity.getData().getList().size() < mLimit) {
                isFinish = true;
            }
            // mStart counts rows as the server sent them, before the filter below removes any, so
            // the next offset stays aligned with the server's list.
            mStart += entity.getData().getList().size();
            if (isNoCustomer) {
                // At most one row is removed, the first whose id is "0" or empty, because the loop
                // breaks right after removing it.
                for (int i = 0; i < entity.getData().getList().size(); i++) {
                    if ("0".equals(((Custom) entity.getData().getList().get(i)).getCustom_id()) || TextUtils.isEmpty(((Custom) entity.getData().getList().get(i)).getCustom_id())) {
                        entity.getData().getList().remove(entity.getData().getList().get(i));
                        break;
                    }
                }
            }
            customSelectAdapter.addAll(entity.getData().getList());
            // isRunning is cleared only here and in the stale branch, so a response of this type
            // must arrive before another page can be requested.
            isRunning = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 78 with RESULT_OK reloads the list with the same search; request 15 with result
        // 1 first applies the type and area ids returned by CustomSearchActivity.
        if (resultCode == RESULT_OK && requestCode == 78) {
            refresh();
        } else if (resultCode == 1 && requestCode == 15 && data != null) {
            search.setType_id(data.getStringExtra("CUSTOM_TYPE_ID"));
            search.setArea_id(data.getStringExtra("AREA_CODE"));
            refresh();
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_custom_select;
    }
}
