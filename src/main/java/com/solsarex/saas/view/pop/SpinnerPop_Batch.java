/*
 * Shows a batch picker below an anchor view in one of two modes: a self mode with a two-column
 * grid of batches, and an agent mode with an owner list beside a container list. The constructor
 * registers the popup on the default EventBus, sets the mode and asks StockController_New for the
 * needed lists. The lists shown are built in the onEventMainThread handlers as ContainerList_New,
 * BatchList_New and OwnerList_New events arrive. Tapping an owner reloads the containers and keeps
 * the popup open. Tapping a batch or container reports the choice through onConfirm and dismisses
 * the popup, which also unregisters it from the bus.
 */
package com.solsarex.saas.view.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solsarex.saas.R;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.controller.StockController_New;
import com.solsarex.saas.entity.BatchList_New;
import com.solsarex.saas.entity.Container;
import com.solsarex.saas.entity.ContainerList_New;
import com.solsarex.saas.entity.OwnerList_New;
import com.solsarex.saas.event.Batch;
import com.solsarex.saas.event.owner.Owner;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * @描述：批次筛选框
 */

public class SpinnerPop_Batch extends PopupWindow {

    private View menuView;
    private RecyclerView recycler_view_batch;
    private RecyclerView recycler_view_owner;
    private RecyclerView recycler_view_container;
    private LinearLayout ll_contrainer;
    private TextView tv_self;
    private TextView tv_agent;
    private View view_self_tag;
    private View view_agent_tag;
    private RelativeLayout rl_self;
    private LinearLayout popup_layout;
    private String product_type;
    /**
     * Starts as "0"; while it equals "0", each arriving container list gets an empty Container
     * prepended.
     */
    private String owner_id = "0";
    private String container; // 库存中选择的批次
    private String batch; // 批次筛选中, 批次号选择
    private Context mContext;
    private StockController_New controller;
    public OnClickListener onClickListener = null;

    /**
     * With batch merging on, agent mode is forced and the tab row rl_self is hidden. Otherwise
     * type "代卖" selects agent mode and any other value selects self mode; in that case type must
     * be non-null, because equals is called on it.
     */
    public SpinnerPop_Batch(Context context, String type, String owner_id, String container) {
        // The isRegistered check keeps register from being called a second time for this instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        this.mContext = context;
        controller = new StockController_New(mContext);
        this.product_type = type;
        initWidget();
        setPopup();

        if (SystemSetting.isStockBatchMerge()) {
            rl_self.setVisibility(View.GONE);
            tv_agent.setTextColor(mContext.getResources().getColor(R.color.color_orange_fe6e00));
            view_agent_tag.setVisibility(View.VISIBLE);
            recycler_view_batch.setVisibility(View.GONE);
            ll_contrainer.setVisibility(View.VISIBLE);
            // In agent mode the last argument is kept as the preselected container, and owner_id
            // is overwritten with the caller's value.
            this.container = container;
            this.owner_id = owner_id;
            controller.getOwnerList();
            controller.getContainerList(owner_id);
        } else {
            rl_self.setVisibility(View.VISIBLE);
            if (type.equals("代卖")) {
                tv_self.setTextColor(mContext.getResources().getColor(R.color.colorMainBody));
                tv_agent.setTextColor(mContext.getResources().getColor(R.color.color_orange_fe6e00));
                view_self_tag.setVisibility(View.GONE);
                view_agent_tag.setVisibility(View.VISIBLE);
                recycler_view_batch.setVisibility(View.GONE);
                ll_contrainer.setVisibility(View.VISIBLE);
                this.container = container;
                this.owner_id = owner_id;
                controller.getOwnerList();
                controller.getContainerList(owner_id);
            } else {
                tv_self.setTextColor(mContext.getResources().getColor(R.color.color_orange_fe6e00));
                tv_agent.setTextColor(mContext.getResources().getColor(R.color.colorMainBody));
                view_self_tag.setVisibility(View.VISIBLE);
                view_agent_tag.setVisibility(View.GONE);
                recycler_view_batch.setVisibility(View.VISIBLE);
                ll_contrainer.setVisibility(View.GONE);
                // In self mode the same argument is kept in batch instead, and owner_id stays "0".
                batch = container;
                controller.getBatchList();
            }
        }
    }

