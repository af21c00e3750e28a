/*
 * Runs each custom-plot Action against a Project read fresh from the sample .plt before every
 * test, with the program started once to host the dialogs. The run method queues actionPerformed
 * on the event thread and sets a flag once it returns. Meanwhile the test thread finds the modal
 * dialog, fills it, clicks a button and waits for that flag. Assertions then check the plot names
 * in order, their records and line properties, the area and new-colour flags, and the modified
 * flag. Two tests work on the running program's current project and its control panel lists
 * instead, so what they add there stays for later tests.
 */
package hec.efm.ui.action;

import static hec.efm.ProgramFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import hec.efm.EFMPlot;
import hec.efm.io.ProjectIO;
import hec.efm.model.BaseObject;
import hec.efm.model.CustomPlot;
import hec.efm.model.EfmDssPathAndFileName;
import hec.efm.model.Project;
import hec.efm.model.Relationship;
import hec.efm.util.PreferenceConstants;
import hec.gfx2d.G2dLineProperties;
import hec.heclib.dss.DSSPathAndFilename;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The custom-plot commands, each run through its Action on the sample project with its dialogs
 * answered here.
 */
class CustomPlotActionsTest
{
	@TempDir
	static Path dir;

	/**
	 * Replaced before every test by readSample, so changes made through one test's actions never
	 * reach the next.
	 */
	Project p;

	@BeforeAll
	static void startProgram() throws Exception
	{
		start( copySample( dir, true ) );
	}

	@BeforeEach
	void readSample() throws Exception
	{
		// The sample holds one custom plot, "Both sites", as every expected name list starts from
		// it.
		p = new ProjectIO().readProject( dir.resolve( "sample.plt" ).toFile() );
	}

	@Test
	void newAddsAnEmptyPlotWithTheChosenSettings() throws Exception
	{
		// run returns at once; the dialog is answered afterwards while the action is still blocked
		// inside it.
		AtomicBoolean done = run( new NewCustomPlotAction( p ) );
		answer( "New Custom Plot", "Wet", true, true, "OK" );
		waitFor( done::get );

		assertEquals( List.of( "Both sites", "Wet" ), names( p ) );
		CustomPlot cp = p.getCustomPlot( "Wet" );
		assertTrue( cp.isAreaPlot() );
		assertTrue( cp.getUseNewColors() );
		assertEquals( 0, cp.getPathnameCount() );
		assertTrue( p.getModified() );
	}

	/**
	 * A name already taken gives an "EFM Plotter" warning, then the dialog comes back with the
	 * refused name filled in; once a free name is given the action is not canceled.
	 */
	@Test
	void aTakenNameWarnsAndAsksAgainWithTheNameFilledIn() throws Exception
	{
		NewCustomPlotAction action = new NewCustomPlotAction( p );
		AtomicBoolean done = run( action );
		answer( "New Custom Plot", "Both sites", false, false, "OK" );
		click( dialog( "EFM Plotter" ), "OK" );
		Dialog again = dialog( "New Custom Plot" );
		assertEquals( "Both sites", onEdt( () -> textField( again ).getText() ) );
		answer( "New Custom Plot", "Other", false, false, "OK" );
		waitFor( done::get );

		assertEquals( List.of( "Both sites", "Other" ), names( p ) );
		assertFalse( action.isCanceled() );
	}

	/**
	 * An empty name is treated like Cancel: nothing is added and the modified flag stays clear.
	 */
	@Test
	void anEmptyNameAddsNothing() throws Exception
	{
		NewCustomPlotAction action = new NewCustomPlotAction( p );
		AtomicBoolean done = run( action );
		answer( "New Custom Plot", "", true, false, "OK" );
		waitFor( done::get );

		assertEquals( List.of( "Both sites" ), names( p ) );
		assertTrue( action.isCanceled() );
		assertFalse( p.getModified() );
	}

	@Test
	void cancelAddsNothing() throws Exception
	{
		NewCustomPlotAction action = new NewCustomPlotAction( p );
		AtomicBoolean done = run( action );
		answer( "New Custom Plot", "Wet", false, false, "Cancel" );
		waitFor( done::get );

		assertEquals( List.of( "Both sites" ), names( p ) );
		assertTrue( action.isCanceled() );
		assertFalse( p.getModified() );
	}

