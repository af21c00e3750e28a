package hec.efm.model;

/**
 * A marker on a plot's value axis: a line at its value, with its label.
 */
public class AxisMarkers
{
	double mValue = 0.0;
	String mLabel = "";

	public AxisMarkers()
	{
	}

	public double getValue()
	{
		return mValue;
	}

	public void setValue( double value )
	{
		mValue = value;
	}

	public String getLabel()
	{
		return mLabel;
	}

	public void setLabel( String label )
	{
		mLabel = label;
	}

	public AxisMarkers copy()
	{
		AxisMarkers m = new AxisMarkers();
		m.mValue = mValue;
		m.mLabel = mLabel;
		return m;
	}
}
