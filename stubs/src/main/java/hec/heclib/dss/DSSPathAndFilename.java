// Stand-in for hec.heclib.dss.DSSPathAndFilename of the DSS library: a record pathname with the file that holds it.
package hec.heclib.dss;

public class DSSPathAndFilename
{
	private final String pathname;
	private final String filename;
	private final String[] parts;

	public DSSPathAndFilename(String pathname, String filename)
	{
		this.pathname = pathname;
		this.filename = filename;
		this.parts = DSSPathname.split(pathname);
	}

	public String pathname()
	{
		return pathname;
	}

	public String getPathname()
	{
		return pathname;
	}

	public String filename()
	{
		return filename;
	}

	public String cPart()
	{
		return parts[2];
	}

	public String fPart()
	{
		return parts[5];
	}

	@Override
	public String toString()
	{
		return pathname;
	}
}
