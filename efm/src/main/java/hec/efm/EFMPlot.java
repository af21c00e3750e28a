package hec.efm;

import com.github.sarxos.winreg.HKey;
import com.github.sarxos.winreg.RegistryException;
import com.github.sarxos.winreg.WindowsRegistry;

import hec.efm.io.Console;
import hec.efm.io.ExceptionHandler;
import hec.efm.io.ProjectIO;
import hec.efm.language.Language;
import hec.efm.language.LanguageServiceManager;
import hec.efm.language.source.DefaultLanguageSource;
import hec.efm.language.source.ProgramLanguageSource;
import hec.efm.language.source.ProjectLanguageSource;
import hec.efm.language.ui.FontManager;
import hec.efm.model.Project;
import hec.efm.plot.ColorFactory;
import hec.efm.plot.EfmDataTypeFactory;
import hec.efm.plot.EfmPairedDataGlypn;
import hec.efm.plot.EfmTimeSeriesGlyph;
import hec.efm.plot.PairedDataPlotObject;
import hec.efm.plot.TimeSeriesPlotObject;
import hec.efm.ui.EfmProbabilityAxisTics;
import hec.efm.ui.MainFrame;
import hec.efm.ui.MainPlotAxisMarkerGlyph;
import hec.efm.ui.MainPlotMarkerPlotObject;
import hec.efm.ui.PopupPlotCreator;
import hec.efm.ui.ThumbnailPlotMarkerGlyph;
import hec.efm.ui.ThumbnailPlotMarkerObject;
import hec.efm.util.PreferenceConstants;
import hec.geometry.ProbabilityAxis;
import hec.gfx2d.AxisTicFactory;
import hec.gfx2d.DataTypeFactory;
import hec.gfx2d.G2dGlyphFactory;
import hec.gfx2d.G2dPanel;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import rma.util.RMAIO;

public class EFMPlot 
{		
	public static Console  CONSOLE_OUTPUT = null;
	public static MainFrame MAIN_FRAME = null;
	
	public EFMPlot() 
	{
		super();
	}
	
	public static void main(String[] args) 
	{		
		try 
		{
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName()); //$NON-NLS-1$
		}
		catch(ClassNotFoundException | IllegalAccessException 
			| InstantiationException | UnsupportedLookAndFeelException e) 
		{
			//ignore.
		}
		CONSOLE_OUTPUT = Console.getConsole();
		
		// These mappings and factories are registered before the frame is built on the event
		// thread, so they are in place for the first plot.
		G2dGlyphFactory.addMapping( TimeSeriesPlotObject.class.getName(), EfmTimeSeriesGlyph.class.getName() );
		G2dGlyphFactory.addMapping(PairedDataPlotObject.class.getName(), EfmPairedDataGlypn.class.getName() );
		G2dGlyphFactory.addMapping(MainPlotMarkerPlotObject.class.getName(), MainPlotAxisMarkerGlyph.class.getName() );
		G2dGlyphFactory.addMapping(ThumbnailPlotMarkerObject.class.getName(), ThumbnailPlotMarkerGlyph.class.getName() );
		AxisTicFactory.addMapping(ProbabilityAxis.class.getName(),
						EfmProbabilityAxisTics.class.getName());
		G2dPanel.registerPopupPlotCreator(new PopupPlotCreator());
		
		Project efmPlotProject = null;
		
		Project efmProject;
		File efmPlotFile;
		
		DataTypeFactory.setFactory(new EfmDataTypeFactory());
		
		//  Create the DefaultLanguageSource which contains
		//  the built-in language.
		
		DefaultLanguageSource defaultLanguageSource = new DefaultLanguageSource();

		LanguageServiceManager.getDefault().addLanguageSource(defaultLanguageSource);
		
		//  Add the ProgramLanguageSource for the installed program languages.
		//  It is added BEFORE the project.
		
		LanguageServiceManager.getDefault().addLanguageSource( ProgramLanguageSource.getDefault());
		
		ProjectLanguageSource pls = null;		
		
		//  EFM plot project file
		
