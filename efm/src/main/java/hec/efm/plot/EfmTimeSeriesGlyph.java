package hec.efm.plot;

/**
 * Draws a time series curve; it is drawn as a paired data curve is, with time on the x axis.
 */
public class EfmTimeSeriesGlyph extends EfmPairedDataGlypn
{
	public EfmTimeSeriesGlyph()
	{
	}
}
