/*
 * Describes a language resource: a name, a properties file, and default, selected, associated and
 * valid flags that callers read and set.
 */
package hec.efm.language;

import java.io.File;

public interface Language{
	public void setResourcdeFile(File f);
	public File getResourceFile();
	public void setName(String name);
	public String getName();
	public boolean isDefault();
	public boolean isSelected();
	public void setSelected(boolean selected);
	public boolean isAssociated();
	public void setAssociated(boolean associated);
	void setValid(boolean valid);
	boolean isValid();
}
