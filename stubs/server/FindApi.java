package server;

/**
 * finds: homepage/fx* (list, detail, likes, saves, shares, comments) and fxUserdetail.
 */
class FindApi {

	static void register(NiluServer s) {
	}
}
