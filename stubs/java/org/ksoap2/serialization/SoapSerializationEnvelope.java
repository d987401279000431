// Stand-in for org.ksoap2.serialization.SoapSerializationEnvelope (ksoap2-android), which no
// registry serves here: a SoapEnvelope with the dotNet switch the callers set.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

/** Envelope for SoapObject bodies; dotNet marks an ASP.NET service (elements in the method's namespace). */
public class SoapSerializationEnvelope extends SoapEnvelope {

    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }
}
