/*
 * Lets the user pick a return reason from a server list and type a detail text, then returns the
 * result to the calling activity. start() launches it for a result and may pass an earlier
 * ReturnReason, which initView uses to fill the text box and the adapter's selection. onCreate
 * registers with the default EventBus and then requests the list. The list arrives in
 * onEventMainThread, which adds a local "其他" entry before showing it. Tapping a row only changes
 * the adapter's selection; saving builds a new ReturnReason from that selection and the text,
 * returns it and finishes.
 */
package com.solsarex.saas.module.buy

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dralelin.cancertool.Base.BaseActivity
import com.solsarex.saas.R
import com.solsarex.saas.adapter.ReasonAdapter
import com.solsarex.saas.controller.BaseController
import com.solsarex.saas.event.ReturnReason
import com.solsarex.saas.event.base.BaseEntity
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.ToastUtil

import de.greenrobot.event.EventBus

/**
 * 退货原因
 */
class ReturnReasonActivity : BaseActivity() {
    lateinit var baseController: BaseController
    private var returnReason: ReturnReason? = null
    /**
     * Starts with no rows; onEventMainThread fills it, and selectReasonId and selectReasonName
     * hold the current choice.
     */
    private var reasonAdapter = ReasonAdapter(null)

    override fun getLayoutResource() = R.layout.activity_return_reason
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The guard avoids registering twice, which this EventBus rejects. Registering comes
        // before the request so the reply event isn't missed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initView()
        // initView must run first because it creates the lateinit baseController.
        baseController.getReturnReasonList()
    }

    private fun initView() {
        findViewById<TextView>(R.id.toolbar_title).text = "退货原因"

        baseController = BaseController(mContext)
        // Without the extra, returnReason stays null and the screen starts blank.
        if (intent.getSerializableExtra("returnReason") != null) {
            returnReason = intent.getSerializableExtra("returnReason") as ReturnReason
        }
        if (returnReason != null) {
            findViewById<EditText>(R.id.et_return_reason).setText(returnReason!!.reason_detail)
            // Copies the earlier choice into the adapter, so saving without tapping a row keeps
            // it.
            reasonAdapter.selectReasonId = returnReason!!.reason_id
            reasonAdapter.selectReasonName = returnReason!!.content
        }
        findViewById<RecyclerView>(R.id.rcy_return_reason).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rcy_return_reason).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.rcy_return_reason).adapter = reasonAdapter
        // The selection lives in the adapter; notifyDataSetChanged redraws every row so the new
        // choice shows.
        reasonAdapter.setOnItemClickListener { adapter, view, position ->
            val reason = adapter.getItem(position) as ReturnReason
            reasonAdapter.selectReasonId = reason.reason_id
            reasonAdapter.selectReasonName = reason.content
            reasonAdapter.notifyDataSetChanged()
        }
        val infilter = EmojiInputFilter()
        // Replaces any filters on the field with just the emoji filter.
        findViewById<EditText>(R.id.et_return_reason).filters = arrayOf(infilter)
        findViewById<TextView>(R.id.tv_save).setOnClickListener { v ->
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_return_reason).text)) {
                ToastUtil.show("请输入退货原因！")
                return@setOnClickListener
            }
            val intent = Intent()
            val reason = ReturnReason()
            reason.reason_id = reasonAdapter.selectReasonId
            reason.content = reasonAdapter.selectReasonName
            reason.reason_detail = findViewById<EditText>(R.id.et_return_reason).text.toString()
            intent.putExtra("returnReason", reason)
            // Returns result code 1, with the reason stored under the same "returnReason" key that
            // start() uses for input.
            setResult(1, intent)
            finish()
        }
    }

    /**
     * EventBus matches on the erased class BaseEntity, so any BaseEntity posted while this screen
     * is registered arrives here. The fixed entry with id "0" is appended in place, which needs a
     * mutable list.
     */
    fun onEventMainThread(event: BaseEntity<MutableList<ReturnReason>>) {
        val reason = ReturnReason()
        reason.reason_id = "0"
        reason.content = "其他"
        event.data.add(reason)
        reasonAdapter.setNewData(event.data)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        /**
         * Does nothing for a null activity; otherwise starts this screen for a result with request
         * code 42 and passes the current reason, which may be null.
         */
        fun start(activity: Activity?, returnReason: ReturnReason?) {
            if (activity == null) return
            val intent = Intent(activity, ReturnReasonActivity::class.java)
            intent.putExtra("returnReason", returnReason)
            activity?.startActivityForResult(intent, 42)
        }
    }
}
