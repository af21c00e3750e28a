package hec.efm.util;

/**
 * Paths of the program's preference nodes.
 */
public class PreferenceConstants
{
	static final String ROOT = "hec/efm/plotter";

	public static String getRoot()
	{
		return ROOT;
	}

	/**
	 * The node of one project's preferences, such as its colour wheel.
	 */
	public static String getProjectRoot( String projectName )
	{
		return ROOT + "/projects/" + projectName.replace( '/', '_' );
	}
}
