/*
 * Keeps a most-recent-first list of up to six app ids in shared preferences as one comma-joined
 * string. addAppRecent reads the string and removes an earlier copy of the id. It then trims the
 * list, puts the id at the front and writes the string back. readAppRecents splits the same
 * string, and clearAppRecents wipes the whole preferences file.
 */
package com.solsarex.saas.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.solsarex.saas.ZhiApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Deprecated
public class AppRecentCRUD {
    private static String FileName = "APP_RECENT";//保存的文件名
    private static String WordName = "app_recent";//保存项名字

    public String getFileName() {
        return FileName;
    }

    public static void addAppRecent(String appRecentId) {
        //获取APP最近使用
        String strRecent = ZhiApplication.getInstance().getSharedPreferences(FileName, Context.MODE_PRIVATE).getString(WordName, "");//读取数据
        List<String> listRecent;
        // An empty stored value means no history; splitting it would instead give a list holding
        // one empty entry.
        if (strRecent.equals("")) {
            listRecent = new ArrayList<>();
        } else {
            String[] recents = strRecent.split(",");
            listRecent = new ArrayList<>(Arrays.asList(recents));
        }
        //如果之前已经存在了去除
        for (int i = 0; i < listRecent.size(); i++) {
            if (appRecentId.equals(listRecent.get(i))) {
                listRecent.remove(i);
                break;
            }
        }
        //如果最近使用数量大于等于6 则移除第6个数据
        if (listRecent.size() >= 6)
            listRecent.remove(5);
        // Trimming before inserting caps the list at six: with six ids stored, the sixth is
        // dropped and the new id becomes first.
        listRecent.add(0, appRecentId);
        StringBuilder strRecentBuffer = new StringBuilder();
        for (int i = 0; i < listRecent.size(); i++) {
            if (i == listRecent.size() - 1)
                strRecentBuffer.append(listRecent.get(i));
            else
                strRecentBuffer.append(listRecent.get(i) + ",");
        }
        SharedPreferences sp = ZhiApplication.getInstance().getApplicationContext().getSharedPreferences(FileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();//存储最新版的APP最近使用
        editor.putString(WordName, strRecentBuffer.toString());
        // commit writes synchronously, so a following readAppRecents sees the new order.
        editor.commit();
    }

    public static List<String> readAppRecents(){
        String strRecent = ZhiApplication.getInstance().getSharedPreferences(FileName, Context.MODE_PRIVATE).getString(WordName, "");//读取数据
        List<String> listRecent;
        if (!strRecent.equals("")) {
            String[] recents = strRecent.split(",");
            listRecent = new ArrayList<>(Arrays.asList(recents));
        } else {
            listRecent = new ArrayList<>();
        }
        return listRecent;
    }

    public static void clearAppRecents(){//清除所有的最近使用数据
        SharedPreferences sp = ZhiApplication.getInstance().getApplicationContext().getSharedPreferences(FileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // clear removes every key in this preferences file, not only the list entry.
        editor.clear();
        editor.commit();
    }
}
