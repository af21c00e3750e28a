package hec.efm.plot;

import hec.heclib.dss.DSSPathname;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gives linked curves one colour: paths that one comparator takes and that share a location (the
 * A, B and E parts) get the colour that the first of them got.
 */
public class LinkedColorLookup
{
	/**
	 * Tells whether a path belongs to a group of linked curves.
	 */
	public interface LinkedKeywordComparator
	{
		boolean isValidLinkedPath( DSSPathname dssPath );
	}

	List<LinkedKeywordComparator> mComparators = new ArrayList<>();
	Map<String, Color> mColors = new HashMap<>();

	public LinkedColorLookup()
	{
		mComparators.add( new ColorFactory.ETallySummationResultsLinkedKeywordComparator() );
		mComparators.add( new ColorFactory.ETallySummationShiftResultsLinkedKeywordComparator() );
		mComparators.add( new ColorFactory.SeasonalResultsLinkedKeywordComparator() );
	}

	/**
	 * The colour of the path's group at its location, null when it has none yet or no comparator
	 * takes the path.
	 */
	public Color lookupColor( DSSPathname dssPath )
	{
		String key = getKey( dssPath );
		return key != null ? mColors.get( key ) : null;
	}

	/**
	 * Records the colour for the path's group at its location, unless the group has one.
	 */
	public void setColor( DSSPathname dssPath, Color c )
	{
		String key = getKey( dssPath );
		if ( key != null )
		{
			mColors.putIfAbsent( key, c );
		}
	}

	private String getKey( DSSPathname dssPath )
	{
		for ( int i = 0; i < mComparators.size(); i++ )
		{
			if ( mComparators.get( i ).isValidLinkedPath( dssPath ) )
			{
				return i + "/" + dssPath.aPart().toUpperCase() + "/" + dssPath.bPart().toUpperCase() + "/" + dssPath.ePart().toUpperCase();
			}
		}
		return null;
	}
}
