/*
 * Shows one editable panel per axis-marker assignment, stacked in a scrolled grid, with an Options
 * menu to add, duplicate or delete panels and OK/Apply/Cancel buttons to save them. fillForm
 * rebuilds the panels from getMarkerList, and saveDialog asks each panel in turn to write itself
 * back. A single selected panel is tracked through mouse clicks and keyboard focus changes, and
 * duplicate and delete act on it. The Project given to setData must be present before any add,
 * duplicate, delete or save, because each of those marks it modified.
 */
package hec.efm.ui;

import hec.efm.language.LanguageServiceManager;
import hec.efm.model.AxisMarkerAssignment;
import hec.efm.model.AxisMarkers;
import hec.efm.model.Project;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.util.RMAIO;

/**
 *
 * This dialog allows adding, duplicating, deleting and editing of axis markers. Sub-classes supply the marker list
 * and the adding and deleting of markers in the model.
 */
public class EditAxisMarkerDialog extends RmaJDialog
{
	/**
	 * Holds the marker panels plus the shared watermark panel; every child is laid out by a
	 * GridBagLayout, which the add and delete code casts to directly.
	 */
	JPanel _componentPane;
	
	
	/**
	 * Shared template for every new marker panel; addNewMarkerTabPane changes gridy and weighty
	 * before each add, and GridBagLayout stores its own copy per component, so these changes do
	 * not move panels added earlier.
	 */
	GridBagConstraints TAB_CONSTRAINTS = new GridBagConstraints(
			0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, RmaInsets.INSETS5505, 0, 0);

	/**
	 * Marker panels in the order they were added; deleteMarkerAction assumes index i here matches
	 * index i of getMarkerList().
	 */
	List _tabbedPaneList = new ArrayList();
	Project mProject = null;
	
	/**
	 * Panel that duplicate and delete act on, or null when nothing is selected; set by clicks and
	 * by focus changes, and cleared after a delete.
	 */
	EditAxisMarkerPropertyPanel _selectedPanel = null;
	FocusPropertyChangeListener _focusListener = new FocusPropertyChangeListener();
	
	/**
	 * True while the Options popup is showing. Clicks and focus changes then leave the selection
	 * alone. It is reset when the popup hides and after each menu action.
	 */
	boolean _menuOpened = false;

	JMenuItem _duplicateMarkerMenuItem;
	JMenuItem _deleteMarkerMenuItem;
	
	/**
	 * Parameter name stamped on new and duplicated assignments; only values accepted by
	 * setDataFlag replace it.
	 */
	private String mDataFlag = "Flow";	
	
	public EditAxisMarkerDialog( Frame parent)
	{
		super( parent, false);
		buildControls();
	}
	
	public EditAxisMarkerDialog()
	{
		buildControls();
	}
	/**
	 * Accepts only the six listed names, compared ignoring case, and stores the argument as given,
	 * so "flow" is kept in lower case; null or any other name leaves the current flag unchanged.
	 */
	public void setDataFlag(String flag)
	{
		if( flag == null)
			return; // keep the current flag
		if( !"Stage".equalsIgnoreCase(flag) && !"Flow".equalsIgnoreCase(flag) && 
				!"Date".equalsIgnoreCase(flag) && !"Date Shift".equalsIgnoreCase(flag) &&
				!"Ecovalue".equalsIgnoreCase(flag) && !"Ecovalue Shift".equalsIgnoreCase(flag) ) // all the types we know about
			return;

		mDataFlag = flag;
	}
	
	public String getDataFlag()
	{
		return mDataFlag;
	}
	/**
	 * Re-evaluates the duplicate and delete items each time the Options menu is selected, from the
	 * component pane's child count, which includes the watermark panel.
	 */
	private class MenuEnabledListener implements MenuListener
	{

		public MenuEnabledListener()
		{
		}

		public void menuSelected( MenuEvent e)
		{
			_duplicateMarkerMenuItem.setEnabled( _componentPane.getComponentCount() > 0);
			_deleteMarkerMenuItem.setEnabled( _componentPane.getComponentCount() > 0);
		}

		public void menuCanceled( MenuEvent e)
		{
		}

		public void menuDeselected( MenuEvent e)
		{
		}
	}
	
