/*
 * Builds a settings row in code: a label, a content text and a ToggleButton sit in one inner
 * LinearLayout, with an optional one-pixel divider underneath. The constructor creates the views,
 * adds them, then reads TextEditStyle attributes to set text, colours, sizes, padding,
 * orientation, enabled state and starting toggle position. A callback on the button keeps the
 * isStart field in step and forwards each change to an optional OnToggleChangedListener. Callers
 * can move the switch through several setters, read its state from either the field or the button,
 * and attach a click listener to the inner row.
 */
package com.solsarex.saas.view.tableitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsarex.saas.R;
import com.solsarex.saas.util.DisplayUtil;
import com.solsarex.saas.widget.ToggleButton;

public class SwitchItem extends BaseItem {
    private int resourceId = 0;
    private int mOrientation = LinearLayout.HORIZONTAL;
    private boolean enabled = true;
    private float dividePaddingLeft = 0;
    private float dividePaddingRight = 0;
    private float paddingLeft = 0;
    private float paddingRight = 0;
    /**
     * These field initializers run only after BaseItem's constructor returns, so they rely on
     * mContext being set by then.
     */
    private int labelWidth = DisplayUtil.dip2px(mContext, 93.12f);
    private CharSequence label = "";
    private int labelColor = mContext.getResources().getColor(R.color.colorMainBody);
    private float labelTextSize = 14.4f;
    private CharSequence hint = "";
    private int hintColor = mContext.getResources().getColor(R.color.colorSecondBody);
    private CharSequence content = "";
    private int contentColor = mContext.getResources().getColor(R.color.colorMainBody);
    private float contentTextSize = 14.4f;
    private boolean notNull = false;
    private boolean isDefaultOn = false;
    private boolean dividerVisible = true;

    /**
     * Mirrors the switch position. It changes through the toggle callback, the setters below and
     * the default-on attribute, but not through toggleOn(boolean).
     */
    private boolean isStart = false;

    private LinearLayout ll_swich_item;
    private View divide;       // 分割线
    private TextView tv_label;
    private TextView tv_content;
    private ToggleButton toggleButton;  //开关
    private OnToggleChangedListener onToggleChangedListener;

