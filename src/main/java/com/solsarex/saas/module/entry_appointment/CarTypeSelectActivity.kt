/*
 * Shows the car models of one market and returns the one the user picks to the calling screen.
 * Each load fills dataList with the server result. search() then runs after each load and after
 * each edit of the search box, and hands either the whole cached list or a name-filtered copy to
 * onLoadSuccess. A tap returns the tapped entry's model id and name with RESULT_OK and closes the
 * screen.
 */
package com.solsarex.saas.module.entry_appointment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jakewharton.rxbinding4.widget.textChangeEvents
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.adapter.CarTypeAdapter
import com.solsarex.saas.base.activity.toolbar.ListActivity
import com.solsarex.saas.entity.CarTypeEntity
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.service.VehicleAppointService
import com.solsarex.saas.util.EmojiInputFilter
import com.solsarex.saas.util.HttpObserver
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_car_type_select.*

class CarTypeSelectActivity : ListActivity<CarTypeAdapter, CarTypeEntity>() {

    // This holds the full, unfiltered result of the last load, so search() can refilter it on
    // every keystroke without a new request.
    private val dataList = ArrayList<CarTypeEntity>()

    companion object {
        fun start(activity: Activity, marketId: String?, selectId: String?) {
            val intent = Intent(activity, CarTypeSelectActivity::class.java)
            intent.putExtra("marketId", marketId)
            intent.putExtra("selectId", selectId)
            // The caller receives the pick in onActivityResult under request code 142, with the
            // extras carModelId and carModelName.
            activity.startActivityForResult(intent, 142)
        }
    }

    override fun onCreateContentResId(): Int {
        return R.layout.activity_car_type_select
    }

    override fun onCreateAdapter(): CarTypeAdapter {
        return CarTypeAdapter(list)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        setToolbarTitle("选择车型")
        et_search.filters = arrayOf(EmojiInputFilter())
        et_search.hint = "搜索"

        // skipInitialValue drops the event for the box's current text, so only real edits run
        // search().
        et_search.textChangeEvents().skipInitialValue()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                search()
            }

        var selectId = intent.getStringExtra("selectId")
        // This can be null when start was called without a selected id.
        adapter.mSelectId = selectId
    }



    override fun onLoad(isLoadMore: Boolean) {
        // Requests the models for the marketId extra that start put on the intent.
        VehicleAppointService.getCarModelList(
            intent.getStringExtra("marketId"),
            ""
        )
            .compose(ResponseTransformer.transform())
            .compose(bindUntilDestroy())
            .subscribe(object : HttpObserver<ListData<CarTypeEntity>>() {
                override fun onSucceed(t: ListData<CarTypeEntity>?) {
                    // The cache is cleared first. If the response or its list is null, dataList
                    // stays empty and search() is not run, so the shown list is not refreshed.
                    dataList.clear()
                    t?.let {
                        it.list?.let { list ->
                            dataList.addAll(list)
                            search()
                        }
                    }
                }

            })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val intent = Intent()
        intent.putExtra("carModelId", list[position].carModelId)
        intent.putExtra("carModelName", list[position].name)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    // Filters the loaded car types locally by name, case-insensitively
    private fun search() {
        // An empty box shows the whole cache. Otherwise both sides are lowercased: typing "Bc"
        // gives key "bc", which matches a model named "ABCar". Models with a null name never
        // match.
        if (et_search.text.isNullOrEmpty()) {
            onLoadSuccess(dataList)
        } else {
            val key = et_search.text.toString().toLowerCase()
            val tempList = ArrayList<CarTypeEntity>()
            dataList.forEach {
                if (it.name?.toLowerCase()?.contains(key) == true) {
                    tempList.add(it)
                }
            }
            onLoadSuccess(tempList)
        }
    }

}
