package server;

/**
 * homepage/indexType, hdList, hdZilist, hotkeylist, qjSearch, musicList and the agreement pages.
 */
class HomeApi {

	static void register(NiluServer s) {
	}
}
