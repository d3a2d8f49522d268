/*
 * Lists evaluations under a summary of total count, average score and per-level counts, pages
 * through them with pull gestures, and lets each entry be deleted, hidden or shown. Every list
 * request goes through EvaluationController with the current filter fields and offset. Replies
 * arrive as EventBus events in the two onEventMainThread methods, so the activity registers with
 * the bus in onCreate and unregisters in onDestroy. The filter fields are filled from the search
 * screen's result and passed on to both the search and the batch screens. selectEvaluation carries
 * the entry chosen in a confirm dialog over to the later CommonResultEvent that applies the change
 * to the list.
 */
package com.solsarex.saas.module.evaluation;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.evaluation.EvaluationAdapter;
import com.solsarex.saas.bean.evaluation.EvaluationResultBean;
import com.solsarex.saas.controller.EvaluationController;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.module.buyereasyshop.order_manage.OrdersInfoActivity;
import com.solsarex.saas.view.dialog.DefinedSecondDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 评价管理
 */

public class EvaluationManagementActivity extends BaseActivity {

    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;

    @BindView(R.id.tv_score)
    TextView tv_score;
    @BindView(R.id.tv_evaluation_count)
    TextView tv_evaluation_count;

    @BindView(R.id.tv_level_desc1)
    TextView tv_level_desc1;
    @BindView(R.id.tv_level_desc2)
    TextView tv_level_desc2;
    @BindView(R.id.tv_level_desc3)
    TextView tv_level_desc3;
    @BindView(R.id.tv_level_desc4)
    TextView tv_level_desc4;
    @BindView(R.id.tv_level_desc5)
    TextView tv_level_desc5;

    @BindView(R.id.rl_batch_management)
    RelativeLayout rl_batch_management;

    @BindView(R.id.rv_data)
    PullToRefreshRecyclerView rv_data;

    private EvaluationAdapter evaluationAdapter;

    /**
     * Offset of the next page to request. It is reset to 0 for a fresh load, raised by 10 after
     * each full page, and lowered by one for each entry removed locally.
     */
    private int start = 0;

    EvaluationController evaluationController;

    /**
     * Status value a reply must carry to be accepted; it is sent with every list request and
     * compared in the result handler.
     */
    private String real_status = "";

