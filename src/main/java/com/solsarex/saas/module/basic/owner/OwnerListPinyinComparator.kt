/*
 * Orders index-bar entries so that every entry tagged "#" comes after all others. Two "#" entries
 * compare as equal, and all other entries are ordered by their pinyin string.
 */
package com.solsarex.saas.module.basic.owner

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean

class OwnerListPinyinComparator : Comparator<BaseIndexPinyinBean>{
    override fun compare(o1: BaseIndexPinyinBean, o2: BaseIndexPinyinBean): Int {
        if(o1.baseIndexTag == "#") {
            if(o2.baseIndexTag == "#") {
                return 0
            }
            return 1
        }else if(o2.baseIndexTag == "#") {
            if(o1.baseIndexTag == "#") {
                return 0
            }
            return -1
        }
        return o1.baseIndexPinyin.compareTo(o2.baseIndexPinyin)
    }

}