	private void buildMenuItems()
	{
		JMenuBar menuBar = new JMenuBar();
		this.setJMenuBar( menuBar);
		JMenu propertiesMenu = new JMenu( "Options");
		// Drives _menuOpened so that the selection listeners ignore the clicks and focus moves
		// caused by using the popup.
		propertiesMenu.getPopupMenu().addPopupMenuListener( new PopupMenuListener()
			{
				public void popupMenuCanceled( PopupMenuEvent e)
				{
					_menuOpened = false;
				}
	
				public void popupMenuWillBecomeInvisible( PopupMenuEvent e)
				{
					_menuOpened = false;
				}
	
				public void popupMenuWillBecomeVisible( PopupMenuEvent e)
				{
					_menuOpened = true;
				}
			});
		
		propertiesMenu.addMenuListener(new MenuListener()
			{
			public void menuSelected(MenuEvent e) {
			}
			public void menuDeselected(MenuEvent e) {
			}
			public void menuCanceled(MenuEvent e) {
			}
			});
		
		menuBar.add( propertiesMenu);
		
		propertiesMenu.addMenuListener( new MenuEnabledListener());

		JMenuItem menuItem = new JMenuItem( "Add New Marker");
		propertiesMenu.add( menuItem);
		menuItem.addActionListener( new ActionListener()
			{
				public void actionPerformed( ActionEvent e)
				{
					// The finally clears _menuOpened even if the action throws, so selection
					// tracking does not stay blocked.
					try
					{
						addMarkerAction();
					}
					finally
					{
						_menuOpened = false;
					}
				}
			});

		_duplicateMarkerMenuItem = new JMenuItem( "Duplicate Marker");
		propertiesMenu.add( _duplicateMarkerMenuItem);
		_duplicateMarkerMenuItem.addActionListener( new ActionListener()
			{
				public void actionPerformed( ActionEvent e)
				{
					try
					{
						duplicateMarkerAction();
					}
					finally
					{
						_menuOpened = false;
					}
				}
			});
		
		_deleteMarkerMenuItem = new JMenuItem( "Delete Marker");
		propertiesMenu.add( _deleteMarkerMenuItem);
		_deleteMarkerMenuItem.addActionListener( new ActionListener()
			{
				public void actionPerformed( ActionEvent e)
				{
					try
					{
						deleteMarkerAction();
					}
					finally
					{
						_menuOpened = false;
					}
				}
			});
	}

	/**
	 * Hint shown when there are no markers; only this label is hidden or shown, while its panel
	 * stays in the grid.
	 */
	JLabel WATER_MARK = new JLabel( "<html><body><i>Add new markers via the Options Menu.</i></body></html>");
	JPanel WATER_MARK_PANEL = new JPanel( new GridBagLayout());
	
	/**
	 * Builds the menu, then the scrolled marker area in row 0 of the content pane and the button
	 * row in row 1, and wires each button to its overridable action method.
	 */
	private void buildControls()
	{
		buildMenuItems();
		setTitle( "Add/Edit Markers");
		
		Container cp = getContentPane();
		cp.setLayout( new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		
		_componentPane = new JPanel( new GridBagLayout());
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		JScrollPane sp = new JScrollPane( _componentPane);
		sp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		// Multiplies the scrollbar's current unit increment by 15, so one arrow click or wheel
		// step scrolls 15 times the default distance.
		int unitIncrement = sp.getVerticalScrollBar().getUnitIncrement() * 15;
		sp.getVerticalScrollBar().setUnitIncrement(unitIncrement);
		
		cp.add( sp, gbc);
		
		addWaterMarkPanel();
		
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS0000;
		WATER_MARK_PANEL.add( WATER_MARK, gbc);

		JPanel cmdPanel = new JPanel();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5555;
		cp.add( cmdPanel, gbc);

		// Button labels come from the resource bundle of the selected language, looked up by
		// numeric key.
		ResourceBundle bundle =
			ResourceBundle.getBundle(
				LanguageServiceManager.getDefault().getSelectedLanguage().getResourceFile().getAbsolutePath());
		
		JButton okButton = new JButton( bundle.getString("00000"));
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS0000;
		cmdPanel.add( okButton, gbc);
		
		JButton applyButton = new JButton( bundle.getString("00096"));
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS0500;
		cmdPanel.add( applyButton, gbc);
		
		JButton cancelButton = new JButton( bundle.getString("00001"));
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS0500;
		cmdPanel.add( cancelButton, gbc);
		
		okButton.addActionListener( new ActionListener()
			{
				public void actionPerformed( ActionEvent e)
				{
					okButtonAction();
				}
			});
		applyButton.addActionListener( new ActionListener()
			{
				public void actionPerformed( ActionEvent e)
				{
					applyButtonAction();
				}
			});
		cancelButton.addActionListener( new ActionListener()
			{
				public void actionPerformed( ActionEvent e)
				{
					cancelButtonAction();
				}
			});

		setOKButtonSearchString( "Apply");
	}
	
	/**
	 * Places the watermark panel at gridy 255, below the rows that marker panels take; adding it
	 * again moves the same panel object to the end of the pane.
	 */
	private void addWaterMarkPanel()
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 255;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS0000;
		_componentPane.add( WATER_MARK_PANEL, gbc);
	}
		
