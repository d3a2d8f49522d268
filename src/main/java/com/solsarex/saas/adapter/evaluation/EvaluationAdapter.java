/*
 * Binds evaluation records to rows of a load-more list, where each row gets an avatar, reviewer
 * name, time, text, a one-to-five star rating with a matching label, and a visibility state. The
 * type given at construction picks the row mode: type 0 shows the per-row hide/show and delete
 * controls, and any other type hides them and shows a selection toggle driven by the item's
 * selected flag. Visibility follows the item's status, where "1" picks one set of labels, colors,
 * backgrounds and icon and any other value picks the other.
 */
package com.solsarex.saas.adapter.evaluation;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.willy.ratingbar.ScaleRatingBar;
import com.solsarex.saas.R;
import com.solsarex.saas.bean.evaluation.EvaluationResultBean;
import com.solsarex.saas.bean.evaluation.EvaluationResultBean.Evaluation;

import java.util.List;

public class EvaluationAdapter extends BaseQuickAdapter<EvaluationResultBean.Evaluation, BaseViewHolder> implements LoadMoreModule {
    /**
     * Row mode, fixed at construction; 0 means management controls and anything else means
     * selection mode.
     */
    private int type = 0;

    public EvaluationAdapter(List<Evaluation> data, int type) {
        super(R.layout.item_evaluation, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Evaluation item) {
        // Anonymous reviews always get the anonymous icon, even when a face URL is present;
        // otherwise an empty or null face falls back to the default avatar drawable.
        if(item.isAnon()){
            Picasso.with(getContext()).load(R.mipmap.icon_anon_avater).into((RoundedImageView) helper.getView(R.id.iv_face));
        }else if(TextUtils.isEmpty(item.getFace())) {
            Picasso.with(getContext()).load(R.drawable.default_avater).into((RoundedImageView) helper.getView(R.id.iv_face));
        }else{
            Picasso.with(getContext()).load(item.getFace()).into((RoundedImageView) helper.getView(R.id.iv_face));
        }

        int ratingNum = -1;
        int count = 3;
        String ratingInfo = "";
        // Maps the rating string to an index that runs opposite to the score, e.g. "4" gives 1,
        // which the next switch turns into 4 stars; any other string, such as "1", leaves -1. A
        // null rating throws NullPointerException from the string switch.
        switch (item.getRating()){
            case "2":
                ratingNum = 3;
                break;
            case "3":
                ratingNum = 2;
                break;
            case "4":
                ratingNum = 1;
                break;
            case "5":
                ratingNum = 0;
                break;
        }
        switch (ratingNum){
            case 0:
                count = 5;
                ratingInfo = "无可挑剔";
                break;
            case 1:
                count = 4;
                ratingInfo = "很满意";
                break;
            case 2:
                count = 3;//显示3颗星
                ratingInfo = "满意";
                break;
            case 3:
                count = 2;//显示2颗星
                ratingInfo = "一般";
                break;
            // Reached for -1, so every unrecognized rating shows 1 star with the lowest label.
            default:
                count = 1;
                ratingInfo = "很差";
                break;
        }

        // TextUtils.equals tolerates null, so a missing status counts as not "1".
        boolean isHide = TextUtils.equals("1", item.getStatus());

        helper
            .setText(R.id.tv_status, isHide ? "显示" : "隐藏")
            .setText(R.id.tv_descript, item.getDescript())
            .setText(R.id.tv_user_name, item.isAnon() ? "匿名用户" : item.getUser_name())
            .setText(R.id.tv_time, item.getCreate_time())
            .setText(R.id.tv_rating_info, ratingInfo)
            .setText(R.id.tv_opration, isHide ? "隐藏" : "显示")
            .setTextColor(R.id.tv_opration, isHide ? Color.parseColor("#555555") : ContextCompat.getColor(getContext(), R.color.color_F40C0C))
            .setBackgroundResource(R.id.tv_opration, isHide ? R.drawable.shape_bt_color_radius_d9d9d9 : R.drawable.shape_rec_str_f40c0c_r20)
            .setGone(R.id.tv_opration, type != 0)
            .setGone(R.id.tv_delete, type != 0);

        TextView tvStatus = helper.getView(R.id.tv_status);
        tvStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), isHide ? R.drawable.icon_show : R.drawable.icon_hide), null, null, null);

        ScaleRatingBar rb = helper.getView(R.id.rb);
        rb.setRating(count);

        // Only selection mode touches bt_select: it is made visible and its image reflects
        // isSelected, so a changed selection shows only after the row is bound again.
        if(type != 0){
            helper.setGone(R.id.bt_select, false);
            ImageView btSelect = helper.getView(R.id.bt_select);
            btSelect.setImageDrawable(ContextCompat.getDrawable(getContext(), item.isSelected() ? R.mipmap.ic_button_select_02 : R.mipmap.ic_button_select_01));
        }

    }

}
