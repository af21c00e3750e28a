package hec.efm.ui;

import hec.efm.model.AxisMarkerAssignment;

/**
 * A plotted axis marker; the plot leaves markers out of its table.
 */
public interface MarkerPlotObject
{
	AxisMarkerAssignment getAxisMarkerAssignment();
}
