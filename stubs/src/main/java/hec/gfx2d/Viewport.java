// Stand-in for hec.gfx2d.Viewport of the plotting library: paints its objects' glyphs in a plain frame through a simple data-to-pixel transform.
package hec.gfx2d;

import hec.geometry.ProbabilityAxis;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class Viewport extends G2dComponent
{
	private static final int LEFT = 70;
	private static final int RIGHT = 20;
	private static final int TOP = 15;
	private static final int BOTTOM = 35;
	private static final double[] DEFAULT_PROBABILITY_TICS = {0.001, 0.01, 0.05, 0.1, 0.2, 0.5, 0.8, 0.9, 0.95, 0.99,
			0.999};

	protected JPopupMenu _popupMenu;
	protected G2dPanel _parent;

	private final List<G2dObject> _objects = new ArrayList<>();
	private final List<G2dGlyph> _glyphs = new ArrayList<>();
	private boolean _showLegend;

	/** x extents are positions on the probability axis when _probabilityX is set */
	private boolean _probabilityX;
	private double _xMin = 0;
	private double _xMax = 1;
	private double _yMin = 0;
	private double _yMax = 1;

	private final PropertyChangeListener _objectListener = new PropertyChangeListener()
	{
		@Override
		public void propertyChange(PropertyChangeEvent evt)
		{
			repaint();
		}
	};

	public Viewport()
	{
		this(null);
	}

	public Viewport(G2dPanel parent)
	{
		super();
		_parent = parent;
		setBackground(Color.WHITE);
		addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
				maybeShowPopup(e);
			}

			@Override
			public void mouseReleased(MouseEvent e)
			{
				maybeShowPopup(e);
			}
		});
	}

	private void maybeShowPopup(MouseEvent e)
	{
		if (!e.isPopupTrigger())
		{
			return;
		}
		createPopupMenu();
		if (_popupMenu != null)
		{
			_popupMenu.show(this, e.getX(), e.getY());
		}
	}

	/** builds _popupMenu; here a single "Properties..." item */
	public void createPopupMenu()
	{
		_popupMenu = new JPopupMenu();
		JMenuItem item = new JMenuItem("Properties...");
		item.addActionListener(new G2dComponent.EditPropertyListener(this));
		_popupMenu.add(item);
	}

	/** shows these objects, each drawn by the glyph G2dGlyphFactory maps to it */
	public void setObjects(List<? extends G2dObject> objects)
	{
		for (G2dObject obj : _objects)
		{
			obj.removePropertyChangeListener(_objectListener);
		}
		_objects.clear();
		_glyphs.clear();
		if (objects != null)
		{
			for (G2dObject obj : objects)
			{
				if (obj == null)
				{
					continue;
				}
				_objects.add(obj);
				G2dGlyph glyph = G2dGlyphFactory.createGlyph(obj);
				if (glyph != null)
				{
					_glyphs.add(glyph);
				}
				obj.addPropertyChangeListener(_objectListener);
			}
		}
		updateExtents();
		repaint();
	}

	@Override
	public List<G2dObject> getObjects()
	{
		return new ArrayList<>(_objects);
	}

	/** the glyphs, in object order */
	public List<G2dGlyph> getGlyphVector()
	{
		return new ArrayList<>(_glyphs);
	}

	public void setShowLegend(boolean showLegend)
	{
		_showLegend = showLegend;
		repaint();
	}

	/** the frame in pixels */
	public Rectangle getPlotArea()
	{
		int width = Math.max(1, getWidth() - LEFT - RIGHT);
		int height = Math.max(1, getHeight() - TOP - BOTTOM);
		return new Rectangle(LEFT, TOP, width, height);
	}

	/** the pixel column of a data x value (a probability when the x axis is a probability axis) */
	public int xToPixel(double x)
	{
		double position = _probabilityX ? ProbabilityAxis.toPosition(x) : x;
		Rectangle area = getPlotArea();
		return clamp(area.x + (position - _xMin) / (_xMax - _xMin) * area.width);
	}

	/** the pixel row of a data y value */
	public int yToPixel(double y)
	{
		Rectangle area = getPlotArea();
		return clamp(area.y + area.height - (y - _yMin) / (_yMax - _yMin) * area.height);
	}

	private static int clamp(double pixel)
	{
		return (int) Math.round(Math.max(-1.0e6, Math.min(1.0e6, pixel)));
	}

	private void updateExtents()
	{
		_probabilityX = false;
		for (G2dObject obj : _objects)
		{
			if (obj.getXAxisType() == 4)
			{
				_probabilityX = true;
			}
		}
		double[] x = {Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY};
		double[] y = {Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY};
		for (G2dObject obj : _objects)
		{
			double[] xValues = obj.getXValues();
			for (int i = 0; xValues != null && i < xValues.length; i++)
			{
				include(x, _probabilityX ? ProbabilityAxis.toPosition(xValues[i]) : xValues[i]);
			}
			double[] yValues = obj.getYValues();
			for (int i = 0; yValues != null && i < yValues.length; i++)
			{
				include(y, yValues[i]);
			}
		}
		if (x[0] > x[1])
		{
			x[0] = _probabilityX ? ProbabilityAxis.toPosition(0.01) : 0;
			x[1] = _probabilityX ? ProbabilityAxis.toPosition(0.99) : 1;
		}
		if (y[0] > y[1])
		{
			y[0] = 0;
			y[1] = 1;
		}
		pad(x);
		pad(y);
		_xMin = x[0];
		_xMax = x[1];
		_yMin = y[0];
		_yMax = y[1];
	}

	private static void include(double[] range, double value)
	{
		if (Double.isFinite(value))
		{
			range[0] = Math.min(range[0], value);
			range[1] = Math.max(range[1], value);
		}
	}

	private static void pad(double[] range)
	{
		if (range[0] == range[1])
		{
			double half = range[0] == 0 ? 1 : Math.abs(range[0]) * 0.1;
			range[0] -= half;
			range[1] += half;
		}
		double padding = (range[1] - range[0]) * 0.05;
		range[0] -= padding;
		range[1] += padding;
	}

	@Override
	protected void paintComponent(Graphics graphics)
	{
		updateExtents();
		Graphics2D g = (Graphics2D) graphics.create();
		try
		{
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, getWidth(), getHeight());
			Rectangle area = getPlotArea();
			g.setColor(Color.BLACK);
			g.drawRect(area.x, area.y, area.width, area.height);
			paintXTics(g, area);
			paintYTics(g, area);
			paintYLabel(g, area);

			Graphics2D plot = (Graphics2D) g.create();
			try
			{
				plot.clipRect(area.x, area.y, area.width + 1, area.height + 1);
				for (G2dGlyph glyph : _glyphs)
				{
					glyph.draw(plot, this);
				}
			}
			finally
			{
				plot.dispose();
			}
			if (_showLegend)
			{
				paintLegend(g, area);
			}
		}
		finally
		{
			g.dispose();
		}
	}

	private void paintXTics(Graphics2D g, Rectangle area)
	{
		double[] tics;
		if (_probabilityX)
		{
			double low = toProbability(_xMin);
			double high = toProbability(_xMax);
			AxisTics axisTics = AxisTicFactory.createTics(ProbabilityAxis.class.getName());
			tics = axisTics != null ? axisTics.getTics(low, high) : DEFAULT_PROBABILITY_TICS;
		}
		else
		{
			tics = linearTics(_xMin, _xMax);
		}
		FontMetrics fm = g.getFontMetrics();
		int bottom = area.y + area.height;
		for (int i = 0; tics != null && i < tics.length; i++)
		{
			double position = _probabilityX ? ProbabilityAxis.toPosition(tics[i]) : tics[i];
			if (!Double.isFinite(position) || position < _xMin || position > _xMax)
			{
				continue;
			}
			int px = xToPixel(tics[i]);
			g.drawLine(px, bottom, px, bottom - 5);
			String label = format(tics[i]);
			g.drawString(label, px - fm.stringWidth(label) / 2, bottom + fm.getAscent() + 3);
		}
	}

	private void paintYTics(Graphics2D g, Rectangle area)
	{
		FontMetrics fm = g.getFontMetrics();
		double[] tics = linearTics(_yMin, _yMax);
		for (double tic : tics)
		{
			int py = yToPixel(tic);
			g.drawLine(area.x, py, area.x + 5, py);
			String label = format(tic);
			g.drawString(label, area.x - fm.stringWidth(label) - 4, py + fm.getAscent() / 2 - 1);
		}
	}

	private void paintYLabel(Graphics2D g, Rectangle area)
	{
		if (_objects.isEmpty())
		{
			return;
		}
		String label = DataTypeFactory.getFactory().getAxisLabel(_objects.get(0));
		if (label == null || label.isEmpty())
		{
			return;
		}
		Graphics2D rotated = (Graphics2D) g.create();
		try
		{
			FontMetrics fm = rotated.getFontMetrics();
			rotated.translate(fm.getAscent() + 2, area.y + area.height / 2);
			rotated.rotate(-Math.PI / 2);
			rotated.drawString(label, -fm.stringWidth(label) / 2, 0);
		}
		finally
		{
			rotated.dispose();
		}
	}

	private void paintLegend(Graphics2D g, Rectangle area)
	{
		FontMetrics fm = g.getFontMetrics();
		int y = area.y + 4 + fm.getAscent();
		for (G2dObject obj : _objects)
		{
			String name = obj.getName();
			if (name == null || name.isEmpty())
			{
				continue;
			}
			G2dLineProperties props = obj.getLineProperties();
			g.setColor(props != null && props.getLineColor() != null ? props.getLineColor() : Color.BLACK);
			g.drawString(name, area.x + 6, y);
			y += fm.getHeight();
		}
		g.setColor(Color.BLACK);
	}

	/** about five round tics between min and max */
	private static double[] linearTics(double min, double max)
	{
		double raw = (max - min) / 5;
		if (!(raw > 0) || !Double.isFinite(raw))
		{
			return new double[0];
		}
		double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
		double fraction = raw / magnitude;
		double step = (fraction < 1.5 ? 1 : fraction < 3.5 ? 2 : fraction < 7.5 ? 5 : 10) * magnitude;
		List<Double> tics = new ArrayList<>();
		for (double t = Math.ceil(min / step) * step; t <= max + step * 1e-9 && tics.size() < 50; t += step)
		{
			tics.add(Math.abs(t) < step * 1e-9 ? 0.0 : t);
		}
		double[] result = new double[tics.size()];
		for (int i = 0; i < result.length; i++)
		{
			result[i] = tics.get(i);
		}
		return result;
	}

	/** the probability whose position is the one given, found by bisection within the clamped range */
	private static double toProbability(double position)
	{
		double low = ProbabilityAxis.MIN_PROBABILITY;
		double high = ProbabilityAxis.MAX_PROBABILITY;
		for (int i = 0; i < 60; i++)
		{
			double mid = (low + high) / 2;
			if (ProbabilityAxis.toPosition(mid) < position)
			{
				low = mid;
			}
			else
			{
				high = mid;
			}
		}
		return (low + high) / 2;
	}

	private static String format(double value)
	{
		if (!Double.isFinite(value))
		{
			return String.valueOf(value);
		}
		if (value == 0)
		{
			return "0";
		}
		return new BigDecimal(value).round(new MathContext(4)).stripTrailingZeros().toPlainString();
	}
}
