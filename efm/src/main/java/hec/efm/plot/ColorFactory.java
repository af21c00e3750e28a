/*
 * Picks a line color and drawing style for each DSS curve and remembers the choice so the same
 * record keeps its look across plots. getLineProperties blanks each pathname's D part and looks
 * that key up in a shared cache. On a miss it asks a LinkedColorLookup for a color, then falls
 * back to one of three rotating pools, and passes the color to generateProperties, which reads the
 * DSS record type and may ask ProjectIO for a project color. The general pool index is kept per
 * project in the user Preferences tree, while the two summation counters live only in static
 * fields. A listener registered at class load writes global color changes into the same cache.
 */
package hec.efm.plot;

import hec.efm.io.ProjectIO;
import hec.efm.model.Project;
import hec.efm.util.PreferenceConstants;
import hec.gfx2d.G2dLineProperties;
import hec.heclib.dss.DSSPathAndFilename;
import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDSSUtilities;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.prefs.Preferences;
import java.util.regex.Pattern;

import rma.swing.RmaColor;

public class ColorFactory 
{
	/**
	 * Lower-case substring matched against the lower-cased F part in generateProperties; an F part
	 * containing it draws points and no line.
	 */
	static final String RESULTS = "result";
	
	/**
	 * Fixed palette of 11 colors filled in the static block; every pool index is taken modulo its
	 * size, so index 11 wraps back to BLUE.
	 */
	static final List<Color> COLOR_LIST;
	static final List PATTERN_LIST;
	
	// F parts for curves
    static final String T3_SEASONAL_RESULTS       =  "T3 - SEASONAL RESULTS";
    static final String T5_SEASONAL_RESULTS       =  "T5 - SEASONAL RESULTS";
    static final String T6_SEASONAL_RESULTS       =  "T6 - SEASONAL RESULTS";
    static final String T7_SEASONAL_RESULTS       =  "T7 - SEASONAL RESULTS";
    static final String X1_FREQUENCY_CURVE        =  "X1 - FREQUENCY CURVE";
    static final String EX_TALLY_SEASONAL_RESULTS =  "EX - TALLY SEASONAL RESULTS";
    static final String E_TALLY_SEASONAL_RESULTS  =  "E - TALLY SEASONAL RESULTS";
    
    /**
     * Keyed by the full pathname string with an empty D part, so every time window of one record
     * shares an entry; written by getLineProperties (unless new colors are requested),
     * setLineProperties and ColorUpdater, and emptied only by clearColorCache.
     */
    static Map<String, G2dLineProperties> COLOR_CACHE = new HashMap<>();
    
    /**
     * Both summation counters are static and not saved to preferences, so they carry on across
     * calls and are reset only when an "E - SERIES" F part is seen.
     */
    static int summationShiftColorIndex;
    static int summationColorIndex;
    
    static {
    	// Registering here lets the cache follow global color changes from the moment the class is
    	// loaded, before any caller asks for properties.
    	TimeSeriesColorUpdater.getInstance().addPropertyChangeListener(new ColorUpdater());

    	COLOR_LIST = new ArrayList<>();
    	PATTERN_LIST = new ArrayList();
    	
    	
    	COLOR_LIST.add(Color.BLUE);
    	COLOR_LIST.add(Color.GREEN);
    	COLOR_LIST.add(Color.ORANGE);
    	COLOR_LIST.add(Color.CYAN);
    	COLOR_LIST.add(Color.GRAY);
    	COLOR_LIST.add(Color.MAGENTA);
    	COLOR_LIST.add(RmaColor.lightblue);
    	COLOR_LIST.add( Color.RED );
    	COLOR_LIST.add( RmaColor.lightpurple );
    	COLOR_LIST.add( RmaColor.darkgreen );
    	COLOR_LIST.add( RmaColor.pink );
    	// The field is declared further down without an initializer, so this assignment stands;
    	// this one lookup is shared by every call that does not ask for new colors.
    	linkedColorLookup = new LinkedColorLookup();

    }
    
    /**
     * After clearing, every pathname gets a color chosen afresh on its next request; the saved
     * wheel index is left as it is, so the colors differ unless resetColorIndex is also called.
     */
    public static void clearColorCache()
    {
    	COLOR_CACHE.clear();
    }
    
    /**
     * getLineProperties looks entries up by the pathname with an empty D part, so the given
     * pathname must already have a blank D part for this entry to be found.
     */
    public static void setLineProperties(DSSPathname pathname, G2dLineProperties properties)
    {
    	COLOR_CACHE.put(pathname.getPathname(), properties);
    }
    
