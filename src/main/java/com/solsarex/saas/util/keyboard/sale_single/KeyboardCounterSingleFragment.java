/*
 * Gives the weight or tare entry page of the sale keyboard, where the user builds an expression
 * from numbers, plus signs and × signs and sees its total update as they type. The host first
 * calls setKeyboardHelper before the view is created, then setTag after the views exist to load a
 * starting expression. Every text change, reset or setTag run recomputes the total through
 * count(). The isTextChangeListener flag lets code rewrite the field without the watcher reacting.
 * A finish key on the shared keyboard sends the raw expression and the formatted total to the
 * listener, and the return view asks the listener to go back to the product page.
 */
package com.solsarex.saas.util.keyboard.sale_single;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solsarex.saas.R;
import com.solsarex.saas.util.CounterValueFilter;
import com.solsarex.saas.util.NumberUtils;
import com.solsarex.saas.view.keyboard.KeyboardHelper_Base;

public class KeyboardCounterSingleFragment extends Fragment {

    /**
     * Custom keyboard driver whose key callbacks are wired in initKeyboard(); it must be set
     * before onViewCreated runs, or no keys are handled.
     */
    private KeyboardHelper_Base helper_base;

    private TextView tv_return;
    private TextView tv_title;
    private EditText et_counter;
    private TextView tv_sum;

    /**
     * Last total computed by count(); it is what onFinish reports.
     */
    private Double sum = 0d;
    private TextView tv_reset;

    private Integer tag; // 0: 重量录入 1： 皮重录入

    /**
     * When false, the text watcher ignores changes so that a programmatic setText neither strips a
     * leading zero nor recomputes twice.
     */
    private Boolean isTextChangeListener = true;

    public void setKeyboardHelper(KeyboardHelper_Base helper_base) {
        this.helper_base = helper_base;
    }

    /**
     * Needs the views from onCreateView, so it can only be called after the view exists. Tag 0 and
     * 1 each pick a title, and any other tag leaves the title as it was. An empty value becomes
     * "0". The text is set with the watcher muted, so count() is called directly to refresh the
     * total.
     */
    public void setTag(String value, Integer tag) {
        this.tag = tag;
        switch (tag) {
            case 0:
                tv_title.setText("多次称重");
                break;
            case 1:
                tv_title.setText("多次去皮");
                break;
            default:
        }
        isTextChangeListener = false;
        et_counter.setText(TextUtils.isEmpty(value) ? "0" : value);
        isTextChangeListener = true;
        count();
    }


    private void initKeyboard() {
        if (helper_base != null) {
            helper_base.setOnClickListener(new KeyboardHelper_Base.OnClickListener() {
                @Override
                public void onAdd() {
                    // Appending text fires the watcher, so the total is recomputed right after
                    // each operator key.
                    et_counter.setText(et_counter.getText() + "+");
                }

                @Override
                public void onMul() {
                    et_counter.setText(et_counter.getText() + "×");
                }

                @Override
                public void onNext() {
                }

                @Override
                public void onSub() {

                }

                @Override
                public void onFinish() {
                    if (onClickListener != null) {
                        // Passes the expression as typed, so it can be shown again later, together
                        // with the total as a decimal string.
                        onClickListener.onConfirm(tag, et_counter.getText().toString(), NumberUtils.toStringDecimal(sum));
                    }
                }
            });
        }
    }

    public OnClickListener onClickListener = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, and the fragment framework attaches the
        // returned view itself.
        View view = inflater.inflate(R.layout.view_keyboard_sale_counter, null);
        tv_return = view.findViewById(R.id.tv_return);
        tv_title = view.findViewById(R.id.tv_title);
        et_counter = view.findViewById(R.id.et_counter);
        tv_sum = view.findViewById(R.id.tv_sum);
        tv_reset = view.findViewById(R.id.tv_reset);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.toProduct();
                }
            }
        });
        et_counter.addTextChangedListener(new TextWatcher() {
            boolean isZero = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Records whether the field held exactly "0" before this edit, so a digit typed
                // after that placeholder can replace it.
                isZero = "0".equals(s.toString());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!isTextChangeListener) {
                    return;
                }
                // Example: the field holds "0" and the user types 5, giving "05". The first
                // character is dropped, giving "5". The flag stops this nested setText from
                // running the watcher again.
                if (s.length() > 1 && isZero) {
                    CharSequence sequence = s.subSequence(1, s.length());
                    isTextChangeListener = false;
                    et_counter.setText(sequence);
                    isTextChangeListener = true;
                }
                count();
            }
        });

        InputFilter[] filters = {new CounterValueFilter()};
        // The filter is installed after the watcher, so every accepted keystroke still passes
        // through afterTextChanged.
        et_counter.setFilters(filters);

        tv_reset.setOnClickListener(v -> {
            // Clearing the field goes through the watcher, which recomputes the total from the
            // empty text.
            et_counter.setText("");
        });
        initKeyboard();
    }

    /**
     * Loads the counter key layout into the shared keyboard view and binds it to the expression
     * field; it is meant to be called each time this page becomes visible.
     */
    public void touch() {
        if (helper_base != null) {
            helper_base.setXml(R.xml.keyboardnumber_counter);
            helper_base.attachTo(et_counter, false);
        }
    }

    /**
     * 统计
     */
    private void count() {
        // × binds tighter than +. The text is split on + first, and each part containing × is
        // multiplied out. Example: "2+3×4" splits into "2" and "3×4"; the second part becomes 3·4
        // = 12, so the total is 2 + 12 = 14. String.split drops trailing empty pieces, so a
        // trailing "+" adds no extra term.
        sum = 0d;
        String numberStr = et_counter.getText().toString();
        String[] strings = numberStr.split("\\+");
        for (int i = 0; i < strings.length; i++) {
            if (strings[i].contains("×")) {
                Double multiply = 1d;
                String[] multiplyStrings = strings[i].split("\\×");
                for (int j = 0; j < multiplyStrings.length; j++) {
                    multiply *= NumberUtils.toDouble(multiplyStrings[j]);
                }
                sum += multiply;
            } else {
                sum += NumberUtils.toDouble(strings[i]);
            }
        }
        tv_sum.setText(NumberUtils.toStringDecimal(sum));
    }

    public void setOnClickListener(OnClickListener listener) {
        this.onClickListener = listener;
    }

    public interface OnClickListener {

        /**
         * 返回商品选择面板
         */
        void toProduct();

        /**
         * 点击确定按钮回调
         *
         * @param tag   Integer 类型
         * @param value 数据
         * @param sum   求和
         */
        void onConfirm(Integer tag, String value, String sum);
    }
}
