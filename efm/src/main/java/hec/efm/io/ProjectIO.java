/*
 * Converts a Project to and from an XML document whose root holds flowRegime, customPlot, marker,
 * color and language elements. readProject builds the model from direct child elements, and
 * writeProject emits the same elements, so a written file reads back into the same shape. DSS and
 * language file paths are written relative to the project file's directory and resolved against it
 * on read. updateProject merges a freshly read .efm project into a plot project, and matchColor
 * applies the current project's colours to curve line properties.
 */
package hec.efm.io;

import hec.efm.language.Language;
import hec.efm.language.LanguageFactory;
import hec.efm.model.AxisMarkerAssignment;
import hec.efm.model.AxisMarkers;
import hec.efm.model.BaseObject;
import hec.efm.model.CustomPlot;
import hec.efm.model.EfmDssPathAndFileName;
import hec.efm.model.FlowRegime;
import hec.efm.model.Project;
import hec.efm.model.Relationship;
import hec.gfx2d.G2dLineProperties;
import hec.heclib.dss.DSSPathAndFilename;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads and writes project files: the .efm project and the .plt plot project share one XML form.
 * DSS file names are kept relative to the project file. The README describes the form.
 */
public class ProjectIO
{
	public ProjectIO()
	{
	}

	public Project readEfmProject( File file ) throws IOException
	{
		return readProject( file );
	}

	public Project readProject( File file ) throws IOException
	{
		Element root;
		try
		{
			// Any parser or configuration failure is wrapped in an IOException naming the file, so
			// callers handle one exception type.
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse( file ).getDocumentElement();
		}
		catch ( Exception e )
		{
			throw new IOException( "Cannot read project " + file.getPath() + ": " + e.getMessage(), e );
		}
		// Record and language paths in the file are relative, so they are resolved against this
		// absolute parent directory.
		File dir = file.getAbsoluteFile().getParentFile();
		Project p = new Project();
		String name = root.getAttribute( "name" );
		// An empty or missing name attribute falls back to the file name minus its last extension,
		// e.g. site.plt gives site.
		p.setName( name.isEmpty() ? file.getName().replaceFirst( "\\.[^.]*$", "" ) : name );
		p.setFile( file );
		for ( Element fre : children( root, "flowRegime" ) )
		{
			FlowRegime fr = new FlowRegime();
			fr.setName( fre.getAttribute( "name" ) );
			// Regimes are active unless the attribute is exactly false, while the two plot flags
			// below are off unless exactly true.
			fr.setActive( !"false".equals( fre.getAttribute( "active" ) ) );
			for ( Element re : children( fre, "relationship" ) )
			{
				Relationship r = new Relationship();
				r.setName( re.getAttribute( "name" ) );
				readRecords( re, r, dir );
				fr.addRelationship( r );
			}
			p.addFlowRegime( fr );
		}
		for ( Element cpe : children( root, "customPlot" ) )
		{
			CustomPlot cp = new CustomPlot();
			cp.setName( cpe.getAttribute( "name" ) );
			cp.setIsAreaPlot( "true".equals( cpe.getAttribute( "areaPlot" ) ) );
			cp.setUseNewColors( "true".equals( cpe.getAttribute( "newColors" ) ) );
			readRecords( cpe, cp, dir );
			p.addCustomPlot( cp );
		}
		for ( Element me : children( root, "marker" ) )
		{
			AxisMarkerAssignment ama = new AxisMarkerAssignment();
			ama.setParameter( me.getAttribute( "parameter" ) );
			AxisMarkers m = new AxisMarkers();
			// The value must parse as a double; a missing or non-numeric attribute throws
			// NumberFormatException, which is not wrapped as an IOException.
			m.setValue( Double.parseDouble( me.getAttribute( "value" ) ) );
			m.setLabel( me.getAttribute( "label" ) );
			// Markers whose plot attribute is anything but thumbnail, including a missing one, go
			// to the main plot list.
			ama.setAxisMarker( m );
			( "thumbnail".equals( me.getAttribute( "plot" ) ) ? p.getThumbnailPlotMarkers() : p.getMainPlotMarkers() ).add( ama );
		}
		for ( Element ce : children( root, "color" ) )
		{
			String parameter = ce.getAttribute( "parameter" );
			// Color.decode reads the #rrggbb text written by color(); the frequency colour is
			// stored under the parameter name plus " Freq", the key matchColor looks up.
			p.getProjectColors().put( parameter, Color.decode( ce.getAttribute( "color" ) ) );
			if ( ce.hasAttribute( "freqColor" ) )
			{
				p.getProjectColors().put( parameter + " Freq", Color.decode( ce.getAttribute( "freqColor" ) ) );
			}
		}
		for ( Element le : children( root, "language" ) )
		{
			Map<String, Object> properties = new HashMap<>();
			properties.put( "Name", le.getAttribute( "name" ) );
			String lf = le.getAttribute( "file" );
			// An empty file attribute stays empty rather than becoming the directory path.
			properties.put( "File", lf.isEmpty() ? lf : new File( dir, lf ).getPath() );
			properties.put( "Default", le.getAttribute( "default" ) );
			properties.put( "IsAssociated", le.getAttribute( "associated" ) );
			properties.put( "IsSelected", le.getAttribute( "selected" ) );
			Language language = LanguageFactory.createLanguage( properties );
			// If several languages are marked selected, the last one read wins; default languages
			// are kept out of the project's list but can still become its selected language.
			if ( language.isSelected() )
			{
				p.setSelectedLanguage( language );
			}
			if ( !language.isDefault() )
			{
				p.getLanguages().add( language );
			}
		}
		p.setModified( false );
		return p;
	}

