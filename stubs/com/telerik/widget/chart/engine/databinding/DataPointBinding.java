/*
 * Stand-in for the commercial chart renderer that no registry serves: only the members that
 * ActivityPendulo and ActivityCaidaLibre call. It keeps what it is given and draws nothing.
 */
package com.telerik.widget.chart.engine.databinding;

/**
 * Reads one value, the category or the value, out of a data item.
 */
public abstract class DataPointBinding {

    public abstract Object getValue(Object instance) throws IllegalArgumentException;
}
