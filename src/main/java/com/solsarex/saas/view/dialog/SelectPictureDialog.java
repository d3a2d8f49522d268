/*
 * Shows a full-width dialog fragment at the bottom of the screen with three choices: take a
 * picture, pick from the gallery, or cancel. Taking a picture first asks for camera and
 * external-storage permissions through RxPermissions, and it calls the listener's takePicture only
 * when all of them are granted. Picking from the gallery calls selectGallery without asking for
 * any permission. Either choice dismisses the dialog only when a listener is registered, so with
 * none set those taps leave it open, while cancel always closes it.
 */
package com.solsarex.saas.view.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions3.RxPermissions;
import com.solsarex.saas.R;

import io.reactivex.rxjava3.functions.Consumer;

public class SelectPictureDialog extends DialogFragment {

    private TextView    tvTakePicture;//拍照
    private TextView    tvSelect;//从相册选择
    private TextView    tvCancel;//取消
    private View rootView;

    private Activity                    activity;
    private OnSelectPictureDialogListener onSelectPictureDialogListener;

    public static SelectPictureDialog newInstance(Activity activity) {
        SelectPictureDialog fragment = new SelectPictureDialog();
        // The activity is kept in a field, not in the arguments, so a fragment recreated by the
        // system has it null and the permission request falls back to getActivity().
        fragment.activity = activity;
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);        //去除默认的标题栏
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));  //使dialog自身背景成为透明
        Window window = getDialog().getWindow();                        //获取Dialog的窗体
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;            //底部
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;    //填充父窗体
        // Height is not set, so the window keeps its existing height; gravity and width place it
        // as a full-width strip along the bottom.
        window.setAttributes(layoutParams);                                //将配置信息取到Window中。
        rootView = inflater.inflate(R.layout.dialog_select_picture, container);
        initView();
        return rootView;
    }

    private void initView(){
        tvSelect = rootView.findViewById(R.id.tv_select);
        tvTakePicture = rootView.findViewById(R.id.tv_take_picture);
        tvCancel = rootView.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        tvTakePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The host must be a FragmentActivity, because the chosen activity is cast to it
                // for RxPermissions.
                RxPermissions rxPermissions = new RxPermissions((FragmentActivity) (activity != null ? activity : getActivity()));
                rxPermissions
                .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean success) throws Exception {
                        // The request emits one combined result, true only if every listed
                        // permission is granted. When it is false nothing happens and the dialog
                        // stays open.
                        if (success){
                            if(onSelectPictureDialogListener != null){
                                onSelectPictureDialogListener.takePicture();
                                dismiss();
                            }

                        }
                    }
                });
            }
        });

        tvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The gallery path requests no permissions here, unlike the camera path.
                if(onSelectPictureDialogListener != null){
                    onSelectPictureDialogListener.selectGallery();
                    dismiss();
                }
            }
        });
    }


    public interface OnSelectPictureDialogListener {
        void takePicture();
        void selectGallery();
    }


    public void setOnSelectPictureDialogListener(OnSelectPictureDialogListener onSelectPictureDialogListener){
        this.onSelectPictureDialogListener = onSelectPictureDialogListener;
    }
}
