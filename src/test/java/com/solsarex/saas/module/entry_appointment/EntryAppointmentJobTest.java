package com.solsarex.saas.module.entry_appointment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.inputmethodservice.KeyboardView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.solsarex.saas.JobTest;
import com.solsarex.saas.Picker;
import com.solsarex.saas.R;
import com.solsarex.saas.ScreenText;
import com.solsarex.saas.StockSteps;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import server.BackendStandIn;
import server.RecordedRequest;

/**
 * J5: a truck entry is booked with plate, car type and arrival stall; the history lists it, an edit keeps the stall and goods,
 * and the history cancels it.
 */
public class EntryAppointmentJobTest extends JobTest {

    @Test
    public void anAppointmentIsBookedListedAndCancelled() {
        logIn();
        // the market asks for the plate, the car type and the arrival area
        Map<String, Object> required = new HashMap<>();
        required.put("exhibit", true);
        required.put("enter", true);
        required.put("itemState", true);
        Map<String, Object> config = new HashMap<>();
        // The config is keyed to market 88, the same id the screens receive as their marketId
        // extra.
        config.put("zsy_market_id", "88");
        for (String[] field : new String[][]{{"car_number", "车牌号"}, {"car_model", "车型"}, {"actual_region_name", "到货区域"}}) {
            // Each field gets its own copy of the shared flags with its name added, so one field's
            // name does not overwrite another's.
            Map<String, Object> named = new HashMap<>(required);
            named.put("name", field[1]);
            config.put(field[0], named);
        }
        BackendStandIn.seed("market_entry_config", config);
        // carModelId 3 is the car_model_id the save request must carry.
        seed("vehicle_car_type", "carModelId", "3", "name", "4.2米厢货");
        String own = seed("market_stall", "zsy_market_id", "88", "stall_name", "C-03", "region_id", "6", "region_name", "水果区");
        String arrival = seed("market_stall", "zsy_market_id", "88", "stall_name", "A-01", "region_id", "5", "region_name", "蔬菜区");
        // the booker picks its own stall (not the first of the market's list), another than where the goods arrive
        seed("market_stall", "zsy_market_id", "88", "stall_name", "B-02", "region_id", "6", "region_name", "水果区");
        // market(...) supplies the marketId extra of 88 that the form loads its config and stalls
        // for.
        EntryAppointmentAddActivity add = open(EntryAppointmentAddActivity.class, market(EntryAppointmentAddActivity.class));
        request("/vehicleEntry/getEntryWx");
        // The config marks the plate as required, so the label shows an appended asterisk.
        assertEquals("车牌号*", text(add, R.id.tv_car_number_label));
        // the stall's phone is the company's master user's
        waitFor("the master user's phone", () -> PHONE.equals(text(add, R.id.et_stalls_phone)));

        click(add, R.id.rl_car_number);
        // The plate screen's characters are fed to the keyboard's action listener one key at a
        // time instead of by touching the keys.
        Picker.pick(add, plate -> {
            KeyboardView keyboard = plate.findViewById(R.id.keyboard_view);
            for (char key : "粤A12345".toCharArray()) {
                keys(keyboard).onKey(key, null);
            }
            settle();
            click(plate, R.id.tv_confirm);
        });
        // The plate is saved with its own request as soon as it is confirmed.
        assertEquals("粤A12345", request("/vehicleEntry/saveCarNumber").param("car_number"));
        click(add, R.id.rl_car_model);
        Picker.pick(add, types -> Picker.tap(types, "4.2米厢货"));
        click(add, R.id.rl_arrival_area);
        Picker.pick(add, stalls -> Picker.tap(stalls, "A-01"));
        click(add, R.id.rl_stalls);
        // The own stall is chosen from a dialog, not from a picker screen; C-03 is picked even
        // though it is not the market's first stall.
        Picker.tap(StockSteps.dialog(), "C-03");
        // the goods: from a tab of the market's catalogue
        String fruit = seed("vehicle_product_cat", "zsy_market_id", "88", "name", "水果");
        String apple = seed("vehicle_product", "zsy_market_id", "88", "name", "苹果", "cat_id", fruit);
        pickApple(add);
        // a goods' delete icon takes it off the form
        Picker.tap(ScreenText.row(add, "苹果").findViewById(R.id.iv_remove));
        assertFalse(ScreenText.shows(add, "苹果"));
        pickApple(add);
        click(add, R.id.tv_submit);
        RecordedRequest save = request("/vehicleEntry/entrySave");
        assertTrue(save.param("products").contains("\"product_id\":\"" + apple + "\""));
        // property_id carries the own stall C-03, and actual_property_id carries the arrival stall
        // A-01.
        assertEquals(own, save.param("property_id"));
        assertEquals("3", save.param("car_model_id"));
        assertEquals(arrival, save.param("actual_property_id"));
        // The form closes itself after a successful submit.
        assertTrue(add.isFinishing());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EntryAppointmentHistoryActivity.class);
        intent.putExtra("marketId", "88");
        EntryAppointmentHistoryActivity screen = open(EntryAppointmentHistoryActivity.class, intent);
        assertEquals("88", request("/vehicleEntry/getEntryList").param("zsy_market_id"));
        waitFor("the appointment row", () -> ScreenText.shows(screen, "粤A12345"));
        assertTrue(ScreenText.shows(screen, "车型：4.2米厢货"));
        assertTrue(ScreenText.shows(screen, "档口名称：A-01"));
        assertTrue(ScreenText.shows(screen, "到货区域：蔬菜区"));
        assertTrue(ScreenText.shows(screen, "待进场"));
        ScreenText.row(screen, "粤A12345").performClick();
        settle();
        EntryAppointmentDetailActivity detail = open(EntryAppointmentDetailActivity.class, started(screen));
        waitFor("the appointment's detail", () -> ScreenText.shows(detail, "粤A12345"));
        assertTrue(ScreenText.shows(detail, "4.2米厢货") && ScreenText.shows(detail, "蔬菜区") && ScreenText.shows(detail, "苹果"));
        // the goods row shows no delete icon: nothing on the detail takes goods off
        assertFalse(ScreenText.row(detail, "苹果").findViewById(R.id.iv_remove).isShown());
        // The entry number shown on the detail starts with YY, the same prefix the cancel
        // request's order_no must carry.
        assertTrue(text(detail, R.id.tv_entry_qr_code_one).startsWith("进场编号：YY"));
        click(detail, R.id.tv_edit);
        EntryAppointmentAddActivity edit = open(EntryAppointmentAddActivity.class, started(detail));
        waitFor("the appointment to edit", () -> text(edit, R.id.tv_car_number).equals("粤A12345"));
        // The edit form comes back with the arrival stall A-01 and the own stall C-03.
        assertEquals("A-01 C-03", text(edit, R.id.tv_arrival_area) + " " + text(edit, R.id.tv_stalls));
        assertTrue(ScreenText.shows(edit, "苹果"));
        click(edit, R.id.tv_submit);
        // The edit posts entrySave a second time; the two checks that follow read that request.
        waitFor("the edited appointment", () -> BackendStandIn.requests("/vehicleEntry/entrySave").size() == 2);
        assertEquals(arrival, request("/vehicleEntry/entrySave").param("actual_property_id"));
        assertTrue(request("/vehicleEntry/entrySave").param("products").contains("\"product_id\":\"" + apple + "\""));

