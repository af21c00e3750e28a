// Stand-in for hec.geometry.ProbabilityAxis of the plotting library: the x axis of frequency curves, placing a probability at its standard normal quantile.
package hec.geometry;

public class ProbabilityAxis
{
	public static final double MIN_PROBABILITY = 0.0001;
	public static final double MAX_PROBABILITY = 0.9999;

	private static final double[] A = {-3.969683028665376e+01, 2.209460984245205e+02, -2.759285104469687e+02,
			1.383577518672690e+02, -3.066479806614716e+01, 2.506628277459239e+00};
	private static final double[] B = {-5.447609879822406e+01, 1.615858368580409e+02, -1.556989798598866e+02,
			6.680131188771972e+01, -1.328068155288572e+01};
	private static final double[] C = {-7.784894002430293e-03, -3.223964580411365e-01, -2.400758277161838e+00,
			-2.549732539343734e+00, 4.374664141464968e+00, 2.938163982698783e+00};
	private static final double[] D = {7.784695709041462e-03, 3.224671290700398e-01, 2.445134137142996e+00,
			3.754408661907416e+00};
	private static final double P_LOW = 0.02425;

	private ProbabilityAxis()
	{
	}

	/**
	 * The standard normal quantile of p (a rational approximation, relative error about 1e-9),
	 * with p clamped into [0.0001, 0.9999]; NaN stays NaN.
	 */
	public static double toPosition(double p)
	{
		if (Double.isNaN(p))
		{
			return Double.NaN;
		}
		p = Math.max(MIN_PROBABILITY, Math.min(MAX_PROBABILITY, p));
		if (p < P_LOW)
		{
			double q = Math.sqrt(-2 * Math.log(p));
			return tail(q);
		}
		if (p > 1 - P_LOW)
		{
			double q = Math.sqrt(-2 * Math.log(1 - p));
			return -tail(q);
		}
		double q = p - 0.5;
		double r = q * q;
		return (((((A[0] * r + A[1]) * r + A[2]) * r + A[3]) * r + A[4]) * r + A[5]) * q
				/ (((((B[0] * r + B[1]) * r + B[2]) * r + B[3]) * r + B[4]) * r + 1);
	}

	private static double tail(double q)
	{
		return (((((C[0] * q + C[1]) * q + C[2]) * q + C[3]) * q + C[4]) * q + C[5])
				/ ((((D[0] * q + D[1]) * q + D[2]) * q + D[3]) * q + 1);
	}
}
