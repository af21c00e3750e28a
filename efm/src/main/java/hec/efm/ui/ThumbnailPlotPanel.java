/*
 * Supplies the thumbnail plot's parts to AbstractPlotPanel as plot type 1. It reports 100 as its
 * record type, builds a time-series curve per record, reads each curve's parameter from its
 * time-series container, and turns each of the project's thumbnail-plot markers with a matching
 * parameter into a thumbnail marker object.
 */
package hec.efm.ui;

import hec.efm.model.AxisMarkerAssignment;
import hec.efm.model.BaseObject;
import hec.efm.model.Project;
import hec.efm.plot.TimeSeriesPlotObject;
import hec.gfx2d.G2dObject;
import hec.heclib.dss.DSSPathAndFilename;
import hec.io.TimeSeriesContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * The thumbnail plot: the time-series curves of the chosen relationship or custom plot, with the
 * thumbnail plot's markers of their parameter.
 */
public class ThumbnailPlotPanel extends AbstractPlotPanel
{
  public ThumbnailPlotPanel()
  {
    super( 1 );
  }

  int getRecordType()
  {
    return 100;
  }

  G2dObject createCurve( Project project, BaseObject obj, int index, DSSPathAndFilename pathname )
  {
    return new TimeSeriesPlotObject( obj, index );
  }

  String getParameter( G2dObject curve )
  {
    TimeSeriesContainer tsc = (TimeSeriesContainer)( (TimeSeriesPlotObject)curve ).getTabulateObject();
    // A curve whose tabulate object is not yet a container yields a null parameter.
    return tsc != null ? tsc.parameter : null;
  }

  List<G2dObject> createMarkers( Project project, String parameter )
  {
    List<G2dObject> markers = new ArrayList<>();
    for ( AxisMarkerAssignment ama : project.getThumbnailPlotMarkers() )
    {
      // Matching ignores case, so a marker stored for "STAGE" also marks a curve whose parameter
      // is "Stage".
      if ( parameter.equalsIgnoreCase( ama.getParameter() ) )
      {
        markers.add( new ThumbnailPlotMarkerObject( ama ) );
      }
    }
    return markers;
  }
}
