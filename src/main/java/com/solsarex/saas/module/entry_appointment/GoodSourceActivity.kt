/*
 * Lets the user pick where goods come from and returns it to the caller as an "address" string
 * extra. The domestic tab walks three levels (province, city, area), each loaded in full from
 * VehicleAppointService and filtered by the search box; the foreign tab shows a paged country
 * list. mCurrentIndex holds the current level, mProvice and mCity keep the earlier picks, and
 * mRequestSeq makes sure only the newest request updates the list. Picking at the last domestic
 * level, or any foreign row, sets RESULT_OK and finishes.
 */
package com.solsarex.saas.module.entry_appointment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.jakewharton.rxbinding4.widget.textChangeEvents
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.GoodSourceAdapter
import com.solsarex.saas.base.activity.toolbar.ListActivity
import com.solsarex.saas.bean.TabEntity
import com.solsarex.saas.entity.GoodSourceEntity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.service.VehicleAppointService
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.HttpObserver

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_good_source.*

class GoodSourceActivity : ListActivity<GoodSourceAdapter, GoodSourceEntity>() {

    // 0: province, 1: city, 2: area
    private var mCurrentIndex = 0
    // Set in onItemClick when a province or city row is picked. They are not cleared when going
    // back a level, so they keep the old pick until a new row replaces them.
    private var mProvice: GoodSourceEntity? = null
    private var mCity: GoodSourceEntity? = null
    // Only domestic loads set this. While it is true, onItemClick ignores domestic taps, so a tap
    // cannot move down a level before the current level's list has arrived.
    private var mIsLoading = false
    // Each onLoad call increases this and its callbacks capture the new value. Only a callback
    // whose value still matches may fill the list or clear mIsLoading. Example: typing "a" then
    // "ab" starts requests 1 and 2; if response 1 arrives last, it is dropped.
    private var mRequestSeq = 0
    // 1: domestic, 2: foreign
    private var mType = 1

    companion object {
        /**
         * Opens the screen with request code 122. The marketId extra is read again by every
         * service call in onLoad.
         */
        fun start(activity: Activity, marketId: String?) {
            val intent = Intent(activity, GoodSourceActivity::class.java)
            intent.putExtra("marketId", marketId)
            activity.startActivityForResult(intent, 122)
        }
    }

