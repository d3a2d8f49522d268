/*
 * Labeled single-line input row built in code rather than from a layout. A label group (text,
 * required mark, help icon), an edit field and a unit text sit in one inner row, with an optional
 * one-pixel divider below it. The constructor creates and nests the views, parses TextEditStyle
 * attributes into the fields declared below, and then applies those fields, so each field default
 * holds only until an attribute overrides it. After construction, the setters act on the views
 * directly and leave the fields unchanged.
 */
package com.solsarex.saas.view.tableitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsarex.saas.R;
import com.solsarex.saas.util.DisplayUtil;

/**
 * Vertical container whose first child is the weighted inner row and whose optional second child
 * is the divider.
 */
@SuppressWarnings("JavadocReference")
public class EditTextItem extends BaseItem {

    /**
     * Orientation attribute value meaning horizontal; any other value makes the inner row
     * vertical.
     */
    private static final int HORIZONTAL = 0;

    private LinearLayout ll_text_item;
    private LinearLayout ll_label;
    private TextView tv_label;
    private TextView tv_unit;
    private EditText et_content;
    private View divide;
    private ImageView iv_tip;
    private ImageView iv_required;

    /**
     * 排列方式，默认为水平排列
     *
     * @see ll_text_item
     * @see #setOrientation(int)
     */
    private int mOrientation = HORIZONTAL;

    /**
     * Pixel margins for the divider and horizontal padding for the inner row; they are read as
     * float dimensions and truncated to int when applied.
     */
    private float dividePaddingLeft = 0;
    private float dividePaddingRight = 0;
    private float paddingLeft = 0;
    private float paddingRight = 0;

    /**
     * Field initializers run after BaseItem's constructor returns, so mContext is already set here
     * and resources can be resolved.
     */
    private int labelWidth = DisplayUtil.dip2px(mContext, 98);
    private CharSequence label = "";
    private int labelColor = mContext.getResources().getColor(R.color.colorMainBody);
    private float labelTextSize = 14;
    private CharSequence hint = "";
    private int hintColor = mContext.getResources().getColor(R.color.colorSecondBody);
    private CharSequence content = "";
    private int contentColor = mContext.getResources().getColor(R.color.colorMainBody);
    private float contentTextSize = 14;
    private CharSequence unit = "";
    private int unitColor = mContext.getResources().getColor(R.color.colorMainBody);
    private float unitTextSize = 14;
    /**
     * Decide whether the required mark and the help icon start visible; both default to hidden.
     */
    private boolean not_null = false;
    private boolean have_tip = false;

    /**
     * Applied to the edit field once, in the constructor; enable also decides whether the hint is
     * shown.
     */
    private int inputType = InputType.TYPE_CLASS_TEXT;
    private boolean enable = true;
    private boolean dividerVisible = true;


    /**
     * Order matters. Views are created and nested first, attributes are parsed next, and only then
     * are sizes, colors and texts applied, since those steps read the parsed fields.
     */
    public EditTextItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        ll_text_item.addView(ll_label);
        ll_label.addView(tv_label);
        ll_label.addView(iv_required);
        ll_label.addView(iv_tip);
        ll_text_item.addView(et_content);
        ll_text_item.addView(tv_unit);
        // Height 0 with weight 1 gives the inner row all the vertical space this container has
        // left after the one-pixel divider.
        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        layoutParams.weight = 1;
        ll_text_item.setLayoutParams(layoutParams);
        ll_text_item.setGravity(Gravity.BOTTOM);
        addView(ll_text_item);

