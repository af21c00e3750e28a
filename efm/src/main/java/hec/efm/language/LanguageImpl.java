/*
 * Holds a language's name, resource file and flags in plain mutable fields. The factory sets the
 * default, associated and selected flags after construction, and validity starts as true.
 * Equality, hashing and ordering all go by name alone, so two instances with the same name but
 * different files are equal.
 */
package hec.efm.language;

import java.io.File;
import java.util.Objects;

public class LanguageImpl implements Language, Comparable<Language>{

    private String _name;

    private File _file;

    boolean _isSelected = false;

    boolean _isDefault = false;
    
    boolean _isAssociated = false;    
    
    boolean _isValid = true;
    
    
    
    public LanguageImpl(String name, File file){
        _name = name;
        _file = file;
    }

    @Override
    public File getResourceFile() {
        return _file;
    }

    @Override
    public String getName() {
        return _name;
    }

    public void setIsDefault(boolean defaultLangauge) {
        _isDefault = defaultLangauge;
    }

    @Override
    public boolean isDefault(){
        return _isDefault;
    }
    
    @Override
    public boolean isSelected() {
        return _isSelected;
    }

    @Override
    public void setSelected(boolean selected) {
        _isSelected = selected;
    }

    @Override
    public boolean isAssociated(){
        return _isAssociated;
    }
    
    @Override
    public void setAssociated(boolean associated) {
       _isAssociated = associated;
    }

    /**
     * Orders by name, which is how the manager's TreeSet merges languages from several sources; a
     * null name throws NullPointerException.
     */
    @Override
    public int compareTo(Language o) {
        return getName().compareTo(o.getName());
    }

    /**
     * Requires exactly the same class, so an instance of a subclass never equals a LanguageImpl,
     * even with the same name.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LanguageImpl language = (LanguageImpl) o;
        return Objects.equals(_name, language._name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(_name);
    }

    @Override
    public void setResourcdeFile(File f) {
		_file = f;
    }

	@Override
	public void setName(String name) {
		_name = name;
	}

	@Override
	public void setValid(boolean valid) {
		_isValid = valid;
	}
	
	@Override
	public boolean isValid() {
		return _isValid;
	}

  
}
