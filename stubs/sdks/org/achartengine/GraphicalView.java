// Stand-in for the AChartEngine chart library: the view a chart draws itself in.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * This stub only draws, while AChartEngine's GraphicalView also handles touch zoom and pan.
 */
public class GraphicalView extends View {
    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final boolean bars;

    GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, boolean bars) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
        this.bars = bars;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        renderer.draw(canvas, dataset, bars, getWidth(), getHeight());
    }
}
