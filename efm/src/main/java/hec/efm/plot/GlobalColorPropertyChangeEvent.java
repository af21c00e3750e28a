package hec.efm.plot;

import hec.gfx2d.G2dLineProperties;

import java.beans.PropertyChangeEvent;

/**
 * Tells every plot of a DSS record that the record's line properties changed.
 */
public class GlobalColorPropertyChangeEvent extends PropertyChangeEvent
{
	String mDssPathName;

	public GlobalColorPropertyChangeEvent( Object source, String dssPathName, G2dLineProperties properties )
	{
		super( source, "GLOBAL_COLOR_CHANGE", null, properties );
		mDssPathName = dssPathName;
	}

	public String getDssPathName()
	{
		return mDssPathName;
	}
}
