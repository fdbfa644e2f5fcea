package backend;

final class HomeApi {
    static void register(Backend b) {
    }
}
