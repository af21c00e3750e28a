/*
 * Builds the plotter's main window: a vertical split whose top holds the control panel beside the
 * main plot, and whose bottom holds the time series data panel beside the thumbnail plot. The
 * constructor wires property-change listeners. Changes from the control panel reach the data panel
 * and both plots, and changes from the data panel reach both plots. Divider positions and each
 * panel's own settings are restored at construction. On close they are saved through
 * java.util.prefs, along with the frame location and size. Ctrl+T swaps the two plots, and closing
 * asks whether to save a modified current project before the process exits.
 */
package hec.efm.ui;

import hec.efm.VersionNumberManager;
import hec.efm.io.ProjectIO;
import hec.efm.language.LanguageServiceManager;
import hec.efm.model.Project;
import hec.efm.util.PreferenceConstants;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;

import rma.swing.RmaImage;
import rma.swing.RmaJDialog;
import rma.swing.RmaJFrame;
import rma.util.RMAIO;

/**
 * The MainFrame class contains the main layout of the HEC-EFM Plotter components and 
 * each sub components makes up the right and left plot panels.
 */
public class MainFrame extends RmaJFrame
{
  /**
   * Used to record write failures when the project is saved during close.
   */
  final static Logger LOGGER = 
      Logger.getLogger( MainFrame.class.getName() );

  /**
   * Single shared frame, created lazily by getMainFrame.
   */
  static MainFrame MAIN_FRAME = null;
  
  /**
   * Creates the frame on the first call and returns that same instance on every later call.
   */
  public static MainFrame getMainFrame()
  {
    if ( MAIN_FRAME == null )
      MAIN_FRAME = new MainFrame();
    return MAIN_FRAME;
  }

  private JSplitPane jSplitPane1;
  private JSplitPane jSplitPane2;
  private JSplitPane jSplitPane3;
  private ControlPanel mControlPanel;
  private MainPlotPanel mainPlotPanel1;
  private ThumbnailPlotPanel thumbnailPlotPanel1;
  private TimeSeriesDataPanel timeSeriesDataPanel1;

  /**
   * Create new form MainFrame
   */
  private MainFrame()
  {
    RmaJFrame.setUnitSystem( 1 );
    RmaJDialog.setUnitSystem( 1 );  
    
    // The cast to JComponent below relies on the content pane being a JPanel.
    setContentPane( new JPanel() );
    initComponents();
    
    // set up swap plot panels keyboard shortcut
    JComponent cp = (JComponent)getContentPane();
    // The final true makes the stroke fire on key release. It is put into all three input maps so
    // Ctrl+T reaches the swap action whichever component in the window holds focus.
    KeyStroke ks = KeyStroke.getKeyStroke(
        KeyEvent.VK_T, KeyEvent.CTRL_DOWN_MASK, true);
    String actionName = "SwapPlotPanels";
    cp.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
      put(ks, actionName);
    cp.getInputMap(JComponent.WHEN_FOCUSED).
      put(ks, actionName);
    cp.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).
      put(ks, actionName);
    ActionMap actionMap = cp.getActionMap();
    // The action map entry links the input-map name to the swap, so both maps must use the same
    // actionName string.
    actionMap.put(actionName, new AbstractAction()
      {
        public void actionPerformed(ActionEvent e)
        {
          swapPlotPanels();
        }
      });

    // restore all preferences
    restorePreferences();
    
    // Set up property change listeners
    mControlPanel.addPropertyChangeListener( timeSeriesDataPanel1 );
    // Listeners are added after initComponents and restorePreferences, because the panel fields
    // are null until initComponents runs.
    mControlPanel.addPropertyChangeListener( mainPlotPanel1 );
    mControlPanel.addPropertyChangeListener( thumbnailPlotPanel1 );
    timeSeriesDataPanel1.addPropertyChangeListener( mainPlotPanel1 );
    timeSeriesDataPanel1.addPropertyChangeListener( thumbnailPlotPanel1 );

    //Set title
   setTitle( "" );
    
