// Stand-in for hec.gfx2d.DefaultPopupPlotCreator of the plotting library: makes the popup plot, a separate window showing a panel's curves.
package hec.gfx2d;

import java.awt.Window;

import javax.swing.SwingUtilities;

public class DefaultPopupPlotCreator
{
	public DefaultPopupPlotCreator()
	{
	}

	/** a non-modal dialog, owned by the panel's window, showing the panel's objects */
	public G2dDialog createPopupPlot(G2dPanel panel)
	{
		Window owner = SwingUtilities.windowForComponent(panel);
		G2dPanel plotPanel = new G2dPanel();
		plotPanel.getViewportToolbar().setVisible(false);
		Viewport viewport = plotPanel.getViewport();
		viewport.setObjects(panel.getViewport().getObjects());
		viewport.setShowLegend(getHasLegend());
		return new G2dDialog(owner, plotPanel);
	}

	protected boolean getHasLegend()
	{
		return false;
	}
}
