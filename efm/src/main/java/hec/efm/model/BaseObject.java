package hec.efm.model;

import hec.efm.plot.TimeSeriesColorUpdater;
import hec.gfx2d.G2dLineProperties;
import hec.heclib.dss.DSSPathAndFilename;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * A named list of DSS records with one line-properties entry per record (null until one is given).
 * Every change is fired as "Pathnames" or "LineProperties", which the project turns into its own
 * modified flag and change events.
 */
public abstract class BaseObject implements DssLineProperiesContainer
{
	public static final String PATHNAMES_PROPERTY = "Pathnames";
	public static final String LINE_PROPERTIES_PROPERTY = "LineProperties";

	String mName;
	List<EfmDssPathAndFileName> mPathnames = new ArrayList<>();
	List<G2dLineProperties> mLineProperties = new ArrayList<>();
	PropertyChangeSupport mPropertyChange = new PropertyChangeSupport( this );

	public String getName()
	{
		return mName;
	}

	public void setName( String name )
	{
		mName = name;
	}

	@Override
	public String toString()
	{
		return mName;
	}

	public void addPropertyChangeListener( PropertyChangeListener l )
	{
		mPropertyChange.addPropertyChangeListener( l );
	}

	public void removePropertyChangeListener( PropertyChangeListener l )
	{
		mPropertyChange.removePropertyChangeListener( l );
	}

	public void addPathname( EfmDssPathAndFileName pathname )
	{
		mPathnames.add( pathname );
	}

	@Override
	public <T extends DSSPathAndFilename> List<T> getPathnames( Predicate<T> filter )
	{
		List<T> list = new ArrayList<>();
		for ( EfmDssPathAndFileName p : mPathnames )
		{
			if ( filter.test( (T) p ) )
			{
				list.add( (T) p );
			}
		}
		return list;
	}

	public int getPathnameCount()
	{
		return mPathnames.size();
	}

	@Override
	public DSSPathAndFilename getPathname( int index )
	{
		return index >= 0 && index < mPathnames.size() ? mPathnames.get( index ) : null;
	}

	/**
	 * The index of the first record with this pathname, -1 when there is none.
	 */
	public int getPathnameIndex( String pathname )
	{
		for ( int i = 0; i < mPathnames.size(); i++ )
		{
			if ( mPathnames.get( i ).pathname().equalsIgnoreCase( pathname ) )
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * Moves the record, with its line properties, to the new index.
	 */
	public void movePathname( String pathname, int newIndex )
	{
		int index = getPathnameIndex( pathname );
		if ( index < 0 || newIndex < 0 || newIndex >= mPathnames.size() || index == newIndex )
		{
			return;
		}
		fillLineProperties();
		mPathnames.add( newIndex, mPathnames.remove( index ) );
		mLineProperties.add( newIndex, mLineProperties.remove( index ) );
		mPropertyChange.firePropertyChange( PATHNAMES_PROPERTY, null, pathname );
	}

	public void removePathName( String pathname )
	{
		int index = getPathnameIndex( pathname );
		if ( index < 0 )
		{
			return;
		}
		fillLineProperties();
		mPathnames.remove( index );
		mLineProperties.remove( index );
		mPropertyChange.firePropertyChange( PATHNAMES_PROPERTY, null, pathname );
	}

	@Override
	public G2dLineProperties getLineProperties( int index )
	{
		return index >= 0 && index < mLineProperties.size() ? mLineProperties.get( index ) : null;
	}

	/**
	 * Stores the properties of one record and hands them to every other plot of the same record.
	 */
	@Override
	public void setLineProperties( int index, G2dLineProperties properties )
	{
		if ( index < 0 || index >= mPathnames.size() )
		{
			return;
		}
		fillLineProperties();
		mLineProperties.set( index, properties );
		mPropertyChange.firePropertyChange( LINE_PROPERTIES_PROPERTY, null, properties );
		TimeSeriesColorUpdater.getInstance().fireColorChange( this, mPathnames.get( index ).getPathname(), properties );
	}

	public List<G2dLineProperties> getLineProperteis()
	{
		fillLineProperties();
		return mLineProperties;
	}

	public void setLineProperties( List<G2dLineProperties> properties )
	{
		mLineProperties = properties;
		mPropertyChange.firePropertyChange( LINE_PROPERTIES_PROPERTY, null, properties );
	}

	/**
	 * Pads the line properties with nulls to one entry per record.
	 */
	void fillLineProperties()
	{
		while ( mLineProperties.size() < mPathnames.size() )
		{
			mLineProperties.add( null );
		}
	}
}
