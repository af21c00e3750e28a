package hec.efm.plot;

import hec.gfx2d.G2dLineProperties;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Hands a record's new line properties to the colour cache and to every plot object of the same
 * record. A change made while one is being handed on is not handed on again, so it cannot bounce
 * between the objects of one record.
 */
public class TimeSeriesColorUpdater
{
	static TimeSeriesColorUpdater INSTANCE = null;

	PropertyChangeSupport mPropertyChange = new PropertyChangeSupport( this );
	boolean mFiring = false;

	public static synchronized TimeSeriesColorUpdater getInstance()
	{
		if ( INSTANCE == null )
		{
			INSTANCE = new TimeSeriesColorUpdater();
		}
		return INSTANCE;
	}

	private TimeSeriesColorUpdater()
	{
	}

	public void addPropertyChangeListener( PropertyChangeListener l )
	{
		mPropertyChange.addPropertyChangeListener( l );
	}

	public void removePropertyChangeListener( PropertyChangeListener l )
	{
		mPropertyChange.removePropertyChangeListener( l );
	}

	public void fireColorChange( Object source, String dssPathName, G2dLineProperties properties )
	{
		if ( mFiring )
		{
			return;
		}
		mFiring = true;
		try
		{
			mPropertyChange.firePropertyChange( new GlobalColorPropertyChangeEvent( source, dssPathName, properties ) );
		}
		finally
		{
			mFiring = false;
		}
	}
}
