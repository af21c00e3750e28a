/*
 * Starts the program once on the sample project for the whole class. The tests open the Edit
 * Markers dialogs of the main and thumbnail plots and drive them through the first menu of the
 * dialog's menu bar. They check the panel list against the project's marker lists: add, duplicate
 * and delete, selecting a marker by focus or by click, Apply, OK and Cancel, what the thumbnail
 * plot draws, and what the project file keeps. All tests share one program and project, so the
 * main-plot tests remove the markers they add before cancelling. The last tests run
 * DecimalVerifier on a standalone field and capture its verdict and any error message.
 */
package hec.efm.ui;

import static hec.efm.ProgramFixture.*;
import static hec.efm.ui.UiSteps.*;
import static org.junit.jupiter.api.Assertions.*;

import hec.efm.io.ProjectIO;
import hec.efm.model.AxisMarkerAssignment;
import hec.efm.model.AxisMarkers;
import hec.efm.model.Project;
import hec.gfx2d.G2dGlyph;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import rma.swing.RmaJDecimalField;

/**
 * The marker dialogs opened from the plots' popup menus, their property panels and the markers drawn.
 */
class AxisMarkerDialogTest
{
	/**
	 * The field's name is put in front of this text, as Marker for the dialog's field or Limit for
	 * the verifier tests.
	 */
	static final String REFUSED = " value is not a number or is out of range.";

	@TempDir
	static Path dir;
	static Project project;

	@BeforeAll
	static void startOnTheSample() throws Exception
	{
		// The identity function passes the sample plot file on as copied.
		start( dir, plt -> plt );
		project = Project.getCurrentProject();
	}

	/**
	 * Selects the relationship, presses the plot's Edit Markers item, and waits until a dialog of
	 * the given type shows.
	 */
	private static <T extends EditAxisMarkerDialog> T open( String relationship, String plot, Class<T> type ) throws Exception
	{
		choose( relationship );
		press( plotItem( plot, "Edit Markers..." ) );
		return shown( type );
	}

	private static JMenuItem option( EditAxisMarkerDialog d, String text )
	{
		// Only the first menu of the menu bar is searched. fail is generic in its return type, so
		// its call can stand as the return value.
		for ( Component c : d.getJMenuBar().getMenu( 0 ).getMenuComponents() )
		{
			if ( c instanceof JMenuItem && text.equals( ( (JMenuItem) c ).getText() ) )
			{
				return (JMenuItem) c;
			}
		}
		return fail( "no " + text );
	}

	private static List<EditAxisMarkerPropertyPanel> panels( EditAxisMarkerDialog d )
	{
		return d._tabbedPaneList;
	}

	/**
	 * The panel is clicked first because Delete Marker acts on the selected panel. The item is
	 * clicked through later because it raises a modal confirmation, which is answered Yes. The
	 * final empty task lets the event thread finish after the list shrinks.
	 */
	private static void delete( EditAxisMarkerDialog d, int panel ) throws Exception
	{
		int before = panels( d ).size();
		clickOn( panels( d ).get( panel ).getSelectableComponent() );
		later( option( d, "Delete Marker" )::doClick );
		answer( "Message", "Yes" );
		waitFor( () -> panels( d ).size() < before );
		onEdt( () -> {} );
	}

