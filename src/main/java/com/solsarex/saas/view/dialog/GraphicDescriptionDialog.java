/*
 * Presents a bottom-anchored, full-width menu with options for adding text, a photo or a view, or
 * starting the camera, plus cancel. onCreateView inflates the layout without attaching it,
 * onViewCreated routes every option to the shared onClick, and onStart resizes and positions the
 * window. Each option calls the matching method of the listener set through
 * setOnChildClickListener and then dismisses.
 */
package com.solsarex.saas.view.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.solsarex.saas.R;

/**
 * describe 图形描述
 */
public class GraphicDescriptionDialog extends DialogFragment implements View.OnClickListener {

    private OnChildClickListener onChildClickListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // attachToRoot is false because the fragment adds the returned view to its container
        // itself.
        return inflater.inflate(R.layout.widget_dialog_graphic_description, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        TextView tv_text = view.findViewById(R.id.tv_text);
        TextView tv_photo = view.findViewById(R.id.tv_photo);
        TextView tv_start_camera = view.findViewById(R.id.tv_start_camera);
        TextView tv_view = view.findViewById(R.id.tv_view);

        tv_view.setOnClickListener(this);
        tv_text.setOnClickListener(this);
        tv_photo.setOnClickListener(this);
        tv_start_camera.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window attributes are adjusted in onStart, once the dialog's window exists, and this
        // runs again on every start.
        Window window = getDialog().getWindow();
        if (window != null) {
            // Zero decor padding lets MATCH_PARENT span the full screen width; the window then
            // reuses the platform input-method animation.
            window.getDecorView().setPadding(0, 0, 0, 0);

            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            lp.windowAnimations = android.R.style.Animation_InputMethod;

            window.setAttributes(lp);
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel always dismisses; other options act only when a listener is set, so with none
        // registered their taps do nothing and the dialog stays open.
        if (v.getId() == R.id.tv_cancel) {
            dismiss();
        } else if (onChildClickListener != null) {
            switch (v.getId()) {
                case R.id.tv_photo:
                    onChildClickListener.addPhoto();
                    break;
                case R.id.tv_text:
                    onChildClickListener.addText();
                    break;
                case R.id.tv_view:
                    onChildClickListener.addView();
                    break;
                case R.id.tv_start_camera:
                    onChildClickListener.startCamera();
                    break;
            }
            // Reached for any non-cancel view once a listener exists, even an id the switch does
            // not match.
            dismiss();
        }
    }

    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        this.onChildClickListener = onChildClickListener;
    }

    public interface OnChildClickListener {
        void addText();

        void addPhoto();

        void startCamera();

        void addView();
    }
}
