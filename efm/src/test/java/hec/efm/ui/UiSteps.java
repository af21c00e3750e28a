package hec.efm.ui;

import static hec.efm.ProgramFixture.*;
import static org.junit.jupiter.api.Assertions.fail;

import hec.efm.model.BaseObject;
import hec.efm.model.filters.AcceptAllFilter;
import hec.gfx2d.G2dObject;
import hec.gfx2d.Viewport;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.UnaryOperator;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;

/**
 * Steps that the legend, plot popup and marker tests take on the running program.
 */
public final class UiSteps
{
	/** Starts the program on a copy of the sample whose .plt text is first changed by edit. */
	static void start( Path dir, UnaryOperator<String> edit ) throws Exception
	{
		java.io.File efm = copySample( dir, true );
		Path plt = dir.resolve( "sample.plt" );
		Files.writeString( plt, edit.apply( Files.readString( plt ) ) );
		hec.efm.ProgramFixture.start( efm );
	}

	/** A part of the main window: one of its panels, by field name. */
	static <T> T part( String name ) throws Exception
	{
		return field( hec.efm.EFMPlot.MAIN_FRAME, name );
	}

	/** Chooses the relationship or custom plot of this name in the control panel. */
	public static void choose( String name ) throws Exception
	{
		ControlPanel controls = part( "mControlPanel" );
		for ( String listName : new String[] { "mRelationshipList", "mCustomPlotList" } )
		{
			JList<?> list = field( controls, listName );
			for ( int i = 0; i < list.getModel().getSize(); i++ )
			{
				if ( name.equals( list.getModel().getElementAt( i ).toString() ) )
				{
					int index = i;
					onEdt( () -> list.setSelectedIndex( index ) );
					return;
				}
			}
		}
		fail( "no " + name );
	}

	public static List<String> pathnames( BaseObject obj )
	{
		List<String> names = new ArrayList<>();
		obj.getPathnames( new AcceptAllFilter<>() ).forEach( p -> names.add( p.pathname() ) );
		return names;
	}

	public static List<String> legendRows() throws Exception
	{
		JList<CheckBoxListItem> list = ( (TimeSeriesDataPanel) part( "timeSeriesDataPanel1" ) ).getLegendList();
		List<String> rows = new ArrayList<>();
		for ( int i = 0; i < list.getModel().getSize(); i++ )
		{
			rows.add( list.getModel().getElementAt( i ).toString() );
		}
		return rows;
	}

	/**
	 * Gives a legend row a right-button event of this id that is the platform's popup trigger, and
	 * answers the menu shown, hidden again.
	 */
	static JPopupMenu legendMenu( String pathname, int id ) throws Exception
	{
		int row = legendRows().indexOf( pathname );
		JList<CheckBoxListItem> list = ( (TimeSeriesDataPanel) part( "timeSeriesDataPanel1" ) ).getLegendList();
		return onEdt( () -> {
			Rectangle r = list.getCellBounds( row, row );
			list.dispatchEvent( new MouseEvent( list, id, System.currentTimeMillis(), 0, r.x + r.width / 2,
					r.y + r.height / 2, 1, true, MouseEvent.BUTTON3 ) );
			JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
			MenuSelectionManager.defaultManager().clearSelectedPath();
			return menu;
		} );
	}

	/** The item of this text of the menu that a right-button release on a legend row shows. */
	public static JMenuItem legendItem( String pathname, String text ) throws Exception
	{
		return item( legendMenu( pathname, MouseEvent.MOUSE_RELEASED ), text );
	}

	/** The item of this text of the popup menu of a plot panel's viewport, as a right-click builds it. */
	static JMenuItem plotItem( String panelName, String text ) throws Exception
	{
		EfmViewport viewport = viewport( panelName );
		return onEdt( () -> {
			viewport.createPopupMenu();
			Field f = Viewport.class.getDeclaredField( "_popupMenu" );
			f.setAccessible( true );
			return item( (JPopupMenu) f.get( viewport ), text );
		} );
	}

	/** Chooses a menu item or presses a button, on the event thread. */
	public static void press( javax.swing.AbstractButton item ) throws Exception
	{
		onEdt( () -> item.doClick() );
	}

	static EfmViewport viewport( String panelName ) throws Exception
	{
		return ( (AbstractPlotPanel) part( panelName ) ).getEfmViewport();
	}

	private static JMenuItem item( java.awt.Container menu, String text )
	{
		JMenuItem item = find( menu, JMenuItem.class, i -> text.equals( i.getText() ) );
		if ( item == null )
		{
			fail( "no menu item " + text );
		}
		return item;
	}

	/** The names of the curves a viewport shows, markers left out, in drawing order. */
	static List<String> curves( Viewport viewport )
	{
		List<String> names = new ArrayList<>();
		for ( G2dObject o : viewport.getObjects() )
		{
			if ( !( o instanceof MarkerPlotObject ) )
			{
				names.add( o.getName() );
			}
		}
		return names;
	}

	/** Waits for a showing window of exactly this class. */
	static <T extends Window> T shown( Class<T> type ) throws Exception
	{
		AtomicReference<T> found = new AtomicReference<>();
		waitFor( () -> {
			for ( Window w : Window.getWindows() )
			{
				if ( w.getClass() == type && w.isShowing() )
				{
					found.set( type.cast( w ) );
					return true;
				}
			}
			return false;
		} );
		return found.get();
	}

	static void close( Window w ) throws Exception
	{
		onEdt( () -> w.dispose() );
	}

	/** The message of a showing option pane dialog of this title, after which its button is pressed. */
	static String answer( String title, String button ) throws Exception
	{
		Dialog d = dialog( title );
		String message = String.valueOf( find( d, JOptionPane.class, p -> true ).getMessage() );
		click( d, button );
		waitFor( () -> !d.isShowing() );
		return message;
	}

	/** The component painted as it is now. */
	static BufferedImage image( JComponent c ) throws Exception
	{
		return onEdt( () -> {
			BufferedImage image = new BufferedImage( c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB );
			java.awt.Graphics2D g = image.createGraphics();
			c.paint( g );
			g.dispose();
			return image;
		} );
	}

	/** How many pixels of the component, painted as it is now, have exactly this colour. */
	static int pixels( JComponent c, java.awt.Color color ) throws Exception
	{
		BufferedImage image = image( c );
		int n = 0;
		for ( int x = 0; x < image.getWidth(); x++ )
		{
			for ( int y = 0; y < image.getHeight(); y++ )
			{
				n += image.getRGB( x, y ) == color.getRGB() ? 1 : 0;
			}
		}
		return n;
	}

	static void clickOn( Component c ) throws Exception
	{
		onEdt( () -> c.dispatchEvent( new MouseEvent( c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 2, 2, 1,
				false, MouseEvent.BUTTON1 ) ) );
	}
}
