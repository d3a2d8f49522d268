/*
 * Builds ListView rows for products on an order through ArrayAdapter with ProductBean items. Each
 * getView call inflates a fresh row and derives unit labels through getUnitString and UnitUtils2.
 * It then formats quantity, weight, guide price and the two commission lines. The caller sets
 * orderType and isCabinet before rows are drawn; they control the delete icon and the
 * owner-commission line. Taps on the delete icon reach the OnItemClickListener with the row
 * position.
 */
package com.solsarex.saas.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsarex.saas.R;
import com.solsarex.saas.bean.ProductBean;
import com.solsarex.saas.util.GoodUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UnitUtils;
import com.solsarex.saas.util.UnitUtils2;
import com.solsarex.saas.view.roundview.RoundTextView;

/**
 * 可用回去重写
 * 代卖单  售后单  调撥单  公用添加商品列表适配池
 */
@Deprecated
public class AgentDealProductAdapter extends ArrayAdapter<ProductBean> {
    private Context context;
    /**
     * Holds the row most recently built by getView, and each call replaces it.
     */
    private View returnView;
    /**
     * A value of 0 hides the delete icon, and any other value shows it.
     */
    private int orderType;
    /**
     * When true, the owner-commission line is hidden.
     */
    private boolean isCabinet = false;

    public AgentDealProductAdapter(Context context) {
        super(context, R.layout.item_lv_agent_product);
        this.context = context;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }
    public void setCabinet(boolean isCabinet) {
        this.isCabinet = isCabinet;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ProductBean bean = getItem(position);
        // A new row is inflated on every call and convertView is not used, so no view state
        // carries over from another position.
        returnView = LayoutInflater.from(context).inflate(R.layout.item_lv_agent_product, null);

        RoundTextView mTvFixed = (RoundTextView) returnView.findViewById(R.id.tv_goods_fixed);
        ImageView mIvDelete = (ImageView) returnView.findViewById(R.id.iv_delete);
        TextView mTvName = (TextView) returnView.findViewById(R.id.tv_name);
        TextView mTvSourceCode = (TextView) returnView.findViewById(R.id.tv_source_code);
        TextView mTvPackage = (TextView) returnView.findViewById(R.id.tv_package);
        TextView mTvWeight = (TextView) returnView.findViewById(R.id.tv_weight);
        TextView mTvPriceSell = (TextView) returnView.findViewById(R.id.tv_price);
        TextView mTvOwnerCommissionPrice = (TextView) returnView.findViewById(R.id.tv_owner_commission_price);//代卖佣金
        TextView mTvCustomCommissionPrice = (TextView) returnView.findViewById(R.id.tv_custom_commission);//销售佣金
        String prefixUnit = "", ownerCommissionUnitName = "", customCommissionUnitName = "";
        //售卖价格单位 为公斤或者斤    //销售均价 及不固定 || 定重
        prefixUnit = (bean.is_fixed() || TransformUtil.INSTANCE.isFixedMultiUnit(bean.getIs_fixed())) ? "件" : UnitUtils2.INSTANCE.getWeightUnit();
        // prefixUnit, set just above, is 件 for fixed or multi-unit goods and the current weight
        // unit otherwise. It becomes the per-unit suffix of the guide price.
        ownerCommissionUnitName = getUnitString(bean.getOwner_commission_unit());//代卖佣金名称
        customCommissionUnitName = getUnitString(bean.getCustom_commission_unit());//销售佣金名称
        //判断售卖单位 定量 定重 不固定
        GoodUtil.setGoodFix(context, bean.getIs_fixed(), mTvFixed);
        mTvName.setText(bean.getName());

        mTvSourceCode.setVisibility(TextUtils.isEmpty(bean.getSource_code()) ? View.GONE : View.VISIBLE);
        mTvSourceCode.setText(String.format("溯源码：%s", bean.getSource_code()));

        // Bulk goods show "-" for quantity and multi-unit goods show "-" for weight. All other
        // categories show both values.
        String packageStr = bean.getPackage_() + "件";
        String weightStr = UnitUtils.getWeightWithUnit(bean.getWeight()) + UnitUtils2.INSTANCE.getWeightUnit();

        if (TransformUtil.INSTANCE.isBulk(bean.getIs_fixed())) {
            packageStr = "-";
        }else if(TransformUtil.INSTANCE.isFixedMultiUnit(bean.getIs_fixed())){
            weightStr = "-";
        }

        mTvPackage.setText(String.format("数量: %s", packageStr));
        mTvWeight.setText(String.format("重量: %s", weightStr));
        //销售均价
        mTvPriceSell.setText(String.format("销售指导价: %s /%s", bean.getPriceSellWithUnit(), prefixUnit));
        //代卖佣金单分类显示
        if(bean.getOwner_commission_unit().equals("3")){
            // getOwner_commission_unit must be non-null because equals is called on it. Unit 3 is
            // a share of sales and gets no ¥ or slash, so a value v reads "代卖佣金: v % * 销售额", while
            // unit 2 reads "代卖佣金: ¥v /件".
            mTvOwnerCommissionPrice.setText(String.format("代卖佣金: %s %s", bean.getOwnerCommissionWithUnit(), ownerCommissionUnitName));
        }else {
            mTvOwnerCommissionPrice.setText(String.format("代卖佣金: ¥%s /%s", bean.getOwnerCommissionWithUnit(), ownerCommissionUnitName));
        }
        //销售佣金单分类显示
        if(bean.getCustom_commission_unit().equals("3")){
            // The same layout rule applies to the sales commission, and getCustom_commission_unit
            // must likewise be non-null.
            mTvCustomCommissionPrice.setText(String.format("销售佣金: %s %s", bean.getCustomCommissionWithUnit(), customCommissionUnitName));
        }else {
            mTvCustomCommissionPrice.setText(String.format("销售佣金: ¥%s /%s", bean.getCustomCommissionWithUnit(), customCommissionUnitName));
        }
        mTvOwnerCommissionPrice.setVisibility(isCabinet?View.GONE:View.VISIBLE);
        // Any nonzero orderType leaves the icon visible. The can_delete test below only sets
        // VISIBLE again and never hides it.
        if (orderType != 0) {
            mIvDelete.setVisibility(View.VISIBLE);
            if (orderType != 1) {//1是售后单，需要商品输出全部可以删除，2是代卖单，需要根据库存中状态进行显示
                if (!TextUtils.isEmpty(bean.getCan_delete()) && bean.getCan_delete().equals("1")){//1是添加的，可以删除
                    mIvDelete.setVisibility(View.VISIBLE);
                }
            }

            // position is final, so the listener reports the row that built this icon. Nothing
            // happens while no listener is set.
            mIvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(position);
                    }
                }
            });
        } else {
            mIvDelete.setVisibility(View.GONE);
        }
        return returnView;
    }

    /**
     * Maps a commission unit code to its label: 1 is the current weight unit, 2 is 件, and 3 is "%
     * * 销售额". Null, empty or unknown codes give "".
     */
    public static String getUnitString(String unit){
        if (TextUtils.isEmpty(unit)) {
            return "";
        }
        String unitName = "";
        switch (unit) {
            case "1":
                unitName = UnitUtils2.INSTANCE.getWeightUnit();
                break;
            case "2":
                unitName = "件";
                break;
            case "3":
                unitName = "% * 销售额";
                break;
        }
        return unitName;
    }

    /**
     * Callback for the delete icon, which receives the adapter position of the tapped row.
     */
    public interface OnItemClickListener {
        public void onClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }


    private OnItemClickListener onItemClickListener;
}
