package server;

/**
 * mehome/: friend list, search, requests.
 */
class FriendApi {

	static void register(NiluServer s) {
	}
}
