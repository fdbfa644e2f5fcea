package backend;

final class BrowseApi {
    static void register(Backend b) {
    }
}
