/*
 * Turns a bill's type code and approval-state code into a short Chinese status label on a
 * TextView. Three variants share the constants: setStateText also paints a solid background,
 * setStateTag sets a text color with an outlined drawable, and setStateTextWithNoColor sets only
 * the text. The outer switch picks the state and its colors, and an inner if chain picks the
 * wording by bill type. Nothing is reset first, so a bill type with no wording under the matched
 * state keeps the view's previous text. An unknown state code changes nothing.
 */
package com.solsarex.saas.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.solsarex.saas.R;

public class StateHelper {
    /**
     * Bill type codes are compared with billType using ==. Any other value gets no wording under
     * the states that split by type.
     */
    private final static int STATE_BILL_BUY = 1;             //采购单
    private final static int STATE_BILL_SALE = 2;            //销售单
    private final static int STATE_BILL_GIVE = 3;            //赠送单
    private final static int STATE_BILL_SALE_BACK = 9;       //销售退货单
    private final static int STATE_BILL_AGENT_SALE = 8;      //代卖单
    private final static int STATE_BILL_ADJUST_QUANTITY = 11;//数量调整单
    private final static int STATE_BILL_REST_ORDER = 12;     //补货单

    /**
     * Approval states arrive as strings and the string switch matches them with exact equals. "1"
     * and "10" are separate cases, and a variant such as " 1" matches nothing.
     */
    private final static String VERIFY_STATE_INIT = "3";            //草稿
    private final static String VERIFY_STATE_WAIT_APPROVAL = "1";   //待审核
    private final static String VERIFY_STATE_REJECT_APPROVAL = "6"; //已拒绝
    private final static String VERIFY_STATE_FINISH = "0";          //已通过
    private final static String VERIFY_STATE_REBACK= "8";           //撤销待审核
    private final static String VERIFY_STATE_ADVANCE = "10";        //预售状态
    private final static String VERIFY_STATE_REVOCA = "7";          //已撤销状态

