package server;

/**
 * activities: instant (jishi, js*), journeys (lvtu, rzlt*), crowdfunding (zhongChou, zc*), sign-ups, join and the Ping++ charge (pay.php).
 */
class ActionApi {

	static void register(NiluServer s) {
	}
}
