// Stand-in for hec.gfx2d.G2dComponent of the plotting library: a component showing plotted objects, with an action that edits their line properties.
package hec.gfx2d;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import rma.swing.DefaultJPanel;

public abstract class G2dComponent extends JPanel
{
	protected G2dComponent()
	{
		super();
	}

	public abstract List<G2dObject> getObjects();

	/** Opens a modal properties dialog with one line-properties panel per object that has line properties. */
	public static class EditPropertyListener implements ActionListener
	{
		private final G2dComponent _component;

		public EditPropertyListener(G2dComponent component)
		{
			_component = component;
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			final List<G2dObject> objects = new ArrayList<>();
			final List<G2dLineProperties> properties = new ArrayList<>();
			final List<G2dLinePropertiesPanel> panels = new ArrayList<>();
			for (G2dObject obj : _component.getObjects())
			{
				G2dLineProperties props = obj == null ? null : obj.getLineProperties();
				if (props == null)
				{
					continue;
				}
				G2dLinePropertiesPanel panel = new G2dLinePropertiesPanel();
				panel.setName(obj.getName() == null || obj.getName().isEmpty()
						? "Curve " + (panels.size() + 1) : obj.getName());
				panel.setData(props);
				panel.fillPanel();
				objects.add(obj);
				properties.add(props);
				panels.add(panel);
			}
			if (panels.isEmpty())
			{
				return;
			}
			Window window = SwingUtilities.windowForComponent(_component);
			Frame owner = window instanceof Frame ? (Frame) window : null;
			G2dPropertiesDlg dialog = new G2dPropertiesDlg(owner, true, "Properties",
					panels.toArray(new DefaultJPanel[0]));
			dialog.addOKListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent event)
				{
					for (int i = 0; i < panels.size(); i++)
					{
						panels.get(i).savePanel();
						objects.get(i).setLineProperties(properties.get(i));
					}
					_component.repaint();
				}
			});
			dialog.setLocationRelativeTo(_component);
			dialog.setVisible(true);
		}
	}
}
