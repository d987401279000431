/*
 * Sends SOAP calls as hand-built XML over HTTP POST, using ksoap2 only for the connection and for
 * parsing the response. Both call methods read KeyAuth, Cmd and Param from the outgoing
 * SoapObject, place them in a fixed envelope, add identity headers taken from GlobalData, and hand
 * the response stream, or the error stream on failure, to parseResponse. The varargs call sends
 * extra text in place of Param: it splits the envelope at a marker, works out Content-Length over
 * both halves and every attachment, then writes the parts in order. In debug mode the response is
 * buffered into responseDump and replayed to the parser.
 */
package com.quaberen.agmegm.service;

import com.quaberen.agmegm.utility.GlobalData;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.transport.ServiceConnection;
import org.ksoap2.transport.ServiceConnectionSE;
import org.ksoap2.transport.Transport;
import org.xmlpull.v1.XmlPullParserException;

public class HttpTransportSE_AGM extends Transport {

    /**
     * Read only by the two-argument call; when it is false, that call sends no observer, proxy,
     * account, register or session headers.
     */
    private boolean useUserHeader = true;

    public HttpTransportSE_AGM(String url) {
        super(url);
    }

    public HttpTransportSE_AGM(String url, boolean useUserHeader) {
        super(url);
        this.useUserHeader = useUserHeader;
    }