	/**
	 * One record gets its own line properties first, so choosing new colours must leave every
	 * entry null while keeping all three records.
	 */
	@Test
	void renameIsFilledFromThePlotAndNewColoursClearTheLineProperties() throws Exception
	{
		CustomPlot cp = p.getCustomPlot( "Both sites" );
		cp.setIsAreaPlot( true );
		cp.getLineProperteis().set( 0, new G2dLineProperties() );

		AtomicBoolean done = run( new RenameCustomPlotAction( cp, p ) );
		Dialog d = dialog( "Rename Custom Plot" );
		assertEquals( "Both sites", onEdt( () -> textField( d ).getText() ) );
		assertTrue( onEdt( () -> checkBox( d, "Area plot" ).isSelected() ) );
		assertFalse( onEdt( () -> checkBox( d, "Use new colors" ).isSelected() ) );
		answer( "Rename Custom Plot", "Sites", true, true, "OK" );
		waitFor( done::get );

		assertEquals( List.of( "Sites" ), names( p ) );
		assertSame( cp, p.getCustomPlot( "Sites" ) );
		assertTrue( cp.getUseNewColors() );
		assertTrue( cp.getLineProperteis().stream().allMatch( lp -> lp == null ) );
		assertEquals( 3, cp.getPathnameCount() );
	}

	/**
	 * The first time the taken name is refused with OK, and the dialog comes back with the plot's
	 * own name; the second time Replace gives "Other" the name and removes the old "Both sites",
	 * leaving one plot.
	 */
	@Test
	void renameOntoATakenNameAsksAgainOrReplacesThatPlot() throws Exception
	{
		CustomPlot other = new CustomPlot();
		other.setName( "Other" );
		p.addCustomPlot( other );

		AtomicBoolean done = run( new RenameCustomPlotAction( other, p ) );
		answer( "Rename Custom Plot", "Both sites", false, false, "OK" );
		click( dialog( "EFM Plotter" ), "OK" );
		Dialog again = dialog( "Rename Custom Plot" );
		assertEquals( "Other", onEdt( () -> textField( again ).getText() ) );
		answer( "Rename Custom Plot", "Both sites", false, false, "OK" );
		click( dialog( "EFM Plotter" ), "Replace" );
		waitFor( done::get );

		assertEquals( List.of( "Both sites" ), names( p ) );
		assertSame( other, p.getCustomPlot( "Both sites" ) );
	}

	/**
	 * The copy must hold the very same line-properties object, not an equal one, and keep the
	 * source's settings and name untouched.
	 */
	@Test
	void duplicateSuggestsItsNameAndCopiesRecordsAndSettings() throws Exception
	{
		CustomPlot source = p.getCustomPlot( "Both sites" );
		source.setIsAreaPlot( true );
		G2dLineProperties lp = new G2dLineProperties();
		source.getLineProperteis().set( 1, lp );

		AtomicBoolean done = run( new DuplicateCustomPlotAction( source, p ) );
		Dialog d = dialog( "Duplicate Custom Plot" );
		assertEquals( "Copy of Both sites", onEdt( () -> textField( d ).getText() ) );
		click( d, "OK" );
		waitFor( done::get );

		assertEquals( List.of( "Both sites", "Copy of Both sites" ), names( p ) );
		CustomPlot copy = p.getCustomPlot( "Copy of Both sites" );
		assertNotSame( source, copy );
		assertEquals( pathnames( source ), pathnames( copy ) );
		assertEquals( source.getLineProperteis(), copy.getLineProperteis() );
		assertSame( lp, copy.getLineProperties( 1 ) );
		assertTrue( copy.isAreaPlot() );
		assertFalse( copy.getUseNewColors() );
		assertEquals( "Both sites", source.getName() );
	}

	@Test
	void deleteRemovesThePlotAfterTheConfirmation() throws Exception
	{
		AtomicBoolean done = run( new DeleteCustomPlotAction( p.getCustomPlot( "Both sites" ), p ) );
		click( dialog( "Delete Custom Plot" ), "OK" );
		waitFor( done::get );

		assertTrue( p.getCustomPlot().isEmpty() );
		assertTrue( p.getModified() );
	}

	@Test
	void deleteCancelKeepsThePlot() throws Exception
	{
		AtomicBoolean done = run( new DeleteCustomPlotAction( p.getCustomPlot( "Both sites" ), p ) );
		click( dialog( "Delete Custom Plot" ), "Cancel" );
		waitFor( done::get );

		assertEquals( List.of( "Both sites" ), names( p ) );
		assertFalse( p.getModified() );
	}

