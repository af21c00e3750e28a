package hec.efm.ui;

import hec.dataTable.HecDataTableFrame;
import hec.efm.EFMPlot;
import hec.efm.io.TimeSeriesCache;
import hec.efm.language.LanguageServiceManager;
import hec.efm.model.BaseObject;
import hec.efm.model.CustomPlot;
import hec.efm.model.FlowRegime;
import hec.efm.model.Project;
import hec.efm.model.Relationship;
import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.G2dLinePropertiesPanel;
import hec.gfx2d.G2dPropertiesDlg;
import hec.heclib.dss.DSSPathAndFilename;
import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.dss.HecPairedData;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import rma.swing.DefaultJPanel;
import rma.swing.RmaImage;

/**
 * Mouse adapter for the legend list displayed on the TimeSeriesDataPanel.  Gives the
 * user the ability to tabulate or alter the display properties of the plot objects
 * and to move plot objects from front to back.
 */
public class LegendListMouseAdapter extends MouseAdapter
	implements ActionListener
{
	private final static String DELETE_CMD				= "DELETE";
	private final static String MOVE_UP_CMD				= "MOVE_UP";
	private final static String MOVE_DOWN_CMD			= "MOVE_DOWN";
	private final static String MOVE_TO_TOP_CMD			= "MOVE_TO_TOP";
	private final static String MOVE_TO_BOTTOM_CMD		= "MOVE_TO_BOTTOM";
	private final static String EDIT_PROPERTIES_CMD		= "EDIT_PROPERTIES";
	private final static String TABULATE_CMD			= "TABULATE";
	
	/**
	 * Set by each release on a legend cell; the menu actions then work on the row recorded last.
	 */
	TimeSeriesDataPanel	mDataPanel			= null;
	String				mCurrentPathname	= null;
	int					mCurrentPathnameIdx	= -1;
	JList				mCurrentLegendList	= null;
	
	/**
	 * Constructor
	 * @param dataPanel The time series data panel that displays the time series plot.
	 */
	public LegendListMouseAdapter(TimeSeriesDataPanel dataPanel)
	{
		mDataPanel = dataPanel;
	}
	
	/**
	 * Selects the legend item under the mouse and shows the popup menu
	 * if the release is a popup trigger.
	 * @param e User generated mouse event.
	 */
	public void mouseReleased(MouseEvent e)
	{
		mCurrentLegendList = (JList) e.getSource();
		
		// ignore releases that do not land on a list cell
		int index = mCurrentLegendList.locationToIndex(e.getPoint());
		if(index < 0)
			return;
		Rectangle bounds = mCurrentLegendList.getCellBounds(index,index);
		if(bounds == null)
			return;
		if(! bounds.contains(e.getPoint()) )
			return;
		
		CheckBoxListItem item = (CheckBoxListItem)mCurrentLegendList.getModel().getElementAt(index);
		// The index is recorded even if the item turns out to be null. When the item's object is
		// null, mCurrentPathname keeps its value from an earlier release.
		mCurrentPathnameIdx	= index;
		if(item == null)
			return;
		Object obj = item.getCheckBoxItem();
		if(obj != null)
			mCurrentPathname = obj.toString();
		mCurrentLegendList.setSelectedIndex(index);
		
		// Any release on a cell selects the row, but the menu opens only on the platform's popup
		// trigger.
		if(e.isPopupTrigger()) {
			displayPopupMenu(mCurrentLegendList, e.getPoint());
		}
	}
	
	/**
	 * Some platforms, Linux among them, give the popup trigger on the press instead of the
	 * release; such a press is handled as a release.
	 * @param e User generated mouse event.
	 */
	public void mousePressed(MouseEvent e)
	{
		if(e.isPopupTrigger())
			mouseReleased(e);
	}
	
	/**
	 * Builds the popup menu for the legend list.
	 * @param src The JList for this legend
	 * @param p The location to place the popup window
	 */
	private void displayPopupMenu(JComponent src, Point p) 
	{
		JPopupMenu	pMenu = new JPopupMenu();
		
		ResourceBundle bundle = ResourceBundle.getBundle(LanguageServiceManager.getDefault().getSelectedLanguage().getResourceFile().getAbsolutePath());		
		pMenu.add(buildMenuItem(bundle.getString("00029"), MOVE_TO_TOP_CMD));
		pMenu.add(buildMenuItem(bundle.getString("00030"), MOVE_UP_CMD));
		pMenu.add(buildMenuItem(bundle.getString("00031"), MOVE_DOWN_CMD));
		pMenu.add(buildMenuItem(bundle.getString("00032"), MOVE_TO_BOTTOM_CMD));
		pMenu.addSeparator();
		pMenu.add(buildMenuItem(bundle.getString("00033"), EDIT_PROPERTIES_CMD));
		pMenu.addSeparator();
		pMenu.add(buildMenuItem(bundle.getString("00034"), DELETE_CMD), null);
		pMenu.addSeparator();
		pMenu.add(buildMenuItem(bundle.getString("00028"), TABULATE_CMD), null);
		pMenu.show(src, p.x, p.y);
	} 
	
	/**
	 * Builds the menu item based on the two passed in values.
	 * @param menuLabel Label for the new menu item.
	 * @param actionCmd action command that is tied to this menu item.
	 * @return The new menue item.
	 */
	private JMenuItem buildMenuItem(String menuLabel, String actionCmd) 
	{
		JMenuItem	menuItem = new JMenuItem(menuLabel);
		
		menuItem.addActionListener(this);
		menuItem.setActionCommand(actionCmd);
		
		return menuItem;
	}
	
	/**
	 * Method that listens for user interaction with the popup menu of the legend list.
	 * @param e User generated action event.
	 */
	public void actionPerformed(ActionEvent e)
	{
		JMenuItem	menuItem = (JMenuItem) e.getSource();
		String		actionCommand = menuItem.getActionCommand();
		
		// Matched case-insensitively against the commands assigned in buildMenuItem.
		if(MOVE_TO_TOP_CMD.equalsIgnoreCase(actionCommand)) {
			moveToTop();
		}
		else if (MOVE_UP_CMD.equalsIgnoreCase(actionCommand)) {
			moveUp();
		}
		else if (MOVE_DOWN_CMD.equalsIgnoreCase(actionCommand)) {
			moveDown();
		}
		else if (MOVE_TO_BOTTOM_CMD.equalsIgnoreCase(actionCommand)) {
			moveToBottom();
		}
		else if (EDIT_PROPERTIES_CMD.equalsIgnoreCase(actionCommand)) {
			editProperties();
		}
		else if (DELETE_CMD.equalsIgnoreCase(actionCommand)) {
			delete();
		}
		else if (TABULATE_CMD.equalsIgnoreCase(actionCommand)) {
			tabulate();
		}
	}
	
	/**
	 * Looks up the project object holding the information needed to manipulate the plot object.
	 * Returns null if it cannot be found.
	 */
	private BaseObject getDssObject()
	{
		// Plot state 1 is a relationship plot, resolved through the named flow regime; every other
		// state is treated as a custom plot. A missing name or failed lookup returns null.
		int	 plotType = mDataPanel.getPlotState();
		Project project = Project.getCurrentProject();

		if(plotType == 1) {
			String flowRegimeName = mDataPanel.getFlowRegimeName();
			if(flowRegimeName == null)
				return null;
			
			String relationshipName = mDataPanel.getRelationshipName();
			if(relationshipName == null)
				return null;
			
			FlowRegime fr = project.getFlowRegime(flowRegimeName);
			if (fr == null) 
				return null;
			
			Relationship r = fr.getRelationship(relationshipName);
			if (r == null) 
				return null;
				
			return r;
		} 

		//it must be a custom plot
		String customPlotName = mDataPanel.getCustomPlotName();
		if(customPlotName == null)
			return null;
		
		CustomPlot cp = project.getCustomPlot(customPlotName);
		return cp;
	}
	
	/**
	 * This method allows the users to set edit the properties of the active plot object.
	 */
	private void editProperties()
	{
		BaseObject base = getDssObject();
		if(base == null)
			return;

		CheckBoxListItem item = (CheckBoxListItem)mCurrentLegendList.getModel().getElementAt(mCurrentPathnameIdx);
		// The legend row is mapped to the object's own pathname index through its text instead of
		// using the row position directly.
		int idx = base.getPathnameIndex(item.getCheckBoxItem().toString());
		G2dLineProperties lineProperties = base.getLineProperties(idx);
		if(lineProperties == null)
			return;
		
		// create line properties dialog and render it
		DefaultJPanel[] propertiesPanels = new DefaultJPanel[1];
		final G2dLinePropertiesPanel m_linePropertiesPanel = new G2dLinePropertiesPanel();
		m_linePropertiesPanel.setData(lineProperties);
		m_linePropertiesPanel.fillPanel();

		Window windowForComponent = SwingUtilities.windowForComponent(mDataPanel);
		propertiesPanels[0] = m_linePropertiesPanel;
		// The owning window is cast to Frame, so the data panel must sit inside a Frame.
		G2dPropertiesDlg m_propertiesDialog = new G2dPropertiesDlg((Frame)windowForComponent, false, base.getName() + " Properties", propertiesPanels);
		final BaseObject dssObject = base;
		final int dssIndex = idx;
		final G2dLineProperties p = lineProperties;

		final G2dLinePropertiesPanel listener = m_linePropertiesPanel;
		m_propertiesDialog.addOKListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// The panel was filled from p. savePanel runs first so the stored
						// properties reflect the panel's edits.
						listener.savePanel();
						dssObject.setLineProperties(dssIndex, p);
					}
				});
		m_propertiesDialog.setVisible(true);
	}
	
	/**
	 * This method moves the active plot object down one slot in the time series legend list.
	 */
	private void moveDown()
	{
		if(mCurrentPathname == null)
			return;
		
		BaseObject base = getDssObject();
		if(base == null)
			return;
		
		// The target is the pathname index of the next legend row. Nothing moves when the current
		// row is the last one.
		int newPathnameIdx	= mCurrentPathnameIdx+1;
		if(newPathnameIdx >= mCurrentLegendList.getModel().getSize())
			return;
		
		CheckBoxListItem item = (CheckBoxListItem) mCurrentLegendList.getModel().getElementAt(newPathnameIdx);
		int idx = base.getPathnameIndex(item.getCheckBoxItem().toString());
		base.movePathname(mCurrentPathname, idx);
	}
	
	/**
	 * This method moves the active plot object from its current slot to the bottom on the time series legend list.
	 */
	private void moveToBottom()
	{
		if(mCurrentPathname == null)
			return;

		BaseObject base = getDssObject();
		if(base == null)
			return;
		// An empty pathname list gives -1, and nothing is moved.
		int idx = base.getPathnameCount()-1;
		if(idx < 0)
			return;

		base.movePathname(mCurrentPathname, idx);
	}
	
	/**
	 * This method moves the active plot object from its current position to the first slot in the time series legend list.
	 */
	private void moveToTop()
	{
		if(mCurrentPathname == null)
			return;

		BaseObject base = getDssObject();
		if(base == null)
			return;
		base.movePathname(mCurrentPathname, 0);
		
	}
	
	/**
	 * This method moves the active plot object up one slot in the time series legend list.
	 */
	private void moveUp()
	{
		if(mCurrentPathname == null)
			return;
		
		BaseObject base = getDssObject();
		if(base == null)
			return;
		
		// The top row cannot move up.
		int newPathnameIdx = mCurrentPathnameIdx-1;
		if(newPathnameIdx < 0)
			return;
		
		CheckBoxListItem item = (CheckBoxListItem) mCurrentLegendList.getModel().getElementAt(newPathnameIdx);
		if(item == null)
			return;
		
		int idx = base.getPathnameIndex(item.getCheckBoxItem().toString());
		base.movePathname(mCurrentPathname, idx);
	}
	
	/**
	 * This method allows the users to delete the active plot object.
	 */
	private void delete()
	{
		if(mCurrentPathname == null)
			return;
		
		BaseObject base = getDssObject();
		if(base == null)
			return;
		base.removePathName(mCurrentPathname);
	}
	
	/**
	 * This method allows the users to view the active plot object in a HecDataTableFrame window.
	 */
	private void tabulate()
	{
		CheckBoxListItem item = (CheckBoxListItem)mCurrentLegendList.getModel().getElementAt(mCurrentPathnameIdx);
		if(item == null)
			return;
		BaseObject base = getDssObject();
		if(base == null)
			return;
		
		int idx = base.getPathnameIndex(item.getCheckBoxItem().toString());
		DSSPathAndFilename pathName = base.getPathname(idx);
		if(pathName == null)
			return;
			
		JFrame parent = (JFrame)SwingUtilities.windowForComponent(mDataPanel);
		HecDataTableFrame table = new HecDataTableFrame(parent);
		// Stays -1 unless one of the branches below sets data, which keeps the table hidden.
		int tableSetDataStatus = -1;
		
		HecDSSUtilities dssUtilities = new HecDSSUtilities();
		dssUtilities.setDSSFileName(pathName.filename());
		// Only the record type is read here. The file is closed before the data is read by a
		// separate reader.
		int type = dssUtilities.recordType(pathName.pathname());
		dssUtilities.close();
		
		// 200 is the paired data record type. Any other type, a missing record's too, goes to the
		// time series reader, whose error names the file and the pathname.
		if(type != 200){
			TimeSeriesContainer dataContainer = new TimeSeriesContainer();			
			try {
				dataContainer = TimeSeriesCache.getInstance().readTimeSeries(new File(pathName.filename()), pathName.pathname());
			} catch (Exception ex) {
				// show the message of the underlying cause if there is one
				String absolutePath = LanguageServiceManager.getDefault().getSelectedLanguage().getResourceFile().getAbsolutePath();
				ResourceBundle bundle = ResourceBundle.getBundle(absolutePath);
				String okString = bundle.getString("00000");
				String title = bundle.getString("00004");
				String[] options = {okString}; 
				Throwable t = (ex.getCause() != null ? ex.getCause() : ex);
                JOptionPane.showOptionDialog(EFMPlot.MAIN_FRAME,
                	t.getMessage(), 
                	title, 
                	JOptionPane.DEFAULT_OPTION, 
                	JOptionPane.QUESTION_MESSAGE,
                	null, 
                	options, 
                	options[0]);
                return;               	                
			}
			tableSetDataStatus = table.setData(dataContainer);
		} else {
			HecPairedData hPairedData = new HecPairedData();
			PairedDataContainer pdc = new PairedDataContainer();
			hPairedData.setPathname(pathName.pathname());
			hPairedData.setDSSFileName(pathName.filename());
			// A negative status stops the tabulation without showing the table.
			int status = hPairedData.read(pdc);
			if(status < 0) {
				hPairedData.close();
				return;
			}
			tableSetDataStatus = table.setData(pdc);
			hPairedData.close();
		}
		
		System.out.println("Tabulate Status = " + tableSetDataStatus);
		if(tableSetDataStatus == 0){
			//  show table in dialog
			table.allowEditing(false);
			table.setLocationRelativeTo(parent);
            ImageIcon img = RmaImage.getImageIcon("images/TitleImage.bmp");
            if (img != null) {
                table.setIconImage(img.getImage());
            }
			table.setVisible(true);
		}
	}

	
	
}
