// Stand-in for hec.io.TimeSeriesContainer of the DSS library: the values of one time series record.
package hec.io;

public class TimeSeriesContainer
{
	/** the record's pathname, /A/B/C/D/E/F/ */
	public String fullName;
	public String fileName;
	public String parameter;
	public String units;
	/** minutes since 1970-01-01T00:00 UTC, one per value */
	public int[] times = new int[0];
	public double[] values = new double[0];
	public int numberValues;

	public TimeSeriesContainer()
	{
	}
}
