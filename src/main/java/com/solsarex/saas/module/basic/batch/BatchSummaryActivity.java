/*
 * Lets the user pick a batch, either from a self batch list or from an owner list followed by that
 * owner's containers, and returns the pick to the caller with result code 1 and the extras
 * BATCH_TYPE, BATCH_NUMBER and BATCH_OWNER. Lists are requested through StockController_New and
 * arrive later as EventBus events, which the onEventMainThread overloads copy into the lists
 * behind the three adapters. The active tab is known only from which of viewSelfTag and
 * viewAgentTag is visible, and both the search watcher and the tab clicks read that. The activity
 * registers on the bus before issuing any request and unregisters in onDestroy.
 */
package com.solsarex.saas.module.basic.batch;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.BatchSelfAdapter;
import com.solsarex.saas.adapter.ContainerAgentAdapter;
import com.solsarex.saas.adapter.OwnerAgentAdapter;
import com.solsarex.saas.controller.StockController_New;
import com.solsarex.saas.entity.BatchList_New;
import com.solsarex.saas.entity.Container;
import com.solsarex.saas.entity.ContainerList_New;
import com.solsarex.saas.entity.OwnerList_New;
import com.solsarex.saas.event.Batch;
import com.solsarex.saas.event.owner.Owner;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 汇总批次查询
 */

