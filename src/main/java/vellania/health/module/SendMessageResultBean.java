package vellania.health.module;

/**
 * 聊天消息发送的返回
 */
public class SendMessageResultBean {
}
