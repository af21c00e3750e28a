/*
 * Narrows the project's marker list to the markers whose parameter matches the dialog's data flag,
 * ignoring case, but adds to and deletes from the whole project list, firing a markers-changed
 * event after each change. A subclass picks a different project list by overriding
 * getProjectMarkers.
 */
package hec.efm.ui;

import hec.efm.model.AxisMarkerAssignment;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

/**
 * Edits the main plot's markers of the plot's parameter.
 */
public class MainPlotAxisMarkersDialog extends EditAxisMarkerDialog
{
	public MainPlotAxisMarkersDialog( JFrame parent, boolean modal )
	{
		super( parent );
		setModal( modal );
	}

	/**
	 * The project's markers of this plot, all parameters.
	 */
	protected List<AxisMarkerAssignment> getProjectMarkers()
	{
		return mProject.getMainPlotMarkers();
	}

	@Override
	public List<AxisMarkerAssignment> getMarkerList()
	{
		List<AxisMarkerAssignment> list = new ArrayList<>();
		for ( AxisMarkerAssignment ama : getProjectMarkers() )
		{
			// A marker with a null parameter is never listed, since equalsIgnoreCase on the data
			// flag returns false for null.
			if ( getDataFlag().equalsIgnoreCase( ama.getParameter() ) )
			{
				list.add( ama );
			}
		}
		return list;
	}

	@Override
	protected void addMarker( AxisMarkerAssignment am )
	{
		getProjectMarkers().add( am );
		mProject.fireMarkersChanged();
	}

	@Override
	protected void deleteMarker( AxisMarkerAssignment am )
	{
		getProjectMarkers().remove( am );
		mProject.fireMarkersChanged();
	}
}
