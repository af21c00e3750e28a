// Stand-in for hec.dataTable.HecDataTableFrame of the DSS table library: a frame with a table of records.
package hec.dataTable;

import hec.heclib.dss.DSSPathname;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.WindowConstants;
import javax.swing.table.AbstractTableModel;

/**
 * Shows time series and paired data containers in one table. Each container gives a block of
 * columns: a time series a date-time column and a value column, paired data an x column and one
 * column per curve. setData answers 0 when it shows something, -1 otherwise; the frame then has
 * the size of its table.
 */
public class HecDataTableFrame extends JFrame
{
	private static final long serialVersionUID = 1L;
	private static final DateTimeFormatter TIME_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

	private final JTable table = new JTable();
	private final DataModel model = new DataModel();

	/** the parent gives the frame its icons */
	public HecDataTableFrame(JFrame parent)
	{
		super();
		if (parent != null)
		{
			setIconImages(parent.getIconImages());
		}
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		table.setModel(model);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
	}

	public int setData(TimeSeriesContainer container)
	{
		return show(Collections.singletonList(container), false);
	}

	public int setData(PairedDataContainer container)
	{
		return show(Collections.singletonList(container), false);
	}

	/** the list's time series and paired data containers; other items are skipped */
	public int setData(List<?> containers)
	{
		return containers == null ? -1 : show(containers, true);
	}

	public void showTable()
	{
		pack();
		setVisible(true);
	}

	public void allowEditing(boolean editable)
	{
		model.editable = editable;
	}

	private int show(List<?> containers, boolean fullNames)
	{
		List<String> names = new ArrayList<>();
		List<Object[]> columns = new ArrayList<>();
		String title = null;
		for (Object o : containers)
		{
			if (o instanceof TimeSeriesContainer)
			{
				TimeSeriesContainer tsc = (TimeSeriesContainer)o;
				int n = count(tsc.numberValues, tsc.times == null ? 0 : tsc.times.length,
					tsc.values == null ? 0 : tsc.values.length);
				Object[] times = new Object[n];
				Object[] values = new Object[n];
				for (int i = 0; i < n; i++)
				{
					times[i] = LocalDateTime.ofEpochSecond(tsc.times[i] * 60L, 0, ZoneOffset.UTC).format(TIME_FORMAT);
					values[i] = tsc.values[i];
				}
				names.add("Date-Time");
				columns.add(times);
				names.add(header(tsc.fullName, fullNames, tsc.units));
				columns.add(values);
				title = title == null ? tsc.fullName : title;
			}
			else if (o instanceof PairedDataContainer)
			{
				PairedDataContainer pdc = (PairedDataContainer)o;
				int curves = count(pdc.numberCurves, pdc.yOrdinates == null ? 0 : pdc.yOrdinates.length, Integer.MAX_VALUE);
				int n = count(pdc.numberOrdinates, pdc.xOrdinates == null ? 0 : pdc.xOrdinates.length, Integer.MAX_VALUE);
				names.add(label(pdc.xparameter, pdc.xunits, "X"));
				columns.add(numbers(pdc.xOrdinates, n));
				String name = header(pdc.fullName, fullNames, pdc.yunits);
				for (int c = 0; c < curves; c++)
				{
					names.add(curves > 1 ? name + " " + (c + 1) : name);
					columns.add(numbers(pdc.yOrdinates[c], n));
				}
				title = title == null ? pdc.fullName : title;
			}
		}
		if (columns.isEmpty())
		{
			return -1;
		}
		if (title != null)
		{
			setTitle(title);
		}
		model.set(names, columns);
		int rows = model.getRowCount();
		table.setPreferredScrollableViewportSize(new Dimension(Math.min(900, 130 * names.size()),
			Math.min(500, Math.max(5, rows) * table.getRowHeight())));
		for (int c = 0; c < names.size(); c++)
		{
			table.getColumnModel().getColumn(c).setPreferredWidth(130);
		}
		pack();
		return 0;
	}

	private static int count(int given, int length1, int length2)
	{
		return Math.max(0, Math.min(given, Math.min(length1, length2)));
	}

	private static Object[] numbers(double[] values, int n)
	{
		Object[] column = new Object[values == null ? 0 : Math.min(n, values.length)];
		for (int i = 0; i < column.length; i++)
		{
			column[i] = values[i];
		}
		return column;
	}

	/** the F part of the pathname, or the whole pathname when asked for or when the F part is empty */
	private static String header(String pathname, boolean full, String units)
	{
		String name = pathname == null ? "" : pathname;
		String fPart = new DSSPathname(pathname).fPart();
		if (!full && !fPart.isEmpty())
		{
			name = fPart;
		}
		return label(name, units, "Value");
	}

	private static String label(String name, String units, String fallback)
	{
		String text = name == null || name.isEmpty() ? fallback : name;
		return units == null || units.isEmpty() ? text : text + " (" + units + ")";
	}

	private static final class DataModel extends AbstractTableModel
	{
		private static final long serialVersionUID = 1L;

		private List<String> names = new ArrayList<>();
		private List<Object[]> columns = new ArrayList<>();
		private boolean editable;

		void set(List<String> names, List<Object[]> columns)
		{
			this.names = names;
			this.columns = columns;
			fireTableStructureChanged();
		}

		@Override
		public int getRowCount()
		{
			int rows = 0;
			for (Object[] column : columns)
			{
				rows = Math.max(rows, column.length);
			}
			return rows;
		}

		@Override
		public int getColumnCount()
		{
			return columns.size();
		}

		@Override
		public String getColumnName(int column)
		{
			return names.get(column);
		}

		@Override
		public Object getValueAt(int row, int column)
		{
			Object[] values = columns.get(column);
			return row < values.length ? values[row] : null;
		}

		@Override
		public boolean isCellEditable(int row, int column)
		{
			return editable && row < columns.get(column).length;
		}

		@Override
		public void setValueAt(Object value, int row, int column)
		{
			columns.get(column)[row] = value;
			fireTableCellUpdated(row, column);
		}
	}
}
