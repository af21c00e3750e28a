// Stand-in for hec.heclib.dss.HecTimeSeries of the DSS library: reads a time series record from a record file.
package hec.heclib.dss;

import hec.io.TimeSeriesContainer;

import java.io.IOException;

/** reads records from the text files described in DssTextFile */
public class HecTimeSeries
{
	private String pathname;
	private String fileName;

	public HecTimeSeries()
	{
	}

	public void setPathname(String pathname)
	{
		this.pathname = pathname;
	}

	public void setDSSFileName(String fileName)
	{
		this.fileName = fileName;
	}

	/** accepted for the callers; a record is always read with all its times */
	public void setRetrieveAllTimes(boolean retrieveAllTimes)
	{
	}

	/**
	 * Fills the container with the record. Answers 0 on success, -3 when the file holds no time
	 * series of this pathname, -5 when the file cannot be read or parsed. The flag is accepted for
	 * the callers and not used.
	 */
	public int read(TimeSeriesContainer container, boolean flag)
	{
		DssTextFile.Record record;
		try
		{
			record = DssTextFile.read(fileName).find(pathname);
		}
		catch (IOException e)
		{
			return -5;
		}
		if (record == null || record.type != DssTextFile.TIME_SERIES)
		{
			return -3;
		}
		container.fullName = record.pathname;
		container.fileName = fileName;
		container.parameter = record.parameter;
		container.units = record.units;
		container.times = record.times.clone();
		container.values = record.values.clone();
		container.numberValues = record.values.length;
		return 0;
	}

	/** nothing is held open between calls */
	public void close()
	{
	}
}
