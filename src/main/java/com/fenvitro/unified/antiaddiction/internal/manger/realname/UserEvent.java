/*
 * Plain data holder for one login or logout event. RealNameServer copies each public field into
 * the report body and includes playerId only when userType is 0; toString is used to log the
 * event.
 */
package com.fenvitro.unified.antiaddiction.internal.manger.realname;

public class UserEvent {
    /**
     * 会话id
     */
    public String sessionId;
    /**
     * 事件类型
     */
    public int eventType;
    /**
     * 事件时间戳
     */
    public long time;
    /**
     * 用户类型：0 为实名用户
     */
    public int userType;
    /**
     * 设备标识
     */
    public String deviceId;
    /**
     * 玩家标识符，实名用户上报
     */
    public String playerId;

    @Override
    public String toString() {
        return "UserEvent{" +
                "sessionId='" + sessionId + '\'' +
                ", eventType=" + eventType +
                ", time=" + time +
                ", userType=" + userType +
                ", deviceId='" + deviceId + '\'' +
                ", playerId='" + playerId + '\'' +
                '}';
    }
}
