/*
 * Shows a dialog where the user reorders a list of items one step at a time with up and down arrow
 * buttons, then closes it with OK, Cancel or the window's close button. A caller loads items with
 * setList, shows the dialog, and after it closes reads isCanceled and getList. The arrow handlers
 * edit the JList's model in place by removing and reinserting the selected element, so they depend
 * on that model being an RmaListModel, which the constructor and setList both install. Closing
 * only sets mCanceled; moves already made stay in the model, so the caller decides whether to use
 * getList.
 */
package hec.efm.ui;

import hec.efm.language.LanguageServiceManager;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractListModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.ListModel;
import javax.swing.SwingConstants;

import rma.swing.list.RmaListModel;

public class ReorderListDialog extends JDialog {

  /**
   * OK clears this flag; Cancel and closing the window set it.
   */
  boolean mCanceled = false;

  public ReorderListDialog(JFrame parent, String title, boolean modal) {
    super(parent, modal);
    this.initComponents();
    this.setTitle(title);

    // initComponents leaves a read-only AbstractListModel in the list; swapping in an RmaListModel
    // here, before the dialog can be shown, lets the arrow handlers cast the model and call remove
    // and insertElementAt. These sample items remain until setList is called.
    RmaListModel<String> newModel = new RmaListModel(false, new String[]{"Item 1", "Item 2", "Item 3",
        "Item 4", "Item 5"});
    this.mOrderList.setModel(newModel);

    // Closing with the X counts the same as Cancel.
    this.addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent we) {
        mCanceled = true;
      }
    });
  }

  private void buttonOkActionPerformed() {
    // Hiding rather than disposing ends a modal setVisible(true) call in the caller while keeping
    // the list model readable through getList.
    this.mCanceled = false;
    this.setVisible(false);
  }

  private void buttonCanceledActionPerformed() {
    // Only the flag changes; moves made before Cancel are not undone, so getList still returns the
    // reordered items.
    this.mCanceled = true;
    this.setVisible(false);
  }

  /**
   * Meaningful only once the dialog has been closed by OK, Cancel or its X.
   */
  public boolean isCanceled() {
    return mCanceled;
  }

  /**
   * This method is called from within the constructor to initialize the form.
   */
  @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {

    jScrollPane1 = new JScrollPane();
    mOrderList = new JList<String>();
    jPanel1 = new JPanel();
    mMoveUpButton = new JButton();
    mMoveDownButton = new JButton();
    mButtonPanelContainer = new JPanel();
    mCancelButton = new JButton();
    mOkButton = new JButton();

    // Disposing on the close button releases the window's native resources, but the model stays
    // reachable through mOrderList, so getList still works afterwards.
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

    // Placeholder model with fixed sample strings; the constructor replaces it as soon as
    // initComponents returns.
    mOrderList.setModel(new javax.swing.AbstractListModel() {
      String[] strings = {"Item 1", "Item 2", "Item 3", "Item 4", "Item 5"};

      public int getSize() {
        return strings.length;
      }

      public Object getElementAt(int i) {
        return strings[i];
      }
    });
    this.jScrollPane1.setViewportView(this.mOrderList);

    this.mMoveUpButton.setIcon(
        new ImageIcon(this.getClass().getResource("/images/spinUp.gif")));
    this.mMoveUpButton.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(java.awt.event.ActionEvent evt) {
        mMoveUpButtonActionPerformed(evt);
      }
    });

    this.mMoveDownButton.setIcon(
        new ImageIcon(this.getClass().getResource("/images/spinDown.gif")));
    this.mMoveDownButton.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(java.awt.event.ActionEvent evt) {
        mMoveDownButtonActionPerformed(evt);
      }
    });

    GroupLayout jPanel1Layout = new GroupLayout(this.jPanel1);
    this.jPanel1.setLayout(jPanel1Layout);
    // The down button is fixed at 28 pixels wide, and the up button may shrink to 0 or grow
    // without limit, so it takes the column width and both arrows line up.
    jPanel1Layout.setHorizontalGroup(
        jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(this.mMoveDownButton, GroupLayout.PREFERRED_SIZE, 28,
                GroupLayout.PREFERRED_SIZE)
            .addComponent(this.mMoveUpButton, 0,
                0, Short.MAX_VALUE));
    // The 94-pixel gap above the up button lowers the arrow pair beside the list, and the
    // container gap of at least 58 below lets the panel grow with the list's height.
    jPanel1Layout.setVerticalGroup(
        jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(94, 94, 94)
                .addComponent(this.mMoveUpButton, GroupLayout.PREFERRED_SIZE, 27,
                    GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(this.mMoveDownButton, GroupLayout.PREFERRED_SIZE, 27,
                    GroupLayout.PREFERRED_SIZE)
                .addContainerGap(58, Short.MAX_VALUE)));

    // Button labels come from the bundle of the currently selected language, so their text follows
    // that choice; getString throws MissingResourceException if a key is absent from that bundle.
    ResourceBundle bundle = ResourceBundle.getBundle(
        LanguageServiceManager.getDefault().getSelectedLanguage().getResourceFile()
            .getAbsolutePath());

    this.mCancelButton.setText(bundle.getString("00001"));
    this.mCancelButton.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(java.awt.event.ActionEvent evt) {
        mCancelButtonActionPerformed(evt);
      }
    });

    this.mOkButton.setText(bundle.getString("00000"));
    this.mOkButton.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(java.awt.event.ActionEvent evt) {
        mOkButtonActionPerformed(evt);
      }
    });

    GroupLayout mButtonPanelContainerLayout = new GroupLayout(this.mButtonPanelContainer);
    this.mButtonPanelContainer.setLayout(mButtonPanelContainerLayout);
    // The leading gap can grow to Short.MAX_VALUE and the gap after Cancel is 0, which pushes OK
    // and Cancel to the right edge of the panel.
    mButtonPanelContainerLayout.setHorizontalGroup(
        mButtonPanelContainerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING,
                mButtonPanelContainerLayout.createSequentialGroup()
                    .addContainerGap(-1, Short.MAX_VALUE)
                    .addComponent(this.mOkButton)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(this.mCancelButton).addGap(0, 0, 0)));

    // Linking horizontal size gives both buttons the width of the wider label, whatever language
    // is loaded.
    mButtonPanelContainerLayout.linkSize(SwingConstants.HORIZONTAL, new Component[]{this.mCancelButton, this.mOkButton});

    mButtonPanelContainerLayout.setVerticalGroup(
        mButtonPanelContainerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING,
                mButtonPanelContainerLayout.createSequentialGroup().addGap(0, 0, Short.MAX_VALUE)
                    .addGroup(mButtonPanelContainerLayout
                        .createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(this.mCancelButton).addComponent(this.mOkButton))));

    GroupLayout layout = new GroupLayout(this.getContentPane());
    this.getContentPane().setLayout(layout);
    // The list's scroll pane is fixed at 340 pixels wide with the arrow panel to its right, and
    // the button row spans the full width beneath them.
    layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addComponent(this.jScrollPane1, GroupLayout.PREFERRED_SIZE, 340,
                        GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(this.jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                        GroupLayout.PREFERRED_SIZE))
                .addComponent(this.mButtonPanelContainer, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                    Short.MAX_VALUE))
            .addContainerGap()));
    // The list prefers 212 pixels of height and, like the arrow panel, absorbs any extra height,
    // while the button row keeps its preferred height at the bottom.
    layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(this.jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                    Short.MAX_VALUE)
                .addComponent(this.jScrollPane1, GroupLayout.DEFAULT_SIZE, 212, Short.MAX_VALUE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addComponent(this.mButtonPanelContainer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                GroupLayout.PREFERRED_SIZE)
            .addContainerGap()));

    this.pack();
  }// </editor-fold>//GEN-END:initComponents

  private void mMoveUpButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mMoveUpButtonActionPerformed
    // getSelectedIndex returns -1 when nothing is selected, and index 0 is already at the top, so
    // both cases leave the list untouched.
    int selectedIndex = this.mOrderList.getSelectedIndex();

    if (selectedIndex == -1) {
      return;
    }

    if (selectedIndex == 0) {
      return;
    }

    RmaListModel listModel = (RmaListModel)this.mOrderList.getModel();
    // Removing first shifts later items left; for index 2 of five, the item is removed, reinserted
    // at index 1 ahead of its former upper neighbour, and index 1 is then selected, so repeated
    // clicks keep moving the same item.
    Object selectedObj = listModel.remove(selectedIndex);
    listModel.insertElementAt(selectedObj, selectedIndex - 1);
    this.mOrderList.setSelectedIndex(selectedIndex - 1);
  }//GEN-LAST:event_mMoveUpButtonActionPerformed

  private void mMoveDownButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mMoveDownButtonActionPerformed
    int selectedIndex = this.mOrderList.getSelectedIndex();

    if (selectedIndex == -1) {
      return;
    }

    ListModel m = this.mOrderList.getModel();
    // The last index is size minus one; with five items, index 4 cannot move further down.
    if (selectedIndex == m.getSize() - 1) {
      return;
    }

    RmaListModel listModel = (RmaListModel)this.mOrderList.getModel();
    // After removal the list is one shorter; for index 1 of five, the item formerly at 2 slides to
    // 1, and inserting at 2 places the moved item just after it, with index 2 then selected.
    Object selectedObj = listModel.remove(selectedIndex);
    listModel.insertElementAt(selectedObj, selectedIndex + 1);
    this.mOrderList.setSelectedIndex(selectedIndex + 1);
  }//GEN-LAST:event_mMoveDownButtonActionPerformed

  private void mOkButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mOkButtonActionPerformed
    this.buttonOkActionPerformed();
  }//GEN-LAST:event_mOkButtonActionPerformed

  private void mCancelButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mCancelButtonActionPerformed
    this.buttonCanceledActionPerformed();
  }//GEN-LAST:event_mCancelButtonActionPerformed

  /**
   * @param args the command line arguments
   */
  public static void main(String args[]) {
    /* Create and display the dialog */
    java.awt.EventQueue.invokeLater(new Runnable() {
      // Runs on the event dispatch thread through invokeLater with no parent and an empty title;
      // because the dialog is modal, setVisible(true) blocks until it closes, showing the sample
      // items from the constructor.
      public void run() {
        new ReorderListDialog(null, "", true).setVisible(true);
      }
    });
  }

  // Variables declaration - do not modify//GEN-BEGIN:variables
  private JPanel jPanel1;
  private JScrollPane jScrollPane1;
  private JPanel mButtonPanelContainer;
  private JButton mCancelButton;
  private JButton mMoveDownButton;
  private JButton mMoveUpButton;
  private JButton mOkButton;
  private JList mOrderList;
  // End of variables declaration//GEN-END:variables

  public void setList(List n) {
    // Wraps the caller's list in a new RmaListModel and replaces the current model, so the JList
    // also clears its selection.
    RmaListModel newModel = new RmaListModel(false, n);
    this.mOrderList.setModel(newModel);
  }

  public List getList() {
    // Builds a fresh list by reading the model from index 0 to its size, so it reflects every move
    // made so far whether or not the dialog was canceled; an empty model yields an empty list.
    List l = new ArrayList();
    ListModel m = this.mOrderList.getModel();

    for (int i = 0; i < m.getSize(); i++) {
      l.add(m.getElementAt(i));
    }

    return l;
  }
}
