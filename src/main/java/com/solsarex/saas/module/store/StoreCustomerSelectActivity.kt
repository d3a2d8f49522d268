/*
 * Lets the user pick store customers from a paged, searchable list and hands the picks back to the
 * caller. A caller launches it through star with its current picks and a mode flag. onInit reads
 * these back, wires the search box, and builds either a single-pick header or a multi-pick bottom
 * bar. onLoad fetches pages and marks each loaded row checked when its custom_user_id is already
 * in checkCustomerList. In multi mode, row taps and the select-all control change isChecked on
 * rows, updateCheckList then syncs checkCustomerList, and setResultAndBack returns that list with
 * RESULT_OK.
 */
package com.solsarex.saas.module.store

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView

import cn.solsarex.android.saas.sales.ui.widget.StoreCustomerSelectAdapter

import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.toolbar.ListActivity
import com.solsarex.saas.base.fragment.ProgressFragment
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.entity.StoreCustomerListResult
import com.solsarex.saas.service.StoreService
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.view.SimpleTextWatcher

import kotlinx.android.synthetic.main.activity_store_customer_select.*

class StoreCustomerSelectActivity : ListActivity<StoreCustomerSelectAdapter, StoreCustomerListResult>() {

	// Select-all toggle state in multi mode; tapping a row also sets it through onItemClick.
	var isAllSelectMode = false
	// 已选中的客户
	private var checkCustomerList: ArrayList<StoreCustomerListResult> = arrayListOf()

	// 是否单选
	var isSingleMode = true

	// Collects rows only from responses that come back with empty search text and start 0.
	var totalList: ArrayList<StoreCustomerListResult> = arrayListOf()

	companion object {
		// Extra key under which setResultAndBack returns the picked list.
		val RESULT_checkCustomerList = "RESULT_checkCustomerList"

		/**
		 * @param isSingleMode 是否为单选模式，默认为true.
		 */
		fun star(activity: Activity, checkCustomerList: ArrayList<StoreCustomerListResult>, isSingleMode: Boolean = true) {
			val intent = Intent(activity, StoreCustomerSelectActivity::class.java)
			intent.putExtra("checkCustomerList", checkCustomerList)
			intent.putExtra("isSingleMode", isSingleMode)
			// Both star overloads use request code 174, so a result from either launcher arrives
			// under that code.
			activity.startActivityForResult(intent, 174)
		}

		/**
		 * @param isSingleMode 是否为单选模式，默认为true.
		 */
		fun star(fragment: ProgressFragment, checkCustomerList: ArrayList<StoreCustomerListResult>, isSingleMode: Boolean = true) {
			val intent = Intent(fragment.context, StoreCustomerSelectActivity::class.java)
			intent.putExtra("checkCustomerList", checkCustomerList)
			intent.putExtra("isSingleMode", isSingleMode)
			fragment.startActivityForResult(intent, 174)
		}
	}

	override fun onInit(savedInstanceState: Bundle?) {
		initToolBarView()
		// The caller's picks become the working selection, so rows already picked show as checked
		// once a page loads.
		checkCustomerList = intent.getSerializableExtra("checkCustomerList") as ArrayList<StoreCustomerListResult>
		isSingleMode = intent.getBooleanExtra("isSingleMode", true)
		// The keyboard search action hides the keyboard, drops focus and loads from the first page
		// (false means not load-more) with the current text.
		et_search_storeCustomerSelectActivity.setOnEditorActionListener { v, actionId, _ ->
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				KeyboardUtils.hideSoftInput(v)
				et_search_storeCustomerSelectActivity.clearFocus()
				onLoad(false)
				return@setOnEditorActionListener true
			}
			return@setOnEditorActionListener false
		}
		et_search_storeCustomerSelectActivity.addTextChangedListener(object : SimpleTextWatcher() {
			// Every text change calls refresh() from the base list, in addition to the explicit
			// search action.
			override fun onTextChange(s: CharSequence?) {
				refresh()
			}
		})

