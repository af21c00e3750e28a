/*
 * Renames an existing custom plot and updates its area and colour settings through a modal
 * CustomPlotDialog seeded with the plot's current values. When the entered name is already taken,
 * a warning dialog offers two options: the first reopens the dialog, the second overwrites.
 * Overwriting with the plot's own name only updates its settings in place through
 * updateCustomPlot; overwriting another plot's name deletes that plot first and then renames.
 * Cancel, an empty name or closing the warning leaves the project unchanged.
 */
package hec.efm.ui.action;

import hec.efm.EFMPlot;
import hec.efm.language.LanguageServiceManager;
import hec.efm.model.CustomPlot;
import hec.efm.model.Project;
import hec.efm.ui.CustomPlotDialog;
import hec.gfx2d.G2dLineProperties;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

public class RenameCustomPlotAction extends AbstractAction {

    CustomPlot mCustomPlot = null;
    Project mProject = null;

    public RenameCustomPlotAction( CustomPlot cp, Project p ) {

        ResourceBundle bundle = ResourceBundle.getBundle( LanguageServiceManager.getDefault().getSelectedLanguage().getResourceFile().getAbsolutePath() );
        String name = bundle.getString( "00044" );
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
        rename( mCustomPlot );
    }

    /**
     * cp supplies the values shown in the dialog, while the changes are written to mCustomPlot;
     * actionPerformed passes mCustomPlot, so there both are the same plot.
     */
    protected void rename( CustomPlot cp ) {

        ResourceBundle bundle = ResourceBundle.getBundle( LanguageServiceManager.getDefault().getSelectedLanguage().getResourceFile().getAbsolutePath() );
        String title = bundle.getString("00025");

        CustomPlotDialog dialog = new CustomPlotDialog( EFMPlot.MAIN_FRAME, title, true );
        dialog.setText( cp.getName() );
        dialog.setIsAreaPlot( cp.isAreaPlot() );
        dialog.setUseNewColors(cp.getUseNewColors());
        dialog.setLocationRelativeTo( EFMPlot.MAIN_FRAME );
        dialog.pack();
        dialog.setVisible( true );

        if( dialog.isCanceled() ) {
            return;
        }

        String name = dialog.getText();

        if( name == null || name.isEmpty() ) {
            return;
        }

        // Check to make sure a custom plot with this name does not exist.
        if( mProject.getCustomPlot( name ) != null ) {
            String msg = bundle.getString("00053");
            String msgBoxTitle = bundle.getString("00093");
            String[] options = { bundle.getString("00000"), bundle.getString("00018") };
            // showOptionDialog returns the index of the chosen button, so option 0 equals
            // YES_OPTION (retry) and option 1 equals NO_OPTION (overwrite).
            int choice = JOptionPane.showOptionDialog( EFMPlot.MAIN_FRAME, msg, msgBoxTitle, JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[0] );
            if( choice == JOptionPane.CLOSED_OPTION ) {
                return;
            }
            if( choice == JOptionPane.YES_OPTION ) {
                rename( cp );
                return;
            }
            if( choice == JOptionPane.NO_OPTION) {

                // Keeping the current name also reaches this branch, because getCustomPlot finds
                // the plot itself; deleting by that name here would remove the plot being edited.
                if( name.equals( cp.getName() ) ) {
                    mCustomPlot.setIsAreaPlot( dialog.isAreaPlot() );
                     boolean oldUseNewColors = mCustomPlot.getUseNewColors();
                    mCustomPlot.setUseNewColors(dialog.useNewColors());
                    boolean newUseNewColors = mCustomPlot.getUseNewColors();
                    // Line properties are cleared only when the flag switches from false to true,
                    // so turning new colours off or leaving the flag unchanged keeps the current
                    // line styles.
                    if( oldUseNewColors != newUseNewColors
                        && newUseNewColors ) { //The colors have changed to a new set.
                        mCustomPlot.setLineProperties( new ArrayList<G2dLineProperties>() );
                    }
                    mProject.updateCustomPlot( mCustomPlot );
                    return;
                }
                // If the name to change to already exists, remove it first.
                mProject.deleteCustomPlot( name );
            }
        }
        mCustomPlot.setIsAreaPlot( dialog.isAreaPlot() );
        boolean oldUseNewColors = mCustomPlot.getUseNewColors();
        mCustomPlot.setUseNewColors(dialog.useNewColors());
        boolean newUseNewColors = mCustomPlot.getUseNewColors();
        if( oldUseNewColors != newUseNewColors
            && newUseNewColors ) { //The colors have changed to a new set.
            mCustomPlot.setLineProperties( new ArrayList<G2dLineProperties>() );
        }
        // The old name is read from mCustomPlot before the rename, so the project can find the
        // plot under its old name and give it the new one.
        mProject.renameCustomPlot( mCustomPlot.getName(), name );
    }

}
