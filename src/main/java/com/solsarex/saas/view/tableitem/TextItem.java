/*
 * Builds a form row in code: a label area with a required-marker icon, a content text and a
 * right-arrow icon in one inner LinearLayout, with an optional one-pixel divider below it. The
 * constructor first sets resource defaults, then lets R.styleable.TextEditStyle attributes
 * override them in parseAttributes, and only after that copies the values into the child views.
 * The defaults must therefore be set before parsing. Later setters change the child views
 * directly, setEnabled toggles the arrow and the hint together, and clicks are routed to the inner
 * row rather than to this outer view.
 */
package com.solsarex.saas.view.tableitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsarex.saas.R;
import com.solsarex.saas.util.DisplayUtil;

/**
 * 通用输入框children
 *
 */
public class TextItem extends BaseItem {

    /**
     * 0 lays the inner row out horizontally. Any other value makes it vertical, for example 1
     * gives LinearLayout.VERTICAL.
     */
    private int mOrientation = 0;

    /**
     * Read from attribute index 25. When false, the end of the constructor hides the arrow and
     * blanks the hint.
     */
    private boolean enabled = true;

    /**
     * Kept so that setEnabled(true) can restore it. setHint(String) only changes the TextView, so
     * a later setEnabled(true) brings back this value and not the one passed to setHint.
     */
    private CharSequence hint;
    private int hintColor;

    private CharSequence label;
    private int labelColor;
    /**
     * Pixel width of the label area, including the required marker. The content text then takes
     * the remaining weight.
     */
    private int labelWidth;

    private boolean notNull;
    /**
     * Only read during construction. When false the divider view is never added, so
     * setDividerVisible has no visible effect on that row.
     */
    private boolean dividerVisible;

    private CharSequence content;
    private int contentColor;

    /**
     * Left and right margins of the divider in pixels, truncated to int when applied.
     */
    private float dividePaddingLeft = 0;
    private float dividePaddingRight = 0;
    /**
     * Horizontal padding of the inner row in pixels. The int cast truncates, so 12.7 becomes 12.
     */
    private float paddingLeft = 0;
    private float paddingRight = 0;

    // view 子组件
    private LinearLayout ll_text_item;
    private LinearLayout ll_label;
    private TextView tv_label;
    private TextView tv_content;
    private ImageView iv_go;
    private ImageView iv_required;
    private View divide;
    /**
     * Both text sizes are pixel values and are applied with COMPLEX_UNIT_PX, so dimension values
     * are not scaled a second time.
     */
    private float contentTextSize;
    private float labelTextSize;


    /**
     * Order matters here. init() must create the children before they are added, and
     * parseAttributes must run before any value is copied into a child view, or the XML values
     * would be ignored.
     */
    public TextItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 默认值
        labelWidth = (int) getResources().getDimension(R.dimen.common_item_label_width);
        label = "";
        labelColor = mContext.getResources().getColor(R.color.colorMainBody);
        labelTextSize = getResources().getDimension(R.dimen.font_normal_14);

        hint = "";
        hintColor = mContext.getResources().getColor(R.color.colorSecondBody);

        content = "";
        contentColor = mContext.getResources().getColor(R.color.colorMainBody);
        contentTextSize = getResources().getDimension(R.dimen.font_normal_14);

        notNull = false;
        // 有边框灰线, true 才显示
        dividerVisible = true;

        init();

        ll_label.addView(tv_label);
        ll_label.addView(iv_required);

        ll_text_item.addView(ll_label);
        ll_text_item.addView(tv_content);
        ll_text_item.addView(iv_go);

        // Height 0 with weight 1 makes the inner row fill the outer vertical layout's height,
        // leaving room for the 1-pixel divider.
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
        llp.weight = 1;
        ll_text_item.setLayoutParams(llp);
        ll_text_item.setGravity(Gravity.CENTER_VERTICAL);

        addView(ll_text_item);

