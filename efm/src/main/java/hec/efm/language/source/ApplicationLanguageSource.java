package hec.efm.language.source;

import hec.efm.language.Language;
import hec.efm.language.LanguageImpl;

import java.io.File;
import java.io.IOException;
import java.util.Set;
import java.util.TreeSet;

/**
 *
 * Language Source for the running application. Reports the language file
 * found in the user directory.
 *
 */
public class ApplicationLanguageSource extends AbstractLanguageSource {

    /**
     * This always holds one fixed entry for EFMLanguage_HEC.txt in the working directory. The
     * file's existence is never checked.
     */
    Set<Language> _languages = new TreeSet<>();

    public ApplicationLanguageSource() {
        String userDir = System.getProperty("user.dir");
        File languageFile = new File(userDir, "EFMLanguage_HEC.txt");
        _languages.add(new LanguageImpl("English (HEC)", languageFile));
    }

    /**
     * There is nothing to persist, because the single entry is rebuilt on every construction.
     */
    @Override
    public void saveLanguages() throws IOException {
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
