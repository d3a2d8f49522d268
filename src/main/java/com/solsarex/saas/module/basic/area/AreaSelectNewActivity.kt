/*
 * Lets the user pick a province, then a city, then a county from the bundled city.json asset and
 * returns the joined names as the "address" result extra. onInit parses the whole tree once into
 * mOriginList. mCurrentIndex (0, 1, 2) then picks the level that onLoad lists, using mProvice or
 * mCity as the parent, and onLoad hands the filtered children to onLoadSuccess. Item clicks move
 * one level down and reload, taps on the province or city header move back up, and every edit in
 * the search box runs onLoad again at the current level. startActivity opens the screen for a
 * result with request code 10.
 */
package com.solsarex.saas.module.basic.area

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.core.content.ContextCompat

import cn.qqtheme.framework.util.ConvertUtils

import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.jakewharton.rxbinding4.widget.textChangeEvents
import com.solsarex.saas.R
import com.solsarex.saas.adapter.AreaSelectAdapter
import com.solsarex.saas.base.activity.toolbar.ListActivity
import com.solsarex.saas.entity.area.Area
import com.solsarex.saas.util.EmojiInputFilter

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

import kotlinx.android.synthetic.main.activity_area_select_new.*

class AreaSelectNewActivity : ListActivity<AreaSelectAdapter, Area>() {

    private val mOriginList = ArrayList<Area>()

    override fun onCreateAdapter(): AreaSelectAdapter {
        return AreaSelectAdapter(list)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        setToolbarTitle("选择地区")
        et_search.filters = arrayOf<InputFilter>(EmojiInputFilter())
        et_search.hint = "搜索地区名称"

        // 读取地区数据
        val json = ConvertUtils.toString(assets.open("city.json"))
        // The TypeToken subclass keeps the List<Area> element type at runtime. A null or empty
        // parse result leaves mOriginList empty, so the province level then shows nothing.
        val areaList = Gson().fromJson<List<Area>>(json, AreaListTypeToken().type)
        mOriginList.clear()
        if (!areaList.isNullOrEmpty()) {
            mOriginList.addAll(areaList)
        }

        // 搜索框监听
        et_search.textChangeEvents()
            .skipInitialValue()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // skipInitialValue avoids a reload when the listener subscribes. Every later edit,
                // including the clear in onItemClick, emits an event and reruns onLoad on the main
                // thread.
                onLoad(false)
            }
        // The search key only hides the keyboard, because filtering already follows each text
        // change. Returning true consumes the action, and other actions fall through.
        et_search.setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    // 搜索功能
                    KeyboardUtils.hideSoftInput(v)
                    true
                }
                else -> {
                    false
                }
            }
        }

        // 点击省、市返回对应层级
        tv_province.setOnClickListener {
            // Going back to provinces leaves mProvice and mCity set, but level 0 does not read
            // them, and the next clicks overwrite them.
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

        tv_city.setOnClickListener {
            // mProvice still holds the chosen province, so onLoad lists its cities again.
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

    // 0 lists provinces from mOriginList, 1 lists the cities of mProvice, and any other value
    // lists the counties of mCity.
    private var mCurrentIndex = 0 // 0 省 1 市 2 区

    private var mIsLoading = false

    private var mProvice: Area? = null

    private var mCity: Area? = null

    // Builds a new list on each call and ignores isLoadMore. An empty search keeps every child,
    // and otherwise a child is kept if its name contains the text as a substring. For example,
    // searching "州" at level 0 keeps each province whose areaName contains 州. During a search, a
    // null areaName throws at the !! operator.
    override fun onLoad(isLoadMore: Boolean) {
        val newList = ArrayList<Area>()
        val search = et_search.text.toString()
        when (mCurrentIndex) {
            0 -> {
                for (area in mOriginList) {
                    if (search.isEmpty()) {
                        newList.add(area)
                    } else {
                        if (area.areaName!!.contains(search)) {
                            newList.add(area)
                        }
                    }
                }
            }
            1 -> {
                // If mProvice is null or has no cities, newList stays empty and an empty list is
                // still passed to onLoadSuccess.
                mProvice?.let {
                    if (it.cities != null) {
                        for (area in it.cities!!) {
                            if (search.isEmpty()) {
                                newList.add(area)
                            } else {
                                if (area.areaName!!.contains(search)) {
                                    newList.add(area)
                                }
                            }
                        }
                    }
                }
            }
            else -> {
                mCity?.let {
                    if (it.counties != null) {
                        for (area in it.counties!!) {
                            if (search.isEmpty()) {
                                newList.add(area)
                            } else {
                                if (area.areaName!!.contains(search)) {
                                    newList.add(area)
                                }
                            }
                        }
                    }
                }
            }
        }
        onLoadSuccess(newList)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (mIsLoading) {
            return
        }
        // Clears the filter first, so the next level is listed without the previous level's search
        // text.
        et_search.text?.clear()
        when (mCurrentIndex) {
            0 -> {
                mCurrentIndex = 1
                // list backs the adapter and holds what onLoad last produced, so position picks
                // the tapped item even when the list is filtered.
                mProvice = list[position]
                tv_province.text = mProvice?.areaName
                tv_province.setTextColor(ContextCompat.getColor(this, R.color.color_line_title))
                tv_city.visibility = View.VISIBLE
                tv_city.text = "请选择城市"
                tv_city.setTextColor(ContextCompat.getColor(this, R.color.color_F40C0C))
                tv_area.visibility = View.GONE
                onLoad(false)
            }
            1 -> {
                mCurrentIndex = 2
                mCity = list[position]
                tv_city.text = mCity?.areaName
                tv_city.setTextColor(ContextCompat.getColor(this, R.color.color_line_title))
                tv_area.visibility = View.VISIBLE
                tv_area.text = "请选择区/县"
                tv_area.setTextColor(ContextCompat.getColor(this, R.color.color_F40C0C))
                onLoad(false)
            }
            else -> {
                val intent = Intent()
                // For example, province "A", city "B" and county "C" give "ABC".
                intent.putExtra("address", "${mProvice?.areaName}${mCity?.areaName}${list[position].areaName}")
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    override fun onCreateContentResId(): Int {
        return R.layout.activity_area_select_new
    }

    companion object {
        /**
         * @title 启动地区选择页面
         * @param activity
         */
        fun startActivity(activity: Activity) {
            val intent = Intent(activity, AreaSelectNewActivity::class.java)
            // The caller gets request code 10 in onActivityResult, with the "address" extra when
            // the result is RESULT_OK.
            activity.startActivityForResult(intent, 10)
        }
    }
}
