package hec.efm.ui;

import hec.efm.model.AxisMarkerAssignment;
import hec.gfx2d.G2dObject;

/**
 * A marker of the main plot: a line at its value on the value axis.
 */
public class MainPlotMarkerPlotObject extends G2dObject implements MarkerPlotObject
{
	AxisMarkerAssignment mAssignment;

	public MainPlotMarkerPlotObject( AxisMarkerAssignment assignment )
	{
		mAssignment = assignment;
	}

	@Override
	public AxisMarkerAssignment getAxisMarkerAssignment()
	{
		return mAssignment;
	}

	@Override
	public String getName()
	{
		return mAssignment.getAxisMarker().getLabel();
	}

	@Override
	public double[] getXValues()
	{
		return new double[0];
	}

	@Override
	public double[] getYValues()
	{
		return new double[] { mAssignment.getAxisMarker().getValue() };
	}
}
