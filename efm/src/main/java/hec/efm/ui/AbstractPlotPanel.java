package hec.efm.ui;

import hec.efm.model.BaseObject;
import hec.efm.model.CustomPlot;
import hec.efm.model.Project;
import hec.efm.plot.ColorFactory;
import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.G2dObject;
import hec.gfx2d.G2dPanel;
import hec.heclib.dss.DSSPathAndFilename;
import hec.heclib.dss.HecDSSUtilities;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JPanel;

/**
 * What the main and the thumbnail plot panel share: an EfmPlot that shows the curves of the chosen
 * relationship or custom plot, but those whose pathnames are hidden in the legend, with the
 * markers of the curves' parameter. The plot is drawn again when the choice, the hidden pathnames,
 * the shown object's records or the project's markers change.
 */
abstract class AbstractPlotPanel extends JPanel implements PropertyChangeListener, G2dPanelContainer
{
  private final EfmPlot mEfmPlot;
  private Project mProject = null;
  private BaseObject mObject = null;
  private Set<String> mHiddenPathnames = new HashSet<>();
  private List<G2dObject> mCurves = new ArrayList<>();
  /**
   * Set while the curves are made, since making a curve may store its colour, which the project
   * fires as a change of the shown object.
   */
  private boolean mReplotting = false;

  AbstractPlotPanel( int plotType )
  {
    super( new BorderLayout() );
    mEfmPlot = new EfmPlot( plotType );
    add( mEfmPlot, BorderLayout.CENTER );
  }

  /**
   * The record type of the curves this plot shows (100 time series, 200 paired data).
   */
  abstract int getRecordType();

  /**
   * Makes the curve of the object's record at this index.
   */
  abstract G2dObject createCurve( Project project, BaseObject obj, int index, DSSPathAndFilename pathname );

  /**
   * The parameter of a curve's data, such as "Stage"; null when it is not known.
   */
  abstract String getParameter( G2dObject curve );

  /**
   * The markers of this plot, one per marker of the project whose parameter is the given one.
   */
  abstract List<G2dObject> createMarkers( Project project, String parameter );

  /**
   * Called before the curves are replaced, with the curves shown until now.
   */
  void curvesReplaced( List<G2dObject> oldCurves, List<G2dObject> newCurves )
  {
  }

  public void setProject( Project p )
  {
    if ( mProject != null )
    {
      mProject.removePropertyChangeListener( this );
    }
    mProject = p;
    if ( mProject != null )
    {
      mProject.addPropertyChangeListener( this );
    }
    mObject = null;
    mHiddenPathnames = new HashSet<>();
    replot();
  }

  Project getProject()
  {
    return mProject;
  }

  public void propertyChange( PropertyChangeEvent evt )
  {
    if ( mReplotting )
    {
      return;
    }
    String property = evt.getPropertyName();
    if ( ControlPanel.SELECTED_OBJECT_PROPERTY.equals( property ) )
    {
      mObject = evt.getNewValue() instanceof BaseObject ? (BaseObject)evt.getNewValue() : null;
      replot();
    } else if ( TimeSeriesDataPanel.HIDDEN_PATHNAMES_PROPERTY.equals( property ) )
    {
      mHiddenPathnames = new HashSet<>();
      if ( evt.getNewValue() instanceof Set )
      {
        for ( Object o : (Set<?>)evt.getNewValue() )
        {
          mHiddenPathnames.add( String.valueOf( o ) );
        }
      }
      replot();
    } else if ( Project.MARKERS_PROPERTY.equals( property ) )
    {
      replot();
    } else if ( Project.CONTENTS_PROPERTY.equals( property ) && mObject != null && evt.getSource() == mObject )
    {
      if ( BaseObject.PATHNAMES_PROPERTY.equals( evt.getNewValue() ) )
      {
        replot();
      } else if ( BaseObject.LINE_PROPERTIES_PROPERTY.equals( evt.getNewValue() ) )
      {
        // Line properties that were cleared get new colours only when the curves are made again.
        if ( hasShownCurveWithoutLineProperties() )
        {
          replot();
        } else
        {
          getEfmViewport().repaint();
        }
      }
    }
  }

