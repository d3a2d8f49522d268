package com.solsarex.saas.module.car_service.carNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.solsarex.saas.JobTest;
import com.solsarex.saas.Picker;
import com.solsarex.saas.R;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.module.car_service.ExpenseDetailActivity;

import org.junit.Test;

import server.RecordedRequest;

/** J8: a truck is ordered between two stops of the address book; the order is priced by the vehicle's rates over the route. */
public class CarServiceJobTest extends JobTest {

    @Test
    public void aTruckOrderIsPricedOverItsRoute() {
        logIn();
        seed("car_vehicle", "name", "小面包车", "img", "van.png", "start_price", "30", "start_distance", "5",
                "over_price", "2.5", "vehicle_weight_text", "500公斤", "vehicle_volume_text", "2.4方");
        address("江南市场", "23.10");
        address("白云仓库", "23.19");
        CarServiceHomeNewActivity home = open(CarServiceHomeNewActivity.class);
        request("/carService/getVehicleList");
        waitFor("the vehicle", () -> ScreenText.shows(home, "载重500公斤") && ScreenText.shows(home, "容积2.4方"));

        RecyclerView stops = home.findViewById(R.id.rcy_address);
        pickAddress(home, stops, 0, "江南市场");
        pickAddress(home, stops, 1, "白云仓库");
        click(home, R.id.tv_next);

        CarServiceConfirmOrderNewActivity confirm = open(CarServiceConfirmOrderNewActivity.class, started(home));
        RecordedRequest request = request("/carService/carCountPrice");
        assertEquals("440100", request.param("city_id"));
        assertEquals("0", request.param("order_time"));
        // 10 km: 30 for the first 5 km, 5 km at 2.5
        waitFor("the price", () -> text(confirm, R.id.tv_price).equals("¥42.50"));
        // 费用明细: the 货拉拉 price's lines
        click(confirm, R.id.tv_price_detail);
        ExpenseDetailActivity expense = open(ExpenseDetailActivity.class, started(confirm));
        assertTrue(ScreenText.shows(expense, "起步价") && ScreenText.shows(expense, "12.50元"));
        click(confirm, R.id.tv_confirm);
        request("/carService/saveOrder");
        CarServiceOrderDetailNewActivity detail = open(CarServiceOrderDetailNewActivity.class, started(confirm));
        waitFor("the order", () -> text(detail, R.id.tv_status).equals("待支付"));
        assertEquals("42.50", text(detail, R.id.tv_shipping_fee).replace("¥", ""));
        assertEquals("小面包车", text(detail, R.id.tv_vehicle_type_name));
        click(home, R.id.rb_order);
        waitFor("the order's row with its price", () -> ScreenText.shows(home, "42.50"));
        // 复制 on the row: the copy shows the order's vehicle and is priced and saved as the original
        Picker.tap(ScreenText.row(home, "42.50").findViewById(R.id.iv_copy));
        CarServiceConfirmOrderNewActivity copy = open(CarServiceConfirmOrderNewActivity.class, started(home));
        assertEquals("小面包车", text(copy, R.id.tv_car_name));
        waitFor("the copy's price", () -> text(copy, R.id.tv_price).equals("¥42.50"));
        click(copy, R.id.tv_confirm);
        CarServiceOrderDetailNewActivity copied = open(CarServiceOrderDetailNewActivity.class, started(copy));
        waitFor("the copy", () -> text(copied, R.id.tv_status).equals("待支付"));
        assertEquals("42.50", text(copied, R.id.tv_shipping_fee).replace("¥", ""));

        // the goods form lists the platform's cargo and packing kinds
        seed("car_cargo_type", "standardGoodsId", "7", "cargoName", "水果生鲜");
        seed("car_packing_type", "name", "纸箱");
        FreightInfoActivity goods = open(FreightInfoActivity.class);
        waitFor("the kinds", () -> ScreenText.shows(goods, "水果生鲜") && ScreenText.shows(goods, "纸箱"));
    }

    /** A stop the user keeps in the address book, on the same meridian (0.09° of latitude apart is 10 km). */
    private static void address(String name, String lat) {
        seed("car_address", "name", name, "city_id", "440100", "city_name", "广州", "lat", lat, "lon", "113.26");
    }

    private static void pickAddress(Activity home, RecyclerView stops, int position, String name) {
        stops.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_select_address).performClick();
        settle();
        Picker.pick(home, book -> Picker.tap(book, name));
    }
}