    /**
     * Uses the current project's name, or null when no project is open, which the base method
     * turns into "Default".
     */
    public static List<G2dLineProperties> getLineProperties(List<DSSPathAndFilename> pathName) 
    {
    	return ColorFactory.getLineProperties(pathName, Project.getCurrentProject() !=null? Project.getCurrentProject().getName() : null, false);
    }
    
    /**
     * With generateNewColor true the cache is neither read nor written and the summation pools are
     * skipped, so every curve takes the next color from the project's wheel or from a fresh
     * lookup.
     */
    public static List<G2dLineProperties> getLineProperties(List<DSSPathAndFilename> pathName, boolean generateNewColor) 
    {
    	return ColorFactory.getLineProperties(pathName, Project.getCurrentProject() !=null? Project.getCurrentProject().getName() : null, generateNewColor);
    }
    
    static LinkedColorLookup linkedColorLookup;
    
    /**
     * Returns one properties object per input pathname, in input order, taken from the cache where
     * possible and otherwise built and, unless generateNewColor is set, cached.
     */
    private static List<G2dLineProperties> getLineProperties(List<DSSPathAndFilename> pathNames,String projectName, boolean generateNewColor) //BASE METHOD
    {
    	// Callers must not add to this shared immutable list.
    	if (pathNames == null || pathNames.isEmpty()) return Collections.EMPTY_LIST;
    	
    	LinkedColorLookup localLookup;
    	// A fresh lookup ignores colors recorded by earlier calls, so only paths within this call
    	// can share a color.
    	if(generateNewColor)
    	{
    		localLookup = new LinkedColorLookup();
    	
    	}
    	else
    		localLookup = linkedColorLookup;
    	
    	List<G2dLineProperties> propertiesList = new ArrayList<>();
    	for(DSSPathAndFilename pathName: pathNames)
    	{
    		DSSPathname dssPathName = new DSSPathname(pathName.getPathname());
    		// Blanking the D part makes the cache key independent of the record's time window.
    		dssPathName.setDPart("");
    		String pathNameStr = dssPathName.getPathname();
    		
    		// When new colors are requested an existing cached entry is deliberately ignored.
    		G2dLineProperties properties  = (generateNewColor)?null : COLOR_CACHE.get(pathNameStr);

    		if(properties !=null)
    		{
    			propertiesList.add(properties);
    			continue;
    		}
    		
    		// not in global property map, use local map
    		
    		String  cPart = pathName.cPart().toUpperCase();
            String  fpart = pathName.fPart().toUpperCase();	
    		
            
            // No open project maps to the "Default" preference node, the same one used for every
            // projectless call.
            if(projectName == null || projectName.length() == 0)
            {
            	projectName = "Default";
            }
            Preferences preferences = getPreferences(projectName);
            
            // Read on every iteration from the store, so each path continues where the previous
            // one stopped, even in a later session; e.g. stored "12" gives 12 % 11 = 1, GREEN, and
            // "13" is written back.
            int colorWheelIndex = Integer.parseInt(preferences.get("ColorFactoryIndex", "0"));
       
            Color lineColor = null;
            
            // lookup color based on linked keywords
            lineColor = localLookup.lookupColor(dssPathName);
            
            if(lineColor == null)
            {
            
            
                // color from pool
                if( cPart.equals( "Summation".toUpperCase()) && !generateNewColor )
                {
                	// An "E - SERIES" F part restarts the count, so the first summation of each
                	// series is BLUE.
                	if(fpart.contains("E - SERIES"))
                	{
                		// reset color of summation if new series for EX curve
                		summationColorIndex = 0;
                	}
                	lineColor = COLOR_LIST.get( summationColorIndex % COLOR_LIST.size() );
                	summationColorIndex++;
                    
                }              
                else if( cPart.equals( "Summation Shift".toUpperCase()) && !generateNewColor)
                {
                	
                	if(fpart.contains("E - SERIES"))
                	{
                		// NOTE: we offset the summation shift index so we always get a " next" color from the list
                		// for a summation shift line always get a " next" color from the summation index 
                		summationShiftColorIndex = 6;
                	}
                	              
                	// add shift color
                	lineColor = COLOR_LIST.get( summationShiftColorIndex % COLOR_LIST.size() );
                	summationShiftColorIndex++;
                	               	
                }
                else 
                {
                	
                	// General wheel; the advanced index is saved below so the next path, in this
                	// call or a later one, takes the following color.
                	lineColor = COLOR_LIST.get( colorWheelIndex % COLOR_LIST.size() );
                	colorWheelIndex ++;
                }
            }
            
            // Every chosen color, including one returned by the lookup, is handed back to the
            // lookup with the blank-D pathname.
            localLookup.setColor(dssPathName, lineColor);
            properties = ColorFactory.generateProperties( lineColor, pathName);
            // Written even when the wheel was not used, in which case the stored value is
            // unchanged.
            preferences.put("ColorFactoryIndex", Integer.toString(colorWheelIndex));
            
            // Colors made on request for new ones stay out of the cache so they do not replace
            // stored colors.
            if(generateNewColor == false)
            	COLOR_CACHE.put(pathNameStr,properties);
            
            propertiesList.add(properties);
        
    	}
    	
    	
    	return propertiesList;
      
    }
    
