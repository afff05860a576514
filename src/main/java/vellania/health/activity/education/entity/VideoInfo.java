/*
 * A serializable holder for one video record: its path, title, image, speakers, profile, uploader,
 * upload time, play, answer and thumb-up counts, and the current user's collected and liked flags.
 * Values come from the thirteen-argument constructor or the setters, and the getters return them
 * unchanged. The counts and the collected flag are Strings, while the liked flag is an int.
 */
package vellania.health.activity.education.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Adding, removing or
 * retyping a field changes that value and makes earlier serialized copies fail to deserialize.
 */
public class VideoInfo implements Serializable {

	private String Video_ID;
	private String Video_Path;
	private String Video_Title;
	/**
	 * Kept as a String, like the answer and thumb-up counts below, so it must be parsed before any
	 * numeric comparison.
	 */
	private String Video_PlayCount;
	private String Video_AnswerCount;
	private String Video_ThumbUpCount;
	private String Video_Speakers;
	private String Video_Profile;
	private String Video_Uploader;
	private String Video_UploadTime;
	/**
	 * Holds "1" or "0" as text, so compare it with equals rather than ==. A null value matches
	 * neither.
	 */
	private String collectInfo;// 收藏监听 1收藏 0未收藏
	private int IsPoint;// 是否点过赞
	private String Video_Img;
	
	
	
	public String getVideo_Img() {
		return Video_Img;
	}

	public void setVideo_Img(String video_Img) {
		Video_Img = video_Img;
	}

	public int getIsPoint() {
		return IsPoint;
	}

	public void setIsPoint(int isPoint) {
		IsPoint = isPoint;
	}

	

	public String getCollectInfo() {
		return collectInfo;
	}

	public void setCollectInfo(String collectInfo) {
		this.collectInfo = collectInfo;
	}

	public String getVideo_ID() {
		return Video_ID;
	}

	public void setVideo_ID(String video_ID) {
		Video_ID = video_ID;
	}

	public String getVideo_Path() {
		return Video_Path;
	}

	public void setVideo_Path(String video_Path) {
		Video_Path = video_Path;
	}

	public String getVideo_Title() {
		return Video_Title;
	}

	public void setVideo_Title(String video_Title) {
		Video_Title = video_Title;
	}

	public String getVideo_PlayCount() {
		return Video_PlayCount;
	}

	public void setVideo_PlayCount(String video_PlayCount) {
		Video_PlayCount = video_PlayCount;
	}

	public String getVideo_AnswerCount() {
		return Video_AnswerCount;
	}

	public void setVideo_AnswerCount(String video_AnswerCount) {
		Video_AnswerCount = video_AnswerCount;
	}

	public String getVideo_ThumbUpCount() {
		return Video_ThumbUpCount;
	}

	public void setVideo_ThumbUpCount(String video_ThumbUpCount) {
		Video_ThumbUpCount = video_ThumbUpCount;
	}

	public String getVideo_Speakers() {
		return Video_Speakers;
	}

	public void setVideo_Speakers(String video_Speakers) {
		Video_Speakers = video_Speakers;
	}

	public String getVideo_Profile() {
		return Video_Profile;
	}

	public void setVideo_Profile(String video_Profile) {
		Video_Profile = video_Profile;
	}

	public String getVideo_Uploader() {
		return Video_Uploader;
	}

	public void setVideo_Uploader(String video_Uploader) {
		Video_Uploader = video_Uploader;
	}

	public String getVideo_UploadTime() {
		return Video_UploadTime;
	}

	public void setVideo_UploadTime(String video_UploadTime) {
		Video_UploadTime = video_UploadTime;
	}

	/**
	 * Assigns thirteen arguments by position. collectInfo is a String while isPoint is an int, and
	 * the final img argument fills Video_Img.
	 */
	public VideoInfo(String video_ID, String video_Path, String video_Title,
			String video_PlayCount, String video_AnswerCount,
			String video_ThumbUpCount, String video_Speakers,
			String video_Profile, String video_Uploader,
			String video_UploadTime, String collectInfo, int isPoint,
			String img) {
		super();
		Video_ID = video_ID;
		Video_Path = video_Path;
		Video_Title = video_Title;
		Video_PlayCount = video_PlayCount;
		Video_AnswerCount = video_AnswerCount;
		Video_ThumbUpCount = video_ThumbUpCount;
		Video_Speakers = video_Speakers;
		Video_Profile = video_Profile;
		Video_Uploader = video_Uploader;
		Video_UploadTime = video_UploadTime;
		this.collectInfo = collectInfo;
		IsPoint = isPoint;
		Video_Img = img;
	}

	/**
	 * Leaves every String field null and IsPoint at 0.
	 */
	public VideoInfo() {
	
		super();
	}

}
