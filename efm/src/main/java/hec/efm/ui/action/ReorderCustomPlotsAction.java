/*
 * Lets the user reorder the project's custom plots in a modal ReorderListDialog and writes the new
 * order back. The current list from Project.getCustomPlot is handed to the dialog. On
 * confirmation, the returned list is copied into a typed list and set on the project with
 * setCustomPlot; cancel leaves the project untouched.
 */
package hec.efm.ui.action;

import hec.efm.EFMPlot;
import hec.efm.language.LanguageServiceManager;
import hec.efm.model.CustomPlot;
import hec.efm.model.Project;
import hec.efm.ui.ReorderListDialog;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class ReorderCustomPlotsAction extends AbstractAction {

    Project mProject = null;

    public ReorderCustomPlotsAction( Project project ) {

        ResourceBundle bundle = ResourceBundle.getBundle( LanguageServiceManager.getDefault().getSelectedLanguage().getResourceFile().getAbsolutePath() );
        String name = bundle.getString( "00050" );
        this.putValue( Action.NAME, name );

        mProject = project;

    }

    @Override
    public void actionPerformed( ActionEvent e ) {

        List customPlots = mProject.getCustomPlot();

        ResourceBundle bundle = ResourceBundle.getBundle( LanguageServiceManager.getDefault().getSelectedLanguage().getResourceFile().getAbsolutePath() );
        String title = bundle.getString( "00049" );

        ReorderListDialog dialog = new ReorderListDialog( EFMPlot.MAIN_FRAME, title, true );
        dialog.setLocationRelativeTo( EFMPlot.MAIN_FRAME );
        dialog.setList( customPlots );

        dialog.pack();
        dialog.setVisible( true );

        if( dialog.isCanceled() ) {
            return;
        }

        List list = dialog.getList();

        List<CustomPlot> cpList = new ArrayList<>();

        // Each element is cast back to CustomPlot; any other element type throws
        // ClassCastException here, before setCustomPlot runs, so the project keeps its old order.
        for( int i = 0; i < list.size(); i++ ) {
            cpList.add( (CustomPlot) list.get( i ) );
        }

        mProject.setCustomPlot( cpList );


    }

}