    /**
     * Builds properties from the color and the path's F and C parts: substring rules first, then a
     * DSS record-type check for step style, then exact F-part overrides, and finally a project
     * color match for curves drawn without points.
     */
    public static G2dLineProperties generateProperties( Color c, DSSPathAndFilename pathName)
    {
        G2dLineProperties properties = new G2dLineProperties();
        
        properties.setLineColor( c );
        properties.setSymbolFillColor( c );
        properties.setSymbolLineColor( Color.black );	    
        
        // e.g. "T3 - SEASONAL RESULTS" draws points only, "X1 - FREQUENCY CURVE" draws both points
        // and line, and "E - SERIES" draws only a line.
        boolean bDrawPoints = (pathName.fPart().toLowerCase().contains( RESULTS ) || (X1_FREQUENCY_CURVE.equalsIgnoreCase(pathName.fPart()))) 
        							? true : false;
        boolean bDrawLine = !(pathName.fPart().toLowerCase().contains(RESULTS )) ? true : false;
        
        properties.setDrawPoints( bDrawPoints );
        properties.setDrawLine( bDrawLine );
        
        if(X1_FREQUENCY_CURVE.equalsIgnoreCase(pathName.fPart()))
        {
        	properties.setSymbolSize(3.0f);
        }

        
  
		HecDSSUtilities dssData;
		dssData = new HecDSSUtilities();
		dssData.setDSSFileName(pathName.filename());
		
		// Opens the DSS file named by the path just to read the record type; step style 1 is set
		// unless the type is 200 or the F part is the T3 seasonal results part.
		int type = dssData.recordType(pathName.pathname());
		if (!(type == 200 || T3_SEASONAL_RESULTS.equalsIgnoreCase(pathName.fPart()))) 
		{
			properties.setLineStepStyle(1);
		}
    	dssData.close();
    	
        String fPartLower = pathName.fPart().toLowerCase();
		
		// Exact matches run after the substring rules and override them; "e - total" becomes
		// points only although it lacks "result", and "ex - tally seasonal results" gets its line
		// back with size-3 symbols.
		if( fPartLower.equals( "e - series" ) )
        {
            properties.setDrawLine( true );
            properties.setDrawPoints( false );
        }
       
        else if( fPartLower.equals( "e - tally seasonal" ) )
        {
            properties.setDrawLine( true );
            properties.setDrawPoints( false );
        }
       
        else if( fPartLower.equals( "e - tally" ) )
        {
            properties.setDrawLine( true );
            properties.setDrawPoints( false );
        }
        
        
        else if( fPartLower.equals( "e - tally seasonal results" ) )
        {
            properties.setDrawLine( false );
            properties.setDrawPoints( true );
        }
       
        else if( fPartLower.equals( "e - tally results" ) )
        {
            properties.setDrawLine( false );
            properties.setDrawPoints( true );
        }
        else if( fPartLower.equals( "e - total" ) )
        {
            properties.setDrawLine( false );
            properties.setDrawPoints( true );
        }
        else if( fPartLower.equals( "ex - tally seasonal results" ) )
        {
            properties.setDrawLine( true );
            properties.setDrawPoints( true );
            properties.setSymbolSize(3.0f);
        }
        
        String cPart = pathName.cPart().toUpperCase();
        boolean freq = false;
        // The flag is passed to ProjectIO.matchColor for C parts such as "FREQ-DATE".
        if(cPart.contains("FREQ"))
        {
        	freq = true;
        }
        // line-only curves take their color from the project
        if(!properties._drawPoints)
        {
        	
	        // Shift keywords are tested first because contains("ECOVALUE") is also true for
	        // "ECOVALUE SHIFT", and likewise for DATE; e.g. C part "FREQ-DATE SHIFT" goes to "Date
	        // Shift" with freq true.
	        if( cPart.contains( "Ecovalue Shift".toUpperCase()) )
	        {
	        	properties = ProjectIO.matchColor(properties, "Ecovalue Shift", pathName, freq);
	        }       
	        else if( cPart.contains( "Ecovalue".toUpperCase()) )
	        {
	        	properties = ProjectIO.matchColor(properties, "Ecovalue", pathName, freq);
	        }
	        else if( cPart.contains( "Date Shift".toUpperCase()) )
	        {
	        	properties = ProjectIO.matchColor(properties, "Date Shift", pathName, freq);
	        }       
	        else if( cPart.contains( "Date".toUpperCase()) )
	        {
	
	            properties = ProjectIO.matchColor(properties, "Date", pathName, freq);
	       }
        }
        
        return properties;
    }
    
