/*
 * A custom plot: the inherited name, records and line properties, plus flags for an area plot and
 * for giving its uncoloured records fresh colours.
 */
package hec.efm.model;

import hec.gfx2d.G2dLineProperties;

import java.util.ArrayList;

/**
 * A plot that the user puts together from DSS records.
 */
public class CustomPlot extends BaseObject
{
	boolean mIsAreaPlot = false;
	boolean mUseNewColors = false;

	public CustomPlot()
	{
	}

	/**
	 * Takes the name, records, line properties and settings of the source.
	 */
	public void copyInto( CustomPlot source )
	{
		mName = source.mName;
		mIsAreaPlot = source.mIsAreaPlot;
		mUseNewColors = source.mUseNewColors;
		// These are new lists, so later edits to the source's lists don't reach this plot; the
		// elements are shared, and nothing is fired.
		mPathnames = new ArrayList<>( source.mPathnames );
		mLineProperties = new ArrayList<G2dLineProperties>( source.getLineProperteis() );
	}

	public boolean isAreaPlot()
	{
		return mIsAreaPlot;
	}

	public void setIsAreaPlot( boolean isAreaPlot )
	{
		mIsAreaPlot = isAreaPlot;
	}

	public boolean getUseNewColors()
	{
		return mUseNewColors;
	}

	public void setUseNewColors( boolean useNewColors )
	{
		mUseNewColors = useNewColors;
	}

	public void setPathnames( ListDssPathAndFilenameProvider provider )
	{
		mPathnames = new ArrayList<>( provider.getPathnames() );
		// A null old value means the change is always fired and never dropped as equal.
		mPropertyChange.firePropertyChange( PATHNAMES_PROPERTY, null, mPathnames );
	}
}
