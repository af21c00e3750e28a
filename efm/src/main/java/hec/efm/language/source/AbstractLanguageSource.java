/*
 * Base for language sources; it only redeclares getLanguages as abstract.
 */
package hec.efm.language.source;

import hec.efm.language.Language;
import hec.efm.language.LanguageSource;

import java.util.Set;

public abstract class AbstractLanguageSource implements LanguageSource {

    @Override
    public abstract Set<Language> getLanguages();

}
