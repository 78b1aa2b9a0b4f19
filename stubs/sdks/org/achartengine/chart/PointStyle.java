// Stand-in for the AChartEngine chart library: how the points of a line are marked.
package org.achartengine.chart;

public enum PointStyle {
    POINT, SQUARE
}
