/*
 * Keeps a list of views and shows the one whose id matches, making every other one INVISIBLE so it
 * keeps its layout space.
 */
package com.solsarex.saas.util;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class SliderManager {

    private List<View> sliders ;

    public SliderManager() {
        this.sliders = new ArrayList<>();
    }

    public SliderManager(List<View> sliders) {
        // The given list is used as is, so addSlider also adds to the caller's list.
        this.sliders = sliders;
    }

    public void addSlider(View view){
        sliders.add(view);
    }

    public void showSlider(int id){
        for (int i = 0; i < sliders.size(); i++) {

            if(id == sliders.get(i).getId()) {
                sliders.get(i).setVisibility(View.VISIBLE);

            } else {
                sliders.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }
}
