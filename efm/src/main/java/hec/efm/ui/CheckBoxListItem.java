package hec.efm.ui;

import hec.efm.model.EfmDssPathAndFileName;

/**
 * One entry of the legend list: a DSS record and whether its curve is shown.
 */
public class CheckBoxListItem
{
  private final EfmDssPathAndFileName mItem;
  private boolean mChecked;

  public CheckBoxListItem( EfmDssPathAndFileName item, boolean checked )
  {
    mItem = item;
    mChecked = checked;
  }

  /**
   * The record; its toString is the pathname.
   */
  public EfmDssPathAndFileName getCheckBoxItem()
  {
    return mItem;
  }

  public boolean isChecked()
  {
    return mChecked;
  }

  public void setChecked( boolean checked )
  {
    mChecked = checked;
  }

  @Override
  public String toString()
  {
    return mItem != null ? mItem.toString() : "";
  }
}
