package hec.efm.ui;

import hec.efm.model.BaseObject;
import hec.efm.model.CustomPlot;
import hec.efm.model.FlowRegime;
import hec.efm.model.Project;
import hec.efm.model.Relationship;
import hec.efm.ui.action.DeleteCustomPlotAction;
import hec.efm.ui.action.DuplicateCustomPlotAction;
import hec.efm.ui.action.NewCustomPlotAction;
import hec.efm.ui.action.RenameCustomPlotAction;
import hec.efm.ui.action.ReorderCustomPlotsAction;
import hec.efm.ui.action.SaveAsCustomPlotAction;
import hec.efm.util.PreferenceConstants;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The left panel of the main window: a chooser of the active flow regimes, the chosen regime's
 * relationships and the project's custom plots. Choosing a relationship or a custom plot is fired
 * as the property changes "FlowRegime" (the regime of a relationship, null for a custom plot) and
 * "SelectedObject". Right-clicking a list offers the custom plot actions.
 */
public class ControlPanel extends JPanel
{
  static final String FLOW_REGIME_PROPERTY = "FlowRegime";
  static final String SELECTED_OBJECT_PROPERTY = "SelectedObject";

  private static final String DIVIDER_KEY = "ControlPanelSplitPaneLocation";

  private Project mProject = null;
  /**
   * The relationship or custom plot last fired as "SelectedObject".
   */
  private BaseObject mShownObject = null;
  /**
   * Set while the lists are changed by the panel itself, so that no choice is fired.
   */
  private boolean mAdjusting = false;

  private final JComboBox<FlowRegime> mFlowRegimeComboBox = new JComboBox<>();
  private final DefaultListModel<Relationship> mRelationshipModel = new DefaultListModel<>();
  private final JList<Relationship> mRelationshipList = new JList<>( mRelationshipModel );
  private final DefaultListModel<CustomPlot> mCustomPlotModel = new DefaultListModel<>();
  private final JList<CustomPlot> mCustomPlotList = new JList<>( mCustomPlotModel );
  private final JSplitPane mSplitPane = new JSplitPane( JSplitPane.VERTICAL_SPLIT );

  private final PropertyChangeListener mProjectListener = new PropertyChangeListener()
  {
    public void propertyChange( PropertyChangeEvent evt )
    {
      if ( Project.CUSTOM_PLOTS_PROPERTY.equals( evt.getPropertyName() ) )
      {
        fillCustomPlots();
      }
    }
  };

  public ControlPanel()
  {
    super( new BorderLayout() );
    initComponents();
    setProject( null );
  }

  private void initComponents()
  {
    mRelationshipList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
    mCustomPlotList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );

    JPanel relationshipPanel = new JPanel( new BorderLayout() );
    relationshipPanel.add( mFlowRegimeComboBox, BorderLayout.NORTH );
    relationshipPanel.add( new JScrollPane( mRelationshipList ), BorderLayout.CENTER );

    mSplitPane.setTopComponent( relationshipPanel );
    mSplitPane.setBottomComponent( new JScrollPane( mCustomPlotList ) );
    mSplitPane.setResizeWeight( 0.5 );
    add( mSplitPane, BorderLayout.CENTER );

    mFlowRegimeComboBox.addItemListener( new ItemListener()
    {
      public void itemStateChanged( ItemEvent e )
      {
        if ( e.getStateChange() == ItemEvent.SELECTED )
        {
          fillRelationships();
        }
      }
    } );

    mRelationshipList.addListSelectionListener( new ListSelectionListener()
    {
      public void valueChanged( ListSelectionEvent e )
      {
        if ( !e.getValueIsAdjusting() )
        {
          relationshipChosen();
        }
      }
    } );
    mCustomPlotList.addListSelectionListener( new ListSelectionListener()
    {
      public void valueChanged( ListSelectionEvent e )
      {
        if ( !e.getValueIsAdjusting() )
        {
          customPlotChosen();
        }
      }
    } );

