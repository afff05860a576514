/*
 * Pairs a recording's file path with its length in seconds. The only constructor takes both, so
 * neither starts unset unless null is passed for the path.
 */
package vellania.health.entity;

public class StopRecordBean {
	private String recordingPath;
	private long   recordingSeconds;
	
	public StopRecordBean(String recordingPath, long recordingSeconds) {
		super();
		this.recordingPath = recordingPath;
		this.recordingSeconds = recordingSeconds;
	}
	
	public String getRecordingPath() {
		return recordingPath;
	}
	public void setRecordingPath(String recordingPath) {
		this.recordingPath = recordingPath;
	}
	public long getRecordingSeconds() {
		return recordingSeconds;
	}
	public void setRecordingSeconds(long recordingSeconds) {
		this.recordingSeconds = recordingSeconds;
	}
	
	

}
