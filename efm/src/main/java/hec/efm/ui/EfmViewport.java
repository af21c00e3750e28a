/*
 * Builds the right-click menu of an EFM chart viewport: property editing, axis-marker editing, a
 * popup plot and tabulation, each labelled from the resource bundle of the selected language.
 * createPopupMenu adds a title label and separator, then has createMenu add the entries. The plot
 * type and the data flag are stored on the viewport and read only when the marker dialog opens.
 * tabulatePlot gathers the data behind the plotted glyphs and shows it in a read-only data table
 * window centred over the owning frame.
 */
package hec.efm.ui;

import hec.dataTable.HecDataTableFrame;
import hec.efm.language.LanguageServiceManager;
import hec.efm.model.Project;
import hec.gfx2d.G2dComponent;
import hec.gfx2d.G2dGlyph;
import hec.gfx2d.G2dObject;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.TabulateObjectProvider;
import hec.gfx2d.Viewport;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import rma.swing.RmaImage;
import rma.swing.RmaJMenuLabel;

public class EfmViewport extends Viewport {

	/** Creates a new EfmViewport. */
	public EfmViewport(G2dPanel g2dPanel) {
		super(g2dPanel);
	}

	/** Creates a new EfmViewport. */
	public EfmViewport() {
		super();
	}
 
	/** Creates the popup menu for this component. */
	public void createPopupMenu() {
		// The bundle is looked up by the absolute path of the selected language's resource file,
		// so the labels follow the language selected at the moment the menu is built.
		String appName = ResourceBundle.getBundle(LanguageServiceManager.getDefault().getSelectedLanguage().getResourceFile().getAbsolutePath()).getString("00062"); 
		_popupMenu = new JPopupMenu(appName);
		RmaJMenuLabel label = new RmaJMenuLabel(createPopupMenuTitle());
		_popupMenu.add(label);
		_popupMenu.addSeparator();
		createMenu(_popupMenu);		
	}
	
	/** create popup menu title. */
	protected String createPopupMenuTitle() {
		return ResourceBundle.getBundle(LanguageServiceManager.getDefault().getSelectedLanguage().getResourceFile().getAbsolutePath()).getString("00061");
	}

	/** Constructs all the menu entries for this component,
	 *	using the Container c as the parent. */
	protected void createMenu(Container c) {

		ResourceBundle bundle = ResourceBundle.getBundle(LanguageServiceManager.getDefault().getSelectedLanguage().getResourceFile().getAbsolutePath());
		JMenuItem jm;

		jm = new JMenuItem(bundle.getString("00058"));
		jm.addActionListener(
				new G2dComponent.EditPropertyListener(this));
		c.add(jm);

		jm = new JMenuItem(bundle.getString("00060"));
		jm.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						editMarkers();
					}
				});
		c.add(jm);
				
		jm = new JMenuItem(bundle.getString("00057"));
		jm.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// The parent's ignore flag is cleared only around the showPopupPlot call
						// and set back to true afterwards.
						_parent.setIgnorePopupPlotEvents(false);
						_parent.showPopupPlot();
						_parent.setIgnorePopupPlotEvents(true);
					}
				});
		c.add(jm);
		
		c.add(new JPopupMenu.Separator());
		

		jm = new JMenuItem(bundle.getString("00059"));
		jm.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						tabulatePlot();
					}
				});
		c.add(jm);
		
	}
	
	/**
	 * In editMarkers, zero picks the main-plot marker dialog and any other value picks the
	 * thumbnail dialog.
	 */
	int mPlotType = 0;
	void setPlotType(int plotType){
		mPlotType = plotType;
	}
	
	public void tabulatePlot() 
	{ 
		List glyphs = getGlyphVector();
		List plotObjects = new ArrayList();
		for(int i=0; i<glyphs.size(); i++){
			G2dGlyph glyph = (G2dGlyph)glyphs.get(i);
			G2dObject g2dObject = glyph.getG2dObject();
			// Marker glyphs are left out of the table.
			if(g2dObject instanceof MarkerPlotObject){
				continue;
			}			
			// A provider supplies its own table object, other non-null objects are added as they
			// are, and glyphs with no object are dropped.
			if(g2dObject instanceof TabulateObjectProvider){
				Object tabulateObject = ((TabulateObjectProvider)g2dObject).getTabulateObject();
				plotObjects.add(tabulateObject);
			} else if (g2dObject != null) {
				plotObjects.add(g2dObject);
			}
		}
		
		JFrame parent = (JFrame)SwingUtilities.windowForComponent(this);
		HecDataTableFrame table = new HecDataTableFrame(parent);
		
        ImageIcon img = RmaImage.getImageIcon("images/TitleImage.bmp");
        if (img != null) {
        	table.setIconImage(img.getImage());
        }
		int tableSetDataStatus = table.setData(plotObjects);
		System.out.println("Tabulate Status = " + tableSetDataStatus);
		// Only a status of zero opens the window, and editing is turned off after it is shown.
		if(tableSetDataStatus == 0){
			Dimension tableSize = table.getPreferredSize();
			Dimension parentSize = parent.getSize();
			Point parentLocation = parent.getLocation();
			Point tableLocation = new Point();
			// Centres the table on the parent, e.g. parent at (100, 50), size 800 by 600, table
			// 400 by 300: x = 100 + 400 - 200 = 300, y = 50 + 300 - 150 = 200.
			tableLocation.x = parentLocation.x + parentSize.width/2 - tableSize.width/2;
			tableLocation.y = parentLocation.y + parentSize.height/2 - tableSize.height/2;
			table.setLocation(tableLocation);
			table.showTable();
			table.allowEditing(false);
		}		
	
	}
	
	private void tabulatePairedData(){
		throw new UnsupportedOperationException("Not yet implemented");
	}
	
	private void tabulateTimeSeries(){
		
	}
	
	
	String mDataFlag = "Stage";

	/**
	 * Only the six listed names, in any letter case, are accepted; null or any other value leaves
	 * the flag as it was, initially Stage.
	 */
	public void setDataFlag(String flag){
		if(flag != null){
			if(		"Stage".equalsIgnoreCase(flag) || 
					"Flow".equalsIgnoreCase(flag) || 
					"Date".equalsIgnoreCase(flag) || 
					"Date Shift".equalsIgnoreCase(flag) || 
					"Ecovalue".equalsIgnoreCase(flag) ||
					"Ecovalue Shift".equalsIgnoreCase(flag)){
				mDataFlag = flag;
			}
		}
	}
	
	private void editMarkers() { 
		Window w = SwingUtilities.windowForComponent(this);
		JFrame parent = null;
		if(w instanceof JFrame){
			parent = (JFrame)w;
		}		
		EditAxisMarkerDialog dialog = mPlotType == 0 ?
				new MainPlotAxisMarkersDialog(parent, false) :
				new ThumbnailPlotAxisMarkerDialog(parent, false);
		dialog.setDataFlag(mDataFlag);
		dialog.setData(Project.getCurrentProject());
		dialog.pack();
		dialog.fillForm();
		// The preferred size only supplies a Dimension, which is overwritten with a fixed 650 by
		// 450.
		Dimension d = dialog.getPreferredSize();
		d.width = 650;
		d.height = 450;
		dialog.setSize(d);
		dialog.setLocationRelativeTo(this);
		dialog.setVisible(true);
	} 

}
