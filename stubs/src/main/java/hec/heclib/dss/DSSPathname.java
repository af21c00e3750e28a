// Stand-in for hec.heclib.dss.DSSPathname of the DSS library: a pathname /A/B/C/D/E/F/ split into its six parts.
package hec.heclib.dss;

public class DSSPathname
{
	private final String[] parts;

	public DSSPathname(String pathname)
	{
		parts = split(pathname);
	}

	public String getPathname()
	{
		return "/" + String.join("/", parts) + "/";
	}

	/** setDPart("") blanks the D part */
	public void setDPart(String dPart)
	{
		parts[3] = dPart == null ? "" : dPart;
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

	@Override
	public String toString()
	{
		return getPathname();
	}

	/**
	 * Splits a pathname into six parts: one leading and one trailing '/' are dropped, a missing
	 * part is empty, and parts past the sixth are ignored.
	 */
	static String[] split(String pathname)
	{
		String[] parts = {"", "", "", "", "", ""};
		if (pathname == null)
		{
			return parts;
		}
		String s = pathname;
		if (s.startsWith("/"))
		{
			s = s.substring(1);
		}
		if (s.endsWith("/"))
		{
			s = s.substring(0, s.length() - 1);
		}
		String[] found = s.split("/", -1);
		for (int i = 0; i < parts.length && i < found.length; i++)
		{
			parts[i] = found[i];
		}
		return parts;
	}
}
