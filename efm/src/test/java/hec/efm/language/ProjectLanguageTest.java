/*
 * Builds two project languages from the default language file and adds both to the sample .plt: a
 * complete one that is selected, and a short one holding only the first ten lines. It then starts
 * the program. The test checks that the language manager and the project share the selected
 * language, and that its resource file yields the altered text. It also checks that the registry
 * records it under this process's id and that validating the short language fails, naming a
 * missing key.
 */
package hec.efm.language;

import static hec.efm.ProgramFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import com.github.sarxos.winreg.HKey;
import com.github.sarxos.winreg.WindowsRegistry;

import hec.efm.model.Project;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.ResourceBundle;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A project language with every key, selected in the .plt, relabels the program; one that lacks
 * keys is found invalid.
 */
class ProjectLanguageTest
{
	@TempDir
	Path dir;

	@Test
	void theProjectsSelectedLanguageRelabelsTheProgramAndIsRecorded() throws Exception
	{
		File efm = copySample( dir, true );
		Path defaultFile = Path.of( System.getProperty( "default.language.location.dir" ), "EFMPlotterLanguage_HEC.txt" );
		List<String> lines = Files.readAllLines( defaultFile, StandardCharsets.UTF_8 );
		// Values of keys starting with 000 gain a suffix, so text read through this language
		// differs from the default: key 00000, OK in the default file, reads OK (de).
		Files.write( dir.resolve( "deutsch.txt" ), lines.stream().map( l -> l.startsWith( "000" ) ? l + " (de)" : l )
				.collect( Collectors.toList() ), StandardCharsets.UTF_8 );
		Files.write( dir.resolve( "short.txt" ), lines.subList( 0, 10 ), StandardCharsets.UTF_8 );
		Path plt = dir.resolve( "sample.plt" );
		Files.writeString( plt, Files.readString( plt ).replace( "</project>",
				"<language name=\"Deutsch\" file=\"deutsch.txt\" selected=\"true\"/>"
				+ "<language name=\"Short\" file=\"short.txt\"/></project>" ) );

		start( efm );

		LanguageServiceManager lsm = LanguageServiceManager.getDefault();
		assertEquals( "Deutsch", lsm.getSelectedLanguage().getName() );
		assertSame( lsm.getSelectedLanguage(), Project.getCurrentProject().getSelectedLanguage() );
		String path = lsm.getSelectedLanguage().getResourceFile().getAbsolutePath();
		assertEquals( "OK (de)", ResourceBundle.getBundle( path ).getString( "00000" ) );
		// The runtime name has the form pid@host, so the part before @ is this process's id.
		String pid = ManagementFactory.getRuntimeMXBean().getName().split( "@" )[0];
		assertEquals( "Deutsch", WindowsRegistry.getInstance().readString( HKey.HKCU,
				"SOFTWARE\\HEC\\HEC-EFM\\Plotter\\Languages\\CurrentLanguage\\" + pid, "Name" ) );

		Language shortLanguage = lsm.getLanguage( "Short" );
		assertFalse( shortLanguage.isValid() );
		ValidLanguageException e = assertThrows( ValidLanguageException.class, () -> lsm.validateLanguage( shortLanguage ) );
		// The message puts each missing key on its own line, and 00134 is one of the keys
		// short.txt lacks.
		assertTrue( e.getMessage().contains( "\n00134" ) );
	}
}
