// Stand-in for hec.gfx2d.G2dPanel of the plotting library: a plot panel, a toolbar above a viewport, that can open a popup plot.
package hec.gfx2d;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public class G2dPanel extends JPanel
{
	private static DefaultPopupPlotCreator _popupPlotCreator;

	private final JToolBar _toolbar = new JToolBar();
	private Viewport _viewport;
	private boolean _ignorePopupPlotEvents = true;

	public G2dPanel()
	{
		super(new BorderLayout());
		_toolbar.setFloatable(false);
		JButton popupButton = new JButton("Popup plot");
		popupButton.setName("PopupPlot");
		popupButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				boolean ignore = _ignorePopupPlotEvents;
				setIgnorePopupPlotEvents(false);
				showPopupPlot();
				setIgnorePopupPlotEvents(ignore);
			}
		});
		_toolbar.add(popupButton);
		add(_toolbar, BorderLayout.NORTH);
		setViewport(new Viewport(this));
	}

	public JToolBar getViewportToolbar()
	{
		return _toolbar;
	}

	/** replaces the viewport in the centre */
	protected void setViewport(Viewport viewport)
	{
		if (_viewport != null)
		{
			remove(_viewport);
		}
		_viewport = viewport;
		if (viewport != null)
		{
			viewport._parent = this;
			add(viewport, BorderLayout.CENTER);
		}
		revalidate();
		repaint();
	}

	public Viewport getViewport()
	{
		return _viewport;
	}

	public static void registerPopupPlotCreator(DefaultPopupPlotCreator creator)
	{
		_popupPlotCreator = creator;
	}

	public void setIgnorePopupPlotEvents(boolean ignore)
	{
		_ignorePopupPlotEvents = ignore;
	}

	/** unless popup plot events are ignored, opens a popup plot made by the registered creator */
	public void showPopupPlot()
	{
		if (_ignorePopupPlotEvents)
		{
			return;
		}
		DefaultPopupPlotCreator creator = _popupPlotCreator != null ? _popupPlotCreator : new DefaultPopupPlotCreator();
		G2dDialog dialog = creator.createPopupPlot(this);
		if (dialog != null)
		{
			dialog.setLocationRelativeTo(this);
			dialog.setVisible(true);
		}
	}
}
