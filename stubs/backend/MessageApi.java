package backend;

final class MessageApi {
    static void register(Backend b) {
    }
}
