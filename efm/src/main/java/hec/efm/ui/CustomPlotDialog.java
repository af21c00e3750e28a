/*
 * Shows a Swing dialog that collects a text value and two plot options, area plot and new colors,
 * and records whether the user confirmed or dismissed it. Both constructors call buildDialog,
 * which creates the widgets through initComponents and then treats closing the window as a cancel.
 * Callers fill in starting values through the setters, show the dialog, and after it hides read
 * isCanceled together with getText, isAreaPlot and useNewColors. The label and button captions
 * come from the resource bundle of the currently selected language, so a language must be selected
 * before the dialog is built.
 */
package hec.efm.ui;

import hec.efm.language.LanguageServiceManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

/**
 * <p>Custom plot dialog with a text field and area plot / new colors options.</p>
 * <p>Uses the already selected language service.</p>
 */
public class CustomPlotDialog extends JDialog {

	/**
	 * Blank constructor.  Should use the constructor which takes in a {@link JFrame}.
	 */
	public CustomPlotDialog() {
		// Builds a dialog with no owner frame and no title; main uses this form.
		buildDialog();
	}
	/**
	 * Constructor for dialog.
	 * @param parent
	 * @param title
	 * @param modal
	 */
	public CustomPlotDialog(JFrame parent, String title, boolean modal) {
		// The owner and modality must reach the JDialog constructor first; when modal is true,
		// setVisible(true) blocks the caller until OK, Cancel or the window close button hides the
		// dialog.
		super( parent, modal );

		setTitle( title );

		buildDialog();

	}
	private void buildDialog(){
		// initComponents must run first so the check boxes and text field exist before any getter,
		// setter or listener touches them.
		initComponents();

		// add a window listener to handle the user clicking on the
		// X.
		WindowAdapter adapter = new WindowAdapter() {
			@Override
			public void windowClosing( WindowEvent we ) {
				// Closing with the title-bar X is recorded the same way as the Cancel button, so
				// callers need only check isCanceled.
				mCanceled = true;
			}
		};
		addWindowListener( adapter );
	}
	
	/**
	 * Should the plot be an XY Area Plot.
	 * @return
	 */
	public boolean isAreaPlot(){
		return mAreaPlotCheckBox.isSelected();
	}
	
	/**
	 * Sets the checkbox on whether we should do an area plot.
	 * @param isAreaPlot
	 */
	public void setIsAreaPlot(boolean isAreaPlot){
		mAreaPlotCheckBox.setSelected(isAreaPlot);
	}
	
	/**
	 * Should we use the new colors.
	 * @return
	 */
	public boolean useNewColors(){
		return mNewColorsCheckBox.isSelected();
	}
	
	/**
	 * Sets the checkbox on whether to use the new colors
	 * @param useNewColors
	 */
	public void setUseNewColors(boolean useNewColors){
		mNewColorsCheckBox.setSelected(useNewColors);
	}
	

	/**
	 * returns true if the user canceled the dialog.
	 *
	 * @return true if user canceled.
	 */
	public boolean isCanceled() {
		// The flag starts false, so it reads as not canceled until the user acts; each OK sets it
		// false and each Cancel or window close sets it true.
		return mCanceled;
	}

	protected void buttonOkActionPerformed() {
		mCanceled = false;
		// The dialog is hidden rather than disposed, so the getters still return the user's
		// entries after a modal show returns.
		setVisible( false );
	}

	protected void buttonCancelActionPerformed() {
		mCanceled = true;
		setVisible( false );
	}

	public String getText() {
		return mTextField.getText();
	}

