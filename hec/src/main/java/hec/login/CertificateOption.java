package hec.login;

import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

/**
 * One choice of the certificate chooser: a key store alias with its certificate. The chooser
 * lists the certificate's subject, or the alias when the certificate is not an X.509 one.
 */
public class CertificateOption {
	private String _alias;
	private Certificate _cert;
	CertificateOption(String alias, Certificate cert) {
		_alias = alias;
		_cert = cert;
	}
	public String getAlias() {
		return _alias;
	}
	@Override
	public String toString() {
		if(_cert instanceof X509Certificate)
			return ((X509Certificate)_cert).getSubjectX500Principal().getName();
		return _alias;
	}
}
