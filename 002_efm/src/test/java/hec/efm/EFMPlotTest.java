package hec.efm;

import static hec.efm.ProgramFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import hec.efm.io.ProjectIO;
import hec.efm.model.Project;
import hec.efm.ui.MainFrame;

import java.awt.Component;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Path;

import javax.swing.JComponent;
import javax.swing.JSplitPane;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The program's start on the sample project, the plot swap and the close.
 */
class EFMPlotTest
{
	@TempDir
	Path dir;

	@Test
	void startsOnTheSampleThenSwapsThePlotsAndSavesOnClose() throws Exception
	{
		File efm = copySample( dir, true );
		MainFrame frame = start( efm );

		assertEquals( "sample.plt - HEC-EFM Plotter 1.0.0", frame.getTitle() );
		Project p = Project.getCurrentProject();
		assertEquals( "Both sites", p.getCustomPlot().get( 0 ).getName() );
		assertEquals( 1, p.getMainPlotMarkers().size() );
		assertFalse( p.getModified() );

		JSplitPane top = field( frame, "jSplitPane2" );
		JSplitPane bottom = field( frame, "jSplitPane3" );
		Component main = top.getRightComponent();
		Component thumbnail = bottom.getRightComponent();
		onEdt( () -> ( (JComponent) frame.getContentPane() ).getActionMap().get( "SwapPlotPanels" ).actionPerformed( null ) );
		assertSame( thumbnail, top.getRightComponent() );
		assertSame( main, bottom.getRightComponent() );

		onEdt( () -> p.deleteCustomPlot( "Both sites" ) );
		trapExit();
		later( () -> frame.dispatchEvent( new WindowEvent( frame, WindowEvent.WINDOW_CLOSING ) ) );
		click( dialog( "EFM Plotter" ), "Yes" );
		waitFor( () -> exitStatus != null );

		assertEquals( 0, exitStatus );
		Project saved = new ProjectIO().readProject( new File( dir.toFile(), "sample.plt" ) );
		assertTrue( saved.getCustomPlot().isEmpty() );
		assertEquals( 2, saved.getFlowRegimes().size() );
		assertEquals( frame.getWidth(), java.util.prefs.Preferences.userRoot().node( hec.efm.util.PreferenceConstants.getRoot() ).getInt( "FrameWidth", -1 ) );
	}
}
