package hec.efm.ui;

import hec.gfx2d.G2dGlyph;
import hec.gfx2d.Viewport;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Draws a marker as a dashed line across the plot at its value, with its label above the line.
 */
public class MainPlotAxisMarkerGlyph extends G2dGlyph
{
	public MainPlotAxisMarkerGlyph()
	{
	}

	@Override
	public void draw( Graphics2D g, Viewport viewport )
	{
		MarkerPlotObject marker = (MarkerPlotObject) getG2dObject();
		Rectangle area = viewport.getPlotArea();
		int y = viewport.yToPixel( marker.getAxisMarkerAssignment().getAxisMarker().getValue() );
		g.setColor( getG2dObject().getLineProperties().getLineColor() );
		g.setStroke( new BasicStroke( 1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] { 6f, 4f }, 0f ) );
		g.drawLine( area.x, y, area.x + area.width, y );
		String label = getG2dObject().getName();
		if ( label != null )
		{
			g.drawString( label, area.x + area.width - g.getFontMetrics().stringWidth( label ) - 4, y - 3 );
		}
	}
}
