package server;

/**
 * mehome/: points, cash-out, Alipay and bank cards.
 */
class WalletApi {

	static void register(NiluServer s) {
	}
}
