package com.solsarex.saas;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.function.Consumer;

/** Drives a picker screen as a user does: opens what a screen started, taps a row in it, and hands its answer back. */
public final class Picker {
    private Picker() {
    }

    /** Taps the shown row (the nearest clickable view) holding this text. */
    public static void tap(Activity screen, String text) {
        View view = ScreenText.find(screen.getWindow().getDecorView(), text);
        assertNotNull("nothing shows " + text, view);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        JobTest.settle();
    }

    /** Opens the screen the caller started for a result, lets choose pick in it, and hands the answer back to the caller. */
    public static void pick(Activity caller, Consumer<Activity> choose) {
        Intent intent = JobTest.started(caller);
        Activity picker = JobTest.open(screenOf(intent), intent);
        choose.accept(picker);
        returned(caller, intent, picker);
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

    @SuppressWarnings("unchecked")
    private static Class<Activity> screenOf(Intent intent) {
        try {
            return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
