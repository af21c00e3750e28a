// Stand-in for hec.gfx2d.G2dDialog of the plotting library: a non-modal window holding a plot panel (the popup plot).
package hec.gfx2d;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Collections;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

public class G2dDialog extends JDialog
{
	private final G2dPanel _plotPanel;

	public G2dDialog(Window owner, G2dPanel panel)
	{
		super(owner, ModalityType.MODELESS);
		_plotPanel = panel;
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panel, BorderLayout.CENTER);
		setSize(600, 450);
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosed(WindowEvent e)
			{
				// stop listening to the shown objects
				_plotPanel.getViewport().setObjects(Collections.<G2dObject>emptyList());
			}
		});
	}

	public G2dPanel getPlotpanel()
	{
		return _plotPanel;
	}
}
