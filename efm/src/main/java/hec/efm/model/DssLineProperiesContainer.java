package hec.efm.model;

import hec.gfx2d.G2dLineProperties;
import hec.heclib.dss.DSSPathAndFilename;

import java.util.List;
import java.util.function.Predicate;

/**
 * Holds DSS records, each with its line properties at the same index.
 */
public interface DssLineProperiesContainer
{
	<T extends DSSPathAndFilename> List<T> getPathnames( Predicate<T> filter );

	DSSPathAndFilename getPathname( int index );

	G2dLineProperties getLineProperties( int index );

	void setLineProperties( int index, G2dLineProperties properties );
}
