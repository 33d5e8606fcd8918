/*
 * Both getters read the system property on every call, so setting bet_sia.host affects later
 * calls. getConnection builds its URL from that same host.
 */
package com.example.bet_sia;

/**
 * Where the c.asmx web service is: the host that KeepAliveHttpsTransportSE connects to on port
 * 443, and the full address that HttpTransportSE posts to. The host is the system property
 * bet_sia.host, this machine when it is not set.
 */
public class Connections {

	public String getHttpsConnection() {
		return System.getProperty("bet_sia.host", "localhost");
	}

	public String getConnection() {
		return "https://" + getHttpsConnection() + "/c.asmx";
	}
}
