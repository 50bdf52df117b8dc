package server;

/**
 * mehome/: profile, tags, about, feedback, recommend setting; login/updphone and lxPhone.
 */
class MineApi {

	static void register(NiluServer s) {
	}
}
