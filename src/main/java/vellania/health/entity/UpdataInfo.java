/*
 * Holds a version string, a VersionPath string and a Ticket string. The two-argument constructor
 * sets only the first two and leaves Ticket null. toString likewise prints only version and
 * VersionPath.
 */
package vellania.health.entity;

public class UpdataInfo {
	
	private String version;
	private String VersionPath;
    private String  Ticket;
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getVersionPath() {
		return VersionPath;
	}
	public void setVersionPath(String versionPath) {
		VersionPath = versionPath;
	}
	public String getTicket() {
		return Ticket;
	}
	public void setTicket(String ticket) {
		Ticket = ticket;
	}
	public UpdataInfo(String version,String versionPath) {
		super();
		this.version = version;
		VersionPath = versionPath;
	}
	public UpdataInfo() {
		super();
	}
	
	@Override
	public String toString() {
		return "UpdataInfo [version=" + version + ", VersionPath="
				+ VersionPath + "]";
	}
	
}
