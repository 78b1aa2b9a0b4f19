// Stand-in for the AChartEngine chart library: how one line series is drawn.
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

/**
 * Unlike AChartEngine, this stub stores the styles but has no getters.
 */
public class XYSeriesRenderer extends SimpleSeriesRenderer {
    float lineWidth = 1;
    PointStyle pointStyle = PointStyle.POINT;
    boolean fillPoints;
    boolean fillBelowLine;

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setPointStyle(PointStyle style) {
        pointStyle = style;
    }

    public void setFillPoints(boolean fill) {
        fillPoints = fill;
    }

    public void setFillBelowLine(boolean fill) {
        fillBelowLine = fill;
    }
}
