/*
 * Supplies at most one language, the read-only default, marked default and associated. The
 * constructor first looks it up under a per-version key in the current user's Windows registry. If
 * nothing usable is stored there, it builds the language from a file on disk and writes that file
 * back to the registry, so later starts take the registry path. Save and remove do nothing.
 */
package hec.efm.language.source;

import com.github.sarxos.winreg.HKey;
import com.github.sarxos.winreg.RegistryException;
import com.github.sarxos.winreg.WindowsRegistry;

import hec.efm.VersionNumberManager;
import hec.efm.language.Language;
import hec.efm.language.LanguageFactory;
import hec.efm.language.LanguageImpl;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 *
 * Language Source for the default language. Reads the default language from
 * the registry, falling back to the default language file on disk.
 *
 */
public class DefaultLanguageSource extends AbstractLanguageSource {

    private static final String DEFUALT_LANGUAGE_SOURCE_NAME = "English (HEC)";
    Set<Language> _languages = new TreeSet<>();

    /**
     * Only the first three version parts are used, so VersionNumberManager must return at least
     * three. For example, {"3","1","0"} gives a key ending in "English (HEC) 3.1.0".
     */
    public DefaultLanguageSource() {
        String[] versionNumbers = VersionNumberManager.getVersionNumbers();
        String version = versionNumbers[0] + "." + versionNumbers[1] + "." + versionNumbers[2];
        String tree = "SOFTWARE\\HEC\\HEC-EFM\\Plotter\\Languages\\Default\\English (HEC) " + version;
        Language defaultLanguage = null;
        WindowsRegistry reg = WindowsRegistry.getInstance();

        try {
            // Makes sure the key exists before its values are read.
            reg.createKey(HKey.HKCU, tree);
            // get parameters for what is stored as the default language     
            Map<String, String> readStringValues = new HashMap<>();

            readStringValues.put("Name", reg.readString(HKey.HKCU, tree, "Name"));
            readStringValues.put("LanguageFile", reg.readString(HKey.HKCU, tree, "LanguageFile"));
            // A missing Name means nothing was stored for this version, so defaultLanguage stays
            // null and the file fallback below runs.
            if (readStringValues.get("Name") != null) {
                defaultLanguage = loadLanguage(readStringValues);
            }
        } catch (RegistryException ex) {
            Logger.getLogger(DefaultLanguageSource.class.getName()).log(Level.SEVERE, null, ex);
        }

        if (defaultLanguage == null) {
            // The directory comes from the default.language.location.dir property when it is set,
            // otherwise from the working directory. The file is used only if it exists there.
            String languageDir = System.getProperty("default.language.location.dir", System.getProperty("user.dir"));
            File languageFile = new File(languageDir, "EFMPlotterLanguage_HEC.txt");
            if (languageFile.exists()) {
                Map<String, Object> properties = new HashMap<>();
                properties.put("Name", "English (HEC)");
                properties.put("File", languageFile);
                properties.put("Default", true);
                properties.put("IsAssociated", true);
                try {
                    defaultLanguage = LanguageFactory.createLanguage(properties);
                } catch (IOException ex) {
                    Logger.getLogger(DefaultLanguageSource.class.getName()).log(Level.SEVERE, null, ex);
                }
                // These values are written even when createLanguage threw, so the registry can
                // name the file although no language was built this time.
                try {
                    reg.writeStringValue(HKey.HKCU, tree, "Name", "English (HEC)");
                    reg.writeStringValue(HKey.HKCU, tree, "LanguageFile", languageFile.getAbsolutePath());
                } catch (RegistryException ex) {
                    Logger.getLogger(DefaultLanguageSource.class.getName()).log(Level.SEVERE, null, ex);
                }

            }
        }

        // If neither the registry nor the file gave a language, the set stays empty and only a log
        // entry records it.
        if (defaultLanguage != null) {
                _languages.add(defaultLanguage);
            } else {
                Logger.getLogger(DefaultLanguageSource.class.getName()).log(Level.SEVERE, "Undefined Default EFMPlotLanguage_HEC.txt");
            }
    }

    @Override
    public void saveLanguages() throws IOException {

    // don't let user save
    }

    /**
     * Missing values become an empty name or File(""), never null. The language is marked default
     * and associated but not selected.
     */
    private Language loadLanguage(Map<String, String> properties) throws RegistryException {

        String name = properties.get("Name");

        String filePath = properties.get("LanguageFile");

        LanguageImpl l = new LanguageImpl(name != null ? name : "",
                new File(filePath != null ? filePath : ""));

        l.setIsDefault(true);
        l.setAssociated(true);
        l.setSelected(false);
        return l;

    }

    @Override
    public Set<Language> getLanguages() {
        return _languages;
    }

    @Override
    public void removeLanguage(Language l) throws IOException {
        // don't let user remove language in application.
    }
}
