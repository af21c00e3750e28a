// Stand-in for the record files of the DSS library: reads the plain-text record file format of this stand-in.
package hec.heclib.dss;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/*
 * Record file format (UTF-8 text, one statement a line). Blank lines and lines starting with '#'
 * are ignored everywhere. Keywords may be written in any case. A file holds any number of
 * records; each is
 *
 *   RECORD /A/B/C/D/E/F/        the pathname: six parts between seven '/'
 *   TYPE TIMESERIES             or TYPE PAIRED
 *   header lines, in any order, each "KEYWORD text" (the text is the rest of the line):
 *     time series:  PARAMETER, UNITS
 *     paired data:  XPARAMETER, YPARAMETER, XUNITS, YUNITS
 *   DATA
 *   data lines, values separated by blanks or tabs:
 *     time series:  yyyy-MM-ddTHH:mm value      (the time is UTC), e.g. 2000-01-01T00:00 123.4
 *     paired data:  x y1 y2 ...                 (one y column per curve, the same count on every line)
 *   END
 *
 * Values are decimal numbers; "NaN" marks a missing value. Pathnames are matched ignoring case,
 * and a pathname may appear only once in a file. Example:
 *
 *   # stage frequency
 *   RECORD /RIVER/GAGE/FREQ-STAGE///CURVE/
 *   TYPE PAIRED
 *   XPARAMETER Frequency
 *   YPARAMETER Stage
 *   XUNITS %
 *   YUNITS ft
 *   DATA
 *   0.01 12.5 13.0
 *   0.5 8.1 8.4
 *   END
 */
final class DssTextFile
{
	static final int TIME_SERIES = 100;
	static final int PAIRED = 200;

	private static final DateTimeFormatter TIME_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm");

	/** one record of the file */
	static final class Record
	{
		String pathname;
		int type;
		String parameter;
		String units;
		String xparameter;
		String yparameter;
		String xunits;
		String yunits;
		/** time series: minutes since 1970-01-01T00:00 UTC */
		int[] times = new int[0];
		/** time series: the values; paired data: the x ordinates */
		double[] values = new double[0];
		/** paired data: one row per curve */
		double[][] curves = new double[0][];
	}

	private final Map<String, Record> records = new HashMap<>();

	private DssTextFile()
	{
	}

	/** reads the whole file; IOException when it cannot be read or does not follow the format */
	static DssTextFile read(String fileName) throws IOException
	{
		if (fileName == null)
		{
			throw new IOException("no file name given");
		}
		List<String> lines;
		try
		{
			lines = Files.readAllLines(Path.of(fileName), StandardCharsets.UTF_8);
		}
		catch (InvalidPathException e)
		{
			throw new IOException("bad file name " + fileName, e);
		}
		DssTextFile file = new DssTextFile();
		file.parse(fileName, lines);
		return file;
	}

	/** the record of the pathname, ignoring case, or null when there is none */
	Record find(String pathname)
	{
		return pathname == null ? null : records.get(key(pathname));
	}

	private static String key(String pathname)
	{
		return pathname.toUpperCase(Locale.ROOT);
	}

	private void parse(String fileName, List<String> lines) throws IOException
	{
		Record record = null;
		boolean inData = false;
		List<String[]> rows = new ArrayList<>();
		int lineNumber = 0;
		for (String raw : lines)
		{
			lineNumber++;
			String line = raw.trim();
			if (line.isEmpty() || line.startsWith("#"))
			{
				continue;
			}
			String[] words = line.split("\\s+", 2);
			String keyword = words[0].toUpperCase(Locale.ROOT);
			String text = words.length > 1 ? words[1].trim() : "";
			String where = fileName + ":" + lineNumber + ": ";
			if (record == null)
			{
				if (!keyword.equals("RECORD"))
				{
					throw new IOException(where + "RECORD expected");
				}
				if (!isPathname(text))
				{
					throw new IOException(where + "bad pathname " + text);
				}
				if (records.containsKey(key(text)))
				{
					throw new IOException(where + "pathname given twice " + text);
				}
				record = new Record();
				record.pathname = text;
				inData = false;
				rows.clear();
			}
			else if (inData)
			{
				if (keyword.equals("END"))
				{
					fill(record, rows, where);
					records.put(key(record.pathname), record);
					record = null;
				}
				else
				{
					rows.add(line.split("\\s+"));
				}
			}
			else
			{
				header(record, keyword, text, where);
				inData = keyword.equals("DATA");
			}
		}
		if (record != null)
		{
			throw new IOException(fileName + ": END missing for " + record.pathname);
		}
	}

	private static void header(Record record, String keyword, String text, String where) throws IOException
	{
		switch (keyword)
		{
			case "TYPE":
				String type = text.toUpperCase(Locale.ROOT);
				if (type.equals("TIMESERIES"))
				{
					record.type = TIME_SERIES;
				}
				else if (type.equals("PAIRED"))
				{
					record.type = PAIRED;
				}
				else
				{
					throw new IOException(where + "unknown TYPE " + text);
				}
				break;
			case "PARAMETER":
				record.parameter = text;
				break;
			case "UNITS":
				record.units = text;
				break;
			case "XPARAMETER":
				record.xparameter = text;
				break;
			case "YPARAMETER":
				record.yparameter = text;
				break;
			case "XUNITS":
				record.xunits = text;
				break;
			case "YUNITS":
				record.yunits = text;
				break;
			case "DATA":
				if (record.type == 0)
				{
					throw new IOException(where + "TYPE missing before DATA");
				}
				break;
			default:
				throw new IOException(where + "unknown keyword " + keyword);
		}
	}

	private static void fill(Record record, List<String[]> rows, String where) throws IOException
	{
		int n = rows.size();
		if (record.type == TIME_SERIES)
		{
			record.times = new int[n];
			record.values = new double[n];
			for (int i = 0; i < n; i++)
			{
				String[] row = rows.get(i);
				if (row.length != 2)
				{
					throw new IOException(where + "time series line " + (i + 1) + " needs a time and a value");
				}
				record.times[i] = minutes(row[0], where);
				record.values[i] = number(row[1], where);
			}
			return;
		}
		int columns = n == 0 ? 2 : rows.get(0).length;
		if (columns < 2)
		{
			throw new IOException(where + "paired data lines need an x and at least one y");
		}
		record.values = new double[n];
		record.curves = new double[columns - 1][n];
		for (int i = 0; i < n; i++)
		{
			String[] row = rows.get(i);
			if (row.length != columns)
			{
				throw new IOException(where + "paired data line " + (i + 1) + " has " + row.length
					+ " values, " + columns + " expected");
			}
			record.values[i] = number(row[0], where);
			for (int c = 1; c < columns; c++)
			{
				record.curves[c - 1][i] = number(row[c], where);
			}
		}
	}

	private static int minutes(String text, String where) throws IOException
	{
		try
		{
			long seconds = LocalDateTime.parse(text, TIME_FORMAT).toEpochSecond(ZoneOffset.UTC);
			return Math.toIntExact(seconds / 60);
		}
		catch (DateTimeParseException | ArithmeticException e)
		{
			throw new IOException(where + "bad time " + text, e);
		}
	}

	private static double number(String text, String where) throws IOException
	{
		try
		{
			return Double.parseDouble(text);
		}
		catch (NumberFormatException e)
		{
			throw new IOException(where + "bad number " + text, e);
		}
	}

	private static boolean isPathname(String text)
	{
		if (text.length() < 7 || !text.startsWith("/") || !text.endsWith("/"))
		{
			return false;
		}
		return text.chars().filter(ch -> ch == '/').count() == 7;
	}
}
