package hec.efm.ui;

import hec.efm.language.LanguageServiceManager;

import java.util.ResourceBundle;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

import rma.swing.RmaJDecimalField;

/**
	 * <code>DecimalVerifier</code> checks the value of a decimal field when the field loses focus.
	 * The check is to ensure the value falls within the min/max values of the field.<p>
	 */
	public class DecimalVerifier extends InputVerifier{

		@Override
		public boolean verify(JComponent input) {
			// A null input, or any component that is not an RmaJDecimalField, fails verification,
			// so focus stays on it.
			if (input == null) return(false);

			if ((input instanceof RmaJDecimalField) == false) return(false);

			RmaJDecimalField df = (RmaJDecimalField)input;
			boolean showErrorMsg = true;

			// Empty text passes only when the field allows empty. Otherwise it goes through the
			// range check.
			if (df.getText().length() < 1 && df.isEmptyOk()) return(true);

			StringBuilder errString = new StringBuilder();
			df.getTableMinMax();
			ResourceBundle bundle = ResourceBundle.getBundle(LanguageServiceManager.getDefault().getSelectedLanguage()
					.getResourceFile().getAbsolutePath());
			String errorMsg = bundle.getString("00070");
			double minValue = df.getMinValue();
			double maxValue = df.getMaxValue();

			if (minValue != Double.NEGATIVE_INFINITY && df.getValue() < minValue) {
				errString.append(errorMsg); 
			}
			if (maxValue != Double.NEGATIVE_INFINITY && df.getValue() > maxValue) {
				errString.append(errorMsg);  
			}
			if(errString.length() > 0){
				if (df.getName() != null) {
					// Puts the field's name in front of the message so the user can tell which
					// field is out of range.
					errString.insert(0, df.getName() + " ");
				}
				if (showErrorMsg) {
					df.setInputVerifier(null);		// must remove input verifier to prevent getting stuck in an infinite loop
					df.errorMsg(errString.toString());
					df.setInputVerifier(this);		// re-install input verifier
				}
				return false;
			}
			return true;
		}
	}
