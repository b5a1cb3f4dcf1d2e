package com.belnovio.p2pplayer;

import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-ins for the p2p engine's numbered players, which P2PPlayerDelegate lists in order of
 * priority. SourcePlayer01..11 hand on to the players this tree holds in Java (002, 003); the
 * rest belong to the native engine, which can't be had, and support no URL.
 */
class SourcePlayerSlot extends P2PPlayer {
	private final P2PPlayer player;

	SourcePlayerSlot(P2PPlayer player) {
		this.player = player;
	}

	public boolean isSupported(String url) {
		return player.isSupported(url);
	}

	public boolean isReady() {
		return player.isReady();
	}

	public String getPlayUrl(String url) {
		return player.getPlayUrl(url);
	}

	public Map getHttpHeader(String url) {
		return player.getHttpHeader(url);
	}

	public void startChannel(String url) {
		player.startChannel(url);
	}

	public void stopChannel(String url) {
		player.stopChannel(url);
	}

	public JSONObject getLog() {
		return player.getLog();
	}

	public void destroy() {
		player.destroy();
	}
}

final class SourcePlayer01 extends SourcePlayerSlot { SourcePlayer01() { super(new CopyrightProxy()); } }
final class SourcePlayer02 extends SourcePlayerSlot { SourcePlayer02() { super(new RecommendProxy()); } }
final class SourcePlayer03 extends SourcePlayerSlot { SourcePlayer03() { super(new HdpProxyResolver()); } }
final class SourcePlayer04 extends SourcePlayerSlot { SourcePlayer04() { super(new GxtvResolver()); } }
final class SourcePlayer05 extends SourcePlayerSlot { SourcePlayer05() { super(new HebtvResolver()); } }
final class SourcePlayer06 extends SourcePlayerSlot { SourcePlayer06() { super(new HenantvResolver()); } }
final class SourcePlayer07 extends SourcePlayerSlot { SourcePlayer07() { super(new MultiTvParser()); } }
final class SourcePlayer08 extends SourcePlayerSlot { SourcePlayer08() { super(new QqLivePlayer()); } }
final class SourcePlayer09 extends SourcePlayerSlot { SourcePlayer09() { super(new SohuLiveParser()); } }
final class SourcePlayer10 extends SourcePlayerSlot { SourcePlayer10() { super(new SichuanTvRtmpPlayer()); } }
final class SourcePlayer11 extends SourcePlayerSlot { SourcePlayer11() { super(new ProxyStreamSource()); } }
final class SourcePlayer12 extends P2PPlayer { }
final class SourcePlayer13 extends P2PPlayer { }
final class SourcePlayer14 extends P2PPlayer { }
final class SourcePlayer15 extends P2PPlayer { }
final class SourcePlayer16 extends P2PPlayer { }
final class SourcePlayer17 extends P2PPlayer { }
final class SourcePlayer18 extends P2PPlayer { }
final class SourcePlayer19 extends P2PPlayer { }
final class SourcePlayer20 extends P2PPlayer { }
final class SourcePlayer21 extends P2PPlayer { }
final class SourcePlayer22 extends P2PPlayer { }
final class SourcePlayer23 extends P2PPlayer { }
final class SourcePlayer24 extends P2PPlayer { }
final class SourcePlayer25 extends P2PPlayer { }
final class SourcePlayer26 extends P2PPlayer { }
final class SourcePlayer27 extends P2PPlayer { }
final class SourcePlayer28 extends P2PPlayer { }
final class SourcePlayer29 extends P2PPlayer { }
final class SourcePlayer30 extends P2PPlayer { }
final class SourcePlayer31 extends P2PPlayer { }
final class SourcePlayer32 extends P2PPlayer { }
final class SourcePlayer33 extends P2PPlayer { }
final class SourcePlayer34 extends P2PPlayer { }
final class SourcePlayer35 extends P2PPlayer { }
final class SourcePlayer36 extends P2PPlayer { }
final class SourcePlayer37 extends P2PPlayer { }
final class SourcePlayer38 extends P2PPlayer { }
final class SourcePlayer39 extends P2PPlayer { }
