/*
 * Holds one project's data and reports its changes through a PropertyChangeSupport. The
 * relationships of added flow regimes and every added custom plot get the shared mObjectListener,
 * which marks the project modified and re-fires each of their changes as CONTENTS_PROPERTY.
 * Adding, replacing, removing or renaming custom plots marks the project modified and fires
 * CUSTOM_PLOTS_PROPERTY. Each method that drops plots or regimes detaches that listener first. A
 * static field holds one current project, set and read through two static methods.
 */
package hec.efm.model;

import hec.efm.language.Language;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;

/**
 * A plot project: the flow regimes with their relationships, the custom plots, the markers of the
 * main and the thumbnail plot, the project's colours and languages. Changes to its custom plots,
 * markers and records mark it modified and are fired as property changes.
 */
public class Project
{
	public static final String CUSTOM_PLOTS_PROPERTY = "CustomPlots";
	public static final String MARKERS_PROPERTY = "Markers";
	public static final String CONTENTS_PROPERTY = "Contents";

	static Project CURRENT_PROJECT = null;

	public static Project getCurrentProject()
	{
		return CURRENT_PROJECT;
	}

	public static void setCurrentProject( Project p )
	{
		CURRENT_PROJECT = p;
	}

	String mName;
	File mFile;
	boolean mModified = false;
	List<FlowRegime> mFlowRegimes = new ArrayList<>();
	List<CustomPlot> mCustomPlots = new ArrayList<>();
	List<AxisMarkerAssignment> mMainPlotMarkers = new ArrayList<>();
	List<AxisMarkerAssignment> mThumbnailPlotMarkers = new ArrayList<>();
	Map<String, Color> mProjectColors = new HashMap<>();
	Set<Language> mLanguages = new TreeSet<>();
	Language mSelectedLanguage = null;
	PropertyChangeSupport mPropertyChange = new PropertyChangeSupport( this );

	/**
	 * Passes a change of a relationship or custom plot on to the project's listeners.
	 */
	PropertyChangeListener mObjectListener = new PropertyChangeListener()
	{
		@Override
		public void propertyChange( PropertyChangeEvent evt )
		{
			setModified( true );
			// The source stays the changed relationship or plot, and the new value is the original
			// property name, so a listener can tell which object changed and how; the null old
			// value keeps the event from being dropped as unchanged.
			mPropertyChange.firePropertyChange( new PropertyChangeEvent( evt.getSource(), CONTENTS_PROPERTY, null, evt.getPropertyName() ) );
		}
	};

	public Project()
	{
	}

	public String getName()
	{
		return mName;
	}

	public void setName( String name )
	{
		mName = name;
	}

	public File getFile()
	{
		return mFile;
	}

	public void setFile( File file )
	{
		mFile = file;
	}

	public boolean getModified()
	{
		return mModified;
	}

	public void setModified( boolean modified )
	{
		mModified = modified;
	}

	public void addPropertyChangeListener( PropertyChangeListener l )
	{
		mPropertyChange.addPropertyChangeListener( l );
	}

	public void removePropertyChangeListener( PropertyChangeListener l )
	{
		mPropertyChange.removePropertyChangeListener( l );
	}

	public List<FlowRegime> getFlowRegimes()
	{
		return mFlowRegimes;
	}

	public void addFlowRegime( FlowRegime fr )
	{
		mFlowRegimes.add( fr );
		// Only the relationships present now are hooked; one added to the regime later fires
		// nothing here.
		for ( Relationship r : fr.getRelationships() )
		{
			r.addPropertyChangeListener( mObjectListener );
		}
	}

	public void clearFlowRegimes()
	{
		// Listeners are detached before the list is emptied, since afterwards the regimes can no
		// longer be reached from here.
		for ( FlowRegime fr : mFlowRegimes )
		{
			for ( Relationship r : fr.getRelationships() )
			{
				r.removePropertyChangeListener( mObjectListener );
			}
		}
		mFlowRegimes.clear();
	}

