/*
 * Loads a client key store (the Windows personal store by default, or a file named by system
 * properties) and a JKS trust store, then obtains a session key from a server. getSessionKey hands
 * both stores to SSLCertUtil.getKeyPair, sends the resulting certificate over a plain socket,
 * reads back one byte array and decrypts it with the matching private key. The constructor must
 * run first: it reads the cac.* system properties, writes the static trust-store path, password
 * and timeout that every instance shares, and loads the two stores used later.
 */
package hec.login;

import hec.login.data.ServerInfo;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.lang.reflect.Field;
import java.net.Socket;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.logging.Logger;

public class CACClient {
	private static String TRUSTSTORE_FILE = "CWMSClientTrust.ts";
	private static String TRUSTSTORE_PATH=TRUSTSTORE_FILE;
	private static String TRUSTSTORE_PASS="CHANGE_ME";
	private static int SOCKET_TIMEOUT=60000;
	private static int _timeout = SOCKET_TIMEOUT;
	
	public static int getTimeOut() {
		return _timeout;
	}
	
	KeyStore cac = null;
	KeyStore trust = null;
	String ks_type = "WINDOWS-MY";
	String ks_file = "NONE";
	char[] ks_passwd = null;

	public static Logger getLogger() {
		return Logger.getLogger(CACClient.class.getName());
	}
	
	// Makes the aliases of a WINDOWS-MY keystore unique by appending
	// the hash code of each entry's certificate.
	private static void fixAliases(KeyStore keyStore) {
		// Reaches the provider's private entry list by reflection and acts only when the
		// underlying implementation is the mscapi MY store; a reflection error stops the loop and
		// is logged as a warning.
		try {
			getLogger().info("Fixing duplicate aliases");
			Field field = keyStore.getClass().getDeclaredField("keyStoreSpi");
			field.setAccessible(true);
			KeyStoreSpi keyStoreVeritable = (KeyStoreSpi)field.get(keyStore);
			if("sun.security.mscapi.KeyStore$MY".equals(keyStoreVeritable.getClass().getName()))
			{
				getLogger().info("Found WINDOWS-MY Key Store");
				field = keyStoreVeritable.getClass().getEnclosingClass().getDeclaredField("entries");
				field.setAccessible(true);
				Collection<Object> entries = (Collection<Object>)field.get(keyStoreVeritable);
				for(Object entry:entries)
				{
					field = entry.getClass().getDeclaredField("certChain");
					field.setAccessible(true);
					X509Certificate[] certificates = (X509Certificate[]) field.get(entry);
					String hashCode = Integer.toString(certificates[0].hashCode());
					field = entry.getClass().getDeclaredField("alias");
					field.setAccessible(true);
					String alias = (String)field.get(entry);
					// An alias "Signing" whose first certificate hashes to 123 becomes "Signing -
					// 123"; an alias already equal to the hash is kept.
					if(!alias.equals(hashCode)) {
						getLogger().info("Fixing alias : "+alias+" with hash: "+hashCode);
						field.set(entry, alias.concat(" - ").concat(hashCode));
					}
				}
			}
		}
		catch(Exception ex) {
			getLogger().warning("Error in fixing aliases: "+ex.getMessage());
		}
	}
	
	/**
	 * Setting cac.keyStore also installs a default password, which cac.keyStorePasswd replaces
	 * because it is read afterwards; a cac.socket.timeout that is not an integer is logged and the
	 * previous timeout kept.
	 */
	public CACClient() { 	
		if(System.getProperty("cac.keyStore")!=null) {
			ks_file = System.getProperty("cac.keyStore");
			ks_passwd ="CHANGE_ME".toCharArray();
		}
		if(System.getProperty("cac.keyStoreType")!=null) {
			ks_type = System.getProperty("cac.keyStoreType");
		}
		if(System.getProperty("cac.keyStorePasswd")!=null) {
			ks_passwd = System.getProperty("cac.keyStorePasswd").toCharArray();
		}
		if(System.getProperty("cac.trustStore")!=null) {
			TRUSTSTORE_PATH = System.getProperty("cac.trustStore");
		}
		if(System.getProperty("cac.trustStorePassword")!=null) {
			TRUSTSTORE_PASS = System.getProperty("cac.trustStorePassword");
		}
		if(System.getProperty("cac.socket.timeout")!=null) {
			try {
				_timeout = Integer.parseInt(System.getProperty("cac.socket.timeout"));
			}
			catch(Exception e) {
				getLogger().warning("Error setting socket timeout : "+e.getMessage());
			}
		}
		
		try {
			cac = KeyStore.getInstance(ks_type);
			// The Windows store is read from the operating system, so it takes no stream or
			// password; any other type is read from ks_file.
			if(ks_type.equals("WINDOWS-MY"))
				cac.load(null,null);
			else
			{
				try (FileInputStream fp = new FileInputStream(ks_file)){
					if(ks_passwd != null) cac.load(fp,ks_passwd);
					else cac.load(fp,null);
				}
			}
			trust = KeyStore.getInstance("JKS");
			try(FileInputStream fp = new FileInputStream(TRUSTSTORE_PATH)){
				trust.load(fp,TRUSTSTORE_PASS.toCharArray());
			}
			// Runs only after both stores have loaded, since an exception in either load jumps
			// straight to the catch.
			fixAliases(cac);
		}
		catch (Exception e) {
			getLogger().severe("Error loading keystore/truststore:"+e.getMessage());
		}
	}

	/**
	 * Returns null when no key pair is found or the exchange fails with an I/O or class error; for
	 * example, a server on port 8443 is contacted on 8442.
	 */
	public String getSessionKey(ServerInfo selectedServer) {
		CertKeyPair cp = SSLCertUtil.getKeyPair(cac,ks_passwd,trust);
		if(cp != null) {
			// the session key is exchanged on the port just below the server port
			try (Socket sock = new Socket(selectedServer.getHost(),selectedServer.getPort()-1)){
				sock.setSoTimeout(_timeout);
				ObjectOutputStream oos = new ObjectOutputStream(sock.getOutputStream());
				oos.writeObject(cp.getCert());
				// Only byte arrays may be deserialized from the reply; any other class in the
				// stream ends reading with InvalidClassException, which the catch turns into a
				// null result.
				ObjectInputStream ois = new ObjectInputStream(sock.getInputStream()) {
					@Override
					protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
						if(!byte[].class.getName().equals(desc.getName())) {
							throw new InvalidClassException(desc.getName(), "Unexpected class in session key message");
						}
						return super.resolveClass(desc);
					}
				};
				byte[] message = (byte[])ois.readObject();
				return SSLCertUtil.decrypt(message,cp.getPrivateKey());
			} catch (IOException | ClassNotFoundException e) {
				getLogger().severe("Error while getting session Key: " + e.getMessage());
				return null;
			}
		}
		else {
			return null;
		}
	}
}
