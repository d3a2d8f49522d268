/*
 * Form for adding or editing one box record: name, deposit, weight, display order, note and an
 * enabled switch. With an ID extra it requests the stored record from BaseController and fills the
 * fields when a BaseEntity<BoxDetail> event arrives. Saving checks the required fields and sends
 * RequestParams through BaseController. The matching CommonResultEvent then shows an add or edit
 * toast, sets result 1 and finishes. Weight is shown in the app's display unit and sent in
 * kilograms.
 */
package com.solsarex.saas.module.basic.box;

import com.solsarex.saas.bussiness.BaseBusiness;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.controller.BaseController;
import com.solsarex.saas.event.BoxDetail;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.event.base.BaseEntity;
import com.solsarex.saas.util.EmojiInputFilter;
import com.solsarex.saas.util.FloorValueFilter;
import com.solsarex.saas.util.IntegerValueFilter;
import com.solsarex.saas.util.SpaceInputFilter;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.util.UnitUtils;
import com.solsarex.saas.util.UnitUtils2;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.SwitchItem;

import de.greenrobot.event.EventBus;

@Deprecated
public class BoxDetailActivity extends BaseActivity {
    /**
     * ID extra of the record being edited; null or empty means a new record.
     */
    private String id;

    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;
    //名称
    @BindView(R.id.et_name)
    EditTextItem et_name;
    //押金
    @BindView(R.id.et_deposit)
    EditTextItem et_deposit;
    //重量
    @BindView(R.id.et_weight)
    EditTextItem et_weight;
    //排序
    @BindView(R.id.et_order)
    EditTextItem et_order;
    //备注
    @BindView(R.id.et_note)
    EditTextItem et_note;
    //状态
    @BindView(R.id.si_start)
    SwitchItem si_start;
    //保存
    @BindView(R.id.bt_save)
    Button bt_save;
    @Override
    public int getLayoutResource() {
        return R.layout.activity_box_detail;
    }

    private BaseController baseController;

    /**
     * Must run before onCreate checks id, since it reads the extra. It installs the input filters:
     * the name gets EmojiInputFilter and SpaceInputFilter, the note gets a 100-character limit
     * plus EmojiInputFilter, the order gets IntegerValueFilter, and deposit and weight share one
     * FloorValueFilter set to two digits.
     */
    private void inte() {
        id = getIntent().getStringExtra("ID");
        baseController = new BaseController(mContext);
        InputFilter[] integerFilters = new InputFilter[]{new IntegerValueFilter()};
        InputFilter[] floorFilters = new InputFilter[]{new FloorValueFilter().setDigits(2)};
        et_name.getEditText().setFilters(new InputFilter[]{new EmojiInputFilter(),new SpaceInputFilter()});//限制名称
        et_deposit.getEditText().setFilters(floorFilters);//输入金额
        et_weight.getEditText().setFilters(floorFilters);//输入重量
        et_order.getEditText().setFilters(integerFilters);//输入排序序号
        et_note.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(100),new EmojiInputFilter()});//限制备注字数
        //单位
        et_weight.setUnit(String.format("%s/个", UnitUtils2.INSTANCE.getWeightUnit()));
        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only name, deposit and order are required, checked in that order so the first
                // missing one is reported; weight and note may be left blank.
                if (TextUtils.isEmpty(et_name.getContent())) {
                    ToastUtil.show("请填写胶筐名字！");
                } else if (TextUtils.isEmpty(et_deposit.getContent())) {
                    ToastUtil.show("请填写押金！");
                } else if (TextUtils.isEmpty(et_order.getContent())) {
                    ToastUtil.show("请填写排列序号！");
                } else {
                    //胶筐保存
                    saveBoxDetail();
                }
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
        toolbar_save.setVisibility(View.GONE);
        // Uses isEmpty, so an empty ID string also counts as adding.
        if (!TextUtils.isEmpty(id)) {
            setTitle("编辑胶筐");
            getBoxDetail();//获取胶筐编辑信息
        } else {
            setTitle("添加胶筐");
            et_order.setContent("100");//默认排序为100
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //获取胶筐信息
    private void getBoxDetail() {
        baseController.getBoxDetail(id);
    }

    /**
     * Fields are filled from the stored record. Weight goes through UnitUtils.getWeightWithUnit so
     * it fits the unit label set in inte.
     */
    public void onEventMainThread(BaseEntity<BoxDetail> event) {
        //名称
        et_name.setContent(event.getData().getName());
        //押金
        et_deposit.setContent(event.getData().getDeposit());
        //重量
        et_weight.setContent(UnitUtils.getWeightWithUnit(event.getData().getWeight()));
        //排序
        et_order.setContent(event.getData().getDisplay_order());
        //备注
        et_note.setContent(event.getData().getNote());
        //启用状态
        if (event.getData().getState().equals("0")) {
            // State "0" turns the switch on and "1" turns it off, and any other value leaves the
            // switch unchanged. saveBoxDetail writes the same mapping back, sending "0" when on
            // and "1" when off.
            si_start.setStartState(true);
        } else if (event.getData().getState().equals("1")) {
            si_start.setStartState(false);
        }
    }

    //若是修改就传id,添加不需要传
    private void saveBoxDetail() {
        // metarial_id is added only when editing, and its absence is how the save reply is later
        // recognised as an add.
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(id)) {
            params.put("metarial_id", id);
        }
        //胶筐名字
        params.put("name", et_name.getContent());
        //押金
        params.put("deposit", et_deposit.getContent());
        //重量, 传入接口是千克
        params.put("weight", UnitUtils.getWeightSwitchKilogram(et_weight.getContent()));
        //排序显示
        params.put("display_order", et_order.getContent());
        //备注
        params.put("note", et_note.getContent());
        if (si_start.isStart()) {
            params.put("state", "0");
        } else {
            params.put("state", "1");
        }
        baseController.saveBoxDetail(params);
    }

    public void onEventMainThread(CommonResultEvent event) {
        // Handles only the box-save reply. BaseBusiness.getParam reads the params that were sent,
        // so a null metarial_id means the record was new.
        if (event.getType() == R.string.metarial_save) {
            setResult(1);
            if (BaseBusiness.getParam(event.getRequestParams(), "metarial_id") == null) {
                ToastUtil.show("增添成功！");
            } else {
                ToastUtil.show("编辑成功！");
            }
            setResult(1);
            finish();
        }
    }
}