	@Test
	void theDialogListsThePlotsMarkersAndAddDuplicateDeleteChangeThem() throws Exception
	{
		MainPlotAxisMarkersDialog d = open( "Stage frequency", "mainPlotPanel1", MainPlotAxisMarkersDialog.class );
		List<AxisMarkerAssignment> markers = project.getMainPlotMarkers();
		assertEquals( 1, panels( d ).size() );
		// The sample's main plot starts with one marker, valued 8 and labelled Bankfull.
		assertEquals( "8", panels( d ).get( 0 ).mValueField.getText() );
		assertEquals( "Bankfull", panels( d ).get( 0 ).mLabelField.getText() );

		press( option( d, "Add New Marker" ) );
		assertEquals( 2, panels( d ).size() );
		EditAxisMarkerPropertyPanel added = panels( d ).get( 1 );
		// Waits until the new panel is laid out, so a click on it can land.
		waitFor( () -> added.getHeight() > 0 );
		assertEquals( 2, markers.size() );
		assertEquals( "Stage", markers.get( 1 ).getParameter() );

		clickOn( panels( d ).get( 0 ).getSelectableComponent() );
		press( option( d, "Duplicate Marker" ) );
		assertEquals( 3, panels( d ).size() );
		AxisMarkers copy = markers.get( 2 ).getAxisMarker();
		assertEquals( 8.0, copy.getValue() );
		assertEquals( "Bankfull", copy.getLabel() );
		// The duplicate copies value and label into a distinct marker object.
		assertNotSame( markers.get( 0 ).getAxisMarker(), copy );

		// Deleting the empty added marker at index 1 leaves the original and its duplicate.
		delete( d, 1 );
		assertEquals( 2, panels( d ).size() );
		assertEquals( List.of( "Bankfull", "Bankfull" ), markers.stream().map( m -> m.getAxisMarker().getLabel() ).toList() );
		assertTrue( project.getModified() );

		delete( d, 1 );
		click( d, "Cancel" );
		// The deletions stay in the project's list after Cancel, which leaves one marker.
		assertEquals( 1, markers.size() );
	}

	@Test
	void aFieldThatTakesTheFocusSelectsItsMarkerForDuplicateAndDelete() throws Exception
	{
		MainPlotAxisMarkersDialog d = open( "Stage frequency", "mainPlotPanel1", MainPlotAxisMarkersDialog.class );
		List<AxisMarkerAssignment> markers = project.getMainPlotMarkers();
		press( option( d, "Add New Marker" ) );
		EditAxisMarkerPropertyPanel second = panels( d ).get( 1 );
		onEdt( () -> {
			second.mValueField.setText( "6.5" );
			second.mLabelField.setText( "Flood watch" );
		} );
		// Panel 0 is selected by click, then focus moves into the second panel's value field; the
		// Duplicate that follows must act on the second panel, so focus changed the selection.
		clickOn( panels( d ).get( 0 ).getSelectableComponent() );
		onEdt( () -> second.mValueField.requestFocusInWindow() );
		waitFor( () -> second.mValueField.isFocusOwner() );

		press( option( d, "Duplicate Marker" ) );
		assertEquals( 3, panels( d ).size() );
		assertEquals( 6.5, markers.get( 2 ).getAxisMarker().getValue() );
		assertEquals( "Flood watch", markers.get( 2 ).getAxisMarker().getLabel() );
		// Delete Marker also acts on the panel selected by focus.
		later( option( d, "Delete Marker" )::doClick );
		answer( "Message", "Yes" );
		waitFor( () -> panels( d ).size() == 2 );
		assertFalse( panels( d ).contains( second ) );
		assertEquals( List.of( "Bankfull", "Flood watch" ), markers.stream().map( m -> m.getAxisMarker().getLabel() ).toList() );

		delete( d, 1 );
		click( d, "Cancel" );
	}

	@Test
	void aClickSelectsItsMarkerAfterTheOptionsMenuClosesWithoutAChoice() throws Exception
	{
		MainPlotAxisMarkersDialog d = open( "Stage frequency", "mainPlotPanel1", MainPlotAxisMarkersDialog.class );
		press( option( d, "Add New Marker" ) );
		JMenu options = d.getJMenuBar().getMenu( 0 );
		// A left press on the menu title opens its popup, and a second press closes it with no
		// choice made.
		Action pressTitle = () -> options.dispatchEvent( new MouseEvent( options, MouseEvent.MOUSE_PRESSED,
				System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1 ) );
		onEdt( pressTitle );
		assertTrue( options.isPopupMenuVisible() );
		onEdt( pressTitle );
		assertFalse( options.isPopupMenuVisible() );

		// After the menu closed without a choice, a click must still select the panel.
		clickOn( panels( d ).get( 1 ).getSelectableComponent() );
		assertSame( panels( d ).get( 1 ), d._selectedPanel );
		delete( d, 1 );
		click( d, "Cancel" );
	}

