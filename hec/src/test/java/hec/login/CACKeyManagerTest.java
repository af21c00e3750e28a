/*
 * Checks which key CACKeyManager picks from a PKCS12 store. Each test first writes key pairs into
 * a new store in the JUnit temporary folder by running the JDK's keytool, then points the three
 * javax.net.ssl.cwms system properties at that store with useStore, and only after that constructs
 * the manager. The last test expects the constructor itself to throw on a missing file, so the
 * store is expected to be read during construction. clearProperties removes the properties after
 * every test, because system properties are shared by the whole JVM.
 */
package hec.login;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Path;
import java.security.KeyStoreException;
import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CACKeyManagerTest {

	@TempDir
	Path dir;

	@AfterEach
	void clearProperties() {
		System.clearProperty("javax.net.ssl.cwms.keyStore");
		System.clearProperty("javax.net.ssl.cwms.keyStoreType");
		System.clearProperty("javax.net.ssl.cwms.keyStorePasswd");
	}

	/**
	 * Takes keytool from the running JDK's java.home rather than from the PATH. -genkeypair
	 * creates the store file when it is missing, so repeated calls add aliases to one file. A
	 * non-zero exit code fails the test.
	 */
	private void addKey(File store, String alias, String dname, String keyUsage) throws Exception {
		String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
		Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", alias, "-keyalg", "RSA",
				"-keysize", "2048", "-dname", dname, "-ext", "KeyUsage=" + keyUsage, "-storetype", "PKCS12",
				"-keystore", store.getPath(), "-storepass", "changeit").inheritIO().start();
		assertEquals(0, p.waitFor());
	}

	private void useStore(File store) {
		System.setProperty("javax.net.ssl.cwms.keyStore", store.getPath());
		System.setProperty("javax.net.ssl.cwms.keyStoreType", "PKCS12");
		// This must match the "changeit" store password that addKey gives keytool.
		System.setProperty("javax.net.ssl.cwms.keyStorePasswd", "changeit");
	}

	@Test
	void picksTheOneEmailSigningCertificateAndHandsOverItsKey() throws Exception {
		File store = dir.resolve("cac.p12").toFile();
		addKey(store, "plain", "CN=Someone", "digitalSignature");
		// "email" and "encryption" have the same subject with OU=EMAIL and differ only in
		// KeyUsage, and "plain" has no OU=EMAIL. The test expects the digitalSignature one.
		addKey(store, "email", "CN=LAST.FIRST.1234567890, OU=EMAIL", "digitalSignature");
		addKey(store, "encryption", "CN=LAST.FIRST.1234567890, OU=EMAIL", "keyEncipherment");
		useStore(store);

		CACKeyManager keyManager = new CACKeyManager();
		String alias = keyManager.chooseClientAlias(new String[] {"RSA"}, null, null);

		assertEquals("email", alias);
		// X500Principal.getName() gives the RFC 2253 form, with no space after the comma, so
		// "CN=..., OU=EMAIL" as written for keytool comes back as "CN=...,OU=EMAIL".
		assertEquals("CN=LAST.FIRST.1234567890,OU=EMAIL",
				keyManager.getCertificateChain(alias)[0].getSubjectX500Principal().getName());
		assertNotNull(keyManager.getPrivateKey(alias));
	}

	@Test
	void withoutAnEmailCertificateTheOnlyKeyIsChosen() throws Exception {
		File store = dir.resolve("one.p12").toFile();
		addKey(store, "only", "CN=Someone", "keyEncipherment");
		useStore(store);

		// The only key is expected to be chosen even though it has neither OU=EMAIL nor
		// digitalSignature.
		assertEquals("only", new CACKeyManager().chooseClientAlias(new String[] {"RSA"}, null, null));
	}

	@Test
	void closingTheChoiceBetweenTwoEmailCertificatesChoosesNone() throws Exception {
		File store = dir.resolve("two.p12").toFile();
		addKey(store, "first", "CN=LAST.FIRST.1234567890, OU=EMAIL", "digitalSignature");
		addKey(store, "second", "CN=LAST.SECOND.1234567890, OU=EMAIL", "digitalSignature");
		useStore(store);
		// chooseClientAlias runs on the test thread and is expected to wait for the chooser, so
		// the dialog has to be closed from a second thread. That thread polls every 50 ms for a
		// showing JDialog and then posts WINDOW_CLOSING to it on the event dispatch thread.
		Thread closer = new Thread(() -> {
			while (true) {
				Window shown = Arrays.stream(Window.getWindows())
						.filter(w -> w instanceof JDialog && w.isShowing()).findFirst().orElse(null);
				if (shown != null) {
					SwingUtilities.invokeLater(() -> shown.dispatchEvent(new WindowEvent(shown, WindowEvent.WINDOW_CLOSING)));
					return;
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		closer.start();

		assertNull(new CACKeyManager().chooseClientAlias(new String[] {"RSA"}, null, null));
		// Waits until the closer has posted its event before the test ends.
		closer.join();
	}

	@Test
	void anUnloadableStoreThrows() {
		useStore(dir.resolve("missing.p12").toFile());

		assertThrows(KeyStoreException.class, CACKeyManager::new);
	}
}
