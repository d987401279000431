// Stand-in for org.ksoap2.transport.Transport (ksoap2-android), which no registry serves here:
// the base of SOAP transports, with the fields and reply parsing that subclasses use.
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

/** A SOAP transport to one URL; subclasses send the request and call parseResponse. */
public abstract class Transport {

    protected String url;

    /** When true, subclasses keep requestDump and responseDump. */
    public boolean debug;
    public String requestDump;
    public String responseDump;

    public Transport(String url) {
        this.url = url;
    }

    /** Sends envelope.bodyOut with the given SOAPAction and fills envelope.bodyIn. */
    public abstract void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException;

    /** Reads the reply envelope from is into envelope, then closes is. */
    protected void parseResponse(SoapEnvelope envelope, InputStream is) throws XmlPullParserException, IOException {
        try {
            envelope.parse(is);
        } finally {
            is.close();
        }
    }
}