    private void initWidget(){
        LayoutInflater inflater = LayoutInflater.from(mContext);
        menuView = inflater.inflate(R.layout.widget_popup_batch_spinner, null);
        popup_layout = menuView.findViewById(R.id.popup_layout);
        rl_self = menuView.findViewById(R.id.rl_self);
        tv_self = menuView.findViewById(R.id.tv_self);
        tv_agent = menuView.findViewById(R.id.tv_agent);
        view_self_tag = menuView.findViewById(R.id.view_self_tag);
        view_agent_tag = menuView.findViewById(R.id.view_agent_tag);
        recycler_view_batch = menuView.findViewById(R.id.recycler_view_batch);
        ll_contrainer = menuView.findViewById(R.id.ll_contrainer);
        recycler_view_owner = menuView.findViewById(R.id.recycler_view_owner);
        recycler_view_container = menuView.findViewById(R.id.recycler_view_container);

        // A tap on the tab that is already selected returns early, so no repeated list request is
        // made. Otherwise the tab colors, tags and visible list are switched and the batch list is
        // requested.
        tv_self.setOnClickListener(view -> {
            if (view_self_tag.getVisibility() == View.VISIBLE) {
                return;
            }

            tv_self.setTextColor(mContext.getResources().getColor(R.color.color_orange_fe6e00));
            tv_agent.setTextColor(mContext.getResources().getColor(R.color.colorMainBody));
            view_self_tag.setVisibility(View.VISIBLE);
            view_agent_tag.setVisibility(View.GONE);
            recycler_view_batch.setVisibility(View.VISIBLE);
            ll_contrainer.setVisibility(View.GONE);
            controller.getBatchList();
        });

        tv_agent.setOnClickListener(view -> {
            if (view_agent_tag.getVisibility() == View.VISIBLE) {
                return;
            }

            tv_self.setTextColor(mContext.getResources().getColor(R.color.colorMainBody));
            tv_agent.setTextColor(mContext.getResources().getColor(R.color.color_orange_fe6e00));
            view_self_tag.setVisibility(View.GONE);
            view_agent_tag.setVisibility(View.VISIBLE);
            recycler_view_batch.setVisibility(View.GONE);
            ll_contrainer.setVisibility(View.VISIBLE);
            // Switching to agent mode requests the owners and the containers of the current
            // owner_id, which an earlier owner tap may have changed.
            controller.getOwnerList();
            controller.getContainerList(owner_id);
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread by the EventBus naming rule. An empty Container is inserted at index
     * 0 of the event's own list only when owner_id is "0"; a null owner_id skips the insert.
     */
    public void onEventMainThread(ContainerList_New event) {
        if (owner_id != null) {
            if (owner_id.equals("0")) {
                Container all = new Container("", "");
                event.getData().getList().add(0, all);
            }
        }

        showContainerListDialog(event.getData().getList());
    }

    /**
     * Always inserts an empty Batch at index 0 of the event's list before building the grid.
     */
    public void onEventMainThread(BatchList_New event) {
        Batch all = new Batch("", "");
        event.getData().getList().add(0, all);
        showBatchListDialog(event.getData().getList());
    }

    public void onEventMainThread(OwnerList_New event) {
        showOwnerListDialog(event.getData().getList());
    }

    /**
     * Each call builds a new adapter and replaces the previous one. The batch field, set from the
     * constructor's last argument in self mode, is passed on as the selected item.
     */
    public void showBatchListDialog(final List<Batch> list) {
        recycler_view_batch.setLayoutManager(new GridLayoutManager(mContext, 2));

        final BatchFilterAdapter_New adapter = new BatchFilterAdapter_New(list);

        adapter.setBatch(batch);
        recycler_view_batch.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            if (onClickListener != null) {
                // Self batches are reported with a fixed owner "0" and an empty agent_sell_id, and
                // the batch number comes from the tapped row.
                onClickListener.onConfirm("自营批", "0", list.get(position).getBatch_number(), "");
            }

            dismiss();
        });
    }

    public void showContainerListDialog(final List<Container> list) {
        recycler_view_container.setLayoutManager(new LinearLayoutManager(mContext));

        final ContainerFilterAdapter_New adapter = new ContainerFilterAdapter_New(list);

        adapter.setContainer(container);
        recycler_view_container.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            if (onClickListener != null) {
                // owner_id is read at tap time, so it reflects the owner last chosen in the owner
                // list; the tapped row supplies the container number and agent_sell_id.
                onClickListener.onConfirm("代卖", owner_id, list.get(position).getContainer_no(), list.get(position).getAgent_sell_id());
            }

            dismiss();
        });
    }

    public void showOwnerListDialog(final List<Owner> list) {
        recycler_view_owner.setLayoutManager(new LinearLayoutManager(mContext));

        final OwnerFilterAdapter_New adapter = new OwnerFilterAdapter_New(list);

        adapter.setOwner(owner_id);
        recycler_view_owner.setAdapter(adapter);
        // Picking an owner does not dismiss the popup. It stores the new owner_id, redraws the
        // highlight and requests that owner's containers, and the resulting event then replaces
        // the container adapter.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            owner_id = list.get(position).getOwner_id();
            adapter.setOwner(owner_id);
            adapter.notifyDataSetChanged();
            controller.getContainerList(owner_id);
        });
    }

    private void setPopup() {
        this.setContentView(menuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // Fully transparent, unlike the dimmed background of the other batch popups.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);
        menuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A release outside popup_layout's bounds, measured within its parent, calls the
                // overridden dismiss and so also unregisters from the bus.
                int height = popup_layout.getTop();
                int height2 = popup_layout.getBottom();
                int left = popup_layout.getLeft();
                int right = popup_layout.getRight();
                int y = (int) event.getY();
                int x = (int) event.getX();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height || y > height2 || x < left || x > right) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    public void show(View anchor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // The anchor's context is cast to Activity, so the anchor must sit in an Activity
            // window or a ClassCastException follows.
            Activity activity = (Activity) anchor.getContext();
            Rect outRect1 = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect1);
            // Uses the window's visible display frame rather than the raw screen height. With the
            // frame bottom at 2200 and the anchor bottom at 400, the popup is 1800 pixels tall;
            // before API 24 it stays MATCH_PARENT.
            int height = outRect1.bottom - rect.bottom;
            setHeight(height);
            showAsDropDown(anchor, 0, 0);
        } else {
            showAsDropDown(anchor, 0, 0);
        }
    }

    public void setOnClickListener(OnClickListener onClickListener){
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener
    {
        /**
         * type is "自营批" or "代卖". For self batches, owner_id is "0" and agent_sell_id is empty.
         */
        void onConfirm(String type, String owner_id, String batch_number, String agent_sell_id);
    }
}
