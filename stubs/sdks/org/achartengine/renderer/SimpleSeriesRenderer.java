// Stand-in for the AChartEngine chart library: how one series is drawn.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint.Align;

public class SimpleSeriesRenderer {
    int color = Color.BLUE;
    boolean displayChartValues;
    float chartValuesTextSize = 10;
    Align chartValuesTextAlign = Align.CENTER;

    public void setColor(int color) {
        this.color = color;
    }

    public void setDisplayChartValues(boolean display) {
        displayChartValues = display;
    }

    public void setChartValuesTextSize(float textSize) {
        chartValuesTextSize = textSize;
    }

    public void setChartValuesTextAlign(Align align) {
        chartValuesTextAlign = align;
    }
}
