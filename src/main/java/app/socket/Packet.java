/*
 * Pairs a packet type name with an optional payload, null when absent.
 */
package app.socket;

public class Packet<T> {
    public String type;
    public T data;

    public Packet(String type, T data) {
        this.type = type;
        this.data = data;
    }

    public Packet(String type) {
        this(type, null);
    }
}