    public void call(String soapAction, SoapEnvelope envelope, Object... attachments) throws IOException, XmlPullParserException {
        // Replaced by an empty quoted value, so the SOAPAction header is still sent as a quoted
        // string.
        if (soapAction == null)
            soapAction = "\"\"";

        // bodyOut must be a SoapObject that has these properties; their text is placed between the
        // tags unchanged.
        String keyAuth = ((SoapObject) envelope.bodyOut).getProperty("KeyAuth").toString();
        String cmd = ((SoapObject) envelope.bodyOut).getProperty("Cmd").toString();
        ((SoapObject) envelope.bodyOut).getProperty("Param").toString();

        // "DataParam" marks where the attachments are streamed into the body
        String body0 = "<v:Envelope xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\"" +
                " xmlns:d=\"http://www.w3.org/2001/XMLSchema\"" +
                " xmlns:c=\"http://schemas.xmlsoap.org/soap/encoding/\"" +
                " xmlns:v=\"http://schemas.xmlsoap.org/soap/envelope/\">\n" +
                "    <v:Header />\n" +
                "    <v:Body>\n" +
                "        <ReturnValue xmlns=\"http://tempuri.org/\" id=\"o0\" c:root=\"1\">\n" +
                "            <KeyAuth i:type=\"d:string\">" + keyAuth + "</KeyAuth>\n" +
                "            <Cmd i:type=\"d:string\">" + cmd + "</Cmd>\n" +
                "            <Param i:type=\"d:string\">" + "DataParam" + "</Param>\n" +
                "        </ReturnValue>\n" +
                "    </v:Body>\n" +
                "</v:Envelope>";

        // Unless keyAuth or cmd contain that text, the built string has no declaration yet, so the
        // tis-620 declaration is put in front.
        if (!body0.contains("<?xml version")) {
            body0 = "<?xml version=\"1.0\" encoding=\"tis-620\"?>" + body0;
        }

        // The marker must occur exactly once, so keyAuth and cmd must not contain DataParam;
        // otherwise split yields more than two parts and only the first two are written.
        String[] _body = body0.split("DataParam");

        // Content-Length must equal the bytes written below: both halves plus every attachment.
        // Each part is measured with the same default-charset getBytes used when writing. An
        // InputStream is read in full here, with the same line rewrite, and sent as that text.
        int length = _body[0].getBytes().length + _body[1].getBytes().length;
        // Cloned so that replacing streams with their text does not change the caller's array.
        attachments = attachments.clone();
        for (int n = 0; n < attachments.length; n++) {
            Object i = attachments[n];
            // True for String elements; any other element is cast to InputStream, so other types
            // fail with ClassCastException and a null element fails with NullPointerException.
            if (i.getClass().isAssignableFrom(String.class)) {
                length += i.toString().getBytes().length;
            } else {
                InputStream ir = (InputStream) i;
                try {
                    // Putting the text into the copy is what makes the write loop send the bytes
                    // counted here; readLines closes the stream, and a read failure is printed and
                    // rethrown before any connection is opened.
                    attachments[n] = readLines(ir);
                    length += attachments[n].toString().getBytes().length;
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }
            }
        }

        // A new connection for each call; a null GlobalData field is sent as the text null,
        // because each value is joined to an empty string.
        ServiceConnection connection = getServiceConnection();
        connection.setRequestProperty("User-Agent", "kSOAP/2.0");
        connection.setRequestProperty("SOAPAction", soapAction);
        connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        connection.setRequestProperty("Connection", "close");
        connection.setRequestProperty("Content-Length", "" + length);
        connection.setRequestProperty("client", "irplus-agm");

        connection.setRequestProperty("meeting_id", "" + GlobalData.MeetingID);
        connection.setRequestProperty("meeting_observer_id", "" + GlobalData.meeting_observer_id);

        // Group mode sends the group's proxy, account and session ids and no register_id;
        // otherwise the individual ids are sent, plus register_id.
        if (GlobalData.useGroup) {
            connection.setRequestProperty("proxy_user_id", "" + GlobalData.GroupProxyID);
            connection.setRequestProperty("account_id", "" + GlobalData.GroupAccountID);
            connection.setRequestProperty("session_id", "" + GlobalData.GroupSessionID);
        } else {
            connection.setRequestProperty("proxy_user_id", "" + GlobalData.ProxyID);
            connection.setRequestProperty("account_id", "" + GlobalData.AccountID);
            connection.setRequestProperty("register_id", "" + GlobalData.RegisterID);
            connection.setRequestProperty("session_id", "" + GlobalData.SessionID);
        }

        connection.setRequestProperty("uuid", "" + GlobalData.uuid);
        connection.setRequestProperty("os_version", "" + GlobalData.OSVersion);
        connection.setRequestProperty("os_type", "android");
        connection.setRequestProperty("app_version", "" + GlobalData.AppVersion);
        connection.setRequestProperty("device_name", "" + GlobalData.DeviceName);
        connection.setRequestProperty("language", "" + GlobalData.Lang);
        connection.setRequestMethod("POST");
        connection.connect();

        // The order is first half, each attachment, then second half, which matches the
        // Content-Length total.
        try (OutputStream os = connection.openOutputStream()) {
            os.write(_body[0].getBytes());
            for (Object i : attachments) {
                if (!i.getClass().isAssignableFrom(String.class)) {
                    InputStream is = (InputStream) i;
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                    String nextLine;
                    while ((nextLine = reader.readLine()) != null)
                        os.write(nextLine.concat("\n").getBytes());
                    reader.close();
                } else {
                    os.write(i.toString().getBytes());
                }
            }
            os.write(_body[1].getBytes());
            os.flush();
        }

        InputStream is;
        try {
            // openInputStream throws on an error status; the error stream, when there is one,
            // still holds a body the parser can read, and only its absence leads to disconnect and
            // rethrow.
            connection.connect();
            is = connection.openInputStream();
        } catch (IOException e) {
            is = connection.getErrorStream();
            if (is == null) {
                connection.disconnect();
                throw e;
            }
        }

        // debug is inherited from Transport; the whole response is read in 256-byte chunks, kept
        // as text in responseDump, and replayed from memory so parseResponse sees the same bytes.
        if (debug) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[256];
            while (true) {
                int rd = is.read(buf, 0, 256);
                if (rd == -1)
                    break;
                bos.write(buf, 0, rd);
            }
            bos.flush();
            buf = bos.toByteArray();
            responseDump = new String(buf);
            is.close();
            is = new ByteArrayInputStream(buf);
        }
        parseResponse(envelope, is);
    }

    @Override
    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        if (soapAction == null)
            soapAction = "\"\"";

        String keyAuth = ((SoapObject) envelope.bodyOut).getProperty("KeyAuth").toString();
        String cmd = ((SoapObject) envelope.bodyOut).getProperty("Cmd").toString();
        // Unlike in the varargs call, Param's text goes straight into the envelope.
        String parameter = ((SoapObject) envelope.bodyOut).getProperty("Param").toString();

        String body0 = "<v:Envelope xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\"" +
                " xmlns:d=\"http://www.w3.org/2001/XMLSchema\"" +
                " xmlns:c=\"http://schemas.xmlsoap.org/soap/encoding/\"" +
                " xmlns:v=\"http://schemas.xmlsoap.org/soap/envelope/\">\n" +
                "    <v:Header />\n" +
                "    <v:Body>\n" +
                "        <ReturnValue xmlns=\"http://tempuri.org/\" id=\"o0\" c:root=\"1\">\n" +
                "            <KeyAuth i:type=\"d:string\">" + keyAuth + "</KeyAuth>\n" +
                "            <Cmd i:type=\"d:string\">" + cmd + "</Cmd>\n" +
                "            <Param i:type=\"d:string\">" + parameter + "</Param>\n" +
                "        </ReturnValue>\n" +
                "    </v:Body>\n" +
                "</v:Envelope>";

        if (!body0.contains("<?xml version")) {
            body0 = "<?xml version=\"1.0\" encoding=\"tis-620\"?>" + body0;
        }

        // Encoded as UTF-8 once, so the Content-Length below is the exact byte count of what is
        // written.
        byte[] requestData = body0.getBytes(StandardCharsets.UTF_8);

        // requestDump is kept only in debug mode; responseDump is reset before connecting, so a
        // failed call leaves no response from an earlier call behind.
        if (debug) {
            requestDump = new String(requestData);

        } else {
            requestDump = null;
        }
        responseDump = null;

        ServiceConnection connection = getServiceConnection();
        connection.setRequestProperty("User-Agent", "kSOAP/2.0");
        connection.setRequestProperty("SOAPAction", soapAction);
        connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        connection.setRequestProperty("Connection", "close");
        connection.setRequestProperty("Content-Length", "" + requestData.length);
        connection.setRequestProperty("client", "irplus-agm");

        connection.setRequestProperty("meeting_id", "" + GlobalData.MeetingID);
        if (useUserHeader) {
            connection.setRequestProperty("meeting_observer_id", "" + GlobalData.meeting_observer_id);

            if (GlobalData.useGroup) {
                connection.setRequestProperty("proxy_user_id", "" + GlobalData.GroupProxyID);
                connection.setRequestProperty("account_id", "" + GlobalData.GroupAccountID);
                connection.setRequestProperty("session_id", "" + GlobalData.GroupSessionID);
            } else {
                connection.setRequestProperty("proxy_user_id", "" + GlobalData.ProxyID);
                connection.setRequestProperty("account_id", "" + GlobalData.AccountID);
                connection.setRequestProperty("register_id", "" + GlobalData.RegisterID);
                connection.setRequestProperty("session_id", "" + GlobalData.SessionID);
            }
        }
        connection.setRequestProperty("uuid", "" + GlobalData.uuid);
        connection.setRequestProperty("os_version", "" + GlobalData.OSVersion);
        connection.setRequestProperty("os_type", "android");
        connection.setRequestProperty("app_version", "" + GlobalData.AppVersion);
        connection.setRequestProperty("device_name", "" + GlobalData.DeviceName);
        connection.setRequestProperty("language", "" + GlobalData.Lang);

        connection.setRequestMethod("POST");
        connection.connect();

        OutputStream os = connection.openOutputStream();
        os.write(requestData, 0, requestData.length);
        os.flush();
        os.close();

        InputStream is;
        try {
            connection.connect();
            is = connection.openInputStream();
        } catch (IOException e) {
            is = connection.getErrorStream();
            if (is == null) {
                connection.disconnect();
                throw e;
            }
        }

        if (debug) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[256];
            while (true) {
                int rd = is.read(buf, 0, 256);
                if (rd == -1)
                    break;
                bos.write(buf, 0, rd);
            }
            bos.flush();
            buf = bos.toByteArray();
            responseDump = new String(buf);
            is.close();
            is = new ByteArrayInputStream(buf);
        }
        parseResponse(envelope, is);
    }

    /**
     * Reads line by line with the default charset and ends every line with a newline: "a\r\nb"
     * becomes "a\nb\n", and an empty stream gives an empty string. The stream is closed on return.
     */
    private static String readLines(InputStream is) throws IOException {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
            String nextLine;
            while ((nextLine = reader.readLine()) != null)
                sb.append(nextLine).append('\n');
        }
        return sb.toString();
    }

    /**
     * Called once per call, so no connection is reused; it opens to the url given to the
     * constructor.
     */
    public ServiceConnection getServiceConnection() throws IOException {
        return new ServiceConnectionSE(url);
    }
}