public class BatchSummaryActivity extends BaseActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.rl_agent_attr)
    RelativeLayout rlAgentAttr;
    @BindView(R.id.rl_self_attr)
    RelativeLayout rlSelfAttr;
    @BindView(R.id.tv_self)
    TextView tvSelf;
    @BindView(R.id.view_self_tag)
    View viewSelfTag;
    @BindView(R.id.tv_agent)
    TextView tvAgent;
    @BindView(R.id.view_agent_tag)
    View viewAgentTag;
    @BindView(R.id.rcy_batch)
    RecyclerView rcyBatch;
    @BindView(R.id.rcy_owner)
    RecyclerView rcyOwner;
    @BindView(R.id.rcy_container)
    RecyclerView rcyContainer;
    @BindView(R.id.ll_container)
    LinearLayout llContainer;
    @BindView(R.id.edit_search)
    EditText editSearch;

    private BatchSelfAdapter batchSelfAdapter;
    private OwnerAgentAdapter ownerAgentAdapter;
    private ContainerAgentAdapter containerAgentAdapter;
    private StockController_New controller;
    /**
     * These lists are handed to the adapters once in initView and refilled in place by the event
     * handlers, so reassigning them would leave the adapters showing stale instances.
     */
    private List<Batch> batchList = new ArrayList<>();
    private List<Owner> ownerList = new ArrayList<>();
    private List<Container> containerList = new ArrayList<>();
    /**
     * Starts at "0", so the first container request and a self batch result carry an owner before
     * any owner is tapped; the value survives tab switches.
     */
    private String ownerId = "0";
    private String batchNumber;
    private String containerId;
    private String bachType;

    @Override
    protected boolean showProgress() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();

        // A missing extra and an empty one are treated alike by TextUtils.isEmpty: both tab rows
        // are shown and no tab is selected. "自营" shows only the self row and selects it, "代卖"
        // shows only the agent row and selects it, and any other value leaves the rows as the
        // layout sets them.
        String batchType = getIntent().getStringExtra("batchType");
        if (TextUtils.isEmpty(batchType)){
            controller.getBatchList();
            rlAgentAttr.setVisibility(View.VISIBLE);
            rlSelfAttr.setVisibility(View.VISIBLE);
        } else {
            if ("自营".equals(batchType)) {
                rlAgentAttr.setVisibility(View.GONE);
                rlSelfAttr.setVisibility(View.VISIBLE);
                setSelfAttr();
            } else if ("代卖".equals(batchType)) {
                setAgentAttr();
                rlAgentAttr.setVisibility(View.VISIBLE);
                rlSelfAttr.setVisibility(View.GONE);
            }
        }
        // Runs in every case, so the self batch list is requested even when the agent tab was
        // chosen.
        controller.getBatchList(editSearch.getText().toString(), "1");
    }

    private void initView() {
        toolbar_title.setText("选择批次");
        // The controller is created here, so initView has to run before any of the requests in
        // onCreate.
        controller = new StockController_New(this);
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Each edit re-queries the active tab: the self tab filters batches by the text, and
            // the agent tab filters the current owner's containers. With neither indicator
            // visible, nothing is sent.
            @Override
            public void afterTextChanged(Editable s) {
                if(viewSelfTag.getVisibility() == View.VISIBLE) {
                    controller.getBatchList(editSearch.getText().toString(), "1");
                } else if (viewAgentTag.getVisibility() == View.VISIBLE) {
                    controller.getContainerList(ownerId, editSearch.getText().toString(), "-1", "1");
                }
            }
        });

        rcyBatch.setLayoutManager(new LinearLayoutManager(this));
        batchSelfAdapter = new BatchSelfAdapter(batchList);
        rcyBatch.setAdapter(batchSelfAdapter);

        rcyOwner.setLayoutManager(new LinearLayoutManager(this));
        ownerAgentAdapter = new OwnerAgentAdapter(ownerList);
        rcyOwner.setAdapter(ownerAgentAdapter);

        rcyContainer.setLayoutManager(new LinearLayoutManager(this));
        containerAgentAdapter = new ContainerAgentAdapter(containerList);
        rcyContainer.setAdapter(containerAgentAdapter);

        // Returns BATCH_TYPE "1". Position 0 is the blank Batch added by the event handler, so
        // picking it returns an empty BATCH_NUMBER. BATCH_OWNER is "0" unless an owner was tapped
        // on the agent tab.
        batchSelfAdapter.setOnItemClickListener((adapter, view, position) -> {
            Batch batch = (Batch) adapter.getItem(position);
            Intent intent = new Intent();
            intent.putExtra("BATCH_TYPE", "1");
            intent.putExtra("BATCH_NUMBER", batch.getBatch_number());
            intent.putExtra("BATCH_OWNER", ownerId);
            setResult(1, intent);
            finish();
        });

        // Remembers the owner, re-highlights it in the adapter and reloads containers for that
        // owner with the current search text.
        ownerAgentAdapter.setOnItemClickListener((adapter, view, position) -> {
            Owner owner = (Owner) adapter.getItem(position);
            ownerId = owner.getOwner_id();
            ownerAgentAdapter.setOwnerId(ownerId);
            ownerAgentAdapter.notifyDataSetChanged();
            controller.getContainerList(ownerId, editSearch.getText().toString(), "-1", "1");
        });

        // Returns BATCH_TYPE "3" with the container number in BATCH_NUMBER and the selected owner.
        containerAgentAdapter.setOnItemClickListener((adapter, view, position) -> {
            Container container = (Container) adapter.getItem(position);
            Intent intent = new Intent();
            intent.putExtra("BATCH_TYPE", "3");
            intent.putExtra("BATCH_NUMBER", container.getContainer_no());
            intent.putExtra("BATCH_OWNER", ownerId);
            setResult(1, intent);
            finish();
        });
    }

    /**
     * A blank Batch is inserted at index 0 of the event's list before copying, so three batches
     * from the server show as four rows.
     */
    public void onEventMainThread(BatchList_New event) {
        event.getData().getList().add(0, new Batch("",""));
        batchList.clear();
        batchList.addAll(event.getData().getList());
        batchSelfAdapter.setBatchNumber(batchNumber);
        batchSelfAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces the owners and reapplies the selected ownerId, so the highlight survives a reload.
     */
    public void onEventMainThread(OwnerList_New event) {
        ownerList.clear();
        ownerList.addAll(event.getData().getList());
        ownerAgentAdapter.setOwnerId(ownerId);
        ownerAgentAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(ContainerList_New event) {
        // ownerId starts as "0", so the blank leading container is added unless a tapped owner
        // supplied a null id.
        if (ownerId != null) {
            event.getData().getList().add(0, new Container("",""));
        }
        containerList.clear();
        containerList.addAll(event.getData().getList());
        containerAgentAdapter.setContainerNo(containerId);
        containerAgentAdapter.notifyDataSetChanged();
    }

    private void setSelfAttr() {
        // setText(null) fires the search watcher while the old tab's indicator is still visible,
        // so one query for the tab being left goes out before this method's own request.
        if (!TextUtils.isEmpty(editSearch.getText())) {
            editSearch.setText(null);
        }
        tvSelf.setTextColor(mContext.getResources().getColor(R.color.color_F40C0C));
        tvAgent.setTextColor(mContext.getResources().getColor(R.color.colorMainBody));
        viewSelfTag.setVisibility(View.VISIBLE);
        viewAgentTag.setVisibility(View.GONE);

        rcyBatch.setVisibility(View.VISIBLE);
        llContainer.setVisibility(View.GONE);

        // The search field is empty by now, so this asks for the unfiltered batch list.
        controller.getBatchList(editSearch.getText().toString(),"1");
    }

    /**
     * Mirrors setSelfAttr for the agent tab and loads owners plus containers for the ownerId kept
     * from earlier, so a previously tapped owner stays applied.
     */
    private void setAgentAttr() {
        if (!TextUtils.isEmpty(editSearch.getText())) {
            editSearch.setText(null);
        }
        tvSelf.setTextColor(mContext.getResources().getColor(R.color.colorMainBody));
        tvAgent.setTextColor(mContext.getResources().getColor(R.color.color_F40C0C));
        viewSelfTag.setVisibility(View.GONE);
        viewAgentTag.setVisibility(View.VISIBLE);

        rcyBatch.setVisibility(View.GONE);
        llContainer.setVisibility(View.VISIBLE);

        controller.getOwnerList();
        controller.getContainerList(ownerId, editSearch.getText().toString(), "-1", "1");
    }

    @OnClick({R.id.tv_self, R.id.tv_agent})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_self:
                // A tap on the tab already shown is ignored, which avoids clearing the search and
                // reloading.
                if (viewSelfTag.getVisibility() == View.VISIBLE) return;
                setSelfAttr();
                break;
            case R.id.tv_agent:
                if (viewAgentTag.getVisibility() == View.VISIBLE) return;
                setAgentAttr();
                break;
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_batch_summary;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it the bus keeps the destroyed
        // activity as a subscriber and keeps delivering list events to it.
        EventBus.getDefault().unregister(this);
    }
}