	@Test
	void reorderGivesTheListTheDialogsOrder() throws Exception
	{
		// Trace: Both sites,B,C; Move Up on index 2 gives Both sites,C,B; Move Down on index 0
		// gives C,Both sites,B.
		addPlots( "B", "C" );
		AtomicBoolean done = run( new ReorderCustomPlotsAction( p ) );
		Dialog d = dialog( "Reorder Custom Plots" );
		JList<?> list = find( d, JList.class, x -> true );
		assertEquals( List.of( "Both sites", "B", "C" ), shown( list ) );
		move( d, 2, "mMoveUpButton" );
		move( d, 0, "mMoveDownButton" );
		assertEquals( List.of( "C", "Both sites", "B" ), shown( list ) );
		click( d, "OK" );
		waitFor( done::get );

		assertEquals( List.of( "C", "Both sites", "B" ), names( p ) );
	}

	@Test
	void reorderCancelOrClosingTheWindowKeepsTheOrder() throws Exception
	{
		addPlots( "B" );
		// One pass cancels and one closes the window; each must throw away the moved order.
		for ( boolean cancel : new boolean[] { true, false } )
		{
			AtomicBoolean done = run( new ReorderCustomPlotsAction( p ) );
			Dialog d = dialog( "Reorder Custom Plots" );
			move( d, 1, "mMoveUpButton" );
			if ( cancel )
			{
				click( d, "Cancel" );
			}
			else
			{
				onEdt( () -> d.dispatchEvent( new WindowEvent( d, WindowEvent.WINDOW_CLOSING ) ) );
			}
			waitFor( done::get );

			assertEquals( List.of( "Both sites", "B" ), names( p ) );
		}
	}

	/**
	 * Both runs use the same relationship: "Kept" without new colours must copy its
	 * line-properties list, "New" with new colours must have every entry null.
	 */
	@Test
	void saveAsTakesTheRecordsWithTheirLinePropertiesUnlessNewColours() throws Exception
	{
		Relationship r = p.getFlowRegime( "Wet years" ).getRelationship( "Stage frequency" );
		G2dLineProperties lp = new G2dLineProperties();
		r.getLineProperteis().set( 2, lp );

		// Index 2 is given non-null line properties first, so "Kept" must carry that entry while
		// "New" clears it.
		AtomicBoolean done = run( new SaveAsCustomPlotAction( p, r ) );
		answer( "Save As Custom Plot", "Kept", false, false, "OK" );
		waitFor( done::get );
		done = run( new SaveAsCustomPlotAction( p, r ) );
		answer( "Save As Custom Plot", "New", true, true, "OK" );
		waitFor( done::get );

		assertEquals( List.of( "Both sites", "Kept", "New" ), names( p ) );
		CustomPlot kept = p.getCustomPlot( "Kept" );
		CustomPlot fresh = p.getCustomPlot( "New" );
		assertEquals( pathnames( r ), pathnames( kept ) );
		assertEquals( pathnames( r ), pathnames( fresh ) );
		assertEquals( r.getLineProperteis(), kept.getLineProperteis() );
		assertTrue( fresh.getLineProperteis().stream().allMatch( x -> x == null ) );
		assertTrue( fresh.isAreaPlot() && fresh.getUseNewColors() );
		assertFalse( kept.isAreaPlot() || kept.getUseNewColors() );
	}

	@Test
	void aPlotWithNewColoursIsDrawnInColoursOfItsOwn() throws Exception
	{
		// Works on the running program's current project, because drawing, and so the colour
		// wheel, only happens there.
		Project current = Project.getCurrentProject();
		Container panel = field( EFMPlot.MAIN_FRAME, "mControlPanel" );
		JList<Relationship> relationships = field( panel, "mRelationshipList" );
		JList<CustomPlot> list = field( panel, "mCustomPlotList" );
		onEdt( () -> relationships.setSelectedIndex( 0 ) );
		Relationship r = relationships.getSelectedValue();
		CustomPlot fresh = new CustomPlot();
		fresh.setName( "Fresh colours" );
		fresh.setUseNewColors( true );
		fresh.addPathname( (EfmDssPathAndFileName) r.getPathname( 0 ) );
		// Adding to the current project updates its control-panel list, so it runs on the event
		// thread.
		onEdt( () -> current.addCustomPlot( fresh ) );
		Preferences wheel = Preferences.userRoot().node( PreferenceConstants.getProjectRoot( current.getName() ) );
		// The project's preference node counts the colours the wheel has handed out; the plot has
		// one record, so showing it must take one colour, e.g. index 4 becomes 5.
		int next = Integer.parseInt( wheel.get( "ColorFactoryIndex", "0" ) );

		onEdt( () -> list.setSelectedValue( fresh, false ) );

		// the colour comes from the wheel, not from the record's colour elsewhere
		assertEquals( next + 1, Integer.parseInt( wheel.get( "ColorFactoryIndex", "0" ) ) );
		assertNotSame( r.getLineProperties( 0 ), fresh.getLineProperties( 0 ) );
	}

