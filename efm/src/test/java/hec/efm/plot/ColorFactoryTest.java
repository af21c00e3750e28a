/*
 * Reads the sample plot file into a fresh project made current, then asks ColorFactory for line
 * properties one pathname at a time. The colours are checked against the wheel order, the index
 * stored in the project's preferences, the summation pools, linked curves of one location, the
 * project's date colours, forced generation, and an edited colour reaching another plot of the
 * same record. setUp resets the stored index, the colour cache, the linked lookup and both
 * summation indexes, because ColorFactory keeps them in static fields that would otherwise carry
 * over from the previous test.
 */
package hec.efm.plot;

import static org.junit.jupiter.api.Assertions.*;

import hec.efm.ProgramFixture;
import hec.efm.io.ProjectIO;
import hec.efm.model.CustomPlot;
import hec.efm.model.Project;
import hec.efm.model.Relationship;
import hec.efm.util.PreferenceConstants;
import hec.gfx2d.G2dLineProperties;
import hec.heclib.dss.DSSPathAndFilename;

import java.awt.Color;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.prefs.Preferences;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import rma.swing.RmaColor;

/**
 * The curve colours handed out by the ColorFactory, one curve at a time as the plot objects ask
 * for them, on the sample project.
 */
class ColorFactoryTest
{
	@TempDir
	Path dir;

	Project project;
	String dss;

	@BeforeEach
	void setUp() throws Exception
	{
		ProgramFixture.copySample( dir, true );
		project = new ProjectIO().readProject( dir.resolve( "sample.plt" ).toFile() );
		Project.setCurrentProject( project );
		dss = new File( dir.toFile(), "sample.dss.txt" ).getPath();
		// Clearing this node drops the stored wheel index, so each test starts at blue.
		preferences().clear();
		ColorFactory.clearColorCache();
		ColorFactory.linkedColorLookup = new LinkedColorLookup();
		ColorFactory.summationColorIndex = 0;
		ColorFactory.summationShiftColorIndex = 0;
	}

	Preferences preferences()
	{
		return Preferences.userRoot().node( PreferenceConstants.getProjectRoot( "sample" ) );
	}

	DSSPathAndFilename path( String pathname )
	{
		return new DSSPathAndFilename( pathname, dss );
	}

	static String site( int i )
	{
		return "/EFM/SITE" + i + "/STAGE//1DAY/OBS/";
	}

	/** The line colour of each curve, asked for one at a time. */
	List<Color> colors( String... pathnames )
	{
		List<Color> colors = new ArrayList<>();
		for ( String pathname : pathnames )
		{
			// One single-element list per pathname, so each call hands out the colour for that
			// curve alone, in order.
			colors.add( ColorFactory.getLineProperties( Collections.singletonList( path( pathname ) ) ).get( 0 ).getLineColor() );
		}
		return colors;
	}

	@Test
	void wheelGoesRoundPastTheEleventhColourAndGoesOnFromTheStoredIndex()
	{
		String[] sites = new String[12];
		for ( int i = 0; i < sites.length; i++ )
		{
			sites[i] = site( i + 1 );
		}
		// Eleven distinct colours, then the twelfth site wraps round to blue.
		assertEquals( List.of( Color.BLUE, Color.GREEN, Color.ORANGE, Color.CYAN, Color.GRAY, Color.MAGENTA,
				RmaColor.lightblue, Color.RED, RmaColor.lightpurple, RmaColor.darkgreen, RmaColor.pink, Color.BLUE ),
				colors( sites ) );
		assertEquals( "12", preferences().get( "ColorFactoryIndex", null ) );

		// the next start: no colours handed out yet, the wheel goes on from the stored index
		ColorFactory.clearColorCache();
		// Only the cache is cleared, so the stored index 12 stays; on the eleven-colour wheel, 12
		// mod 11 = 1 gives the second colour, green.
		assertEquals( List.of( Color.GREEN ), colors( site( 1 ) ) );
	}

	@Test
	void resetStartsTheWheelAgainAtBlue()
	{
		colors( site( 1 ), site( 2 ), site( 3 ) );
		ColorFactory.clearColorCache();
		// Resetting by project name returns the stored index to the start, though three colours
		// were handed out.
		ColorFactory.resetColorIndex( project.getName() );

		assertEquals( List.of( Color.BLUE ), colors( site( 4 ) ) );
	}

	@Test
	void summationPoolsStartAgainAtAnESeriesCurveAndLeaveTheWheelAlone()
	{
		// Each E - SERIES summation curve restarts its pool at blue, and the tally that follows
		// takes green. The summation shift pool starts at light blue and goes on to red.
		assertEquals( List.of( Color.BLUE, Color.GREEN, Color.BLUE, RmaColor.lightblue, Color.RED ),
				colors( "/EFM/SITE1/SUMMATION//1DAY/E - SERIES/", "/EFM/SITE1/SUMMATION//1DAY/E - TALLY/",
						"/EFM/SITE2/SUMMATION//1DAY/E - SERIES/", "/EFM/SITE2/SUMMATION SHIFT//1DAY/E - SERIES/",
						"/EFM/SITE2/SUMMATION SHIFT//1DAY/E - TALLY/" ) );
		// The summation curves did not move the ordinary wheel, which still begins at blue.
		assertEquals( List.of( Color.BLUE ), colors( site( 1 ) ) );
	}

