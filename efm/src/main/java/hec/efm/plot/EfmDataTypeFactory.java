package hec.efm.plot;

import hec.gfx2d.DataTypeFactory;
import hec.gfx2d.G2dObject;
import hec.gfx2d.TabulateObjectProvider;
import hec.io.PairedDataContainer;

/**
 * Labels a curve's value axis by its parameter, with the units of its data in place of "%S".
 */
public class EfmDataTypeFactory extends DataTypeFactory
{
	public EfmDataTypeFactory()
	{
	}

	@Override
	public String getAxisLabel( G2dObject obj )
	{
		String label = super.getAxisLabel( obj );
		Object data = obj instanceof TabulateObjectProvider ? ( (TabulateObjectProvider) obj ).getTabulateObject() : null;
		String units = data instanceof PairedDataContainer ? ( (PairedDataContainer) data ).yunits : null;
		return units != null ? label.replace( "%S", units ) : label.replace( " (%S)", "" );
	}
}
