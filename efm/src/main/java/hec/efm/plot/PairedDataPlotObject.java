/*
 * Wraps one paired-data curve of a DSS record as a plot data set and keeps its line properties in
 * a shared container under the curve's index. The constructor reads the record, pulls ordinates on
 * a frequency or duration axis into the open interval from 0 to 1, and asks ColorFactory for
 * properties only when the container has none. Global color events naming this curve's pathname
 * update the container and are passed on to this object's own listeners as "COLOR_CHANGE".
 */
package hec.efm.plot;

import hec.efm.model.DssLineProperiesContainer;
import hec.efm.model.Project;
import hec.efm.model.filters.AcceptAllFilter;
import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.PairedDataSet;
import hec.gfx2d.TabulateObjectProvider;
import hec.heclib.dss.DSSPathAndFilename;
import hec.heclib.dss.HecPairedData;
import hec.io.PairedDataContainer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collections;
import java.util.List;

public class PairedDataPlotObject extends PairedDataSet
implements PropertyChangeListener, TabulateObjectProvider {
	
	/**
	 * Holds the pathnames and per-curve line properties; mCurveIndex indexes both, so the two must
	 * stay in the same order.
	 */
	DssLineProperiesContainer mRelationship = null;
	
	int mCurveIndex = -1;
	String _param;
	
	PropertyChangeSupport mPropertyChange = new PropertyChangeSupport( this );
	
	public PairedDataPlotObject( Project project, DssLineProperiesContainer r, int curveIndex, String param )
	{
		super( new PairedDataContainer( ) );
		_param = param;
		mRelationship = r;
		mCurveIndex = curveIndex; // index of paired data set
		
		HecPairedData pairedData = new HecPairedData( );
		
		PairedDataContainer pdc = new PairedDataContainer();
		
		// The index counts among all pathnames (AcceptAllFilter) and must be in range, or get
		// throws.
		DSSPathAndFilename pathName = ((List<DSSPathAndFilename>)r.getPathnames(new AcceptAllFilter())).get( mCurveIndex );
		pairedData.setPathname( pathName.pathname() );
		pairedData.setDSSFileName( pathName.filename( ) );
		// A negative status means the read failed; setData is then skipped and the empty container
		// given to super stays in place.
		int status = pairedData.read( pdc );
		pairedData.close();
		
		if(status >= 0) 
		{
			int type = getAxisType(pdc);
			
			// keep ordinates strictly inside (0, 1) on a frequency axis
			for(int i=0; type == 4 && i<pdc.xOrdinates.length;i++)
			{
				if(pdc.xOrdinates[i] >= 1.0)
				{
					pdc.xOrdinates[i] = 0.9999;
				}
				else if(pdc.xOrdinates[i] <=0.0)
				{
					pdc.xOrdinates[i] =0.0001;
				}
			}
			this.setData(pdc);
		}
		
		// Fallback colors are stored in the container, so later getLineProperties calls return
		// them without asking ColorFactory again.
		G2dLineProperties currentColors = r.getLineProperties( curveIndex );
		if ( currentColors == null)
		{
			//Calls for the color based on the pathname type, also ensures there is a color based applied for each curve
			
			List<G2dLineProperties> propertiesList = ColorFactory.getLineProperties(Collections.singletonList(pathName));
			G2dLineProperties factoryColor = !propertiesList.isEmpty()?propertiesList.get(0) : null;
			if ( factoryColor != null)
			{
				setLinePropertiesPrivate( factoryColor );
			}
		}
	}
	
	public DSSPathAndFilename getDssPathname()
	{
		return ((List<DSSPathAndFilename>)mRelationship.getPathnames(new AcceptAllFilter())).get( mCurveIndex );
	}
	
	
	// 4 = frequency axis, 0 = continuous axis
	private int getAxisType(PairedDataContainer pd)
	{
		// Missing data or a missing x parameter is treated as a frequency axis.
		if ( pd == null || pd.xparameter == null) return 4;

		
		String lower = pd.xparameter.toLowerCase();
		if(lower.contains("freq") || lower.contains("dur"))
			return 4;
		else
			return 0;
	}
	
	public int getXAxisType() 
	{
		return getAxisType(_pairedData);
	}
	
	public String getYAxisName()
	{
		// With no data the empty string matches no case and yields the final "Stage (%S)" label.
		String param = _pairedData != null ? _pairedData.yparameter : "";
		
		
		if(param.equalsIgnoreCase("Ecovalue"))
			return "Ecovalue (value)";
		else if(param.equalsIgnoreCase( "Ecovalue Shift" ))
			return "Ecovalue Shift (%)";
		else if(param.equalsIgnoreCase( "Date" ))
			return "Date (days)";
		else if(param.equalsIgnoreCase( "Date Shift"))
			return "Date Shift (days)";
		else if(param.equalsIgnoreCase( "Summation Shift" ))
			return "Ecovalue Shift (value)";
		else if(param.equalsIgnoreCase( "Summation"))
			return "Ecovalue (value)";
		else if(param.equalsIgnoreCase( "Flow"))
			return "Flow (%S)";
		else 
			return "Stage (%S)";

	}
	
	public G2dLineProperties getLineProperties()
	{
		
		return mRelationship.getLineProperties( mCurveIndex );
	}
	
	public void setLineProperties( G2dLineProperties lineProperties )
	{
		setLinePropertiesPrivate( lineProperties );
	}
	
	/**
	 * Writes only to the container and fires no event, unlike a matching global color change.
	 */
	public void setLinePropertiesPrivate( G2dLineProperties lineProperties )
	{
		mRelationship.setLineProperties( mCurveIndex, lineProperties );
	}
	
	public void addPropertyChangeListener( PropertyChangeListener listener )
	{
		mPropertyChange.addPropertyChangeListener( listener );
	}
	
	public void removePropertyChangeListener( PropertyChangeListener listener )
	{
		mPropertyChange.removePropertyChangeListener( listener );
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) 
	{
		String property = evt.getPropertyName();
		
		if("GLOBAL_COLOR_CHANGE".equalsIgnoreCase(property))
		{			
			if(evt.getSource() == this) return;
			if(!(evt instanceof GlobalColorPropertyChangeEvent)) return;
			String pathName = ((GlobalColorPropertyChangeEvent)evt).getDssPathName();
			
			
			DSSPathAndFilename thisPathName = mRelationship.getPathname(mCurveIndex);
			if(thisPathName == null)
				return;
			
		
			// Compares the full pathname case-insensitively, D part included, whereas ColorFactory
			// keys its cache with a blank D part.
			if(thisPathName.getPathname().equalsIgnoreCase(pathName))
			{		
				mRelationship.setLineProperties(mCurveIndex,(G2dLineProperties)evt.getNewValue());
				// Passes the change on with a null old value to listeners registered on this
				// object.
				mPropertyChange.firePropertyChange("COLOR_CHANGE", null,evt.getNewValue());
			}
			
		}
	
		
	}

	@Override
	public Object getTabulateObject() {
		return _pairedData;
	}
}
