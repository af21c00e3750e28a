// Stand-in for rma.swing.RmaJMenuLabel of the RMA Swing library: a bold title label for a popup menu.
package rma.swing;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class RmaJMenuLabel extends JLabel
{
	private static final long serialVersionUID = 1L;

	public RmaJMenuLabel(String text)
	{
		super(text, SwingConstants.CENTER);
		setFont(getFont().deriveFont(Font.BOLD));
		setBorder(BorderFactory.createEmptyBorder(3, 6, 3, 6));
	}
}
