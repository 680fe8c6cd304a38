package com.s1.lib.config;

/** The server's init config of the app (app/init). */
public class InitConfig {
	public int pf;
	public boolean fake;
	public String down_url;

	public InitConfig() {
	}

	@Override
	public String toString() {
		return "InitConfig{pf=" + pf + ", fake=" + fake + ", down_url=" + down_url + "}";
	}
}
