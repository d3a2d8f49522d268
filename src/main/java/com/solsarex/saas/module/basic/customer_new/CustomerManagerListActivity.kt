/*
 * Shows the user's customers as a list grouped under letter headers, with a side index bar, a
 * search box and a filter screen that all narrow the same request. Every refresh goes through
 * getCustomList, which asks BaseController for the whole list using mSearchEntity. The list comes
 * back through EventBus as a BaseEntity of type custom_index, where it is filtered, sorted,
 * flattened into header and customer rows in mDatas, and pushed to the adapter and index bar. That
 * same handler releases the isRunning and isPending gate. Row buttons text, dial, share or request
 * a certification address from SignController, and the reply arrives as a CertAddressEvent that is
 * read according to auth_type.
 */
package com.solsarex.saas.module.basic.customer_new

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller

import com.blankj.utilcode.util.KeyboardUtils
import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean
import com.mcxtzhang.indexlib.IndexBar.helper.IndexBarDataHelperImpl
import com.dralelin.cancertool.Base.BaseActivity
import com.solsarex.saas.R
import com.solsarex.saas.adapter.CustomerListAdapter
import com.solsarex.saas.constant.Constant
import com.solsarex.saas.controller.BaseController
import com.solsarex.saas.controller.SignController
import com.solsarex.saas.entity.CustomListEntity
import com.solsarex.saas.entity.GetCertAddressParams
import com.solsarex.saas.event.CertAddressEvent
import com.solsarex.saas.event.CustomSearch
import com.solsarex.saas.event.base.BaseEntity
import com.solsarex.saas.event.custom.CustomerListItemEntity
import com.solsarex.saas.module.basic.customer.CustomerSelectActivity
import com.solsarex.saas.module.basic.system.H5Activity
import com.solsarex.saas.module.voucher_center.VoucherCenterActivity
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.HttpUtil
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.ShareUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.util.UserInfoCRUD
import com.solsarex.saas.view.IndexBar
import com.solsarex.saas.view.dialog.CommonBottomSelectDialog
import com.solsarex.saas.view.dialog.ConfirmCommonDialog
import com.solsarex.saas.view.pop.CustomerManagerMenuSelectPop

import de.greenrobot.event.EventBus

import kotlinx.android.synthetic.main.activity_customer_manager_list.*

import java.util.Collections

class CustomerManagerListActivity : BaseActivity() {

    private val REQUEST_CODE_DETAIL = 101
    private val REQUEST_CODE_ADD = 102
    private var isRunning = false
    /**
     * isPending is a flag, not a counter, so any number of calls made during one fetch collapse
     * into a single follow-up fetch.
     */
    private var isPending = false

    private var mDatas: ArrayList<CustomerListItemEntity> = ArrayList()
    /**
     * The list handler only clears and refills the mDatas instance and never reassigns it, then
     * calls notifyDataSetChanged on mAdapter, which was built from it.
     */
    private var mAdapter: CustomerListAdapter = CustomerListAdapter(mDatas)
    /**
     * The search box writes keyword into this object. A filter result replaces the whole object,
     * and every fetch sends whatever it currently holds.
     */
    private var mSearchEntity = CustomSearch()

    lateinit var baseController: BaseController
    lateinit var signController: SignController
    /**
     * Set just before each getCertAddress call so the CertAddressEvent handler knows which option
     * produced the reply. Because it is one field, a reply is always read under the most recent
     * choice.
     */
    private var auth_type = "1"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Guarded so a second registration of the same activity is not attempted.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        baseController = BaseController(this)

        signController = SignController(this)

        val layoutManager = LinearLayoutManager(this)
        rv.layoutManager = layoutManager
        rv.adapter = mAdapter

        toolbar_more.visibility = View.VISIBLE
        toolbar_more.setOnClickListener {
            val pop = CustomerManagerMenuSelectPop(this@CustomerManagerListActivity).apply {
                // Menu index 0 opens CustomerSelectActivity, and any other index opens
                // ContactListActivity with 1.
                setOnClickListener {
                    if (it == 0) {
                        CustomerSelectActivity.start(this@CustomerManagerListActivity)
                    } else {
                        ContactListActivity.start(this@CustomerManagerListActivity, 1)
                    }
                }
            }
            pop.show(toolbar)
        }

