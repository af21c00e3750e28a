/*
 * Creates a new, empty custom plot named by the user and records whether the user backed out, so
 * callers can check isCanceled after actionPerformed. newCustomPlot shows a modal
 * CustomPlotDialog. A name already used in the project triggers a warning and a recursive call
 * with that name prefilled. The plot is added to the project only after a non-empty, unused name
 * is entered.
 */
package hec.efm.ui.action;

import hec.efm.EFMPlot;
import hec.efm.language.LanguageServiceManager;
import hec.efm.model.CustomPlot;
import hec.efm.model.Project;
import hec.efm.ui.CustomPlotDialog;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

public class NewCustomPlotAction extends AbstractAction implements CancelableAction {

    private Project mProject = null;
    /**
     * True when the last run ended through the dialog's cancel or an empty name; a run that adds a
     * plot leaves it false.
     */
    private boolean canceled = false;

    public NewCustomPlotAction( Project p ) {

        ResourceBundle bundle = ResourceBundle.getBundle( LanguageServiceManager.getDefault().getSelectedLanguage().getResourceFile().getAbsolutePath() );
        String name = bundle.getString( "00051" );
        this.putValue( Action.NAME, name );

        mProject = p;

    }

    @Override
    public void actionPerformed( ActionEvent e ) {
        newCustomPlot( "" );
    }

    @Override
    public boolean isCanceled(){
        return canceled;
    }

    public void newCustomPlot( String defaultName ) {

        // Reset on every call, including each retry after a duplicate name, so the result of an
        // earlier run does not carry over into this one.
        canceled = false;

        ResourceBundle bundle = ResourceBundle.getBundle( LanguageServiceManager.getDefault().getSelectedLanguage().getResourceFile().getAbsolutePath() );
        String title = bundle.getString( "00019" );

        CustomPlotDialog dialog = new CustomPlotDialog( EFMPlot.MAIN_FRAME, title, true );
        dialog.setText( defaultName );
        dialog.setLocationRelativeTo( EFMPlot.MAIN_FRAME );
        dialog.pack();
        dialog.setVisible( true );

        if( dialog.isCanceled() ) {
            canceled = true;
            return;
        }

        String name = dialog.getText();

        // An empty name counts as a cancel, so isCanceled reports true even though the dialog was
        // confirmed.
        if( name == null || name.isEmpty() ) {
            canceled = true;
            return;
        }

        boolean isAreaPlot = dialog.isAreaPlot();
        boolean useNewColors = dialog.useNewColors();

        // Check to make sure a custom plot with this name does not exist.
        if( mProject.getCustomPlot( name ) != null ) {
            String msg = bundle.getString( "00053" );
            String msgBoxTitle = bundle.getString( "00093" );
            JOptionPane.showMessageDialog( EFMPlot.MAIN_FRAME, msg, msgBoxTitle, JOptionPane.WARNING_MESSAGE );
            newCustomPlot( name );
            return;
        }

        CustomPlot customPlot = new CustomPlot();
        customPlot.setName( name );
        customPlot.setIsAreaPlot( isAreaPlot );
        customPlot.setUseNewColors( useNewColors );
        mProject.addCustomPlot( customPlot );

    }

}
