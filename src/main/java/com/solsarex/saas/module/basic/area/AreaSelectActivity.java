/*
 * Shows one level of an area picker and returns the chosen area's id and name to the caller with
 * result code 1. With neither the AREAS_SECOND nor the AREAS_THIRD extra, it shows the top level
 * parsed from the area.json asset, sorted by pinyin. That level has a letter side bar and a fixed
 * header row that opens the country picker. Otherwise it shows the second-level or third-level
 * list from the intent, in the order given. Typing refilters whichever level is shown, and results
 * for request codes 10 and 28 are passed on to this screen's caller.
 */
package com.solsarex.saas.module.basic.area;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.area.AreaFirstAdapter;
import com.solsarex.saas.adapter.area.AreaSecondAdapter;
import com.solsarex.saas.adapter.area.AreaThirdAdapter;
import com.solsarex.saas.event.AreaEvent;
import com.solsarex.saas.util.PinyinComparatorArea;
import com.solsarex.saas.view.SideBar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AreaSelectActivity extends BaseActivity {

    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(R.id.et_city_select_search)
    EditText edit_search;
    @BindView(R.id.lv_area_select)
    ListView lv_area_select;
    private AreaFirstAdapter areaFirstAdapter;
    private AreaSecondAdapter areaSecondAdapter;
    private AreaThirdAdapter areaThirdAdapter;

    /**
     * Filled only in top-level mode, in inte(); reFresh does not read it.
     */
    private List<AreaEvent.Area> areas;
    /**
     * Which of these two extras is non-null selects the mode for the whole screen; onCreate and
     * reFresh test them in the same order, so second level wins if both are present.
     */
    private List<AreaEvent.AreaSecond> areaSeconds;
    private List<AreaEvent.AreaThird> areaThird;

    /**
     * Prefix joined in front of the name returned for request code 10 in onActivityResult.
     */
    private String areaName;

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    private SideBar sideBar;
    private TextView dialog;
    private String word;

    private void inte() {
        areas = new ArrayList<>();
        areaSeconds = (List<AreaEvent.AreaSecond>) getIntent().getSerializableExtra("AREAS_SECOND");
        areaThird = (List<AreaEvent.AreaThird>) getIntent().getSerializableExtra("AREAS_THIRD");
        sideBar = findViewById(R.id.sidrbar);
        dialog = findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置（列表有一个头部视图）
                int position = areaFirstAdapter.getPositionForSection(s.charAt(0));
                if (position > -1) {
                    // The +1 skips the header row, which the list counts at position 0 while
                    // adapter positions do not; e.g. adapter index 4 is list row 5.
                    lv_area_select.setSelection(position+1);
                }
            }
        });

        // Only top-level mode parses the asset and shows the side bar; the other modes leave the
        // side bar as the layout sets it.
        if (areaSeconds == null && areaThird == null) {
            AreaEvent areaEvent = new Gson().fromJson(GetArea(), AreaEvent.class);
            if (areaEvent != null) {
                areas.addAll(areaEvent.getAreas());
            }
            sideBar.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inte();
        toolbar_save.setVisibility(View.GONE);

        edit_search.setHint("地区名称");
        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                word = edit_search.getText().toString();
                reFresh();
            }
        });

        if (areaSeconds == null && areaThird == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_lv_area_first, null);
            LinearLayout ll_area_sort_key = view.findViewById(R.id.ll_area_sort_key);
            TextView tv_area_name = view.findViewById(R.id.tv_area_name);
            ll_area_sort_key.setVisibility(View.GONE);
            tv_area_name.setText("全球");
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, AreaCountrySelectActivity.class);
                    startActivityForResult(intent, 28);
                }
            });
            // Passing false as isSelectable keeps the header out of item-click handling, so it
            // reacts only through its own OnClickListener; it is added before setAdapter, which
            // older Android versions require.
            lv_area_select.addHeaderView(view, null, false);
            areaFirstAdapter = new AreaFirstAdapter(mContext);
            PinyinComparatorArea pinyinComparatorArea = new PinyinComparatorArea();
            Collections.sort(areas, pinyinComparatorArea);
            areaFirstAdapter.addAll(areas);
            lv_area_select.setAdapter(areaFirstAdapter);
        } else if (areaSeconds != null) {
            areaSecondAdapter = new AreaSecondAdapter(mContext);
            lv_area_select.setAdapter(areaSecondAdapter);
            areaSecondAdapter.addAll(areaSeconds);
        } else if (areaThird != null) {
            areaThirdAdapter = new AreaThirdAdapter(mContext);
            lv_area_select.setAdapter(areaThirdAdapter);
            areaThirdAdapter.addAll(areaThird);
        }


    }

    /**
     * Each mode filters its own source by a case-sensitive substring of getN and replaces the
     * adapter contents. In top-level mode the source is area.json, read and parsed again on each
     * call rather than taken from the areas field.
     */
    private void reFresh() {
        if (areaSeconds == null && areaThird == null) {
            AreaEvent areaEvent = new Gson().fromJson(GetArea(), AreaEvent.class);
            List<AreaEvent.Area> areaList = new ArrayList<>();
            if (!TextUtils.isEmpty(word)) {
                for (int i = 0; i < areaEvent.getAreas().size(); i++) {
                    // Elements of getAreas are cast to AreaEvent.Area before their names are
                    // compared.
                    if (((AreaEvent.Area) areaEvent.getAreas().get(i)).getN().contains(word)) {
                        areaList.add((AreaEvent.Area) areaEvent.getAreas().get(i));
                    }
                }
            } else {
                areaList.addAll(areaEvent.getAreas());
            }
            PinyinComparatorArea pinyinComparatorArea = new PinyinComparatorArea();
            Collections.sort(areaList, pinyinComparatorArea);
            areaFirstAdapter.clear();
            areaFirstAdapter.addAll(areaList);
        } else if (areaSeconds != null) {
            List<AreaEvent.AreaSecond> areaList = new ArrayList<>();
            if (!TextUtils.isEmpty(word)) {
                for (int i = 0; i < areaSeconds.size(); i++) {
                    if (areaSeconds.get(i).getN().contains(word)) {
                        areaList.add(areaSeconds.get(i));
                    }
                }
            } else {
                areaList.addAll(areaSeconds);
            }
            areaSecondAdapter.clear();
            areaSecondAdapter.addAll(areaList);

        } else if (areaThird != null) {
            List<AreaEvent.AreaThird> areaList = new ArrayList<>();
            if (!TextUtils.isEmpty(word)) {
                for (int i = 0; i < areaThird.size(); i++) {
                    if (areaThird.get(i).getN().contains(word)) {
                        areaList.add(areaThird.get(i));
                    }
                }
            } else {
                areaList.addAll(areaThird);
            }
            areaThirdAdapter.clear();
            areaThirdAdapter.addAll(areaList);
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_area_select;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10:
                if (resultCode == 1) {
                    // AREA_ID falls back to 0 when the returned intent does not carry it.
                    int area_id = data.getIntExtra("AREA_ID", 0);
                    String area_name = data.getStringExtra("AREA_NAME");
                    // Plain string concatenation, e.g. areaName "A" and a returned name "B" give
                    // "AB".
                    area_name = areaName + area_name;
                    Intent intent = new Intent();
                    intent.putExtra("AREA_ID", area_id);
                    intent.putExtra("AREA_NAME", area_name);
                    setResult(1, intent);
                    finish();
                }
                break;
            // The country picker's result is passed on unchanged, so the caller receives a country
            // the same way as any other area.
            case 28:
                if (resultCode == 1) {
                    int area_id = data.getIntExtra("AREA_ID", 0);
                    String area_name = data.getStringExtra("AREA_NAME");
                    Intent intent = new Intent();
                    intent.putExtra("AREA_ID", area_id);
                    intent.putExtra("AREA_NAME", area_name);
                    setResult(1, intent);
                    finish();
                }
                break;
        }

    }

    /**
     * Reads area.json line by line and joins the lines with no separator. On IOException it prints
     * the stack trace and returns the text read so far, possibly empty.
     */
    private String GetArea() {
        StringBuilder builder = new StringBuilder("");
        // 打开assets目录下的area.json文件
        AssetManager am = mContext.getAssets();
        try (InputStream is = am.open("area.json");
             BufferedReader bReader = new BufferedReader(new InputStreamReader(is))) {// 读取文件
            String line;
            while ((line = bReader.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

}
