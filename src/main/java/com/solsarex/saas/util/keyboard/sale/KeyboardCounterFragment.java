/*
 * Lets the user type a running expression of numbers joined by "+" and "×", shows its evaluated
 * total live, and hands both the expression and the total back through OnClickListener. The key
 * source is a KeyboardHelper_Base that must be set before onViewCreated, which wires the text
 * watcher, input filter and key callbacks. touch() then points that helper at the input field.
 * setTag seeds the field from outside, and count() rebuilds sum from the field text on every
 * change. setTag and the watcher share the isTextChangeListener flag so that their own writes to
 * the field do not re-enter the watcher.
 */
package com.solsarex.saas.util.keyboard.sale;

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

public class KeyboardCounterFragment extends Fragment{

    private TextView tv_title;
    private EditText et_counter;

    private TextView tv_sum;//合计

    private TextView tv_return;

    private TextView tv_reset;

    /**
     * Last total computed by count(); onFinish formats it and passes it to the listener as the
     * third argument.
     */
    private Double sum = 0d;

    /**
     * False only while this class rewrites the field itself, so the watcher skips that write and
     * count() runs once afterwards instead.
     */
    private Boolean isTextChangeListener = true;

    private KeyboardHelper_Base helper_base;

    /**
     * Mode chosen by setTag (0 or 1 get a title), handed back unchanged in onConfirm.
     */
    private Integer tag;

    public void setKeyboardHelper(KeyboardHelper_Base helper_base) {
        this.helper_base = helper_base;
    }

    /**
     * Writes to tv_title and et_counter, so it needs onCreateView to have run. Any tag other than
     * 0 or 1 leaves the title unchanged. The text is set with the watcher muted, then sum is
     * recomputed.
     */
    public void setTag(String counter, Integer tag) {
        this.tag = tag;
        switch (tag) {
            case 0:
                tv_title.setText("多次称重");
                break;
            case 1:
                tv_title.setText("多次去皮");
                break;
        }
        if (TextUtils.isEmpty(counter)) counter = "0";
        isTextChangeListener = false;
        et_counter.setText(counter);
        isTextChangeListener = true;
        count();
    }

    /**
     * Key callbacks are registered only if a helper was supplied before onViewCreated; otherwise
     * the keys do nothing here.
     */
    private void initKeyboard() {
        if (helper_base != null) {
            helper_base.setOnClickListener(new KeyboardHelper_Base.OnClickListener() {
                @Override
                public void onAdd() {
                    // Rewriting the whole text fires the watcher, so the total updates right after
                    // the operator is appended.
                    et_counter.setText(et_counter.getText() + "+");
                }

                @Override
                public void onSub() {

                }

                @Override
                public void onMul() {
                    et_counter.setText(et_counter.getText() + "×");
                }

                @Override
                public void onFinish() {
                    if (onClickListener != null) {
                        // The third argument is the evaluated total, not the expression: for
                        // "2+3×4" the listener gets "2+3×4" and the formatted 14.
                        onClickListener.onConfirm(tag, et_counter.getText().toString(), NumberUtils.toStringDecimal(sum));//返回结果
                    }
                }

                @Override
                public void onNext() {

                }
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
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

        //返回商品选择键盘
        tv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.toProduct();
                }
            }
        });

        // counter watcher
        et_counter.addTextChangedListener(new TextWatcher() {
            // Recorded before each edit so afterTextChanged knows whether the text was exactly "0"
            // before the key arrived.
            boolean isZero = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                isZero = "0".equals(s.toString());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                if (!isTextChangeListener) return;
                CharSequence charSequence = s;
                // Drops the first character when the text grew from "0", so typing 5 onto "0"
                // gives "5" instead of "05"; the inner setText runs with the watcher muted, so
                // count() below runs once on the trimmed text.
                if (s.length() > 1 && isZero) {
                    charSequence = s.subSequence(1, s.length());
                    isTextChangeListener = false;
                    et_counter.setText(charSequence);
                    isTextChangeListener = true;
                }
                count();
            }
        });

        InputFilter[] filters = {new CounterValueFilter()};
        // setFilters replaces the whole filter array, so this CounterValueFilter is the only
        // filter on the field.
        et_counter.setFilters(filters);

        // 重置
        tv_reset.setOnClickListener(v -> {
            // Clearing goes through the watcher, so the total is recomputed from the empty text.
            et_counter.setText("");
        });

        initKeyboard();
    }

    // 获取光标
    public void touch() {
        if (helper_base != null) {
            // Reloads the counter key layout before attaching, so the keys match this field each
            // time the counter page is shown.
            helper_base.setXml(R.xml.keyboardnumber_counter);
            helper_base.attachTo(et_counter, false);
        }
    }

    /**
     * "×" binds tighter than "+": the text is split on "+", each part is multiplied out over "×",
     * and the products are summed. For "2+3×4" the parts "2" and "3×4" give 2 + 12 = 14. Java's
     * split drops trailing empty pieces, so a trailing operator, as in "2+" or "3×", adds nothing.
     */
    private void count() {
        sum = 0d;
        String text = et_counter.getText().toString();
        String[] a_list = text.split("\\+");
        for (int i = 0; i < a_list.length; i ++) {
            if (!a_list[i].contains("×")) {
                sum += NumberUtils.toDouble(a_list[i]);
            } else {
                // Starts at 1 so that the first factor becomes the running product.
                Double a_sum = 1d;
                String[] b_list = a_list[i].split("\\×");
                for (int j = 0; j < b_list.length; j ++) {
                    a_sum *= NumberUtils.toDouble(b_list[j]);
                }
                sum += a_sum;
            }
        }
        tv_sum.setText(NumberUtils.toStringDecimal(sum));
    }

    // onClick listener
    public interface OnClickListener {
        void toProduct();//跳转到商品键盘
        void onConfirm(Integer tag, String counter, String tare);
    }

    public OnClickListener onClickListener = null;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
