// Stand-in for hec.gfx2d.PairedDataSet of the plotting library: a plotted object holding one paired data record (its first curve).
package hec.gfx2d;

import hec.io.PairedDataContainer;

public class PairedDataSet extends G2dObject
{
	public static final String DATA = "DATA";

	protected PairedDataContainer _pairedData;

	public PairedDataSet(PairedDataContainer pairedData)
	{
		super();
		_pairedData = pairedData;
	}

	public void setData(PairedDataContainer pairedData)
	{
		_pairedData = pairedData;
		firePropertyChange(DATA, null, pairedData);
	}

	@Override
	public String getName()
	{
		if (_pairedData == null || _pairedData.fullName == null)
		{
			return "";
		}
		return _pairedData.fullName;
	}

	@Override
	public double[] getXValues()
	{
		if (_pairedData == null || _pairedData.xOrdinates == null)
		{
			return new double[0];
		}
		return _pairedData.xOrdinates;
	}

	@Override
	public double[] getYValues()
	{
		if (_pairedData == null || _pairedData.yOrdinates == null || _pairedData.yOrdinates.length == 0
				|| _pairedData.yOrdinates[0] == null)
		{
			return new double[0];
		}
		return _pairedData.yOrdinates[0];
	}
}