        ll_label.setGravity(Gravity.CENTER_VERTICAL);
        tv_label.setGravity(Gravity.CENTER_VERTICAL);
        et_content.setGravity(Gravity.CENTER_VERTICAL);
        // Zero padding and the colorNull background replace the EditText's default padding and
        // background.
        et_content.setPadding(0, 0, 0, 0);
        et_content.setSingleLine();
        et_content.setBackgroundResource(R.color.colorNull);


        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TextEditStyle);
        parseAttributes(array);
        // The divider is attached only when the divider attribute is true, which is the default.
        // If the attribute is false, setDividerVisible later has no attached view to show.
        if (dividerVisible) {
            LayoutParams dividparams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
            dividparams.setMargins((int) dividePaddingLeft, 0, (int) dividePaddingRight, 0);
            divide.setLayoutParams(dividparams);
            divide.setBackgroundResource(R.color.color_bg_gray_e6e6e6);
            addView(divide);
        }
        // For example, orientation 0 gives a horizontal row of label, field and unit, while 1
        // stacks them vertically.
        ll_text_item.setOrientation(mOrientation == 0 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        ll_text_item.setPadding((int) paddingLeft, 0, (int) paddingRight, 0);
        // The label group has a fixed width of labelWidth pixels, so the edit fields of stacked
        // items start at the same x position whatever the label length.
        LayoutParams ll_params = new LayoutParams(labelWidth, LayoutParams.MATCH_PARENT);
        ll_label.setLayoutParams(ll_params);

        LayoutParams tv_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        tv_label.setLayoutParams(tv_params);

        LayoutParams tip_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The help icon gets a left margin of dip2px(5) and the required mark dip2px(8),
        // separating both from the label text.
        tip_params.setMargins(DisplayUtil.dip2px(mContext, 5), 0, 0, 0);
        iv_tip.setLayoutParams(tip_params);
        LayoutParams not_null_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        not_null_params.setMargins(DisplayUtil.dip2px(mContext, 8), 0, 0, 0);
        iv_required.setLayoutParams(not_null_params);
        if (not_null) {
            iv_required.setVisibility(VISIBLE);
        } else {
            iv_required.setVisibility(GONE);
        }
        if (have_tip) {
            iv_tip.setVisibility(VISIBLE);
        } else {
            iv_tip.setVisibility(GONE);
        }


        et_content.setHint(hint);
        et_content.setEnabled(enable);
        // A disabled field shows no hint, so read-only rows display only their content; enabled
        // rows show the hint attribute.
        if (!enable) {
            et_content.setHint("");
        } else {
            et_content.setHint(hint);
        }
        tv_label.setText(label);
        tv_label.setTextColor(labelColor);
        tv_label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, labelTextSize);


        // Width 0 with weight 1 gives the edit field whatever width the label group and unit
        // leave. For example, in a horizontal 360px row with no padding, a 294px label group and a
        // 20px unit, the field gets 46px.
        LayoutParams LPcontent = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        LPcontent.weight = 1;
        et_content.setInputType(inputType);
        et_content.setHintTextColor(hintColor);
        et_content.setLayoutParams(LPcontent);
        et_content.setText(content);
        et_content.setTextColor(contentColor);
        et_content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, contentTextSize);

        tv_unit.setText(unit);
        tv_unit.setTextColor(unitColor);
        // The one-argument setTextSize reads unitTextSize in scaled pixels, while the label and
        // content sizes above are set in dip.
        tv_unit.setTextSize(unitTextSize);
    }

    /**
     * Exposes the inner views so callers can attach listeners or read state that the wrappers
     * below do not cover.
     */
    public ImageView getIv_tip() {
        return iv_tip;
    }

    public EditText getEditText() {
        return et_content;
    }

    /**
     * Only creates the child views and sets the two icons; nesting and layout happen in the
     * constructor, which calls this first because every later step dereferences these views.
     */
    private void init() {

        setOrientation(LinearLayout.VERTICAL);
        ll_text_item = new LinearLayout(mContext);
        ll_label = new LinearLayout(mContext);
        tv_label = new TextView(mContext);
        iv_required = new ImageView(mContext);
        iv_tip = new ImageView(mContext);
        et_content = new EditText(mContext);
        tv_unit = new TextView(mContext);
        divide = new View(mContext);

        iv_tip.setImageResource(R.drawable.ic_help_gray_16dp);
        iv_required.setImageResource(R.drawable.ic_required);
    }

    public void setLabel(String labelValue) {
        tv_label.setText(labelValue);
    }

    /**
     * Changes only the displayed hint; the hint field keeps the attribute value. So after
     * setHint("a"), setEnabled(false) and setEnabled(true), the attribute hint replaces "a".
     */
    public void setHint(String hintValue) {
        et_content.setHint(hintValue);
    }

    public void setUnit(String unitValue) {
        tv_unit.setText(unitValue);
    }

    /**
     * Null and empty input both clear the field, so setText never receives null.
     */
    public void setContent(String content) {
        if (TextUtils.isEmpty(content)) {
            et_content.setText("");
        } else {
            et_content.setText(content);
        }

    }

    public String getLabel() {
        return tv_label.getText().toString();
    }

    /**
     * Returns the current text, or an empty string when the field has none.
     */
    public String getContent() {
        return et_content.getText().toString();
    }

    /**
     * Toggles only the edit field, not this layout, the label or the icons; the hint rule matches
     * the constructor.
     */
    @Override
    public void setEnabled(boolean enabled) {
        et_content.setEnabled(enabled);
        if (!enabled) {
            et_content.setHint("");
        } else {
            et_content.setHint(hint);
        }
    }

    /**
     * Only changes the divider view's visibility, so it has an effect only when the constructor
     * attached the divider.
     */
    public void setDividerVisible(Boolean visible) {
        if (visible) {
            divide.setVisibility(View.VISIBLE);
        } else {
            divide.setVisibility(View.GONE);
        }
    }

    public void setNotNullVisible(boolean visible) {
        if (visible) {
            iv_required.setVisibility(VISIBLE);
        } else {
            iv_required.setVisibility(GONE);
        }
    }

    public void setKeyListener(KeyListener keyListener) {
        et_content.setKeyListener(keyListener);
    }


    public void setOnTipClickListener(OnClickListener onClickListener) {
        iv_tip.setOnClickListener(onClickListener);
    }

    public void addTextChangedListener(TextWatcher watcher) {
        et_content.addTextChangedListener(watcher);
    }


    /**
     * Visits only attributes written in the XML, so each field keeps its initializer when its
     * attribute is absent. Each case sets just one field, so the reading order does not matter.
     */
    private void parseAttributes(TypedArray a) {
        int attrsNum = a.getIndexCount();
        for (int i = 0; i < attrsNum; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case R.styleable.TextEditStyle_label:
                    label = a.getText(R.styleable.TextEditStyle_label);
                    break;
                case R.styleable.TextEditStyle_labelColor:
                    labelColor = a.getColor(R.styleable.TextEditStyle_labelColor, mContext.getResources().getColor(R.color.colorMainBody));
                    break;
                case R.styleable.TextEditStyle_labelTextSize:
                    labelTextSize = a.getDimension(R.styleable.TextEditStyle_labelTextSize, 14);
                    break;
                case R.styleable.TextEditStyle_labelWidth:
                    labelWidth = (int) a.getDimension(R.styleable.TextEditStyle_labelWidth, DisplayUtil.dip2px(mContext, 98));
                    break;
                case R.styleable.TextEditStyle_orientation:
                    // The default, LinearLayout.HORIZONTAL, is 0, the same value as HORIZONTAL
                    // above.
                    mOrientation = a.getInt(R.styleable.TextEditStyle_orientation, LinearLayout.HORIZONTAL);
                    break;
                case R.styleable.TextEditStyle_hint:
                    hint = a.getText(R.styleable.TextEditStyle_hint);
                    break;
                case R.styleable.TextEditStyle_hintColor:
                    hintColor = a.getColor(
                            R.styleable.TextEditStyle_hintColor,
                            a.getResources().getColor(R.color.colorSecondBody)
                    );
                    break;
                case R.styleable.TextEditStyle_content:
                    content = a.getText(R.styleable.TextEditStyle_content);
                    break;
                case R.styleable.TextEditStyle_contentColor:
                    contentColor = a.getColor(R.styleable.TextEditStyle_contentColor, mContext.getResources().getColor(R.color.colorMainBody));
                    break;
                case R.styleable.TextEditStyle_contentTextSize:
                    contentTextSize = a.getDimension(R.styleable.TextEditStyle_contentTextSize, 14);
                    break;
                case R.styleable.TextEditStyle_unit:
                    unit = a.getText(R.styleable.TextEditStyle_unit);
                    break;
                case R.styleable.TextEditStyle_unitColor:
                    // The nested getColor calls form a fallback chain: unitColor, then labelColor,
                    // then colorCross. This case runs only when unitColor is written in the XML;
                    // otherwise the colorMainBody initializer stays.
                    unitColor = a.getColor(
                            R.styleable.TextEditStyle_unitColor,
                            a.getColor(
                                    R.styleable.TextEditStyle_labelColor,
                                    mContext.getResources().getColor(R.color.colorCross)
                            )
                    );
                    break;
                case R.styleable.TextEditStyle_unitTextSize:
                    unitTextSize = a.getDimension(R.styleable.TextEditStyle_unitTextSize, 14);
                    break;
                case R.styleable.TextEditStyle_paddingLeft:
                    paddingLeft = a.getDimension(R.styleable.TextEditStyle_paddingLeft, 0);
                    break;
                case R.styleable.TextEditStyle_paddingRight:
                    paddingRight = a.getDimension(R.styleable.TextEditStyle_paddingRight, 0);
                    break;
                case R.styleable.TextEditStyle_dividePaddingLeft:
                    dividePaddingLeft = a.getDimension(R.styleable.TextEditStyle_dividePaddingLeft, 0);
                    break;
                case R.styleable.TextEditStyle_dividePaddingRight:
                    dividePaddingRight = a.getDimension(R.styleable.TextEditStyle_dividePaddingRight, 0);
                    break;
                case R.styleable.TextEditStyle_divider:
                    dividerVisible = a.getBoolean(R.styleable.TextEditStyle_divider, true);
                    break;
                case R.styleable.TextEditStyle_notNull:
                    not_null = a.getBoolean(R.styleable.TextEditStyle_notNull, false);
                    break;
                case R.styleable.TextEditStyle_have_tip:
                    have_tip = a.getBoolean(R.styleable.TextEditStyle_have_tip, false);
                    break;
                case R.styleable.TextEditStyle_enable:
                    enable = a.getBoolean(R.styleable.TextEditStyle_enable, true);
                    break;
                case R.styleable.TextEditStyle_inputType:
                    // Takes the raw integer from the XML and keeps it unchanged for setInputType
                    // in the constructor.
                    inputType = a.getInteger(R.styleable.TextEditStyle_inputType, InputType.TYPE_CLASS_TEXT);
                    break;
            }
        }
        // Recycling here means the constructor must not read the array after parseAttributes
        // returns.
        a.recycle();


    }
}
