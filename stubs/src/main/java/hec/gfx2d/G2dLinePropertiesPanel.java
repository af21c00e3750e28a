// Stand-in for hec.gfx2d.G2dLinePropertiesPanel of the plotting library: edits a curve's colour and whether its line and points are drawn.
package hec.gfx2d;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.swing.DefaultJPanel;

public class G2dLinePropertiesPanel extends DefaultJPanel
{
	private G2dLineProperties _properties;
	private Color _color = Color.BLACK;
	private final JButton _colorButton = new JButton();
	private final JCheckBox _drawLineCheckBox = new JCheckBox("Draw line");
	private final JCheckBox _drawPointsCheckBox = new JCheckBox("Draw points");

	public G2dLinePropertiesPanel()
	{
		super();
		setLayout(new GridLayout(3, 1));
		_colorButton.setName("LineColor");
		_colorButton.setIcon(new SwatchIcon());
		_colorButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				Color chosen = JColorChooser.showDialog(G2dLinePropertiesPanel.this, "Line color", _color);
				if (chosen != null)
				{
					_color = chosen;
					_colorButton.repaint();
				}
			}
		});
		_drawLineCheckBox.setName("DrawLine");
		_drawPointsCheckBox.setName("DrawPoints");
		JPanel colorRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
		colorRow.add(new JLabel("Color:"));
		colorRow.add(_colorButton);
		add(colorRow);
		add(_drawLineCheckBox);
		add(_drawPointsCheckBox);
	}

	public void setData(G2dLineProperties properties)
	{
		_properties = properties;
	}

	public void fillPanel()
	{
		if (_properties == null)
		{
			return;
		}
		_color = _properties.getLineColor() != null ? _properties.getLineColor() : Color.BLACK;
		_colorButton.repaint();
		_drawLineCheckBox.setSelected(_properties.getDrawLine());
		_drawPointsCheckBox.setSelected(_properties.getDrawPoints());
	}

	/** writes the edits back into the properties given to setData; false when there are none */
	public boolean savePanel()
	{
		if (_properties == null)
		{
			return false;
		}
		_properties.setLineColor(_color);
		_properties.setSymbolFillColor(_color);
		_properties.setDrawLine(_drawLineCheckBox.isSelected());
		_properties.setDrawPoints(_drawPointsCheckBox.isSelected());
		return true;
	}

	private class SwatchIcon implements Icon
	{
		@Override
		public void paintIcon(Component c, Graphics g, int x, int y)
		{
			g.setColor(_color);
			g.fillRect(x, y, getIconWidth(), getIconHeight());
			g.setColor(Color.DARK_GRAY);
			g.drawRect(x, y, getIconWidth() - 1, getIconHeight() - 1);
		}

		@Override
		public int getIconWidth()
		{
			return 40;
		}

		@Override
		public int getIconHeight()
		{
			return 14;
		}
	}
}