    public SwitchItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        ll_swich_item.addView(tv_label);  //Label
        ll_swich_item.addView(tv_content);//Content
        //toggleButton
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtil.dip2px(mContext, 48), DisplayUtil.dip2px(mContext, 24));
        toggleButton.setLayoutParams(params);
        ll_swich_item.addView(toggleButton);
        //item_layout
        LinearLayout.LayoutParams params_0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        params_0.weight = 1.0f;
        ll_swich_item.setLayoutParams(params_0);

        ll_swich_item.setGravity(Gravity.CENTER_VERTICAL);

        // 1.添加主布局
        addView(ll_swich_item);

        //Content居左
        tv_label.setGravity(Gravity.CENTER_VERTICAL);
        tv_content.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextEditStyle);
        // parseAttributes recycles the TypedArray itself, so the array must not be used after this
        // call.
        this.parseAttributes(typedArray);
        // Any attribute value other than 0 gives a vertical row.
        this.ll_swich_item.setOrientation(this.mOrientation == 0 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        //enabled
        this.toggleButton.setEnabled(this.enabled);
        // 2.设置内边距
        this.ll_swich_item.setPadding((int) paddingLeft, 0, (int) paddingRight, 0);
        //Label
        LinearLayout.LayoutParams params_1 = new LinearLayout.LayoutParams(labelWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        params_1.weight = 1;
        tv_label.setLayoutParams(params_1);
        this.tv_label.setText(this.label);
        this.tv_label.setTextColor(this.labelColor);
        this.tv_label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, labelTextSize);
        if (notNull) {
            // The span covers only the mark after the space. For the label "名称", the text is "名称
            // ＊" and the span is [3,4).
            SpannableString spannableString = new SpannableString(this.label + " ＊");
            ForegroundColorSpan redSpan = new ForegroundColorSpan(0xFF26CEB4);
            spannableString.setSpan(redSpan, label.length() + 1, label.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_label.setText(spannableString);
        } else
            tv_label.setText(this.label);
        // Content
        this.tv_content.setHint(this.hint);
        this.tv_content.setHintTextColor(this.hintColor);
        //Content
        LinearLayout.LayoutParams params_2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        params_2.weight = 1.0f;
        tv_content.setLayoutParams(params_2);
        this.tv_content.setText(this.content);
        this.tv_content.setTextColor(this.contentColor);
        this.tv_content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, contentTextSize);
        if (this.dividerVisible) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);  // 设置分割线的高度
            layoutParams.setMargins((int) this.dividePaddingLeft, 0, (int) this.dividePaddingRight, 0);
            this.divide.setLayoutParams(layoutParams);
            this.divide.setBackgroundResource(R.color.colorDivider);
            // 3.添加分割线
            addView(this.divide);  // 分割线
        }

        // 4.是否默认开启
        if (isDefaultOn) {
            isStart = isDefaultOn;
            toggleButton.setToggleOn();
        }

        // 5.监听开关状态
        toggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // The field is updated before the external listener runs, so isStart() already
                // returns the new value inside the callback.
                isStart = on;
                if (onToggleChangedListener != null) {
                    onToggleChangedListener.OnToggleChanged(on);
                }
            }
        });
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL); // 设置垂直布局
        ll_swich_item = new LinearLayout(mContext);
        tv_label = new TextView(mContext);
        tv_content = new TextView(mContext);
        divide = new View(mContext);
        toggleButton = new ToggleButton(mContext);
    }

    /**
     * Updates the field and moves the button through toggleOn/toggleOff. setStartState does the
     * same through setToggleOn/setToggleOff.
     */
    public void setStart(boolean isStart) {
        this.isStart = isStart;
        if (isStart) {
            toggleButton.toggleOn();
        } else {
            toggleButton.toggleOff();
        }
    }

    public void setStartState(boolean isStart) {
        this.isStart = isStart;
        if (isStart) {
            toggleButton.setToggleOn();
        } else {
            toggleButton.setToggleOff();
        }
    }

    public boolean isStart() {
        return isStart;
    }

    /**
     * Reads the button itself, whereas isStart() returns the cached field.
     */
    public boolean isToggleOn() {
        return toggleButton.isToggleOn();
    }

    /**
     * Moves only the button and leaves the isStart field untouched.
     */
    public void toggleOn(boolean on) {
        if (on) {
            toggleButton.setToggleOn();
        } else {
            toggleButton.setToggleOff();
        }
    }

    public void setOnToggleChangedListener(OnToggleChangedListener onToggleChangedListener) {
        this.onToggleChangedListener = onToggleChangedListener;
    }

    public interface OnToggleChangedListener {
        public void OnToggleChanged(boolean isOn);
    }

    /**
     * 设置Label
     */
    public void setLabel(String label) {
        this.tv_label.setText(label);
    }

    /**
     * 设置Content
     */
    public void setContent(String content) {
        this.tv_content.setText(content);
    }

    /**
     * 获取Content
     */
    public String getContent() {
        return this.tv_content.getText().toString();
    }

    /**
     * 设置开关是否可用
     */
    @Override
    public void setEnabled(boolean enabled) {
        // Only the switch is enabled or disabled here, and super is not called, so the row's own
        // enabled state is left as it was.
        this.toggleButton.setEnabled(enabled);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // Clicks are attached to the inner row, so the divider area does not trigger them.
        this.ll_swich_item.setOnClickListener(listener);
    }

    // 按 R.styleable.TextEditStyle 的属性索引解析
    private void parseAttributes(TypedArray typedArray) {
        final int N = typedArray.getIndexCount();
        for (int i = 0; i < N; i++) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                // Case values are positions within R.styleable.TextEditStyle returned by getIndex.
                // Attributes absent from the XML keep the field defaults.
                case 19:
                    //TextEdit布局方向
                    mOrientation = typedArray.getInt(19, LinearLayout.HORIZONTAL);
                    break;
                case 17:
                    //label文本
                    label = typedArray.getText(17);
                    break;
                case 16:
                    //label文字颜色
                    labelColor = typedArray.getColor(16, mContext.getResources().getColor(R.color.colorMainBody));
                    break;
                case 29:
                    //label文字大小
                    labelTextSize = typedArray.getDimension(29, 14.4f);
                    break;
                case 30:
                    //label宽度
                    labelWidth = (int) typedArray.getDimension(30, DisplayUtil.dip2px(mContext, 93.12f));
                    break;
                case 2:
                    //提示文本
                    hint = typedArray.getText(2);
                    break;
                case 9:
                    //提示文本颜色
                    hintColor = typedArray.getColor(9, typedArray.getResources().getColor(R.color.colorSecondBody));
                    break;
                case 7:
                    //控件内容
                    content = typedArray.getText(7);
                    break;
                case 6:
                    //内容字体颜色
                    contentColor = typedArray.getColor(6, mContext.getResources().getColor(R.color.colorMainBody));
                    break;
                case 21:
                    //内容字体大小
                    contentTextSize = typedArray.getDimension(21, 14.4f);
                    break;
                case 31:
                    //是否非空
                    notNull = typedArray.getBoolean(31, false);
                    break;
                case 28:
                    //是否默认开启
                    isDefaultOn = typedArray.getBoolean(28, false);
                    break;
                case 32:
                    // 左内边距
                    paddingLeft = typedArray.getDimension(32, 0);
                    break;
                case 33:
                    // 右内边距
                    paddingRight = typedArray.getDimension(33, 0);
                    break;
                case 22:
                    // 分割线左padding
                    dividePaddingLeft = typedArray.getDimension(22, 0);
                    break;
                case 23:
                    // 分割线右padding
                    dividePaddingRight = typedArray.getDimension(23, 0);
                    break;
                case 24:
                    //控件横线是否显示
                    dividerVisible = typedArray.getBoolean(24, true);
                    break;
                case 25:
                    //控件编辑是否可编辑模式
                    enabled = typedArray.getBoolean(25, true);
                    break;
            }
        }
        // The array is recycled here, so callers need not and must not recycle it again.
        typedArray.recycle();
    }

}
