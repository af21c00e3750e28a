/*
 * Starts the program through its entry point, as its command line does: on a missing project, on a
 * project whose plot file cannot be read, with no argument, and on a project with no plot file. It
 * checks the error dialog, the current project, the restored window geometry, and closing without
 * saving. MethodOrderer.MethodName sorts the tests alphabetically, so the start with no file runs
 * after the other two.
 */
package hec.efm;

import static hec.efm.ProgramFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import hec.efm.model.Project;
import hec.efm.ui.MainFrame;
import hec.efm.util.PreferenceConstants;

import java.awt.Dialog;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;
import java.util.prefs.Preferences;

import javax.swing.JLabel;
import javax.swing.JSplitPane;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starting without a plot project, or on a project that cannot be read; closing without saving.
 * The window is made once a run, so the tests go by name and the start without a file comes last.
 */
@TestMethodOrder( MethodOrderer.MethodName.class )
class StartTest
{
	@TempDir
	Path dir;

	@Test
	void anUnreadableProjectOrPlotFileShowsItsErrorAndNoWindow() throws Exception
	{
		// Overwriting the copied .plt with plain text makes it unreadable while the .efm still
		// exists.
		File efm = copySample( dir, true );
		Files.writeString( dir.resolve( "sample.plt" ), "not a plot project" );
		// The first pass names a file that does not exist and the second the real .efm; the
		// existence check picks which file name the error message must contain.
		for ( File file : new File[] { new File( dir.toFile(), "none.efm" ), efm } )
		{
			String unreadable = file.exists() ? "sample.plt" : "none.efm";
			Project before = Project.getCurrentProject();
			AtomicReference<Throwable> thrown = new AtomicReference<>();
			// main runs on its own thread because it does not return until the error dialog is
			// dismissed; the handler records anything thrown out of main so the test can assert
			// nothing was.
			Thread main = new Thread( () -> EFMPlot.main( new String[] { file.getPath() } ) );
			main.setUncaughtExceptionHandler( ( t, e ) -> thrown.set( e ) );
			main.start();
			Dialog error = dialog( "Message" );
			assertNotNull( find( error, JLabel.class, l -> l.getText() != null && l.getText().contains( unreadable ) ) );
			click( error, "OK" );
			main.join( 10000 );

			assertFalse( main.isAlive() );
			assertNull( thrown.get() );
			// A failed load must leave the previously current project in place.
			assertSame( before, Project.getCurrentProject() );
		}
	}

	@Test
	void withoutProjectFileTheWindowOpensWithNoProject() throws Exception
	{
		EFMPlot.main( new String[0] );
		// An empty event-thread task returns only after the events main queued before it have run.
		onEdt( () -> {} );

		assertTrue( EFMPlot.MAIN_FRAME.isShowing() );
		assertNull( Project.getCurrentProject() );
	}

	@Test
	void withoutPlotProjectTheEfmProjectIsBoundToThePlotFileAndRestoresTheWindow() throws Exception
	{
		File efm = copySample( dir, false );
		for ( String node : new String[] { "SOFTWARE", "hec" } )
		{
			Preferences.userRoot().node( node ).removeNode();
		}
		// The assertion after launch expects this project node to be gone.
		Preferences.userRoot().node( PreferenceConstants.getProjectRoot( "sample" ) ).put( "ColorFactoryIndex", "7" );
		Preferences prefs = Preferences.userRoot().node( PreferenceConstants.getRoot() );
		prefs.putInt( "LocationX", 33 );
		prefs.putInt( "FrameWidth", 700 );
		prefs.putInt( "SplitPane1Location", 123 );

		// launch rather than start, so the preferences just written survive.
		MainFrame frame = launch( efm );

		Project p = Project.getCurrentProject();
		assertEquals( new File( dir.toFile(), "sample.plt" ), p.getFile() );
		assertFalse( p.getModified() );
		assertTrue( p.getCustomPlot().isEmpty() );
		assertFalse( Preferences.userRoot().nodeExists( PreferenceConstants.getProjectRoot( "sample" ) ) );
		assertEquals( 33, frame.getX() );
		assertEquals( 700, frame.getWidth() );
		// jSplitPane1 is private, so it is read by reflection.
		assertEquals( 123, ( (JSplitPane) field( frame, "jSplitPane1" ) ).getDividerLocation() );

		onEdt( () -> p.setModified( true ) );
		// The close goes through later because it raises a modal question, which would block
		// invokeAndWait.
		later( () -> frame.dispatchEvent( new WindowEvent( frame, WindowEvent.WINDOW_CLOSING ) ) );
		Dialog question = dialog( "EFM Plotter" );
		// Disposing the question without an answer must keep the window open; the sleep gives the
		// close handler time to act first.
		onEdt( () -> question.dispose() );
		Thread.sleep( 300 );
		assertTrue( frame.isShowing() );

		// Answering No ends in System.exit; trapExit records its status, which waitFor polls.
		trapExit();
		later( () -> frame.dispatchEvent( new WindowEvent( frame, WindowEvent.WINDOW_CLOSING ) ) );
		click( dialog( "EFM Plotter" ), "No" );
		waitFor( () -> exitStatus != null );
		assertFalse( new File( dir.toFile(), "sample.plt" ).exists() );
	}
}
