// Stand-in for hec.heclib.dss.HecDSSUtilities of the DSS library: tells the kind of a record in a record file.
package hec.heclib.dss;

import java.io.IOException;

/** looks into the text files described in DssTextFile */
public class HecDSSUtilities
{
	private String fileName;

	public HecDSSUtilities()
	{
	}

	public void setDSSFileName(String fileName)
	{
		this.fileName = fileName;
	}

	/** 100 for a time series, 200 for paired data, -1 when there is no such record or the file cannot be read */
	public int recordType(String pathname)
	{
		try
		{
			DssTextFile.Record record = DssTextFile.read(fileName).find(pathname);
			return record == null ? -1 : record.type;
		}
		catch (IOException e)
		{
			return -1;
		}
	}

	/** nothing is held open between calls */
	public void close()
	{
	}
}
