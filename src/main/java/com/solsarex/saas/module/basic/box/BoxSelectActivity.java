/*
 * Lets the user pick boxes from a paged list and hands the chosen list back to the caller. The
 * caller's current selection arrives as the BOX_LIST extra and becomes boxes. Each loaded page is
 * matched against it by metarial_id, so rows already chosen show their id and count. Paging works
 * as in the box home list: pages of 15 requested through BaseController, an offset advanced with
 * each reply, and a short page ending the load. Saving totals deposit times count over the
 * selection and returns the list with result code 1, unless GoodUtil.isBeyond rejects the total.
 */
package com.solsarex.saas.module.basic.box;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.ToastUtils;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.BoxSelectAdapter;
import com.solsarex.saas.controller.BaseController;
import com.solsarex.saas.entity.BoxListEntity;
import com.solsarex.saas.event.Box;
import com.solsarex.saas.event.base.BaseEntity;
import com.solsarex.saas.util.GoodUtil;
import com.solsarex.saas.util.NumberUtil;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BoxSelectActivity extends BaseActivity {
    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(R.id.lv_box_select)
    ListView lv_box_select;
    @BindView(R.id.bt_save)
    Button bt_save;
    private List<Box> boxes;
    private BoxSelectAdapter boxSelectAdapter;
    private BaseController baseController;
    private int start = 0;
    private int limit = 15;
    private boolean isFinish = false;
    private boolean isRunning = false;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_box_select;
    }


    /**
     * Returns the live list, not a copy, so any change made to the selection through it is what
     * the save button totals and returns.
     */
    public List<Box> getBoxes() {
        return boxes;
    }

    // Copies id and count of already selected boxes onto the loaded list items
    private void dataInit(List<Box> boxList) {
        // Nested scan over the page rows and the selected boxes; the break keeps the first match
        // when an id appears twice in the selection.
        for (int i = 0; i < boxList.size(); i++) {
            for (int j = 0; j < boxes.size(); j++) {
                if (boxList.get(i).getMetarial_id().equals(boxes.get(j).getMetarial_id())) {
                    boxList.get(i).setId(boxes.get(j).getId());
                    boxList.get(i).setCount(boxes.get(j).getCount());
                    break;
                }
            }
        }
    }

    private void inte() {
        // A missing extra leaves an empty selection, and saving then returns an empty list.
        boxes = ((List<Box>) getIntent().getSerializableExtra("BOX_LIST"));
        if (boxes == null) {
            boxes = new ArrayList<>();
        }
        boxSelectAdapter = new BoxSelectAdapter(mContext);
        baseController = new BaseController(mContext);
        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double deposits = 0;
                for (Box box : boxes) {
                    // Example: a box with deposit 5 and count 3 plus one with deposit 2.5 and
                    // count 4 give 15 + 10 = 25.
                    deposits += NumberUtil.toDouble(box.getDeposit()) * NumberUtil.toDouble(box.getCount());
                }
                // When isBeyond returns false, the activity stays open and nothing is returned.
                if (!GoodUtil.isBeyond(deposits)) {
                    ToastUtils.showShort("已超出数值范围！");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("BOX_LIST", (Serializable) boxes);
                // Result code 1, not RESULT_OK, which is the code BoxSellReturnActivity checks
                // before it reads BOX_LIST.
                setResult(1, intent);
                finish();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        inte();
        toolbar_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BoxAddActivity.Companion.start(BoxSelectActivity.this, null);
            }
        });
        lv_box_select.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == 0) {
                    if (view.getLastVisiblePosition() >= view.getCount() - 1)
                        getBoxlist();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        lv_box_select.setAdapter(boxSelectAdapter);
        getBoxlist();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void reFresh() {
        start = 0;
        isFinish = false;
        isRunning = false;
        boxSelectAdapter.clear();
        lv_box_select.setSelection(0);
        getBoxlist();
    }

    private void getBoxlist() {
        if (!isFinish) {
            if (!isRunning) {
                isRunning = true;
                // Unlike the home list, this passes "0" as the third argument.
                baseController.getBoxList(start, limit, "0", null);
            }
        }
    }

    public void onEventMainThread(BaseEntity<BoxListEntity> entity) {
        // The merge runs before the rows are added, so the adapter never shows a selected box
        // without its count.
        dataInit(entity.getData().getList());
        if (entity.getData().getList().size() < limit) {
            isFinish = true;
        }
        start += entity.getData().getList().size();
        boxSelectAdapter.addAll(entity.getData().getList());
        isRunning = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 135 with RESULT_OK clears the list and loads again from offset
        // zero.
        if (requestCode == 135 && resultCode == RESULT_OK) {
            reFresh();
        }
    }
}