	@Test
	void theControlPanelMenuRunsTheCommandsAndItsListFollowsTheProject() throws Exception
	{
		Project current = Project.getCurrentProject();
		Container panel = field( EFMPlot.MAIN_FRAME, "mControlPanel" );
		JList<CustomPlot> list = field( panel, "mCustomPlotList" );
		JList<Relationship> relationships = field( panel, "mRelationshipList" );

		// The menus' commands run later on the event thread, so each step waits on the project's
		// state rather than on a flag.
		menu( list, onEdt( () -> new Point( 5, list.getHeight() - 2 ) ), "New..." );
		answer( "New Custom Plot", "Mine", false, false, "OK" );
		waitFor( () -> current.getCustomPlot( "Mine" ) != null );
		assertEquals( List.of( "Both sites", "Mine" ), shown( list ) );
		assertTrue( current.getModified() );

		menu( list, row( list, 1 ), "Delete" );
		click( dialog( "Delete Custom Plot" ), "OK" );
		waitFor( () -> current.getCustomPlot( "Mine" ) == null );
		assertEquals( List.of( "Both sites" ), shown( list ) );

		menu( relationships, row( relationships, 1 ), "Save As Custom Plot..." );
		answer( "Save As Custom Plot", "Saved", false, false, "OK" );
		waitFor( () -> current.getCustomPlot( "Saved" ) != null );
		assertEquals( List.of( "Both sites", "Saved" ), shown( list ) );
		assertEquals( pathnames( relationships.getModel().getElementAt( 1 ) ), pathnames( current.getCustomPlot( "Saved" ) ) );
	}

	@Test
	void theChangedPlotsAreWrittenAndReadInTheSameOrder() throws Exception
	{
		// The plots are created as Both sites, Empty, Copy of Both sites and then reversed, so the
		// file must keep Copy of Both sites, Empty, Both sites.
		AtomicBoolean done = run( new NewCustomPlotAction( p ) );
		answer( "New Custom Plot", "Empty", true, true, "OK" );
		waitFor( done::get );
		p.getCustomPlot( "Both sites" ).getLineProperteis().set( 0, new G2dLineProperties() );
		done = run( new DuplicateCustomPlotAction( p.getCustomPlot( "Both sites" ), p ) );
		click( dialog( "Duplicate Custom Plot" ), "OK" );
		waitFor( done::get );
		List<CustomPlot> order = p.getCustomPlot();
		Collections.reverse( order );
		p.setCustomPlot( order );

		File plt = dir.resolve( "written.plt" ).toFile();
		new ProjectIO().writeProject( plt, p );
		Project read = new ProjectIO().readProject( plt );

		assertEquals( List.of( "Copy of Both sites", "Empty", "Both sites" ), names( read ) );
		for ( CustomPlot cp : p.getCustomPlot() )
		{
			CustomPlot back = read.getCustomPlot( cp.getName() );
			assertEquals( pathnames( cp ), pathnames( back ) );
			assertEquals( cp.isAreaPlot(), back.isAreaPlot() );
			assertEquals( cp.getUseNewColors(), back.getUseNewColors() );
			for ( int i = 0; i < cp.getPathnameCount(); i++ )
			{
				// Only whether each record has its own line properties is compared, not their
				// values.
				assertEquals( cp.getLineProperties( i ) == null, back.getLineProperties( i ) == null );
			}
		}
	}

