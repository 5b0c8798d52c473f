package com.drabenex.gamescommon;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Time sync with NTP server (UDP port 123).
 */
public class NtpUtcTime {

    private long mNtpTime;

    // Reads an unsigned 32-bit big-endian value
    private long read32(byte[] buffer, int position) {

        int b0 = buffer[position];
        int b1 = buffer[position + 1];
        int b2 = buffer[position + 2];
        int b3 = buffer[position + 3];

        /*
         * For Java, values 128-256 are outside of the -128/127 range for byte. We correct this by adding 256
         * to the signed value.
         */
        b0 = ((b0 & 0x80) == 128) ? (b0 & 0x7F) + 128 : b0;
        b1 = ((b1 & 0x80) == 128) ? (b1 & 0x7F) + 128 : b1;
        b2 = ((b2 & 0x80) == 128) ? (b2 & 0x7F) + 128 : b2;
        b3 = ((b3 & 0x80) == 128) ? (b3 & 0x7F) + 128 : b3;

        // Example: bytes 0x83, 0xAA, 0x7E, 0x80 give 2208988800.
        return ((long) b0 << 24) + ((long) b1 << 16) + ((long) b2 << 8) + b3;
    }

    // Converts an NTP timestamp (seconds since 1900 plus fraction) into Unix milliseconds
    private long readTimeStamp(byte[] buffer, int position) {

        // 2208988800 is the number of seconds from 1900 to 1970 (25567 days). Earlier times come
        // out negative.
        long seconds = read32(buffer, position) - 2208988800L;

        // The second word counts units of 2^-32 seconds, so 0x80000000 adds 500 ms. The product
        // fits in a long because read32 stays below 2^32.
        return seconds * 1000L + (read32(buffer, position + 4) * 1000L) / 0x100000000L;
    }

    /**
     * Request UTC Time from NTP server. This will not retry if there is an error. It blocks, so it
     * should not run on the main thread.
     */
    public long requestTime(String server, int timeOut)
            throws IOException {

        // An NTP packet is 48 bytes. The same buffer holds the request and then the reply.
        byte[] buf = new byte[48];
        DatagramSocket socket = new DatagramSocket();
        try {
            socket.setSoTimeout(timeOut);
            InetAddress address = InetAddress.getByName(server);
            DatagramPacket packet = new DatagramPacket(buf, buf.length, address, 123);
            // NTP client request: LI 0, version 3, mode 3
            buf[0] = 0x1B;
            // Zeroes the transmit timestamp at offset 40.
            writeTimeStamp(buf, 40);
            socket.send(packet);
            // Server response
            packet = new DatagramPacket(buf, buf.length);
            // Throws SocketTimeoutException after timeOut ms. A value of 0 waits forever.
            socket.receive(packet);
        } finally {
            socket.close();
        }

        // Offset 32 holds the server's transmit timestamp.
        mNtpTime = readTimeStamp(buf, 32);

        return mNtpTime;
    }

    // Zeroes the 8-byte transmit timestamp in the NTP byte buffer.
    private void writeTimeStamp(byte[] buf, int offset) {

        // write seconds
        buf[offset++] = 0;
        buf[offset++] = 0;
        buf[offset++] = 0;
        buf[offset++] = 0;
        // write fractional seconds
        buf[offset++] = 0;
        buf[offset++] = 0;
        buf[offset++] = 0;
        buf[offset++] = 0;
    }
}
