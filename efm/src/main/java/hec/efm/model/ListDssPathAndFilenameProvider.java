package hec.efm.model;

import java.util.List;

/**
 * Hands a list of DSS records to a plot.
 */
public class ListDssPathAndFilenameProvider
{
	List<EfmDssPathAndFileName> mPathnames;

	public ListDssPathAndFilenameProvider( List<EfmDssPathAndFileName> pathnames )
	{
		mPathnames = pathnames;
	}

	public List<EfmDssPathAndFileName> getPathnames()
	{
		return mPathnames;
	}
}
