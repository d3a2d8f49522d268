/*
 * Shows a searchable list of owners fetched from CargoManagerService. A tapped owner is either
 * handed back to the caller or opened for editing. The launch extra "type" decides which. With "1"
 * the screen acts as a picker and sends "0" as a request filter. Otherwise taps and the toolbar
 * button open AquaticOwnerAddActivity. Every search edit, IME search action, first start and
 * result under request code 78 re-runs getCustomList, which refills the one list instance the
 * adapter also holds.
 */
package com.solsarex.saas.module.aquatic

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dralelin.cancertool.Base.BaseActivity
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.CustomerListFisheryAdapter
import com.solsarex.saas.controller.BaseController
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.event.CustomSearch
import com.solsarex.saas.event.owner.Owner
import com.solsarex.saas.service.CargoManagerService
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.HttpObserver
import kotlinx.android.synthetic.main.activity_aquatic_owner_manager.*
import java.io.Serializable

class AquaticOwnerManagerActivity : BaseActivity() {

    lateinit var baseController: BaseController
    private var isRunning = false
    /**
     * Holds the current keyword; afterTextChanged copies the search box text into it before each
     * request.
     */
    private var mSearchEntity = CustomSearch()
    /**
     * The same instance is handed to the adapter in onInit, so it must be changed in place rather
     * than reassigned, or the rows shown would stop matching it.
     */
    private var list = arrayListOf<Owner>()
    private var type: String? = ""
    private var adapter: CustomerListFisheryAdapter? = null

    companion object {
        /**
         * The context must be an Activity, since the cast throws otherwise; the caller receives a
         * picked owner in its onActivityResult under request code 165.
         */
        fun start(context: Context, type: String?) {
            val intent = Intent(context, AquaticOwnerManagerActivity::class.java)
            intent.putExtra("type", type)
            (context as Activity).startActivityForResult(intent, 165)
        }
    }

    fun onInit(savedInstanceState: Bundle?) {
        toolbar_save.visibility = View.VISIBLE
        toolbar_save.text = ""
        type = intent.getStringExtra("type")
        toolbar_save.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_add_title_black, 0, 0, 0)
        toolbar_save.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Passing null opens the add screen with no existing owner id.
                AquaticOwnerAddActivity.start(this@AquaticOwnerManagerActivity, null)
            }
        })
        baseController = BaseController(this)
        et_search.hint = "搜索货主名称/手机号"
        et_search.setFilters(arrayOf<InputFilter>(EmojiInputFilter()))
        // The keyword is already current from the text watcher, so this only hides the keyboard
        // and requests again.
        et_search.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideSoftInput(v)
                getCustomList()
                return@setOnEditorActionListener true
            }
            false
        }
        et_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // Fires on each character typed or deleted, so every edit issues a new request.
            override fun afterTextChanged(s: Editable) {
                mSearchEntity.keyword = et_search.text.toString()
                getCustomList()
            }
        })

        adapter = CustomerListFisheryAdapter(list)
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = adapter
        adapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // position indexes list directly because the adapter was built on this same list.
                val data = list[position]
                val customerId = data.owner_id
                // type "1": the caller picks an owner and gets it back as the result
                if ("1" == type){
                    val intent = Intent()
                    intent.putExtra("data", data as Serializable?)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }else{
                    AquaticOwnerAddActivity.start(this@AquaticOwnerManagerActivity, customerId)
                }
            }
        })
        getCustomList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onInit(savedInstanceState)
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_aquatic_owner_manager
    }

    private fun getCustomList() {
        // Page 0 with size Integer.MAX_VALUE asks for the whole result in one page; in picker mode
        // the fourth argument is "0", otherwise null. bindUntilDestroy ties the subscription to
        // this activity's lifetime.
        CargoManagerService.list(0, Integer.MAX_VALUE, mSearchEntity.keyword, if ("1" == type) "0" else null, null)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<ListData<Owner>>() {
                    override fun onSucceed(result: ListData<Owner>?) {
                        // A null result leaves the previous rows shown.
                        if (result != null) {
                            // Clearing and refilling the shared list, then calling
                            // notifyDataSetChanged, swaps the rows without building a new adapter.
                            list.clear()
                            list.addAll(result.list)
                            adapter?.notifyDataSetChanged()
                            isRunning = false
                        }
                    }
                })
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request code 78 refreshes; other codes and cancellations
        // are ignored.
        if (requestCode == 78 && resultCode == Activity.RESULT_OK) {
            getCustomList()
        }
    }
}
