package hec.efm.ui;

import hec.efm.model.AxisMarkerAssignment;

/**
 * A marker of the thumbnail plot.
 */
public class ThumbnailPlotMarkerObject extends MainPlotMarkerPlotObject
{
	public ThumbnailPlotMarkerObject( AxisMarkerAssignment assignment )
	{
		super( assignment );
	}
}