	@Test
	void applyAndOkStoreTheFieldsWhichThePlotDrawsAndTheFileKeepsButCancelDoesNot() throws Exception
	{
		ThumbnailPlotAxisMarkerDialog d = open( "Stage frequency", "thumbnailPlotPanel1", ThumbnailPlotAxisMarkerDialog.class );
		press( option( d, "Add New Marker" ) );
		EditAxisMarkerPropertyPanel panel = panels( d ).get( panels( d ).size() - 1 );
		AxisMarkerAssignment marker = project.getThumbnailPlotMarkers().get( project.getThumbnailPlotMarkers().size() - 1 );
		// Cleared so the flag checked after Apply can only come from Apply.
		project.setModified( false );

		onEdt( () -> {
			panel.mValueField.setText( "6.5" );
			panel.mLabelField.setText( "High" );
		} );
		click( d, "Apply" );
		assertEquals( 6.5, marker.getAxisMarker().getValue() );
		assertEquals( "High", marker.getAxisMarker().getLabel() );
		assertTrue( project.getModified() );
		assertTrue( d.isShowing() );

		EfmViewport plot = viewport( "thumbnailPlotPanel1" );
		// Picks the glyph whose plot object holds this very marker assignment, compared by
		// identity.
		G2dGlyph glyph = plot.getGlyphVector().stream()
				.filter( g -> g.getG2dObject() instanceof MarkerPlotObject
						&& ( (MarkerPlotObject) g.getG2dObject() ).getAxisMarkerAssignment() == marker )
				.findFirst().orElseThrow();
		assertInstanceOf( ThumbnailPlotMarkerGlyph.class, glyph );
		assertEquals( "High", glyph.getG2dObject().getName() );
		Rectangle area = onEdt( plot::getPlotArea );
		int y = onEdt( () -> plot.yToPixel( 6.5 ) );
		// At the pixel row for 6.5, more than a third of the plot area's width must be dark, so
		// the marker line runs across the plot.
		assertTrue( darkPixelsInRow( plot, y, area ) > area.width / 3 );

		onEdt( () -> panel.mValueField.setText( "7" ) );
		click( d, "OK" );
		assertFalse( d.isShowing() );
		assertEquals( 7.0, marker.getAxisMarker().getValue() );

		ThumbnailPlotAxisMarkerDialog again = open( "Stage frequency", "thumbnailPlotPanel1", ThumbnailPlotAxisMarkerDialog.class );
		EditAxisMarkerPropertyPanel shownAgain = panels( again ).get( panels( again ).size() - 1 );
		// Reopening shows the value stored by OK.
		assertEquals( "7", shownAgain.mValueField.getText() );
		onEdt( () -> shownAgain.mValueField.setText( "9" ) );
		click( again, "Cancel" );
		// Cancel leaves the stored 7 though the field showed 9.
		assertEquals( 7.0, marker.getAxisMarker().getValue() );

		new ProjectIO().writeProject( project.getFile(), project );
		// The marker read back at index 0 is the one added above, so the sample's thumbnail plot
		// held no marker before.
		AxisMarkerAssignment kept = new ProjectIO().readProject( project.getFile() ).getThumbnailPlotMarkers().get( 0 );
		assertEquals( "Stage", kept.getParameter() );
		assertEquals( 7.0, kept.getAxisMarker().getValue() );
		assertEquals( "High", kept.getAxisMarker().getLabel() );
	}

	private static int darkPixelsInRow( EfmViewport plot, int y, Rectangle area ) throws Exception
	{
		java.awt.image.BufferedImage image = image( plot );
		int n = 0;
		// Starts one pixel past the left edge and counts a pixel as dark when its green channel is
		// below 100.
		for ( int x = area.x + 1; x < area.x + area.width; x++ )
		{
			n += new Color( image.getRGB( x, y ) ).getGreen() < 100 ? 1 : 0;
		}
		return n;
	}

