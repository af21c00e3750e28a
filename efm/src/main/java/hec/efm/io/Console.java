package hec.efm.io;

/**
 * The program's console; its messages go to standard output.
 */
public class Console
{
	static Console CONSOLE = null;

	public static Console getConsole()
	{
		if ( CONSOLE == null )
		{
			CONSOLE = new Console();
		}
		return CONSOLE;
	}

	private Console()
	{
	}
}