  private boolean hasShownCurveWithoutLineProperties()
  {
    for ( int i = 0; i < mObject.getPathnameCount(); i++ )
    {
      DSSPathAndFilename pathname = mObject.getPathname( i );
      if ( pathname != null && !mHiddenPathnames.contains( pathname.pathname() )
          && mObject.getLineProperties( i ) == null )
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Shows the curves of the shown object's records of this plot's type that are not hidden, then
   * the markers of the first curve's parameter.
   */
  void replot()
  {
    List<G2dObject> curves = new ArrayList<>();
    mReplotting = true;
    try
    {
      if ( mObject instanceof CustomPlot && ( (CustomPlot)mObject ).getUseNewColors() )
      {
        giveNewColors();
      }
      if ( mProject != null && mObject != null )
      {
        for ( int i = 0; i < mObject.getPathnameCount(); i++ )
        {
          DSSPathAndFilename pathname = mObject.getPathname( i );
          if ( pathname == null || mHiddenPathnames.contains( pathname.pathname() ) )
          {
            continue;
          }
          HecDSSUtilities dssUtilities = new HecDSSUtilities();
          dssUtilities.setDSSFileName( pathname.filename() );
          int type = dssUtilities.recordType( pathname.pathname() );
          dssUtilities.close();
          if ( type == getRecordType() )
          {
            curves.add( createCurve( mProject, mObject, i, pathname ) );
          }
        }
      }
    } finally
    {
      mReplotting = false;
    }
    curvesReplaced( mCurves, curves );
    mCurves = curves;

    String flag = curves.isEmpty() ? null : getParameter( curves.get( 0 ) );
    getEfmViewport().setDataFlag( flag );

    List<G2dObject> objects = new ArrayList<>( curves );
    if ( mProject != null && flag != null )
    {
      objects.addAll( createMarkers( mProject, flag ) );
    }
    getEfmViewport().setObjects( objects );
  }

  /**
   * A custom plot that asks for new colours gets them for its records without line properties,
   * from the colour wheel and not from the colours that the records have elsewhere.
   */
  private void giveNewColors()
  {
    List<G2dLineProperties> lineProperties = new ArrayList<>( mObject.getLineProperteis() );
    List<DSSPathAndFilename> pathnames = new ArrayList<>();
    for ( int i = 0; i < lineProperties.size(); i++ )
    {
      if ( lineProperties.get( i ) == null )
      {
        pathnames.add( mObject.getPathname( i ) );
      }
    }
    if ( pathnames.isEmpty() )
    {
      return;
    }
    List<G2dLineProperties> newColors = ColorFactory.getLineProperties( pathnames, true );
    for ( int i = 0, k = 0; i < lineProperties.size(); i++ )
    {
      if ( lineProperties.get( i ) == null )
      {
        lineProperties.set( i, newColors.get( k++ ) );
      }
    }
    // set as a whole, so that the records' plots elsewhere keep their colours
    mObject.setLineProperties( lineProperties );
  }

  public G2dPanel getG2dPanel()
  {
    return mEfmPlot;
  }

  /**
   * The toolbar shows only in the main position.
   */
  public void setInThumbnailPosition( boolean inThumbnailPosition )
  {
    mEfmPlot.getViewportToolbar().setVisible( !inThumbnailPosition );
  }

  EfmPlot getEfmPlot()
  {
    return mEfmPlot;
  }

  EfmViewport getEfmViewport()
  {
    return mEfmPlot.getEfmViewport();
  }

  /**
   * The plot keeps no view state between runs.
   */
  public void savePreferences()
  {
  }

  public void restorePreferences()
  {
  }
}
