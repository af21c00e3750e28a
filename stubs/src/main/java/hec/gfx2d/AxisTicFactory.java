// Stand-in for hec.gfx2d.AxisTicFactory of the plotting library: makes the tics of an axis from class name mappings.
package hec.gfx2d;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AxisTicFactory
{
	private static final Map<String, String> MAPPINGS = new ConcurrentHashMap<>();

	private AxisTicFactory()
	{
	}

	public static void addMapping(String axisClassName, String ticsClassName)
	{
		MAPPINGS.put(axisClassName, ticsClassName);
	}

	/** the tics mapped to the axis class; null when none is mapped */
	public static AxisTics createTics(String axisClassName)
	{
		String ticsClassName = axisClassName == null ? null : MAPPINGS.get(axisClassName);
		if (ticsClassName == null)
		{
			return null;
		}
		return (AxisTics) G2dGlyphFactory.newInstance(ticsClassName);
	}
}
