/*
 * Plots one record of a DssLineProperiesContainer, chosen by index. The data is read once, at
 * construction. The line properties are read from and written to the container, so every object
 * for that slot shares them.
 */
package hec.efm.plot;

import hec.efm.io.TimeSeriesCache;
import hec.efm.model.DssLineProperiesContainer;
import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.G2dObject;
import hec.gfx2d.TabulateObjectProvider;
import hec.heclib.dss.DSSPathAndFilename;
import hec.io.TimeSeriesContainer;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A time series curve of a relationship or custom plot, read through the TimeSeriesCache. Its line
 * properties are those stored for the record; a record without them gets a colour from the
 * ColorFactory.
 */
public class TimeSeriesPlotObject extends G2dObject implements TabulateObjectProvider
{
	DssLineProperiesContainer mContainer;
	int mCurveIndex;
	/**
	 * This empty container is kept when the read below fails.
	 */
	TimeSeriesContainer mData = new TimeSeriesContainer();

	public TimeSeriesPlotObject( DssLineProperiesContainer r, int curveIndex )
	{
		mContainer = r;
		mCurveIndex = curveIndex;
		DSSPathAndFilename pathName = r.getPathname( curveIndex );
		try
		{
			mData = TimeSeriesCache.getInstance().readTimeSeries( new File( pathName.filename() ), pathName.pathname() );
		}
		catch ( Exception ex )
		{
			// Logs the cause's message when the exception wraps one, and its own message
			// otherwise; the object is still built.
			Throwable t = ex.getCause() != null ? ex.getCause() : ex;
			Logger.getLogger( TimeSeriesPlotObject.class.getName() ).log( Level.WARNING, t.getMessage() );
		}
		// Only a slot with no stored properties gets a ColorFactory colour; it is stored in the
		// container, so a later object for the same slot reuses it.
		if ( r.getLineProperties( curveIndex ) == null )
		{
			List<G2dLineProperties> propertiesList = ColorFactory.getLineProperties( Collections.singletonList( pathName ) );
			if ( !propertiesList.isEmpty() )
			{
				r.setLineProperties( curveIndex, propertiesList.get( 0 ) );
			}
		}
	}

	@Override
	public G2dLineProperties getLineProperties()
	{
		G2dLineProperties properties = mContainer.getLineProperties( mCurveIndex );
		// Falls back to the G2dObject's own properties when the container has none.
		return properties != null ? properties : super.getLineProperties();
	}

	@Override
	public void setLineProperties( G2dLineProperties lineProperties )
	{
		mContainer.setLineProperties( mCurveIndex, lineProperties );
	}

	@Override
	public String getName()
	{
		return mContainer.getPathname( mCurveIndex ).pathname();
	}

	@Override
	public String getYAxisName()
	{
		// Parameter "Stage" with units "ft" gives "Stage (ft)"; without units it gives just
		// "Stage"; without a parameter it gives null.
		return mData.parameter == null ? null : mData.parameter + ( mData.units != null ? " (" + mData.units + ")" : "" );
	}

	@Override
	public double[] getXValues()
	{
		// Builds a new array of the times as doubles on each call.
		double[] x = new double[mData.times.length];
		for ( int i = 0; i < x.length; i++ )
		{
			x[i] = mData.times[i];
		}
		return x;
	}

	@Override
	public double[] getYValues()
	{
		// Returns the container's own array, not a copy.
		return mData.values;
	}

	@Override
	public Object getTabulateObject()
	{
		return mData;
	}
}
