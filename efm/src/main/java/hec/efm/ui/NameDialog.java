/*
 * Prompts for a single line of text with OK and Cancel buttons, taking its label and button texts
 * from the selected language's resource bundle. A caller shows the dialog, usually modal,
 * optionally after prefilling it with setText. Once the dialog is hidden, the caller checks
 * isCanceled and reads getText. OK, Cancel and the window's close box all hide the dialog, and
 * only OK leaves the canceled flag false.
 */
package hec.efm.ui;

import hec.efm.language.LanguageServiceManager;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class NameDialog extends JDialog
{
  
  /**
   * Cancel and closing the window set this to true, and OK resets it to false.
   */
  boolean mCanceled = false;

  // Declare variables
  private JLabel jLabel1;
  private JButton mCancelButton;
  private JPanel mCmdPaneContainer;
  private JButton mOkButton;
  private JTextField mTextField;

  /**
   * When modal is true, setVisible(true) blocks until the dialog is hidden, so the caller can read
   * the result right after.
   */
  public NameDialog(JFrame parent, String title, boolean modal)
  {
    super( parent, modal );
    setTitle( title );
    buildDialog();
  }

  /**
   * Creates the dialog with no owner, no title and no modality. The standalone main uses it.
   */
  public NameDialog()
  {
    buildDialog();
  }

  /**
   * Shared by both constructors so that the components and the close listener are set up the same
   * way.
   */
  private void buildDialog()
  {
    initComponents();

    // Closing with the X counts the same as Cancel.
    addWindowListener( new WindowAdapter()
    {
      // JDialog hides on close by default, so the dialog disappears after this marks it canceled.
      @Override
      public void windowClosing( WindowEvent we )
      {
        mCanceled = true;
      }
    } );
  }
  
  /**
   * Meaningful only after the dialog has been hidden. It stays false if nothing has been pressed
   * yet.
   */
  public boolean isCanceled()
  {
    return( mCanceled );
  }

  // Ok Button 
  protected void buttonOkActionPerformed()
  {
    // The flag is reset here so that a dialog reused after an earlier cancel reports OK.
    mCanceled = false;
    setVisible( false );
  }

  // Cancel Button
  protected void buttonCancelActionPerformed()
  {
    mCanceled = true;
    setVisible( false );
  }

  // Get text value
  public String getText()
  {
    // Returns the field text whether or not the dialog was canceled, so callers must check
    // isCanceled first.
    return mTextField.getText();
  }

  // Set text value
  public void setText( String text )
  {
    mTextField.setText( text );
  }

  private void initComponents()//GEN-BEGIN:initComponents
  {
    jLabel1 = new JLabel();
    mTextField = new JTextField();
    mCmdPaneContainer = new JPanel();
    mCancelButton = new JButton();
    mOkButton = new JButton();

    // The bundle's base name is the absolute path of the selected language's resource file. A
    // missing key makes getString throw MissingResourceException.
    ResourceBundle bundle = ResourceBundle.getBundle( LanguageServiceManager.
        getDefault().getSelectedLanguage().getResourceFile().getAbsolutePath() );
    jLabel1.setText( bundle.getString( "00027" ) );

    // Enter in the field fires this action, but its handler is empty, so Enter does not confirm
    // the dialog.
    mTextField.addActionListener( new ActionListener()
    {
      public void actionPerformed( ActionEvent evt )
      {
        mTextFieldActionPerformed( evt );
      }
    } );

    mCancelButton.setText( bundle.getString( "00001" ) );

    mCancelButton.addActionListener( new ActionListener()
    {
      public void actionPerformed( ActionEvent evt )
      {
        mCancelButtonActionPerformed( evt );
      }
    } );

    mOkButton.setText(bundle.getString("00000"));
    mOkButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        mOkButtonActionPerformed(evt);
      }
    });

    // Right-aligns OK followed by Cancel, with a flexible gap before them and no gap after.
    GroupLayout mCmdPaneContainerLayout = new GroupLayout(mCmdPaneContainer);
    mCmdPaneContainer.setLayout(mCmdPaneContainerLayout);
    mCmdPaneContainerLayout.setHorizontalGroup(
        mCmdPaneContainerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, mCmdPaneContainerLayout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(mOkButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(mCancelButton)
                .addGap(0, 0, 0))
    );

    // Forces both buttons to the width of the wider one, whatever the translated labels are.
    mCmdPaneContainerLayout.linkSize(SwingConstants.HORIZONTAL, new Component[]{mCancelButton, mOkButton});

    mCmdPaneContainerLayout.setVerticalGroup(
        mCmdPaneContainerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, mCmdPaneContainerLayout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addGroup(mCmdPaneContainerLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(mCancelButton)
                    .addComponent(mOkButton)))
    );

    // The label and field share one baseline row above the button panel. The field starts 339 wide
    // and grows with the dialog.
    GroupLayout layout = new GroupLayout(getContentPane());
    getContentPane().setLayout(layout);
    layout.setHorizontalGroup(
        layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(mCmdPaneContainer, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(mTextField, GroupLayout.DEFAULT_SIZE, 339, Short.MAX_VALUE)))
                .addContainerGap())
    );
    layout.setVerticalGroup(
        layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(mTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(mCmdPaneContainer, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(10, 10, 10))
    );

    pack();
  }//GEN-END:initComponents

  private void mTextFieldActionPerformed( ActionEvent evt )//GEN-FIRST:event_mTextFieldActionPerformed
  {//GEN-HEADEREND:event_mTextFieldActionPerformed
  }//GEN-LAST:event_mTextFieldActionPerformed

  /**
   * Routed through the protected handler so that subclasses can change what OK does.
   */
  private void mOkButtonActionPerformed( ActionEvent evt )//GEN-FIRST:event_mOkButtonActionPerformed
  {//GEN-HEADEREND:event_mOkButtonActionPerformed
    buttonOkActionPerformed();
  }//GEN-LAST:event_mOkButtonActionPerformed

  /**
   * Routed through the protected handler so that subclasses can change what Cancel does.
   */
  private void mCancelButtonActionPerformed( ActionEvent evt )//GEN-FIRST:event_mCancelButtonActionPerformed
  {//GEN-HEADEREND:event_mCancelButtonActionPerformed
    buttonCancelActionPerformed();
  }//GEN-LAST:event_mCancelButtonActionPerformed

  /**
   * Shows a non-modal, ownerless instance on the event dispatch thread.
   */
  public static void main( String args[] )
  {
    EventQueue.invokeLater(new Runnable()
    {
      public void run()
      {
        new NameDialog().setVisible(true);
      }
    });
  }

}
