/*
 * Holds six status values as strings and gives them value semantics: two instances are equal when
 * all six fields are equal, the hash mixes all six, and toString lists them by name.
 */
package app.serverstatus;

import java.util.Objects;
import kotlin.jvm.internal.Intrinsics;

public final class ServerStatistic {
	public final String serverSoftware;
	public final String playersOnline;
	public final String memUsage;
	public final String netUploadDownload;
	public final String tps;
	public final String serverLoad;

	public ServerStatistic(String serverSoftware, String playersOnline, String memUsage,
							 String netUploadDownload, String tps, String serverLoad) {
		// Only serverSoftware is rejected when null, since checkNotNullParameter throws; the other
		// five fields accept null, and equals compares them null-safely.
		Intrinsics.checkNotNullParameter(serverSoftware, "serverSoftware");
		this.serverSoftware = serverSoftware;
		this.playersOnline = playersOnline;
		this.memUsage = memUsage;
		this.netUploadDownload = netUploadDownload;
		this.tps = tps;
		this.serverLoad = serverLoad;
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o) return true;
		// A null argument fails the instanceof test, so equals(null) returns false.
		if (o instanceof ServerStatistic == false) return false;
		ServerStatistic that = (ServerStatistic) o;
		if (!Intrinsics.areEqual(this.serverSoftware, that.serverSoftware)) return false;
		if (!Intrinsics.areEqual(this.playersOnline, that.playersOnline)) return false;
		if (!Intrinsics.areEqual(this.memUsage, that.memUsage)) return false;
		if (!Intrinsics.areEqual(this.netUploadDownload, that.netUploadDownload)) return false;
		if (!Intrinsics.areEqual(this.tps, that.tps)) return false;
		if (!Intrinsics.areEqual(this.serverLoad, that.serverLoad)) return false;
		return true;
	}

	@Override
	public final int hashCode() {
		// The first five fields are folded as h = h * 31 + field in declaration order, with a null
		// field counting as 0 through Objects.hashCode. That sum is multiplied by 31 once more,
		// and the serverLoad hash is added last.
		return this.serverLoad.hashCode() + ((((serverSoftware.hashCode() * 31 + Objects.hashCode(playersOnline)) * 31 + Objects.hashCode(memUsage)) * 31 + Objects.hashCode(netUploadDownload)) * 31 + Objects.hashCode(tps)) * 31;
	}

	@Override
	public final String toString() {
		// Output looks like Statistic(serverSoftware=A, playersOnline=B, ..., serverLoad=F), and a
		// null field prints as "null".
		StringBuilder sb = new StringBuilder("Statistic(serverSoftware=");
		sb.append(serverSoftware);
		sb.append(", playersOnline=");
		sb.append(playersOnline);
		sb.append(", memUsage=");
		sb.append(memUsage);
		sb.append(", netUploadDownload=");
		sb.append(netUploadDownload);
		sb.append(", tps=");
		sb.append(tps);
		sb.append(", serverLoad=");
		return sb.append(serverLoad).append(")").toString();
	}
}
