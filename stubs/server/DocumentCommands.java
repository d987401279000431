// Part of the backend stand-in (stubs/server/BackendStandIn.java): the meeting's documents (list
// and files) and its media.

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Commands of the Document and Media tabs, and the document files the app opens. */
class DocumentCommands {
    /** Fields of classes/Document, the rows of 40008. */
    static final String[] DOCUMENT_FIELDS = {"meeting_id", "doc_name", "doc_extension", "timestamp"};
    /** Fields of classes/MediaItem, the rows of 40021. */
    static final String[] MEDIA_FIELDS = {"meeting_id", "multi_name", "multi_desc", "multi_datetime",
            "multi_exten", "link_android", "link_ios"};
    /** /Document_For_App/Doc/<meeting>/<doc_id>.<extension> */
    static final Pattern DOCUMENT_PATH = Pattern.compile("/Document_For_App/Doc/([^/]+)/([^/.]+)\\.([^/.]+)");

    final Data data;

    DocumentCommands(BackendStandIn s) {
        data = s.data;
        s.command("40008", r -> listDocuments(r.p(1)));
        s.command("40021", r -> listMedia(r.p(0)));
        s.route("GET", "/Document_For_App/Doc/", this::document);
    }

    /**
     * 40008 "<company_id>|<meeting_id>|<account_id>[|<proxy>]": {"GetList": [Document]} of the
     * meeting, each with the doc_url of its file (the older app opens that).
     */
    String listDocuments(String meeting) {
        List<Object> list = new ArrayList<>();
        data.rows("document").forEach((id, row) -> {
            if (meeting.equals(row.get("meeting_id"))) {
                Map<String, Object> doc = Data.pick(id, "doc_id", row, DOCUMENT_FIELDS);
                doc.put("doc_url", data.base + "/Document_For_App/Doc/" + meeting + "/" + id + "." + row.get("doc_extension"));
                list.add(doc);
            }
        });
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("GetList", list);
        return Json.write(r);
    }

    /**
     * 40021 "<meeting_id>|<account_id>|<observer's phone>": {"ListMulti": [MediaItem]} of the
     * meeting.
     */
    String listMedia(String meeting) {
        List<Object> list = new ArrayList<>();
        data.rows("media").forEach((id, row) -> {
            if (meeting.equals(row.get("meeting_id"))) {
                list.add(Data.pick(id, "multi_id", row, MEDIA_FIELDS));
            }
        });
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("ListMulti", list);
        return Json.write(r);
    }

    /**
     * GET /Document_For_App/Doc/<meeting>/<doc_id>.<extension>: a one-page PDF made from the
     * document's row (its _text, name and time); 404 when no row of that meeting matches.
     */
    void document(HttpExchange ex) throws Exception {
        Matcher m = DOCUMENT_PATH.matcher(ex.getRequestURI().getPath());
        Map<String, String> row = m.matches() ? data.rows("document").get(m.group(2)) : null;
        if (row == null || !m.group(1).equals(row.get("meeting_id")) || !m.group(3).equals(row.get("doc_extension"))) {
            BackendStandIn.reply(ex, 404, "text/plain; charset=utf-8", "not found");
            return;
        }
        BackendStandIn.reply(ex, 200, "application/pdf", pdf(row.getOrDefault("_text", ""),
                "Document " + m.group(2) + " of meeting " + m.group(1), "Published " + row.getOrDefault("timestamp", "")));
    }

    /** A PDF 1.4 file of one A4 page that shows the lines in Helvetica (Latin-1 text). */
    static byte[] pdf(String... lines) {
        StringBuilder text = new StringBuilder("BT /F1 14 Tf 56 780 Td 20 TL");
        for (String line : lines) {
            text.append(" (").append(line.replaceAll("[\\\\()]", "\\\\$0").replaceAll("[^\\x20-\\xff]", "?")).append(") '");
        }
        text.append(" ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        out.writeBytes("%PDF-1.4\n".getBytes(StandardCharsets.ISO_8859_1));
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", out.size()));
            out.writeBytes(((i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n").getBytes(StandardCharsets.ISO_8859_1));
        }
        int start = out.size();
        out.writeBytes((xref + "trailer\n<< /Size " + (objects.length + 1) + " /Root 1 0 R >>\nstartxref\n" + start
                + "\n%%EOF\n").getBytes(StandardCharsets.ISO_8859_1));
        return out.toByteArray();
    }
}
