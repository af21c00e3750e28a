// Stand-in for rma.util.RMAIO of the RMA utility library: message dialogs and file path helpers.
package rma.util;

import java.awt.Component;
import java.io.File;

import javax.swing.JOptionPane;

/** path helpers take both '/' and File.separator as separators */
public final class RMAIO
{
	private RMAIO()
	{
	}

	public static void postError(Component parent, String msg, String title)
	{
		JOptionPane.showMessageDialog(parent, msg, title, JOptionPane.ERROR_MESSAGE);
	}

	/** answers the option chosen: JOptionPane.YES_OPTION (0), NO_OPTION, or CLOSED_OPTION */
	public static int postYesNoWarning(Component parent, String msg, String title)
	{
		return JOptionPane.showConfirmDialog(parent, msg, title, JOptionPane.YES_NO_OPTION,
			JOptionPane.WARNING_MESSAGE);
	}

	/** the name after the last separator */
	public static String getFileFromPath(String path)
	{
		return path.substring(lastSeparator(path) + 1);
	}

	/** the name without its last extension; a leading dot does not start an extension */
	public static String getFileNameNoExtension(String path)
	{
		int dot = path.lastIndexOf('.');
		return dot > lastSeparator(path) + 1 ? path.substring(0, dot) : path;
	}

	/** the part before the last separator, "." when there is none */
	public static String getDirectoryFromPath(String path)
	{
		int separator = lastSeparator(path);
		return separator < 0 ? "." : path.substring(0, separator);
	}

	private static int lastSeparator(String path)
	{
		return Math.max(path.lastIndexOf('/'), path.lastIndexOf(File.separatorChar));
	}
}
