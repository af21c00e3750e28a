/*
 * Asks the user to confirm removal of one custom plot and, if confirmed, removes it from the
 * project by name. The constructor stores the plot and project and reads the action's label from
 * the selected language's resource bundle. actionPerformed shows a two-button option dialog over
 * the main frame and calls Project.deleteCustomPlot only when the first button is chosen.
 */
package hec.efm.ui.action;

import hec.efm.EFMPlot;
import hec.efm.language.LanguageServiceManager;
import hec.efm.model.CustomPlot;
import hec.efm.model.Project;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

public class DeleteCustomPlotAction extends AbstractAction {

    CustomPlot mCustomPlot = null;
    Project mProject = null;

    public DeleteCustomPlotAction( CustomPlot customPlot, Project project ) {

        ResourceBundle bundle = ResourceBundle.getBundle( LanguageServiceManager.getDefault().getSelectedLanguage().getResourceFile().getAbsolutePath() );
        String name = bundle.getString( "00041" );
        this.putValue( Action.NAME, name );

        mCustomPlot = customPlot;
        mProject = project;

    }

    /**
     * Built with a null plot, the action reports itself disabled, so components bound to it show
     * it greyed out.
     */
    @Override
    public boolean isEnabled() {
        return mCustomPlot != null;
    }

    @Override
    public void actionPerformed( ActionEvent e ) {

        ResourceBundle bundle = ResourceBundle.getBundle( LanguageServiceManager.getDefault().getSelectedLanguage().getResourceFile().getAbsolutePath() );
        String title = bundle.getString( "00043" );

        String msg = bundle.getString( "00042" );
        MessageFormat message = new MessageFormat( msg );

        String okString = bundle.getString( "00000" );
        String cancelString = bundle.getString( "00001" );
        String[] options = {okString, cancelString};

        // showOptionDialog returns the index of the chosen button, so OK gives 0, Cancel gives 1
        // (equal to NO_OPTION) and closing the window gives CLOSED_OPTION (-1). The plot's name is
        // format argument 0 of the message pattern.
        int results = JOptionPane.showOptionDialog( EFMPlot.MAIN_FRAME, message.format( new String[]{mCustomPlot.getName()} ), title, JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0] );

        if( results == JOptionPane.CLOSED_OPTION ) {
            return;
        }
        if( results == JOptionPane.NO_OPTION ) {
            return;
        }

        mProject.deleteCustomPlot( mCustomPlot.getName() );

    }

}
