/*
 * Copies an existing custom plot under a new name the user chooses. actionPerformed builds a
 * suggested name by formatting a localized pattern with the source plot's name and passes it to
 * duplicationCustomPlot. That method shows a modal CustomPlotDialog seeded with the source plot's
 * area and colour settings. If the chosen name already belongs to a plot in the project, a warning
 * is shown and the dialog reopens with that name, repeating until the user cancels, clears the
 * name or picks a free one. Only then is a new plot built and added to the project.
 */
package hec.efm.ui.action;

import hec.efm.EFMPlot;
import hec.efm.language.LanguageServiceManager;
import hec.efm.model.CustomPlot;
import hec.efm.model.Project;
import hec.efm.ui.CustomPlotDialog;
import hec.gfx2d.G2dLineProperties;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

public class DuplicateCustomPlotAction extends AbstractAction {

    CustomPlot mCustomPlot = null;
    Project mProject = null;

    public DuplicateCustomPlotAction( CustomPlot cp, Project p ) {

        ResourceBundle bundle = ResourceBundle.getBundle( LanguageServiceManager.getDefault().getSelectedLanguage().getResourceFile().getAbsolutePath() );
        String name = bundle.getString( "00054" );
        this.putValue( Action.NAME, name );

        mCustomPlot = cp;
        mProject = p;

    }

    @Override
    public boolean isEnabled() {
        return mCustomPlot != null;
    }

    @Override
    public void actionPerformed( ActionEvent e ) {

        ResourceBundle bundle = ResourceBundle.getBundle( LanguageServiceManager.getDefault().getSelectedLanguage().getResourceFile().getAbsolutePath() );
        MessageFormat format = new MessageFormat( bundle.getString( "00055" ) );

        // The source plot's name is passed as format argument 0, so the suggestion is always
        // derived from the current name.
        String duplicateName = format.format( new String[] {mCustomPlot.getName()} );

        duplicationCustomPlot( duplicateName );

    }

    /**
     * Cancel or an empty name returns without changing the project. On each retry the area and
     * colour settings are seeded again from the source plot, not from the previous attempt.
     */
    public void duplicationCustomPlot( String defaultName ) {

        ResourceBundle bundle = ResourceBundle.getBundle( LanguageServiceManager.getDefault().getSelectedLanguage().getResourceFile().getAbsolutePath() );
        String title = bundle.getString( "00056" );

        CustomPlotDialog dialog = new CustomPlotDialog( EFMPlot.MAIN_FRAME, title, true );
        dialog.setText( defaultName );
        dialog.setIsAreaPlot( mCustomPlot.isAreaPlot() );
        dialog.setUseNewColors( mCustomPlot.getUseNewColors() );
        dialog.setLocationRelativeTo( EFMPlot.MAIN_FRAME );
        dialog.pack();
        dialog.setVisible( true );

        if( dialog.isCanceled() ) {
            return;
        }

        String name = dialog.getText();

        if( name == null || name.length() == 0 ) {
            return;
        }

        // Check to make sure a custom plot with this name does not exist.
        if( mProject.getCustomPlot( name ) != null ) {
            String msg = bundle.getString( "00053" );
            String msgBoxTitle = bundle.getString( "00093" );
            JOptionPane.showMessageDialog( EFMPlot.MAIN_FRAME, msg, msgBoxTitle, JOptionPane.WARNING_MESSAGE );
            duplicationCustomPlot( name );
            return;
        }

        CustomPlot customPlot = new CustomPlot();
        // copyInto is called with the source plot; area, colour flag and name are then overwritten
        // from the dialog.
        customPlot.copyInto( mCustomPlot );

        customPlot.setIsAreaPlot( dialog.isAreaPlot() );
        boolean newUseNewColors = dialog.useNewColors();
        customPlot.setUseNewColors( newUseNewColors );
        // When new colours are requested, the line properties are replaced with an empty list so
        // the copy does not keep the source's line styles; otherwise the copied ones stay.
        if ( newUseNewColors ) {
            //A new set of colors is desired.
            customPlot.setLineProperties( new ArrayList<G2dLineProperties>() );
        }

        customPlot.setName( name );

        mProject.addCustomPlot( customPlot );

    }

}