    mRelationshipList.addMouseListener( new PopupListener()
    {
      JPopupMenu createMenu( MouseEvent e )
      {
        Relationship r = itemAt( mRelationshipList, e );
        return r != null ? createRelationshipMenu( r ) : null;
      }
    } );
    mCustomPlotList.addMouseListener( new PopupListener()
    {
      JPopupMenu createMenu( MouseEvent e )
      {
        return createCustomPlotMenu( itemAt( mCustomPlotList, e ) );
      }
    } );
  }

  /**
   * Shows the project's flow regimes and custom plots; null clears the panel.
   */
  public void setProject( Project p )
  {
    if ( mProject != null )
    {
      mProject.removePropertyChangeListener( mProjectListener );
    }
    mProject = p;
    mShownObject = null;
    if ( mProject != null )
    {
      mProject.addPropertyChangeListener( mProjectListener );
    }

    List<FlowRegime> flowRegimes = p != null ? p.getFlowRegimes() : new ArrayList<FlowRegime>();
    mFlowRegimeComboBox.setModel( new FilterComboBoxModel<>( flowRegimes, true ) );
    fillRelationships();
    fillCustomPlots();
  }

  /**
   * Lists the relationships of the chosen flow regime; the shown relationship is marked when it is
   * among them.
   */
  private void fillRelationships()
  {
    mAdjusting = true;
    try
    {
      mRelationshipModel.clear();
      FlowRegime fr = (FlowRegime)mFlowRegimeComboBox.getSelectedItem();
      if ( fr != null )
      {
        for ( Relationship r : fr.getRelationships() )
        {
          mRelationshipModel.addElement( r );
        }
      }
      if ( mShownObject instanceof Relationship && mRelationshipModel.contains( mShownObject ) )
      {
        mRelationshipList.setSelectedValue( mShownObject, true );
      }
    } finally
    {
      mAdjusting = false;
    }
  }

  /**
   * Lists the project's custom plots. When the shown object is a custom plot, it stays chosen if
   * it is still there (the same plot, else one of the same name); when it is gone, nothing is
   * shown any more.
   */
  private void fillCustomPlots()
  {
    CustomPlot shown = mShownObject instanceof CustomPlot ? (CustomPlot)mShownObject : null;
    CustomPlot keep = null;
    mAdjusting = true;
    try
    {
      mCustomPlotModel.clear();
      List<CustomPlot> customPlots = mProject != null ? mProject.getCustomPlot() : new ArrayList<CustomPlot>();
      for ( CustomPlot cp : customPlots )
      {
        mCustomPlotModel.addElement( cp );
        if ( cp == shown )
        {
          keep = cp;
        }
      }
      if ( shown != null && keep == null && mProject != null && shown.getName() != null )
      {
        keep = mProject.getCustomPlot( shown.getName() );
      }
      if ( keep != null )
      {
        mCustomPlotList.setSelectedValue( keep, true );
      }
    } finally
    {
      mAdjusting = false;
    }

    if ( shown != null && keep == null )
    {
      mShownObject = null;
      firePropertyChange( SELECTED_OBJECT_PROPERTY, null, null );
    } else if ( keep != null && keep != shown )
    {
      mShownObject = keep;
      firePropertyChange( FLOW_REGIME_PROPERTY, null, null );
      firePropertyChange( SELECTED_OBJECT_PROPERTY, null, keep );
    }
  }

  private void relationshipChosen()
  {
    Relationship r = mRelationshipList.getSelectedValue();
    if ( mAdjusting || r == null )
    {
      return;
    }
    clearSelection( mCustomPlotList );
    mShownObject = r;
    firePropertyChange( FLOW_REGIME_PROPERTY, null, mFlowRegimeComboBox.getSelectedItem() );
    firePropertyChange( SELECTED_OBJECT_PROPERTY, null, r );
  }

  private void customPlotChosen()
  {
    CustomPlot cp = mCustomPlotList.getSelectedValue();
    if ( mAdjusting || cp == null )
    {
      return;
    }
    clearSelection( mRelationshipList );
    mShownObject = cp;
    firePropertyChange( FLOW_REGIME_PROPERTY, null, null );
    firePropertyChange( SELECTED_OBJECT_PROPERTY, null, cp );
  }

  private void clearSelection( JList<?> list )
  {
    mAdjusting = true;
    try
    {
      list.clearSelection();
    } finally
    {
      mAdjusting = false;
    }
  }

  /**
   * The menu of the custom-plot list, for the plot under the mouse (null when there is none).
   */
  JPopupMenu createCustomPlotMenu( CustomPlot cp )
  {
    JPopupMenu menu = new JPopupMenu();
    menu.add( new NewCustomPlotAction( mProject ) );
    menu.add( new RenameCustomPlotAction( cp, mProject ) );
    menu.add( new DuplicateCustomPlotAction( cp, mProject ) );
    menu.add( new DeleteCustomPlotAction( cp, mProject ) );
    menu.addSeparator();
    menu.add( new ReorderCustomPlotsAction( mProject ) );
    return menu;
  }

  /**
   * The menu of the relationship list, for the relationship under the mouse.
   */
  JPopupMenu createRelationshipMenu( Relationship r )
  {
    JPopupMenu menu = new JPopupMenu();
    menu.add( new SaveAsCustomPlotAction( mProject, r ) );
    return menu;
  }

  /**
   * The list's item under the mouse, null when the mouse is on no item.
   */
  private static <T> T itemAt( JList<T> list, MouseEvent e )
  {
    int index = list.locationToIndex( e.getPoint() );
    if ( index < 0 )
    {
      return null;
    }
    Rectangle bounds = list.getCellBounds( index, index );
    if ( bounds == null || !bounds.contains( e.getPoint() ) )
    {
      return null;
    }
    return list.getModel().getElementAt( index );
  }

  /**
   * Shows a list's menu on the popup trigger, which comes with the press on some platforms and
   * with the release on others; a right-button release also counts. A menu shown on the press is
   * not shown again on the release.
   */
  private abstract class PopupListener extends MouseAdapter
  {
    private boolean mShownOnPress = false;

    abstract JPopupMenu createMenu( MouseEvent e );

    public void mousePressed( MouseEvent e )
    {
      mShownOnPress = false;
      if ( e.isPopupTrigger() )
      {
        mShownOnPress = show( e );
      }
    }

    public void mouseReleased( MouseEvent e )
    {
      if ( mShownOnPress )
      {
        mShownOnPress = false;
        return;
      }
      if ( e.isPopupTrigger() || SwingUtilities.isRightMouseButton( e ) )
      {
        show( e );
      }
    }

    private boolean show( MouseEvent e )
    {
      if ( mProject == null )
      {
        return false;
      }
      JPopupMenu menu = createMenu( e );
      if ( menu == null )
      {
        return false;
      }
      menu.show( e.getComponent(), e.getX(), e.getY() );
      return true;
    }
  }

  public void savePreferences()
  {
    Preferences prefs = Preferences.userRoot().node( PreferenceConstants.getRoot() );
    prefs.putInt( DIVIDER_KEY, mSplitPane.getDividerLocation() );
  }

  public void restorePreferences()
  {
    Preferences prefs = Preferences.userRoot().node( PreferenceConstants.getRoot() );
    // -1 marks a missing key
    int divLoc = prefs.getInt( DIVIDER_KEY, -1 );
    if ( divLoc != -1 )
    {
      mSplitPane.setDividerLocation( divLoc );
    }
  }
}
