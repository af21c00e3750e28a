// Stand-in for rma.swing.RmaColor of the RMA Swing library: named colours.
package rma.swing;

import java.awt.Color;

public final class RmaColor
{
	public static Color lightblue = new Color(173, 216, 230);
	public static Color lightpurple = new Color(204, 153, 255);
	public static Color darkgreen = new Color(0, 100, 0);
	public static Color pink = new Color(255, 175, 200);

	private RmaColor()
	{
	}
}
