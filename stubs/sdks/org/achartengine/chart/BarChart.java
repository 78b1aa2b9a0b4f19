// Stand-in for the AChartEngine chart library: the bar chart kinds (the series' bars stand side by side).
package org.achartengine.chart;

public class BarChart {

    public enum Type {
        DEFAULT
    }
}