	private void readRecords( Element parent, BaseObject object, File dir )
	{
		for ( Element rec : children( parent, "record" ) )
		{
			// Each record's file is resolved against the project directory, e.g. data/a.dss beside
			// C:/p/x.plt gives C:/p/data/a.dss.
			object.addPathname( new EfmDssPathAndFileName( rec.getAttribute( "pathname" ),
					new File( dir, rec.getAttribute( "file" ) ).getPath() ) );
			List<Element> lp = children( rec, "lineProperties" );
			// Only the first lineProperties child is read; a record without one keeps a null
			// entry.
			if ( !lp.isEmpty() )
			{
				Element e = lp.get( 0 );
				G2dLineProperties properties = new G2dLineProperties();
				properties.setLineColor( Color.decode( e.getAttribute( "lineColor" ) ) );
				properties.setSymbolFillColor( Color.decode( e.getAttribute( "symbolFillColor" ) ) );
				properties.setSymbolLineColor( Color.decode( e.getAttribute( "symbolLineColor" ) ) );
				properties.setDrawLine( "true".equals( e.getAttribute( "drawLine" ) ) );
				properties.setDrawPoints( "true".equals( e.getAttribute( "drawPoints" ) ) );
				properties.setSymbolSize( Float.parseFloat( e.getAttribute( "symbolSize" ) ) );
				properties.setSymbolType( Integer.parseInt( e.getAttribute( "symbolType" ) ) );
				properties.setLineStepStyle( Integer.parseInt( e.getAttribute( "lineStepStyle" ) ) );
				// getLineProperteis pads the list to one entry per record, so the slot of the
				// record just added exists; the colour and number attributes must be present, or
				// decode and parse throw.
				object.getLineProperteis().set( object.getPathnameCount() - 1, properties );
			}
		}
	}

	/**
	 * Brings the flow regimes and relationships of the .efm project into the plot project, with the
	 * regimes' active flags. A relationship that the plot project already holds keeps its records
	 * there, in their order and with their line properties; those the .efm project no longer holds are
	 * dropped. The plot project's own settings stay.
	 */
	public void updateProject( Project plotProject, Project efmProject )
	{
		// First pass: each efm regime whose name the plot project also has gets, in its
		// relationship list, the plot project's relationships of the same name, so their records
		// and line properties survive.
		for ( FlowRegime fr : efmProject.getFlowRegimes() )
		{
			FlowRegime kept = plotProject.getFlowRegime( fr.getName() );
			List<Relationship> relationships = fr.getRelationships();
			for ( int i = 0; kept != null && i < relationships.size(); i++ )
			{
				Relationship r = kept.getRelationship( relationships.get( i ).getName() );
				if ( r != null )
				{
					relationships.set( i, r );
				}
			}
		}
		// Second pass: the plot project's regimes are replaced by the efm regimes, so regimes
		// absent from the efm project disappear and the order follows the efm file.
		plotProject.clearFlowRegimes();
		for ( FlowRegime fr : efmProject.getFlowRegimes() )
		{
			plotProject.addFlowRegime( fr );
		}
		plotProject.setModified( false );
	}

