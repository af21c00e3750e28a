/*
 * Keeps the languages tied to the running program and mirrors them in the current user's Windows
 * registry. Each language has a subkey named after it under a per-version root, holding Name and
 * LanguageFile values. The singleton loads those subkeys once, when it is built. addLanguage and
 * removeLanguage(Language) update memory and the registry together. removeLanguage(Predicate)
 * changes memory only, until saveLanguages rewrites every subkey from the set.
 */
package hec.efm.language.source;

import com.github.sarxos.winreg.HKey;
import com.github.sarxos.winreg.RegistryException;
import com.github.sarxos.winreg.WindowsRegistry;

import hec.efm.VersionNumberManager;
import hec.efm.language.Language;
import hec.efm.language.LanguageImpl;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

/**
 *
 * Language Source for current running "program". Reports all the languages
 * associated with the program and handles acting on any program changes to
 * languages.
 *
 */
public class ProgramLanguageSource extends AbstractLanguageSource {

    /**
     * Created on the first getDefault call and reused after that, so the registry is read only
     * once per run.
     */
    private static ProgramLanguageSource SOURCE = null;

    public static ProgramLanguageSource getDefault() {
        if (SOURCE == null) {
            SOURCE = new ProgramLanguageSource();
        }
        return SOURCE;
    }

    /**
     * In-memory set that saveLanguages copies to the registry. Being a TreeSet, it decides
     * duplicates by ordering, not by equals.
     */
    Set<Language> _languages = new TreeSet<>();
    private static final String ROOT_TREE_NODE_PATH = "SOFTWARE\\HEC\\HEC-EFM\\Plotter\\Languages\\ProgramLanguages\\";

    /**
     * Each subkey under the version root becomes one language. A registry error stops the loop,
     * keeping only the languages read before it.
     */
    private ProgramLanguageSource() {
        String[] versionNumbers = VersionNumberManager.getVersionNumbers();
        String version = versionNumbers[0] + "." + versionNumbers[1] + "." + versionNumbers[2];
        WindowsRegistry reg = WindowsRegistry.getInstance();

        String tree = ROOT_TREE_NODE_PATH + version;
        try {
            reg.createKey(HKey.HKCU, tree);
            List<String> readStringSubKeys = reg.readStringSubKeys(HKey.HKCU, tree);
            for (String childrenName : readStringSubKeys) {
                String path = tree + "\\" + childrenName;
                _languages.add(loadLanguage(path, reg));
            }
        } catch (RegistryException ex) {
            Logger.getLogger(ProgramLanguageSource.class.getName()).log(Level.SEVERE, "Exception loading language value from registry", ex);
        }

    }

    /**
     * A missing or empty LanguageFile gives a language with a null file, and a missing Name gives
     * an empty name. Every loaded language is marked associated.
     */
    private Language loadLanguage(String keyPath, WindowsRegistry reg) throws RegistryException {

        String name = reg.readString(HKey.HKCU, keyPath, "Name");

        String filePath = reg.readString(HKey.HKCU, keyPath, "LanguageFile");

        LanguageImpl l = new LanguageImpl(name != null ? name : "",
                filePath != null && !filePath.isEmpty() ? new File(filePath) : null);

        l.setAssociated(true);

        return l;

    }

    @Override
    public Set<Language> getLanguages() {
        return _languages;
    }

    /**
     * Compares names with equals and returns the first match in set order, or null when none
     * match.
     */
    public Language findLanguage(String name) {
        Predicate<Language> q = l -> l.getName()
                .equals(name);

        List<Language> collect = _languages.stream()
                .filter(q)
                .collect(Collectors.toList());

        return collect.isEmpty() ? null : collect.get(0);
    }