    /**
     * Preferences.node creates the project's node under the user root if it does not exist yet, so
     * a first read of the index falls back to "0".
     */
    private static Preferences getPreferences( String rootName )
    {
            return Preferences.userRoot().node( PreferenceConstants.getProjectRoot( rootName ) );
    }
    
    
    /**
     * Builds line properties from one base color; the implementations below differ only in which
     * drawing fields they set beyond the line color.
     */
    private interface PropertiesConfiguration
    {
            G2dLineProperties configureProperties( Color baseColor );
    }
    
    private class SimplePropertiesConfiguration implements PropertiesConfiguration
    {
    	@Override
			public G2dLineProperties configureProperties(Color baseColor)
			{
				G2dLineProperties properties = new G2dLineProperties( );

	            properties.setLineColor( baseColor );
	            
	            
	            return properties;
				
			}
    }
    
    private class DatePropertiesConfiguration implements PropertiesConfiguration
    {
            @Override
            public G2dLineProperties configureProperties( Color baseColor )
            {
                    G2dLineProperties properties = new G2dLineProperties( );

                    properties.setLineColor( baseColor );
                    
                    
                    return properties;
            }
    }
    
    private class DateShiftPropertiesConfiguration implements PropertiesConfiguration
    {
            @Override
            public G2dLineProperties configureProperties( Color baseColor )
            {
                    G2dLineProperties properties = new G2dLineProperties( );

                    properties.setLineColor( baseColor );

                    return properties;
            }
    }
    
    /**
     * Line and points together, symbol type 1 filled with the base color, black outline, size 4.
     */
    private class EcoValuePropertiesConfiguration implements PropertiesConfiguration
    {
            @Override
            public G2dLineProperties configureProperties( Color baseColor )
            {
                    G2dLineProperties properties = new G2dLineProperties( );
                    
                    properties.setDrawLine( true );
                    
                    properties.setLineColor( baseColor );
                    
                    properties.setDrawPoints( true );

                    properties.setSymbolType( 1 );
                    properties.setSymbolFillColor( baseColor );
                    properties.setSymbolLineColor( Color.black );

                    properties.setSymbolSize( 4.0f );

                    return properties;
            }
    }
    
    /**
     * The next uncached path in this project starts at BLUE again; cached paths keep their colors.
     * The name is used as given, so resetting the store used when no project is open needs
     * "Default".
     */
    public static void resetColorIndex(String projectName)
    {
		Preferences preferences = getPreferences(projectName);
		preferences.put("ColorFactoryIndex", Integer.toString(0));
    }
    
    private class EcoValueShiftPropertiesConfiguration implements PropertiesConfiguration
    {
            @Override
            public G2dLineProperties configureProperties( Color baseColor )
            {
                    G2dLineProperties properties = new G2dLineProperties( );

                    properties.setLineColor( baseColor );
                    
                    
                    return properties;
            }
    }

    
    
    /**
     * Same as the Ecovalue style except symbol type 0.
     */
    private class X1FreqPropertiesConfiguration implements PropertiesConfiguration
    {
            @Override
            public G2dLineProperties configureProperties( Color baseColor )
            {
                    G2dLineProperties properties = new G2dLineProperties( );
                    
                    properties.setDrawLine( true );
                    
                    properties.setLineColor( baseColor );
                    
                    properties.setDrawPoints( true );

                    properties.setSymbolType( 0 );
                    properties.setSymbolFillColor( baseColor );
                    properties.setSymbolLineColor( Color.black );

                    properties.setSymbolSize( 4.0f );

                    return properties;
            }
    }
    
/**
 * Points only, symbol type 0, with the symbol size left at its default.
 */
private class T3SeasonalPropertiesConfiguration implements PropertiesConfiguration
	{
			@Override
			public G2dLineProperties configureProperties( Color baseColor )
			{
					G2dLineProperties properties = new G2dLineProperties( );

					properties.setDrawLine( false );
					
					properties.setLineColor( baseColor );
					
					properties.setDrawPoints( true );

					properties.setSymbolType( 0 );
					properties.setSymbolFillColor( baseColor );
					properties.setSymbolLineColor( Color.black );

					return properties;
			}
	}
    
