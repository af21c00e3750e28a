package hec.efm.model;

/**
 * A marker for the plots of one parameter, such as Stage or Flow.
 */
public class AxisMarkerAssignment
{
	String mParameter;
	AxisMarkers mAxisMarker;

	public AxisMarkerAssignment()
	{
	}

	public String getParameter()
	{
		return mParameter;
	}

	public void setParameter( String parameter )
	{
		mParameter = parameter;
	}

	public AxisMarkers getAxisMarker()
	{
		return mAxisMarker;
	}

	public void setAxisMarker( AxisMarkers axisMarker )
	{
		mAxisMarker = axisMarker;
	}
}