		if ( args != null && args.length >= 1 )
		{
			String fileName = args[0];
			
			try 
			{
				// If the project file cannot be read, the error is shown and main returns without
				// building any UI.
				efmProject = new ProjectIO().readEfmProject( new File(fileName) );
			} 
			catch (IOException e) 
			{
				RMAIO.postError(null, e.getMessage(), "Message" ); //$NON-NLS-1$
				return;
			}
			
			// The plot file sits beside the project file, with the same base name and a .plt
			// extension, e.g. dir/site.efm gives dir/site.plt.
			String baseName = RMAIO.getFileNameNoExtension( RMAIO.getFileFromPath(fileName) );
			String path = RMAIO.getDirectoryFromPath(fileName) + File.separator + baseName + ".plt"; //$NON-NLS-1$

			efmPlotFile = new File(path);
			
			if ( efmPlotFile.exists() )
			{
				try 
				{
					ProjectIO pio = new ProjectIO();
					efmPlotProject = pio.readProject(efmPlotFile);
					pio.updateProject(efmPlotProject, efmProject);
				} 
				catch (IOException ex) 
				{
					// As with the project file, an unreadable plot file ends the start without UI.
					RMAIO.postError( null, ex.getMessage(), "Message" ); //$NON-NLS-1$
					Logger.getLogger(EFMPlot.class.getName()).log(Level.SEVERE, null, ex);
					return;
				}
			}
			else 
			{
				try 
				{
					// With no .plt file, preferences saved under this project's name are removed.
					// The project itself then becomes the plot project, bound to the .plt path and
					// marked unmodified.
					Preferences prefs = Preferences.userRoot().node( 
							PreferenceConstants.getProjectRoot( efmProject.getName()) );
					
					if ( prefs != null )
					{
						prefs.removeNode();
					}
				} 
				catch (SecurityException e)
				{							
					RMAIO.postError(null, e.getMessage(), "Security Message" ); //$NON-NLS-1$
					Logger.getLogger(EFMPlot.class.getName()).log(Level.SEVERE, null, e);
				} 
				catch (Exception ex) 
				{
					RMAIO.postError(null, ex.getMessage(), "Message" ); //$NON-NLS-1$
					Logger.getLogger(EFMPlot.class.getName()).log(Level.SEVERE, null, ex);
				}
				
				efmPlotProject = efmProject;
				efmPlotProject.setFile(efmPlotFile);
				efmPlotProject.setModified(false);
			}
			
			pls = new ProjectLanguageSource( efmPlotProject );
			
		}
			
		if ( pls != null )
		{
			LanguageServiceManager.getDefault().addLanguageSource( pls );		
		
			//  verify language association still exists

			Set<Language> languages = efmPlotProject.getLanguages();

			// A selected, associated language loses its association when the installed program
			// languages no longer contain its name.
			for ( Language language : languages  )
			{
				if ( language.isSelected() && language.isAssociated() )
				{
					Language installedLanguage =
							ProgramLanguageSource.getDefault().findLanguage( language.getName() );
					
					if ( installedLanguage == null )
					{
						language.setAssociated( false );
					}
				}
			}
		}
		
		Project p = efmPlotProject;

		Project.setCurrentProject(p);
		
        //  Use this System property to force the Color index reset.
		
		if ( p != null && Boolean.getBoolean("RESET_COLOR_WHEEL") ) //$NON-NLS-1$
		{
			ColorFactory.resetColorIndex( p.getName() );
		}
		
		//  After LanguageSources are added to the LanguageServiceManager,
		//  check to see if all languages are valid.  Invalid languages are deselected.
		Set<Language> languages = LanguageServiceManager.getDefault().getLanguages();
		
		// Every language from every added source is checked here. A failed check deselects the
		// language and marks it invalid, so the fallback steps below only pick valid languages.
		for ( Language language : languages )
		{
			try 
			{
				LanguageServiceManager.getDefault().validateLanguage(language);
				language.setValid(true);
			} 
			catch (IOException ex) 
			{
				language.setSelected( false );
				language.setValid(false);
			}
		}
		
		
		Language startupLanguage = null;
		
		//  First, get the language selected in the project.  If it is valid, select it.
		
		// Without a project file there is no project, and so no project language.
		Language projectLanguage = p != null ? p.getSelectedLanguage() : null;
				
		if ( projectLanguage != null && projectLanguage.isValid() )
		{
			startupLanguage = projectLanguage;
		}
		
		//  Else, get the last active language if it is valid.
		
		if ( startupLanguage == null )
		{
			Language lastActiveProgramLanguage = 
					LanguageServiceManager.getDefault().getLastActiveProgramLanguage();
		
			if ( lastActiveProgramLanguage != null && lastActiveProgramLanguage.isValid() )
			{
				startupLanguage = lastActiveProgramLanguage;
			}
		}
				
		//  Else, choose the first valid language in the defaultLanguageSource.
		
