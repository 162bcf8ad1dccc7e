/*
 * Stand-in for the commercial chart renderer that no registry serves: only the members that
 * ActivityPendulo and ActivityCaidaLibre call. It keeps what it is given and draws nothing.
 */
package com.telerik.widget.chart.visualization.cartesianChart.series.categorical;

import android.content.Context;

import com.telerik.widget.chart.engine.databinding.DataPointBinding;

public class LineSeries {

    private DataPointBinding categoryBinding;
    private DataPointBinding valueBinding;
    private Iterable<?> data;
    private int strokeColor;

    public LineSeries(Context context) {
    }

    public void setCategoryBinding(DataPointBinding binding) {
        categoryBinding = binding;
    }

    public void setValueBinding(DataPointBinding binding) {
        valueBinding = binding;
    }

    public void setData(Iterable<?> data) {
        this.data = data;
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
    }
}