		if (isSingleMode) {
			// In single mode this header row picks nobody: a click clears the selection and
			// returns an empty list at once. Its icon depends on whether the incoming selection is
			// empty.
			val headView = LayoutInflater.from(this).inflate(R.layout.header_all_select_customer, recyclerView, false)
			val ivSelectAll = headView.findViewById<ImageView>(R.id.iv_select_allSelectCustomerHeader)

			ivSelectAll.setImageResource(if (checkCustomerList.isEmpty()) R.mipmap.ic_button_select_02 else R.mipmap.ic_button_select_01)
			headView.setOnClickListener {
				checkCustomerList.clear()
				setResultAndBack()
			}
			adapter.addHeaderView(headView)
			// Keeps the header from showing together with the empty view.
			adapter.headerWithEmptyEnable = false
		} else {
			ll_bottom_storeCustomerSelectActivity.visibility = View.VISIBLE
			tv_select_all_storeCustomerSelectActivity.setOnClickListener {
				// The order matters: rows are marked first, because updateCheckList reads
				// isChecked from adapter.data, and the count is read after the rebuild.
				isAllSelectMode = !isAllSelectMode
				tv_select_all_storeCustomerSelectActivity.setCompoundDrawablesWithIntrinsicBounds(if (isAllSelectMode) R.mipmap.ic_button_select_02 else R.mipmap.ic_button_select_01, 0, 0, 0)
				setCheckedAll(isAllSelectMode)
				updateCheckList()
				tv_select_num_storeCustomerSelectActivity.text = "(已选" + checkCustomerList.size + ")"
			}

			tv_select_num_storeCustomerSelectActivity.text = "(已选" + checkCustomerList.size + ")"

			tv_confirm_storeCustomerSelectActivity.setOnClickListener {
				setResultAndBack()
			}
		}
	}

	fun initToolBarView() {
		val toolbarView = LayoutInflater.from(this).inflate(R.layout.layout_toolbar_common3, null)

		val titleView = toolbarView.findViewById<TextView>(R.id.title)
		titleView.text = "选择客户"

		val backView = toolbarView.findViewById<ImageView>(R.id.navigator)
		backView.setImageResource(R.mipmap.ic_back_black)
		backView.setOnClickListener { finish() }

		setToolbarContainer(toolbarView, false)
	}

	override fun onCreateContentResId(): Int {
		return R.layout.activity_store_customer_select
	}

	override fun onLoad(isLoadMore: Boolean) {
		// Pages hold up to 200 rows; start comes from the base list's paging state.
		val start = listData.getPageStart(isLoadMore)
		StoreService.getCustomerList(et_search_storeCustomerSelectActivity.text.toString(),start,200)
				.compose(ResponseTransformer.transform())
				.compose(bindUntilDestroy())
				.subscribe(object : HttpObserver<ListData<StoreCustomerListResult>>() {
					override fun onSucceed(t: ListData<StoreCustomerListResult>?) {
						if (t != null) {
							if (et_search_storeCustomerSelectActivity.text.toString().isEmpty() && start == 0) {
								totalList.addAll(t.list)
							}
							t.setStart(start)
							onLoadSuccess(t)
						}
						// Re-marks every row in list, not only the new page, so a row shows as
						// checked whenever its id matches any picked entry.
						list.forEachIndexed { index, item->
							item.isChecked = isCustomerCheck(item.custom_user_id!!)
							list[index] = item
						}
						adapter.notifyDataSetChanged()

						// The empty view is attached only after the first response, so no "no
						// customers" text shows before data arrives.
						if (!adapter.hasEmptyView()) {
							adapter.setEmptyView(getEmptyView())
						}
					}
				})
	}

	override fun onCreateAdapter(): StoreCustomerSelectAdapter {
		return StoreCustomerSelectAdapter(list)
	}

	// 空页面
	private fun getEmptyView(): View {
		val emptyView = View.inflate(this, R.layout.layout_common_empty_view, null)
		val emptyText = emptyView.findViewById<TextView>(com.dralelin.common.R.id.tv_empty)
		emptyText.text = "暂无客户"
		return emptyView
	}

	override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
		super.onItemClick(adapter, view, position)
		val result = adapter.getItem(position) as StoreCustomerListResult
		// In single mode the tapped row replaces the whole selection and is returned at once.
		if (isSingleMode) {
			checkCustomerList.clear()
			checkCustomerList.add(result)
			setResultAndBack()
		} else {
			result.isChecked = !result.isChecked
			// Unchecking always drops select-all. Checking recomputes it: with three rows, two
			// already checked, checking the third makes isCheckedAll true.
			isAllSelectMode = if (result.isChecked) isCheckedAll() else false
			updateCheckList()
			tv_select_all_storeCustomerSelectActivity.setCompoundDrawablesWithIntrinsicBounds(if (isAllSelectMode) R.mipmap.ic_button_select_02 else R.mipmap.ic_button_select_01, 0, 0, 0)
			tv_select_num_storeCustomerSelectActivity.text = "(已选" + checkCustomerList.size + ")"
			adapter.notifyItemChanged(position)
		}
	}

	// Also returns true when list is empty.
	private fun isCheckedAll(): Boolean {
		list.forEach {
			if (!it.isChecked) {
				return false
			}
		}
		return true
	}

	// Matches by custom_user_id rather than by object, so entries passed in through the intent
	// still match freshly loaded rows.
	private fun isCustomerCheck(custom_user_id: String): Boolean {
		checkCustomerList.forEach {
			if (it.custom_user_id == custom_user_id) {
				return true
			}
		}
		return false
	}

	private fun setCheckedAll(isChecked: Boolean) {
		adapter.data.forEach {
			it.isChecked = isChecked
		}
		adapter.notifyDataSetChanged()
	}

	// The selection is rebuilt for rows now in adapter.data; picks that are not loaded are kept.
	private fun updateCheckList(): ArrayList<StoreCustomerListResult> {
		// Example: selection {A, X} with loaded rows A (unchecked) and B (checked). A is removed,
		// giving {X}, then B is added, giving {X, B}.
		checkCustomerList.removeAll { picked -> adapter.data.any { it.custom_user_id == picked.custom_user_id } }
		adapter.data.forEach {
			if (it.isChecked) {
				checkCustomerList.add(it)
			}
		}
		return checkCustomerList
	}

	// Returns the whole selection, including picks from rows that are not loaded.
	private fun setResultAndBack() {
		val intent = Intent()
		intent.putExtra(RESULT_checkCustomerList, checkCustomerList)
		setResult(Activity.RESULT_OK, intent)
		finish()
	}
}
