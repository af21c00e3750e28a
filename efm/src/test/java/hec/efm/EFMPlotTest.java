/*
 * Runs the program end to end on a copy of the sample project in a temporary directory. It checks
 * the title, custom plot and markers loaded, selects the first relationship and checks each plot's
 * objects, unchecks a legend item, swaps the two plot panels, edits the legend through its menu
 * and deletes the custom plot. Closing with a save is then checked against the written project
 * file and the stored frame width, and a second start checks that the edited legend order
 * survived.
 */
package hec.efm;

import static hec.efm.ProgramFixture.*;
import static hec.efm.ui.UiSteps.*;
import static org.junit.jupiter.api.Assertions.*;

import hec.efm.io.ProjectIO;
import hec.efm.model.Project;
import hec.efm.ui.MainFrame;

import hec.efm.plot.PairedDataPlotObject;
import hec.efm.plot.TimeSeriesPlotObject;
import hec.efm.ui.G2dPanelContainer;
import hec.efm.ui.MainPlotMarkerPlotObject;
import hec.gfx2d.DataTypeFactory;
import hec.gfx2d.G2dObject;
import hec.gfx2d.Viewport;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JSplitPane;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The program's start on the sample project, the plot swap, the close and a start again on the saved project.
 */
class EFMPlotTest
{
	private static List<Class<?>> classes( Viewport viewport )
	{
		// Reduces the viewport's objects to their classes in list order, so one assertion checks
		// both kind and count.
		return viewport.getObjects().stream().map( G2dObject::getClass ).collect( Collectors.toList() );
	}

	@TempDir
	Path dir;

	@Test
	void startsOnTheSampleShowsARelationshipSwapsThePlotsSavesOnCloseAndStartsOnTheSavedLegend() throws Exception
	{
		File efm = copySample( dir, true );
		MainFrame frame = start( efm );

		assertEquals( "sample.plt - HEC-EFM Plotter 1.0.0", frame.getTitle() );
		Project p = Project.getCurrentProject();
		assertEquals( "Both sites", p.getCustomPlot().get( 0 ).getName() );
		assertEquals( 1, p.getMainPlotMarkers().size() );
		assertFalse( p.getModified() );

		JList<?> relationships = field( field( frame, "mControlPanel" ), "mRelationshipList" );
		onEdt( () -> relationships.setSelectedIndex( 0 ) );
		JList<?> legend = field( field( frame, "timeSeriesDataPanel1" ), "mLegendList" );
		// Five pathnames are listed, while the main plot holds three paired-data curves and a
		// marker and the thumbnail two time-series curves.
		assertEquals( 5, legend.getModel().getSize() );
		Viewport mainPlot = ( (G2dPanelContainer) field( frame, "mainPlotPanel1" ) ).getG2dPanel().getViewport();
		Viewport thumbnailPlot = ( (G2dPanelContainer) field( frame, "thumbnailPlotPanel1" ) ).getG2dPanel().getViewport();
		assertEquals( List.of( PairedDataPlotObject.class, PairedDataPlotObject.class, PairedDataPlotObject.class,
				MainPlotMarkerPlotObject.class ), classes( mainPlot ) );
		assertEquals( List.of( TimeSeriesPlotObject.class, TimeSeriesPlotObject.class ), classes( thumbnailPlot ) );
		assertEquals( "Stage (ft)", DataTypeFactory.getFactory().getAxisLabel( mainPlot.getObjects().get( 0 ) ) );
		Rectangle first = legend.getCellBounds( 0, 0 );
		// The press lands 4 pixels into the first row, inside the checkbox area, so the first item
		// is unchecked and the main plot drops from four objects to three.
		onEdt( () -> legend.dispatchEvent( new MouseEvent( legend, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK,
				first.x + 4, first.y + first.height / 2, 1, false, MouseEvent.BUTTON1 ) ) );
		assertEquals( 3, mainPlot.getObjects().size() );
		assertEquals( "/EFM/SITE1/STAGE//1DAY/T3 - SEASONAL RESULTS/", mainPlot.getObjects().get( 0 ).getName() );

		JSplitPane top = field( frame, "jSplitPane2" );
		JSplitPane bottom = field( frame, "jSplitPane3" );
		Component main = top.getRightComponent();
		Component thumbnail = bottom.getRightComponent();
		// Calls the swap action straight from the content pane's action map; the two split panes'
		// right components then trade places.
		onEdt( () -> ( (JComponent) frame.getContentPane() ).getActionMap().get( "SwapPlotPanels" ).actionPerformed( null ) );
		assertSame( thumbnail, top.getRightComponent() );
		assertSame( main, bottom.getRightComponent() );

		String t3 = "/EFM/SITE1/STAGE//1DAY/T3 - SEASONAL RESULTS/";
		String site2 = "/EFM/SITE2/STAGE//1DAY/X1 - FREQUENCY CURVE/";
		press( legendItem( site2, "Move to Top" ) );
		press( legendItem( t3, "Delete" ) );
		List<String> legendSaved = legendRows();
		assertEquals( site2, legendSaved.get( 0 ) );
		assertFalse( legendSaved.contains( t3 ) );
		onEdt( () -> p.deleteCustomPlot( "Both sites" ) );
		trapExit();
		// The closing event is posted later so the test thread is free to answer the save prompt
		// with Yes.
		later( () -> frame.dispatchEvent( new WindowEvent( frame, WindowEvent.WINDOW_CLOSING ) ) );
		click( dialog( "EFM Plotter" ), "Yes" );
		waitFor( () -> exitStatus != null );

		assertEquals( 0, exitStatus );
		Project saved = new ProjectIO().readProject( new File( dir.toFile(), "sample.plt" ) );
		assertTrue( saved.getCustomPlot().isEmpty() );
		assertEquals( 2, saved.getFlowRegimes().size() );
		// The frame width stored under the preferences root on close must equal the frame's width.
		assertEquals( frame.getWidth(), java.util.prefs.Preferences.userRoot().node( hec.efm.util.PreferenceConstants.getRoot() ).getInt( "FrameWidth", -1 ) );

		start( efm );
		choose( "Stage frequency" );
		assertEquals( legendSaved, legendRows() );
		// The legend order is checked both in the new window and in the reloaded relationship's
		// pathnames.
		assertEquals( legendSaved, pathnames( Project.getCurrentProject().getFlowRegime( "Wet years" ).getRelationship( "Stage frequency" ) ) );
	}
}
