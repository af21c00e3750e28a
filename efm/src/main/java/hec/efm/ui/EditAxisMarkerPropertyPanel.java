package hec.efm.ui;

import hec.efm.model.AxisMarkerAssignment;
import hec.efm.model.AxisMarkers;
import hec.efm.model.Project;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import rma.swing.RmaJDecimalField;

/**
 * Edits one axis marker: its value, checked by a DecimalVerifier, and its label.
 */
public class EditAxisMarkerPropertyPanel extends JPanel
{
	static final double MIN_VALUE = -1.0E6;
	static final double MAX_VALUE = 1.0E6;

	AxisMarkerAssignment mAssignment = null;
	Project mProject = null;
	JLabel mTitleLabel = new JLabel( "Marker" );
	RmaJDecimalField mValueField = new RmaJDecimalField();
	JTextField mLabelField = new JTextField( 20 );

	public EditAxisMarkerPropertyPanel()
	{
		super( new FlowLayout( FlowLayout.LEFT ) );
		mValueField.setColumns( 10 );
		mValueField.setName( "Marker" );
		mValueField.setMinValue( MIN_VALUE );
		mValueField.setMaxValue( MAX_VALUE );
		mValueField.setEmptyOk( false );
		mValueField.setInputVerifier( new DecimalVerifier() );
		add( mTitleLabel );
		add( new JLabel( "Value" ) );
		add( mValueField );
		add( new JLabel( "Label" ) );
		add( mLabelField );
		setSelected( false );
	}

	/**
	 * The part of the panel that a click selects it by.
	 */
	public Component getSelectableComponent()
	{
		return mTitleLabel;
	}

	public void setData( AxisMarkerAssignment assignment )
	{
		mAssignment = assignment;
	}

	public void setProject( Project project )
	{
		mProject = project;
	}

	public void fillPanel()
	{
		AxisMarkers m = mAssignment != null ? mAssignment.getAxisMarker() : null;
		if ( m == null )
		{
			clearPanel();
			return;
		}
		mValueField.setValue( m.getValue() );
		mLabelField.setText( m.getLabel() );
	}

	/**
	 * Stores the fields in the marker and redraws the plots; a value that the verifier refuses
	 * stores nothing.
	 */
	public boolean savePanel()
	{
		if ( mAssignment == null || !mValueField.getInputVerifier().verify( mValueField ) )
		{
			return false;
		}
		savePanel( mAssignment );
		if ( mProject != null )
		{
			mProject.fireMarkersChanged();
		}
		return true;
	}

	/**
	 * Puts the fields, as they stand, into the given assignment.
	 */
	public void savePanel( AxisMarkerAssignment assignment )
	{
		AxisMarkers m = new AxisMarkers();
		m.setValue( mValueField.getValue() );
		m.setLabel( mLabelField.getText() );
		assignment.setAxisMarker( m );
	}

	public void clearPanel()
	{
		mValueField.setText( "" );
		mLabelField.setText( "" );
	}

	public void setSelected( boolean selected )
	{
		setBorder( BorderFactory.createLineBorder( selected ? Color.BLUE : getBackground(), 2 ) );
	}
}
