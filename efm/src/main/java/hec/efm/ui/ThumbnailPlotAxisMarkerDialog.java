package hec.efm.ui;

import hec.efm.model.AxisMarkerAssignment;

import java.util.List;

import javax.swing.JFrame;

/**
 * Edits the thumbnail plot's markers of the plot's parameter.
 */
public class ThumbnailPlotAxisMarkerDialog extends MainPlotAxisMarkersDialog
{
	public ThumbnailPlotAxisMarkerDialog( JFrame parent, boolean modal )
	{
		super( parent, modal );
	}

	@Override
	protected List<AxisMarkerAssignment> getProjectMarkers()
	{
		return mProject.getThumbnailPlotMarkers();
	}
}
