// Stand-in for rma.swing.RmaJDecimalField of the RMA Swing library: a text field for a decimal number.
package rma.swing;

import java.math.BigDecimal;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * A field for a decimal number. The bounds default to Double.NEGATIVE_INFINITY, meaning no bound;
 * getValue answers Double.NEGATIVE_INFINITY when the text is empty or not a number.
 */
public class RmaJDecimalField extends JTextField
{
	private static final long serialVersionUID = 1L;

	private double minValue = Double.NEGATIVE_INFINITY;
	private double maxValue = Double.NEGATIVE_INFINITY;
	private boolean emptyOk;

	public RmaJDecimalField()
	{
		super();
		setHorizontalAlignment(JTextField.RIGHT);
	}

	public void setMinValue(double minValue)
	{
		this.minValue = minValue;
	}

	public double getMinValue()
	{
		return minValue;
	}

	public void setMaxValue(double maxValue)
	{
		this.maxValue = maxValue;
	}

	public double getMaxValue()
	{
		return maxValue;
	}

	public void setEmptyOk(boolean emptyOk)
	{
		this.emptyOk = emptyOk;
	}

	public boolean isEmptyOk()
	{
		return emptyOk;
	}

	/** {min, max} */
	public double[] getTableMinMax()
	{
		return new double[] {minValue, maxValue};
	}

	/** a value that is not finite leaves the field empty */
	public void setValue(double value)
	{
		if (Double.isNaN(value) || Double.isInfinite(value))
		{
			setText("");
		}
		else
		{
			setText(BigDecimal.valueOf(value).stripTrailingZeros().toPlainString());
		}
	}

	public double getValue()
	{
		try
		{
			double value = Double.parseDouble(getText().trim());
			return Double.isNaN(value) ? Double.NEGATIVE_INFINITY : value;
		}
		catch (NumberFormatException e)
		{
			return Double.NEGATIVE_INFINITY;
		}
	}

	public void errorMsg(String message)
	{
		JOptionPane.showMessageDialog(this, message, "Error", JOptionPane.ERROR_MESSAGE);
	}
}
