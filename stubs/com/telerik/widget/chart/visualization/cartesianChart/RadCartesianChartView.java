/*
 * Stand-in for the commercial chart renderer that no registry serves: only the members that
 * ActivityPendulo and ActivityCaidaLibre call. It keeps what it is given and draws nothing.
 */
package com.telerik.widget.chart.visualization.cartesianChart;

import android.content.Context;
import android.view.View;

import com.telerik.widget.chart.visualization.cartesianChart.axes.CategoricalAxis;
import com.telerik.widget.chart.visualization.cartesianChart.axes.LinearAxis;
import com.telerik.widget.chart.visualization.cartesianChart.series.categorical.LineSeries;

import java.util.ArrayList;
import java.util.List;

public class RadCartesianChartView extends View {

    private final List<LineSeries> series = new ArrayList<LineSeries>();
    private CartesianChartGrid grid;
    private LinearAxis verticalAxis;
    private CategoricalAxis horizontalAxis;

    public RadCartesianChartView(Context context) {
        super(context);
    }

    public List<LineSeries> getSeries() {
        return series;
    }

    public void setGrid(CartesianChartGrid grid) {
        this.grid = grid;
    }

    public void setVerticalAxis(LinearAxis axis) {
        verticalAxis = axis;
    }

    public void setHorizontalAxis(CategoricalAxis axis) {
        horizontalAxis = axis;
    }
}
