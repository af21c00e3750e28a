/*
 * Keeps a checkbox legend of the pathnames of the relationship or custom plot selected in the
 * project, and tells listeners which pathnames are unchecked. Project events drive it: a
 * selected-object change rebuilds the list with every item checked, a flow-regime change only
 * records the regime, and a pathnames change on the shown object rebuilds while keeping checks and
 * selection. Each rebuild and toggle ends in fireHiddenPathnames, which fires only when the
 * unchecked set differs from the one fired last.
 */
package hec.efm.ui;

import hec.efm.model.BaseObject;
import hec.efm.model.CustomPlot;
import hec.efm.model.EfmDssPathAndFileName;
import hec.efm.model.FlowRegime;
import hec.efm.model.Project;
import hec.efm.model.Relationship;
import hec.efm.model.filters.AcceptAllFilter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * The legend list: one checkbox per record of the chosen relationship or custom plot. Unchecking
 * a record hides its curve; the unchecked pathnames are fired as "HiddenPathnames" whenever they
 * change.
 */
public class TimeSeriesDataPanel extends JPanel implements PropertyChangeListener
{
  static final String HIDDEN_PATHNAMES_PROPERTY = "HiddenPathnames";

  private Project mProject = null;
  private FlowRegime mFlowRegime = null;
  private BaseObject mObject = null;
  /**
   * The unchecked pathnames last fired.
   */
  private Set<String> mHiddenPathnames = new HashSet<>();

  private final DefaultListModel<CheckBoxListItem> mLegendModel = new DefaultListModel<>();
  private final JList<CheckBoxListItem> mLegendList = new JList<>( mLegendModel );
  /**
   * One checkbox paints every cell; its insets and icon gap also size the clickable box in
   * toggleAt.
   */
  private final JCheckBox mRenderer = new JCheckBox();

  public TimeSeriesDataPanel()
  {
    super( new BorderLayout() );
    initComponents();
  }

  private void initComponents()
  {
    mLegendList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
    mRenderer.setOpaque( true );
    mLegendList.setCellRenderer( new ListCellRenderer<CheckBoxListItem>()
    {
      public Component getListCellRendererComponent( JList<? extends CheckBoxListItem> list,
          CheckBoxListItem value, int index, boolean isSelected, boolean cellHasFocus )
      {
        mRenderer.setText( value != null ? value.toString() : "" );
        mRenderer.setSelected( value != null && value.isChecked() );
        mRenderer.setBackground( isSelected ? list.getSelectionBackground() : list.getBackground() );
        mRenderer.setForeground( isSelected ? list.getSelectionForeground() : list.getForeground() );
        mRenderer.setFont( list.getFont() );
        mRenderer.setEnabled( list.isEnabled() );
        return mRenderer;
      }
    } );

    mLegendList.addMouseListener( new MouseAdapter()
    {
      public void mousePressed( MouseEvent e )
      {
        // Only a left press that is not a popup trigger toggles an item.
        if ( SwingUtilities.isLeftMouseButton( e ) && !e.isPopupTrigger() )
        {
          toggleAt( e );
        }
      }
    } );
    mLegendList.addMouseListener( new LegendListMouseAdapter( this ) );

    add( new JScrollPane( mLegendList ), BorderLayout.CENTER );
  }

  /**
   * Toggles the item whose checkbox is under the mouse.
   */
  private void toggleAt( MouseEvent e )
  {
    // locationToIndex gives the nearest cell even for a point below the last row, hence the bounds
    // check; it gives -1 only for an empty list.
    int index = mLegendList.locationToIndex( e.getPoint() );
    if ( index < 0 )
    {
      return;
    }
    Rectangle bounds = mLegendList.getCellBounds( index, index );
    if ( bounds == null || !bounds.contains( e.getPoint() ) )
    {
      return;
    }
    Icon icon = UIManager.getIcon( "CheckBox.icon" );
    // Width of the box area: left inset, plus the icon width or 16 pixels without a look-and-feel
    // icon, plus the gap before the text. With inset 4, icon 13 and gap 4 the width is 21, so a
    // press at most 21 pixels from the cell's left edge toggles and a press on the text does not.
    int boxWidth = mRenderer.getInsets().left + ( icon != null ? icon.getIconWidth() : 16 ) + mRenderer.getIconTextGap();
    if ( e.getX() - bounds.x > boxWidth )
    {
      return;
    }
    CheckBoxListItem item = mLegendModel.getElementAt( index );
    item.setChecked( !item.isChecked() );
    // Repaints only that cell, then fires so the hidden curves follow.
    mLegendList.repaint( bounds );
    fireHiddenPathnames();
  }

