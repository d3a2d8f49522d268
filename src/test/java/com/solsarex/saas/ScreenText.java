package com.solsarex.saas;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * What a screen shows: lays the window out as a phone's (so lists bind the rows that fit), looks for a text in it (an
 * empty field's hint counts; lists are scrolled to it), or saves all its shown texts to
 * target/screens/&lt;screen class&gt;.txt (one a line, in the order of the view tree).
 */
public final class ScreenText {
    private ScreenText() {
    }

    /** Whether the screen shows this text, once its lists are scrolled to it (see {@link #scrolledTo(View, String)}). */
    public static boolean shows(Activity screen, String text) {
        return find(laidOut(screen), text) != null || scrolledTo(screen.getWindow().getDecorView(), text);
    }

    public static void save(Activity screen) {
        StringBuilder shown = new StringBuilder();
        collect(laidOut(screen), shown);
        File file = new File("target/screens", screen.getClass().getName() + ".txt");
        try {
            Files.createDirectories(file.getParentFile().toPath());
            Files.write(file.toPath(), shown.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("can't save " + file, e);
        }
    }

    private static View laidOut(Activity screen) {
        return laidOut(screen.getWindow().getDecorView());
    }

    /**
     * The window (a screen's, a dialog's, a pop-up's) laid out as a phone shows it, 360 x 780 dp, so that its lists bind
     * the rows that fit.
     */
    public static View laidOut(View root) {
        float density = root.getResources().getDisplayMetrics().density;
        int width = Math.round(360 * density);
        int height = Math.round(780 * density);
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        java.util.List<androidx.viewpager.widget.ViewPager> pagers = new java.util.ArrayList<>();
        Picker.collect(root, androidx.viewpager.widget.ViewPager.class, pagers);
        for (androidx.viewpager.widget.ViewPager pager : pagers) {
            // a pager turned with a smooth scroll gets to its page frame by frame, as it is drawn
            android.widget.Scroller turning = org.robolectric.util.ReflectionHelpers.getField(pager, "mScroller");
            for (int frame = 0; frame < 60 && turning != null && !turning.isFinished(); frame++) {
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
                pager.computeScroll();
            }
        }
        return root;
    }

    /**
     * Scrolls the lists in the view (RecyclerViews, then ListViews and GridViews) from their start, as a finger would,
     * till a row shows this text; whether one does.
     */
    public static boolean scrolledTo(View root, String text) {
        java.util.List<androidx.recyclerview.widget.RecyclerView> lists = new java.util.ArrayList<>();
        Picker.collect(root, androidx.recyclerview.widget.RecyclerView.class, lists);
        for (androidx.recyclerview.widget.RecyclerView list : lists) {
            if (!list.isShown() || list.getAdapter() == null || list.getAdapter().getItemCount() == 0) {
                continue;
            }
            list.scrollToPosition(0);
            laidOut(root.getRootView());
            if (find(root, text) != null) {
                return true;
            }
            for (int step = 0; step < 100; step++) {
                int dx = list.canScrollHorizontally(1) ? list.getWidth() / 2 : 0;
                int dy = list.canScrollVertically(1) ? list.getHeight() / 2 : 0;
                if (dx == 0 && dy == 0) {
                    break;
                }
                list.scrollBy(dx, dy);
                laidOut(root.getRootView());
                if (find(root, text) != null) {
                    return true;
                }
            }
        }
        java.util.List<android.widget.AbsListView> older = new java.util.ArrayList<>();
        Picker.collect(root, android.widget.AbsListView.class, older);
        for (android.widget.AbsListView list : older) {
            if (!list.isShown() || list.getCount() == 0) {
                continue;
            }
            list.setSelection(0);
            laidOut(root.getRootView());
            if (find(root, text) != null) {
                return true;
            }
            for (int step = 0; step < 100 && list.canScrollList(1); step++) {
                list.scrollListBy(list.getHeight() / 2);
                laidOut(root.getRootView());
                if (find(root, text) != null) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void collect(View view, StringBuilder shown) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            shown.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), shown);
            }
        }
    }

    /** The row of a list (a RecyclerView's child) that shows this text, or null. */
    public static View row(Activity screen, String text) {
        if (!shows(screen, text)) {
            return null;
        }
        View view = find(screen.getWindow().getDecorView(), text);
        while (view != null && view.getParent() instanceof View
                && !(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view != null && view.getParent() instanceof androidx.recyclerview.widget.RecyclerView ? view : null;
    }

    /** Whether this text shows on the screen: in a view of some size, inside its window and not cut off by its parents. */
    public static boolean onScreen(Activity screen, String text) {
        return onScreen(screen.getWindow().getDecorView(), text);
    }

    /** As onScreen(screen, text), in this view (a window, dialog or part of one). */
    public static boolean onScreen(View root, String text) {
        laidOut(root.getRootView());
        for (TextView view : all(root, text)) {
            if (!shown(view).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /** The part of this view that shows in its window: inside its parents (as they are scrolled) and the window. */
    public static android.graphics.Rect shown(View view) {
        android.graphics.Rect shown = new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight());
        View part = view;
        while (part.getParent() instanceof View && !shown.isEmpty()) {
            View parent = (View) part.getParent();
            shown.offset(part.getLeft() - parent.getScrollX(), part.getTop() - parent.getScrollY());
            shown = shown.intersect(0, 0, parent.getWidth(), parent.getHeight()) ? shown : new android.graphics.Rect();
            part = parent;
        }
        return shown;
    }

    /** The shown view whose text (or, while it is empty, its hint) contains this text, or null. */
    public static TextView find(View view, String text) {
        java.util.List<TextView> found = all(view, text);
        return found.isEmpty() ? null : found.get(0);
    }

    /** All shown views whose text (or, while it is empty, its hint) contains this text, in the order of the view tree. */
    public static java.util.List<TextView> all(View view, String text) {
        java.util.List<TextView> found = new java.util.ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return found;
        }
        if (view instanceof TextView) {
            TextView shown = (TextView) view;
            CharSequence words = shown.getText().length() > 0 || shown.getHint() == null ? shown.getText() : shown.getHint();
            if (words.toString().contains(text)) {
                found.add(shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(all(group.getChildAt(i), text));
            }
        }
        return found;
    }
}