        et_search.filters = arrayOf(EmojiInputFilter())
        // The keyword is already current from the text watcher, so the search key only hides the
        // keyboard and fetches again.
        et_search.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideSoftInput(v)
                getCustomList()
                return@setOnEditorActionListener true
            }
            false
        }

        et_search.addTextChangedListener(object : TextWatcher {
            // Each edit triggers a fetch. During fast typing the first keystroke fetches, later
            // ones only mark isPending, and one more fetch runs with the latest keyword once the
            // first returns.
            override fun afterTextChanged(s: Editable) {
                mSearchEntity.keyword = et_search.text.toString()
                getCustomList()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })

        mAdapter.addChildClickViewIds(R.id.tv_send_message, R.id.tv_send_call, R.id.tv_share, R.id.risk_apply)
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (mDatas[position].isHeader) return@setOnItemChildClickListener
            val item = mDatas[position].customer
            when (view.id) {
                R.id.tv_send_message -> {
                    val uri = Uri.parse("smsto:${item?.phone}")
                    val intent = Intent(Intent.ACTION_SENDTO, uri)
                    // An empty sms_body opens the composer addressed to the customer with no
                    // prefilled text.
                    intent.putExtra("sms_body", "")
                    startActivity(intent)
                }
                R.id.tv_send_call -> {
                    val intent = Intent(Intent.ACTION_DIAL)
                    intent.data = Uri.parse("tel:${item?.phone}")
                    startActivity(intent)
                }
                R.id.tv_share -> {
                    // The share title combines the customer name, the owed total formatted by
                    // NumberUtils and the company name, and the custom_id is passed along.
                    ShareUtil.shareBuyersToOweProgram(this@CustomerManagerListActivity, "${item?.name}的账单（欠款¥${NumberUtils.toStringDecimal(item?.total_owed)}）-${UserInfoCRUD.getmCompanyName()}", item?.custom_id)
                }
                R.id.risk_apply -> {
                    val dialog = CommonBottomSelectDialog<String>()
                    val itemAdapter = CommonBottomSelectDialog.ItemAdapter()
                    dialog.adapter = itemAdapter
                    dialog.show(supportFragmentManager, "commonBottomSelectDialog")
                    // Option 0 sends a real-name verification SMS and option 1 starts verification
                    // immediately, matching the positions handled below.
                    itemAdapter.addData(arrayListOf("发送实名认证短信", "立即实名认证"))
                    itemAdapter.setOnItemClickListener { adapter, view, position ->
                        dialog.dismiss()
                        val params = GetCertAddressParams()
                        params.custom_id = item?.custom_id
                        // The redirect deep link carries this customer's custom_id. user_type is
                        // fixed at "2" for both options.
                        params.redirect_url = "zhimadiapp://activity:8800/CustomerManage?id=${item?.custom_id}"
                        params.user_type = "2"
                        when(position) {
                            0 -> {
                                // The SMS option first asks for confirmation, and only the right
                                // button sends the request with auth_type "1".
                                ConfirmCommonDialog.newInstance(5, null).apply {
                                    setRightListener(object : ConfirmCommonDialog.RightListener {
                                        override fun onClick() {
                                            params.auth_type = "1"
                                            auth_type = "1"
                                            signController.getCertAddress(params)
                                        }
                                    })
                                }.show(supportFragmentManager, "send_msg")
                            }
                            1 -> {
                                // Immediate verification skips confirmation and requests with
                                // auth_type "2".
                                params.auth_type = "2"
                                auth_type = "2"
                                signController.getCertAddress(params)
                            }
                        }
                    }
                }
            }
        }

        mAdapter.setOnItemClickListener { adapter, view, position ->
            if (mDatas[position].isHeader) return@setOnItemClickListener
            mDatas[position].run {
                customer?.let {
                    CustomerDetailActivity.start(this@CustomerManagerListActivity, it)
                }
            }
        }
        img_add.setOnClickListener {
            CustomerAddActivity.start(this@CustomerManagerListActivity, "")
        }
        cb_filter.setOnClickListener {
            FilterActivity.start(this@CustomerManagerListActivity, mSearchEntity)
        }
        getCustomList()
    }

    /**
     * While a request is in flight, further calls are held back. isRunning is cleared only when the
     * customer list result arrives, and a call held back in the meantime then starts one new fetch.
     */
    private fun getCustomList() {
        if (!isRunning) {
            isRunning = true
            // Asking for 0 through Int.MAX_VALUE fetches the entire list at once. The index bar
            // and letter headers are built over everything returned.
            baseController.getCustomList(0, Int.MAX_VALUE, mSearchEntity)
        } else {
            isPending = true
        }
    }

    fun onEventMainThread(event: CertAddressEvent) {
        // Only replies of type esign_get_cert_address are handled, and any code other than 0, 116
        // or 117 is ignored.
        when (event.type) {
            R.string.esign_get_cert_address -> {
                when (auth_type) {
                    "1" -> {
                        when (event.code) {
                            0 -> {
                                ToastUtil.show("发送短信成功")
                            }
                            116 -> {
                                // Code 116 offers to buy a package and code 117 opens the
                                // e-signature introduction page, the same for both auth types.
                                showBuyPackageDialog()
                            }
                            117 -> {
                                H5Activity.start(this@CustomerManagerListActivity, R.style.AppTheme, Constant.SIGN_INTRODUCE, HttpUtil.getHeaders(), "电子签名服务")
                            }
                        }
                    }
                    "2" -> {
                        // After launching the link, open finishes this activity, so the list
                        // closes once the verification page opens.
                        val open: (String) -> Unit = {
                            val intent = Intent()
                            val uri = Uri.parse(it)
                            intent.action = "android.intent.action.VIEW"
                            intent.data = uri
                            startActivity(intent)
                            finish()
                        }
                        when (event.code) {
                            0 -> {
                                // If data or short_url is missing, a success code does nothing.
                                event.data?.let {
                                    it.short_url?.let { it1 -> open(it1) }
                                }
                            }
                            116 -> {
                                showBuyPackageDialog()
                            }
                            117 -> {
                                H5Activity.start(this@CustomerManagerListActivity, R.style.AppTheme,
                                        Constant.SIGN_INTRODUCE, HttpUtil.getHeaders(), "电子签名服务")
                            }
                        }
                    }
                }
            }
        }
    }

    fun onEventMainThread(event: BaseEntity<CustomListEntity>) {
        when (event.type) {
            R.string.custom_index -> {
                var data = event.data
                // Drops entries whose custom_id is null, empty or "0".
                var customs = data.list.filter {
                    it.custom_id?.isNotEmpty() == true && it.custom_id != "0"
                }
                val mDataHelper = IndexBarDataHelperImpl()
                // The helper fills each entry's pinyin and index tag, which the sort and grouping
                // below depend on.
                mDataHelper.convert(customs)
                mDataHelper.fillInexTag(customs)

                // Entries tagged "#" go last and all others sort by pinyin, so tags A, #, B end up
                // as A, B, #. Because "#" pairs compare equal, their original order is kept.
                Collections.sort(customs, Comparator<BaseIndexPinyinBean> { o1, o2 ->
                    when {
                        o1.baseIndexTag == "#" -> if (o2.baseIndexTag == "#") 0 else 1 //自定义的index
                        o2.baseIndexTag == "#" -> if (o1.baseIndexTag == "#") 0 else -1
                        else -> o1.baseIndexPinyin.compareTo(o2.baseIndexPinyin)
                    }
                })
                // Walks the sorted list and inserts a header row whenever the tag changes. For
                // example, Alan(A), Anna(A), Bob(B) becomes [A, Alan, Anna, B, Bob], so mDatas
                // positions are offset by the headers.
                var tag = ""
                mDatas.clear()
                customs.forEach {
                    if (it.baseIndexTag != tag) {
                        tag = it.baseIndexTag!!
                        mDatas.add(CustomerListItemEntity(it.baseIndexTag!!))
                    }
                    mDatas.add(CustomerListItemEntity(it))
                }
                mAdapter.notifyDataSetChanged()
                // The index bar receives the customers without header rows, flagged as already
                // sorted so it keeps this order.
                index_bar.setNeedRealIndex(true)
                index_bar.setSourceDatasAlreadySorted(true)
                index_bar.setmSourceDatas(customs)
                index_bar.invalidate()
                // The listener is replaced on every result, so it always scans the current mDatas.
                index_bar.setmOnIndexPressedListener(object : IndexBar.onIndexPressedListener {
                    override fun onIndexPressed(index: Int, text: String) {
                        // Sorting makes each tag contiguous, so there is one header per letter. If
                        // no header matches the pressed text, pos stays 0 and the list scrolls to
                        // the top.
                        var pos = 0
                        mDatas.forEachIndexed { index, data ->
                            if (data.isHeader && data.header == text) {
                                pos = index
                            }
                        }
                        val smoothScroller = object : LinearSmoothScroller(this@CustomerManagerListActivity) {
                            override fun getVerticalSnapPreference(): Int {
                                // SNAP_TO_START puts the matched header at the top of the list,
                                // not just anywhere on screen.
                                return SNAP_TO_START
                            }
                        }
                        smoothScroller.targetPosition = pos
                        (rv.layoutManager as LinearLayoutManager).startSmoothScroll(smoothScroller)
                    }

                    override fun onMotionEventEnd() {

                    }
                })
                // The gate is released only here, after mDatas and the index bar are rebuilt, so a
                // pending fetch starts from a finished state.
                isRunning = false
                if (isPending) {
                    isPending = false
                    getCustomList()
                }
            }
        }
    }

    private fun showBuyPackageDialog() {
        // Dialog kind 8 offers a package purchase, and its right button opens
        // VoucherCenterActivity.
        val dialog = ConfirmCommonDialog.newInstance(8, null)
        dialog.setRightListener(object : ConfirmCommonDialog.RightListener {
            override fun onClick() {
                val intent = Intent(this@CustomerManagerListActivity, VoucherCenterActivity::class.java)
                startActivity(intent)
            }
        })
        dialog.show(supportFragmentManager, "BuyPackageDialog")
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_customer_manager_list
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results never trigger a refresh.
        if (resultCode != RESULT_OK) return
        when(requestCode) {
            77 -> {
                if (data == null) return
                // The returned search object replaces mSearchEntity entirely, including its
                // keyword, before refetching.
                mSearchEntity = data.getSerializableExtra("search") as CustomSearch
                getCustomList()
            }
            113 -> {
                // Request codes 113, 78 and 81 only refresh the list with the current search.
                getCustomList()
            }
            78, 81 -> {
                getCustomList()
            }
        }
    }
}
