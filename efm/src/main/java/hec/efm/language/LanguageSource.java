/*
 * Supplies languages to the manager, saves their state and removes a language on request.
 */
package hec.efm.language;

import java.io.IOException;
import java.util.Set;

public interface LanguageSource {
    
    Set<Language> getLanguages();
    
    void saveLanguages() throws IOException;
    
    void removeLanguage(Language language) throws IOException;
    
}
