// Stand-in for hec.gfx2d.G2dGlyph of the plotting library: draws one plotted object through a viewport's data-to-pixel transform.
package hec.gfx2d;

import java.awt.Graphics2D;

public abstract class G2dGlyph
{
	protected G2dObject _object;

	public G2dGlyph()
	{
	}

	public void setG2dObject(G2dObject object)
	{
		_object = object;
	}

	public G2dObject getG2dObject()
	{
		return _object;
	}

	/** draws the object; viewport.xToPixel and viewport.yToPixel place data values */
	public abstract void draw(Graphics2D g, Viewport viewport);
}