  public void setProject( Project p )
  {
    // Moves the listener from the old project to the new, so events of a replaced project no
    // longer reach the legend.
    if ( mProject != null )
    {
      mProject.removePropertyChangeListener( this );
    }
    mProject = p;
    if ( mProject != null )
    {
      mProject.addPropertyChangeListener( this );
    }
    // The shown object belonged to the old project, so the list is emptied and any hidden set is
    // fired away as empty.
    mFlowRegime = null;
    mObject = null;
    fillList( false );
  }

  public void propertyChange( PropertyChangeEvent evt )
  {
    String property = evt.getPropertyName();
    if ( ControlPanel.FLOW_REGIME_PROPERTY.equals( property ) )
    {
      mFlowRegime = evt.getNewValue() instanceof FlowRegime ? (FlowRegime)evt.getNewValue() : null;
    } else if ( ControlPanel.SELECTED_OBJECT_PROPERTY.equals( property ) )
    {
      mObject = evt.getNewValue() instanceof BaseObject ? (BaseObject)evt.getNewValue() : null;
      fillList( false );
    } else if ( Project.CONTENTS_PROPERTY.equals( property ) )
    {
      // Only a pathnames change of the shown object rebuilds, keeping the user's checks; other
      // contents changes are ignored.
      if ( mObject != null && evt.getSource() == mObject
          && BaseObject.PATHNAMES_PROPERTY.equals( evt.getNewValue() ) )
      {
        fillList( true );
      }
    }
  }

  /**
   * Fills the list from the shown object. With keepChecked, a pathname that was listed keeps its
   * checked state and stays selected; new ones are checked.
   */
  private void fillList( boolean keepChecked )
  {
    // The unchecked set and selection are taken before clear() drops the items; without
    // keepChecked the empty set leaves every item checked.
    Set<String> unchecked = keepChecked ? getUncheckedPathnames() : Collections.<String>emptySet();
    CheckBoxListItem selected = keepChecked ? mLegendList.getSelectedValue() : null;
    String selectedPathname = selected != null ? selected.toString() : null;

    mLegendModel.clear();
    if ( mObject != null )
    {
      List<EfmDssPathAndFileName> pathnames = mObject.getPathnames( new AcceptAllFilter<EfmDssPathAndFileName>() );
      for ( EfmDssPathAndFileName pathname : pathnames )
      {
        // Items match by pathname text, so a pathname new to the list is not in the set and starts
        // checked.
        CheckBoxListItem item = new CheckBoxListItem( pathname, !unchecked.contains( pathname.toString() ) );
        mLegendModel.addElement( item );
        if ( pathname.toString().equals( selectedPathname ) )
        {
          mLegendList.setSelectedIndex( mLegendModel.getSize() - 1 );
        }
      }
    }
    // Fires after any rebuild: with two items unchecked before a new object is chosen, the new set
    // is empty, differs from the last one and is sent.
    fireHiddenPathnames();
  }

  private Set<String> getUncheckedPathnames()
  {
    Set<String> unchecked = new HashSet<>();
    for ( int i = 0; i < mLegendModel.getSize(); i++ )
    {
      CheckBoxListItem item = mLegendModel.getElementAt( i );
      if ( !item.isChecked() )
      {
        unchecked.add( item.toString() );
      }
    }
    return unchecked;
  }

  /**
   * Fires the unchecked pathnames when they differ from those fired last.
   */
  private void fireHiddenPathnames()
  {
    Set<String> hidden = getUncheckedPathnames();
    // Set equality compares contents, so a rebuild that ends with the same unchecked pathnames
    // fires nothing.
    if ( hidden.equals( mHiddenPathnames ) )
    {
      return;
    }
    mHiddenPathnames = hidden;
    // A copy is fired so listeners never hold mHiddenPathnames itself; the null old value means
    // the event is always delivered.
    firePropertyChange( HIDDEN_PATHNAMES_PROPERTY, null, new HashSet<>( hidden ) );
  }

  /**
   * 1 when a relationship is shown, 2 for a custom plot, 0 when nothing is shown.
   */
  public int getPlotState()
  {
    if ( mObject instanceof Relationship )
    {
      return 1;
    }
    if ( mObject instanceof CustomPlot )
    {
      return 2;
    }
    return 0;
  }

  public String getFlowRegimeName()
  {
    return mFlowRegime != null ? mFlowRegime.getName() : null;
  }

  public String getRelationshipName()
  {
    return mObject instanceof Relationship ? mObject.getName() : null;
  }

  public String getCustomPlotName()
  {
    return mObject instanceof CustomPlot ? mObject.getName() : null;
  }

  JList<CheckBoxListItem> getLegendList()
  {
    return mLegendList;
  }

  /**
   * The legend keeps no view state between runs.
   */
  public void savePreferences()
  {
  }

  public void restorePreferences()
  {
  }
}
