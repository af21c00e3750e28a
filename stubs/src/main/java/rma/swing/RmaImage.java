// Stand-in for rma.swing.RmaImage of the RMA Swing library: loads images from the class path.
package rma.swing;

import java.awt.MediaTracker;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

public final class RmaImage
{
	private RmaImage()
	{
	}

	/** the image at the class path resource, or null when it is missing or cannot be decoded */
	public static ImageIcon getImageIcon(String path)
	{
		if (path == null)
		{
			return null;
		}
		String name = path.startsWith("/") ? path.substring(1) : path;
		URL url = null;
		ClassLoader context = Thread.currentThread().getContextClassLoader();
		if (context != null)
		{
			url = context.getResource(name);
		}
		if (url == null && RmaImage.class.getClassLoader() != null)
		{
			url = RmaImage.class.getClassLoader().getResource(name);
		}
		if (url == null)
		{
			return null;
		}
		try
		{
			// ImageIO also decodes BMP, which the toolkit does not
			BufferedImage image = ImageIO.read(url);
			if (image != null)
			{
				return new ImageIcon(image);
			}
		}
		catch (IOException e)
		{
			return null;
		}
		ImageIcon icon = new ImageIcon(url);
		return icon.getImageLoadStatus() == MediaTracker.COMPLETE ? icon : null;
	}
}
