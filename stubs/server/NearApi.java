package server;

/**
 * homepage/fjPeople and fjActave: people and activities near the user.
 */
class NearApi {

	static void register(NiluServer s) {
	}
}
