// Part of the stand-in for the game's XMPP chat server: a small incremental reader of an XMPP stream (an XML
// document that stays open), handing out the stream header, each top-level stanza as a tree, and the stream end.
package com.drabenex.stubserver;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class XmlReader {

    private static final Pattern ATTRIBUTE = Pattern.compile("([^\\s=/]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)')");

    /** An element: read from the stream, or built to be sent. Names are kept as written ("stream:features"). */
    static final class Element {
        final String name;
        final Map<String, String> attrs = new LinkedHashMap<>();
        final List<Element> children = new ArrayList<>();
        final StringBuilder text = new StringBuilder();

        Element(String name) {
            this.name = name;
        }

        Element(String name, String xmlns) {
            this(name);
            attr("xmlns", xmlns);
        }

        String attr(String key) {
            return attrs.get(key);
        }

        /** Sets an attribute (none when the value is null). */
        Element attr(String key, Object value) {
            if (value != null) {
                attrs.put(key, String.valueOf(value));
            }
            return this;
        }

        String ns() {
            return attrs.get("xmlns");
        }

        Element add(Element child) {
            children.add(child);
            return this;
        }

        Element text(Object value) {
            text.append(value);
            return this;
        }

        Element child(String childName) {
            for (Element c : children) {
                if (c.name.equals(childName)) {
                    return c;
                }
            }
            return null;
        }

        Element child(String childName, String xmlns) {
            for (Element c : children) {
                if (c.name.equals(childName) && xmlns.equals(c.ns())) {
                    return c;
                }
            }
            return null;
        }

        /** The first child in that namespace, whatever its name. */
        Element childNs(String xmlns) {
            for (Element c : children) {
                if (xmlns.equals(c.ns())) {
                    return c;
                }
            }
            return null;
        }

        String childText(String childName) {
            Element c = child(childName);
            return c == null ? null : c.text.toString().trim();
        }

        String toXml() {
            StringBuilder sb = new StringBuilder();
            write(sb);
            return sb.toString();
        }

        void write(StringBuilder sb) {
            sb.append('<').append(name);
            for (Map.Entry<String, String> a : attrs.entrySet()) {
                sb.append(' ').append(a.getKey()).append("=\"").append(escape(a.getValue())).append('"');
            }
            if (children.isEmpty() && text.length() == 0) {
                sb.append("/>");
                return;
            }
            sb.append('>').append(escape(text.toString()));
            for (Element c : children) {
                c.write(sb);
            }
            sb.append("</").append(name).append('>');
        }
    }

    static String escape(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    static String unescape(String s) {
        if (s.indexOf('&') < 0) {
            return s;
        }
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            int semi = c == '&' ? s.indexOf(';', i) : -1;
            if (semi < 0) {
                sb.append(c);
                continue;
            }
            String ent = s.substring(i + 1, semi);
            switch (ent) {
                case "lt": sb.append('<'); break;
                case "gt": sb.append('>'); break;
                case "amp": sb.append('&'); break;
                case "quot": sb.append('"'); break;
                case "apos": sb.append('\''); break;
                default:
                    try {
                        sb.appendCodePoint(ent.startsWith("#x") ? Integer.parseInt(ent.substring(2), 16)
                                : Integer.parseInt(ent.substring(1)));
                    } catch (RuntimeException e) {
                        sb.append(s, i, semi + 1);
                    }
            }
            i = semi;
        }
        return sb.toString();
    }

    private final Reader in;
    /** the open elements of the stanza being read (the stream element itself is not kept) */
    private final Deque<Element> open = new ArrayDeque<>();
    private int pushedBack = -1;

    XmlReader(Reader in) {
        this.in = in;
    }

    private int read() throws IOException {
        if (pushedBack >= 0) {
            int c = pushedBack;
            pushedBack = -1;
            return c;
        }
        return in.read();
    }

    /** Reads up to and including the terminator; null at the end of input. */
    private String readUntil(String terminator) throws IOException {
        StringBuilder sb = new StringBuilder();
        while (!(sb.length() >= terminator.length() && sb.lastIndexOf(terminator) == sb.length() - terminator.length())) {
            int c = read();
            if (c < 0) {
                return null;
            }
            sb.append((char) c);
        }
        return sb.substring(0, sb.length() - terminator.length());
    }

    /**
     * The next top-level piece of the stream: the {@code stream:stream} header (an element without children), a
     * complete stanza, or, for the end of the stream, an element named "/stream:stream". Null when the input ends.
     */
    Element next() throws IOException {
        while (true) {
            int c = read();
            if (c < 0) {
                return null;
            }
            if (c != '<') {
                StringBuilder sb = new StringBuilder();
                while (c >= 0 && c != '<') {
                    sb.append((char) c);
                    c = read();
                }
                pushedBack = c;
                if (!open.isEmpty()) {
                    open.peek().text.append(unescape(sb.toString()));
                }
                continue;
            }
            c = read();
            if (c == '?') {
                if (readUntil("?>") == null) {
                    return null;
                }
                continue;
            }
            if (c == '!') {
                String head = readUntil(">");
                if (head == null) {
                    return null;
                }
                if (head.startsWith("--") && !head.endsWith("--")) {
                    if (readUntil("-->") == null) {
                        return null;
                    }
                } else if (head.startsWith("[CDATA[")) {
                    String data = head.substring(7);
                    while (!data.endsWith("]]")) {
                        String more = readUntil(">");
                        if (more == null) {
                            return null;
                        }
                        data = data + ">" + more;
                    }
                    if (!open.isEmpty()) {
                        open.peek().text.append(data, 0, data.length() - 2);
                    }
                }
                continue;
            }
            pushedBack = c;
            String tag = readTag();
            if (tag == null) {
                return null;
            }
            if (tag.startsWith("/")) {
                String name = tag.substring(1).trim();
                if (open.isEmpty()) {
                    return new Element("/" + name);
                }
                Element done = open.pop();
                if (open.isEmpty()) {
                    return done;
                }
                continue;
            }
            boolean empty = tag.endsWith("/");
            if (empty) {
                tag = tag.substring(0, tag.length() - 1);
            }
            int sp = 0;
            while (sp < tag.length() && !Character.isWhitespace(tag.charAt(sp))) {
                sp++;
            }
            Element e = new Element(tag.substring(0, sp));
            Matcher m = ATTRIBUTE.matcher(tag.substring(sp));
            while (m.find()) {
                e.attrs.put(m.group(1), unescape(m.group(2) != null ? m.group(2) : m.group(3)));
            }
            if (open.isEmpty() && e.name.equals("stream:stream")) {
                return e;
            }
            if (!open.isEmpty()) {
                open.peek().add(e);
            }
            if (empty) {
                if (open.isEmpty()) {
                    return e;
                }
            } else {
                open.push(e);
            }
        }
    }

    /** The inside of a tag up to its '>', quotes respected. */
    private String readTag() throws IOException {
        StringBuilder sb = new StringBuilder();
        char quote = 0;
        while (true) {
            int c = read();
            if (c < 0) {
                return null;
            }
            if (quote != 0) {
                if (c == quote) {
                    quote = 0;
                }
            } else if (c == '"' || c == '\'') {
                quote = (char) c;
            } else if (c == '>') {
                return sb.toString().trim();
            }
            sb.append((char) c);
        }
    }
}
