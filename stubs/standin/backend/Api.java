// Backend stand-in: one area of the server's endpoints; registers its routes on the server.
package standin.backend;

public interface Api {
    void register(BackendServer server);
}
