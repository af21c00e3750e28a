// Stand-in for hec.gfx2d.G2dLineProperties of the plotting library: how one curve is drawn (colours, line, points, symbol, step style).
package hec.gfx2d;

import java.awt.Color;

public class G2dLineProperties
{
	public Color _lineColor = Color.BLACK;
	public Color _symbolFillColor = Color.BLACK;
	public Color _symbolLineColor = Color.BLACK;
	public boolean _drawLine = true;
	public boolean _drawPoints = false;
	public float _symbolSize = 5f;
	public int _symbolType = 0;
	/** 0 = straight lines between points, 1 = step */
	public int _lineStepStyle = 0;

	public G2dLineProperties()
	{
	}

	public Color getLineColor()
	{
		return _lineColor;
	}

	public void setLineColor(Color color)
	{
		_lineColor = color;
	}

	public Color getSymbolFillColor()
	{
		return _symbolFillColor;
	}

	public void setSymbolFillColor(Color color)
	{
		_symbolFillColor = color;
	}

	public Color getSymbolLineColor()
	{
		return _symbolLineColor;
	}

	public void setSymbolLineColor(Color color)
	{
		_symbolLineColor = color;
	}

	public boolean getDrawLine()
	{
		return _drawLine;
	}

	public void setDrawLine(boolean drawLine)
	{
		_drawLine = drawLine;
	}

	public boolean getDrawPoints()
	{
		return _drawPoints;
	}

	public void setDrawPoints(boolean drawPoints)
	{
		_drawPoints = drawPoints;
	}

	public float getSymbolSize()
	{
		return _symbolSize;
	}

	public void setSymbolSize(float size)
	{
		_symbolSize = size;
	}

	public int getSymbolType()
	{
		return _symbolType;
	}

	public void setSymbolType(int type)
	{
		_symbolType = type;
	}

	public int getLineStepStyle()
	{
		return _lineStepStyle;
	}

	public void setLineStepStyle(int style)
	{
		_lineStepStyle = style;
	}
}