	public FlowRegime getFlowRegime( String name )
	{
		for ( FlowRegime fr : mFlowRegimes )
		{
			if ( fr.getName().equals( name ) )
			{
				return fr;
			}
		}
		return null;
	}

	public List<CustomPlot> getCustomPlot()
	{
		// This is a copy: callers can reorder or edit it without affecting the project, and only
		// setCustomPlot replaces the list.
		return new ArrayList<>( mCustomPlots );
	}

	public CustomPlot getCustomPlot( String name )
	{
		for ( CustomPlot cp : mCustomPlots )
		{
			// The first plot with the exact name wins; a plot whose name is null throws here.
			if ( cp.getName().equals( name ) )
			{
				return cp;
			}
		}
		return null;
	}

	public void setCustomPlot( List<CustomPlot> customPlots )
	{
		for ( CustomPlot cp : mCustomPlots )
		{
			cp.removePropertyChangeListener( mObjectListener );
		}
		// A fresh list, so the caller's list is not kept and later edits to it change nothing
		// here.
		mCustomPlots = new ArrayList<>();
		for ( CustomPlot cp : customPlots )
		{
			cp.addPropertyChangeListener( mObjectListener );
			mCustomPlots.add( cp );
		}
		fireCustomPlotsChanged();
	}

	public void addCustomPlot( CustomPlot cp )
	{
		cp.addPropertyChangeListener( mObjectListener );
		mCustomPlots.add( cp );
		fireCustomPlotsChanged();
	}

	/**
	 * Reports a change to the plot's own settings.
	 */
	public void updateCustomPlot( CustomPlot cp )
	{
		fireCustomPlotsChanged();
	}

	public void deleteCustomPlot( String name )
	{
		CustomPlot cp = getCustomPlot( name );
		if ( cp != null )
		{
			cp.removePropertyChangeListener( mObjectListener );
			mCustomPlots.remove( cp );
			fireCustomPlotsChanged();
		}
	}

	public void renameCustomPlot( String oldName, String newName )
	{
		CustomPlot cp = getCustomPlot( oldName );
		if ( cp != null )
		{
			cp.setName( newName );
			fireCustomPlotsChanged();
		}
	}

	void fireCustomPlotsChanged()
	{
		setModified( true );
		// The new value is a fresh copy each time, and the null old value makes the event always
		// go out.
		mPropertyChange.firePropertyChange( CUSTOM_PLOTS_PROPERTY, null, getCustomPlot() );
	}

	public List<AxisMarkerAssignment> getMainPlotMarkers()
	{
		// The live list is returned; edits made through it fire nothing until fireMarkersChanged
		// is called.
		return mMainPlotMarkers;
	}

	public List<AxisMarkerAssignment> getThumbnailPlotMarkers()
	{
		return mThumbnailPlotMarkers;
	}

	/**
	 * Tells the plots that a marker was added, removed or edited.
	 */
	public void fireMarkersChanged()
	{
		// The project itself is the new value, so listeners read the marker lists from it.
		mPropertyChange.firePropertyChange( MARKERS_PROPERTY, null, this );
	}

	/**
	 * The project's colours by parameter, such as "Date"; a key ending in " Freq" holds the colour
	 * of the frequency curves of that parameter.
	 */
	public Map<String, Color> getProjectColors()
	{
		return mProjectColors;
	}

	public Set<Language> getLanguages()
	{
		return mLanguages;
	}

	public void removeLanguage( Predicate<Language> p )
	{
		// Removes every language the predicate accepts; the selected language is left as it is
		// even if it is removed.
		mLanguages.removeIf( p );
	}

	public Language getSelectedLanguage()
	{
		return mSelectedLanguage;
	}

	public void setSelectedLanguage( Language language )
	{
		mSelectedLanguage = language;
	}
}
