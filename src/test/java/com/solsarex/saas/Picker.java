package com.solsarex.saas;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.NumberPicker;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.date.MonthView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Drives screens as a user does: taps what shows a text, opens a picker a screen started, picks in it and hands its
 * answer back, confirms a dialog, picks a day in the date dialog.
 */
public final class Picker {
    private Picker() {
    }

    /** Taps what shows this text in the screen, once it shows (see {@link #tap(View, String)}). */
    public static void tap(Activity screen, String text) {
        tap(screen.getWindow().getDecorView(), text);
    }

    /**
     * Taps what shows this text (or the hint of an empty field) in the view (a window, dialog or part of one) once it
     * shows, as a finger would on a phone (see {@link ScreenText#laidOut(View)}): the nearest view holding it that takes
     * clicks, a check or radio button, or the row of the list holding it; of views showing the same text in one place
     * (stacked), the one that takes the tap and is in reach (see {@link #tap(View)}).
     */
    public static void tap(View root, String text) {
        JobTest.waitFor(text, () -> {
            ScreenText.laidOut(root.getRootView());
            return ScreenText.find(root, text) != null || ScreenText.scrolledTo(root, text);
        });
        // what the wait left in view may have gone with a late load: the lists are scrolled to it again
        ScreenText.laidOut(root.getRootView());
        List<android.widget.TextView> all = ScreenText.all(root, text);
        if (all.isEmpty() && ScreenText.scrolledTo(root, text)) {
            all = ScreenText.all(root, text);
        }
        View view = null;
        for (View shown : all) {
            while (!takesTap(shown) && shown.getParent() instanceof View) {
                shown = (View) shown.getParent();
            }
            if (view == null || !takesTap(view) && takesTap(shown) || !inReach(view) && inReach(shown)) {
                view = shown;
            }
        }
        tap(view);
    }

    /**
     * Taps this view as a finger would on a phone: its scrolling parents are first scrolled to it, and it must then lie
     * inside the window, not cut off or squashed by its parents.
     */
    public static void tap(View view) {
        assertTrue(view + " is out of reach: it shows " + ScreenText.shown(view) + " in " + parents(view), inReach(view));
        if (view.getParent() instanceof AdapterView && !view.hasOnClickListeners()) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            list.performItemClick(view, list.getPositionForView(view), 0);
        } else {
            view.performClick();
        }
        JobTest.settle();
    }

    /** Scrolls the view's scrolling parents to it; whether a finger can then touch it (2 px or more each way). */
    private static boolean inReach(View view) {
        ScreenText.laidOut(view.getRootView());
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        ScreenText.laidOut(view.getRootView());
        android.graphics.Rect shown = ScreenText.shown(view);
        return shown.width() > 1 && shown.height() > 1;
    }

    /** The view's parents, the nearest first, with their ids and sizes: what cut off a view out of reach. */
    private static String parents(View view) {
        StringBuilder shown = new StringBuilder();
        for (View part = view; part.getParent() instanceof View; part = (View) part.getParent()) {
            View parent = (View) part.getParent();
            shown.append(parent.getClass().getSimpleName()).append(parent.getId() == View.NO_ID ? "" : "#" + name(parent))
                    .append(' ').append(parent.getWidth()).append('x').append(parent.getHeight()).append(" < ");
        }
        return shown.toString();
    }

    private static String name(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (android.content.res.Resources.NotFoundException e) {
            return String.valueOf(view.getId());
        }
    }

    private static boolean takesTap(View view) {
        return view.hasOnClickListeners() || view instanceof CompoundButton || view.getParent() instanceof AdapterView;
    }

    /**
     * Opens the screen the caller started (for a result), lets choose act in it as a user does (often a tap on a row),
     * and hands its answer back to the caller; the picker screen.
     */
    public static Activity pick(Activity caller, Consumer<Activity> choose) {
        Intent intent = JobTest.started(caller);
        Activity picker = JobTest.open(screenOf(intent), intent);
        choose.accept(picker);
        returned(caller, intent, picker);
        return picker;
    }

    /** Hands what the picker (started with this intent) answered back to the caller. */
    public static void returned(Activity caller, Intent intent, Activity picker) {
        assertTrue(picker.getClass().getSimpleName() + " gave no answer", picker.isFinishing());
        shadowOf(caller).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        JobTest.settle();
    }

    /** Confirms the shown confirmation dialog (tag "common") of the screen or of one of its pages. */
    public static void confirm(androidx.fragment.app.FragmentActivity screen) {
        androidx.fragment.app.Fragment dialog = screen.getSupportFragmentManager().findFragmentByTag("common");
        for (androidx.fragment.app.Fragment page : screen.getSupportFragmentManager().getFragments()) {
            dialog = dialog != null ? dialog : page.getChildFragmentManager().findFragmentByTag("common");
        }
        assertNotNull("no confirmation shows", dialog);
        dialog.getView().findViewById(R.id.tv_confirm).performClick();
        JobTest.settle();
    }

    /** Touches this day in the month the shown date dialog (wdullaer DatePickerDialog) opened on, then taps its OK. */
    public static void day(Activity screen, int day) {
        // (com.dralelin.cancertool.Util.DatePickerUtils shows it as "Datepickerdialog")
        DatePickerDialog dialog = (DatePickerDialog) (screen.getFragmentManager().findFragmentByTag("") != null
                ? screen.getFragmentManager().findFragmentByTag("") : screen.getFragmentManager().findFragmentByTag("Datepickerdialog"));
        assertNotNull("no date dialog shows", dialog);
        View root = StockSteps.dialog();
        List<MonthView> months = new ArrayList<>();
        collect(root, MonthView.class, months);
        months.removeIf(shown -> shown.getMonth() != dialog.getSelectedDay().getMonth());
        assertTrue("no month shows", !months.isEmpty());
        MonthView month = months.get(0);
        for (int y = 0; y < month.getHeight(); y += 4) {
            for (int x = 0; x < month.getWidth(); x += 4) {
                if (month.getDayFromLocation(x, y) == day) {
                    touch(month, x, y);
                    root.findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
                    JobTest.settle();
                    return;
                }
            }
        }
        throw new AssertionError("day " + day + " is not shown");
    }

    /**
     * Turns a wheel of the date dialog (root: its window) by one, back (true) or on: touches the value above or below
     * its middle. which: the wheel's place from the left (0: the year's).
     */
    public static void wheel(View root, int which, boolean back) {
        List<NumberPicker> wheels = new ArrayList<>();
        collect(root, NumberPicker.class, wheels);
        NumberPicker wheel = wheels.get(which);
        touch(wheel, wheel.getWidth() / 2f, back ? 1 : wheel.getHeight() - 1);
        // the wheel turns as it is drawn, frame by frame, till it shows the next value
        int before = wheel.getValue();
        for (int frame = 0; frame < 30 && wheel.getValue() == before; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            wheel.computeScroll();
        }
        JobTest.settle();
    }

    /** Touches a view at this point (a field or a drawn control that takes touches rather than clicks). */
    public static void touch(View view, float x, float y) {
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        JobTest.settle();
    }

    /** Adds the views of this type in the tree to found, in the tree's order. */
    static <V extends View> void collect(View view, Class<V> type, List<V> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), type, found);
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> screenOf(Intent intent) {
        try {
            return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
