// Stand-in for rma.swing.RmaJDialog of the RMA Swing library: a JDialog base for form dialogs.
package rma.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;

public class RmaJDialog extends JDialog
{
	private static final long serialVersionUID = 1L;

	/** there is one unit system; the value is kept and not otherwise used */
	private static int unitSystem;

	private boolean modified;
	private String okButtonSearchString;

	public RmaJDialog()
	{
		super();
	}

	public RmaJDialog(Frame parent, boolean modal)
	{
		super(parent, modal);
	}

	public static void setUnitSystem(int system)
	{
		unitSystem = system;
	}

	public void setModified(boolean modified)
	{
		this.modified = modified;
	}

	public boolean isModified()
	{
		return modified;
	}

	/** the text of the button that becomes the default button when the dialog is shown */
	public void setOKButtonSearchString(String text)
	{
		okButtonSearchString = text;
	}

	/** there is one unit system, so nothing changes */
	public void updateUnitSystem(Component component)
	{
	}

	/** there is one display scale, so nothing changes */
	public void updateDisplayScale(Component component)
	{
	}

	@Override
	public void setVisible(boolean visible)
	{
		if (visible && okButtonSearchString != null)
		{
			JButton button = findButton(getContentPane());
			if (button != null)
			{
				getRootPane().setDefaultButton(button);
			}
		}
		super.setVisible(visible);
	}

	private JButton findButton(Container container)
	{
		for (Component c : container.getComponents())
		{
			if (c instanceof JButton && okButtonSearchString.equals(((AbstractButton)c).getText()))
			{
				return (JButton)c;
			}
			if (c instanceof Container)
			{
				JButton found = findButton((Container)c);
				if (found != null)
				{
					return found;
				}
			}
		}
		return null;
	}
}
