// Stand-in for hec.io.PairedDataContainer of the DSS library: the values of one paired data record.
package hec.io;

public class PairedDataContainer
{
	/** the record's pathname, /A/B/C/D/E/F/ */
	public String fullName;
	public String fileName;
	public String xparameter;
	public String yparameter;
	public String xunits;
	public String yunits;
	public double[] xOrdinates = new double[0];
	/** one row per curve, each as long as xOrdinates */
	public double[][] yOrdinates = new double[0][];
	public int numberOrdinates;
	public int numberCurves;

	public PairedDataContainer()
	{
	}
}
