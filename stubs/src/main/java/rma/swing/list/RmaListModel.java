// Stand-in for rma.swing.list.RmaListModel of the RMA Swing library: a list model filled from an array or a list.
package rma.swing.list;

import java.util.List;

import javax.swing.DefaultListModel;

/** keeps the items in the given order; a sorted model is not offered */
public class RmaListModel<E> extends DefaultListModel<E>
{
	private static final long serialVersionUID = 1L;

	public RmaListModel(boolean sorted, E[] items)
	{
		super();
		checkUnsorted(sorted);
		if (items != null)
		{
			for (E item : items)
			{
				addElement(item);
			}
		}
	}

	public RmaListModel(boolean sorted, List<? extends E> items)
	{
		super();
		checkUnsorted(sorted);
		if (items != null)
		{
			for (E item : items)
			{
				addElement(item);
			}
		}
	}

	private static void checkUnsorted(boolean sorted)
	{
		if (sorted)
		{
			throw new UnsupportedOperationException("a sorted list model is not offered");
		}
	}
}
