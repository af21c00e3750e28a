package hec.efm.ui.action;

import javax.swing.Action;

/**
 * Interface for action types that can convey that they have been
 * canceled by the user and no work was done.
 */
public interface CancelableAction extends Action {

    /**
     * After actionPerformed is called this method can be used to
     * tell if the action was canceled by the user. No work should
     * have been done by the action if this method returns true.
     * @return true if the action was canceled by the user, false otherwise
     */
    public boolean isCanceled() ;

}
