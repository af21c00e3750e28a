/*
 * Drives the legend list's popup menu on a running program, started once on the sample with an
 * extra record added to the custom plot's .plt text for a pathname the sample DSS file does not
 * hold. Each test picks a menu item on a record's legend row through UiSteps. It then checks the
 * "Stage frequency" relationship's pathnames, the legend rows, the curves drawn in the main or
 * thumbnail viewport and the project's modified flag. The program, project and relationship are
 * shared by all tests, so a reorder, property edit or deletion made by one test is still there in
 * the next.
 */
package hec.efm.ui;

import static hec.efm.ProgramFixture.*;
import static hec.efm.ui.UiSteps.*;
import static org.junit.jupiter.api.Assertions.*;

import hec.dataTable.HecDataTableFrame;
import hec.efm.model.CustomPlot;
import hec.efm.model.Project;
import hec.efm.model.Relationship;
import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.G2dPropertiesDlg;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JMenuItem;
import javax.swing.JTable;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The legend list's popup menu (LegendListMouseAdapter on the TimeSeriesDataPanel's list).
 */
class LegendListTest
{
	static final String SITE2 = "/EFM/SITE2/STAGE//1DAY/X1 - FREQUENCY CURVE/";
	static final String STAGE_OBS = "/EFM/SITE1/STAGE/01MAR2000/1DAY/OBS/";
	static final String FLOW_OBS = "/EFM/SITE1/FLOW/01MAR2000/1DAY/OBS/";
	static final String MISSING = "/EFM/NOWHERE/STAGE//1DAY/MISSING/";

	/**
	 * JUnit gives the class one temporary directory, so the sample copy and the written .plt last
	 * for all tests.
	 */
	@TempDir
	static Path dir;
	static Project project;
	static Relationship stage;

	@BeforeAll
	static void startOnTheSampleWithAMissingRecordInTheCustomPlot() throws Exception
	{
		// The replace needs the exact text "  </customPlot>" with its two-space indent; if that
		// text differs, the .plt is left as it was and MISSING never appears.
		start( dir, plt -> plt.replace( "  </customPlot>",
				"    <record file=\"sample.dss.txt\" pathname=\"" + MISSING + "\"/>\n  </customPlot>" ) );
		project = Project.getCurrentProject();
		stage = project.getFlowRegime( "Wet years" ).getRelationship( "Stage frequency" );
	}

	@BeforeEach
	void showStageFrequency() throws Exception
	{
		// The project is shared, so clearing the modified flag here lets each getModified
		// assertion reflect only that test's own menu actions.
		choose( "Stage frequency" );
		project.setModified( false );
	}

	private static void pick( String pathname, String text ) throws Exception
	{
		// The item comes from a menu shown by a right-button release on the row, and the click
		// runs on the event thread.
		press( legendItem( pathname, text ) );
	}

	@Test
	void movesReorderTheRecordsAndTheLegendAndPlotFollow() throws Exception
	{
		// The expected order is edited the same way as each menu item should edit the records; for
		// example with a,b,c,d, Move to Top on c gives c,a,b,d, Move to Bottom on c gives a,b,d,c,
		// Move Up on the last (c) gives a,b,c,d, and Move Down on a gives b,a,c,d.
		List<String> order = pathnames( stage );
		// The moves never change the count, so this index stays the last row through all four
		// moves.
		int last = order.size() - 1;
		pick( order.get( 2 ), "Move to Top" );
		order.add( 0, order.remove( 2 ) );
		assertEquals( order, pathnames( stage ) );
		pick( order.get( 0 ), "Move to Bottom" );
		order.add( order.remove( 0 ) );
		assertEquals( order, pathnames( stage ) );
		pick( order.get( last ), "Move Up" );
		order.add( last - 1, order.remove( last ) );
		assertEquals( order, pathnames( stage ) );
		pick( order.get( 0 ), "Move Down" );
		order.add( 1, order.remove( 0 ) );

		assertEquals( order, pathnames( stage ) );
		assertEquals( order, legendRows() );
		// Not every record is plotted, so the check is that the three drawn curves keep the
		// records' new relative order.
		List<String> plotted = curves( viewport( "mainPlotPanel1" ) );
		assertEquals( 3, plotted.size() );
		assertEquals( order.stream().filter( plotted::contains ).toList(), plotted );
		assertTrue( project.getModified() );
	}

	/**
	 * Move Up on the first row and Move Down on the last row must change nothing, not even the
	 * modified flag.
	 */
	@Test
	void theFirstMovedUpAndTheLastMovedDownKeepTheOrder() throws Exception
	{
		List<String> order = pathnames( stage );
		pick( order.get( 0 ), "Move Up" );
		pick( order.get( order.size() - 1 ), "Move Down" );
		assertEquals( order, pathnames( stage ) );
		assertFalse( project.getModified() );
	}

