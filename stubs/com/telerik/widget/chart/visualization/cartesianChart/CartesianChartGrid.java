/*
 * Stand-in for the commercial chart renderer that no registry serves: only the members that
 * ActivityPendulo and ActivityCaidaLibre call. It keeps what it is given and draws nothing.
 */
package com.telerik.widget.chart.visualization.cartesianChart;

import android.content.Context;

public class CartesianChartGrid {

    private int majorYLinesRenderMode;
    private float[] majorYLineDashArray;

    public CartesianChartGrid(Context context) {
    }

    public void setMajorYLinesRenderMode(int mode) {
        majorYLinesRenderMode = mode;
    }

    public void setMajorYLineDashArray(float[] dashArray) {
        majorYLineDashArray = dashArray;
    }
}