        ll_label.setGravity(Gravity.CENTER_VERTICAL);
        tv_label.setGravity(Gravity.CENTER_VERTICAL);
        tv_content.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextEditStyle);
        // parseAttributes recycles the TypedArray, so it must not be read after this call.
        parseAttributes(a);

        ll_text_item.setOrientation(mOrientation == 0 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        ll_text_item.setEnabled(enabled);
        ll_text_item.setPadding((int) paddingLeft, 0, (int) paddingRight, 0);

        // The label area is fixed at labelWidth, while tv_content gets width 0 and weight 1 below.
        // The content therefore fills whatever space is left beside the label and the arrow.
        LinearLayout.LayoutParams llp2 = new LinearLayout.LayoutParams(labelWidth, LayoutParams.MATCH_PARENT);
        ll_label.setLayoutParams(llp2);

        LinearLayout.LayoutParams llp3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        tv_label.setLayoutParams(llp3);

        LinearLayout.LayoutParams llp9 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Leaves a 6dp gap between the label text and the required marker.
        llp9.setMargins(DisplayUtil.dip2px(mContext, 6), 0, 0, 0);
        iv_required.setLayoutParams(llp9);

        tv_label.setText(label);
        tv_label.setTextColor(labelColor);
        tv_label.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize);

        setNotNullVisible(notNull);

        // The hint is set here and again at the end of the constructor, where the enabled branch
        // makes the final choice.
        tv_content.setHint(hint);
        tv_content.setHintTextColor(hintColor);

        LinearLayout.LayoutParams llp4 = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        llp4.weight = 1;
        tv_content.setLayoutParams(llp4);

        tv_content.setText(content);
        tv_content.setTextColor(contentColor);
        tv_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize);

        // The divider is attached only when visible at construction time. Its margins let it be
        // inset from the row edges.
        if (dividerVisible) {
            LinearLayout.LayoutParams llp8 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
            llp8.setMargins((int) dividePaddingLeft, 0, (int) dividePaddingRight, 0);

            divide.setLayoutParams(llp8);
            divide.setBackgroundResource(R.color.color_bg_gray_e6e6e6);
            addView(divide);
        }

        // A disabled row shows no arrow and no hint, the same state that setEnabled(false)
        // produces.
        if (!enabled) {
            iv_go.setVisibility(View.GONE);
            tv_content.setHint("");
        } else {
            tv_content.setHint(hint);
        }
    }

    /**
     * Creates the children with mContext and makes the outer layout vertical so that the divider
     * stacks under the row. The constructor applies all layout params later.
     */
    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        ll_text_item = new LinearLayout(mContext);
        ll_label = new LinearLayout(mContext);
        tv_label = new TextView(mContext);
        iv_required = new ImageView(mContext);
        tv_content = new TextView(mContext);

        iv_go = new ImageView(mContext);
        divide = new View(mContext);

        iv_go.setImageResource(R.drawable.ic_arrow_right);
        iv_required.setImageResource(R.drawable.ic_required);
    }

    public void setLabel(String labels) {
        this.tv_label.setText(labels);
    }
    public void setLabelColor(int color) {
        this.tv_label.setTextColor(color);
    }

    public void setHint(String hints) {
        this.tv_content.setHint(hints);
    }
    public void setHintColor(int color) {
        this.tv_content.setHintTextColor(color);
    }

    /**
     * Takes a boxed Boolean, so passing null throws when it is unboxed in the if test.
     */
    public void setDividerVisible(Boolean visible) {
        if(visible) {
            this.divide.setVisibility(VISIBLE);
        } else {
            this.divide.setVisibility(GONE);
        }
    }

    public void setNotNullVisible(boolean visible) {
        if(visible) {
            this.iv_required.setVisibility(VISIBLE);
        } else {
            this.iv_required.setVisibility(GONE);
        }
    }

    public void setContent(String contents){
        this.tv_content.setText(contents);
    }

    public void setContentColor(int color){
        this.tv_content.setTextColor(color);
    }

    /**
     * Returns the displayed text as a String. A row with no content returns an empty string.
     */
    public String getContent() {
        return tv_content.getText().toString();
    }

    /**
     * Changes only the inner row, the arrow and the hint. The outer view's own enabled flag is
     * left as it was.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if(enabled) {
            iv_go.setVisibility(View.VISIBLE);
            tv_content.setHint(hint);
        } else {
            iv_go.setVisibility(View.GONE);
            tv_content.setHint("");
        }
        this.ll_text_item.setEnabled(enabled);
    }

    /**
     * The arrow stays hidden until setEnabled(true) shows it again.
     */
    public void setIvRightGone(){
        this.iv_go.setVisibility(GONE);
    }

    /**
     * Clicks go to the inner row, so the divider strip below it does not respond.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        ll_text_item.setOnClickListener(listener);
    }

    // indices into R.styleable.TextEditStyle
    private void parseAttributes(TypedArray a) {
        // getIndexCount and getIndex visit only the attributes actually present in the XML, so
        // absent ones keep the constructor defaults.
        final int N = a.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = a.getIndex(i);
            switch (attr) {
                case 25:
                    enabled = a.getBoolean(attr, true);
                    break;
                case 2:
                    hint = a.getText(2);
                    break;
                case 9:
                    hintColor = a.getColor(9,
                            a.getResources().getColor(R.color.colorSecondBody));
                    break;
                case 17:
                    label = a.getText(17);
                    break;
                case 16:
                    labelColor = a.getColor(16,
                            mContext.getResources().getColor(R.color.colorMainBody));
                    break;
                case 29:
                    // The 14.0f fallback is a raw pixel value, unlike the font_normal_14 dimension
                    // used as the constructor default.
                    labelTextSize = a.getDimension(29, 14.0f);
                    break;
                case 30:
                    // The fallback width is 98dp converted to pixels.
                    labelWidth = (int) a.getDimension(30,DisplayUtil.dip2px(mContext,98));
                    break;
                case 31:
                    notNull = a.getBoolean(31, false);
                    break;
                case 32:
                    paddingLeft = a.getDimension(32, 0.0f);
                    break;
                case 33:
                    paddingRight = a.getDimension(33, 0.0f);
                    break;
                case 22:
                    dividePaddingLeft = a.getDimension(22, 0.0f);
                    break;
                case 23:
                    dividePaddingRight = a.getDimension(23, 0.0f);
                    break;
                case 7:
                    content = a.getText(7);
                    break;
                case 6:
                    contentColor = a.getColor(6,
                            mContext.getResources().getColor(R.color.colorMainBody));
                    break;
                case 21:
                    contentTextSize = a.getDimension(21, 14.0f);
                    break;
                case 24:
                    dividerVisible = a.getBoolean(24, true);
                    break;
                case 19:
                    // See mOrientation: 0 means horizontal and anything else means vertical.
                    mOrientation = a.getInt(19, 0);
                    break;
            }
        }
        // Recycled here, so no caller may touch the array afterwards.
        a.recycle();
    }
}
