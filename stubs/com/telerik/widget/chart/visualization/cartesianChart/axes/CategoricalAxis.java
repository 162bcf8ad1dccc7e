/*
 * Stand-in for the commercial chart renderer that no registry serves: only the members that
 * ActivityPendulo and ActivityCaidaLibre call. It keeps what it is given and draws nothing.
 */
package com.telerik.widget.chart.visualization.cartesianChart.axes;

import android.content.Context;

public class CategoricalAxis {

    private boolean showLabels = true;
    private int tickColor;

    public CategoricalAxis(Context context) {
    }

    public void setShowLabels(boolean value) {
        showLabels = value;
    }

    public void setTickColor(int color) {
        tickColor = color;
    }
}
