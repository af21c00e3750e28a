package hec.efm.ui;

import hec.gfx2d.G2dPanel;

/**
 * A panel that holds a plot and can sit in the main or in the thumbnail position of the main
 * window.
 */
public interface G2dPanelContainer
{
  G2dPanel getG2dPanel();

  /**
   * Tells the panel whether it now sits in the thumbnail position (true) or in the main position.
   */
  void setInThumbnailPosition( boolean inThumbnailPosition );
}