	@Test
	void editPropertiesStoresColourLineAndPointsAndThePlotDrawsThem() throws Exception
	{
		// The colour is first checked to be absent from the plot, so any pixel of it afterwards
		// can only come from the edited record.
		Color colour = new Color( 23, 119, 61 );
		int index = stage.getPathnameIndex( SITE2 );
		boolean drawLine = stage.getLineProperties( index ).getDrawLine();
		assertEquals( 0, pixels( viewport( "mainPlotPanel1" ), colour ) );

		pick( SITE2, "Edit Properties..." );
		G2dPropertiesDlg properties = (G2dPropertiesDlg) dialog( "Stage frequency Properties" );
		JButton colourButton = find( properties, JButton.class, b -> "LineColor".equals( b.getName() ) );
		// The colour button opens a modal chooser, so the click is queued with later instead of
		// run and waited for on the event thread.
		later( colourButton::doClick );
		Dialog chooser = dialog( "Line color" );
		onEdt( () -> find( chooser, JColorChooser.class, c -> true ).setColor( colour ) );
		click( chooser, "OK" );
		// Draw line is toggled, so the stored flag must be the opposite of the one read before;
		// Draw points is clicked only when unselected, so it ends selected either way.
		click( properties, "Draw line" );
		JCheckBox points = find( properties, JCheckBox.class, b -> "Draw points".equals( b.getText() ) );
		if ( !points.isSelected() )
		{
			click( properties, "Draw points" );
		}
		click( properties, "OK" );

		G2dLineProperties stored = stage.getLineProperties( index );
		assertEquals( colour, stored.getLineColor() );
		assertEquals( !drawLine, stored.getDrawLine() );
		assertTrue( stored.getDrawPoints() );
		assertTrue( project.getModified() );
		assertTrue( pixels( viewport( "mainPlotPanel1" ), colour ) > 0 );
		// The new colour must also be drawn after the view switches to the "Both sites" custom
		// plot.
		choose( "Both sites" );
		assertTrue( pixels( viewport( "mainPlotPanel1" ), colour ) > 0 );
	}

	@Test
	void deleteRemovesTheRecordFromTheRelationshipTheLegendAndThePlot() throws Exception
	{
		// The thumbnail plot is checked first so the deletion is seen to take FLOW_OBS out of a
		// plot that drew it.
		assertTrue( curves( viewport( "thumbnailPlotPanel1" ) ).contains( FLOW_OBS ) );
		pick( FLOW_OBS, "Delete" );
		assertFalse( pathnames( stage ).contains( FLOW_OBS ) );
		assertFalse( legendRows().contains( FLOW_OBS ) );
		assertFalse( curves( viewport( "thumbnailPlotPanel1" ) ).contains( FLOW_OBS ) );
		assertTrue( project.getModified() );
	}

	@Test
	void aRightPressThatIsThePopupTriggerShowsTheMenuToo() throws Exception
	{
		List<String> items = new ArrayList<>();
		// The same menu must show for a press that is the popup trigger as for a release; only
		// JMenuItem children are collected, so separators do not count toward the expected order.
		for ( Component c : legendMenu( SITE2, MouseEvent.MOUSE_PRESSED ).getComponents() )
		{
			if ( c instanceof JMenuItem )
			{
				items.add( ( (JMenuItem) c ).getText() );
			}
		}
		assertEquals( List.of( "Move to Top", "Move Up", "Move Down", "Move to Bottom", "Edit Properties...", "Delete",
				"Tabulate" ), items );
	}

	@Test
	void tabulateShowsTheValuesOfATimeSeriesAndOfPairedData() throws Exception
	{
		// First a time series, then paired data; the row counts and first values are those the
		// sample records must give, and the height check guards against a frame opened too small
		// to show rows.
		pick( STAGE_OBS, "Tabulate" );
		HecDataTableFrame table = shown( HecDataTableFrame.class );
		JTable values = find( table, JTable.class, t -> true );
		assertEquals( STAGE_OBS, table.getTitle() );
		assertEquals( 90, values.getRowCount() );
		assertEquals( 5.0, values.getValueAt( 0, 1 ) );
		assertTrue( table.getHeight() > 100 );
		close( table );

		pick( SITE2, "Tabulate" );
		table = shown( HecDataTableFrame.class );
		values = find( table, JTable.class, t -> true );
		assertEquals( SITE2, table.getTitle() );
		assertEquals( 9, values.getRowCount() );
		assertEquals( 8.38, values.getValueAt( 0, 1 ) );
		close( table );
	}

	@Test
	void tabulateOfARecordTheFileDoesNotHoldNamesTheFileAndThePathname() throws Exception
	{
		// MISSING is only in the custom plot, so that plot must be shown before its legend row
		// exists.
		choose( "Both sites" );
		CustomPlot both = project.getCustomPlot( "Both sites" );
		// The message names the absolute path of the record's file, so the expected text is built
		// the same way.
		String file = new File( both.getPathname( both.getPathnameIndex( MISSING ) ).filename() ).getAbsolutePath();
		// The error dialog is modal, so the click is queued and answer reads the message and
		// presses OK.
		later( legendItem( MISSING, "Tabulate" )::doClick );
		assertEquals( "The DSS file " + file + " does not hold the record " + MISSING + ".", answer( "Tabulate", "OK" ) );
	}
}
