// Stand-in for rma.swing.RmaJFrame of the RMA Swing library: a JFrame base for the main window.
package rma.swing;

import java.awt.Image;

import javax.swing.JFrame;

public class RmaJFrame extends JFrame
{
	private static final long serialVersionUID = 1L;

	/** there is one unit system; the value is kept and not otherwise used */
	private static int unitSystem;
	private static Image defaultIconImage;

	public RmaJFrame()
	{
		super();
		if (defaultIconImage != null)
		{
			setIconImage(defaultIconImage);
		}
	}

	public static void setUnitSystem(int system)
	{
		unitSystem = system;
	}

	/** the icon of this frame and of the frames made after it */
	public void setDefaultIconImage(Image image)
	{
		defaultIconImage = image;
		setIconImage(image);
	}
}
