package hec.efm.language.source;

import hec.efm.language.Language;
import hec.efm.model.Project;

import java.io.IOException;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;

/**
 *
 * Language Source for a Project. If not connected to a database, then
 * interfaces with Project to report/update the languages associated with the
 * project.
 *
 */
public class ProjectLanguageSource extends AbstractLanguageSource {

    private final Project _project; // will use Project methods to update the languages on the project

    public ProjectLanguageSource(Project project) {
        _project = project;
    }

    /**
     * Nothing is stored here; the project holds the language list.
     */
    @Override
    public void saveLanguages() throws IOException {
        // project should already be keeping track

    }

    /**
     * Each call returns a new set, so changes to it do not reach the project. Default and
     * associated languages are left out, so only languages added to the project remain.
     */
    @Override
    public Set<Language> getLanguages() {
        Set<Language> treeSet = new TreeSet<>();
        Set<Language> languages = _project.getLanguages();
        for (Language language : languages) {
            // filter by defualt and associated, leaving languages that have been added
            if (language.isDefault() || language.isAssociated()) {
                continue;
            }
            treeSet.add(language);
        }
        return treeSet;
    }

    @Override
    public void removeLanguage(Language language) throws IOException {
        // Matching is by name, so project languages with that name are removed even if they are
        // default or associated.
        Predicate<Language> p = l -> l.getName()
                .equals(language.getName());

        _project.removeLanguage(p);
    }

}
