// Stand-in for hec.heclib.dss.HecPairedData of the DSS library: reads a paired data record from a record file.
package hec.heclib.dss;

import hec.io.PairedDataContainer;

import java.io.IOException;

/** reads records from the text files described in DssTextFile */
public class HecPairedData
{
	private String pathname;
	private String fileName;

	public HecPairedData()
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

	/**
	 * Fills the container with the record. Answers 0 on success, -3 when the file holds no paired
	 * data of this pathname, -5 when the file cannot be read or parsed.
	 */
	public int read(PairedDataContainer container)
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
		if (record == null || record.type != DssTextFile.PAIRED)
		{
			return -3;
		}
		container.fullName = record.pathname;
		container.fileName = fileName;
		container.xparameter = record.xparameter;
		container.yparameter = record.yparameter;
		container.xunits = record.xunits;
		container.yunits = record.yunits;
		container.xOrdinates = record.values.clone();
		container.yOrdinates = new double[record.curves.length][];
		for (int i = 0; i < record.curves.length; i++)
		{
			container.yOrdinates[i] = record.curves[i].clone();
		}
		container.numberOrdinates = record.values.length;
		container.numberCurves = record.curves.length;
		return 0;
	}

	/** nothing is held open between calls */
	public void close()
	{
	}
}
