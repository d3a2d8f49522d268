/*
 * Stand-in for Android-PickerView 4.1.x (com.bigkoo.pickerview, not served by Maven): up to three
 * linked option wheels (the second list depends on the first choice, the third on the first two).
 * The wheels are android.widget.NumberPickers put into the given container (a ViewGroup, e.g. the
 * layout's R.id.optionspicker). Items show their toString().
 */
package com.bigkoo.pickerview.view;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;

import java.util.List;

public class WheelOptions<T> {
    private final View view;
    private final NumberPicker[] wheels = new NumberPicker[3];
    private final int[] current = new int[3];
    private final boolean[] cyclic = new boolean[3];
    private final String[] labels = new String[3];
    private List<T> options1Items;
    private List<? extends List<T>> options2Items;
    private List<? extends List<? extends List<T>>> options3Items;
    private OnOptionsSelectChangeListener selectChangeListener;

    public WheelOptions(View view, boolean isRestoreItem) {
        this.view = view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            group.removeAllViews();
            if (group instanceof LinearLayout) {
                ((LinearLayout) group).setOrientation(LinearLayout.HORIZONTAL);
            }
            for (int i = 0; i < 3; i++) {
                final int level = i;
                NumberPicker picker = new NumberPicker(view.getContext());
                picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                picker.setOnValueChangedListener((p, oldVal, newVal) -> onWheelChanged(level, newVal));
                picker.setVisibility(View.GONE);
                group.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                wheels[i] = picker;
            }
        }
    }

    public View getView() {
        return view;
    }

    public NumberPicker[] getWheels() {
        return wheels.clone();
    }

    public void setPicker(List<T> options1Items, List<? extends List<T>> options2Items,
                          List<? extends List<? extends List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        current[0] = current[1] = current[2] = 0;
        refresh();
    }

    public void setCurrentItems(int option1, int option2, int option3) {
        current[0] = option1;
        current[1] = option2;
        current[2] = option3;
        refresh();
    }

    public int[] getCurrentItems() {
        return current.clone();
    }

    public void setOptionsSelectChangeListener(OnOptionsSelectChangeListener listener) {
        this.selectChangeListener = listener;
    }

    public void setLabels(String label1, String label2, String label3) {
        labels[0] = label1;
        labels[1] = label2;
        labels[2] = label3;
        refresh();
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        cyclic[0] = cyclic1;
        cyclic[1] = cyclic2;
        cyclic[2] = cyclic3;
        refresh();
    }

    public void setCyclic(boolean cyclic) {
        setCyclic(cyclic, cyclic, cyclic);
    }

    public void setTextColorCenter(int color) {
        if (Build.VERSION.SDK_INT >= 29) {
            for (NumberPicker w : wheels) {
                if (w != null) {
                    w.setTextColor(color);
                }
            }
        }
    }

    // Looks of the library's own wheel; NumberPicker draws its own.
    public void setTextColorOut(int color) { }
    public void setTextContentSize(int size) { }
    public void setLineSpacingMultiplier(float multiplier) { }
    public void setDividerColor(int color) { }
    public void setDividerType(PickerOptions.DividerType dividerType) { }
    public void setItemsVisible(int count) { }
    public void setAlphaGradient(boolean alphaGradient) { }
    public void setTextXOffset(int x1, int x2, int x3) { }
    public void isCenterLabel(boolean isCenterLabel) { }

    private List<?> itemsOf(int level) {
        if (level == 0) {
            return options1Items;
        }
        if (level == 1) {
            return options2Items == null || current[0] >= options2Items.size() ? null : options2Items.get(current[0]);
        }
        if (options3Items == null || current[0] >= options3Items.size()) {
            return null;
        }
        List<? extends List<T>> second = options3Items.get(current[0]);
        return second == null || current[1] >= second.size() ? null : second.get(current[1]);
    }

    private void onWheelChanged(int level, int newVal) {
        current[level] = newVal;
        for (int i = level + 1; i < 3; i++) {
            current[i] = 0;
        }
        refresh();
        if (selectChangeListener != null) {
            selectChangeListener.onOptionsSelectChanged(current[0], current[1], current[2]);
        }
    }

    private void refresh() {
        for (int i = 0; i < 3; i++) {
            List<?> items = itemsOf(i);
            int size = items == null ? 0 : items.size();
            current[i] = size == 0 ? 0 : Math.max(0, Math.min(size - 1, current[i]));
            NumberPicker w = wheels[i];
            if (w == null) {
                continue;
            }
            if (size == 0) {
                w.setVisibility(View.GONE);
                continue;
            }
            String[] shown = new String[size];
            for (int k = 0; k < size; k++) {
                Object item = items.get(k);
                shown[k] = (item == null ? "" : item.toString()) + (labels[i] == null ? "" : labels[i]);
            }
            w.setDisplayedValues(null);
            w.setMinValue(0);
            w.setMaxValue(size - 1);
            w.setDisplayedValues(shown);
            w.setValue(current[i]);
            w.setWrapSelectorWheel(cyclic[i]);
            w.setVisibility(View.VISIBLE);
        }
    }
}