	/**
	 * Adds an empty panel as the new bottom row and returns it for the caller to fill. Only the
	 * newest row has weighty 1, so it takes the spare height and the rows above keep their natural
	 * size. Example: after clearForm the pane holds only the watermark panel, so the first marker
	 * gets gridy 1 and the second gets gridy 2.
	 */
	private EditAxisMarkerPropertyPanel addNewMarkerTabPane()
	{
		WATER_MARK.setVisible( false);
		
		EditAxisMarkerPropertyPanel component = createNewPropertyPanel();
		_tabbedPaneList.add( component);
		// remove the weighty constraint from the existing components
		Component[] comps = _componentPane.getComponents();
		for( int i=0; comps != null && i<comps.length; ++i)
		{
			GridBagConstraints gbc =
				((GridBagLayout) _componentPane.getLayout()).getConstraints(comps[i]);
			if( gbc != null)
			{
				gbc.weighty = 0;
				((GridBagLayout) _componentPane.getLayout()).setConstraints(comps[i], gbc);
			}
		}
		// The row index is the number of children before the add, so it includes the watermark
		// panel.
		TAB_CONSTRAINTS.gridy = comps !=null ? comps.length : 0; // set the grid y before exiting
		TAB_CONSTRAINTS.weighty = 1;
		_componentPane.add( component, TAB_CONSTRAINTS);
		_componentPane.revalidate();
		updateUnitSystem( component);
		updateDisplayScale( component);
		// The listener goes on both the panel and its selectable component, so a click on either
		// one selects the panel.
		SelectionAdapter adapter = new SelectionAdapter();
		component.addMouseListener( adapter);
		component.getSelectableComponent().addMouseListener( adapter);
		
		return component;
	}

	/**
	 * Factory hook; a subclass can return a specialised panel, and every add, duplicate and fill
	 * goes through it.
	 */
	protected EditAxisMarkerPropertyPanel createNewPropertyPanel() 
	{
		return new EditAxisMarkerPropertyPanel();
	}

	public void setData( Project project)
	{
		mProject = project;
	}
	
	/**
	 * Empties both the pane and the panel list, then puts the watermark panel back, so the pane
	 * never has zero children after a clear.
	 */
	public void clearForm()
	{
		_componentPane.removeAll();
		_tabbedPaneList.clear();
		addWaterMarkPanel();
	}
	
	/**
	 * Returns null here, which fillForm treats like an empty list by showing only the watermark.
	 */
	public List<AxisMarkerAssignment> getMarkerList() { return null;}
	
	/**
	 * Creates one panel per assignment, in list order, keeping the panel list aligned with the
	 * marker list, then resets the modified state because the form now matches the model.
	 */
	public void fillForm()
	{
		clearForm();
		List<AxisMarkerAssignment> markerList = getMarkerList();
		
		if( markerList == null || markerList.size() == 0)
		{
			WATER_MARK.setVisible( true);
			return;
		}
		
		for( int i=0; i<markerList.size(); ++i)
		{
			AxisMarkerAssignment ama = markerList.get(i);
			EditAxisMarkerPropertyPanel panel = addNewMarkerTabPane();
			panel.setData( ama);
			panel.setProject(mProject);	
			panel.fillPanel();
		}
		setModified( false);
	}
	
	/**
	 * The dialog stays open when any panel fails to save, so the user can correct it.
	 */
	public void okButtonAction()
	{
		if( !saveDialog())
			return;
		setVisible( false);
	}
	
	public void applyButtonAction()
	{
		saveDialog();
	}
	
	public void cancelButtonAction()
	{
		setVisible( false);
	}
	
