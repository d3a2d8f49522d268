/*
 * Stand-in for SuspensionIndexBar (com.mcxtzhang.indexlib, not served by Maven): fills the pinyin (upper case, from TinyPinyin) and the index tag of each item: the first
 * letter of its pinyin, or "#" when that is not a letter A-Z.
 */
package com.mcxtzhang.indexlib.IndexBar.helper;

import com.github.promeg.pinyinhelper.Pinyin;
import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.util.List;
import java.util.Locale;

public class IndexBarDataHelperImpl {
    public IndexBarDataHelperImpl convert(List<? extends BaseIndexPinyinBean> datas) {
        if (datas == null) {
            return this;
        }
        for (BaseIndexPinyinBean bean : datas) {
            if (!bean.isNeedToPinyin()) {
                continue;
            }
            String target = bean.getTarget();
            StringBuilder pinyin = new StringBuilder();
            if (target != null) {
                for (int i = 0; i < target.length(); i++) {
                    char c = target.charAt(i);
                    pinyin.append(Pinyin.isChinese(c) ? Pinyin.toPinyin(c) : String.valueOf(c).toUpperCase(Locale.ROOT));
                }
            }
            bean.setBaseIndexPinyin(pinyin.toString());
        }
        return this;
    }

    public IndexBarDataHelperImpl fillInexTag(List<? extends BaseIndexPinyinBean> datas) {
        if (datas == null) {
            return this;
        }
        for (BaseIndexPinyinBean bean : datas) {
            String pinyin = bean.getBaseIndexPinyin();
            String tag = pinyin == null || pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase(Locale.ROOT);
            bean.setBaseIndexTag(tag.matches("[A-Z]") ? tag : "#");
        }
        return this;
    }
}
