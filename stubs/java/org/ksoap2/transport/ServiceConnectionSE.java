// Stand-in for org.ksoap2.transport.ServiceConnectionSE (ksoap2-android), which no registry
// serves here: a ServiceConnection over HttpURLConnection (HTTP or HTTPS).
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** ServiceConnection backed by java.net.HttpURLConnection. */
public class ServiceConnectionSE implements ServiceConnection {

    private final HttpURLConnection connection;

    /** Opens (but does not yet connect) a connection to url, with output and input enabled. */
    public ServiceConnectionSE(String url) throws IOException {
        connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setUseCaches(false);
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setConnectTimeout(20000);
        connection.setReadTimeout(60000);
    }

    public void connect() throws IOException {
        connection.connect();
    }

    public void disconnect() {
        connection.disconnect();
    }

    public void setRequestProperty(String name, String value) {
        connection.setRequestProperty(name, value);
    }

    public void setRequestMethod(String method) throws IOException {
        connection.setRequestMethod(method);
    }

    public OutputStream openOutputStream() throws IOException {
        return connection.getOutputStream();
    }

    /** The reply body; throws IOException for an HTTP error status. */
    public InputStream openInputStream() throws IOException {
        return connection.getInputStream();
    }

    public InputStream getErrorStream() {
        return connection.getErrorStream();
    }
}
