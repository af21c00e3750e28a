package hec.efm.ui;

/**
 * Draws a marker of the thumbnail plot, as the main plot's are drawn.
 */
public class ThumbnailPlotMarkerGlyph extends MainPlotAxisMarkerGlyph
{
	public ThumbnailPlotMarkerGlyph()
	{
	}
}
