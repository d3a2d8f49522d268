/*
 * Shows the countries from the country.json asset in a list sorted by pinyin, filters them by name
 * as the user types, and returns the chosen country's id and name with result code 1. inte()
 * parses the full list once into countries. Each filter pass builds a new sorted subset from that
 * list and replaces the adapter contents. A letter side bar jumps the list to the first entry
 * under the touched letter.
 */
package com.solsarex.saas.module.basic.area;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.CountryAdapter;
import com.solsarex.saas.event.CountryEvent;
import com.solsarex.saas.util.PinyinComparatorCountry;
import com.solsarex.saas.view.SideBar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AreaCountrySelectActivity extends BaseActivity {

    @BindView(com.dralelin.common.R.id.toolbar_save)
    TextView toolbar_save;
    @BindView(R.id.et_city_select_search)
    EditText edit_search;
    @BindView(R.id.lv_area_select)
    ListView lv_area_select;
    private CountryAdapter countryAdapter;
    /**
     * Full parsed list, never filtered itself; reFresh always filters from it, so clearing the
     * search brings every country back.
     */
    private List<CountryEvent.Country> countries;
    private SideBar sideBar;
    private TextView dialog;
    /**
     * Current search text; it stays null until the first edit, which reFresh treats like empty.
     */
    private String word;
    private void inte() {
        countries = new ArrayList<>();
        countryAdapter = new CountryAdapter(mContext);
        sideBar = findViewById(R.id.sidrbar);
        dialog = findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = countryAdapter.getPositionForSection(s.charAt(0));
                // A negative position means no section matched, and the list is left where it is.
                if (position > -1) {
                    lv_area_select.setSelection(position);
                }
            }
        });
        // When the asset cannot be read, GetCountry returns an empty string, Gson yields null for
        // it, and the null check leaves the list empty.
        CountryEvent countryEvent = new Gson().fromJson(GetCountry(), CountryEvent.class);
        if (countryEvent != null) {
            countries.addAll(countryEvent.getCountries());
        }
        sideBar.setVisibility(View.VISIBLE);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inte();
        // The save button is hidden because this screen returns its result only through a row
        // click.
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
                // Every change to the text runs a full filter and sort, so each typed character
                // rebuilds the list.
                word = edit_search.getText().toString();
                reFresh();
            }
        });
        lv_area_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CountryEvent.Country country = (CountryEvent.Country) countryAdapter.getItem(position);
                Intent intent = new Intent();
                // The id is returned as an int; Integer.parseInt throws NumberFormatException if
                // the country's id string is not a decimal number.
                intent.putExtra("AREA_ID", Integer.parseInt(country.getId()));
                intent.putExtra("AREA_NAME", country.getName());
                setResult(1, intent);
                finish();

            }
        });
        lv_area_select.setAdapter(countryAdapter);
        PinyinComparatorCountry pinyinComparatorCountry = new PinyinComparatorCountry();
        // Sorting before the first fill gives the initial list the same order that reFresh
        // produces.
        Collections.sort(countries, pinyinComparatorCountry);
        countryAdapter.addAll(countries);
    }


    /**
     * Joins the asset's lines with no separator between them. On IOException it prints the stack
     * trace and returns whatever was read up to that point, which may be empty.
     */
    private String GetCountry() {
        StringBuilder builder = new StringBuilder("");
        try {
            // 打开assets目录下的country.json文件
            AssetManager am = mContext.getAssets();
            // try-with-resources closes both the reader and the asset stream, even when reading
            // fails partway.
            try (InputStream is = am.open("country.json");
                 BufferedReader bReader = new BufferedReader(new InputStreamReader(is))) {// 读取文件
                String line;
                while ((line = bReader.readLine()) != null) {
                    builder.append(line);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }
    private void reFresh() {
        List<CountryEvent.Country> countryList = new ArrayList<>();
        if (!TextUtils.isEmpty(word)) {
            for (int i = 0; i < countries.size(); i++) {
                // Matches a case-sensitive substring anywhere in the name, not only at its start.
                if (countries.get(i).getName().contains(word)) {
                    countryList.add(countries.get(i));
                }
            }
        } else {
            countryList.addAll(countries);
        }
        // The subset is sorted again so the side bar's section lookups in the adapter follow the
        // displayed order.
        Collections.sort(countryList, new PinyinComparatorCountry());
        countryAdapter.clear();
        countryAdapter.addAll(countryList);


    }
    @Override
    public int getLayoutResource() {
        return R.layout.activity_area_select;
    }
}
