/*
 * Renders one curve of a G2dObject onto the graphics: first an optional line, straight or stepped
 * and broken at missing values, then optional round symbols at each valid point, both styled from
 * the object's line properties.
 */
package hec.efm.plot;

import hec.gfx2d.G2dGlyph;
import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.Viewport;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Path2D;

/**
 * Draws a curve with its line properties: the line (straight or stepped) and the points.
 */
public class EfmPairedDataGlypn extends G2dGlyph
{
	public EfmPairedDataGlypn()
	{
	}

	@Override
	public void draw( Graphics2D g, Viewport viewport )
	{
		G2dLineProperties lp = getG2dObject().getLineProperties();
		if ( lp == null )
		{
			// Without line properties, nothing is drawn.
			return;
		}
		double[] x = getG2dObject().getXValues();
		double[] y = getG2dObject().getYValues();
		// The shorter array sets the point count, so unequal lengths never index past either
		// array.
		int n = Math.min( x.length, y.length );
		Color lineColor = lp.getLineColor() != null ? lp.getLineColor() : Color.BLACK;
		if ( lp.getDrawLine() )
		{
			Path2D.Double path = new Path2D.Double();
			boolean started = false;
			int lastY = 0;
			for ( int i = 0; i < n; i++ )
			{
				if ( Double.isNaN( y[i] ) )
				{
					// A NaN value breaks the line; the next valid point starts a new subpath with
					// moveTo.
					started = false;
					continue;
				}
				int px = viewport.xToPixel( x[i] );
				int py = viewport.yToPixel( y[i] );
				if ( !started )
				{
					path.moveTo( px, py );
					started = true;
				}
				else
				{
					// Step style 1 goes across at the previous pixel y first: from (10,50) to
					// (20,30) it draws to (20,50) and then to (20,30).
					if ( lp.getLineStepStyle() == 1 )
					{
						path.lineTo( px, lastY );
					}
					path.lineTo( px, py );
				}
				lastY = py;
			}
			g.setColor( lineColor );
			g.setStroke( new BasicStroke( 1.5f ) );
			g.draw( path );
		}
		if ( lp.getDrawPoints() )
		{
			// A symbol size of 3 gives 6 pixels; 0.5 gives 1, which is raised to the 2-pixel
			// minimum.
			int size = Math.max( 2, Math.round( lp.getSymbolSize() * 2 ) );
			for ( int i = 0; i < n; i++ )
			{
				if ( Double.isNaN( y[i] ) )
				{
					continue;
				}
				// Shifting by half the size centres the oval on the point.
				int px = viewport.xToPixel( x[i] ) - size / 2;
				int py = viewport.yToPixel( y[i] ) - size / 2;
				g.setColor( lp.getSymbolFillColor() != null ? lp.getSymbolFillColor() : lineColor );
				g.fillOval( px, py, size, size );
				g.setColor( lp.getSymbolLineColor() != null ? lp.getSymbolLineColor() : lineColor );
				g.drawOval( px, py, size, size );
			}
		}
	}
}
