// Stand-in for hec.gfx2d.G2dObject of the plotting library: a plotted object with its data, its line properties and change notification.
package hec.gfx2d;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public abstract class G2dObject
{
	public static final String LINE_PROPERTIES = "LINE_PROPERTIES";

	protected G2dLineProperties _lineProperties = new G2dLineProperties();
	protected PropertyChangeSupport _propertyChangeSupport = new PropertyChangeSupport(this);

	protected G2dObject()
	{
	}

	public G2dLineProperties getLineProperties()
	{
		return _lineProperties;
	}

	public void setLineProperties(G2dLineProperties lineProperties)
	{
		_lineProperties = lineProperties;
		// no old value, so the change is heard even when the same (edited) object is set again
		firePropertyChange(LINE_PROPERTIES, null, lineProperties);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		_propertyChangeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener)
	{
		_propertyChangeSupport.removePropertyChangeListener(listener);
	}

	protected void firePropertyChange(String property, Object oldValue, Object newValue)
	{
		_propertyChangeSupport.firePropertyChange(property, oldValue, newValue);
	}

	/** the legend text */
	public String getName()
	{
		return "";
	}

	/** 0 for a linear x axis; 4 for a frequency (probability) x axis */
	public int getXAxisType()
	{
		return 0;
	}

	public String getYAxisName()
	{
		return null;
	}

	/** the x data, used for the viewport's extents; may be empty */
	public abstract double[] getXValues();

	/** the y data, used for the viewport's extents; may be empty */
	public abstract double[] getYValues();
}
