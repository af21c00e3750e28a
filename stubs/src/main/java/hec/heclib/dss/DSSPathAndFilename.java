// Stand-in for hec.heclib.dss.DSSPathAndFilename of the DSS library: a record pathname with the file that holds it.
package hec.heclib.dss;

import java.util.Locale;
import java.util.Objects;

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

	public String aPart()
	{
		return parts[0];
	}

	public String bPart()
	{
		return parts[1];
	}

	public String cPart()
	{
		return parts[2];
	}

	public String ePart()
	{
		return parts[4];
	}

	public String fPart()
	{
		return parts[5];
	}

	/** equal when the pathnames match ignoring case and the file names match */
	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (!(o instanceof DSSPathAndFilename))
		{
			return false;
		}
		DSSPathAndFilename other = (DSSPathAndFilename)o;
		boolean samePath = pathname == null ? other.pathname == null
			: pathname.equalsIgnoreCase(other.pathname);
		return samePath && Objects.equals(filename, other.filename);
	}

	@Override
	public int hashCode()
	{
		String key = pathname == null ? null : pathname.toUpperCase(Locale.ROOT);
		return Objects.hash(key, filename);
	}

	@Override
	public String toString()
	{
		return pathname;
	}
}
