// Stand-in for rma.swing.RmaInsets of the RMA Swing library: shared Insets; the digits are top, left, bottom, right.
package rma.swing;

import java.awt.Insets;

public final class RmaInsets
{
	public static Insets INSETS0000 = new Insets(0, 0, 0, 0);
	public static Insets INSETS0500 = new Insets(0, 5, 0, 0);
	public static Insets INSETS5505 = new Insets(5, 5, 0, 5);
	public static Insets INSETS5555 = new Insets(5, 5, 5, 5);

	private RmaInsets()
	{
	}
}
