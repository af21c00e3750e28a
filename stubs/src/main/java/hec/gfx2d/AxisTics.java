// Stand-in for hec.gfx2d.AxisTics of the plotting library: gives the tic values of an axis.
package hec.gfx2d;

public abstract class AxisTics
{
	public AxisTics()
	{
	}

	/** the tic values between min and max */
	public abstract double[] getTics(double min, double max);
}
