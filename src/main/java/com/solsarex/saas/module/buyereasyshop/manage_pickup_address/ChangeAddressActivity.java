/*
 * Lets the user add or edit a pickup address, with the region filled from a location fix, a stored
 * record or ChooseAddressActivity. AddressController sends the requests, and results come back as
 * EventBus events handled on the main thread by the onEventMainThread methods while the activity
 * is registered, from onCreate to onDestroy. The automatic flag decides how submit gets the
 * province, city and district ids: from fields already set by the record or picker, or by first
 * looking up the located names, whose result then triggers the save. A successful save closes the
 * screen and posts RefreshAddressEntity.
 */
package com.solsarex.saas.module.buyereasyshop.manage_pickup_address;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dralelin.cancertool.Base.BaseActivity;
import com.tencent.map.geolocation.TencentLocation;
import com.solsarex.saas.R;
import com.solsarex.saas.controller.AddressController;
import com.solsarex.saas.entity.buyer_easy_shop.AddressMentionInfoEntity;
import com.solsarex.saas.entity.buyer_easy_shop.AreaIdByNameEntity;
import com.solsarex.saas.entity.buyer_easy_shop.ChooseAddressEntity;
import com.solsarex.saas.entity.buyer_easy_shop.PostAddressEntity;
import com.solsarex.saas.entity.buyer_easy_shop.RefreshAddressEntity;
import com.solsarex.saas.util.ToastUtil;

import de.greenrobot.event.EventBus;

public class ChangeAddressActivity extends BaseActivity {

