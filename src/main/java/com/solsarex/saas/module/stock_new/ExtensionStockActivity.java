/*
 * Lists stock in pages of 50 through a load-more adapter, filtered by the search text, and lets
 * the user tick rows to share. Every text change restarts paging at offset 0. Each StockList_New
 * reply appends a page, or replaces the list for the first page, and updates the share count. The
 * share button sends the ticked ids to SellController, whose ShareExtensionEvent reply opens a
 * bottom sheet of platforms; picking one hands the link data to ShareUtil.
 */
package com.solsarex.saas.module.stock_new;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dralelin.cancertool.Base.BaseActivity;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.ExtensionStockAdapter;
import com.solsarex.saas.controller.SellController;
import com.solsarex.saas.controller.StockController_New;
import com.solsarex.saas.entity.ShareExtensionEntity;
import com.solsarex.saas.entity.ShareExtensionEvent;
import com.solsarex.saas.entity.StockList_New;
import com.solsarex.saas.entity.Stock_New;
import com.solsarex.saas.event.ShareInfoVo;
import com.solsarex.saas.util.ShareUtil;
import com.solsarex.saas.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 推广库存: the stock of all warehouses with a tick per row. "分享" asks the server for a share link
 * (share type "3", the ticked stock ids joined by commas) and opens the share sheet with it. Opened
 * from StockHomeActivity_New (iv_extension / tv_extension).
 */
public class ExtensionStockActivity extends BaseActivity {

    /**
     * Holds the ticks as well as the rows, through each Stock_New's check flag. The click handler
     * indexes it by adapter position, so its order must match the adapter's.
     */
    private final List<Stock_New> stockList = new ArrayList<>();
    private ExtensionStockAdapter stockAdapter;
    private StockController_New controller;
    private SellController sellController;

    private EditText et_search;
    private TextView tv_share;

    private int start = 0;
    private final int limit = 50;
    /**
     * start is the next offset, and isFinish is set by a page shorter than limit. isRunning blocks
     * a second request while one is out, and isStale marks the outstanding reply as belonging to
     * an older search.
     */
    private boolean isFinish = false;
    private boolean isRunning = false;
    private boolean isStale = false;

    private DialogPlus dialog;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_extension_stock;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        controller = new StockController_New(mContext);
        sellController = new SellController(mContext);

        et_search = findViewById(R.id.et_search);
        tv_share = findViewById(R.id.tv_share);
        RecyclerView recycler_view = findViewById(R.id.recycler_view);

        findViewById(R.id.toolbar_back).setOnClickListener(v -> finish());

        stockAdapter = new ExtensionStockAdapter(stockList);
        recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
        recycler_view.setAdapter(stockAdapter);
        // Flips the row's tick in place, redraws only that row and recounts the button label.
        stockAdapter.setOnItemClickListener((adapter, view, position) -> {
            Stock_New stock = stockList.get(position);
            stock.setCheck(!stock.isCheck());
            stockAdapter.notifyItemChanged(position);
            refreshShareCount();
        });
        // Load-more calls getStockList, which sends nothing while a request is out or after paging
        // has ended.
        stockAdapter.getLoadMoreModule().setOnLoadMoreListener(this::getStockList);

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit restarts paging from offset 0 with the new text.
                onLoad();
            }
        });

        tv_share.setOnClickListener(v -> {
            String ids = getCheckedIds();
            // With nothing ticked the id string is empty, so only a toast is shown and no request
            // goes out.
            if (TextUtils.isEmpty(ids)) {
                ToastUtil.show("请选择要分享的商品");
                return;
            }
            sellController.shareShareExtension("3", ids, null);
        });

        refreshShareCount();
        onLoad();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void onLoad() {
        start = 0;
        isFinish = false;
        // A pending reply belongs to the old search; it is dropped and the first page sent then.
        isStale = isRunning;
        getStockList();
    }

    private void getStockList() {
        if (!isFinish && !isRunning) {
            isRunning = true;
            // The search text is read when the request is made, so the reload after a stale reply
            // uses the latest text.
            controller.getStockList(start, limit, et_search.getText().toString(), null, "",
                    null, null, null, false, false, false);
        }
    }

    /**
     * Ticked rows stay ticked across pages; a new first page drops them with the old rows.
     */
    private String getCheckedIds() {
        StringBuilder ids = new StringBuilder();
        for (Stock_New stock : stockList) {
            if (stock.isCheck()) {
                // A comma goes before every id except the first, so ticked ids 7 and 9 give "7,9".
                if (ids.length() > 0) ids.append(",");
                ids.append(stock.getStock_id());
            }
        }
        return ids.toString();
    }

    private void refreshShareCount() {
        int count = 0;
        for (Stock_New stock : stockList) {
            if (stock.isCheck()) count++;
        }
        // Example: three ticked rows show 分享(3); with none ticked the label is plain 分享.
        tv_share.setText(count > 0 ? "分享(" + count + ")" : "分享");
    }

    public void onEventMainThread(StockList_New sln) {
        if (isStale) {
            isStale = false;
            isRunning = false;
            getStockList();
            return;
        }
        List<Stock_New> list = sln.getData().getList();
        // onLoad reset start, so the first page replaces the old rows along with their ticks.
        if (start == 0) {
            stockList.clear();
        }
        start += list.size();
        stockList.addAll(list);
        stockAdapter.notifyDataSetChanged();
        // Example: a full 50-row page calls loadMoreComplete and moves start to 50. A following
        // 12-row page moves start to 62, sets isFinish and calls loadMoreEnd.
        if (list.size() < limit) {
            isFinish = true;
            stockAdapter.getLoadMoreModule().loadMoreEnd();
        } else {
            stockAdapter.getLoadMoreModule().loadMoreComplete();
        }
        // Recounted here because a first page drops all ticks.
        refreshShareCount();
        isRunning = false;
    }

    /**
     * Reply to shareShareExtension: the link to share.
     */
    public void onEventMainThread(ShareExtensionEvent event) {
        // Only replies typed with R.string.share_extension open the sheet; replies of any other
        // type are ignored.
        if (event.getType() != R.string.share_extension) return;
        ShareExtensionEntity data = event.getData();
        // A new sheet is built for each reply and kept in dialog, so doShareAction can dismiss it.
        dialog = DialogPlus.newDialog(mContext)
                .setContentHolder(new ViewHolder(R.layout.widget_dialog_share_type))
                .setGravity(Gravity.BOTTOM)
                .setOnClickListener((d, v) -> doShareAction(v, data))
                .create();
        dialog.show();
    }

    private void doShareAction(View view, ShareExtensionEntity data) {
        ShareInfoVo shareInfoVo = new ShareInfoVo();
        shareInfoVo.setContent(data.getSummary());
        shareInfoVo.setTitle(data.getTitle());
        shareInfoVo.setUrl(data.getUrl());
        shareInfoVo.setImgUrl(data.getImg_url());
        switch (view.getId()) {
            case R.id.wechat_type:
                shareInfoVo.setPlatformName(Wechat.NAME);
                break;
            case R.id.wechat_friends_type:
                shareInfoVo.setPlatformName(WechatMoments.NAME);
                break;
            case R.id.qq_friends_type:
                shareInfoVo.setPlatformName(QQ.NAME);
                break;
            case R.id.qq_zone_type:
                shareInfoVo.setPlatformName(QZone.NAME);
                break;
            // Clicks on anything other than the four platform views return here and leave the
            // sheet open.
            default:
                return;
        }
        ShareUtil.shareExtension(sellController, shareInfoVo, data.getShare_id());
        dialog.dismiss();
    }
}
