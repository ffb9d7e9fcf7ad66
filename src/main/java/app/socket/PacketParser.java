/*
 * Converts between Packet objects and a text wire format in which each packet is its type's index
 * digit followed by its data, and binary data travels as 'b' plus base64. Payloads join encoded
 * packets with control character 30. decodePayload splits a payload and passes each packet to a
 * callback until the callback returns false or a packet fails. Failures are reported as one shared
 * error packet rather than as exceptions.
 */
package app.socket;

import android.util.Base64;

import java.util.HashMap;
import java.util.Map;

public class PacketParser {
    private static final Map<String, Integer> packetTypes = new HashMap<String, Integer>() {{
       put("open", 0);
       put("close", 1);
       put("ping", 2);
       put("pong", 3);
       put("message", 4);
       put("upgrade", 5);
       put("noop", 6);
    }};

    private static final Map<Integer, String> packetTypesByIndex = new HashMap<>();
    static {
        for (Map.Entry<String, Integer> entry : packetTypes.entrySet()) {
            packetTypesByIndex.put(entry.getValue(), entry.getKey());
        }
    }

    /**
     * Shared instance returned for every decoding failure; decodePayload recognises it by
     * comparing type and data.
     */
    private static final Packet<String>  errorPacket = new Packet<>("error", "parser error");

    public interface EncodeCallback<T> {
        void onEncoded(T data);
    }

    public interface DecodeCallback<T> {
        boolean onPacket(Packet<T> packet, int index, int total);
    }

    public static Packet<byte[]> createBinaryMessage(byte[] data) {
        return new Packet<>("message", data);
    }

    public static void encodePacket(Packet packet, EncodeCallback callback) {
        // Byte arrays reach the callback unchanged, not as text.
        if (packet.data instanceof byte[]) {
            callback.onEncoded(packet.data);
            return;
        }

        // Packet("message", "hi") gives "4hi" and Packet("ping") gives "2".
        String message = String.valueOf(packetTypes.get(packet.type));
        message += packet.data != null ? String.valueOf(packet.data) : "";

        callback.onEncoded(message);
    }

    private static void encodeBinaryPacket(Packet packet, EncodeCallback<String> callback) {
        if (packet.data instanceof byte[]) {
            // Binary data is sent as base64 text prefixed with 'b'
            callback.onEncoded("b" +  Base64.encodeToString((byte[])packet.data, Base64.DEFAULT));
            return;
        }

        encodePacket(packet, callback);
    }

    public static void encodePayload(Packet[] packets, EncodeCallback<String> callback) {
        final char SEPARATOR = (char)30;
        // An empty array encodes as "0:" rather than an empty string.
        if (packets.length == 0) {
            callback.onEncoded("0:");
            return;
        }

        StringBuilder builder = new StringBuilder();

        int length = packets.length;
        for (int i=0; i<length; ++i) {
            // The separator goes only between packets, so ping then message "hi" give "2", control
            // character 30, "4hi".
            final boolean isLast = i == (length - 1);
            encodeBinaryPacket(packets[i], new EncodeCallback<String>() {
                @Override
                public void onEncoded(String data) {
                    builder.append(data);
                    if (!isLast) {
                        builder.append(SEPARATOR);
                    }
                }
            });
        }

        callback.onEncoded(builder.toString());
    }

    public static Packet decodePacket(String msg) {
        if (msg == null) {
            return errorPacket;
        }

        if (msg.length() > 0 && msg.charAt(0) == 'b') {
            return new Packet("message", Base64.decode(msg.substring(1), Base64.DEFAULT));
        }

        return decodeTextPacket(msg);
    }

    public static Packet<String> decodeTextPacket(String msg) {
        if (msg == null) {
            return errorPacket;
        }

        int typeIndex = -1;

        try {
            // An empty message makes charAt throw, leaving -1; a letter such as 'a' yields 10;
            // either case falls outside 0..6 and returns the error packet.
            typeIndex = Character.getNumericValue(msg.charAt(0));
        } catch(IndexOutOfBoundsException ignored) { }

        if (typeIndex < 0 || typeIndex >= packetTypesByIndex.size()) {
            return errorPacket;
        }

        // A lone digit yields null data, e.g. "3" decodes to a pong with no payload.
        if (msg.length() > 1) {
            return new Packet<>(packetTypesByIndex.get(typeIndex), msg.substring(1));
        }

        return new Packet<>(packetTypesByIndex.get(typeIndex));
    }

    public static void decodePayload(String data, DecodeCallback<String> packetCallback) {
        final char SEPARATOR = (char)30;
        if (data == null || data.length() == 0) {
            packetCallback.onPacket(errorPacket, 0, 1);
            return;
        }

        // split drops trailing empty strings, so a payload ending in the separator adds no final
        // empty packet.
        final String[] packets = data.split(String.valueOf(SEPARATOR));
        for (int i=0, l=packets.length; i<l; ++i) {
            final String encodedPacket = packets[i];
            Packet packet = decodePacket(encodedPacket);
            // A failed packet is reported as index 0 of 1 and ends decoding.
            if (errorPacket.type.equals(packet.type) && errorPacket.data.equals(packet.data)) {
                packetCallback.onPacket(errorPacket, 0, 1);
                break;
            }

            if (!packetCallback.onPacket(packet, i, l)) {
                break;
            }
        }
    }
}
