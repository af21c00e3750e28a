// Stand-in for rma.swing.DefaultJPanel of the RMA Swing library: a plain JPanel base for property panels.
package rma.swing;

import javax.swing.JPanel;

public class DefaultJPanel extends JPanel
{
	public DefaultJPanel()
	{
		super();
	}
}