    // The icon is applied only when the image was found, so a missing resource leaves the default
    // icon.
    ImageIcon img = RmaImage.getImageIcon("images/TitleImage.bmp");
    if( img != null)
    {
      setDefaultIconImage( img.getImage() );
      setIconImage( img.getImage() );
    }
  }
  
  public void setTitle(String title)
  {
    // Appends the product name and three version parts to the given name. For example, "site.efm"
    // with versions 3, 1 and 0 gives "site.efm - HEC-EFM Plotter 3.1.0". The constructor passes
    // "", so the title then starts with " - ". At least three version entries are required.
    MessageFormat format = new MessageFormat("{0} - HEC-EFM Plotter {1}.{2}.{3}");
    
    String[] versionNumbers = VersionNumberManager.getVersionNumbers();
    title = format.format(new String[]{title, versionNumbers[0], versionNumbers[1], versionNumbers[2]});
    super.setTitle(title);
  }

  public void setProject( Project p )
  {
    // A null project, or one without a file, leaves the title unchanged, but each panel is still
    // handed p, even when p is null.
    File f = p != null ? p.getFile() : null;
    if ( f != null )
    {
      String fileName = RMAIO.getFileFromPath( f.getAbsolutePath() );
      setTitle( fileName );
    }

    timeSeriesDataPanel1.setProject( p );
    thumbnailPlotPanel1.setProject( p );
    mainPlotPanel1.setProject( p );
    mControlPanel.setProject( p );
  }


  /**
   * This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents()//GEN-BEGIN:initComponents
  {
    jSplitPane1 = new JSplitPane();
    jSplitPane2 = new JSplitPane();
    mControlPanel = new ControlPanel();
    mainPlotPanel1 = new MainPlotPanel();
    jSplitPane3 = new JSplitPane();
    timeSeriesDataPanel1 = new TimeSeriesDataPanel();
    thumbnailPlotPanel1 = new ThumbnailPlotPanel();

    // The frame does nothing on close so that formWindowClosing alone decides whether to save,
    // exit or stay open.
    setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent evt) {
        formWindowClosing(evt);
      }
    });

    // On this vertical split, the 350 is the height of the top part. The 200 on the split below is
    // the width of the control panel.
    jSplitPane1.setDividerLocation(350);
    jSplitPane1.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
    jSplitPane2.setDividerLocation(200);
    jSplitPane2.setLeftComponent(mControlPanel);

    jSplitPane2.setRightComponent(mainPlotPanel1);

    jSplitPane1.setTopComponent(jSplitPane2);

    jSplitPane3.setDividerLocation(350);
    jSplitPane3.setLeftComponent(timeSeriesDataPanel1);

    jSplitPane3.setRightComponent(thumbnailPlotPanel1);

    // On a vertical split the right component is the bottom one, so the data and thumbnail split
    // sits below.
    jSplitPane1.setRightComponent(jSplitPane3);

    // The outer split starts at a preferred 630 by 502 and stretches without limit with the frame.
    GroupLayout layout = new GroupLayout(getContentPane());
    getContentPane().setLayout(layout);
    layout.setHorizontalGroup(
        layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 630, Short.MAX_VALUE)
    );
    layout.setVerticalGroup(
        layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 502, Short.MAX_VALUE)
    );
    pack();
  }//GEN-END:initComponents

  private void formWindowClosing( WindowEvent evt )//GEN-FIRST:event_formWindowClosing
  {//GEN-HEADEREND:event_formWindowClosing
    // Preferences are saved before any prompt, so they persist even if the user then keeps the
    // window open.
    savePreferences();
    
    Project currentProject = Project.getCurrentProject();
    if ( currentProject == null )
    {
      System.exit( 0 );
      return;
    }

    // An unmodified project exits at once, with no dialog.
    if ( currentProject.getModified() )
    {
      ResourceBundle bundle = ResourceBundle.getBundle( LanguageServiceManager.
          getDefault().getSelectedLanguage().getResourceFile().getAbsolutePath() );
      String msg = bundle.getString( "00094" );
      String title = bundle.getString( "00093" );
      String yes = bundle.getString( "00002" );
      String no = bundle.getString( "00003" );

      try
      {
        // With DEFAULT_OPTION and custom labels the result is the chosen index. Index 0 (yes)
        // equals YES_OPTION, so the project is saved and the app exits. Index 1 (no) falls through
        // to exit without saving. Closing the dialog gives CLOSED_OPTION (-1) and returns, leaving
        // the app running.
        int result = JOptionPane.showOptionDialog(
            this,
            msg,
            title,
            JOptionPane.DEFAULT_OPTION,
            JOptionPane.QUESTION_MESSAGE,
            null,
            new String[]{yes, no},
            yes );

        if ( result == JOptionPane.YES_OPTION )
        {
          // The project is written back to its own file, then the language manager's state is
          // saved too.
          new ProjectIO().writeProject( currentProject.getFile(), currentProject );
          LanguageServiceManager.getDefault().save();
        } else if ( result == JOptionPane.CLOSED_OPTION )
        {
          return;
        }
        // Exit the application
        System.exit( 0 );
      } catch ( IOException e )
      {
        // A failed write skips System.exit, so the app stays open after the warning and the log
        // entry.
        RMAIO.postYesNoWarning( this, e.getMessage(), title );
        LOGGER.severe( e.getMessage() );
      }

    } else
    {
      System.exit( 0 );
    }

  }//GEN-LAST:event_formWindowClosing
  
  public void savePreferences()
  {
    // save entire main frame
    Point p = getLocation();
    Dimension d = getSize();
    // All frame keys live under one node in the user preference tree, named by
    // PreferenceConstants.
    Preferences prefs = Preferences.userRoot().node( PreferenceConstants.getRoot() );
    prefs.putInt( "LocationX", p.x );
    prefs.putInt( "LocationY", p.y );
    prefs.putInt( "FrameWidth", d.width );
    prefs.putInt( "FrameHeight", d.height );
    
    // All three dividers are stored as pixel positions.
    int divLoc = jSplitPane1.getDividerLocation();
    prefs.putInt( "SplitPane1Location", divLoc );
    divLoc = jSplitPane2.getDividerLocation();
    prefs.putInt( "SplitPane2Location", divLoc );
    divLoc = jSplitPane3.getDividerLocation();
    prefs.putInt( "SplitPane3Location", divLoc );
    
    // now save panel preferences (components)
    mControlPanel.savePreferences();
    // Each panel then stores its own settings.
    thumbnailPlotPanel1.savePreferences();
    mainPlotPanel1.savePreferences();
    timeSeriesDataPanel1.savePreferences();
  }
  
  public void restorePreferences()
  {
    // restore divider positions (main frame)
    Preferences prefs = Preferences.userRoot().node( PreferenceConstants.getRoot() );
    // A stored value of -1 means the key was never saved, so the initComponents defaults of 350,
    // 200 and 350 stay in place.
    int divLoc = prefs.getInt( "SplitPane1Location", -1 );
    if( divLoc != -1 ) jSplitPane1.setDividerLocation( divLoc );
    divLoc = prefs.getInt( "SplitPane2Location", -1 );
    if( divLoc != -1 ) jSplitPane2.setDividerLocation( divLoc );
    divLoc = prefs.getInt( "SplitPane3Location", -1 );
    if( divLoc != -1 ) jSplitPane3.setDividerLocation( divLoc );

    // restore preferences for all panel components
    mControlPanel.restorePreferences();
    // Panel settings are restored after the dividers. Each panel reads its own keys.
    thumbnailPlotPanel1.restorePreferences();
    mainPlotPanel1.restorePreferences();
    timeSeriesDataPanel1.restorePreferences();
  }

  private void swapPlotPanels()
  {
    // Swaps the right-hand components of the top and bottom horizontal splits. The main plot and
    // the thumbnail trade places, and a second swap restores the first layout.
    Component sp2Component = jSplitPane2.getRightComponent();
    Component sp3Component = jSplitPane3.getRightComponent();
    
    // Divider positions are captured before the components are removed and set again afterwards,
    // so the swap leaves both dividers where they were.
    int sp2DivLocation = jSplitPane2.getDividerLocation();
    int sp3DivLocation = jSplitPane3.getDividerLocation();
    
    // Both components are detached before either is re-added. Each then moves into the other
    // split.
    jSplitPane2.remove(sp2Component);
    jSplitPane3.remove(sp3Component);
    
    // hide the main plot panel's viewport toolbar
    if (sp2Component instanceof G2dPanelContainer)
    {
      ((G2dPanelContainer)sp2Component).getG2dPanel().
        getViewportToolbar().setVisible(false);
      ((G2dPanelContainer)sp2Component).setInThumbnailPosition(true);
    }
    
    // show the thumbnail plot panel's viewport toolbar
    if (sp3Component instanceof G2dPanelContainer)
    {
      ((G2dPanelContainer)sp3Component).getG2dPanel().
        getViewportToolbar().setVisible(true);
      ((G2dPanelContainer)sp3Component).setInThumbnailPosition(false);
    }

    // The component moving into the top split is the one flagged as out of the thumbnail position
    // with its toolbar shown, and the reverse holds for the bottom.
    jSplitPane2.setRightComponent(sp3Component);
    jSplitPane3.setRightComponent(sp2Component);

    jSplitPane2.setDividerLocation( sp2DivLocation );
    jSplitPane3.setDividerLocation( sp3DivLocation );
  }
  
  /**
   * Builds and shows a frame on the event dispatch thread.
   */
  public static void main( String args[] )
  {
    EventQueue.invokeLater(new Runnable()
    {
      public void run()
      {
        new MainFrame().setVisible(true);
      }
    });
  }
  
}
