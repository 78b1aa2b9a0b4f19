/*
 * Builds a full-width bottom popup from take_photo_dialog. Both option views report to
 * itemsOnClick, which receives the clicked view and must tell them apart by id and dismiss the
 * popup itself if needed. The cancel view dismisses it directly, as do a touch outside and Back.
 */
package com.telbelia.view.popupwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.telbelia.R;

/**
 * 拍照 / 相册 popup at the bottom: tv_take_pic and tv_from_phone report to itemsOnClick,
 * tv_cancel closes it.
 */
public class PhotographPopupWindow extends PopupWindow {

    public PhotographPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.take_photo_dialog, null);
        // Both options share one listener, so it distinguishes them with getId() on the view it
        // receives.
        view.findViewById(R.id.tv_take_pic).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.tv_from_phone).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // The AnimBottom style animates the popup when it shows and dismisses.
        setAnimationStyle(R.style.AnimBottom);
        // A background, even a transparent one, lets outside touches and Back dismiss the popup on
        // older platform versions.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
