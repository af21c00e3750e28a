/*
 * Keeps the full list and the visible list in step: every add, insert and remove updates both and
 * fires list events in visible-list positions. The filter is rerun over the whole full list only
 * when the active-only setting changes, and the selection is tracked on its own.
 */
package hec.efm.ui;

import hec.efm.model.Active;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/**
 * Combo box model that keeps every added item in _originalList and shows only _filteredList. With
 * useActiveOnly set, inactive items are hidden. The constructor copies the given list and selects
 * the first visible item, if there is one.
 */
public class FilterComboBoxModel<T extends Active> extends AbstractListModel<T> implements ComboBoxModel<T>{

	private boolean _useActiveOnly;
	private List<T> _originalList;
	private List<T> _filteredList;
	private T _selectedObject;

	public FilterComboBoxModel(List<T> items, boolean useActiveOnly) {
		_originalList = new ArrayList<T>(items);
		_useActiveOnly = useActiveOnly;
		
		_filteredList = filterItems(_originalList, useActiveOnly);
		if(!_filteredList.isEmpty()) _selectedObject = _filteredList.get(0);
	}

	/**
	 * True means hide: this happens only when active-only is on and the item reports itself
	 * inactive.
	 */
	private boolean filter(T item, boolean useActiveOnly) {
		boolean result = false;
		if(useActiveOnly){
			if(!item.isActive()) result = true;
		}
		
		return result;
	}
	
	public void setUseActive(boolean useActiveOnly) {
		_useActiveOnly = useActiveOnly;
		_filteredList = filterItems(_originalList, useActiveOnly);
		fireContentsChanged(this, 0, _filteredList.size() - 1);
	}

	private List<T> filterItems(List<T> items, boolean useActiveOnly) {
		List<T> filterList = new ArrayList<T>();
		for(T item : items) {
			if(!filter(item, useActiveOnly)) {
				filterList.add(item);
			}
		}
		return filterList;
	}

	@Override
	public void setSelectedItem(Object o) {
		setSelectedItem((T)o);
	}

	public void setSelectedItem(T anObject) {
		// Fires only on a real change; the -1, -1 range is the Swing convention for a selection
		// change rather than a content change.
		if ((_selectedObject != null && !_selectedObject.equals(anObject)) ||
				(_selectedObject == null && anObject != null)) {
			_selectedObject = anObject;
			fireContentsChanged(this, -1, -1);
		}
	}

	@Override
	public T getSelectedItem() {
		return _selectedObject;
	}

	@Override
	public int getSize() {
		return _filteredList.size();
	}

	@Override
	public T getElementAt(int index) {

		if (index >= 0 && index < _filteredList.size()) {
			return _filteredList.get(index);
		} else {
			return null;
		}
	}

	public int getIndexOf(T anObject) {
		return _filteredList.indexOf(anObject);
	}

	public void addElement(T anObject) {
		_originalList.add(anObject);
		if(!filter(anObject, _useActiveOnly)){
			_filteredList.add(anObject);
			fireIntervalAdded(this,_filteredList.size()-1, _filteredList.size()-1);
			// The first visible item added while nothing is selected becomes the selection.
			if (_filteredList.size() == 1 && _selectedObject == null && anObject != null) {
				setSelectedItem(anObject);
			}			
		}

	}

	public void insertElementAt(T anObject, int index) {
		// index counts positions in the full list. For example, with full list [A, B inactive, C]
		// and active-only on, inserting D at 2 filters [A, B] to [A], so D goes to visible
		// position 1, giving [A, D, C].
		_originalList.add(index,anObject);
		if(!filter(anObject, _useActiveOnly)){
			// The visible index counts the visible items before it in the full list.
			int visibleIndex = filterItems(_originalList.subList(0, index), _useActiveOnly).size();
			_filteredList.add(visibleIndex, anObject);
			fireIntervalAdded(this, visibleIndex, visibleIndex);
		}
	}

	public void removeElementAt(int index) {
		// index is a visible position. The selection moves first: to the next item when the first
		// is removed, to null when it was the only one, otherwise to the previous item.
		if (getElementAt(index) == _selectedObject) {
			if (index == 0) {
				setSelectedItem(getSize() == 1 ? null : getElementAt(index + 1));
			} else {
				setSelectedItem(getElementAt(index - 1));
			}
		}
		T removedObject = _filteredList.remove(index);
		// Drops the first equal entry from the full list.
		_originalList.remove(removedObject);
		fireIntervalRemoved(this, index, index);
	}

	public void removeElement(Object anObject) {
		int index = _filteredList.indexOf(anObject);
		if (index != -1) {
			removeElementAt(index);
		}
	}

	public void removeAllElements() {
		if (_filteredList.size() > 0) {
			int firstIndex = 0;
			int lastIndex = _filteredList.size() - 1;
			_filteredList.clear();
			_selectedObject = null;
			fireIntervalRemoved(this, firstIndex, lastIndex);
		} else {
			_selectedObject = null;
		}
		// The full list is cleared as well, so hidden items do not come back on a later
		// setUseActive.
		_originalList.clear();
	}
	
	public void addAll(Collection<T> c){
		if(c == null || c.isEmpty()) return;
		_originalList.addAll(c);
		// Null or empty input changes nothing, and a single event then covers every visible item
		// appended; if all are hidden, no event fires.
		int startIndex = _filteredList.size();
		
		for(T t : c) {
			if(!filter(t,_useActiveOnly)) {
				_filteredList.add(t);
							
				if (_filteredList.size() == 1 && _selectedObject == null && t != null) {
					setSelectedItem(t);
				}
			}
		}
		int endIndex = _filteredList.size() - 1;
		if(startIndex <= endIndex) {
			fireIntervalAdded(this, startIndex, endIndex);
		}
	}


}
