/*
 * Checks the plot popup menu of the main and thumbnail plot panels on the sample, started once
 * with its .plt unchanged. Each test gets an item through plotItem, which builds the viewport's
 * menu and reads it by reflection. The test then clicks the item, inspects the window that opens
 * and closes it, so a later shown call does not find the previous test's window.
 */
package hec.efm.ui;

import static hec.efm.ProgramFixture.*;
import static hec.efm.ui.UiSteps.*;
import static org.junit.jupiter.api.Assertions.*;

import hec.dataTable.HecDataTableFrame;
import hec.gfx2d.G2dDialog;
import hec.gfx2d.G2dPropertiesDlg;
import hec.gfx2d.Viewport;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The popup menu of the main and the thumbnail plot (EfmViewport).
 */
class PlotPopupMenuTest
{
	@TempDir
	static Path dir;

	@BeforeAll
	static void startOnTheSample() throws Exception
	{
		// The identity edit leaves the sample .plt text unchanged.
		start( dir, plt -> plt );
	}

	@BeforeEach
	void showStageFrequency() throws Exception
	{
		choose( "Stage frequency" );
	}

	@Test
	void editPropertiesOpensThePropertiesOfEveryObjectOfThePlot() throws Exception
	{
		// The properties dialog is modal, so its item is clicked with later; press would block the
		// event thread until the dialog closed.
		later( plotItem( "mainPlotPanel1", "Edit Properties..." )::doClick );
		G2dPropertiesDlg properties = shown( G2dPropertiesDlg.class );
		JTabbedPane tabs = find( properties, JTabbedPane.class, t -> true );
		List<String> titles = new ArrayList<>();
		for ( int i = 0; i < tabs.getTabCount(); i++ )
		{
			titles.add( tabs.getTitleAt( i ) );
		}
		// Markers such as "Bankfull" get tabs too, so the count is compared with all viewport
		// objects, not just the curves.
		assertEquals( viewport( "mainPlotPanel1" ).getObjects().size(), titles.size() );
		assertTrue( titles.containsAll( curves( viewport( "mainPlotPanel1" ) ) ) );
		assertTrue( titles.contains( "Bankfull" ) );
		click( properties, "Cancel" );
		// Waiting for the dialog to close keeps it from being found by a later test's shown call.
		waitFor( () -> !properties.isShowing() );
	}

	@Test
	void editMarkersOpensTheDialogOfEachPlotWithThePlotsDataFlag() throws Exception
	{
		press( plotItem( "thumbnailPlotPanel1", "Edit Markers..." ) );
		ThumbnailPlotAxisMarkerDialog thumbnail = shown( ThumbnailPlotAxisMarkerDialog.class );
		assertEquals( "Stage", thumbnail.getDataFlag() );
		close( thumbnail );

		choose( "Ecovalue summation" );
		press( plotItem( "mainPlotPanel1", "Edit Markers..." ) );
		MainPlotAxisMarkersDialog main = shown( MainPlotAxisMarkersDialog.class );
		assertEquals( "Ecovalue", main.getDataFlag() );
		// The "Ecovalue summation" main plot is expected to open with no marker tabs.
		assertTrue( main._tabbedPaneList.isEmpty() );
		close( main );
	}

	@Test
	void popupPlotOpensEachPlotInATitledDialogWithALegend() throws Exception
	{
		String[][] plots = { { "mainPlotPanel1", "Relationship Plot" }, { "thumbnailPlotPanel1", "Time Series Plot" } };
		for ( String[] plot : plots )
		{
			press( plotItem( plot[0], "Popup Plot" ) );
			G2dDialog popup = shown( G2dDialog.class );
			assertEquals( plot[1], popup.getTitle() );
			Viewport shownThere = popup.getPlotpanel().getViewport();
			assertEquals( viewport( plot[0] ).getObjects(), shownThere.getObjects() );
			// The private legend flag is read by reflection; the popup copy must show a legend
			// even if the panel's plot does not.
			assertEquals( Boolean.TRUE, field( shownThere, "_showLegend" ) );
			close( popup );
		}
	}

	@Test
	void tabulatePlotShowsEveryCurveButTheMarkersInOneTable() throws Exception
	{
		List<String> plotted = curves( viewport( "mainPlotPanel1" ) );
		press( plotItem( "mainPlotPanel1", "Tabulate Plot" ) );
		HecDataTableFrame frame = shown( HecDataTableFrame.class );
		JTable table = find( frame, JTable.class, t -> true );
		List<String> columns = new ArrayList<>();
		for ( int i = 0; i < table.getColumnCount(); i++ )
		{
			columns.add( table.getColumnName( i ) );
		}
		assertEquals( 3, plotted.size() );
		// With three curves, six columns are expected, two per curve; markers are not tabulated,
		// since curves leaves them out and every column is matched by a curve name prefix.
		assertEquals( 2 * plotted.size(), columns.size() );
		for ( String curve : plotted )
		{
			assertTrue( columns.stream().anyMatch( c -> c.startsWith( curve ) ), curve );
		}
		close( frame );
	}
}
