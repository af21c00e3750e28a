package hec.efm.ui;

import hec.efm.model.AxisMarkerAssignment;
import hec.efm.model.BaseObject;
import hec.efm.model.Project;
import hec.efm.plot.PairedDataPlotObject;
import hec.efm.plot.TimeSeriesColorUpdater;
import hec.gfx2d.G2dObject;
import hec.heclib.dss.DSSPathAndFilename;

import java.util.ArrayList;
import java.util.List;

/**
 * The main plot: the paired-data curves of the chosen relationship or custom plot, with the main
 * plot's markers of their parameter.
 */
public class MainPlotPanel extends AbstractPlotPanel
{
  public MainPlotPanel()
  {
    super( 0 );
  }

  int getRecordType()
  {
    return 200;
  }

  G2dObject createCurve( Project project, BaseObject obj, int index, DSSPathAndFilename pathname )
  {
    return new PairedDataPlotObject( project, obj, index, pathname.cPart() );
  }

  /**
   * The curve's axis name without its units, so that a summation curve gives "Ecovalue", one of
   * the parameters that the markers know.
   */
  String getParameter( G2dObject curve )
  {
    String axisName = ( (PairedDataPlotObject)curve ).getYAxisName();
    int units = axisName.indexOf( " (" );
    return units < 0 ? axisName : axisName.substring( 0, units );
  }

  List<G2dObject> createMarkers( Project project, String parameter )
  {
    List<G2dObject> markers = new ArrayList<>();
    for ( AxisMarkerAssignment ama : project.getMainPlotMarkers() )
    {
      if ( parameter.equalsIgnoreCase( ama.getParameter() ) )
      {
        markers.add( new MainPlotMarkerPlotObject( ama ) );
      }
    }
    return markers;
  }

  /**
   * A colour edited for a record reaches the curves of the same record through the colour
   * updater, so the shown curves listen to it.
   */
  void curvesReplaced( List<G2dObject> oldCurves, List<G2dObject> newCurves )
  {
    TimeSeriesColorUpdater updater = TimeSeriesColorUpdater.getInstance();
    for ( G2dObject curve : oldCurves )
    {
      updater.removePropertyChangeListener( (PairedDataPlotObject)curve );
    }
    for ( G2dObject curve : newCurves )
    {
      updater.addPropertyChangeListener( (PairedDataPlotObject)curve );
    }
  }
}