    /**
     * approveState must not be null, because a switch on a String throws NullPointerException for
     * null. The background changes as soon as the state matches, even when billType then gets no
     * text. For example, state "1" with type 11 gets the blue background but keeps its old text.
     */
    public static void setStateText(TextView tv, int billType, String approveState) {
        switch (approveState) {
            case VERIFY_STATE_WAIT_APPROVAL://待审核
                tv.setBackgroundResource(R.color.color_text_blue_5fc5f0);
                if (billType == STATE_BILL_BUY) {
                    tv.setText("采购待审核");
                } else if (billType == STATE_BILL_SALE) {
                    tv.setText("销售待审核");
                } else if (billType == STATE_BILL_GIVE) {
                    tv.setText("赠送待审核");
                } else if (billType == STATE_BILL_SALE_BACK) {
                    tv.setText("销售退货待审核");
                }
                break;
            case VERIFY_STATE_FINISH://已通过
                tv.setBackgroundResource(R.color.colorAquamarine);
                if (billType == STATE_BILL_BUY) {
                    tv.setText("已采购");
                } else if (billType == STATE_BILL_SALE) {
                    tv.setText("已销售");
                } else if (billType == STATE_BILL_GIVE) {
                    tv.setText("已赠送");
                } else if (billType == STATE_BILL_SALE_BACK) {
                    tv.setText("已退货");
                } else if (billType == STATE_BILL_ADJUST_QUANTITY) {
                    tv.setText("已调整");
                } else if (billType == STATE_BILL_REST_ORDER) {
                    tv.setText("已补货");
                } else if (billType == STATE_BILL_AGENT_SALE) {
                    tv.setText("已代卖");
                }
                break;
            // Every listed type shows the same wording here, and types 8, 11 and 12 get no text.
            case VERIFY_STATE_REBACK://撤销待审核
                tv.setBackgroundResource(R.color.color_text_blue_5fc5f0);
                if (billType == STATE_BILL_BUY) {
                    tv.setText("撤销待审核");
                } else if (billType == STATE_BILL_SALE) {
                    tv.setText("撤销待审核");
                } else if (billType == STATE_BILL_GIVE) {
                    tv.setText("撤销待审核");
                } else if (billType == STATE_BILL_SALE_BACK) {
                    tv.setText("撤销待审核");
                }
                break;
            case VERIFY_STATE_REJECT_APPROVAL://已拒绝
                tv.setBackgroundResource(R.color.color_text_red_f05e5e);
                if (billType == STATE_BILL_BUY) {
                    tv.setText("采购已拒绝");
                } else if (billType == STATE_BILL_SALE) {
                    tv.setText("销售已拒绝");
                } else if (billType == STATE_BILL_GIVE) {
                    tv.setText("赠送已拒绝");
                } else if (billType == STATE_BILL_SALE_BACK) {
                    tv.setText("销售退货已拒绝");
                }
                break;
            // The presale and draft states ignore billType entirely.
            case VERIFY_STATE_ADVANCE://预售中
                tv.setBackgroundResource(R.color.colorGreen);
                tv.setText("预售");
                break;
            case VERIFY_STATE_INIT://草稿
                tv.setBackgroundResource(R.color.color_bg_gray_979ea9);
                tv.setText("草稿");
                break;
            // The revoked state hides the view instead of labelling it. No branch sets visibility
            // back, so a reused view stays gone until the caller shows it.
            case VERIFY_STATE_REVOCA://已撤销
                tv.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Outlined-tag variant that pairs a text color with a bordered drawable of the same hue.
     * Waiting and rejected states label only purchase, sale and gift bills, and the finished state
     * has no wording for sale-return or agent-sale bills. The revoked state stays visible here
     * with its own label and colors.
     */
    public static void setStateTag(Context context, TextView tv, int billType, String approveState) {
        switch (approveState) {
            case VERIFY_STATE_WAIT_APPROVAL://待审核
                // setTextColor takes a color value rather than a resource id, so the resource is
                // resolved through getResources first.
                tv.setTextColor(context.getResources().getColor(R.color.color_text_blue_5fc5f0));
                tv.setBackgroundResource(R.drawable.shape_rec_fff_5fc5f0_stro2_r7);
                if (billType == STATE_BILL_BUY) {
                    tv.setText("采购待审核");
                } else if (billType == STATE_BILL_SALE) {
                    tv.setText("销售待审核");
                } else if (billType == STATE_BILL_GIVE) {
                    tv.setText("赠送待审核");
                }
                break;
            case VERIFY_STATE_FINISH://已通过
                tv.setTextColor(context.getResources().getColor(R.color.colorAquamarine));
                tv.setBackgroundResource(R.drawable.shape_rec_fff_26ceb4_stro2_r7);
                if (billType == STATE_BILL_BUY) {
                    tv.setText("已采购");
                } else if (billType == STATE_BILL_SALE) {
                    tv.setText("已销售");
                } else if (billType == STATE_BILL_GIVE) {
                    tv.setText("已赠送");
                } else if (billType == STATE_BILL_ADJUST_QUANTITY) {
                    tv.setText("已调整");
                } else if (billType == STATE_BILL_REST_ORDER) {
                    tv.setText("已补货");
                }
                break;
            case VERIFY_STATE_ADVANCE://预售中
                tv.setTextColor(context.getResources().getColor(R.color.colorGreen));
                tv.setBackgroundResource(R.drawable.shape_rec_fff_a0d46d_stro2_r7);
                tv.setText("预售");
                break;
            case VERIFY_STATE_INIT://草稿
                tv.setTextColor(context.getResources().getColor(R.color.color_bg_gray_979ea9));
                tv.setBackgroundResource(R.drawable.shape_rec_fff_979ea9_stro2_r7);
                tv.setText("草稿");
                break;
            case VERIFY_STATE_REJECT_APPROVAL://已拒绝
                tv.setTextColor(context.getResources().getColor(R.color.color_text_red_f05e5e));
                tv.setBackgroundResource(R.drawable.shape_rec_fff_f05e5e_stro2_r7);
                if (billType == STATE_BILL_BUY) {
                    tv.setText("采购已拒绝");
                } else if (billType == STATE_BILL_SALE) {
                    tv.setText("销售已拒绝");
                } else if (billType == STATE_BILL_GIVE) {
                    tv.setText("赠送已拒绝");
                }
                break;
            // Only purchase bills get wording here, and other types keep their previous text while
            // the colors change.
            case VERIFY_STATE_REBACK://撤销待审核
                tv.setTextColor(context.getResources().getColor(R.color.color_text_blue_5fc5f0));
                tv.setBackgroundResource(R.drawable.shape_rec_fff_5fc5f0_stro2_r7);
                if (billType == STATE_BILL_BUY) {
                    tv.setText("撤销待审核");
                }
                break;
            case VERIFY_STATE_REVOCA://已撤销
                tv.setTextColor(context.getResources().getColor(R.color.color_text_red_ff4f01));
                tv.setBackgroundResource(R.drawable.shape_rec_ff4f01_null_stro2_r8);
                tv.setText("已撤销");
                break;
            default:
                break;
        }
    }

    /**
     * Text-only variant with the same type coverage as setStateText. Here presale reads "已预售"
     * rather than "预售", and the revoked state sets a label instead of hiding the view.
     */
    public static void setStateTextWithNoColor(TextView tv, int billType, String approveState) {
        switch (approveState) {
            case VERIFY_STATE_WAIT_APPROVAL://待审核
                if (billType == STATE_BILL_BUY) {
                    tv.setText("采购待审核");
                } else if (billType == STATE_BILL_SALE) {
                    tv.setText("销售待审核");
                } else if (billType == STATE_BILL_GIVE) {
                    tv.setText("赠送待审核");
                } else if (billType == STATE_BILL_SALE_BACK) {
                    tv.setText("销售退货待审核");
                }
                break;
            case VERIFY_STATE_FINISH://已通过
                if (billType == STATE_BILL_BUY) {
                    tv.setText("已采购");
                } else if (billType == STATE_BILL_SALE) {
                    tv.setText("已销售");
                } else if (billType == STATE_BILL_GIVE) {
                    tv.setText("已赠送");
                } else if (billType == STATE_BILL_SALE_BACK) {
                    tv.setText("已退货");
                } else if (billType == STATE_BILL_ADJUST_QUANTITY) {
                    tv.setText("已调整");
                } else if (billType == STATE_BILL_REST_ORDER) {
                    tv.setText("已补货");
                } else if (billType == STATE_BILL_AGENT_SALE) {
                    tv.setText("已代卖");
                }
                break;
            case VERIFY_STATE_REBACK://撤销待审核
                if (billType == STATE_BILL_BUY) {
                    tv.setText("撤销待审核");
                } else if (billType == STATE_BILL_SALE) {
                    tv.setText("撤销待审核");
                } else if (billType == STATE_BILL_GIVE) {
                    tv.setText("撤销待审核");
                } else if (billType == STATE_BILL_SALE_BACK) {
                    tv.setText("撤销待审核");
                }
                break;
            case VERIFY_STATE_REJECT_APPROVAL://已拒绝
                if (billType == STATE_BILL_BUY) {
                    tv.setText("采购已拒绝");
                } else if (billType == STATE_BILL_SALE) {
                    tv.setText("销售已拒绝");
                } else if (billType == STATE_BILL_GIVE) {
                    tv.setText("赠送已拒绝");
                } else if (billType == STATE_BILL_SALE_BACK) {
                    tv.setText("销售退货已拒绝");
                }
                break;
            case VERIFY_STATE_ADVANCE://预售中
                tv.setText("已预售");
                break;
            case VERIFY_STATE_INIT://草稿
                tv.setText("草稿");
                break;
            case VERIFY_STATE_REVOCA://已撤销
                tv.setText("已撤销");
                break;
            default:
                break;
        }
    }
}