		if ( startupLanguage == null || ! startupLanguage.isValid() )
		{
			Set<Language> lans = defaultLanguageSource.getLanguages();
			
			// Takes the first valid language in the set's iteration order. If none is valid,
			// startupLanguage stays null and no language is selected.
			for ( Language l : lans )
			{
				if ( l != null && l.isValid() )
				{
					startupLanguage = l;
					break;
				}
			}
		}
		
		if ( startupLanguage != null )
		{
			try 
			{
				LanguageServiceManager.getDefault().selectLanguage( startupLanguage.getName() );
			} 
			catch (IOException ex) 
			{
				// A failed selection is only logged, and startup continues.
				Logger.getLogger(EFMPlot.class.getName()).log(Level.INFO, ex.getMessage());	
			}						
		}		
			
		// Clears the registry entry for this process when the JVM shuts down normally.
		Runtime.getRuntime().addShutdownHook( new Thread(new RemoveCurrentProcessLanguage() ));
		
		EventQueue.invokeLater(new Runnable() 
		{
			public void run()
			{
				// Installed for all threads before the main frame is obtained.
				Thread.setDefaultUncaughtExceptionHandler( new ExceptionHandler());
				
				//  Set up the UI font for the currently selected language.
				Language l = LanguageServiceManager.getDefault().getSelectedLanguage();
				FontManager.getDefault().setUIFont( l );
				
				MainFrame frame = MainFrame.getMainFrame();
				MAIN_FRAME = frame;
							
				frame.setProject(p);
				
				Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
				
				// Calculate frame position.  Should be centered on main screen, if possible
				
				Dimension frameDim = frame.getSize();
			
				// Centre on the primary screen, e.g. screen 1920x1080 and frame 800x600 give
				// ix=560, iy=240. The 10-pixel minimum is applied first, and the right and bottom
				// checks come after it, so for a frame wider than the screen the right edge wins:
				// width 2000 on 1920 gives ix=10, then 10-90=-80.
				int ix = (screenDim.width-frameDim.width)/2;
				int iy = (screenDim.height-frameDim.height)/2;
				
				if ( iy < 10 )
					iy = 10;
				
				if ( ix < 10 )
					ix = 10;
				
				int bx = ix + frameDim.width;
				int by = iy + frameDim.height;
				
				if ( bx > screenDim.width )
					ix -= ( bx - screenDim.width );
				
				if ( by > screenDim.height )
					iy -= ( by - screenDim.height );
				
				//  Get stored location and size requests for main frame
				
				Preferences prefs = Preferences.userRoot().node( PreferenceConstants.getRoot() );
				
				// The centred position is only a default: stored LocationX and LocationY override
				// it, and a stored position or size is not checked against the current screen.
				Point location = new Point();
				location.x = prefs.getInt("LocationX", ix); //$NON-NLS-1$
				location.y = prefs.getInt("LocationY", iy); //$NON-NLS-1$
				
				//  Stored size, or the current size if none is stored
				
				frameDim.width  = prefs.getInt("FrameWidth", frameDim.width); //$NON-NLS-1$
				frameDim.height  = prefs.getInt("FrameHeight", frameDim.height); //$NON-NLS-1$
		
				frame.setLocation( location );
				frame.setSize(frameDim);
				frame.setVisible(true);		
			}

		});
		
	}
	
	private static class RemoveCurrentProcessLanguage 
		implements Runnable
	{
		@Override
		public void run() 
		{
			// The runtime name commonly reads pid@host, and the part before "@" is used as the
			// process id. Without an "@", the whole name is used.
			String processId = ManagementFactory.getRuntimeMXBean().getName();
			int index = processId.indexOf( "@" );  //$NON-NLS-1$
			
			if ( index >= 0 )
			{
				processId = processId.substring( 0, index );
			}
			
			String tree =  "SOFTWARE\\HEC\\HEC-EFM\\Plotter\\Languages\\CurrentLanguage\\" + processId; //$NON-NLS-1$
			
			WindowsRegistry reg = WindowsRegistry.getInstance();
			
			try 
			{
				// All values under this process's key are deleted first, and then the key itself.
				// Registry failures are only logged, since nothing can be reported to the user
				// during shutdown.
				Map<String, String> readStringValues = reg.readStringValues(HKey.HKCU, tree);
			
				Set<Map.Entry<String, String>> entrySet = readStringValues.entrySet();
				
				for ( Map.Entry<String, String> entry : entrySet )
				{
					reg.deleteValue( HKey.HKCU, tree, entry.getKey() );
				}
				
				reg.deleteKey( HKey.HKCU, tree );
			} 
			catch (RegistryException ex) 
			{
				Logger.getLogger(EFMPlot.class.getName()).log(Level.SEVERE, null, ex);
			}				
		}		
	}


}
