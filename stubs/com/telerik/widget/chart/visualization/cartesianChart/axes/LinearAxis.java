/*
 * Stand-in for the commercial chart renderer that no registry serves: only the members that
 * ActivityPendulo and ActivityCaidaLibre call. It keeps what it is given and draws nothing.
 */
package com.telerik.widget.chart.visualization.cartesianChart.axes;

import android.content.Context;

public class LinearAxis {

    private double minimum;
    private double maximum;
    private int lineColor;

    public LinearAxis(Context context) {
    }

    public void setMinimum(double value) {
        minimum = value;
    }

    public void setMaximum(double value) {
        maximum = value;
    }

    public void setLineColor(int color) {
        lineColor = color;
    }
}
