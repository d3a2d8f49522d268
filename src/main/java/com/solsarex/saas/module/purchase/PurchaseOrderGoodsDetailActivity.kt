/*
 * Reads the order detail from the intent and flattens the loose goods and each board's goods into
 * one list in that order. It then hands the list to PurchaseOrderGoodNewAdapter along with the
 * batch and share fee flags from the extras.
 */
package com.solsarex.saas.module.purchase

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solsarex.saas.R
import com.solsarex.saas.adapter.PurchaseOrderGoodNewAdapter
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.bean.ProductBean
import com.solsarex.saas.entity.BuyOrderDetail

/**
 * 商品明细: every good of a purchase order, the loose goods first and then each board's goods, as
 * the order detail lists them. Read only.
 */
class PurchaseOrderGoodsDetailActivity : ToolbarActivity() {

    companion object {
        fun start(activity: Activity, orderDetail: BuyOrderDetail, isCanChange: Boolean, isBatchOn: Boolean, isOpenShareFee: Boolean) {
            val intent = Intent(activity, PurchaseOrderGoodsDetailActivity::class.java)
            intent.putExtra("orderDetail", orderDetail)
            intent.putExtra("isCanChange", isCanChange)
            intent.putExtra("isBatchOn", isBatchOn)
            intent.putExtra("isOpenShareFee", isOpenShareFee)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_purchase_order_goods_detail)
        setToolbarTitle("商品明细")

        // A missing detail gives an empty list.
        val orderDetail = intent.getSerializableExtra("orderDetail") as BuyOrderDetail?
        val goodsList = ArrayList<ProductBean>()
        orderDetail?.products?.let { goodsList.addAll(it) }
        // Boards without goods are skipped; each board's goods follow the loose goods and the
        // boards before it.
        orderDetail?.board_list?.forEach { board -> board.product?.let { goodsList.addAll(it) } }

        val adapter = PurchaseOrderGoodNewAdapter(goodsList)
        // Both flags default to false when the extra is missing.
        adapter.isBatchOn = intent.getBooleanExtra("isBatchOn", false)
        adapter.isOpenShareFee = intent.getBooleanExtra("isOpenShareFee", false)
        // The goods are changed on the order screen, not here.
        adapter.showDelete = false
        val rvGoods = findViewById<RecyclerView>(R.id.rv_goods)
        rvGoods.layoutManager = LinearLayoutManager(this)
        rvGoods.adapter = adapter
    }
}
