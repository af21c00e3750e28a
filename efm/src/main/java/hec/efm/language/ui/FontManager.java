package hec.efm.language.ui;

import hec.efm.language.Language;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.util.Enumeration;

import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

/**
 * Sets Swing's default font to one that can show the strings of a language.
 */
public class FontManager
{
	static FontManager FONT_MANAGER = null;

	public static FontManager getDefault()
	{
		if ( FONT_MANAGER == null )
		{
			FONT_MANAGER = new FontManager();
		}
		return FONT_MANAGER;
	}

	/**
	 * Keeps the look and feel's font when it shows every character of the language file; otherwise
	 * takes the first installed font that does.
	 */
	public void setUIFont( Language language )
	{
		File f = language != null ? language.getResourceFile() : null;
		if ( f == null || !f.exists() )
		{
			return;
		}
		String text;
		try
		{
			text = new String( Files.readAllBytes( f.toPath() ), "UTF-8" );
		}
		catch ( Exception e )
		{
			return;
		}
		Font current = UIManager.getFont( "Label.font" );
		if ( current == null || current.canDisplayUpTo( text ) < 0 )
		{
			return;
		}
		for ( Font font : GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts() )
		{
			if ( font.canDisplayUpTo( text ) < 0 )
			{
				FontUIResource resource = new FontUIResource( font.getFontName(), current.getStyle(), current.getSize() );
				Enumeration<Object> keys = UIManager.getDefaults().keys();
				while ( keys.hasMoreElements() )
				{
					Object key = keys.nextElement();
					if ( UIManager.get( key ) instanceof FontUIResource )
					{
						UIManager.put( key, resource );
					}
				}
				return;
			}
		}
	}
}
