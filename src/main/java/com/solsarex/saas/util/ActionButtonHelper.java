/*
 * Builds a row of fixed-width colored text buttons inside a LinearLayout from a list of action
 * codes, and forwards taps on them to one registered listener. setAction clears the container and
 * adds one button per matching code, in a fixed category order rather than the order of the
 * incoming list. It then resizes the container to 60dp per child. Every button comes from
 * createButton, whose click handler reads the listener field at tap time, so setActionListener may
 * be called before or after the buttons are built. The second setAction overload applies the same
 * clearing and sizing to buttons the caller has already made.
 */
package com.solsarex.saas.util;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsarex.saas.R;

import java.util.List;

public class ActionButtonHelper {

    /**
     * The context used by this instance to build and size its buttons.
     */
    private Context context;
    /**
     * Receives the action code of a tapped button; it stays null until setActionListener is
     * called, and taps do nothing while it is null.
     */
    private ActionListener actionListener;

    public ActionButtonHelper(Context context){
        this.context = context;
    }

    /**
     * 根据按钮Json数据来进行设置
     * @param status            订单状态ID
     * @param actionList        按钮Json数组
     * @param llButtonsLayout   按钮容器
     */
    public void setAction(final Integer status, List<String> actionList, final LinearLayout llButtonsLayout){
        // Clearing first means a repeated call, for example when a list row is rebound, replaces
        // the buttons instead of appending to them.
        llButtonsLayout.removeAllViews();
        // Each known code gets its own pass over the list, so button order follows the order of
        // these loops, not the list: for ["SAVE", "MODIFY"] the MODIFY button comes first. A code
        // listed twice yields two buttons, and unknown codes are ignored.
        for (int i = 0; i < actionList.size(); i++) {
            if (actionList.get(i).equals("MODIFY")) {
                TextView tvEdit = createButton("MODIFY", "改单", R.color.color_bg_blue_5995c9);
                llButtonsLayout.addView(tvEdit);
            }
        }
        for (int i = 0; i < actionList.size(); i++) {
            if (actionList.get(i).equals("RETURN")) {
                TextView tv = createButton("RETURN", "退货", R.color.colorSaffronYellow);
                llButtonsLayout.addView(tv);
            }
        }
        for(int i = 0; i < actionList.size(); i++){
            if (actionList.get(i).equals("REPLENISHMENT")){
                TextView tvRefill = createButton("REPLENISHMENT", "补货", R.color.colorSaffronYellow);
                llButtonsLayout.addView(tvRefill);
            }
        }
        for(int i = 0; i < actionList.size(); i++){
            if (actionList.get(i).equals("REVOKE")){
                TextView tvCancel = createButton("REVOKE", "撤销", R.color.colorOrange);
                llButtonsLayout.addView(tvCancel);
            }
        }
        for(int i = 0; i < actionList.size(); i++){
            if (actionList.get(i).equals("DRAFT")){
                TextView tvDraft = createButton("DRAFT", "草稿",R.color.color_26);
                llButtonsLayout.addView(tvDraft);
            }
        }
        for(int i = 0; i < actionList.size(); i++){
            if (actionList.get(i).equals("SAVE")){
                TextView tvSave = createButton("SAVE", "保存", R.color.color_26);
                llButtonsLayout.addView(tvSave);
            }
        }
        for(int i = 0; i < actionList.size(); i++){
                if (actionList.get(i).equals("RESERVE")){
                    TextView tvReserve = createButton("RESERVE", "预售",R.color.colorPurple);
                    llButtonsLayout.addView(tvReserve);
                }
        }
        for(int i = 0; i < actionList.size(); i++){
            if (actionList.get(i).equals("SELL_OUT")){
                TextView tvComplete = createButton("SELL_OUT", "售罄",R.color.color_26);
                llButtonsLayout.addView(tvComplete);
            }
        }
        for(int i = 0; i < actionList.size(); i++){
            if (actionList.get(i).equals("SELL_OUT_ALREADY")){
                TextView tvCompleted = createButton("SELL_OUT_ALREADY", "取消售罄", R.color.color_26);
                llButtonsLayout.addView(tvCompleted);
            }
        }
        for(int i = 0; i < actionList.size(); i++){
            if (actionList.get(i).equals("PUBLISH")) {
                TextView tv;
                // PUBLISH takes its label from the order status: 1, 2, 4, 8, 9 and 11 each map to
                // a label, and any other status adds no button for PUBLISH.
                if (status == 1) {
                    tv = createButton("PUBLISH", "采购", R.color.colorSaffronYellow);
                    llButtonsLayout.addView(tv);
                } else if (status == 2) {
                    tv = createButton("PUBLISH", "销售", R.color.colorSaffronYellow);
                    llButtonsLayout.addView(tv);
                } else if (status == 4) {
                    tv = createButton("PUBLISH", "提交", R.color.colorSaffronYellow);
                    llButtonsLayout.addView(tv);
                } else if (status == 9) {
                    tv = createButton("PUBLISH", "退货", R.color.colorSaffronYellow);
                    llButtonsLayout.addView(tv);
                } else if (status == 11) {
                    tv = createButton("PUBLISH", "调整", R.color.colorSaffronYellow);
                    llButtonsLayout.addView(tv);
                } else if (status == 8) {
                    tv = createButton("PUBLISH", "代卖", R.color.colorSaffronYellow);
                    llButtonsLayout.addView(tv);
                }
            }
        }
        for(int i = 0; i < actionList.size(); i++) {
            // One APPROVE code expands to two buttons, reject then pass, with distinct codes so
            // the listener can tell them apart; REVOKE_APPROVE below does the same with its own
            // pair of codes.
            if (actionList.get(i).equals("APPROVE")) {
                TextView tvReject = createButton("APPROVE_REJECT", "拒绝", R.color.colorSaffronYellow);
                llButtonsLayout.addView(tvReject);

                TextView tvPass = createButton("APPROVE_PASS", "通过", R.color.colorBlue);
                llButtonsLayout.addView(tvPass);
            }
        }
        for (int i = 0; i < actionList.size(); i++) {
            if (actionList.get(i).equals("REVOKE_APPROVE")) {
                TextView tvRevokeReject = createButton("REVOKE_APPROVE_REJECT", "拒绝", R.color.colorSaffronYellow);
                llButtonsLayout.addView(tvRevokeReject);

                TextView tvRevokePass = createButton("REVOKE_APPROVE_PASS", "通过", R.color.colorBlue);
                llButtonsLayout.addView(tvRevokePass);
            }
        }
        // The container width becomes 60dp times the child count, matching the width createButton
        // gives each button; three buttons make it 180dp. The container must already have layout
        // params, because they are read and changed in place.
        ViewGroup.LayoutParams param = llButtonsLayout.getLayoutParams();
        param.width = DisplayUtil.dip2px(context, 60) * llButtonsLayout.getChildCount();
        param.height = ViewGroup.LayoutParams.MATCH_PARENT;
        llButtonsLayout.setLayoutParams(param);
    }