	/**
	 * Uses &= rather than && so that every panel is saved even after one fails. The modified state
	 * is reset and the replot step runs either way, but the project is flagged modified only when
	 * all panels succeeded.
	 */
	protected boolean saveDialog()
	{
		boolean success = true;
		for( int i=0; i<_tabbedPaneList.size(); ++i)
		{
			EditAxisMarkerPropertyPanel panel = (EditAxisMarkerPropertyPanel) _tabbedPaneList.get(i);
			success &= panel.savePanel();		
		}
		setModified( false);
		fireReplotEvent();
		if(success) {
			mProject.setModified(true);
		}
		return success;
	}
	
	private void fireReplotEvent()
	{
		// no replot notification is sent
	}
	
	/**
	 * While the dialog shows, a field that takes the focus selects its marker panel.
	 */
	public void setVisible( boolean b)
	{
		KeyboardFocusManager.getCurrentKeyboardFocusManager().removePropertyChangeListener( "permanentFocusOwner", _focusListener);
		if( b)
			KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener( "permanentFocusOwner", _focusListener);
		super.setVisible( b);
	}

	public void dispose()
	{
		KeyboardFocusManager.getCurrentKeyboardFocusManager().removePropertyChangeListener( "permanentFocusOwner", _focusListener);
		super.dispose();
	}

	/**
	 * The new panel is added first, then filled from an assignment holding the selected panel's
	 * current field values, so the copy reflects unsaved edits. Its axis marker is replaced by the
	 * result of copy() before the assignment goes to addMarker.
	 */
	private void duplicateMarkerAction()
	{
		if( _selectedPanel == null)
			return;

		EditAxisMarkerPropertyPanel panel = addNewMarkerTabPane();

		AxisMarkerAssignment dp = new AxisMarkerAssignment();
		dp.setParameter(getDataFlag());
		_selectedPanel.savePanel( dp);
		dp.setAxisMarker(dp.getAxisMarker().copy());
		addMarker( dp);
		
        mProject.setModified(true);
        
		panel.setProject(mProject);	
		panel.setData(dp);
		panel.fillPanel();
		
	}
	/**
	 * Requires a selected panel and a confirmed warning. The model entry is looked up by the
	 * panel's index in _tabbedPaneList, so the two lists must share their order.
	 */
	private void deleteMarkerAction()
	{ 
		if( _selectedPanel == null)
		{
			RMAIO.postError( this, "Selected a marker first.", "Message");
			return;
		}
		int option = RMAIO.postYesNoWarning( this, "Are you sure you want to remove the selected marker?", "Message");
		if( option != JOptionPane.OK_OPTION)
			return;
		try
		{
			int idx = _tabbedPaneList.indexOf( _selectedPanel);
			if( idx >= 0)
			{
				AxisMarkerAssignment am = getMarkerList().get(idx);
				deleteMarker( am);
				
	            mProject.setModified(true);

			}
			// The panel leaves the screen even when it was not found in the list, in which case
			// the model is not touched.
			_tabbedPaneList.remove(_selectedPanel);
			_componentPane.remove( _selectedPanel);
			// Renumbers every remaining child to gridy 0, 1, 2… in pane order and gives the last
			// one weighty 1. Example: children watermark, A, B, C with B deleted become watermark
			// 0, A 1, C 2, and C takes the spare height.
			Component[] comps = _componentPane.getComponents();
			for( int i=0; comps != null && i<comps.length; ++i)
			{
				Component c = comps[i];
				GridBagConstraints gbc =
					((GridBagLayout) _componentPane.getLayout()).getConstraints(c);
				if( i == comps.length-1) // the last item
					gbc.weighty = 1;
				gbc.gridy = i;
				((GridBagLayout) _componentPane.getLayout()).setConstraints(c, gbc);
				
			}
			_componentPane.revalidate();
			_componentPane.repaint();
			_selectedPanel = null;

			// Once no markers remain, the watermark panel returns to gridy 255 and its hint is
			// shown again.
			if( this._tabbedPaneList.size() == 0)
			{
				addWaterMarkPanel();
				WATER_MARK.setVisible( true);
			}
			
			this.fireReplotEvent();
		}
		finally
		{
			// _selectedPanel is already null on the normal path, so clearPanel runs only if an
			// exception left a panel selected.
			if( _selectedPanel != null)
			{
				_selectedPanel.clearPanel();
			}
		}
	}

	/**
	 * Model hook, empty here; deleteMarkerAction calls it with the assignment matching the removed
	 * panel.
	 */
	protected void deleteMarker( AxisMarkerAssignment am) 
	{
	}

