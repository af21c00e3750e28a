// Stand-in for rma.swing.list.RmaListModel of the RMA Swing library: a list model filled from an array or a list.
package rma.swing.list;

import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultListModel;

/** keeps the items in the given order; the callers never ask for a sorted model */
public class RmaListModel<E> extends DefaultListModel<E>
{
	private static final long serialVersionUID = 1L;

	public RmaListModel(boolean sorted, E[] items)
	{
		this(sorted, Arrays.asList(items));
	}

	public RmaListModel(boolean sorted, List<? extends E> items)
	{
		super();
		addAll(items);
	}
}
