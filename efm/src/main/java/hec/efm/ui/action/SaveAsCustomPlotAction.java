/*
 * Saves the pathnames of a relationship as a new named custom plot and reports through isCanceled
 * whether the user backed out. saveAsCustomPlot shows a modal CustomPlotDialog. A name already in
 * the project triggers a warning and a recursive call prefilled with that name; cancel or an empty
 * name sets mCanceled and returns. On success, the new plot gets a copy of every pathname from the
 * relationship and, unless new colours were chosen, a copy of its line properties, and is then
 * added to the project.
 */
package hec.efm.ui.action;

import hec.efm.EFMPlot;
import hec.efm.language.LanguageServiceManager;
import hec.efm.model.CustomPlot;
import hec.efm.model.EfmDssPathAndFileName;
import hec.efm.model.ListDssPathAndFilenameProvider;
import hec.efm.model.Project;
import hec.efm.model.Relationship;
import hec.efm.model.filters.AcceptAllFilter;
import hec.efm.ui.CustomPlotDialog;
import hec.gfx2d.G2dLineProperties;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

public class SaveAsCustomPlotAction extends AbstractAction implements CancelableAction {

    Relationship mRelationship = null;
    Project mProject = null;
    /**
     * Reset at the start of each attempt; true only when the last attempt ended by cancel or an
     * empty name.
     */
    boolean mCanceled = false;

    public SaveAsCustomPlotAction( Project project, Relationship r ) {

        mRelationship = r;
        mProject = project;

        ResourceBundle bundle = ResourceBundle.getBundle( LanguageServiceManager.getDefault().getSelectedLanguage().getResourceFile().getAbsolutePath() );
        String name = bundle.getString( "00052" );
        this.putValue( Action.NAME, name );

    }

    @Override
    public void actionPerformed( ActionEvent e ) {
        saveAsCustomPlot( "" );
    }

    private void saveAsCustomPlot( String defaultName ) {

        mCanceled = false;

        ResourceBundle bundle = ResourceBundle.getBundle( LanguageServiceManager.getDefault().getSelectedLanguage().getResourceFile().getAbsolutePath() );
        String title = bundle.getString( "00048" );

        CustomPlotDialog dialog = new CustomPlotDialog( EFMPlot.MAIN_FRAME, title, true );
        dialog.setText( defaultName );
        dialog.setLocationRelativeTo( EFMPlot.MAIN_FRAME );
        dialog.pack();
        dialog.setVisible( true );

        if( dialog.isCanceled() ) {
            mCanceled = true;
            return;
        }

        String name = dialog.getText();

        if( name == null || name.length() == 0 ) {
            mCanceled = true;
            return;
        }

        // Check to make sure a custom plot with this name does not exist.
        if( mProject.getCustomPlot( name ) != null ) {
            String msg = bundle.getString( "00053" );
            String msgBoxTitle = bundle.getString( "00093" );
            JOptionPane.showMessageDialog( EFMPlot.MAIN_FRAME, msg, msgBoxTitle, JOptionPane.WARNING_MESSAGE );
            saveAsCustomPlot( name );
            return;
        }

        CustomPlot customPlot = new CustomPlot();
        customPlot.setName( name );
        customPlot.setIsAreaPlot( dialog.isAreaPlot() );
        customPlot.setUseNewColors( dialog.useNewColors() );

        List<EfmDssPathAndFileName> pathnames = new ArrayList<>();
        // AcceptAllFilter lets every pathname through; adding them to a new ArrayList gives the
        // plot its own list object rather than the collection the relationship returned.
        pathnames.addAll( mRelationship.getPathnames( new AcceptAllFilter<EfmDssPathAndFileName>() ) );
        customPlot.setPathnames( new ListDssPathAndFilenameProvider( pathnames ) );

        // When new colours are chosen, the relationship's line properties are not copied and
        // setLineProperties is not called.
        if ( !dialog.useNewColors() ) {
            //Colors from the original relationship should be kept.
            List<G2dLineProperties> lineProps = new ArrayList<>();
            lineProps.addAll( mRelationship.getLineProperteis() );
            customPlot.setLineProperties( lineProps );
        }
        mProject.addCustomPlot( customPlot );

    }

    @Override
    public boolean isCanceled() {
        return mCanceled;
    }

}
