package hec.efm;

/**
 * The program's version, as its parts: major, minor, patch.
 */
public class VersionNumberManager
{
	static final String VERSION = "1.0.0";

	public static String[] getVersionNumbers()
	{
		return VERSION.split( "\\." );
	}
}
