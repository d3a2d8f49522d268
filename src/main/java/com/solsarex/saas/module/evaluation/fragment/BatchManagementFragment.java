/*
 * Shows one status group of evaluations in a paged pull-to-refresh list and lets the user select
 * rows to hide, show or delete in bulk. The filters come from the arguments; loadData asks
 * EvaluationController for a page, and the reply arrives as an EventBus event handled on the main
 * thread. The ids of selected rows live in stringIds, kept in step with each row's selected flag
 * and the select-all icon. After a bulk action, a CommonResultEvent resets the selection and
 * reloads from the first page.
 */
package com.solsarex.saas.module.evaluation.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.evaluation.EvaluationAdapter;
import com.solsarex.saas.bean.evaluation.EvaluationResultBean;
import com.solsarex.saas.controller.EvaluationController;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.module.buyereasyshop.order_manage.OrdersInfoActivity;
import com.solsarex.saas.module.common.NestedBaseLazyFragment;
import com.solsarex.saas.view.dialog.DefinedSecondDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class BatchManagementFragment extends NestedBaseLazyFragment {
    @BindView(R.id.rv_list)
    PullToRefreshRecyclerView rv_list;
    @BindView(R.id.tv_show)
    TextView tv_show;
    @BindView(R.id.tv_select)
    TextView tv_select;
    @BindView(R.id.tv_delete)
    TextView tv_delete;

    private EvaluationAdapter evaluationAdapter;
    private EvaluationController evaluationController;

    private String type;
    private String rating;
    private String start_time;
    private String end_time;


    /**
     * Offset of the next page to request. It grows by 10 only after a full page and is reset to 0
     * on pull-down or after a CommonResultEvent.
     */
    private int start = 0;

    /**
     * company_rating_id of each selected row, passed as-is to the hide/show and delete requests.
     */
    private ArrayList<String> stringIds = new ArrayList<>();

    /**
     * The four filter values reach the fragment only through these argument keys, which
     * overrideInItView reads back.
     */
    public static BatchManagementFragment newInstance(String type, String rating, String start_time, String end_time) {
        BatchManagementFragment fragment = new BatchManagementFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("rating", rating);
        args.putString("start_time", start_time);
        args.putString("end_time", end_time);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The check stops a recreated view from registering twice. The matching unregister in
        // onDestroyView ends event delivery once the view is gone.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void overrideInItView() {
        super.overrideInItView();

        type = getArguments().getString("type");
        rating = getArguments().getString("rating");
        start_time = getArguments().getString("start_time");
        end_time = getArguments().getString("end_time");

        evaluationController = new EvaluationController(getActivity());

        // Type "1" is treated as the visible group: its button hides rows (status "0"), and the
        // adapter gets mode 1. Any other type's button shows rows (status "1"), and the adapter
        // gets mode 2.
        boolean show = TextUtils.equals(type, "1");

        tv_show.setText(show ? "隐藏" : "显示");

        tv_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected the tap does nothing, and no dialog opens.
                if (stringIds.isEmpty())
                    return;
                DefinedSecondDialog dialog = DefinedSecondDialog.newInstance("", show ? "确定隐藏所选评价?" : "确定显示所选评价?");
                dialog.setNegativeListener(new DefinedSecondDialog.NegativeListener() {
                    @Override
                    public void OnClick() {
                        // The request runs from the dialog's negative listener and is handed the
                        // live stringIds list. The list is cleared only when the CommonResultEvent
                        // arrives.
                        evaluationController.changeEvaluationStatus(stringIds, show ? "0" : "1");
                    }
                });
                dialog.showTop(false);
                dialog.show(getActivity().getFragmentManager(), show ? "hideTypeDialog" : "showTypeDialog");
            }
        });
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stringIds.isEmpty())
                    return;
                // The message counts the selection; three selected rows put 3 into the text.
                DefinedSecondDialog dialog = DefinedSecondDialog.newInstance("", "已选" + stringIds.size() + "条评价是否删除?\n删除后将不可恢复!");
                dialog.setNegativeListener(new DefinedSecondDialog.NegativeListener() {
                    @Override
                    public void OnClick() {
                        evaluationController.deleteEvaluation(stringIds);
                    }
                });
                dialog.showTop(false);
                dialog.show(getActivity().getFragmentManager(), "deleteDialog");
            }
        });

        tv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isAll is read before the list is cleared, so the tap toggles. If every row was
                // selected, all are unselected and the icon becomes select_01. Otherwise every row
                // is selected, its id is added, and the icon becomes select_02. With an empty list
                // both sizes are 0, so the tap counts as all selected and only resets the icon.
                boolean isAll = stringIds.size() == evaluationAdapter.getData().size();
                tv_select.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(mContext, isAll ? R.mipmap.ic_button_select_01 : R.mipmap.ic_button_select_02), null, null, null);
                stringIds.clear();
                for (EvaluationResultBean.Evaluation evaluation : evaluationAdapter.getData()) {
                    evaluation.setSelected(!isAll);
                    if (!isAll) {
                        stringIds.add(evaluation.getCompany_rating_id());
                    }
                }
                evaluationAdapter.notifyDataSetChanged();
            }
        });

        evaluationAdapter = new EvaluationAdapter(null, show ? 1 : 2);

        rv_list.getRefreshableView().setLayoutManager(new LinearLayoutManager(getContext()));
        rv_list.getRefreshableView().setAdapter(evaluationAdapter);

        evaluationAdapter.addChildClickViewIds(R.id.tv_opration, R.id.tv_delete, R.id.cl_content, R.id.tv_order_num);
        // Only cl_content and tv_order_num are handled here. Taps on the other registered child
        // ids reach this listener but do nothing.
        evaluationAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.cl_content) {
                EvaluationResultBean.Evaluation evaluation = evaluationAdapter.getData().get(position);

                // A row tap flips the row's flag and moves its id into or out of stringIds, then
                // recomputes the icon. For example, 10 ids for 10 rows shows select_02, and 9 of
                // 10 shows select_01.
                if (evaluation.isSelected()) {
                    if (stringIds.contains(evaluation.getCompany_rating_id())) {
                        stringIds.remove(evaluation.getCompany_rating_id());
                    }
                } else {
                    stringIds.add(evaluation.getCompany_rating_id());
                }
                evaluation.setSelected(!evaluation.isSelected());

                boolean isAll = stringIds.size() == evaluationAdapter.getData().size();
                tv_select.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(mContext, isAll ? R.mipmap.ic_button_select_02 : R.mipmap.ic_button_select_01), null, null, null);
                evaluationAdapter.notifyItemChanged(position);
            } else if (view.getId() == R.id.tv_order_num) {
                Intent intent = new Intent(getActivity(), OrdersInfoActivity.class);
                intent.putExtra("orderId", evaluationAdapter.getData().get(position).getOrder_id());
                startActivity(intent);
            }
        });

        rv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pull-down restarts from offset 0 and drops the selection. The old rows stay on
                // screen until the reply for offset 0 clears them.
                start = 0;
                stringIds.clear();
                tv_select.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.ic_button_select_01), null, null, null);
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pull-up reuses the current offset, which the last full page has already
                // advanced.
                loadData();
            }
        });
    }

    @Override
    protected void loadData() {
        // The page is not returned here. It comes back later as an EvaluationResultBean event, and
        // the current start offset decides which page is fetched.
        evaluationController.getEvaluationList(null, type, rating, null, start_time, end_time, start, type);
    }

    public void onEventMainThread(EvaluationResultBean evaluationResultBean) {
        // Every registered instance receives each result. Comparing the status with this
        // fragment's type keeps another group's page out of this list, and it also skips
        // onRefreshComplete for that group.
        if (TextUtils.equals(type, evaluationResultBean.getStatus())) {
            rv_list.onRefreshComplete();
            // Offset 0 marks a fresh first page, so the old rows are replaced rather than
            // appended.
            if (start == 0) {
                evaluationAdapter.getData().clear();
            }
            if (evaluationResultBean.getData().getList() != null) {
                evaluationAdapter.getData().addAll(evaluationResultBean.getData().getList());
                // A full page of 10 means more may follow
                if (evaluationResultBean.getData().getList().size() >= 10) {
                    // For example, start 0 with 10 rows gives start 10 and enables pull-up. A
                    // reply of 4 rows leaves start unchanged and allows pull-down only, which
                    // stops further paging at the end of the list.
                    start = start + 10;
                    rv_list.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    rv_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            } else {
                // A null list ends paging the same way as a short page.
                rv_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            evaluationAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Any CommonResultEvent on the default bus triggers this, not only ones that follow this
     * fragment's own actions. It clears the selection and the icon, then reloads the first page.
     */
    public void onEventMainThread(CommonResultEvent commonResultEvent) {
        stringIds.clear();
        tv_select.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.ic_button_select_01), null, null, null);
        start = 0;
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_batch_management;
    }
}
