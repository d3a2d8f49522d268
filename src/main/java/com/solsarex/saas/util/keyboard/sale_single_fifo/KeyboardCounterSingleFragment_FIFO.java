/*
 * Lets the user enter a weight or tare as a running sum: the attached keyboard appends "+" and "×"
 * to the field, each edit recomputes the total into the sum label, and finishing reports the tag,
 * raw text and formatted total to the listener. setTag and touch use views made in onCreateView,
 * so they must run after the view exists. setKeyboardHelper must come before onViewCreated, where
 * the keyboard callbacks are wired.
 */
package com.solsarex.saas.util.keyboard.sale_single_fifo;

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

import androidx.fragment.app.Fragment;

import com.solsarex.saas.R;
import com.solsarex.saas.util.CounterValueFilter;
import com.solsarex.saas.util.NumberUtils;
import com.solsarex.saas.view.keyboard.KeyboardHelper_Base;

public class KeyboardCounterSingleFragment_FIFO extends Fragment {

    private TextView tv_return, tv_reset;
    private EditText et_counter;
    private TextView tv_title, tv_sum;
    private KeyboardHelper_Base helper_base;
    /**
     * Total from the latest count(), which onFinish reports.
     */
    private Double sum = 0.0;
    /**
     * 0 selects repeated weighing and 1 repeated tare; onConfirm echoes it back.
     */
    private Integer tag;
    /**
     * Cleared around programmatic setText calls so the watcher skips its zero-stripping and
     * recount for them.
     */
    private Boolean isTextChangeListener = true;

    public void setKeyboardHelper(KeyboardHelper_Base helper_base) {
        this.helper_base = helper_base;
    }

    public void setTag(String num, Integer tag) {
        this.tag = tag;

        switch (tag) {
            case 0:
                tv_title.setText("多次称重");
                break;
            case 1:
                tv_title.setText("多次去皮");
                break;
        }

        // The watcher is muted while the starting text is set, then count() runs once itself, so
        // an empty num shows "0" with a total of 0.
        isTextChangeListener = false;
        et_counter.setText(TextUtils.isEmpty(num) ? "0" : num);
        isTextChangeListener = true;
        count();
    }

    private void initKeyboard() {
        if (helper_base != null) {
            // Subtract and next do nothing; operators are appended as plain text and the watcher
            // recomputes the total.
            helper_base.setOnClickListener(new KeyboardHelper_Base.OnClickListener() {
                @Override
                public void onSub() {
                }

                @Override
                public void onAdd() {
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
                public void onFinish() {
                    if (onClickListener != null) {
                        onClickListener.onConfirm(tag, et_counter.getText().toString(),
                                NumberUtils.toStringDecimal(sum));
                    }
                }

            });
        }
    }

    public interface OnClickListener {
        void toProduct();

        void onConfirm(Integer tag, String num, String weight);
    }

    public OnClickListener onClickListener = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_keyboard_sale_counter, null);
        tv_return = (TextView) view.findViewById(R.id.tv_return);
        tv_title = view.findViewById(R.id.tv_title);
        et_counter = (EditText) view.findViewById(R.id.et_counter);
        tv_sum = view.findViewById(R.id.tv_sum);
        tv_reset = (TextView) view.findViewById(R.id.tv_reset);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.toProduct();
                }
            }
        });
        // Strips a lone leading zero: beforeTextChanged notes whether the text was exactly "0",
        // and if the new text is longer the first character is dropped, so typing 5 after "0"
        // turns "05" into "5".
        et_counter.addTextChangedListener(new TextWatcher() {
            boolean isZero = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if ("0".equals(s.toString())) {
                    isZero = true;
                } else {
                    isZero = false;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!isTextChangeListener) return;

                // Drop the leading "0" once something is typed after it
                if (s.length() > 1) {
                    if (isZero) {
                        CharSequence temp = s.subSequence(1, s.length());
                        // Muting the watcher stops this setText from re-entering; count() below
                        // then works on the shortened text.
                        isTextChangeListener = false;
                        et_counter.setText(temp);
                        isTextChangeListener = true;
                    }
                }
                count();
            }
        });
        InputFilter[] filters = {new CounterValueFilter()};
        et_counter.setFilters(filters);
        // Clearing fires the watcher, which recounts the empty text.
        tv_reset.setOnClickListener(v -> {
            et_counter.setText("");
        });

        initKeyboard();
    }

    /**
     * Loads the counter key layout and binds the keyboard to the field; without a helper nothing
     * happens.
     */
    public void touch() {
        if (helper_base != null) {
            helper_base.setXml(R.xml.keyboardnumber_counter);
            helper_base.attachTo(et_counter, false);
        }
    }

    // Sums the "+"-separated terms, each term being a "×"-separated product
    private void count() {
        // Reset first, since the total is rebuilt from the whole text on every call.
        sum = 0.0;

        // Example: "2+3×4" splits into "2" and "3×4", giving 2 + 3·4 = 14; a trailing "+" as in
        // "2+" adds nothing, since String.split drops trailing empty strings.
        String[] temps = et_counter.getText().toString().split("\\+");
        for (int i = 0; i < temps.length; i++) {

            if (!temps[i].contains("×")) {
                sum += NumberUtils.toDouble(temps[i]);
            } else {
                // The product starts at 1 so the first factor is taken as it is.
                Double temp1 = 1.0;
                String[] temps_temp = temps[i].split("\\×");
                for (int j = 0; j < temps_temp.length; j++) {
                    temp1 *= NumberUtils.toDouble(temps_temp[j]);
                }

                sum += temp1;
            }
        }

        tv_sum.setText(NumberUtils.toStringDecimal(sum));
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
