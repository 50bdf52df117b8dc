package server;

/**
 * message/: system messages, recommendations, saved recordings and videos.
 */
class MessageApi {

	static void register(NiluServer s) {
	}
}
