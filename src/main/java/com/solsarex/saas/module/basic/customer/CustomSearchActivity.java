/*
 * Filter screen that lets the user pick a customer type and an area through two picker activities,
 * then returns both ids to its caller. Each picker is started with its own request code: 25 for
 * the type and 10 for the area. onActivityResult routes each reply by that code, shows the chosen
 * name in the matching row and stores the id in a field. The filter button hands the stored ids
 * back with result code 1 and closes the screen.
 */
package com.solsarex.saas.module.basic.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.module.basic.area.AreaSelectActivity;
import com.solsarex.saas.view.tableitem.TextItem;

public class CustomSearchActivity extends BaseActivity {

    @BindView(R.id.ti_custom_type)
    TextItem ti_custom_type;
    @BindView(R.id.ti_area)
    TextItem ti_area;
    @BindView(R.id.bt_custom_filter)
    Button bt_custom_filter;

    /**
     * Both ids stay null until a picker returns result 1, so a filter applied without choosing
     * anything sends null extras.
     */
    private String custom_type_id;
    private String area_id;

    private void init() {
        ti_custom_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, CustomTypeSelectActivity.class);
                startActivityForResult(intent, 25);
            }
        });
        ti_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, AreaSelectActivity.class);
                startActivityForResult(intent, 10);
            }
        });
        bt_custom_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("CUSTOM_TYPE_ID", custom_type_id);
                // The area id goes out under the key AREA_CODE, which is the key the caller reads
                // it back with.
                intent.putExtra("AREA_CODE", area_id);
                setResult(1,intent);
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10:
                if (resultCode == 1) {
                    ti_area.setContent(data.getStringExtra("AREA_NAME"));
                    // The area id arrives as an int and is kept as a string, e.g. AREA_ID 12
                    // becomes "12"; a missing extra yields "0", not null.
                    area_id = data.getIntExtra("AREA_ID", 0) + "";
                }
                break;
            case 25:
                if (resultCode == 1) {
                    ti_custom_type.setContent(data.getStringExtra("CUSTOM_TYPE_NAME"));
                    custom_type_id = data.getStringExtra("CUSTOM_TYPE_ID");
                }
                break;
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_custom_search;
    }
}
