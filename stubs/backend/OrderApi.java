package backend;

final class OrderApi {
    static void register(Backend b) { }
}
