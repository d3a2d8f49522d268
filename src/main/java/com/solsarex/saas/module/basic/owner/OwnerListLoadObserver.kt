/*
 * Handles a successful owner-list response. It drops owners without an owner_id, gives each
 * remaining owner a pinyin index tag and sorts them. It then rebuilds the activity's mDatas as
 * group header entries, each followed by its owners. Finally it refreshes the adapter and hands
 * the same sorted list to the index bar, whose presses go to OwnerIndexPressedListener.
 */
package com.solsarex.saas.module.basic.owner

import com.mcxtzhang.indexlib.IndexBar.helper.IndexBarDataHelperImpl
import com.solsarex.saas.R
import com.solsarex.saas.entity.ListData
import com.solsarex.saas.event.owner.Owner
import com.solsarex.saas.event.owner.OwnerListItemEntity
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.view.IndexBar

import java.util.Collections

class OwnerListLoadObserver(val activity: OwnerManageListActivity): HttpObserver<ListData<Owner>>() {
    override fun onSucceed(t: ListData<Owner>?) {
        val list = t?.list?.filter { o -> o.owner_id.isNullOrEmpty() != true }
        val dataHelper = IndexBarDataHelperImpl()
        dataHelper.convert(list)
        dataHelper.fillInexTag(list)
        Collections.sort(list, OwnerListPinyinComparator())    //通过拼音排序
        // Cleared even when the list is null, so an empty or missing response empties the screen.
        activity.mDatas.clear()
        if(list != null){                                                //有数据再加
            var mTag = ""
            for(item in list){
                // A header is added whenever the tag differs from the previous owner's. For
                // example, tags A, A, B give header A, two owners, header B, one owner.
                if( item.baseIndexTag != mTag ){                      //与上一个不相等,分组
                    mTag = item.baseIndexTag
                    val headerItem = OwnerListItemEntity(mTag)  //分组标记
                    activity.mDatas.add(headerItem)
                }
                val ownerItem = OwnerListItemEntity(item)
                activity.mDatas.add(ownerItem)    //数据
            }
        }
        activity.mAdapter.notifyDataSetChanged()
        activity.findViewById<IndexBar>(R.id.index_bar).setNeedRealIndex(true)         //：设置右边不显示#
        activity.findViewById<IndexBar>(R.id.index_bar).setSourceDatasAlreadySorted(true) //：源数据已经排好序
        activity.findViewById<IndexBar>(R.id.index_bar).setmSourceDatas(list)
        activity.findViewById<IndexBar>(R.id.index_bar).invalidate()   //刷新
        activity.findViewById<IndexBar>(R.id.index_bar).setmOnIndexPressedListener(OwnerIndexPressedListener(this))  //点击回调
    }
}