	/**
	 * Model hook, empty here; called with the new or duplicated assignment before its panel is
	 * filled.
	 */
	protected void addMarker( AxisMarkerAssignment am) 
	{
	}

	/**
	 * A new assignment gets an empty AxisMarkers and the current data flag, is handed to
	 * addMarker, and only then populates its panel.
	 */
	private void addMarkerAction() 
	{
		EditAxisMarkerPropertyPanel panel = addNewMarkerTabPane();
		updateUnitSystem( panel);
		AxisMarkerAssignment asm = new AxisMarkerAssignment();
		asm.setAxisMarker(new AxisMarkers());
		asm.setParameter(getDataFlag());
		this.addMarker( asm);
        mProject.setModified(true);
        
		panel.setProject(mProject);	
		panel.setData(asm);
		panel.fillPanel();
	}

	private class SelectionAdapter extends MouseAdapter
	{
		public void mouseReleased( MouseEvent e)
		{
		}
	
		public void mousePressed( MouseEvent e)
		{
		}
	
		/**
		 * Moves the selection to the panel under the click; clicks while the menu is open, outside
		 * any panel, or on the already selected panel change nothing.
		 */
		public void mouseClicked( MouseEvent e)
		{
			if( _menuOpened)
				return;
			EditAxisMarkerPropertyPanel p = getPropertyPanel( (Component) e.getSource());
			if( p == null)
				return;
			if( p == _selectedPanel)
				return;
			if( _selectedPanel != null)
				_selectedPanel.setSelected( false);
			_selectedPanel = p;
			if( _selectedPanel != null)
				_selectedPanel.setSelected( true);
		}
	
		public void mouseExited( MouseEvent e)
		{
		}
	
		public void mouseEntered( MouseEvent e)
		{
		}
		
		/**
		 * Walks up the parent chain from the clicked component and stops at the first marker
		 * panel, or returns null once there are no more parents.
		 */
		private EditAxisMarkerPropertyPanel getPropertyPanel( Component c)
		{
			if( c instanceof EditAxisMarkerPropertyPanel)
				return (EditAxisMarkerPropertyPanel) c;
			if( c == null)
				return null;
			Container container = c.getParent();
			if( container == null)
				return null;
			if( container instanceof EditAxisMarkerPropertyPanel)
				return (EditAxisMarkerPropertyPanel) container;
			return getPropertyPanel( container);
		}
	}
	/**
	 * Applies the same selection rule as clicks, using the new permanent focus owner; it does
	 * nothing while the menu is open or while ingoreFocusChange is set.
	 */
	private class FocusPropertyChangeListener implements PropertyChangeListener
	{

		public FocusPropertyChangeListener()
		{
		}

		boolean ingoreFocusChange = false;
		public void setIngnoreFocusChange( boolean b)
		{
			ingoreFocusChange = b;
		}
		public void propertyChange( PropertyChangeEvent e)
		{
			if( _menuOpened)
				return;
			if( ingoreFocusChange)
				return;
			String prop = e.getPropertyName();
			if( "permanentFocusOwner".equals( prop))
			{
				if( e.getNewValue() != null)
				{
					Component comp = (Component) e.getNewValue();
					// Climbs from the focused component to the marker panel that contains it;
					// focus outside every panel leaves the selection alone.
					while( comp != null && !(comp instanceof EditAxisMarkerPropertyPanel))
					{
						comp = comp.getParent();
					}
					if( comp instanceof EditAxisMarkerPropertyPanel)
					{
						if( comp == _selectedPanel)
							return;
						if( _selectedPanel != null)
							_selectedPanel.setSelected( false);
						_selectedPanel = (EditAxisMarkerPropertyPanel) comp;
						_selectedPanel.setSelected( true);
					}
				}
			}
		}
	}

	/**
	 * Standalone launcher: a failure to set the system look and feel is ignored, and the dialog
	 * opens at a width of 450 using its packed preferred height.
	 */
	public static void main( String[] args)
	{
		try
		{
			UIManager.setLookAndFeel( UIManager.getSystemLookAndFeelClassName());
		}
		catch( Exception e)
		{
		}
		JDialog dialog = new EditAxisMarkerDialog();
		dialog.setLocation( 300, 300);
		dialog.pack();
		Dimension d = dialog.getPreferredSize();
		d.width = 450;
		dialog.setSize( d);
		dialog.setVisible( true);

	}
}