    @Override
    public int getLayoutResource() {
        return R.layout.activity_evaluation_management;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before the first getList call so that the reply event has a
        // subscriber when it is posted.
        EventBus.getDefault().register(this);
        setTitle("评价管理");
        toolbar_back.setText("");
        // Replaces the toolbar action's text with a search icon; tapping it opens the search form
        // below.
        toolbar_save.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.icon_search_black), null, null, null);
        initRecycle();
        evaluationController = new EvaluationController(this);
        getList();

        // Prefills the search form with the current filters. Request code 1 and its RESULT_OK
        // reply are handled in onActivityResult.
        toolbar_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(EvaluationManagementActivity.this, SearchEvaluationActivity.class);
                intent.putExtra("order_id", order_sn);
                intent.putExtra("user_name", name);
                intent.putExtra("level", rating);
                intent.putExtra("start_time", start_time);
                intent.putExtra("end_time", end_time);
                intent.putExtra("level_desc", ratingDesc);
                startActivityForResult(intent, 1);
            }
        });

        // The batch screen gets the same filter extras but is started without expecting a result.
        rl_batch_management.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =new Intent(EvaluationManagementActivity.this,BatchManagementActivity.class);
                intent.putExtra("order_id", order_sn);
                intent.putExtra("user_name", name);
                intent.putExtra("level", rating);
                intent.putExtra("start_time", start_time);
                intent.putExtra("end_time", end_time);
                intent.putExtra("level_desc", ratingDesc);
                startActivity(intent);
            }
        });
    }

    private void initRecycle() {
        // Starts with no rows; rows are added to getData() only in the result handler.
        evaluationAdapter = new EvaluationAdapter(null,0);
        rv_data.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
        rv_data.getRefreshableView().setAdapter(evaluationAdapter);

        // Only the child views registered here send their taps to the item-child listener below.
        evaluationAdapter.addChildClickViewIds(R.id.tv_opration, R.id.tv_delete, R.id.cl_content, R.id.tv_order_sn);
        evaluationAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            int id = view.getId();
            if (id == R.id.tv_delete) {
                // Stored before the dialog opens because the delete reply handler later removes
                // this same object from the list.
                selectEvaluation = (EvaluationResultBean.Evaluation) evaluationAdapter.getData().get(position);
                DefinedSecondDialog dialog = DefinedSecondDialog.newInstance("", "确定删除此评价?\n删除后将不可恢复!");
                dialog.setNegativeListener(new DefinedSecondDialog.NegativeListener() {
                    @Override
                    public void OnClick() {
                        List<String> list = new ArrayList<>();
                        list.add(selectEvaluation.getCompany_rating_id());
                        // The controller takes a list of ids, here holding one entry; the row is
                        // removed only when the CommonResultEvent arrives, not here.
                        evaluationController.deleteEvaluation(list);
                    }
                });
                dialog.showTop(false);
                dialog.show(getFragmentManager(), "deleteDialog");


            } else if (id == R.id.tv_opration) {

                selectEvaluation = (EvaluationResultBean.Evaluation) evaluationAdapter.getData().get(position);
                // Status "1" counts as visible: the dialog asks to hide and sends "0". Any other
                // value asks to show and sends "1".
                boolean status = TextUtils.equals("1", ((EvaluationResultBean.Evaluation) evaluationAdapter.getData().get(position)).getStatus());
                DefinedSecondDialog dialog = DefinedSecondDialog.newInstance("", status ? "确定隐藏此评价?" : "确定显示此评价?");
                dialog.setNegativeListener(new DefinedSecondDialog.NegativeListener() {
                    @Override
                    public void OnClick() {
                        List<String> list = new ArrayList<>();
                        list.add(selectEvaluation.getCompany_rating_id());
                        evaluationController.changeEvaluationStatus(list, status ? "0" : "1");
                    }
                });
                dialog.showTop(false);
                dialog.show(getFragmentManager(), status ? "hideTypeDialog" : "showTypeDialog");
            } else if (id == R.id.tv_order_sn) {
                Intent intent = new Intent(this, OrdersInfoActivity.class);
                // Opens order details by the entry's order id, which is separate from the order_sn
                // filter.
                intent.putExtra("orderId", ((EvaluationResultBean.Evaluation) evaluationAdapter.getData().get(position)).getOrder_id());
                startActivity(intent);
            }
        });
        rv_data.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Resetting the offset makes the result handler clear the list and, when no filter
                // is set, refresh the summary.
                start = 0;
                getList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Keeps the current offset so the reply is appended; pull-up is only possible
                // after a full page has set mode BOTH.
                getList();
            }
        });
    }

    /**
     * Current search filters; they stay null until a search result arrives, and empty values are
     * treated as no filter.
     */
    private String order_sn,name,rating,start_time,end_time,ratingDesc;

    private String status;

    private void getList() {
        // Argument order: name, status, rating, order_sn, start_time, end_time, offset,
        // real_status.
        evaluationController.getEvaluationList(name, status, rating, order_sn, start_time, end_time, start, real_status);
    }

    public void onEventMainThread(EvaluationResultBean result) {
        // Replies whose status differs from real_status are ignored, so this screen acts only on
        // results for its own status value.
        if (!TextUtils.equals(real_status, result.getStatus())) {
            return;
        }

        // Ends the refresh indicator for both pull directions before the list changes.
        rv_data.onRefreshComplete();
        // Offset 0 means a first page, which replaces the rows and may refresh the summary.
        if (start == 0) {
            // The summary is only refreshed for an unfiltered load, so a search keeps the totals
            // of the whole set.
            if (TextUtils.isEmpty(order_sn) && TextUtils.isEmpty(name) && TextUtils.isEmpty(rating) && TextUtils.isEmpty(start_time) && TextUtils.isEmpty(end_time)) {
                tv_evaluation_count.setText("当前评价"+result.getData().getCount()+"条");
                tv_score.setText(String.valueOf(result.getData().getAveRating()));
                // All five counts are reset first so a level missing from the reply shows 0
                // instead of a stale number.
                tv_level_desc1.setText("无可挑剔 "+0);
                tv_level_desc2.setText("很满意 "+0);
                tv_level_desc3.setText("满意 "+0);
                tv_level_desc4.setText("一般 "+0);
                tv_level_desc5.setText("很差 "+0);
                List<EvaluationResultBean.Rating> list = result.getData().getRating();
                if (list != null && !list.isEmpty()) {
                    for (int i = 0 ; i < list.size();i++) {
                        EvaluationResultBean.Rating rating = list.get(i);
                        // Maps level "5" to the first label down to "1" to the fifth; other values
                        // are skipped. For example, a reply of one Rating with level "4" and count
                        // 7 shows 7 in the second label and 0 in the rest.
                        if (TextUtils.equals(rating.getRating(),"5")) {
                            tv_level_desc1.setText("无可挑剔 "+rating.getRatingcount());
                        } else  if (TextUtils.equals(rating.getRating(),"4")) {
                            tv_level_desc2.setText("很满意 "+rating.getRatingcount());
                        } else  if (TextUtils.equals(rating.getRating(),"3")) {
                            tv_level_desc3.setText("满意 "+rating.getRatingcount());
                        } else  if (TextUtils.equals(rating.getRating(),"2")) {
                            tv_level_desc4.setText("一般 "+rating.getRatingcount());
                        } else  if (TextUtils.equals(rating.getRating(),"1")) {
                            tv_level_desc5.setText("很差 "+rating.getRatingcount());
                        }
                    }
                }
            }
            // Cleared after the summary and before the new rows are appended, so a first page
            // replaces the old contents.
            evaluationAdapter.getData().clear();
        }
        if (result.getData().getList() != null) {
            evaluationAdapter.getData().addAll(result.getData().getList());
            // Ten rows count as a full page, so more may follow. Example: offset 0 with 10 rows
            // gives offset 10 and mode BOTH; a following reply of 3 rows leaves the offset at 10
            // and turns pull-up off.
            if (result.getData().getList().size() >= 10) {
                start += 10;
                rv_data.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                rv_data.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        } else {
            // A null list is handled like a short page: no rows are added and pull-up is turned
            // off.
            rv_data.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        evaluationAdapter.notifyDataSetChanged();
    }

    /**
     * Entry picked in the most recent delete or status dialog. A second dialog opened before the
     * reply replaces it.
     */
    EvaluationResultBean.Evaluation selectEvaluation;
    public void onEventMainThread(CommonResultEvent event) {

        if (event.getType() == R.string.evaluation_delete) {
            // The offset drops only when the object was found and removed and the offset is
            // positive, so it never goes below 0.
            if (evaluationAdapter.getData().remove(selectEvaluation) && start > 0) {
                start--;
            }
            evaluationAdapter.notifyDataSetChanged();
        } else {
            // Any other event type is treated as a status change. It flips the local status in
            // place ("1" becomes "0", anything else becomes "1") without reloading.
            if (TextUtils.equals("1", selectEvaluation.getStatus())) {
                selectEvaluation.setStatus("0");
            } else {
                selectEvaluation.setStatus("1");
            }
            evaluationAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so that events stop reaching a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled search or back press leaves the filters and the list as they were.
        if (resultCode != RESULT_OK) {
            return;
        }

        // All six filters are replaced; an extra the result does not carry becomes null.
        order_sn = data.getStringExtra("order_id");
        name = data.getStringExtra("user_name");
        rating = data.getStringExtra("level");
        start_time = data.getStringExtra("start_time");
        end_time = data.getStringExtra("end_time");
        ratingDesc = data.getStringExtra("level_desc");

        // New filters start again from the first page, which clears the list.
        start = 0;
        getList();
    }
}
