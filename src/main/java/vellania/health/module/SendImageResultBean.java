package vellania.health.module;

/**
 * 聊天图片、语音上传的返回
 */
public class SendImageResultBean {
}
