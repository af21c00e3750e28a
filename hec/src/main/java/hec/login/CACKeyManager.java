/*
 * Supplies the client certificate and private key for TLS client authentication as an
 * X509KeyManager, backed by the Windows personal store or by a key store file named through
 * javax.net.ssl.cwms.* properties. The constructor loads the store and renames duplicate Windows
 * aliases. chooseClientAlias then sorts every alias through filterAlias and records one choice in
 * the alias field, either automatically or through a Swing dialog. getCertificateChain and
 * getPrivateKey answer for that recorded alias, so chooseClientAlias has to run before them.
 */
package hec.login;

import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.Socket;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.NoSuchAlgorithmException;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.X509KeyManager;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class CACKeyManager implements X509KeyManager {
	KeyStore cac = null;
	String ks_type = "WINDOWS-MY";
	String ks_file = "NONE";
	char[] ks_passwd = null;
	/**
	 * The alias picked by the last chooseClientAlias call; it persists across calls and is the one
	 * getCertificateChain and getPrivateKey use.
	 */
	String alias = null;
	
	// Makes the aliases of a WINDOWS-MY keystore unique by appending
	// the hash code of each entry's certificate.
	private static void fixAliases(KeyStore keyStore) {
		try {
			getLogger().fine("Fixing duplicate aliases");
			Field field = keyStore.getClass().getDeclaredField("keyStoreSpi");
			field.setAccessible(true);
			KeyStoreSpi keyStoreVeritable = (KeyStoreSpi)field.get(keyStore);
			if("sun.security.mscapi.KeyStore$MY".equals(keyStoreVeritable.getClass().getName()))
			{
				getLogger().fine("Found WINDOWS-MY Key Store");
				field = keyStoreVeritable.getClass().getEnclosingClass().getDeclaredField("entries");
				field.setAccessible(true);
				Collection<Object> entries;
				Object entryObj = field.get(keyStoreVeritable);
				// The provider's entry container is accepted either as a Collection or as a
				// HashMap, in which case the map's values are walked.
				if(entryObj instanceof Collection)
				{
				    entries = (Collection<Object>)entryObj;
				}
				else
				{
				    entries =  ((HashMap)entryObj).values();
				}
				for(Object entry:entries)
				{
					field = entry.getClass().getDeclaredField("certChain");
					field.setAccessible(true);
					X509Certificate[] certificates = (X509Certificate[]) field.get(entry);
					String hashCode = Integer.toString(certificates[0].hashCode());
					field = entry.getClass().getDeclaredField("alias");
					field.setAccessible(true);
					String alias = (String)field.get(entry);
					// An alias "Email" whose certificate hashes to 42 becomes "Email - 42", so two
					// entries with the same name get distinct aliases unless their first
					// certificates share a hash code.
					if(!alias.equals(hashCode)) {
						getLogger().fine("Fixing alias : "+alias+" with hash: "+hashCode);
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
	 * True only when the store returns a PrivateKey for the alias and password; a certificate-only
	 * entry yields null and a lookup error is logged, and both give false.
	 */
	private static boolean hasPrivateKey(String alias, KeyStore ks, char[] passwd) {
		getLogger().fine("Checking for private key "+alias);
		try {
			if(ks.getKey(alias,passwd) instanceof PrivateKey)
				return true;
		} catch (Exception e) {
			getLogger().warning("Error getting key for "+alias+":"+e.getMessage());
		}
		getLogger().fine("No private key for "+alias);
		return false;
	}
	
	
	/**
	 * Reads the X.509 key usage bits through reflection; bit 0 is digitalSignature, so an entry
	 * qualifies only when that bit is set. A certificate without the key usage extension yields
	 * null and false, and a missing certificate makes invoke throw, which is caught and also gives
	 * false.
	 */
	private static boolean hasDigitalSignature(String alias, KeyStore ks)
	{
		getLogger().fine("Checking for digital signature "+alias);
		Method getKeyUsage = null;
		try {
			Certificate cr = ks.getCertificate(alias);
			if(cr == null) {
				getLogger().warning("Error getting certificate for "+alias);
			}
			getKeyUsage = X509Certificate.class.getMethod("getKeyUsage");
			if(getKeyUsage == null) {
				getLogger().warning("No getKeyUsage method for "+alias);
			}
			if(getKeyUsage != null && getKeyUsage.getReturnType().equals(boolean[].class)) {
				boolean[] ku = (boolean[])getKeyUsage.invoke(cr);
				if(ku != null && ku[0] == true)
					return true;
				else {
					if(ku == null)
						getLogger().warning("Key Usage returns null for "+alias);
					else {
						for(int idx = 0; idx < ku.length; idx++) {
							getLogger().fine("Key Usage [ "+idx+" ] "+ku[idx]);
						}
					}
				}
			}
			else
			    getLogger().warning("Return type not boolean[] for: "+alias);
		} catch (Exception e) {
			getLogger().warning("Error getting key usage "+e.getMessage());
		}
		return false;
	}
	
	/**
	 * The pattern looks for a dot followed by ten digits anywhere in the subject, so
	 * "CN=A.B.1234567890" matches while "CN=A.B.12345" does not; the issuer must then contain
	 * EMAIL. The pattern has exactly one group, so the groupCount check holds whenever find
	 * succeeds.
	 */
	private static boolean isEmailEdipi(String subject, String issuer) {
		getLogger().fine("Checking for edipi "+subject);
		String pat = "\\.(\\d{10}?)";
		Pattern r = Pattern.compile(pat);
		Matcher m = r.matcher(subject);
		if(m.find() && m.groupCount()==1) {
			getLogger().fine("Found edipi "+subject);
			getLogger().fine("Checking for EMAIL string "+issuer);
			if(issuer.contains("EMAIL")) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * allAliases receives every alias that has a private key, and emailAliases the subset whose
	 * key can also sign and whose names pass isEmailEdipi. An alias whose certificate cannot be
	 * read is skipped; a non-X509 certificate leaves subject and issuer null and so never reaches
	 * emailAliases.
	 */
	private static void filterAlias(String alias, KeyStore ks, char[] passwd, 
			ArrayList<CertificateOption> emailAliases, ArrayList<CertificateOption> allAliases) {
		String subject=null;
		String issuer=null;
		getLogger().fine("Filter Alias. Alias "+alias);
		Certificate cr;
		try {
			cr = ks.getCertificate(alias);
		} catch (KeyStoreException e) {
			getLogger().warning("Error getting certificate for alias "+e.getMessage());
			return;
		}
		if(cr instanceof X509Certificate){
			X509Certificate xc = (X509Certificate)cr;
			subject = xc.getSubjectDN().getName();
			issuer = xc.getIssuerDN().getName();
			getLogger().fine("Filter Alias. Subject "+subject);
			getLogger().fine("Filter Alias. Issuer "+issuer);
		}
		else {
			getLogger().fine("Filter Alias (not X509). Full Cert"+cr.toString());
		}
		if(hasPrivateKey(alias,ks,passwd)) {
			getLogger().fine("Found private key "+subject+":"+issuer);
			allAliases.add(new CertificateOption(alias,cr));
			if(hasDigitalSignature(alias,ks)) {
				getLogger().fine("Found digital signature "+subject+":"+issuer);
				if(issuer!=null && subject!=null && isEmailEdipi(subject,issuer)) {
					getLogger().fine("Found Email/Edipi "+subject+":"+issuer);
					emailAliases.add(new CertificateOption(alias,cr));
				}
			}
		}
	}
	
	public static Logger getLogger() {
		return Logger.getLogger(CACKeyManager.class.getName());
	}

	/**
	 * Setting the keyStore property also sets a default password, which the keyStorePasswd
	 * property, read later, replaces. A failure to get or load the store is rethrown as
	 * KeyStoreException, so a constructed instance holds a loaded store.
	 */
	public CACKeyManager() throws KeyStoreException{
		if(System.getProperty("javax.net.ssl.cwms.keyStore")!=null) {
			ks_file = System.getProperty("javax.net.ssl.cwms.keyStore");
			ks_passwd ="CHANGE_ME".toCharArray();
		}
		if(System.getProperty("javax.net.ssl.cwms.keyStoreType")!=null) {
			ks_type = System.getProperty("javax.net.ssl.cwms.keyStoreType");
		}
		if(System.getProperty("javax.net.ssl.cwms.keyStorePasswd")!=null) {
			ks_passwd = System.getProperty("javax.net.ssl.cwms.keyStorePasswd").toCharArray();
		}
		try {
			cac = KeyStore.getInstance(ks_type);
			if(ks_type.equals("WINDOWS-MY"))
				cac.load(null,null);
			else
			{
				try (FileInputStream fp = new FileInputStream(ks_file)){
					if(ks_passwd != null) cac.load(fp,ks_passwd);
					else cac.load(fp,null);
				}
			}
			fixAliases(cac);
		}
		catch (Exception e) {
			getLogger().severe("Error loading keystore:"+e.getMessage());
			throw new KeyStoreException("Unable to initialize keystore");
		}	
	}
	@Override
	public String chooseClientAlias(String[] keyTypes, Principal[] issuers,
			Socket socket) {
		getLogger().fine("Choosing client alias ");
		boolean selected = false;
		if(cac != null) {
			try {
				Enumeration<String> aliases = cac.aliases();
				ArrayList<CertificateOption> allAliases = new ArrayList<CertificateOption>();
				ArrayList<CertificateOption> emailAliases = new ArrayList<CertificateOption>();
				while(aliases.hasMoreElements()){
					String alias = aliases.nextElement();
					filterAlias(alias,cac,ks_passwd,emailAliases,allAliases);
				}
				// A single email/EDIPI signing certificate wins; otherwise a single certificate
				// with a private key wins. Since emailAliases is a subset of allAliases, one email
				// alias among three other keys picks the email one, while two email aliases open
				// the dialog listing only those two.
				if(emailAliases.size()==1)
				{
					alias = emailAliases.get(0).getAlias();
					selected = true;
				}
				else
				{
					if(allAliases.size()==1)
					{
						alias = allAliases.get(0).getAlias();
						selected = true;
					}
				}
				if(selected == false)
				{
					JFrame parent = new JFrame("Choose a certificate");
					parent.setAlwaysOnTop(true);
					// With no candidates the alias field is left unchanged, so it may still be
					// null or hold an earlier choice.
					if(emailAliases.size() == 0 && allAliases.size() == 0)
					{
						getLogger().severe("Couldn't find any certificates");
					}
					else
					{
						// A cancelled or closed dialog chooses nothing, so alias keeps its earlier value.
						CertificateOption choice = (CertificateOption)JOptionPane.showInputDialog(parent,
								"",
								"Choose a certificate", 
								JOptionPane.PLAIN_MESSAGE, 
								null,
								emailAliases.size() != 0 ? emailAliases.toArray():allAliases.toArray(),
								null);
						if(choice != null)
							alias = choice.getAlias();
					}
					parent.dispose();
				}
								
			} catch (KeyStoreException e) {
				getLogger().severe("Error reading keystore: "+e.getMessage());
			}
		}
		return alias;
	}

	@Override
	public String chooseServerAlias(String keyType, Principal[] issuers,
			Socket socket) {
		getLogger().warning("Returning null for server alias");
		return null;
	}

	@Override
	public X509Certificate[] getCertificateChain(String keyAlias) {
		getLogger().fine("Getting certificate chain for: "+alias);
		try {
			Certificate[] certArray = cac.getCertificateChain(alias);
			X509Certificate[] xcArray = new X509Certificate[certArray.length];
			int count =0;
			for(Certificate cert:certArray) {
				xcArray[count++]=(X509Certificate) cert;
			}
			return xcArray;
		} catch (KeyStoreException e) {
			getLogger().severe("Error getting certificate chain for "+alias+":"+e.getMessage());
			getLogger().severe("Returning null certificate chain");
			return null;
		}		
	}

	@Override
	public String[] getClientAliases(String keyType, Principal[] issuers) {
		getLogger().fine("Getting client  aliases");
		try {
			Enumeration<String> aliases = cac.aliases();
			ArrayList<String> alstr = Collections.list(aliases);
			return alstr.toArray(new String[0]);
		} catch (KeyStoreException e) {
			getLogger().severe("Error getting aliases:"+e.getMessage());
			return null;
		}
	}

	@Override
	public PrivateKey getPrivateKey(String keyAlias) {
		getLogger().fine("Getting private key for: "+alias);
		Key k= null;
		if(cac != null && alias != null) {
			try {
				k = cac.getKey(alias, ks_passwd);
				if(k instanceof PrivateKey)
				{
					return (PrivateKey)k;
				}
			} catch (UnrecoverableKeyException | KeyStoreException
					| NoSuchAlgorithmException e) {
				getLogger().severe("Error getting private key: "+e.getMessage());
			}
		}
		getLogger().severe("Returning null private key for "+alias);
		return null;
	}

	@Override
	public String[] getServerAliases(String keyType, Principal[] issuers) {
		getLogger().warning("Returning null for server aliases");
		return null;
	}
}
