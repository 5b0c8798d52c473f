/*
 * Parses message stanzas, written as XML strings, with Smack's PacketParserUtils and checks the
 * fields that the app's ack and sender providers extract. The providers are registered once for
 * the class. The two ack tests cover both shapes the element takes. One answers the sender with a
 * tracking id and a delivered entry. The other reports the users who received and read the
 * message. Ids and times come back as the attribute text, unconverted.
 */
package com.drabenex.chat.data.provider.xmpp.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.StringReader;

/** The ack and sender extensions as Smack parses them, with the app's providers, from the chat server's messages. */
@RunWith(RobolectricTestRunner.class)
public class ExtensionProvidersTest {

    @BeforeClass
    public static void registerProviders() {
        // Providers are looked up by element name and namespace together; without this
        // registration, getExtension would not return these extension classes.
        ProviderManager.addExtensionProvider("ack", "com:drabenex:ack", new AckPacketExtension.Provider());
        ProviderManager.addExtensionProvider("sender", "com:drabenex:sender", new SenderPacketExtension.Provider());
    }

    private static Message parse(String xml) throws Exception {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        // Namespace awareness is needed so that the xmlns on ack and sender is read and matched
        // against the registered namespaces.
        factory.setNamespaceAware(true);
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(new StringReader(xml));
        // parseMessage expects the parser to be positioned on the message start tag, and one
        // next() from the start of the document gets it there.
        parser.next();
        return (Message) PacketParserUtils.parseMessage(parser);
    }

    @Test
    public void theAckToTheSenderCarriesTheLocalIdTheServerIdAndTheDeliveryTime() throws Exception {
        Message m = parse("<message from=\"c1@127.0.0.1\" to=\"7@127.0.0.1/apalabrados_x\" type=\"normal\" id=\"n3\">"
                + "<ack xmlns=\"com:drabenex:ack\"><trackingId>12</trackingId><messageId>m1</messageId>"
                + "<delivered id=\"7\" time=\"1700000000000\"/></ack></message>");

        AckPacketExtension ack = m.getExtension("ack", "com:drabenex:ack");
        assertEquals("12", ack.getTrackingId());
        assertEquals("m1", ack.getMessageId());
        // The time is kept as the attribute's text, not as a number.
        assertEquals("1700000000000", ack.getDelivered().getTime());
        // Missing received and read sections give empty lists rather than null.
        assertEquals(0, ack.getReceivedArray().size());
        assertEquals(0, ack.getRead().size());
    }

    @Test
    public void aReadReceiptNamesWhoReceivedAndReadTheMessage() throws Exception {
        Message m = parse("<message from=\"c1@127.0.0.1\" to=\"7@127.0.0.1/apalabrados_x\" type=\"normal\" id=\"n4\">"
                + "<ack xmlns=\"com:drabenex:ack\"><messageId>m1</messageId>"
                + "<received><user id=\"8\" time=\"1700000001000\"/></received>"
                + "<read><user id=\"8\" time=\"1700000002000\"/></read></ack></message>");

        AckPacketExtension ack = m.getExtension("ack", "com:drabenex:ack");
        // Missing trackingId and delivered elements give null, unlike the lists, which come back
        // empty.
        assertNull(ack.getTrackingId());
        assertNull(ack.getDelivered());
        assertEquals("m1", ack.getMessageId());
        assertEquals("8", ack.getReceivedArray().get(0).getUserId());
        assertEquals("1700000001000", ack.getReceivedArray().get(0).getTime());
        assertEquals("8", ack.getRead().get(0).getUserId());
        assertEquals("1700000002000", ack.getRead().get(0).getTime());
    }

    @Test
    public void aRelayedMessageNamesItsAuthorAndTheServerTime() throws Exception {
        Message m = parse("<message from=\"c1@127.0.0.1\" to=\"8@127.0.0.1/test\" type=\"chat\" id=\"m1\">"
                + "<body>Hola B</body><sender xmlns=\"com:drabenex:sender\" id=\"7\" time=\"1700000000000\"/></message>");

        SenderPacketExtension sender = m.getExtension("sender", "com:drabenex:sender");
        assertEquals("7", sender.getId());
        assertEquals("1700000000000", sender.getTime());
        // Smack still parses the body alongside the custom extension.
        assertEquals("Hola B", m.getBody());
    }
}
