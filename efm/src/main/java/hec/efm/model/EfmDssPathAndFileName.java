package hec.efm.model;

import hec.heclib.dss.DSSPathAndFilename;

/**
 * A DSS record of the project: its pathname and the DSS file that holds it.
 */
public class EfmDssPathAndFileName extends DSSPathAndFilename
{
	public EfmDssPathAndFileName( String pathname, String filename )
	{
		super( pathname, filename );
	}
}
