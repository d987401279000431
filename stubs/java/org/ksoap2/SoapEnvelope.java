// Stand-in for org.ksoap2.SoapEnvelope (ksoap2-android), which no registry serves here: holds the
// outgoing and incoming SOAP 1.1 bodies and reads the reply's Body into a SoapObject.
package org.ksoap2;

import org.ksoap2.serialization.SoapObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/** A SOAP envelope: bodyOut is the request object, bodyIn the parsed reply. */
public class SoapEnvelope {

    /** SOAP 1.1. */
    public static final int VER11 = 110;

    public Object bodyOut;
    public Object bodyIn;

    public SoapEnvelope(int version) {
    }

    /** Sets the object sent as the request body. */
    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /**
     * Parses a reply envelope: the first element inside Body becomes bodyIn. A SOAP Fault is
     * thrown as XmlPullParserException with its faultstring.
     */
    public void parse(InputStream is) throws XmlPullParserException, IOException {
        Document doc;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            doc = f.newDocumentBuilder().parse(is);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new XmlPullParserException("Unreadable SOAP reply: " + e.getMessage());
        }
        Element body = firstChild(doc.getDocumentElement(), "Body");
        if (body == null) {
            throw new XmlPullParserException("SOAP reply has no Body");
        }
        Element content = firstChild(body, null);
        if (content == null) {
            bodyIn = null;
            return;
        }
        if ("Fault".equals(localName(content))) {
            Element text = firstChild(content, "faultstring");
            throw new XmlPullParserException("SOAP fault: " + (text == null ? "" : text.getTextContent()));
        }
        bodyIn = read(content);
    }

    /** Turns an element into a SoapObject whose properties are its child elements' text. */
    private static SoapObject read(Element e) {
        SoapObject o = new SoapObject(e.getNamespaceURI(), localName(e));
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                o.addProperty(localName(n), n.getTextContent());
            }
        }
        return o;
    }

    /** First child element with the given local name, or the first child element when name is null. */
    private static Element firstChild(Element parent, String name) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (name == null || name.equals(localName(n)))) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String localName(Node n) {
        return n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
    }
}