    private class ExTallySeasonalPropertiesConfiguration implements PropertiesConfiguration
    {
            @Override
            public G2dLineProperties configureProperties( Color baseColor )
            {
                    G2dLineProperties properties = new G2dLineProperties( );
                    
                    
                    properties.setLineColor( baseColor);
                                        
                    
                    return properties;
            }
    }
    
    private class ETallySeasonalPropertiesConfiguration implements PropertiesConfiguration
    {
            @Override
            public G2dLineProperties configureProperties( Color baseColor )
            {
                    G2dLineProperties properties = new G2dLineProperties( );
                    
                    properties.setLineColor( baseColor);
                    
                    return properties;
            }
    }
     
    /**
     * Accepts summation C parts, plain or frequency, whose F part is either tally seasonal results
     * part, compared case-insensitively.
     */
    public static class ETallySummationResultsLinkedKeywordComparator implements LinkedColorLookup.LinkedKeywordComparator {

		@Override
		public boolean isValidLinkedPath(DSSPathname dssPath) {
			String fPart = dssPath.fPart();
			String cPart = dssPath.cPart();
			
			return  (cPart.equalsIgnoreCase("Summation") || cPart.equalsIgnoreCase("Freq-Summation")) &&
					(EX_TALLY_SEASONAL_RESULTS.equalsIgnoreCase(fPart) || E_TALLY_SEASONAL_RESULTS.equalsIgnoreCase(fPart)); 
		}
    	
	}
    
    /**
     * Same test as the summation comparator but for the summation shift C parts.
     */
    public static class ETallySummationShiftResultsLinkedKeywordComparator implements LinkedColorLookup.LinkedKeywordComparator {

		@Override
		public boolean isValidLinkedPath(DSSPathname dssPath) {
			String fPart = dssPath.fPart();
			String cPart = dssPath.cPart();
			
			return (cPart.equalsIgnoreCase("Summation Shift") || cPart.equalsIgnoreCase("Freq-Summation Shift")) &&
					(EX_TALLY_SEASONAL_RESULTS.equalsIgnoreCase(fPart) || E_TALLY_SEASONAL_RESULTS.equalsIgnoreCase(fPart)); 
		}
    	
	}
    
    public static class SeasonalResultsLinkedKeywordComparator implements LinkedColorLookup.LinkedKeywordComparator {

    	/**
    	 * Because "T*" also matches zero T's and find() searches anywhere, any upper-cased F part
    	 * containing " - SEASONAL RESULTS" matches, e.g. all four T seasonal results parts.
    	 */
    	Pattern T_SEASONAL_PATTERN = Pattern.compile("T* - SEASONAL RESULTS");
		@Override
		public boolean isValidLinkedPath(DSSPathname dssPath) {
			String fPart = dssPath.fPart();
			return X1_FREQUENCY_CURVE.equalsIgnoreCase(fPart) ||
					T_SEASONAL_PATTERN.matcher(fPart.toUpperCase()).find(); 
		}
    	
	}
    
    /**
     * Copies global color changes into COLOR_CACHE so later cached lookups return the new
     * properties.
     */
    public static class ColorUpdater implements PropertyChangeListener
	{
	
		public ColorUpdater()
		{
			super();
		}
	
		@Override
		public void propertyChange(PropertyChangeEvent evt) 
		{
			String property = evt.getPropertyName();
				
			if("GLOBAL_COLOR_CHANGE".equalsIgnoreCase(property))
			{			
				// Events this listener fired itself are ignored.
				if(evt.getSource() == this) return;
				if(!(evt instanceof GlobalColorPropertyChangeEvent)) return;
				String pathName = ((GlobalColorPropertyChangeEvent)evt).getDssPathName();
				DSSPathname dssPathName = new DSSPathname(pathName);
				// Blanking the D part makes the key match the ones getLineProperties writes.
				dssPathName.setDPart("");
				String pathNameStr = dssPathName.getPathname();
				Object c = evt.getNewValue();
				
				// The event's new value must be a G2dLineProperties, otherwise the cast throws.
				COLOR_CACHE.put(pathNameStr, (G2dLineProperties)c);
				
			}
		}
	}
}