	public void writeProject( File file, Project p ) throws IOException
	{
		try
		{
			// The target file's parent directory is the base for every relative path written.
			File dir = file.getAbsoluteFile().getParentFile();
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = doc.createElement( "project" );
			doc.appendChild( root );
			root.setAttribute( "name", p.getName() );
			for ( FlowRegime fr : p.getFlowRegimes() )
			{
				Element fre = add( root, "flowRegime" );
				fre.setAttribute( "name", fr.getName() );
				fre.setAttribute( "active", Boolean.toString( fr.isActive() ) );
				for ( Relationship r : fr.getRelationships() )
				{
					Element re = add( fre, "relationship" );
					re.setAttribute( "name", r.getName() );
					writeRecords( re, r, dir );
				}
			}
			for ( CustomPlot cp : p.getCustomPlot() )
			{
				Element cpe = add( root, "customPlot" );
				cpe.setAttribute( "name", cp.getName() );
				cpe.setAttribute( "areaPlot", Boolean.toString( cp.isAreaPlot() ) );
				cpe.setAttribute( "newColors", Boolean.toString( cp.getUseNewColors() ) );
				writeRecords( cpe, cp, dir );
			}
			writeMarkers( root, "main", p.getMainPlotMarkers() );
			writeMarkers( root, "thumbnail", p.getThumbnailPlotMarkers() );
			// Frequency colours are not written as their own elements; each is carried as the
			// freqColor attribute of its base parameter, so a " Freq" key without a base colour is
			// not saved.
			for ( Map.Entry<String, Color> entry : p.getProjectColors().entrySet() )
			{
				if ( !entry.getKey().endsWith( " Freq" ) )
				{
					Element ce = add( root, "color" );
					ce.setAttribute( "parameter", entry.getKey() );
					ce.setAttribute( "color", color( entry.getValue() ) );
					Color freq = p.getProjectColors().get( entry.getKey() + " Freq" );
					if ( freq != null )
					{
						ce.setAttribute( "freqColor", color( freq ) );
					}
				}
			}
			// The selected language is written last with selected=true and all others false, so on
			// reading it is the one setSelectedLanguage keeps; it is written even when
			// getLanguages does not hold it.
			Language selected = p.getSelectedLanguage();
			for ( Language l : p.getLanguages() )
			{
				if ( !l.equals( selected ) )
				{
					writeLanguage( root, l, false, dir );
				}
			}
			if ( selected != null )
			{
				writeLanguage( root, selected, true, dir );
			}
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty( OutputKeys.INDENT, "yes" );
			t.transform( new DOMSource( doc ), new StreamResult( file ) );
		}
		catch ( Exception e )
		{
			throw new IOException( "Cannot write project " + file.getPath() + ": " + e.getMessage(), e );
		}
		// The modified flag is cleared only after a successful write, since any failure above
		// throws first.
		p.setModified( false );
	}

