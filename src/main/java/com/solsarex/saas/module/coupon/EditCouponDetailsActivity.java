/*
 * Creates or edits a coupon: it fills a form from a CouponBean, locks fields that may no longer
 * change, collects date ranges through a picker and sends the edited bean to CouponController.
 * onCreate reads a bean from the intent. With none, it builds an empty one and calls initView at
 * once. Otherwise it requests details, and initView runs later from the CouponDetailsBean event.
 * save copies the form back into couponBean, and the CommonResultEvent handler returns that bean
 * to the caller on success. Both results reach the activity through EventBus, to which it is
 * registered from onCreate until onDestroy.
 */
package com.solsarex.saas.module.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.TimeUtil;
import com.solsarex.saas.R;
import com.solsarex.saas.bean.coupon.CouponBean;
import com.solsarex.saas.bean.coupon.CouponDetailsBean;
import com.solsarex.saas.controller.CouponController;
import com.solsarex.saas.event.CommonResultEvent;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.view.tableitem.SwitchItem;
import com.solsarex.saas.widget.ToggleButton;
import com.solsarex.saas.widget.pickerview.TimePickerDialog;
import com.solsarex.saas.widget.pickerview.data.Type;
import com.solsarex.saas.widget.pickerview.listener.OnDateSetListener;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EditCouponDetailsActivity extends BaseActivity {

    @BindView(R.id.et_title) EditText etTitle;
    @BindView(R.id.et_amount) EditText etAmount;
    @BindView(R.id.tv_switch_limit_desc) TextView tvSwitchLimitDesc;
    @BindView(R.id.tv_title_desc) TextView tv_title_desc;
    @BindView(R.id.et_amount_desc) TextView et_amount_desc;
    @BindView(R.id.switch_limit_desc) TextView switch_limit_desc;
    @BindView(R.id.tv_time_desc) TextView tv_time_desc;
    @BindView(R.id.tv_use_time_desc) TextView tv_use_time_desc;
    @BindView(R.id.tv_receive_start_time) TextView tvReceiveStartTime;
    @BindView(R.id.tv_fix_start_date) TextView tvFixStartDate;
    @BindView(R.id.tv_fix_end_date) TextView tvFixEndDate;
    @BindView(R.id.tv_receive_end_time) TextView tvReceiveEndTime;
    @BindView(R.id.switch_limit) ToggleButton switchLimit;
    @BindView(R.id.switch_new_user) SwitchItem switchNewUser;
    @BindView(R.id.switch_release) SwitchItem switchRelease;
    @BindView(R.id.et_grant_count) EditText etGrantCount;
    @BindView(R.id.et_available_amount) EditText etAvailableAmount;
    @BindView(R.id.et_max_receive_count) EditText etMaxReceiveCount;
    @BindView(R.id.rb_recive_date) RadioButton rbReciveDate;
    @BindView(R.id.rb_fix_date) RadioButton rbFixDate;
    @BindView(R.id.et_recive_days) EditText etReciveDays;
    @BindView(R.id.ll_available_amount) LinearLayout llAvailableAmount;
    @BindView(R.id.ll_recive_days) LinearLayout ll_recive_days;
    @BindView(R.id.ll_fix_start_date) LinearLayout ll_fix_start_date;
    @BindView(R.id.ll_fix_end_date) LinearLayout ll_fix_end_date;
    @BindView(R.id.btn_commit) Button btn_commit;

    private CouponController couponController;
    /**
     * True only when a bean came in the intent; initView reads it, together with status and
     * picked_count, to decide whether the form is locked.
     */
    private boolean isEdit;
    /**
     * The coupon being shown. It is replaced by the server copy when details arrive, changed in
     * place by save, and returned in the result intent.
     */
    private CouponBean couponBean;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_edit_coupon_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        toolbar_back.setText("");
        // A missing "couponBean" extra means create mode, handled by the first branch.
        couponBean = getIntent().getParcelableExtra("couponBean");
        couponController = new CouponController(EditCouponDetailsActivity.this);
        if (couponBean == null) {
            setTitle("发布优惠券");
            couponBean = new CouponBean();
            initView();
            isEdit = false;
        } else {
            setTitle("编辑优惠券");
            // isEdit must be set before the request, because initView runs later from the details
            // event and reads it then.
            isEdit = true;
            // The response arrives as a CouponDetailsBean event; onEventMainThread stores it and
            // only then builds the form.
            couponController.getCouponDetails(couponBean.getId());
        }
    }

    /**
     * Wires the listeners, copies couponBean into the widgets and, when the lock test passes,
     * disables and restyles most fields. It runs directly for a new coupon, or from the details
     * event when editing.
     */
    private void initView() {
        switchLimit.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // Switching on shows the minimum-order amount row; switching off hides it and
                // shows the no-threshold text.
                if (on) {
                    tvSwitchLimitDesc.setText("限定");
                    llAvailableAmount.setVisibility(View.VISIBLE);
                } else {
                    tvSwitchLimitDesc.setText("无门槛");
                    llAvailableAmount.setVisibility(View.GONE);
                }
            }
        });
        rbReciveDate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // An unchecked callback is ignored; the button that becomes checked sets the
                // visibility of all three rows.
                if (isChecked) {
                    ll_fix_end_date.setVisibility(View.GONE);
                    ll_fix_start_date.setVisibility(View.GONE);
                    ll_recive_days.setVisibility(View.VISIBLE);
                }

            }
        });
        rbFixDate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ll_fix_end_date.setVisibility(View.VISIBLE);
                    ll_fix_start_date.setVisibility(View.VISIBLE);
                    ll_recive_days.setVisibility(View.GONE);
                }

            }
        });
        tvReceiveStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each picker is bounded by its partner field: a start passes the end's text as
                // maximum and an end passes the start's text as minimum, so a range cannot be
                // inverted. Receive times pass containTime true and keep hours and minutes.
                showDatePickDialog(tvReceiveStartTime, true, null, tvReceiveEndTime.getText());

            }
        });
        tvReceiveEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickDialog(tvReceiveEndTime, true, tvReceiveStartTime.getText(), null);
            }
        });
        tvFixStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fixed use dates pass containTime false and hold the date only.
                showDatePickDialog(tvFixStartDate, false, null, tvFixEndDate.getText());

            }
        });
        tvFixEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickDialog(tvFixEndDate, false, tvFixStartDate.getText(), null);
            }
        });


        // Limits title input to 12 characters.
        etTitle.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});

        etTitle.setText(couponBean.getTitle());
        etAmount.setText(couponBean.getAmount());
        // The switch starts on only when use_amount is non-empty and NumberUtil.isZero0 also
        // returns a non-empty result for it.
        if (!TextUtils.isEmpty(couponBean.getUse_amount()) && !TextUtils.isEmpty(NumberUtil.isZero0(couponBean.getUse_amount()))) {
            switchLimit.toggleOn();
        } else {
            switchLimit.toggleOff();
        }
        etAvailableAmount.setText(couponBean.getUse_amount());
        etGrantCount.setText(couponBean.getTotal_count());
        etMaxReceiveCount.setText(couponBean.getPick_max());
        tvReceiveStartTime.setText(couponBean.getPick_start_time());
        tvReceiveEndTime.setText(couponBean.getPick_end_time());
        // These calls fire the radio listeners registered above, so the row visibility follows
        // expire_type ("1" checks the receive-days radio, "2" the fixed-date one). Any other value
        // leaves both unchecked and the rows as the layout set them.
        rbFixDate.setChecked(TextUtils.equals("2", couponBean.getExpire_type()));
        rbReciveDate.setChecked(TextUtils.equals("1", couponBean.getExpire_type()));
        tvFixStartDate.setText(couponBean.getUse_start_time());
        tvFixEndDate.setText(couponBean.getUse_end_time());
        etReciveDays.setText(couponBean.getExpire_day());
        // setStart presets both switches from "1" flags; save reads them back through isToggleOn.
        switchNewUser.setStart(TextUtils.equals("1", couponBean.getFor_first()));
        switchRelease.setStart(TextUtils.equals("1", couponBean.getStatus()));
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });

        // Computed before the lock test because it can lock the form even when isEdit is false,
        // and it later decides whether the counts lock too.
        boolean end = TimeUtil.isOver(couponBean.getPick_end_time());
        // By operator precedence this is (isEdit && ((status "0" and picked_count above 0) ||
        // status "1")) || end. An edited coupon with status "0" and picked_count "3" is locked.
        // Status "0" with picked_count "0" stays editable unless end is true.
        if (isEdit && ((TextUtils.equals("0", couponBean.getStatus()) && !TextUtils.isEmpty(couponBean.getPicked_count()) && Integer.parseInt(couponBean.getPicked_count()) > 0) || TextUtils.equals("1",couponBean.getStatus())) || end) {
            etTitle.setEnabled(false);
            etAmount.setEnabled(false);
            switchLimit.setEnabled(false);
            etAvailableAmount.setEnabled(false);
            tvReceiveStartTime.setEnabled(false);
            tvReceiveEndTime.setEnabled(false);
            tvFixEndDate.setEnabled(false);
            tvFixStartDate.setEnabled(false);
            rbFixDate.setEnabled(false);
            rbReciveDate.setEnabled(false);
            etReciveDays.setEnabled(false);
            switchNewUser.setEnabled(false);

            // Strips all compound drawables from the date fields and row labels, leaving plain
            // text on the locked rows.
            tvReceiveStartTime.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            tvReceiveEndTime.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            tvFixStartDate.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            tvFixEndDate.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);

            tv_title_desc.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            et_amount_desc.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            switch_limit_desc.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            tv_time_desc.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            tv_use_time_desc.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);

            // Switches and radio buttons are hidden, not just disabled, while amounts and dates
            // stay visible in color_88.
            switchNewUser.setVisibility(View.GONE);
            switchLimit.setVisibility(View.GONE);
            etTitle.setTextColor(ContextCompat.getColor(EditCouponDetailsActivity.this, R.color.color_88));
            etAmount.setTextColor(ContextCompat.getColor(EditCouponDetailsActivity.this, R.color.color_88));
            etAvailableAmount.setTextColor(ContextCompat.getColor(EditCouponDetailsActivity.this, R.color.color_88));
            tvReceiveStartTime.setTextColor(ContextCompat.getColor(EditCouponDetailsActivity.this, R.color.color_88));
            tvReceiveEndTime.setTextColor(ContextCompat.getColor(EditCouponDetailsActivity.this, R.color.color_88));
            tvFixEndDate.setTextColor(ContextCompat.getColor(EditCouponDetailsActivity.this, R.color.color_88));
            tvFixStartDate.setTextColor(ContextCompat.getColor(EditCouponDetailsActivity.this, R.color.color_88));
            etReciveDays.setTextColor(ContextCompat.getColor(EditCouponDetailsActivity.this, R.color.color_88));

            rbFixDate.setVisibility(View.GONE);
            rbReciveDate.setVisibility(View.GONE);

            // With the amount row hidden, the description carries the threshold alone: use_amount
            // "50" becomes "订单满50元可使用", otherwise the no-threshold text.
            llAvailableAmount.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(couponBean.getUse_amount()) && !TextUtils.isEmpty(NumberUtil.isZero0(couponBean.getUse_amount()))) {
                tvSwitchLimitDesc.setText("订单满" + couponBean.getUse_amount() + "元可使用");
            } else {
                tvSwitchLimitDesc.setText("无门槛");
            }
            // The grant and maximum-receive counts stay editable on a locked coupon unless end is
            // true.
            if (end) {
                etGrantCount.setTextColor(ContextCompat.getColor(EditCouponDetailsActivity.this, R.color.color_88));
                etGrantCount.setEnabled(false);
                etMaxReceiveCount.setEnabled(false);
                etMaxReceiveCount.setTextColor(ContextCompat.getColor(EditCouponDetailsActivity.this, R.color.color_88));

            }

            // A coupon with status "1" and for_first "1" shows its switch again, still disabled,
            // so the restriction stays visible.
            if (TextUtils.equals("1", couponBean.getStatus()) && TextUtils.equals("1", couponBean.getFor_first())) {
                switchNewUser.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Opens a picker for textView between startTime and endTime and writes the chosen moment back
     * in the same pattern it parses: "yyyy年MM月dd日 HH:mm" when containTime is true, "yyyy年MM月dd日"
     * otherwise.
     */
    private void showDatePickDialog(final TextView textView, final boolean containTime, CharSequence startTime, CharSequence endTime) {
        final long currentDate = System.currentTimeMillis();

        // Empty bounds fall back to a far-future maximum and a minimum at the start of 1970, both
        // parsed in the default time zone.
        long minDate = 0L;
        long maxDate = 0L;
        // The wheel opens at now unless the field already holds a date.
        long selectDate = currentDate;
        try {
            if (!TextUtils.isEmpty(endTime)) {
                if (containTime) {
                    maxDate = new SimpleDateFormat("yyyy年MM月dd日 HH:mm").parse(endTime.toString()).getTime();
                } else {
                    maxDate = new SimpleDateFormat("yyyy年MM月dd日").parse(endTime.toString()).getTime();
                }
            } else {
                maxDate = new SimpleDateFormat("yyyy年MM月dd日 HH:mm").parse("2999年12月31日 23:59").getTime();
            }
            if (!TextUtils.isEmpty(startTime)) {
                if (containTime) {
                    minDate = new SimpleDateFormat("yyyy年MM月dd日 HH:mm").parse(startTime.toString()).getTime();
                } else {
                    minDate = new SimpleDateFormat("yyyy年MM月dd日").parse(startTime.toString()).getTime();
                }
            } else {
                minDate = new SimpleDateFormat("yyyy年MM月dd日 HH:mm").parse("1970年01月01日 00:00").getTime();

            }
            if (!TextUtils.isEmpty(textView.getText())) {
                if (containTime) {
                    selectDate = new SimpleDateFormat("yyyy年MM月dd日 HH:mm").parse(textView.getText().toString()).getTime();
                } else {
                    selectDate = new SimpleDateFormat("yyyy年MM月dd日").parse(textView.getText().toString()).getTime();
                }
            }
        } catch (ParseException e) {
            // A parse failure skips the remaining steps: any bound not yet set keeps 0, and
            // selectDate keeps the current time. Text that does not match the pattern for
            // containTime takes this path.
            e.printStackTrace();
        }
        Type type;

        // The wheel type matches the text pattern: ALL for the minute-precision format and
        // YEAR_MONTH_DAY for the date-only one.
        if (containTime) {
            type = Type.ALL;
        } else {
            type = Type.YEAR_MONTH_DAY;
        }

        TimePickerDialog mDialogYearMonthDay = new TimePickerDialog.Builder()
                .setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        if (containTime) {
                            textView.setText(new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(new Date(millseconds)));
                        } else {
                            textView.setText(new SimpleDateFormat("yyyy年MM月dd日").format(new Date(millseconds)));
                        }

                    }
                })
                .setCancelStringId("取消")
                .setSureStringId("确定")
                .setTitleStringId("")
                .setYearText("年")
                .setMonthText("月")
                .setDayText("日")
                .setHourText("时")
                .setCyclic(false)
                .setMinMillseconds(minDate)
                .setMaxMillseconds(maxDate)
                .setCurrentMillseconds(selectDate)
                .setWheelItemTextSize(12)
                .setType(type)
                .build();

        mDialogYearMonthDay.show(getSupportFragmentManager(), "TimePickerDialog");

    }

    /**
     * Copies the form into couponBean and hands it to CouponController; the outcome returns
     * asynchronously as a CommonResultEvent of type coupon_save.
     */
    private void save() {
        couponBean.setTitle(String.valueOf(etTitle.getText()));
        couponBean.setAmount(String.valueOf(etAmount.getText()));
        // With the threshold off, use_amount is sent empty even if the hidden amount field holds
        // text; initView reads empty as no threshold.
        couponBean.setUse_amount(String.valueOf(switchLimit.isToggleOn() ? etAvailableAmount.getText():""));
        couponBean.setTotal_count(String.valueOf(etGrantCount.getText()));
        couponBean.setPick_max(String.valueOf(etMaxReceiveCount.getText()));
        couponBean.setPick_start_time(String.valueOf(tvReceiveStartTime.getText()));
        couponBean.setPick_end_time(String.valueOf(tvReceiveEndTime.getText()));
        // Any state other than the receive-days radio being checked, including neither checked, is
        // saved as "2".
        couponBean.setExpire_type(rbReciveDate.isChecked() ? "1" : "2");
        // Fields of both expiry modes are saved whichever mode is chosen.
        couponBean.setExpire_day(String.valueOf(etReciveDays.getText()));
        couponBean.setUse_start_time(String.valueOf(tvFixStartDate.getText()));
        couponBean.setUse_end_time(String.valueOf(tvFixEndDate.getText()));
        couponBean.setFor_first(switchNewUser.isToggleOn() ? "1" : "0");
        couponBean.setStatus(!switchRelease.isToggleOn() ?  "0":"1");

        couponController.saveCoupon(couponBean);
    }

    /**
     * Runs on the main thread when the detail request completes; the server copy replaces the
     * intent's bean before initView fills the form.
     */
    public void onEventMainThread(CouponDetailsBean event) {
        couponBean = event.getData();
        initView();
    }

    public void onEventMainThread(CommonResultEvent event) {
        if (event.getType() == R.string.coupon_save) {
            ToastUtil.show(event.getMsg());
            // Code 0 is success; the toast above shows the message either way.
            if (event.getCode() == 0) {
                // The same event object is retyped and reposted so other subscribers see a status
                // change. This handler receives it again but ignores it because the type no longer
                // matches.
                event.setType(R.string.coupon_set_status);
                EventBus.getDefault().post(event);
                Intent intent = new Intent();
                // The saved bean goes back in the same "couponBean" extra that opened this screen.
                intent.putExtra("couponBean", couponBean);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so events stop arriving once the activity is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
