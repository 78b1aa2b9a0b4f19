// Stand-in for the AChartEngine chart library: the settings of a whole chart, and the drawing of it with them.
package org.achartengine.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Path;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesRenderer {
    private final List<SimpleSeriesRenderer> renderers = new ArrayList<SimpleSeriesRenderer>();
    private double xMin = Double.NaN;
    private double xMax = Double.NaN;
    private double yMin = Double.NaN;
    private double yMax = Double.NaN;
    private int xLabels = 5;
    private int yLabels = 5;
    private float barWidth = -1;
    private double barSpacing;
    private boolean showAxes = true;
    private int axesColor = Color.LTGRAY;
    private boolean showGrid;
    private int gridColor = Color.DKGRAY;
    private Align xLabelsAlign = Align.CENTER;
    private Align yLabelsAlign = Align.CENTER;
    private int xLabelsColor = Color.LTGRAY;
    private int yLabelsColor = Color.LTGRAY;
    private int labelsColor = Color.LTGRAY;
    private float labelsTextSize = 10;
    private boolean showLegend = true;
    private float legendTextSize = 12;
    private int marginsColor;
    private String xTitle = "";
    private String yTitle = "";
    private float axisTitleTextSize = 12;
    private float pointSize = 3;

    public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
        renderers.add(renderer);
    }

    public int getSeriesRendererCount() {
        return renderers.size();
    }

    public SimpleSeriesRenderer getSeriesRendererAt(int index) {
        return renderers.get(index);
    }

    public void setXAxisMin(double min) {
        xMin = min;
    }

    public void setXAxisMax(double max) {
        xMax = max;
    }

    public void setYAxisMin(double min) {
        yMin = min;
    }

    public void setYAxisMax(double max) {
        yMax = max;
    }

    // {minX, maxX, minY, maxY}
    public void setRange(double[] range) {
        xMin = range[0];
        xMax = range[1];
        yMin = range[2];
        yMax = range[3];
    }

    public void setXLabels(int count) {
        xLabels = count;
    }

    public void setYLabels(int count) {
        yLabels = count;
    }

    public void setBarWidth(float width) {
        barWidth = width;
    }

    public void setBarSpacing(double spacing) {
        barSpacing = spacing;
    }

    public void setShowAxes(boolean show) {
        showAxes = show;
    }

    public void setAxesColor(int color) {
        axesColor = color;
    }

    public void setShowGrid(boolean show) {
        showGrid = show;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public void setXLabelsAlign(Align align) {
        xLabelsAlign = align;
    }

    public void setYLabelsAlign(Align align) {
        yLabelsAlign = align;
    }

    public void setXLabelsColor(int color) {
        xLabelsColor = color;
    }

    public void setYLabelsColor(int scale, int color) {
        // The scale argument is ignored and one colour serves all y labels, while AChartEngine
        // keeps a separate y axis colour for each scale.
        yLabelsColor = color;
    }

    public void setLabelsColor(int color) {
        labelsColor = color;
    }

    public void setLabelsTextSize(float size) {
        labelsTextSize = size;
    }

    public void setShowLegend(boolean show) {
        showLegend = show;
    }

    public void setLegendTextSize(float size) {
        legendTextSize = size;
    }

    public void setMarginsColor(int color) {
        marginsColor = color;
    }

    public void setXTitle(String title) {
        xTitle = title;
    }

    public void setYTitle(String title) {
        yTitle = title;
    }

    public void setAxisTitleTextSize(float size) {
        axisTitleTextSize = size;
    }

    public void setPointSize(float size) {
        pointSize = size;
    }

    // The chart neither scrolls, pans nor takes clicks, and it has no title.
    public void setInScroll(boolean inScroll) {
    }

    /**
     * Both arguments are dropped, while AChartEngine pans a chart on touch by default.
     */
    public void setPanEnabled(boolean x, boolean y) {
    }

    public void setClickEnabled(boolean enabled) {
    }

    public void setChartTitleTextSize(float size) {
    }

    public void draw(Canvas canvas, XYMultipleSeriesDataset dataset, boolean bars, int width, int height) {
        int count = dataset.getSeriesCount();
        double dataMinX = Double.MAX_VALUE, dataMaxX = -Double.MAX_VALUE;
        double dataMinY = Double.MAX_VALUE, dataMaxY = -Double.MAX_VALUE;
        int maxItems = 0;
        for (int i = 0; i < count; i++) {
            XYSeries series = dataset.getSeriesAt(i);
            maxItems = Math.max(maxItems, series.getItemCount());
            for (int j = 0; j < series.getItemCount(); j++) {
                dataMinX = Math.min(dataMinX, series.getX(j));
                dataMaxX = Math.max(dataMaxX, series.getX(j));
                dataMinY = Math.min(dataMinY, series.getY(j));
                dataMaxY = Math.max(dataMaxY, series.getY(j));
            }
        }
        if (maxItems == 0) {
            dataMinX = dataMinY = 0;
            dataMaxX = dataMaxY = 1;
        }
        double minX = Double.isNaN(xMin) ? dataMinX : xMin;
        double maxX = Double.isNaN(xMax) ? dataMaxX : xMax;
        double minY = Double.isNaN(yMin) ? dataMinY : yMin;
        double maxY = Double.isNaN(yMax) ? dataMaxY : yMax;
        if (maxX <= minX) {
            maxX = minX + 1;
        }
        if (maxY <= minY) {
            maxY = minY + 1;
        }

        float left = labelsTextSize * 4 + (yTitle.length() > 0 ? axisTitleTextSize * 1.5f : 0);
        float top = labelsTextSize;
        float right = width - labelsTextSize;
        float bottom = height - labelsTextSize * 2 - (xTitle.length() > 0 ? axisTitleTextSize * 1.5f : 0)
                - (showLegend && count > 0 ? legendTextSize * 1.5f : 0);
        float scaleX = (float) ((right - left) / (maxX - minX));
        float scaleY = (float) ((bottom - top) / (maxY - minY));

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (Color.alpha(marginsColor) != 0) {
            paint.setColor(marginsColor);
            canvas.drawRect(0, 0, width, top, paint);
            canvas.drawRect(0, bottom, width, height, paint);
            canvas.drawRect(0, top, left, bottom, paint);
            canvas.drawRect(right, top, width, bottom, paint);
        }

        paint.setTextSize(labelsTextSize);
        double xStep = step(maxX - minX, xLabels);
        for (double value = Math.ceil(minX / xStep) * xStep; xLabels > 0 && value <= maxX + xStep / 1000; value += xStep) {
            float x = left + (float) (value - minX) * scaleX;
            if (showGrid) {
                paint.setColor(gridColor);
                canvas.drawLine(x, top, x, bottom, paint);
            }
            paint.setColor(xLabelsColor);
            paint.setTextAlign(xLabelsAlign);
            canvas.drawText(label(value), x, bottom + labelsTextSize * 1.2f, paint);
        }
        float yLabelX = yLabelsAlign == Align.RIGHT ? left - 4 : yLabelsAlign == Align.LEFT ? left + 4 : left;
        double yStep = step(maxY - minY, yLabels);
        for (double value = Math.ceil(minY / yStep) * yStep; yLabels > 0 && value <= maxY + yStep / 1000; value += yStep) {
            float y = bottom - (float) (value - minY) * scaleY;
            if (showGrid) {
                paint.setColor(gridColor);
                canvas.drawLine(left, y, right, y, paint);
            }
            paint.setColor(yLabelsColor);
            paint.setTextAlign(yLabelsAlign);
            canvas.drawText(label(value), yLabelX, y + labelsTextSize / 3, paint);
        }
        if (showAxes) {
            paint.setColor(axesColor);
            canvas.drawLine(left, bottom, right, bottom, paint);
            canvas.drawLine(left, top, left, bottom, paint);
        }
        paint.setColor(labelsColor);
        paint.setTextSize(axisTitleTextSize);
        paint.setTextAlign(Align.CENTER);
        if (xTitle.length() > 0) {
            canvas.drawText(xTitle, (left + right) / 2, bottom + labelsTextSize * 2 + axisTitleTextSize, paint);
        }
        if (yTitle.length() > 0) {
            canvas.save();
            canvas.rotate(-90, axisTitleTextSize, (top + bottom) / 2);
            canvas.drawText(yTitle, axisTitleTextSize, (top + bottom) / 2, paint);
            canvas.restore();
        }

        float base = bottom - (float) (Math.min(Math.max(0, minY), maxY) - minY) * scaleY;
        float barW = barWidth > 0 ? barWidth : (right - left) / Math.max(1, maxItems) / Math.max(1, count) / 2;
        float gap = (float) (barW * barSpacing);
        float group = count * barW + (count - 1) * gap;
        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        for (int i = 0; i < count; i++) {
            XYSeries series = dataset.getSeriesAt(i);
            SimpleSeriesRenderer r = renderers.get(i);
            paint.setColor(r.color);
            Path line = new Path();
            for (int j = 0; j < series.getItemCount(); j++) {
                float x = left + (float) (series.getX(j) - minX) * scaleX;
                float y = bottom - (float) (series.getY(j) - minY) * scaleY;
                if (bars) {
                    float l = x - group / 2 + i * (barW + gap);
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(l, Math.min(y, base), l + barW, Math.max(y, base), paint);
                    drawValue(canvas, paint, r, series.getY(j), l + barW / 2, y - 4);
                } else if (j == 0) {
                    line.moveTo(x, y);
                } else {
                    line.lineTo(x, y);
                }
            }
            if (!bars && series.getItemCount() > 0) {
                drawLine(canvas, paint, series, r, line, left, bottom, minX, minY, scaleX, scaleY, base);
            }
        }
        canvas.restore();

        if (showLegend) {
            paint.setTextSize(legendTextSize);
            paint.setTextAlign(Align.LEFT);
            paint.setStyle(Paint.Style.FILL);
            float x = left;
            float y = height - legendTextSize / 2;
            for (int i = 0; i < count; i++) {
                String title = dataset.getSeriesAt(i).getTitle();
                paint.setColor(renderers.get(i).color);
                canvas.drawRect(x, y - legendTextSize * 0.7f, x + legendTextSize * 0.7f, y, paint);
                x += legendTextSize;
                canvas.drawText(title, x, y, paint);
                x += paint.measureText(title) + legendTextSize;
            }
        }
    }

    private void drawLine(Canvas canvas, Paint paint, XYSeries series, SimpleSeriesRenderer r, Path line,
            float left, float bottom, double minX, double minY, float scaleX, float scaleY, float base) {
        XYSeriesRenderer xy = r instanceof XYSeriesRenderer ? (XYSeriesRenderer) r : new XYSeriesRenderer();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(xy.lineWidth);
        canvas.drawPath(line, paint);
        if (xy.fillBelowLine) {
            Path fill = new Path(line);
            fill.lineTo(left + (float) (series.getX(series.getItemCount() - 1) - minX) * scaleX, base);
            fill.lineTo(left + (float) (series.getX(0) - minX) * scaleX, base);
            fill.close();
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(fill, paint);
        }
        for (int j = 0; j < series.getItemCount(); j++) {
            float x = left + (float) (series.getX(j) - minX) * scaleX;
            float y = bottom - (float) (series.getY(j) - minY) * scaleY;
            if (xy.pointStyle == PointStyle.SQUARE) {
                paint.setStrokeWidth(1);
                paint.setStyle(xy.fillPoints ? Paint.Style.FILL : Paint.Style.STROKE);
                canvas.drawRect(x - pointSize, y - pointSize, x + pointSize, y + pointSize, paint);
            } else {
                paint.setStrokeWidth(pointSize);
                canvas.drawPoint(x, y, paint);
            }
            drawValue(canvas, paint, r, series.getY(j), x, y - pointSize - 4);
        }
        paint.setStrokeWidth(0);
    }

    private void drawValue(Canvas canvas, Paint paint, SimpleSeriesRenderer r, double value, float x, float y) {
        if (r.displayChartValues) {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(r.chartValuesTextSize);
            paint.setTextAlign(r.chartValuesTextAlign);
            canvas.drawText(label(value), x, y, paint);
        }
    }

    // A round step (1, 2 or 5 times a power of ten) giving about count labels over the range.
    private static double step(double range, int count) {
        double raw = range / Math.max(1, count);
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double n = raw / magnitude;
        return (n <= 1 ? 1 : n <= 2 ? 2 : n <= 5 ? 5 : 10) * magnitude;
    }

    private static String label(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(Math.round(value * 100) / 100.0);
    }
}