    private final String TAG = ChangeAddressActivity.class.getSimpleName();
    @BindView(R.id.et_contact_person)
    EditText etContactPerson;
    @BindView(R.id.et_contact_phone)
    EditText etContactPhone;
    @BindView(R.id.tv_positioning)
    TextView tvPositioning;
    @BindView(R.id.et_province_city_district)
    EditText etProvinceCityDistrict;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.et_address_name)
    EditText etAddressName;
    @BindView(R.id.bt_delete)
    Button btDelete;

    private AddressController addressController;

    /**
     * Id of the record being edited; for a new address the intent passes "-1", which getIntentData
     * replaces with "", and this value is sent with every save and delete.
     */
    private String mentionId;
    /**
     * provinceId, cityId and districtId are sent on save; the stored record, the region picker and
     * the id lookup result each set them, and whichever arrived last wins.
     */
    private String provinceId;  //省份id
    private String cityId;  //城市id
    private String districtId;  //区域id

    /**
     * phone, person and area are copied from the form in postArea so the id lookup handler can
     * still send them after its request returns.
     */
    private String phone;   //联系电话
    private String person;  //联系人
    private String area;    //自提点地址

    /**
     * Region names from the last successful location fix, used only to build the id lookup query.
     */
    private String province;
    private String city;
    private String district;

    //定位类型：1 自动 2 手动
    private int automatic;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_change_address;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar_back.setText("");

        addressController = new AddressController(mContext);
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        getIntentData();
    }

    private void getIntentData() {
        // The "id" extra decides the mode: "-1" opens an empty form and starts locating, while any
        // other value loads that record and shows the delete button.
        mentionId = getIntent().getStringExtra("id");
        if ("-1".equals(mentionId)) {
            setTitle("新增提货地址");
            addressController.startLocation();
            btDelete.setVisibility(View.GONE);
            mentionId = "";

            automatic = 1;
        } else {
            setTitle("修改提货地址");
            addressController.addressMentionInfo(mentionId);
            btDelete.setVisibility(View.VISIBLE);

            automatic = 2;
        }
    }

    /**
     * Fills the form from a stored record; its ids are kept so an edit can be saved without a
     * lookup, because edit mode starts with automatic at 2.
     */
    public void onEventMainThread(AddressMentionInfoEntity result) {
        AddressMentionInfoEntity.DataBean data = result.getData();
        etContactPhone.setText(data.getPhone());
        etContactPerson.setText(data.getCharge_man());
        etProvinceCityDistrict.setText(String.format("%s%s%s", data.getProvince_name(), data.getCity_name(), data.getTown_name()));
        etAddress.setText(data.getName());
        etAddressName.setText(data.getMention_name());

        provinceId = data.getProvince_id();
        cityId = data.getCity_id();
        districtId = data.getTown_id();
    }

    public void onEventMainThread(TencentLocation tencentLocation) {
        closeProcessDialog();
        if (tencentLocation != null) {
            String province = tencentLocation.getProvince();
            String city = tencentLocation.getCity();
            String district = tencentLocation.getDistrict();
            String streetNo = tencentLocation.getStreetNo();
            String street = tencentLocation.getStreet();
            String address = tencentLocation.getAddress();

            this.province = province;
            this.city = city;
            this.district = district;

            etProvinceCityDistrict.setText(String.format("%s%s%s", province, city, district));
            // The address line is street, then street number, then address, joined with no
            // separator; for example "Main St", "12" and "Block A" give "Main St12Block A".
            etAddress.setText(String.format("%s%s", street, (streetNo + address)));
        } else {
            ToastUtil.show("自动定位失败,请手动输入!");
        }
    }

    /**
     * Posted by ChooseAddressActivity when a town is tapped; its ids are used directly, because
     * opening the picker sets automatic to 2.
     */
    public void onEventMainThread(ChooseAddressEntity chooseAddressEntity) {
        etProvinceCityDistrict.setText(String.format("%s%s%s", chooseAddressEntity.getProvinceName(), chooseAddressEntity.getCityName(), chooseAddressEntity.getTownName()));
        provinceId = chooseAddressEntity.getProvinceId();
        cityId = chooseAddressEntity.getCityId();
        districtId = chooseAddressEntity.getTownId();
    }

    /**
     * Second step of an automatic save: stores the looked-up ids, then checks the pickup point
     * name and saves using the form values copied earlier in postArea.
     */
    public void onEventMainThread(AreaIdByNameEntity result) {
        AreaIdByNameEntity.DataBean data = result.getData();
        provinceId = data.getProvince_id();
        cityId = data.getCity_id();
        districtId = data.getTown_id();

        if (TextUtils.isEmpty(etAddressName.getText())) {
            ToastUtil.show(R.string.delivery_address_name_hint);
            return;
        }

        addressController.postAddress(mentionId, area, person, phone, provinceId, cityId, districtId, etAddressName.getText().toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.tv_positioning, R.id.et_province_city_district, R.id.submit, R.id.bt_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_positioning:
                showProcessDialog();
                addressController.startLocation();
                // Switches submit to the lookup path; if this fix fails, the names from an earlier
                // fix, if any, are still the ones looked up.
                automatic = 1;
                break;
            case R.id.et_province_city_district:
                automatic = 2;
                startActivity(new Intent(mContext, ChooseAddressActivity.class));
                break;
            case R.id.submit:
                postArea();
                break;
            case R.id.bt_delete:
                addressController.deleteArea(mentionId);
                break;
        }
    }

    private void postArea() {
        phone = etContactPhone.getText().toString().trim();
        person = etContactPerson.getText().toString().trim();
        area = etAddress.getText().toString().trim();

        // Mode 1 saves in two requests, a name lookup and then the save in the AreaIdByNameEntity
        // handler; mode 2 checks the name here and saves at once with the stored ids.
        if (automatic == 1) {
            getAddressId();
        } else {
            if (TextUtils.isEmpty(etAddressName.getText())) {
                ToastUtil.show(R.string.delivery_address_name_hint);
                return;
            }

            addressController.postAddress(mentionId, area, person, phone, provinceId, cityId, districtId, etAddressName.getText().toString());
        }
    }

    public void onEventMainThread(PostAddressEntity entity) {
        // Code 0 means success, and RefreshAddressEntity is then posted for other subscribers; any
        // other code shows the server message and keeps the form open.
        if (entity.getCode() == 0) {
            finish();
            EventBus.getDefault().post(new RefreshAddressEntity());
        } else
            ToastUtil.show(entity.getMsg());
    }

    private void getAddressId() {
        // Builds a comma-separated name path that stops at the first empty part; for example
        // province "P", city "C" and district "" give "P,C". With no province no request is sent,
        // so submit has no visible effect.
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(province)) {
            sb.append(province);
            if (!TextUtils.isEmpty(city)) {
                sb.append(",").append(city);
                if (!TextUtils.isEmpty(district)) {
                    sb.append(",").append(district);
                }
            }

            addressController.areaIdByName(sb.toString());
        }
    }
}
