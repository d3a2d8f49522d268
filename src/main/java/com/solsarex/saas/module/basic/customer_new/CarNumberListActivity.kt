/*
 * Edits a list of plate-number strings received in the "datas" extra and hands the edited list
 * back to the caller. The list lives in mList, which the adapter displays. A footer row opens the
 * add dialog, and each row's delete icon removes that entry. Tapping 完成 returns mList as the
 * RESULT_OK data under the same "datas" key.
 */
package com.solsarex.saas.module.basic.customer_new

import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.dralelin.cancertool.Base.BaseActivity
import com.solsarex.saas.R
import com.solsarex.saas.adapter.CarNumberAdapter
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.ToastUtil
import kotlinx.android.synthetic.main.activity_car_number_list.*

//车牌号管理列表
class CarNumberListActivity : BaseActivity() {
    private var mList:ArrayList<String> = ArrayList()
    // The adapter is built over mList, so later code changes mList in place and then notifies the
    // adapter instead of handing it a new list.
    private var mAdapter : CarNumberAdapter = CarNumberAdapter(mList)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        toolbar_more.visibility = View.GONE
        toolbar_save.visibility = View.VISIBLE
        toolbar_save.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        toolbar_save.text = "完成"
        toolbar_save.setOnClickListener {
            val intent = Intent()
            // The result uses the same "datas" key the list was read from, so the caller can read
            // it back the way it sent it.
            intent.putExtra("datas", mList)
            setResult(RESULT_OK,intent)
            finish()
        }

        val list = intent.getSerializableExtra("datas") as ArrayList<String>
        // Clearing and refilling keeps mList as the same object that was given to the adapter;
        // assigning a new list here would leave the adapter on the old one.
        mList.clear()
        mList.addAll(list)
        val view = layoutInflater.inflate(R.layout.view_car_number_add,null)
        mAdapter.setFooterView(view)
        view.setOnClickListener { showAddDialog() }
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = mAdapter
        mAdapter.addChildClickViewIds(R.id.iv_del)
        mAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.iv_del){
                // The position comes from the adapter's child-click callback and indexes straight
                // into mList.
                mList.removeAt(position)
                mAdapter.notifyDataSetChanged()
            }

        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_car_number_list
    }

    private fun showAddDialog() {
        val view = layoutInflater.inflate(R.layout.dialog_car_number_add,null)
        val dialog = AlertDialog.Builder(this).create()
        dialog.setView(view)
        dialog.show()

        val etv = view.findViewById<EditText>(R.id.etv_number)
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
        val tvConfirm = view.findViewById<TextView>(R.id.tv_sure)

        // Input is capped at 10 characters and also passes through EmojiInputFilter.
        etv.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(10), EmojiInputFilter())

        tvCancel.setOnClickListener { dialog.dismiss() }
        tvConfirm.setOnClickListener {
            val s = etv.text.toString()
            // Only an empty string is rejected; input made only of spaces passes this check.
            if (s.isEmpty()){
                ToastUtil.show("车牌号不能为空")
                return@setOnClickListener
            }
            // New plates go in at index 0, so they appear at the top. Duplicates are not checked,
            // so adding the same plate twice gives two rows.
            mList.add(0,s)
            mAdapter.notifyDataSetChanged()
            dialog.dismiss()
        }

    }

}
