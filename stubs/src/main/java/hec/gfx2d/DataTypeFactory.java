// Stand-in for hec.gfx2d.DataTypeFactory of the plotting library: gives the axis label of a plotted object.
package hec.gfx2d;

public class DataTypeFactory
{
	private static final DataTypeFactory DEFAULT = new DataTypeFactory();
	private static DataTypeFactory _factory;

	public DataTypeFactory()
	{
	}

	public static void setFactory(DataTypeFactory factory)
	{
		_factory = factory;
	}

	/** the factory set, or a plain one when none is set */
	public static DataTypeFactory getFactory()
	{
		DataTypeFactory factory = _factory;
		return factory != null ? factory : DEFAULT;
	}

	public String getAxisLabel(G2dObject obj)
	{
		if (obj == null || obj.getYAxisName() == null)
		{
			return "";
		}
		return obj.getYAxisName();
	}
}