	@Test
	void aValueThatIsNotANumberIsRefusedWithTheMessageAndNotStored() throws Exception
	{
		MainPlotAxisMarkersDialog d = open( "Stage frequency", "mainPlotPanel1", MainPlotAxisMarkersDialog.class );
		EditAxisMarkerPropertyPanel panel = panels( d ).get( 0 );
		onEdt( () -> panel.mValueField.setText( "eight" ) );
		// OK is clicked through later because the refusal is a modal dialog; answer dismisses it
		// and returns its message for comparison.
		later( find( d, AbstractButton.class, b -> "OK".equals( b.getText() ) )::doClick );
		assertEquals( "Marker" + REFUSED, answer( "Error", "OK" ) );
		assertTrue( d.isShowing() );
		// The refused text leaves the stored value at 8.
		assertEquals( 8.0, project.getMainPlotMarkers().get( 0 ).getAxisMarker().getValue() );
		click( d, "Cancel" );
	}

	@Test
	void deletingTheLastMarkerBringsTheHintBack() throws Exception
	{
		MainPlotAxisMarkersDialog d = open( "Ecovalue summation", "mainPlotPanel1", MainPlotAxisMarkersDialog.class );
		// The sample's Ecovalue summation main plot has no markers, so the hint shows at once.
		assertTrue( d.WATER_MARK.isShowing() );
		press( option( d, "Add New Marker" ) );
		assertFalse( d.WATER_MARK.isShowing() );
		delete( d, 0 );
		assertTrue( d.WATER_MARK.isShowing() );
		assertTrue( d.getMarkerList().isEmpty() );
		click( d, "Cancel" );
	}

	/** Runs the verifier as the field's focus loss does; answers its verdict and the message it showed. */
	private static Object[] verify( String text, boolean emptyOk ) throws Exception
	{
		// The field is limited to the range 0 to 10 and named Limit, the name that begins the
		// error message.
		RmaJDecimalField field = new RmaJDecimalField();
		field.setName( "Limit" );
		field.setMinValue( 0 );
		field.setMaxValue( 10 );
		field.setEmptyOk( emptyOk );
		field.setText( text );
		AtomicReference<Boolean> verdict = new AtomicReference<>();
		// verify runs through later because a refusal shows a modal dialog that would block a
		// waiting call. The wait ends on either a verdict or a showing Error dialog; when the
		// dialog came first, it is answered and its message kept, and the verdict follows.
		later( () -> verdict.set( new DecimalVerifier().verify( field ) ) );
		waitFor( () -> verdict.get() != null || java.util.Arrays.stream( java.awt.Window.getWindows() )
				.anyMatch( w -> w.isShowing() && w instanceof java.awt.Dialog && "Error".equals( ( (java.awt.Dialog) w ).getTitle() ) ) );
		String message = verdict.get() == null ? answer( "Error", "OK" ) : null;
		waitFor( () -> verdict.get() != null );
		return new Object[] { verdict.get(), message };
	}

	@Test
	void decimalVerifierLetsAnEmptyFieldPassWhenEmptyIsAllowed() throws Exception
	{
		assertArrayEquals( new Object[] { true, null }, verify( "", true ) );
	}

	@Test
	void decimalVerifierRefusesAValueBelowTheMinimum() throws Exception
	{
		// -0.5 lies below the minimum 0.
		assertArrayEquals( new Object[] { false, "Limit" + REFUSED }, verify( "-0.5", false ) );
	}

	@Test
	void decimalVerifierRefusesAValueAboveTheMaximum() throws Exception
	{
		// 10.5 lies above the maximum 10.
		assertArrayEquals( new Object[] { false, "Limit" + REFUSED }, verify( "10.5", false ) );
	}
}
