/*
 * Holds a certificate with its public and private keys; the package-private constructor sets all
 * three, and after that they are only read through getters.
 */
package hec.login;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.X509Certificate;

public class CertKeyPair {
	private PublicKey _pub;
	private PrivateKey _prv;
	private X509Certificate _xc;
	CertKeyPair(PublicKey pub, PrivateKey prv, X509Certificate xc) {
		_pub = pub;
		_prv = prv;
		_xc = xc;
	}
	public PublicKey getPublicKey() {
		return _pub;
	}
	public PrivateKey getPrivateKey() {
		return _prv;
	}
	public X509Certificate getCert() {
		return _xc;
	}
}
