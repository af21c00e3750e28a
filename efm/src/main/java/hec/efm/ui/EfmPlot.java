package hec.efm.ui;

import hec.gfx2d.G2dPanel;

/**
 * A plot panel with an EfmViewport. Plot type 0 is the main plot, 1 the thumbnail plot; the
 * toolbar shows only on the main plot.
 */
public class EfmPlot extends G2dPanel
{
  private final int mPlotType;

  public EfmPlot( int plotType )
  {
    mPlotType = plotType;
    EfmViewport viewport = new EfmViewport( this );
    setViewport( viewport );
    viewport.setPlotType( plotType );
    getViewportToolbar().setVisible( plotType == 0 );
  }

  public int getPlotType()
  {
    return mPlotType;
  }

  public EfmViewport getEfmViewport()
  {
    return (EfmViewport)getViewport();
  }
}
