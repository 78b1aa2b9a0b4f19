/*
 * Builds a full-width bottom popup from share_popup. The three share views report to itemsOnClick,
 * which gets the clicked view and must tell them apart by id and dismiss the popup itself if
 * needed. The cancel view, a touch outside and Back all close it.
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
 * 分享 popup at the bottom: s_but (QQ空间), m_but (微信) and c_but (朋友圈) report to
 * itemsOnClick, tv_cancel closes it.
 */
public class SharePopupWindow extends PopupWindow {

    public SharePopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.share_popup, null);
        // All three share targets share one listener; the view it receives tells it which one was
        // clicked.
        view.findViewById(R.id.s_but).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.m_but).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.c_but).setOnClickListener(itemsOnClick);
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