	@Test
	void linkedCurvesOfOneLocationShareTheirColour()
	{
		// X1 and T3 of SITE1, then X1 of SITE2
		Relationship r = project.getFlowRegime( "Wet years" ).getRelationship( "Stage frequency" );
		for ( int i = 0; i < 3; i++ )
		{
			// Each plot object sets the line properties of curve i of the relationship, read back
			// below.
			new PairedDataPlotObject( project, r, i, "STAGE" );
		}

		assertEquals( Color.BLUE, r.getLineProperties( 0 ).getLineColor() );
		assertEquals( Color.BLUE, r.getLineProperties( 1 ).getLineColor() );
		assertEquals( Color.GREEN, r.getLineProperties( 2 ).getLineColor() );
	}

	/**
	 * Orange and cyan, expected for the total and Ecovalue curves, are the wheel's third and
	 * fourth colours.
	 */
	@Test
	void lineOnlyDateCurvesTakeTheProjectColours()
	{
		// the sample project gives Date #8b4513 and, for frequency curves, #d2691e; no Ecovalue colour
		assertEquals( List.of( new Color( 0x8b4513 ), new Color( 0xd2691e ), Color.ORANGE, Color.CYAN ),
				colors( "/EFM/SITE1/DATE//1DAY/E - SERIES/", "/EFM/SITE1/FREQ-DATE//1DAY/E - SERIES/",
						"/EFM/SITE1/DATE//1DAY/E - TOTAL/", "/EFM/SITE1/ECOVALUE//1DAY/E - SERIES/" ) );
	}

	@Test
	void generateNewColorIgnoresTheCacheAndTheLinkedColours()
	{
		DSSPathAndFilename x1 = path( "/EFM/SITE1/STAGE//1DAY/X1 - FREQUENCY CURVE/" );
		// This first call caches x1's properties as blue.
		G2dLineProperties cached = ColorFactory.getLineProperties( List.of( x1 ) ).get( 0 );

		// With the true flag, both curves get green, the next colour after x1's blue, and the
		// cached blue entry for x1 is still returned afterwards.
		List<G2dLineProperties> generated = ColorFactory.getLineProperties(
				List.of( x1, path( "/EFM/SITE1/STAGE//1DAY/T3 - SEASONAL RESULTS/" ) ), true );
		assertEquals( Color.GREEN, generated.get( 0 ).getLineColor() );
		assertEquals( Color.GREEN, generated.get( 1 ).getLineColor() );
		assertSame( cached, ColorFactory.getLineProperties( List.of( x1 ) ).get( 0 ) );
	}

	@Test
	void anEditedColourReachesTheOtherPlotOfTheRecordOnce()
	{
		Relationship r = project.getFlowRegime( "Wet years" ).getRelationship( "Stage frequency" );
		CustomPlot c = project.getCustomPlot( "Both sites" );
		PairedDataPlotObject a = new PairedDataPlotObject( project, r, 0, "STAGE" );
		// the custom plot holds colours of its own, as when read from the project file
		ColorFactory.clearColorCache();
		PairedDataPlotObject b = new PairedDataPlotObject( project, c, 0, "STAGE" );
		assertEquals( r.getPathname( 0 ).pathname(), c.getPathname( 0 ).pathname() );
		assertNotSame( r.getLineProperties( 0 ), c.getLineProperties( 0 ) );

		int[] sets = new int[3];
		r.addPropertyChangeListener( e -> sets[0]++ );
		c.addPropertyChangeListener( e -> sets[1]++ );
		b.addPropertyChangeListener( e -> sets[2]++ );
		TimeSeriesColorUpdater updater = TimeSeriesColorUpdater.getInstance();
		// The updater comes from getInstance and is shared, so the finally block removes a and b
		// again.
		updater.addPropertyChangeListener( a );
		updater.addPropertyChangeListener( b );
		try
		{
			// as the legend's Edit properties does
			G2dLineProperties p = r.getLineProperties( 0 );
			p.setLineColor( Color.RED );
			r.setLineProperties( 0, p );

			// After r's properties are set, c holds the same object, and the factory returns that
			// object for c's pathname.
			assertSame( p, c.getLineProperties( 0 ) );
			assertSame( p, ColorFactory.getLineProperties( List.of( c.getPathname( 0 ) ) ).get( 0 ) );
			// the other container set once, not bounced back to it, and b's plots told to redraw once
			assertEquals( 1, sets[1] );
			assertEquals( 1, sets[2] );
		}
		finally
		{
			updater.removePropertyChangeListener( a );
			updater.removePropertyChangeListener( b );
		}
	}
}
