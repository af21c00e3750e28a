/*
 * Puts a one-key language into the sample .plt and marks it selected. It also writes registry keys
 * under HKCU that register a copy of the default language file as the program language Francais
 * and name it the last active one. After launch, Francais must be selected, and the project
 * language must be deselected and invalid.
 */
package hec.efm.language;

import static hec.efm.ProgramFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import com.github.sarxos.winreg.HKey;
import com.github.sarxos.winreg.WindowsRegistry;

import hec.efm.language.source.ProgramLanguageSource;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.prefs.Preferences;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A project language that lacks keys is deselected; the last active program language, read from
 * the registry, is used in its place.
 */
class ProgramLanguageTest
{
	@TempDir
	Path dir;

	@Test
	void anInvalidProjectLanguageGivesWayToTheLastActiveProgramLanguage() throws Exception
	{
		File efm = copySample( dir, true );
		Path defaultFile = Path.of( System.getProperty( "default.language.location.dir" ), "EFMPlotterLanguage_HEC.txt" );
		Files.copy( defaultFile, dir.resolve( "francais.txt" ) );
		// A single key, so the language lacks every other key.
		Files.writeString( dir.resolve( "short.txt" ), "00000=OK\n" );
		Path plt = dir.resolve( "sample.plt" );
		// The language element is inserted just before the closing project tag.
		Files.writeString( plt, Files.readString( plt ).replace( "</project>",
				"<language name=\"Short\" file=\"short.txt\" selected=\"true\"/></project>" ) );
		for ( String node : new String[] { "SOFTWARE", "hec" } )
		{
			Preferences.userRoot().node( node ).removeNode();
		}
		WindowsRegistry reg = WindowsRegistry.getInstance();
		String programLanguage = "SOFTWARE\\HEC\\HEC-EFM\\Plotter\\Languages\\ProgramLanguages\\1.0.0\\Francais";
		reg.createKey( HKey.HKCU, programLanguage );
		reg.writeStringValue( HKey.HKCU, programLanguage, "Name", "Francais" );
		reg.writeStringValue( HKey.HKCU, programLanguage, "LanguageFile", dir.resolve( "francais.txt" ).toString() );
		String lastActive = "SOFTWARE\\HEC\\HEC-EFM\\Plotter\\Languages\\LastActiveProgramLanguage\\1.0.0";
		reg.createKey( HKey.HKCU, lastActive );
		reg.writeStringValue( HKey.HKCU, lastActive, "Name", "Francais" );

		// Before launch, the language source must already know Francais from the registry keys
		// written above.
		ProgramLanguageSource.main( new String[0] );
		assertNotNull( ProgramLanguageSource.getDefault().findLanguage( "Francais" ) );
		// launch keeps the preferences cleared above instead of clearing them again.
		launch( efm );

		LanguageServiceManager lsm = LanguageServiceManager.getDefault();
		assertEquals( "Francais", lsm.getSelectedLanguage().getName() );
		Language shortLanguage = lsm.getLanguage( "Short" );
		assertFalse( shortLanguage.isSelected() );
		assertFalse( shortLanguage.isValid() );
	}
}
