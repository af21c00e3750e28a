/*
 * Extends the default popup plot creator so that popups of EFM plots get a localized title chosen
 * by the plot's type. Every popup made here also reports that it has a legend.
 */
package hec.efm.ui;

import hec.efm.language.LanguageServiceManager;
import hec.gfx2d.DefaultPopupPlotCreator;
import hec.gfx2d.G2dDialog;
import hec.gfx2d.G2dPanel;

import java.util.ResourceBundle;

public class PopupPlotCreator extends DefaultPopupPlotCreator
{

  public PopupPlotCreator()
  {
  }

  public G2dDialog createPopupPlot( G2dPanel plotPanel )
  {
    G2dDialog dialog = super.createPopupPlot( plotPanel );
    if( plotPanel instanceof EfmPlot )
    {
        ResourceBundle bundle =
            ResourceBundle.getBundle(LanguageServiceManager.getDefault()
            .getSelectedLanguage().getResourceFile().getAbsolutePath());

        String mainPlotTitle = bundle.getString("00076");
        String thumbPlotTitle = bundle.getString("00075");

        // Plot type 0 takes the first of the two titles, and any other type takes the second.
        // Panels that are not EFM plots keep the superclass's title.
        String title = ( ( EfmPlot )plotPanel ).getPlotType() == 0 ?
                mainPlotTitle : thumbPlotTitle;

        dialog.setTitle(title);

        dialog.getPlotpanel();
    }

    return dialog;
  }
  
  protected boolean getHasLegend()
  {
    return true;
  }
  
}
