/*
 * Wraps the socket factory of a TLS SSLContext built with default managers, and limits every SSL
 * socket it creates to the TLSv1.1 and TLSv1.2 protocols. Each createSocket overload passes its
 * arguments straight to the delegate, then calls enableTlsProtocols on the result. Cipher suites
 * come from the delegate unchanged.
 */
package ru.privatix.lifenews.domain.api;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class TlsSocketFactory extends SSLSocketFactory {
    public final SSLSocketFactory delegate;

    public TlsSocketFactory() {
        try {
            // Passing null key managers, trust managers and random source to init makes the
            // context use the platform defaults.
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, null);
            this.delegate = sslContext.getSocketFactory();
        } catch (Throwable e2) {
            // The constructor declares no exception, so sneakyThrow rethrows any failure, such as
            // NoSuchAlgorithmException, without wrapping it.
            throw sneakyThrow(e2);
        }
    }

    /**
     * Sockets that are null or not SSLSockets are returned as they are; for the no-argument
     * overload the protocols are set before the socket connects.
     */
    public static void enableTlsProtocols(Socket socket) {
        if (socket != null) {
            if (socket instanceof SSLSocket) {
                ((SSLSocket) socket).setEnabledProtocols(new String[]{"TLSv1.1", "TLSv1.2"});
            }
        }
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Catching Throwable and rethrowing it compiles under the IOException clause because the
        // try body can only throw IOException or unchecked exceptions.
        try {
            Socket createSocket = delegate.createSocket(socket, host, port, autoClose);
            enableTlsProtocols(createSocket);
            return createSocket;
        } catch (Throwable th) {
            throw th;
        }
    }

    @Override
    public Socket createSocket(String host, int port) {
        // Unlike the other overloads this one declares no IOException, so a connection failure
        // reaches the caller through sneakyThrow undeclared.
        try {
            Socket socketCreate = delegate.createSocket(host, port);
            enableTlsProtocols(socketCreate);
            return socketCreate;
        } catch (Throwable e2) {
            throw sneakyThrow(e2);
        }
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        try {
            Socket socketCreate = delegate.createSocket(host, port, localHost, localPort);
            enableTlsProtocols(socketCreate);
            return socketCreate;
        } catch (Throwable th) {
            throw th;
        }
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        try {
            Socket socket = delegate.createSocket(host, port);
            enableTlsProtocols(socket);
            return socket;
        } catch (Throwable th) {
            throw th;
        }
    }

    @Override
    public Socket createSocket() throws IOException {
        try {
            Socket socketCreateSocket = delegate.createSocket();
            enableTlsProtocols(socketCreateSocket);
            return socketCreateSocket;
        } catch (Throwable th) {
            throw th;
        }
    }

    @Override
    public Socket createSocket(InetAddress host, int port, InetAddress localHost, int localPort) throws IOException {
        try {
            Socket socketCreate = delegate.createSocket(host, port, localHost, localPort);
            enableTlsProtocols(socketCreate);
            return socketCreate;
        } catch (Throwable th) {
            throw th;
        }
    }

    // Rethrows the original exception unchanged, checked or not.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and checks nothing, so the same object is thrown and no
        // RuntimeException is ever returned.
        throw (T) thrown;
    }
}
