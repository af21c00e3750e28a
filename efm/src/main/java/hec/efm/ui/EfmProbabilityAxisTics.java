package hec.efm.ui;

import hec.gfx2d.AxisTics;

import java.util.Arrays;

/**
 * The tics of a probability axis: the usual exceedance probabilities within the axis range.
 */
public class EfmProbabilityAxisTics extends AxisTics
{
	static final double[] TICS = { 0.0001, 0.001, 0.01, 0.05, 0.1, 0.2, 0.5, 0.8, 0.9, 0.95, 0.99, 0.999, 0.9999 };

	public EfmProbabilityAxisTics()
	{
	}

	@Override
	public double[] getTics( double min, double max )
	{
		return Arrays.stream( TICS ).filter( t -> t >= min && t <= max ).toArray();
	}
}
