/*
 * Shows a full-screen, focusable popup that holds a single list and is anchored below a chosen
 * view. The constructor inflates the layout and then sets up the window, so the list and its
 * container exist before setAdapter or any touch arrives. Callers fill the list through setAdapter
 * and open the popup with show.
 */
package com.solsarex.saas.view.pop;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.solsarex.saas.R;

public class SpinnerPop extends PopupWindow {

    private Context mContext;

    private View menuView;

    private ListView lv_popup;
    private LinearLayout popup_layout;

    private OnScrollListener onScrollListener;

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public interface OnScrollListener {
        void onScrollStateChanged();
    }

    public SpinnerPop(Context context){
        this.mContext = context;
        initWidget();
        setPopup();
    }

    private void initWidget() {
        menuView = LayoutInflater.from(mContext).inflate(R.layout.widget_popup_spinner, null);
        lv_popup = (ListView) menuView.findViewById(R.id.lv_popup);
        popup_layout = (LinearLayout) menuView.findViewById(R.id.popup_layout);
    }

    public void setAdapter(ArrayAdapter adapter){
        lv_popup.setAdapter(adapter);
    }
    private void setPopup(){
        this.setContentView(menuView);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // Focusable so the popup takes touches and key events such as back while it is shown,
        // instead of the window beneath.
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x33000000);
        this.setBackgroundDrawable(dw);
        // Dismiss when a touch is released outside the popup content
        menuView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Bounds are read fresh on each event from popup_layout, in menuView's
                // coordinates, which is the frame getX and getY report here because the listener
                // sits on menuView; the variable named height holds the container's top edge.
                int height = popup_layout.getTop();
                int bottom = popup_layout.getBottom();
                int left = popup_layout.getLeft();
                int right = popup_layout.getRight();
                int y=(int) event.getY();
                int x=(int) event.getX();
                if(event.getAction()==MotionEvent.ACTION_UP){
                    if(y<height || y>bottom || x<left || x>right){
                        dismiss();
                    }
                }
                // Every event is consumed so touches never reach views behind the popup; only
                // ACTION_UP can dismiss, so a press that starts outside but ends inside keeps it
                // open.
                return true;
            }
        });

    }

    public void show(View parent){
        // On API 24 and later the height shrinks to the space below the anchor: a 1920-pixel
        // display with the anchor's visible bottom at 300 gives 1620. Earlier versions keep
        // MATCH_PARENT from setPopup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rectangle = new Rect();
            parent.getGlobalVisibleRect(rectangle);
            setHeight(parent.getResources().getDisplayMetrics().heightPixels - rectangle.bottom);
        }
        // Zero offsets put the popup's top-left at the anchor's bottom-left corner.
        this.showAsDropDown(parent, 0, 0);
    }
}
