/*
 * Gathers languages from registered LanguageSource objects, chooses and validates the selected
 * one, and records the choice. Each lookup goes through getLanguages, which rebuilds a
 * name-ordered set on every call, so results follow the sources' current state. Selecting a
 * language validates it, moves the selected flag, updates the current project and HKCU registry
 * keys, saves every source and then caches the language. getSelectedLanguage falls back from that
 * cache to the project's language, then the registry's last active language, then the default.
 * Bundles read for error messages are cached per file.
 */
package hec.efm.language;

import com.github.sarxos.winreg.HKey;
import com.github.sarxos.winreg.RegistryException;
import com.github.sarxos.winreg.WindowsRegistry;

import hec.efm.VersionNumberManager;
import hec.efm.language.source.ProgramLanguageSource;
import hec.efm.model.Project;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public class LanguageServiceManager {

    /**
     * Backed by a HashSet, so the order in which sources are visited is unspecified, and that
     * order decides which of two same-named languages getLanguages keeps.
     */
    Set<LanguageSource> languageSource = new HashSet<LanguageSource>();

    private static LanguageServiceManager LANGUAGE_SERVICE = null;

    public static LanguageServiceManager getDefault() {
        if (LANGUAGE_SERVICE == null) {
            LANGUAGE_SERVICE = new LanguageServiceManager();
        }

        return LANGUAGE_SERVICE;
    }

    private LanguageServiceManager() {
    }

    /**
     * getLanguages keeps one language per name, so at most one can match this exact,
     * case-sensitive test; null when none does.
     */
    public Language getLanguage(String name) {

        Predicate<Language> p = l -> l.getName().equals(name);
        List<Language> findLanguage = findLanguage(p);
        return findLanguage.size() > 0 ? findLanguage.get(0) : null;
    }

    public List<Language> findLanguage(Predicate<Language> p) {
        Set<Language> lset = getLanguages();
        return lset.stream().filter(p).collect(Collectors.toList());
    }

    /**
     * Validation runs before any flag changes, so a rejected language leaves the previous
     * selection in place and is only marked invalid.
     */
    public void selectLanguage(String name) throws IOException, ValidLanguageException {
        Language language = getLanguage(name);
        if (language == null) {
            throw new IOException("No language resource exists with the following name: " + name);
        }

        // Only ValidLanguageException is caught here; other IOExceptions from validation, such as
        // an unreadable default file, propagate without marking the language invalid.
        try {
            validateLanguage(language);
        } catch (ValidLanguageException ex) {
            language.setValid(false);
            // The failure is rethrown with its message only, so the caught exception's stack trace
            // is not carried along.
            throw new ValidLanguageException(ex.getMessage());
            
        }
        Predicate<Language> p = l -> l.isSelected();
        List<Language> languages = findLanguage(p);
        //de select the selected languages
        for (Language selectedLanguage : languages) {
            selectedLanguage.setSelected(false);
        }
        language.setSelected(true);
        
        
        // Without a project file there is no project to record the choice in.
        if (Project.getCurrentProject() != null)
            Project.getCurrentProject().setSelectedLanguage(language);

        WindowsRegistry reg = WindowsRegistry.getInstance();

        // Only associated languages are stored as the last active language for this program
        // version, which getLastActiveProgramLanguage later reads back.
        if(language.isAssociated()) {
			String tree = createLastActiveProgramLanguageRegistryPath();
			try {
				reg.createKey(HKey.HKCU, tree);
				reg.writeStringValue(HKey.HKCU, tree, "Name",language.getName());
				File f = language.getResourceFile();
				String path = f!=null?f.getAbsolutePath():"";
				reg.writeStringValue(HKey.HKCU, tree, "LanguageFile",path);
			} catch (RegistryException ex) {
				Logger.getLogger(ProgramLanguageSource.class.getName()).log(Level.SEVERE, "Exception loading language value from registry", ex);

			}
        }

		// the current language is also recorded under a key for this process
		String processId = ManagementFactory.getRuntimeMXBean().getName();
		// The runtime name commonly has the form pid@host; the part before @ is used as the
		// process id, and the whole name if no @ appears.
		int index = processId.indexOf("@");
		if (index >= 0) {
			processId = processId.substring(0, index);
		}
		String tree = "SOFTWARE\\HEC\\HEC-EFM\\Plotter\\Languages\\CurrentLanguage\\" + processId;
        try {
			reg.createKey(HKey.HKCU, tree);
			reg.writeStringValue(HKey.HKCU, tree, "Name",language.getName());
			File f = language.getResourceFile();
			String path = f!=null?f.getAbsolutePath():"";
			reg.writeStringValue(HKey.HKCU, tree, "LanguageFile",path);
        } catch (RegistryException ex) {
            Logger.getLogger(ProgramLanguageSource.class.getName()).log(Level.SEVERE, "Exception loading language value from registry", ex);

        }        
		
        // Saving comes before the cache update, so an IOException from a source leaves
        // currentlySelectedLanguage unchanged even though flags, project and registry were already
        // updated.
        save();
        currentlySelectedLanguage = language;
    }

    public Language getDefaultLanguage() {
        Predicate<Language> p = l -> l.isDefault();
        List<Language> findLanguage = findLanguage(p);
        return findLanguage.isEmpty() == false ? findLanguage.get(0) : null;
    }

    
    
    /**
     * Appends the first three version parts, so parts 3, 1 and 0 give
     * ...\LastActiveProgramLanguage\3.1.0; fewer than three parts throws
     * ArrayIndexOutOfBoundsException.
     */
    String createLastActiveProgramLanguageRegistryPath(){
		String path = "SOFTWARE\\HEC\\HEC-EFM\\Plotter\\Languages\\LastActiveProgramLanguage\\";
        String[] versionNumbers = VersionNumberManager.getVersionNumbers();
        String version = versionNumbers[0] + "." + versionNumbers[1] + "." + versionNumbers[2];        
        
		path= path+version;        
        return path;
    }
    
    
	/**
	 * Returns null when the key has no values, when the stored name matches no loaded language, or
	 * when registry access fails.
	 */
	public Language getLastActiveProgramLanguage() {
     
        WindowsRegistry reg = WindowsRegistry.getInstance();
		String tree = createLastActiveProgramLanguageRegistryPath();
		try {
			reg.createKey(HKey.HKCU, tree);
			Map<String, String> readStringValues = reg.readStringValues(HKey.HKCU, tree);
			if (readStringValues ==  null){
				return null;
			}
			String name = reg.readString(HKey.HKCU, tree, "Name");
			reg.readString(HKey.HKCU, tree, "LanguageFile");			
			Predicate<Language> p1 = l -> l.getName().equals(name);
			List<Language> findLanguage = findLanguage(p1);
			if (findLanguage.isEmpty()){
				return null;
			}
			
			return findLanguage.get(0);
		} catch (RegistryException ex) {
			Logger.getLogger(ProgramLanguageSource.class.getName()).log(Level.SEVERE, "Exception loading language value from registry", ex);
			return null;
		}        
	}
	

	/**
	 * Set by selectLanguage and getSelectedLanguage and not cleared in this class, so once it is
	 * set, later changes to the project or registry are not consulted.
	 */
	Language currentlySelectedLanguage = null;
    /**
     * Returns the cached value, then the project's language, then the last active language, then
     * the default; the first two must pass validateLanguage. A null result leaves the cache empty,
     * so the search repeats on the next call.
     */
    public Language getSelectedLanguage() {
		if (currentlySelectedLanguage != null)
			return currentlySelectedLanguage;
		
		// Requires a current project whenever nothing is cached.
		Language l = Project.getCurrentProject().getSelectedLanguage();
		
		if (l != null) {
            try {
				validateLanguage(l);
                currentlySelectedLanguage = l;
				return l;
            } catch (IOException ex) {
                // Unlike in selectLanguage, a failed check here only logs and falls through; the
                // language is not marked invalid.
                Logger.getLogger(LanguageServiceManager.class.getName()).log(Level.INFO, "Project selected language is not valid, switching to Last Active Program Language: {0}.", ex.getMessage());
                l = null;
            }
        }
		
		Language lastActiveProgramLanguage = getLastActiveProgramLanguage();
		if (lastActiveProgramLanguage != null) {
            try {
                validateLanguage(lastActiveProgramLanguage);
                l =  lastActiveProgramLanguage;
            } catch (IOException ex) {
                Logger.getLogger(LanguageServiceManager.class.getName()).log(Level.INFO, "Invalid Last Program Language", ex);
            }
        }		
		
		if (l != null) {
			currentlySelectedLanguage = l;
			return l;
		}
				
		
		// The default is returned without validation.
		l = getDefaultLanguage();
		
		currentlySelectedLanguage = l;
		return currentlySelectedLanguage;
    }

    /**
     * On a name clash the language already in the set stays unless the newcomer is selected. For
     * example, an unselected English followed by a selected English keeps the second one, while a
     * selected English followed by an unselected one keeps the first.
     */
    public Set<Language> getLanguages() {
        TreeSet<Language> set = new TreeSet<Language>();
        for (Iterator<LanguageSource> iterator = languageSource.iterator(); iterator.hasNext();) {
            LanguageSource next = iterator.next();
            Set<Language> languages = next.getLanguages();
            for (Language language : languages) {
                boolean add = set.add(language);
                if (!add && language.isSelected()) {
                    // The remove is needed because TreeSet.add leaves an equal element in place
                    // and returns false.
                    set.remove(language);
                    add = set.add(language);
                }
            }
        }

        return set;
    }

    public void addLanguageSource(LanguageSource source) {
        languageSource.add(source);
    }

    public void removeLanguageSource(LanguageSource source) {
        languageSource.remove(source);
    }

    /**
     * Stops at the first source that throws, so later sources are not saved.
     */
    public void save() throws IOException {
        for (LanguageSource languageSource : languageSource) {
            languageSource.saveLanguages();
        }
    }

    public void removeLanguage(Language language) throws IOException {
        for (LanguageSource languageSource : languageSource) {
            languageSource.removeLanguage(language);
        }
    }

    /**
     * Requires a default language whenever nothing is cached. Error texts come from the cached
     * language's file when it exists, otherwise from the default's file. The check fails when l
     * has no existing file, when no default exists, or when l lacks any key of the default's
     * properties.
     */
    public void validateLanguage(Language l) throws IOException {
        Language errorLanguage = currentlySelectedLanguage!=null?currentlySelectedLanguage:getDefaultLanguage();
        ResourceBundle bundle;
        if(errorLanguage.getResourceFile()!=null && errorLanguage.getResourceFile().exists()){
            bundle = getResourceBundle(errorLanguage.getResourceFile());
        }else{
            bundle = getResourceBundle(getDefaultLanguage().getResourceFile());
        }
        
        File resourceFile = l.getResourceFile();
        if (resourceFile == null || !resourceFile.exists()) {
            String message = bundle.getString("00097");
            throw new ValidLanguageException(message);
        }

        Predicate<Language> p = pl -> pl.isDefault();
        List<Language> findLanguage = findLanguage(p);
        if (findLanguage == null || findLanguage.isEmpty() == true) {
            String message = bundle.getString("00098");
            throw new ValidLanguageException(message);
        }

        // every key of the default language must also be present in the validated language
        Properties defaultProperties = new Properties();
        List<String> missingIds = new ArrayList<>();
        // A failure to read either file propagates as a plain IOException rather than a
        // ValidLanguageException.
        try (InputStream defaultPropertiesStream = new FileInputStream(findLanguage.get(0).getResourceFile())) {
            defaultProperties.load(defaultPropertiesStream);
            try (InputStream is = new FileInputStream(l.getResourceFile())) {

                Properties p1 = new Properties();
                p1.load(is);
                Set<String> stringPropertyNames = defaultProperties.stringPropertyNames();
                for (String stringPropertyName : stringPropertyNames) {
                    // Only presence is checked, so an empty value counts as present, and extra
                    // keys in l are ignored.
                    Object value = p1.get(stringPropertyName);
                    if (value == null) {
                        missingIds.add(stringPropertyName);
                    }
                }
            }
        }

        // With missing keys a and b the message is the first text, then "\na\nb", then the second
        // text.
        if (!missingIds.isEmpty()) {
            String msg = bundle.getString("00099");
            String msg2 = bundle.getString("00100");               
            for (String missingId : missingIds) {
                msg = msg + "\n" + missingId;
            }
            msg = msg + msg2;
            
            throw new ValidLanguageException(msg);
        }
    }

    /**
     * Filled lazily and never evicted, so edits to a file after its first load are not seen.
     */
    Map<File,ResourceBundle> resourceBundle = new HashMap<>();
    
    private ResourceBundle getResourceBundle(File f) throws  FileNotFoundException, IOException {
        ResourceBundle bundle = resourceBundle.get(f);
        if(bundle!=null){
            return bundle;
        }
            
        InputStream is = new FileInputStream(f);
        try {
            bundle = new PropertyResourceBundle(is);
        } finally {
            // The stream is closed even when parsing fails; a failed read caches nothing.
            is.close();
        }
        resourceBundle.put(f, bundle);
        return bundle;
    }
}