    /**
     * For callers that build their own buttons, for instance through createButton: the views are
     * added in argument order, and the width is computed as 60dp per view, so it only fits views
     * of that width.
     */
    public void setAction(LinearLayout llButtonsLayout, TextView... views){
        llButtonsLayout.removeAllViews();

        for(TextView textView : views){
            llButtonsLayout.addView(textView);
        }

        ViewGroup.LayoutParams param = llButtonsLayout.getLayoutParams();
        param.width = DisplayUtil.dip2px(context, 60) * llButtonsLayout.getChildCount();
        param.height = ViewGroup.LayoutParams.MATCH_PARENT;
        llButtonsLayout.setLayoutParams(param);
    }

    public void setActionListener(ActionButtonHelper.ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Callback for button taps; it receives the code passed to createButton, such as "MODIFY" or
     * "APPROVE_PASS", not the displayed label.
     */
    public interface ActionListener {
        void OnClick(String actionCode);
    }

    /**
     * 创建按钮
     * @param actionCode    按钮对应的代码
     * @param tvName        显示的名称
     * @param bgColorId     背景颜色资源ID
     */
    public TextView createButton (final String actionCode, String tvName, int bgColorId) {
        TextView tv = new TextView(context);
        // Fixed 60dp width and parent height; setAction multiplies the same 60dp by the child
        // count to size the container.
        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(DisplayUtil.dip2px(context, 60), LinearLayout.LayoutParams.MATCH_PARENT);
        tv.setText(tvName);
        tv.setLayoutParams(tvParams);
        tv.setTextColor(Color.rgb(255, 255, 255));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER);
        // bgColorId is applied as a background resource, so a color or a drawable resource id both
        // work.
        tv.setBackgroundResource(bgColorId);

        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the button is tapped, not when it is built, so a
                // listener set later still receives the click.
                if (actionListener != null) {
                    actionListener.OnClick(actionCode);
                }
            }
        });

        return tv;
    }
}
