package server;

/**
 * mehome/: my finds, comments, likes, saves, activities and orders.
 */
class MyContentApi {

	static void register(NiluServer s) {
	}
}