	/** Runs the action on the event thread as a menu item would; the flag is set when it ends. */
	private static AtomicBoolean run( javax.swing.Action action )
	{
		// later lets actionPerformed run after this returns, so the test thread stays free to
		// answer the modal dialogs the action opens; done is set only when the action has
		// returned.
		AtomicBoolean done = new AtomicBoolean();
		later( () -> {
			// A null event is passed, so these actions must not need the event's source or
			// command.
			action.actionPerformed( null );
			done.set( true );
		} );
		return done;
	}

	/** Fills the custom plot dialog of this title and closes it with the button. */
	private static void answer( String title, String name, boolean area, boolean newColors, String button ) throws Exception
	{
		Dialog d = dialog( title );
		// The name and both check boxes are set together on the event thread before the button is
		// clicked.
		onEdt( () -> {
			textField( d ).setText( name );
			checkBox( d, "Area plot" ).setSelected( area );
			checkBox( d, "Use new colors" ).setSelected( newColors );
		} );
		click( d, button );
	}

	/** Right-clicks the list at the point and chooses the item of the menu that shows. */
	private static void menu( JList<?> list, Point at, String item ) throws Exception
	{
		// A synthetic right-button release with the popup-trigger flag false, unlike legendMenu,
		// which sets the flag.
		onEdt( () -> list.dispatchEvent( new MouseEvent( list, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(),
				InputEvent.BUTTON3_DOWN_MASK, at.x, at.y, 1, false, MouseEvent.BUTTON3 ) ) );
		List<JMenuItem> found = new ArrayList<>();
		// Every window is searched because the popup may sit in its own window or inside the
		// frame; add returns true, which ends the wait.
		waitFor( () -> {
			for ( Window w : Window.getWindows() )
			{
				JMenuItem mi = find( w, JMenuItem.class, x -> x.isShowing() && item.equals( x.getText() ) );
				if ( mi != null )
				{
					return found.add( mi );
				}
			}
			return false;
		} );
		JMenuItem mi = found.get( 0 );
		assertTrue( mi.isEnabled() );
		// The popup is hidden before the click, and both are queued because the command may open a
		// modal dialog.
		later( () -> {
			SwingUtilities.getAncestorOfClass( JPopupMenu.class, mi ).setVisible( false );
			mi.doClick();
		} );
	}

	/** The middle of the list's row. */
	private static Point row( JList<?> list, int index ) throws Exception
	{
		// The point is five pixels in from the row's left edge, at its vertical middle.
		Rectangle r = onEdt( () -> list.getCellBounds( index, index ) );
		return new Point( r.x + 5, r.y + r.height / 2 );
	}

	private static void move( Dialog d, int index, String button ) throws Exception
	{
		JList<?> list = find( d, JList.class, x -> true );
		// The move button is taken from the dialog's field of that name by reflection.
		AbstractButton b = field( d, button );
		onEdt( () -> {
			list.setSelectedIndex( index );
			b.doClick();
		} );
	}

	private static List<String> shown( JList<?> list ) throws Exception
	{
		return onEdt( () -> {
			List<String> l = new ArrayList<>();
			for ( int i = 0; i < list.getModel().getSize(); i++ )
			{
				l.add( list.getModel().getElementAt( i ).toString() );
			}
			return l;
		} );
	}

	private void addPlots( String... names )
	{
		for ( String name : names )
		{
			CustomPlot cp = new CustomPlot();
			cp.setName( name );
			p.addCustomPlot( cp );
		}
		// Clearing the flag means the plots added here do not show up in assertions about the
		// modified flag.
		p.setModified( false );
	}

	private static JTextField textField( Dialog d )
	{
		return find( d, JTextField.class, x -> true );
	}

	private static JCheckBox checkBox( Dialog d, String text )
	{
		return find( d, JCheckBox.class, x -> text.equals( x.getText() ) );
	}

	private static List<String> names( Project project )
	{
		List<String> l = new ArrayList<>();
		project.getCustomPlot().forEach( cp -> l.add( cp.getName() ) );
		return l;
	}

	/**
	 * Each entry joins file name and pathname, so the same pathname from two files counts as two
	 * different records.
	 */
	private static List<String> pathnames( BaseObject o )
	{
		List<String> l = new ArrayList<>();
		for ( int i = 0; i < o.getPathnameCount(); i++ )
		{
			DSSPathAndFilename pf = o.getPathname( i );
			l.add( pf.filename() + pf.pathname() );
		}
		return l;
	}
}
