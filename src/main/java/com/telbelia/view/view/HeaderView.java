/*
 * Title bar that inflates header_view into itself and applies the HeaderView XML attributes to its
 * left image and text, middle title and right text. The attributes are read once, in the
 * constructor. By default, a tap on the left area finishes the hosting Activity.
 */
package com.telbelia.view.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbelia.R;

/**
 * 标题栏: left arrow and text (ll_left_layout), middle title (middleText / iv_middle), right text
 * (titlelog) and picture (header_right_pic). A tap on the left part closes the screen unless the
 * screen sets its own listener.
 */
public class HeaderView extends FrameLayout {

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.header_view, this);
        ImageView leftImage = (ImageView) findViewById(R.id.header_left_arrow);
        TextView leftText = (TextView) findViewById(R.id.tv_left);
        TextView middleText = (TextView) findViewById(R.id.middleText);
        TextView rightText = (TextView) findViewById(R.id.titlelog);

        // The TypedArray must be recycled after the last read, which happens before the click
        // listener is set below.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HeaderView);
        // Without this attribute, the drawable from header_view stays in place.
        if (a.hasValue(R.styleable.HeaderView_headerViewleftImage)) {
            leftImage.setImageDrawable(a.getDrawable(R.styleable.HeaderView_headerViewleftImage));
        }
        String left = a.getString(R.styleable.HeaderView_leftText);
        // The left text is shown only when the attribute is given; otherwise the layout's own
        // visibility is kept.
        if (left != null) {
            leftText.setText(left);
            leftText.setVisibility(View.VISIBLE);
        }
        // A missing middleText attribute gives null, which clears the title.
        middleText.setText(a.getString(R.styleable.HeaderView_middleText));
        if (a.hasValue(R.styleable.HeaderView_middleTextSize)) {
            // getDimension already converts to pixels, so the size is applied in px to avoid
            // scaling it twice.
            middleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    a.getDimension(R.styleable.HeaderView_middleTextSize, 0));
        }
        if (a.hasValue(R.styleable.HeaderView_middleTextColor)) {
            middleText.setTextColor(a.getColor(R.styleable.HeaderView_middleTextColor, 0));
        }
        rightText.setText(a.getString(R.styleable.HeaderView_rightText));
        a.recycle();

        findViewById(R.id.ll_left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen is finished only when the view was inflated with an Activity context;
                // with a wrapped context the tap does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }
}
