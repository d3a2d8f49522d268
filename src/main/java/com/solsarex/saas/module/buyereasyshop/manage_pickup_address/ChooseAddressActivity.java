/*
 * Walks the user through province, city and town lists in one RecyclerView and reports the chosen
 * town to ChangeAddressActivity. The adapter's type, set to one of three string resource ids,
 * marks which level is shown; item clicks use it to pick the list to read and the next list to
 * request, and onBackPressed uses it to step back one level. Lists arrive as ServerAddressEntity
 * events whose type tells the handler which list to fill. Tapping a town posts ChooseAddressEntity
 * on EventBus and finishes.
 */
package com.solsarex.saas.module.buyereasyshop.manage_pickup_address;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.common.R;
import com.solsarex.saas.adapter.buyer_easy_shop.ChooseAddressAdapter;
import com.solsarex.saas.controller.AddressController;
import com.solsarex.saas.entity.buyer_easy_shop.ChooseAddressEntity;
import com.solsarex.saas.entity.buyer_easy_shop.ServerAddressEntity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ChooseAddressActivity extends BaseActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private AddressController addressController;
    private ChooseAddressAdapter chooseAddressAdapter;

    /**
     * Province and city picked so far, kept until a town is tapped and all three are posted
     * together.
     */
    private String provinceId;
    private String provinceName;
    private String cityId;
    private String cityName;

    /**
     * Backing lists for each level; the province list is the one handed to the adapter at creation
     * and is only appended to, while the city and town lists are replaced by each response.
     */
    private List<ServerAddressEntity.DataBean> provinceData;
    private List<ServerAddressEntity.DataBean> cityData;
    private List<ServerAddressEntity.DataBean> townData;

    @Override
    public int getLayoutResource() {
        return com.solsarex.saas.R.layout.activity_choose_address;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        toolbar_back.setText("");

        addressController = new AddressController(mContext);

        initRecyclerView();
        addressController.provinceList();

        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initRecyclerView() {
        provinceData = new ArrayList<>();
        cityData = new ArrayList<>();
        townData = new ArrayList<>();

        chooseAddressAdapter = new ChooseAddressAdapter(provinceData);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(chooseAddressAdapter);

        // position indexes the list for the level currently shown, so the list read here must
        // match the one last given to setNewData with this type.
        chooseAddressAdapter.setOnItemClickListener((adapter, view, position) -> {
            int type = chooseAddressAdapter.getType();
            switch (type) {
                case com.solsarex.saas.R.string.get_province_list:
                    provinceId = provinceData.get(position).getId();
                    provinceName = provinceData.get(position).getName();

                    addressController.cityList(provinceData.get(position).getId());
                    break;
                case com.solsarex.saas.R.string.get_city_list:
                    cityId = cityData.get(position).getId();
                    cityName = cityData.get(position).getName();

                    addressController.townList(cityData.get(position).getId());
                    break;
                case com.solsarex.saas.R.string.get_town_list:
                    ChooseAddressEntity chooseAddressEntity = new ChooseAddressEntity(provinceId, provinceName,
                            cityName, cityId, townData.get(position).getId(), townData.get(position).getName());

                    // ChangeAddressActivity handles this event to fill its region field and ids.
                    EventBus.getDefault().post(chooseAddressEntity);
                    finish();
                    break;
            }
        });
    }

    public void onEventMainThread(ServerAddressEntity entity) {
        // Responses with a non-zero code are dropped, leaving the current level on screen.
        if (entity.getCode() != 0)
            return;

        switch (entity.getType()) {
            case com.solsarex.saas.R.string.get_province_list:
                // Appended rather than replaced, so a second province response adds its items
                // after the first.
                provinceData.addAll(entity.getData());
                chooseAddressAdapter.setType(com.solsarex.saas.R.string.get_province_list);
                chooseAddressAdapter.setNewData(provinceData);
                break;
            case com.solsarex.saas.R.string.get_city_list:
                cityData = entity.getData();
                chooseAddressAdapter.setType(com.solsarex.saas.R.string.get_city_list);
                chooseAddressAdapter.setNewData(cityData);
                break;
            case com.solsarex.saas.R.string.get_town_list:
                townData = entity.getData();
                chooseAddressAdapter.setType(com.solsarex.saas.R.string.get_town_list);
                chooseAddressAdapter.setNewData(townData);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps up one level by showing the kept list again; only at the province level does
        // it close the screen. The toolbar back button also comes here.
        int type = chooseAddressAdapter.getType();
        switch (type) {
            case com.solsarex.saas.R.string.get_province_list:
                finish();
                break;
            case com.solsarex.saas.R.string.get_city_list:
                chooseAddressAdapter.setType(com.solsarex.saas.R.string.get_province_list);
                chooseAddressAdapter.setNewData(provinceData);
                break;
            case com.solsarex.saas.R.string.get_town_list:
                chooseAddressAdapter.setType(com.solsarex.saas.R.string.get_city_list);
                chooseAddressAdapter.setNewData(cityData);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}
