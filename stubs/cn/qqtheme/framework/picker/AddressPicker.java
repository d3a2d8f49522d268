/*
 * Stand-in for AndroidPicker 1.5.x (cn.qqtheme.framework, not served by Maven): the province / city / county picker. A city without counties reports county null.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.qqtheme.framework.entity.Area;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

public class AddressPicker extends WheelPicker {
    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }

    private final List<Province> provinces;
    private OnAddressPickListener listener;
    private int provinceIndex, cityIndex, countyIndex;
    private NumberPicker provinceWheel, cityWheel, countyWheel;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        super(activity);
        this.provinces = provinces == null ? new ArrayList<>() : provinces;
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        this.listener = listener;
    }


    private List<City> cities() {
        Province p = provinceIndex < provinces.size() ? provinces.get(provinceIndex) : null;
        return p == null || p.getCities() == null ? Collections.<City>emptyList() : p.getCities();
    }

    private List<County> counties() {
        List<City> cities = cities();
        City c = cityIndex < cities.size() ? cities.get(cityIndex) : null;
        return c == null || c.getCounties() == null ? Collections.<County>emptyList() : c.getCounties();
    }

    private static String[] names(List<? extends Area> areas) {
        String[] names = new String[areas.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = String.valueOf(areas.get(i));
        }
        return names;
    }

    @Override
    protected void makeWheels(LinearLayout row) {
        provinceWheel = newWheel(row);
        cityWheel = newWheel(row);
        countyWheel = newWheel(row);
        setItems(provinceWheel, names(provinces), provinceIndex);
        setItems(cityWheel, names(cities()), cityIndex);
        setItems(countyWheel, names(counties()), countyIndex);
        provinceWheel.setOnValueChangedListener((w, o, n) -> {
            provinceIndex = n;
            cityIndex = 0;
            countyIndex = 0;
            setItems(cityWheel, names(cities()), 0);
            setItems(countyWheel, names(counties()), 0);
        });
        cityWheel.setOnValueChangedListener((w, o, n) -> {
            cityIndex = n;
            countyIndex = 0;
            setItems(countyWheel, names(counties()), 0);
        });
        countyWheel.setOnValueChangedListener((w, o, n) -> countyIndex = n);
    }

    @Override
    protected void onSubmit() {
        if (listener == null || provinceIndex >= provinces.size()) {
            return;
        }
        List<City> cities = cities();
        List<County> counties = counties();
        listener.onAddressPicked(provinces.get(provinceIndex),
                cityIndex < cities.size() ? cities.get(cityIndex) : null,
                countyIndex < counties.size() ? counties.get(countyIndex) : null);
    }
}
