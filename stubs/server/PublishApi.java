package server;

/**
 * publish/: uploads, finds, instant activities, crowdfunding, insurance.
 */
class PublishApi {

	static void register(NiluServer s) {
	}
}