    override fun onCreateAdapter(): GoodSourceAdapter {
        return GoodSourceAdapter(list)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        setToolbarTitle("货物来源")
        et_search.filters = arrayOf(EmojiInputFilter())
        et_search.hint = "搜索"
        // Every edit after the initial value reloads the current level or the first country page
        // with the new text. skipInitialValue avoids an extra load during setup.
        et_search.textChangeEvents()
                .skipInitialValue()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    onLoad(false)
                }
        // The search key only hides the keyboard, because the text watcher above has already
        // started a load.
        et_search.setOnEditorActionListener { view, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideSoftInput(view)
                true
            } else {
                false
            }
        }
        val tlTabs = arrayListOf<CustomTabEntity>()
        tlTabs.add(TabEntity("国内"))
        tlTabs.add(TabEntity("国外"))
        tab_layout.setTabData(tlTabs)
        tab_layout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabReselect(position: Int) {

            }

            // Tab 0 sets mType to 1 and shows the level row; any other tab sets 2 and hides it.
            // mCurrentIndex is not reset, so returning to the domestic tab resumes at the level
            // last shown.
            override fun onTabSelect(position: Int) {
                mType = if (position == 0) {
                    tv_select_label.visibility = View.VISIBLE
                    ll_province.visibility = View.VISIBLE
                    1
                } else {
                    tv_select_label.visibility = View.GONE
                    ll_province.visibility = View.GONE
                    2
                }
                refresh()
            }

        })
        // Jumps back to the province level and hides the city and area labels. A tap while already
        // at level 0 does nothing, which avoids a duplicate reload.
        tv_province.setOnClickListener {
            if (mCurrentIndex == 0) {
                return@setOnClickListener
            }
            mCurrentIndex = 0
            tv_province.text = "请选择省"
            tv_province.setTextColor(ContextCompat.getColor(this, R.color.color_F40C0C))
            tv_city.visibility = View.GONE
            tv_area.visibility = View.GONE
            onLoad(false)
        }
        // Returns to the city level. The reload reuses mProvice as the parent id and hides the
        // area label.
        tv_city.setOnClickListener {
            if (mCurrentIndex == 1) {
                return@setOnClickListener
            }
            mCurrentIndex = 1
            tv_city.text = "请选择城市"
            tv_city.setTextColor(ContextCompat.getColor(this, R.color.color_F40C0C))
            tv_area.visibility = View.GONE
            onLoad(false)
        }
    }

    override fun onLoad(isLoadMore: Boolean) {
        // The sequence number is taken before branching, so requests of both tab types share one
        // counter.
        val seq = ++mRequestSeq
        if (mType == 1) {
            mIsLoading = true
            // Domestic requests send no page start, so each returns a whole level and isLoadMore
            // is ignored.
            if (mCurrentIndex == 0) {
                VehicleAppointService.getProvinceList(intent.getStringExtra("marketId"), et_search.text.toString())
                        .compose(ResponseTransformer.transform<ListData<GoodSourceEntity>>())
                        .compose(bindUntilDestroy())
                        .subscribe(object : HttpObserver<ListData<GoodSourceEntity>>() {
                            override fun onSucceed(t: ListData<GoodSourceEntity>?) {
                                if (seq != mRequestSeq) return
                                t?.let {
                                    // If the response or its list is null, the list keeps its
                                    // previous rows.
                                    it.list?.let { list -> onLoadSuccess(list) }
                                }
                            }

                            override fun onFinish() {
                                if (seq == mRequestSeq) mIsLoading = false
                            }
                        })
            } else {
                // One endpoint serves two levels. Level 1 sends the province id with "1" to get
                // cities; level 2 sends the city id with "2" to get areas.
                VehicleAppointService.getCityList(intent.getStringExtra("marketId")
                        , if (mCurrentIndex == 1) mProvice?.id else mCity?.id
                        , if (mCurrentIndex == 1) "1" else "2"
                        , et_search.text.toString())
                        .compose(ResponseTransformer.transform<ListData<GoodSourceEntity>>())
                        .compose(bindUntilDestroy<ListData<GoodSourceEntity>>())
                        .subscribe(object : HttpObserver<ListData<GoodSourceEntity>>() {
                            override fun onSucceed(t: ListData<GoodSourceEntity>?) {
                                if (seq != mRequestSeq) return
                                t?.let {
                                    it.list?.let { list -> onLoadSuccess(list) }
                                }
                            }

                            override fun onFinish() {
                                if (seq == mRequestSeq) mIsLoading = false
                            }
                        })
            }
        } else {
            // Foreign countries are fetched 15 per page. The start offset comes from listData and
            // is written back onto the response before onLoadSuccess gets it.
            val start = listData.getPageStart(isLoadMore)
            VehicleAppointService.getCountryList(intent.getStringExtra("marketId")
                    , start, 15, et_search.text.toString())
                    .compose(ResponseTransformer.transform<ListData<GoodSourceEntity>>())
                    .compose(bindUntilDestroy())
                    .subscribe(object : HttpObserver<ListData<GoodSourceEntity>>() {
                        override fun onSucceed(t: ListData<GoodSourceEntity>?) {
                            if (seq != mRequestSeq) return
                            t?.start = start
                            onLoadSuccess(t)
                        }

                        override fun onFinish() {
                            if (seq == mRequestSeq) mIsLoading = false
                        }
                    })
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (mType == 1) {
            if (mIsLoading) {
                return
            }
            // Clearing a non-empty search box also emits a text change, which calls onLoad. The
            // sequence check then keeps only the newest response.
            et_search.text?.clear()
            // Level 0 moves to level 1 and level 1 moves to level 2, each storing the picked row
            // and then loading its children. Level 2 ends the selection.
            if (mCurrentIndex == 0) {
                mCurrentIndex = 1
                mProvice = list[position]
                tv_province.text = mProvice?.name
                tv_province.setTextColor(ContextCompat.getColor(this, R.color.color_line_title))
                tv_city.visibility = View.VISIBLE
                tv_city.text = "请选择城市"
                tv_city.setTextColor(ContextCompat.getColor(this, R.color.color_F40C0C))
                tv_area.visibility = View.GONE
                onLoad(false)
            } else if (mCurrentIndex == 1) {
                mCurrentIndex = 2
                mCity = list[position]
                tv_city.text = mCity?.name
                tv_city.setTextColor(ContextCompat.getColor(this, R.color.color_line_title))
                tv_area.visibility = View.VISIBLE
                tv_area.text = "请选择区/县"
                tv_area.setTextColor(ContextCompat.getColor(this, R.color.color_F40C0C))
                onLoad(false)
            } else {
                val intent = Intent()
                // Joins the three names with no separator; for example, names "A", "B" and "C"
                // give "ABC".
                intent.putExtra("address", "${mProvice?.name}${mCity?.name}${list[position].name}")
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        } else {
            val intent = Intent()
            // Foreign picks return only the country name.
            intent.putExtra("address", list[position].name)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun onCreateContentResId(): Int = R.layout.activity_good_source
}