        // Cancels from the history screen opened earlier, which is still alive.
        ScreenText.row(screen, "粤A12345").findViewById(R.id.tv_cancle).performClick();
        settle();
        DialogFragment dialog = null;
        // The confirmation dialog belongs to a page fragment's child fragment manager under the
        // tag "common", so every page is searched; if none has it, dialog stays null and the click
        // below throws.
        for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
            Fragment found = page.getChildFragmentManager().findFragmentByTag("common");
            if (found != null) {
                dialog = (DialogFragment) found;
            }
        }
        dialog.getView().findViewById(R.id.tv_confirm).performClick();
        settle();
        RecordedRequest cancel = request("/vehicleEntry/entryCancel");
        assertEquals("88", cancel.param("zsy_market_id"));
        assertTrue(cancel.param("order_no").startsWith("YY"));
        // The cancelled tab's count rises to 1.
        waitFor("the cancelled state", () -> ScreenText.shows(screen, "已取消(1)"));
    }

    /** The keys the plate keyboard hands its taps to. */
    private static KeyboardView.OnKeyboardActionListener keys(KeyboardView keyboard) {
        try {
            // getOnKeyboardActionListener is protected in KeyboardView, so it is reached by
            // reflection; any reflection failure becomes an AssertionError that fails the test.
            Method listener = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
            listener.setAccessible(true);
            return (KeyboardView.OnKeyboardActionListener) listener.invoke(keyboard);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** 苹果 picked from the second tab of the form's goods picker. */
    private static void pickApple(EntryAppointmentAddActivity add) {
        click(add, R.id.tv_add);
        Picker.pick(add, goods -> {
            ((TabLayout) goods.findViewById(R.id.tablayout)).getTabAt(1).select();
            Picker.tap(goods, "苹果");
            // Confirms the goods in the dialog that opens when they are tapped.
            Picker.tap(StockSteps.dialog(), "确定");
        });
    }

    private static Intent market(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("marketId", "88");
    }
}
