/*
 * Apache SSL socket factory whose TLS context trusts only the certificates in the key store passed
 * to the constructor. HttpHelper registers it for the https scheme. Layered sockets are wrapped in
 * TLS and then checked by the factory's hostname verifier, which HttpHelper sets to the
 * browser-compatible one.
 */
package com.fast.fastrouter.login;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;

@SuppressWarnings("deprecation")
class TrustingSSLSocketFactory extends SSLSocketFactory {
    private SSLContext sslContext = SSLContext.getInstance("TLS");

    public TrustingSSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(truststore);

        // Trust only the certificates of the given store
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(truststore);

        // No key managers are passed, so the client presents no certificate of its own.
        sslContext.init(null, tmf.getTrustManagers(), new SecureRandom());  
    }  
    
    private void setHostname(Socket socket, String host) {
        try {  
            // Writes host into the private hostName field of the socket's address by reflection.
            // Any failure, such as the field not existing, is ignored.
            Field field = InetAddress.class.getDeclaredField("hostName");  
            field.setAccessible(true);  
            field.set(socket.getInetAddress(), host);  
        } catch (Exception ignored) {  
            
        }
    }
    
    @Override  
    public Socket createSocket() throws IOException {
        // Unconnected sockets also come from the trust-store context, not from the parent factory.
        return sslContext.getSocketFactory().createSocket();
    }

    @Override  
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
    	setHostname(socket, host);
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        // verify throws an IOException when the name does not match, so on a mismatch the caller
        // never receives the socket.
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }
	
}
