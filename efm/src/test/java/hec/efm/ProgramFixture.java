package hec.efm;

import static org.junit.jupiter.api.Assertions.fail;

import hec.efm.ui.MainFrame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.Permission;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;

/**
 * Starts the program on a copy of the sample project and drives its windows from a test.
 */
public final class ProgramFixture
{
	public interface Action
	{
		void run() throws Exception;
	}

	/** Copies the sample project into dir; without the .plt when withPlt is false. */
	public static File copySample( Path dir, boolean withPlt ) throws IOException
	{
		Path sample = Path.of( "..", "examples", "sample" );
		for ( String name : new String[] { "sample.efm", "sample.plt", "sample.dss.txt" } )
		{
			if ( withPlt || !name.endsWith( ".plt" ) )
			{
				Files.copy( sample.resolve( name ), dir.resolve( name ), StandardCopyOption.REPLACE_EXISTING );
			}
		}
		return dir.resolve( "sample.efm" ).toFile();
	}

	/** Starts the program on fresh preferences and registry, as its command line does. */
	public static MainFrame start( File efm ) throws Exception
	{
		for ( String node : new String[] { "SOFTWARE", "hec" } )
		{
			Preferences.userRoot().node( node ).removeNode();
		}
		return launch( efm );
	}

	/** Starts the program on the preferences and registry as they are, and waits for its window. */
	public static MainFrame launch( File efm ) throws Exception
	{
		EFMPlot.main( new String[] { efm.getPath() } );
		waitFor( () -> EFMPlot.MAIN_FRAME != null && EFMPlot.MAIN_FRAME.isShowing() );
		return EFMPlot.MAIN_FRAME;
	}

	public static void onEdt( Action action ) throws Exception
	{
		onEdt( () -> {
			action.run();
			return null;
		} );
	}

	public static <T> T onEdt( Callable<T> callable ) throws Exception
	{
		AtomicReference<T> result = new AtomicReference<>();
		AtomicReference<Exception> failure = new AtomicReference<>();
		EventQueue.invokeAndWait( () -> {
			try
			{
				result.set( callable.call() );
			}
			catch ( Exception e )
			{
				failure.set( e );
			}
		} );
		if ( failure.get() != null )
		{
			throw failure.get();
		}
		return result.get();
	}

	/** Runs the action on the event thread without waiting, as a menu item or button would. */
	public static void later( Action action )
	{
		EventQueue.invokeLater( () -> {
			try
			{
				action.run();
			}
			catch ( SecurityException e )
			{
				// a trapped System.exit ends the action
			}
			catch ( Exception e )
			{
				throw new IllegalStateException( e );
			}
		} );
	}

	public static void waitFor( BooleanSupplier condition ) throws InterruptedException
	{
		long end = System.currentTimeMillis() + 15000;
		while ( !condition.getAsBoolean() )
		{
			if ( System.currentTimeMillis() > end )
			{
				fail( "timed out" );
			}
			Thread.sleep( 50 );
		}
	}

	/** Waits for a showing dialog whose title holds the given text. */
	public static Dialog dialog( String title ) throws InterruptedException
	{
		AtomicReference<Dialog> found = new AtomicReference<>();
		waitFor( () -> {
			for ( Window w : Window.getWindows() )
			{
				if ( w instanceof Dialog && w.isShowing() && ( (Dialog) w ).getTitle() != null
						&& ( (Dialog) w ).getTitle().contains( title ) )
				{
					found.set( (Dialog) w );
					return true;
				}
			}
			return false;
		} );
		return found.get();
	}

	/** The first component of the type under root that the predicate takes, or null. */
	public static <T extends Component> T find( Container root, Class<T> type, Predicate<T> p )
	{
		for ( Component c : root.getComponents() )
		{
			if ( type.isInstance( c ) && p.test( type.cast( c ) ) )
			{
				return type.cast( c );
			}
			if ( c instanceof Container )
			{
				T t = find( (Container) c, type, p );
				if ( t != null )
				{
					return t;
				}
			}
		}
		return null;
	}

	/** Clicks the button with this text under root, on the event thread. */
	public static void click( Container root, String text ) throws Exception
	{
		AbstractButton b = find( root, AbstractButton.class, x -> text.equals( x.getText() ) );
		if ( b == null )
		{
			fail( "no button " + text );
		}
		onEdt( () -> b.doClick() );
	}

	@SuppressWarnings( "unchecked" )
	public static <T> T field( Object owner, String name ) throws Exception
	{
		Field f = owner.getClass().getDeclaredField( name );
		f.setAccessible( true );
		return (T) f.get( owner );
	}

	/** The status of the program's last trapped System.exit, null before one. */
	public static volatile Integer exitStatus = null;

	/** Turns the next System.exit into an exception and records its status. */
	@SuppressWarnings( "removal" )
	public static void trapExit()
	{
		exitStatus = null;
		System.setSecurityManager( new SecurityManager()
		{
			@Override
			public void checkPermission( Permission perm )
			{
			}

			@Override
			public void checkExit( int status )
			{
				exitStatus = status;
				System.setSecurityManager( null );
				throw new SecurityException( "exit " + status );
			}
		} );
	}
}
