/*
 * Lets the user choose between two logistics types, fills both input groups from the order's
 * current logistics info, shows only the chosen group, and sends the chosen fields through
 * OrderManageController. The save answer comes back over EventBus as a SaveLogisticsEntity: code 0
 * finishes the screen, any other code shows its message. logisticsType is the single piece of
 * state: the radio clicks set it, refreshType redraws from it, and commit reads it to decide which
 * fields to check and send.
 */
package com.solsarex.saas.module.buyereasyshop.order_manage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.ToastUtils;
import com.solsarex.saas.R;
import com.solsarex.saas.controller.OrderManageController;
import com.solsarex.saas.entity.buyer_easy_shop.OrderDetailEntity;
import com.solsarex.saas.entity.buyer_easy_shop.SaveLogisticsEntity;

import de.greenrobot.event.EventBus;

/**
 * Edits the logistics of a store order ("data": the order's LogisticsInfoBean, which always
 * carries the order id): either the shop's own car (car number, driver and phone) or a logistics
 * company with its tracking number. A successful save answers RESULT_OK, so the order detail
 * reloads.
 */
public class ChangeOrdersLogisticsActivity extends BaseActivity {

    /** logistics_type of the shop's own car; the other value is a logistics company. */
    private static final int TYPE_OWN_CAR = 1;
    /**
     * Any logistics_type that is neither empty nor "1" maps to this value in onCreate.
     */
    private static final int TYPE_COMPANY = 2;

    private RadioButton rbOwnCar;
    private RadioButton rbCompany;
    private LinearLayout llOwnCar;
    private LinearLayout llCompany;
    private EditText etCarNumber;
    private EditText etSendUserName;
    private EditText etSendUserPhone;
    private EditText etLogisticsCompanyName;
    private EditText etLogisticsOrderNo;

    /**
     * Not null after onCreate: when "data" is absent a new empty bean is used, and commit still
     * reads its order id.
     */
    private OrderDetailEntity.DataBean.LogisticsInfoBean logisticsInfo;
    private OrderManageController controller;
    private int logisticsType = TYPE_OWN_CAR;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("物流信息");
        if (toolbar_back != null) {
            toolbar_back.setText("");
        }
        // Registered before any request can be sent, so the SaveLogisticsEntity reply is received.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        controller = new OrderManageController(mContext);

        rbOwnCar = findViewById(R.id.rb_own_car);
        rbCompany = findViewById(R.id.rb_logistics_company);
        llOwnCar = findViewById(R.id.ll_own_car);
        llCompany = findViewById(R.id.ll_logistics_company);
        etCarNumber = findViewById(R.id.et_car_number);
        etSendUserName = findViewById(R.id.et_send_user_name);
        etSendUserPhone = findViewById(R.id.et_send_user_phone);
        etLogisticsCompanyName = findViewById(R.id.et_logistics_company_name);
        etLogisticsOrderNo = findViewById(R.id.et_logistics_order_no);
        Button btnCommit = findViewById(R.id.btn_commit);

        logisticsInfo = (OrderDetailEntity.DataBean.LogisticsInfoBean) getIntent().getSerializableExtra("data");
        if (logisticsInfo == null) {
            logisticsInfo = new OrderDetailEntity.DataBean.LogisticsInfoBean();
        }
        // Compared as text: an empty type or "1" keeps own car, and anything else, e.g. "2" or
        // "3", becomes the company.
        if (!TextUtils.isEmpty(logisticsInfo.getLogistics_type()) && !String.valueOf(TYPE_OWN_CAR).equals(logisticsInfo.getLogistics_type())) {
            logisticsType = TYPE_COMPANY;
        }
        // Both groups are filled whatever the type, so switching radio buttons also shows the
        // saved values of the other type.
        etCarNumber.setText(logisticsInfo.getCar_number());
        etSendUserName.setText(logisticsInfo.getSend_user_name());
        etSendUserPhone.setText(logisticsInfo.getSend_user_phone());
        etLogisticsCompanyName.setText(logisticsInfo.getLogistics_company_name());
        etLogisticsOrderNo.setText(logisticsInfo.getLogistics_order_no());

        // refreshType sets the checked state of both radios itself, so the pair stays exclusive
        // whichever one is clicked.
        rbOwnCar.setOnClickListener(v -> {
            logisticsType = TYPE_OWN_CAR;
            refreshType();
        });
        rbCompany.setOnClickListener(v -> {
            logisticsType = TYPE_COMPANY;
            refreshType();
        });
        btnCommit.setOnClickListener(v -> commit());
        // Runs once here so the screen matches the type read from the bean before any click.
        refreshType();
    }

    /**
     * Driven only by logisticsType; call it after every change to that field.
     */
    private void refreshType() {
        rbOwnCar.setChecked(logisticsType == TYPE_OWN_CAR);
        rbCompany.setChecked(logisticsType == TYPE_COMPANY);
        llOwnCar.setVisibility(logisticsType == TYPE_OWN_CAR ? View.VISIBLE : View.GONE);
        llCompany.setVisibility(logisticsType == TYPE_COMPANY ? View.VISIBLE : View.GONE);
    }

    /**
     * Only the fields of the chosen way are sent; the others go as empty strings.
     */
    private void commit() {
        // Defaults to empty strings so the fields of the type not chosen are still sent, as "".
        String carNumber = "";
        String sendUserName = "";
        String sendUserPhone = "";
        String companyName = "";
        String orderNo = "";
        // Own car requires only a car number; the driver name and phone may be empty.
        if (logisticsType == TYPE_OWN_CAR) {
            carNumber = etCarNumber.getText().toString().trim();
            sendUserName = etSendUserName.getText().toString().trim();
            sendUserPhone = etSendUserPhone.getText().toString().trim();
            // Text is trimmed first, so input of only spaces counts as empty and stops the save.
            if (TextUtils.isEmpty(carNumber)) {
                ToastUtils.show("请输入车牌号");
                return;
            }
        } else {
            companyName = etLogisticsCompanyName.getText().toString().trim();
            orderNo = etLogisticsOrderNo.getText().toString().trim();
            // The company type needs both the company name and the tracking number; the first
            // empty one shows its prompt and stops.
            if (TextUtils.isEmpty(companyName)) {
                ToastUtils.show("请输入物流公司");
                return;
            }
            if (TextUtils.isEmpty(orderNo)) {
                ToastUtils.show("请输入物流单号");
                return;
            }
        }
        // logisticsType is sent as the int 1 or 2; nothing else happens until the reply event
        // arrives.
        controller.saveLogistics(logisticsInfo.getOrderId(), logisticsType, carNumber, sendUserName, sendUserPhone, companyName, orderNo);
    }

    /**
     * EventBus calls this on the main thread for each SaveLogisticsEntity posted while this screen
     * is registered.
     */
    public void onEventMainThread(SaveLogisticsEntity entity) {
        // Code 0 sets RESULT_OK with no data and closes; on any other code the screen stays open
        // with its input kept, so the user can try again.
        if (entity.getCode() == 0) {
            setResult(RESULT_OK);
            finish();
        } else {
            ToastUtils.show(entity.getMsg());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because registration in onCreate is conditional too.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_change_orders_logistics;
    }
}
