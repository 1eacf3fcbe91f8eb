// Backend stand-in: an answer that is no JSON (an uploaded file, a web page), written as it is.
package standin.backend;

public class Raw {
    public final String type;
    public final byte[] bytes;

    public Raw(String type, byte[] bytes) {
        this.type = type;
        this.bytes = bytes;
    }
}