	private void writeRecords( Element parent, BaseObject object, File dir )
	{
		for ( int i = 0; i < object.getPathnameCount(); i++ )
		{
			DSSPathAndFilename pf = object.getPathname( i );
			Element rec = add( parent, "record" );
			rec.setAttribute( "file", relative( dir, pf.filename() ) );
			rec.setAttribute( "pathname", pf.pathname() );
			// A record without line properties gets no lineProperties child and reads back as
			// null.
			G2dLineProperties lp = object.getLineProperties( i );
			if ( lp != null )
			{
				Element e = add( rec, "lineProperties" );
				e.setAttribute( "lineColor", color( lp.getLineColor() ) );
				e.setAttribute( "symbolFillColor", color( lp.getSymbolFillColor() ) );
				e.setAttribute( "symbolLineColor", color( lp.getSymbolLineColor() ) );
				e.setAttribute( "drawLine", Boolean.toString( lp.getDrawLine() ) );
				e.setAttribute( "drawPoints", Boolean.toString( lp.getDrawPoints() ) );
				e.setAttribute( "symbolSize", Float.toString( lp.getSymbolSize() ) );
				e.setAttribute( "symbolType", Integer.toString( lp.getSymbolType() ) );
				e.setAttribute( "lineStepStyle", Integer.toString( lp.getLineStepStyle() ) );
			}
		}
	}

	private void writeMarkers( Element root, String plot, List<AxisMarkerAssignment> markers )
	{
		for ( AxisMarkerAssignment ama : markers )
		{
			Element me = add( root, "marker" );
			me.setAttribute( "plot", plot );
			me.setAttribute( "parameter", ama.getParameter() );
			me.setAttribute( "value", Double.toString( ama.getAxisMarker().getValue() ) );
			me.setAttribute( "label", ama.getAxisMarker().getLabel() );
		}
	}

	private void writeLanguage( Element root, Language l, boolean selected, File dir )
	{
		Element le = add( root, "language" );
		le.setAttribute( "name", l.getName() );
		le.setAttribute( "file", l.getResourceFile() != null ? relative( dir, l.getResourceFile().getPath() ) : "" );
		le.setAttribute( "default", Boolean.toString( l.isDefault() ) );
		le.setAttribute( "associated", Boolean.toString( l.isAssociated() ) );
		le.setAttribute( "selected", Boolean.toString( selected ) );
	}

	private static Element add( Element parent, String name )
	{
		Element e = parent.getOwnerDocument().createElement( name );
		parent.appendChild( e );
		return e;
	}

	/**
	 * Only direct children are matched, in document order; nested elements of the same name are
	 * ignored.
	 */
	private static List<Element> children( Element parent, String name )
	{
		List<Element> list = new java.util.ArrayList<>();
		NodeList nodes = parent.getChildNodes();
		for ( int i = 0; i < nodes.getLength(); i++ )
		{
			Node n = nodes.item( i );
			if ( n instanceof Element && name.equals( n.getNodeName() ) )
			{
				list.add( (Element) n );
			}
		}
		return list;
	}

	/**
	 * Paths are made relative to the directory with forward slashes, e.g. C:\p and C:\p\data\a.dss
	 * give data/a.dss; a path on another drive cannot be relativized and throws
	 * IllegalArgumentException, which writeProject turns into an IOException.
	 */
	private static String relative( File dir, String path )
	{
		return dir.toPath().relativize( new File( path ).getAbsoluteFile().toPath() ).toString().replace( File.separatorChar, '/' );
	}

	private static String color( Color c )
	{
		// Alpha is masked off and the RGB value is zero-padded to six hex digits, e.g. opaque red
		// 0xFFFF0000 gives #ff0000.
		return String.format( "#%06x", c.getRGB() & 0xFFFFFF );
	}

	/**
	 * The current project's colour for curves of this parameter (its frequency-curve colour when
	 * freq is set and the project gives one); the properties are kept when the project has none.
	 */
	public static G2dLineProperties matchColor( G2dLineProperties properties, String param, DSSPathAndFilename pathName, boolean freq )
	{
		// With no current project the properties come back unchanged.
		Project p = Project.getCurrentProject();
		if ( p == null )
		{
			return properties;
		}
		// With freq set, the " Freq" colour is tried first and the base parameter colour is the
		// fallback, e.g. param Flow looks up Flow Freq, then Flow; both line and symbol fill take
		// the colour, and the same object is returned.
		Color c = freq ? p.getProjectColors().get( param + " Freq" ) : null;
		if ( c == null )
		{
			c = p.getProjectColors().get( param );
		}
		if ( c != null )
		{
			properties.setLineColor( c );
			properties.setSymbolFillColor( c );
		}
		return properties;
	}
}