	public void setText( String text ) {
		mTextField.setText( text );
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
		jLabel1 = new JLabel();
		mTextField = new JTextField();
		mCancelButton = new JButton();
		mOkButton = new JButton();
		mNewColorsCheckBox = new JCheckBox();
		mAreaPlotCheckBox = new JCheckBox();

		// The bundle's base name is the absolute path of the selected language's resource file;
		// getBundle and getString throw MissingResourceException if the bundle or a key such as
		// "00045" cannot be found.
		ResourceBundle bundle = ResourceBundle.getBundle(LanguageServiceManager.getDefault().getSelectedLanguage()
				.getResourceFile().getAbsolutePath() );

		
		jLabel1.setText(bundle.getString("00045")); // NOI18N

		mCancelButton.setText(bundle.getString("00001")); // NOI18N
		// Width may range from 75 to 500 pixels while height is pinned at 23; a null preferred
		// size lets the look and feel size the button from its caption.
		mCancelButton.setMaximumSize(new java.awt.Dimension(500, 23));
		mCancelButton.setMinimumSize(new java.awt.Dimension(75, 23));
		mCancelButton.setPreferredSize(null);
		mCancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				mCancelButtonActionPerformed(evt);
			}
		});

		mOkButton.setText(bundle.getString("00000")); // NOI18N
		mOkButton.setMaximumSize(new java.awt.Dimension(500, 23));
		mOkButton.setMinimumSize(new java.awt.Dimension(75, 23));
		mOkButton.setPreferredSize(null);
		mOkButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				mOkButtonActionPerformed(evt);
			}
		});


		mNewColorsCheckBox.setText(bundle.getString("00047")); // NOI18N
		mNewColorsCheckBox.setBorder(BorderFactory.createLineBorder(new java.awt.Color(51, 255, 0)));
		mNewColorsCheckBox.setMargin(new java.awt.Insets(0, 0, 0, 0));

		mAreaPlotCheckBox.setText(bundle.getString("00046")); // NOI18N
		mAreaPlotCheckBox.setMargin(new java.awt.Insets(0, 0, 0, 0));
		mAreaPlotCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				mAreaPlotCheckBoxActionPerformed(evt);
			}
		});

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Two rows share the leading edge: the label followed by the text field, and the two check
        // boxes followed by a flexible gap of at least 50 pixels, then OK, Cancel and a fixed
        // 10-pixel right margin.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(mAreaPlotCheckBox)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(mNewColorsCheckBox)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 50, Short.MAX_VALUE)
                        .addComponent(mOkButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(mCancelButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(10, 10, 10))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(mTextField)
                        .addContainerGap()))));

        // OK and Cancel are given the same width, the larger of their preferred widths, so
        // captions of different length in another language still produce matching buttons.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {mCancelButton, mOkButton});

        // Vertically the label and text field share a baseline on top; below them the buttons sit
        // 3 pixels down and centred on each other, while the check boxes follow a related gap on a
        // shared baseline; the closing container gap absorbs any extra height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(mTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(3, 3, 3)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                            .addComponent(mOkButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(mCancelButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(layout.createSequentialGroup()
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(mAreaPlotCheckBox)
                            .addComponent(mNewColorsCheckBox))))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

		// Must follow the layout setup so the dialog is sized to the preferred size the layout
		// computes.
		pack();
	}//GEN-END:initComponents

	private void mAreaPlotCheckBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mAreaPlotCheckBoxActionPerformed
	}//GEN-LAST:event_mAreaPlotCheckBoxActionPerformed

	private void mOkButtonActionPerformed( ActionEvent evt ) {//GEN-FIRST:event_mOkButtonActionPerformed
		buttonOkActionPerformed();
	}//GEN-LAST:event_mOkButtonActionPerformed

	private void mCancelButtonActionPerformed( ActionEvent evt ) {//GEN-FIRST:event_mCancelButtonActionPerformed
		buttonCancelActionPerformed();
	}//GEN-LAST:event_mCancelButtonActionPerformed

	/**
	 * This variable tells us if the user canceled the dialog.
	 */
	boolean mCanceled = false;

	/**
	 * Main method for testing.
	 *
	 * @param args the command line arguments.  Not used.
	 */
	public static void main( String args[] ) {
		// Builds and shows the dialog on the event dispatch thread, where Swing components are
		// meant to be created; this form has no owner and is not modal.
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				new CustomPlotDialog().setVisible(true);
			}
		});
	}

	/**
	 * These components are assigned only in initComponents, so they stay null until a constructor
	 * has run it.
	 */
	private JCheckBox mAreaPlotCheckBox;
	private JCheckBox mNewColorsCheckBox;
	private JLabel jLabel1;
	private JButton mCancelButton;
	private JButton mOkButton;
	private JTextField mTextField;

}
