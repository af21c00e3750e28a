// Stand-in for hec.gfx2d.G2dGlyphFactory of the plotting library: makes the glyph of a plotted object from class name mappings.
package hec.gfx2d;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class G2dGlyphFactory
{
	private static final Map<String, String> MAPPINGS = new ConcurrentHashMap<>();

	private G2dGlyphFactory()
	{
	}

	public static void addMapping(String objectClassName, String glyphClassName)
	{
		MAPPINGS.put(objectClassName, glyphClassName);
	}

	/** the glyph mapped to the object's class or its nearest mapped superclass; null when none is mapped */
	public static G2dGlyph createGlyph(G2dObject obj)
	{
		if (obj == null)
		{
			return null;
		}
		for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass())
		{
			String glyphClassName = MAPPINGS.get(c.getName());
			if (glyphClassName != null)
			{
				G2dGlyph glyph = (G2dGlyph) newInstance(glyphClassName);
				glyph.setG2dObject(obj);
				return glyph;
			}
		}
		return null;
	}

	static Object newInstance(String className)
	{
		try
		{
			ClassLoader loader = Thread.currentThread().getContextClassLoader();
			if (loader == null)
			{
				loader = G2dGlyphFactory.class.getClassLoader();
			}
			return Class.forName(className, true, loader).getDeclaredConstructor().newInstance();
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException("Cannot create " + className, e);
		}
	}
}