    /**
     * For version parts {"3","1","0"} this gives ROOT_TREE_NODE_PATH + "3.1.0". The overload below
     * appends "\\" and the language name, for example "...3.1.0\\French".
     */
    private static String getPathToLangauageNode(){
        String[] versionNumbers = VersionNumberManager.getVersionNumbers();
        String version = versionNumbers[0] + "." + versionNumbers[1] + "." + versionNumbers[2];
       return ROOT_TREE_NODE_PATH + version;
    }
   private static String getPathToLangauageNode(String langaugeName){
       String[] versionNumbers = VersionNumberManager.getVersionNumbers();
       String version = versionNumbers[0] + "." + versionNumbers[1] + "." + versionNumbers[2];
       return ROOT_TREE_NODE_PATH + version + "\\" + langaugeName; 
   }

    /**
     * Deletes every existing subkey and then writes one per language in the set, so the registry
     * ends up matching memory. A failure while clearing is logged, and writing goes on anyway.
     */
    @Override
    public void saveLanguages() throws IOException {
        WindowsRegistry reg = WindowsRegistry.getInstance();
        String tree = getPathToLangauageNode();
        
        try {
            reg.createKey(HKey.HKCU, tree);
            List<String> childrenNames = reg.readStringSubKeys(HKey.HKCU, tree);
            for (String childrenName : childrenNames) {
                reg.deleteKey(HKey.HKCU, tree + "\\" + childrenName);
            }
        } catch (RegistryException ex) {
            Logger.getLogger(ProgramLanguageSource.class.getName()).log(Level.SEVERE, null, ex);
        }
        for (Language language : _languages) {
            try {
                String rootNode = getPathToLangauageNode(language.getName());
                reg.createKey(HKey.HKCU, rootNode);
                reg.writeStringValue(HKey.HKCU, rootNode, "Name", language.getName());
                File resourceFile = language.getResourceFile();
                // A null file is stored as an empty string, which loadLanguage reads back as a
                // null file.
                String path = resourceFile != null ? resourceFile.getAbsolutePath() : "";
                reg.writeStringValue(HKey.HKCU, rootNode, "LanguageFile", path);
                
            } catch (RegistryException ex) {
                Logger.getLogger(ProgramLanguageSource.class.getName()).log(Level.SEVERE, "Error Writing registry entry for program language " + language.getName(), ex);
            }
        }

    }

    /**
     * Changes only the in-memory set; the registry keeps the removed entries until saveLanguages
     * runs.
     */
    public void removeLanguage(Predicate<Language> predicate) {

        _languages.removeIf(predicate);
    }

    /**
     * The registry is written even when the set already held an equal language and the add did
     * nothing. Languages with the same name share one subkey, so the last one written wins.
     */
    public void addLanguage(Language l) {
        Objects.requireNonNull(l, "NULL Langauge in Program language source \"add language\"");
        _languages.add(l);

        WindowsRegistry reg = WindowsRegistry.getInstance();

        try {
            String rootNode = getPathToLangauageNode(l.getName());
            reg.createKey(HKey.HKCU, rootNode);
            reg.writeStringValue(HKey.HKCU, rootNode, "Name", l.getName());
            File resourceFile = l.getResourceFile();
            String path = resourceFile != null ? resourceFile.getAbsolutePath() : "";
            reg.writeStringValue(HKey.HKCU, rootNode, "LanguageFile", path);

        } catch (RegistryException ex) {
            Logger.getLogger(ProgramLanguageSource.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * The registry subkey is deleted only if the language was actually in the set.
     */
    @Override
    public void removeLanguage(Language language) throws IOException {
        if (_languages.remove(language)) {
            WindowsRegistry reg = WindowsRegistry.getInstance();
            String tree = getPathToLangauageNode();
            try {
                reg.createKey(HKey.HKCU, tree);
                reg.deleteKey(HKey.HKCU, tree + "\\" + language.getName());
            } catch (RegistryException ex) {
                Logger.getLogger(ProgramLanguageSource.class.getName()).log(Level.SEVERE, null, ex);
            }

        }

    }

    /**
     * Building the singleton loads the program's languages from the registry.
     */
    public static void main(String[] args) {
        getDefault();

    }

}
