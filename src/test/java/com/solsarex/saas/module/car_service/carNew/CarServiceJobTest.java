package com.solsarex.saas.module.car_service.carNew;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.solsarex.saas.JobTest;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.CarServiceDeliverAddressEntity;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import server.BackendStandIn;
import server.RecordedRequest;

/** J8: a truck is ordered from a loading point to an unloading point; the order is priced. */
public class CarServiceJobTest extends JobTest {

    @Test
    public void aTruckOrderIsPriced() {
        logIn();
        Map<String, Object> vehicle = new HashMap<>();
        vehicle.put("id", "3");
        vehicle.put("name", "小面包车");
        BackendStandIn.seed("car_service", vehicle);
        CarServiceHomeNewActivity home = open(CarServiceHomeNewActivity.class);
        request("/carService/getVehicleList");

        RecyclerView stops = home.findViewById(R.id.rcy_address);
        pickAddress(home, stops, 0, "江南市场", "440100", "广州");
        pickAddress(home, stops, 1, "白云仓库", "440100", "广州");
        click(home, R.id.tv_next);

        Intent confirm = started(home);
        assertEquals(CarServiceConfirmOrderNewActivity.class.getName(), confirm.getComponent().getClassName());
        open(CarServiceConfirmOrderNewActivity.class, confirm);
        RecordedRequest request = request("/carService/carCountPrice");
        assertEquals("440100", request.param("city_id"));
        assertEquals("0", request.param("order_time"));
    }

    private static void pickAddress(Activity home, RecyclerView stops, int position, String name, String cityId,
                                    String cityName) {
        stops.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
        CarServiceDeliverAddressEntity address = new CarServiceDeliverAddressEntity();
        address.setName(name);
        address.setCity_id(cityId);
        address.setCity_name(cityName);
        shadowOf(home).receiveResult(started(home), Activity.RESULT_OK,
                new Intent().putExtra("addressBookEntity", address));
        settle();
    }
}
