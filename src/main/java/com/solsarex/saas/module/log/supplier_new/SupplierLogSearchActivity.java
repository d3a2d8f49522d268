/*
 * Runs a supplier search screen that, depending on the "intent_type" extra, either looks up
 * supplier balances by keyword (type 1) or looks up a supplier's log entries by order number.
 * Pressing the keyboard's search action stores the typed text in the shared search object and
 * calls refresh, which resets paging. Scrolling to the last item pulls the next page. Requests go
 * through the controller, and replies come back as EventBus events handled on the main thread.
 * There, start, isFinish, isRunning and isStale decide whether a reply is appended, ends paging or
 * is dropped in favour of a newer search.
 */
package com.solsarex.saas.module.log.supplier_new;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.SearchInfoUtils;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.SupplierLogHomeAdapter;
import com.solsarex.saas.controller.LogController;
import com.solsarex.saas.event.Supplier;
import com.solsarex.saas.event.SupplierHomeSearch;
import com.solsarex.saas.event.SupplierLog;
import com.solsarex.saas.event.SupplierLogCoverList;
import com.solsarex.saas.event.SupplierLogDetailEvent;
import com.solsarex.saas.util.EmojiInputFilter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SupplierLogSearchActivity extends BaseActivity {
    @BindView(R.id.toolbar_back)
    TextView toolbar_back;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.et_supplier_name)
    EditText etSupplierName;
    @BindView(R.id.rcy_supplier_log)
    RecyclerView rcySupplierLog;

    /**
     * 1 selects the supplier balance list; any other value selects the log detail of the supplier
     * whose id is in the "intent_id" extra.
     */
    private int type;
    private LogController logController;
    private SupplierLogHomeAdapter supplierLogHomeAdapter;

    private List<Supplier> supplierList = new ArrayList<>();
    private List<SupplierLog> supplierLogList = new ArrayList<>();

    /**
     * Filter sent with every request; the editor action writes the typed text into it, and its
     * shop id and name are passed on when a supplier is opened.
     */
    private SupplierHomeSearch search = new SupplierHomeSearch();

    /**
     * Offset of the next page, equal to the number of items received since the last refresh; limit
     * is the page size asked for.
     */
    private int start = 0;
    private int limit = 15;

    /**
     * Set when a page comes back shorter than limit, so no more pages are requested until refresh
     * clears it.
     */
    private boolean isFinish = false;

    /**
     * isRunning is true while a request is out, so at most one is pending; isStale marks that
     * request's reply as belonging to a superseded search.
     */
    private boolean isRunning = false;
    private boolean isStale = false;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_supplier_log_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration is skipped if this subscriber is already registered, which EventBus would
        // reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initView();
    }

    private void initView() {
        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        toolbar_title.setText("搜索");

        type = getIntent().getIntExtra("intent_type", 1);

        logController = new LogController(mContext);
        rcySupplierLog.setLayoutManager(new LinearLayoutManager(this));

        InputFilter[] filters = {new EmojiInputFilter()};
        etSupplierName.setFilters(filters);

        if (type == 1) {
            etSupplierName.setHint("搜索供应商名称");
            supplierLogHomeAdapter = new SupplierLogHomeAdapter(supplierList);
            rcySupplierLog.setAdapter(supplierLogHomeAdapter);
        }

        rcySupplierLog.setOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        if (type == 1) {
            // Opens the detail screen for the tapped supplier, passing the shop from the current
            // search and whether the supplier's is_shop_init_amount equals "1".
            supplierLogHomeAdapter.setOnItemClickListener((adapter, view, position) -> {
                Supplier data = (Supplier)adapter.getItem(position);
                SupplierLogDetailNewActivity.Companion.start(this,
                        data.getSupplier_id(), data.getName(), search.getShop_id(), search.getShopName(), "1".equals(data.getIs_shop_init_amount())
                );
            });
        }

        rcySupplierLog.setOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);

                // load the next page once the last item is fully visible
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Fires when scrolling settles with the last item fully shown. On an empty list
                // the first call returns -1 and itemCount - 1 is also -1, so an empty list asks
                // for a page too; the guards in getSupplierLogList stop repeats.
                if (layoutManager.findLastCompletelyVisibleItemPosition() >= layoutManager.getItemCount() - 1)
                {
                    getSupplierLogList();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        etSupplierName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear button only while the field has text.
                ivDelete.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            }
        });

        etSupplierName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int imeActionId, KeyEvent keyEvent) {

                // Type 1 searches by supplier keyword, other types by order number; returning true
                // consumes the action so the editor does nothing further with it.
                if (imeActionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (type == 1) {
                        search.setKeyword(etSupplierName.getText().toString());
                    } else {
                        search.setOrderNumber(etSupplierName.getText().toString());
                    }

                    refresh();
                    SearchInfoUtils.hideSystemKeyBoard(SupplierLogSearchActivity.this, etSupplierName);
                    return true;
                }

                return false;
            }
        });

        // Focuses the field and opens the keyboard so typing can start at once.
        etSupplierName.requestFocus();
        SearchInfoUtils.showSystemKeyBoard(this, etSupplierName);
    }

    private void refresh() {
        // A request still out for an earlier search is dropped when its reply arrives, and the
        // new search goes out then.
        start = 0;
        isFinish = false;
        if (isRunning) {
            isStale = true;
        } else {
            getSupplierLogList();
        }
    }

    private void getSupplierLogList() {
        // Both guards make this a no-op after the last page or while a reply is pending, so a
        // burst of scroll events sends one request.
        if (!isFinish && !isRunning) {
            isRunning = true;
            if (type == 1) {
                // The trailing 2 is the value the reply handlers compare with event.getType() to
                // ignore events requested elsewhere.
                logController.getSupplierBalanceList(start, limit, search, 2);
            } else {
                logController.getSupplierLogDetail(start, limit, getIntent().getStringExtra("intent_id"), search, 2, true);
            }
        }
    }

    public void onEventMainThread(SupplierLogCoverList event) {
        if (event.getType() != 2) return;
        // Reply to a superseded search: discard it and send the current search, from the offset 0
        // that refresh set.
        if (isStale) {
            isStale = false;
            isRunning = false;
            getSupplierLogList();
            return;
        }

        // The first page of a search replaces the old results instead of being appended.
        if (start == 0) {
            supplierList.clear();
        }

        // Example with limit 15: a first page of 15 leaves isFinish false and start 15; a next
        // page of 7 sets isFinish and makes start 22, so later scrolls request nothing.
        if (event.getData().getList().size() < limit) {
            isFinish = true;
        }

        start = start + event.getData().getList().size();
        supplierList.addAll(event.getData().getList());
        supplierLogHomeAdapter.notifyDataSetChanged();

        // Clearing this lets the next scroll to the end request the following page.
        isRunning = false;
    }

    /**
     * Applies the same paging and stale-reply rules as the balance handler, storing log entries in
     * supplierLogList.
     */
    public void onEventMainThread(SupplierLogDetailEvent event) {
        if (event.getType() != 2) return;
        if (isStale) {
            isStale = false;
            isRunning = false;
            getSupplierLogList();
            return;
        }

        if (start == 0) {
            supplierLogList.clear();
        }

        if (event.getData().getList().size() < limit) {
            isFinish = true;
        }

        start = start + event.getData().getList().size();
        supplierLogList.addAll(event.getData().getList());

        isRunning = false;
    }

    @OnClick({R.id.iv_delete})
    public void onViewClicked() {
        etSupplierName.setText(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != 1) return;

        switch (requestCode) {
            // Only result code 1 gets here; it is passed on to this screen's caller and the search
            // reloads from the first page.
            case 46:
                setResult(1);
                refresh();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Hides the keyboard when leaving the screen, using the focused view's window token;
        // getCurrentFocus is null when nothing has focus.
        if (getCurrentFocus()!=null){
            ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreate so events stop reaching this activity once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
