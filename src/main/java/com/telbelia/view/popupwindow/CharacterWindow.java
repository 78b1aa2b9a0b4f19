/*
 * Builds a full-width popup from character_popup that shows characterContent. Its cancel view
 * dismisses it. Because it is focusable and outside-touchable and has a background, a touch
 * outside it or Back also closes it.
 */
package com.telbelia.view.popupwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telbelia.R;

/**
 * 性格说明弹出框: shows characterContent; its close button (or a tap outside) dismisses it.
 */
public class CharacterWindow extends PopupWindow {

    public CharacterWindow(Activity context, View.OnClickListener itemsOnClick, String characterContent) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.character_popup, null);
        ((TextView) view.findViewById(R.id.tv_character_content)).setText(characterContent);
        view.findViewById(R.id.tv_character_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        // Full width, with the height fitted to the text.
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        // Focusable so the popup receives key events such as Back.
        setFocusable(true);
        setOutsideTouchable(true);
        // A background is set, even a transparent one, so outside touches and Back dismiss the
        // popup on older platform versions.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
