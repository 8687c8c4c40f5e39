/*
 * Describes the outcome of a real-name verification: a numeric code, a message, the player id, and
 * four state checks. ResultCode lists the code values, grouped by their leading digit. 1xxx covers
 * system and request errors, 2xxx identity verification, 3xxx behavior reporting and 4xxx the test
 * environment, and only Success is 0.
 */
package com.fenvitro.unified.antiaddiction.api.user;

public interface RealNameResult {
    /**
     * The constants are plain ints with no enum check. A code outside this list can still be
     * returned, and callers should handle it as an unknown failure.
     */
    public static interface ResultCode {
        /** 成功 */
        int Success = 0;

        /**
         * 系统错误
         */
        int Sys_Error = 1001;
        /**
         * 资源不存在
         */
        int Sys_Req_Resource_Not_Exist = 1002;
        /**
         * 请求方法错误
         */
        int Sys_Req_Method_Error = 1003;
        /**
         * 请求Header缺失
         */
        int Sys_Req_Header_Miss_Error = 1004;
        /**
         * 请求IP地址非法
         */
        int Sys_Req_Ip_Error = 1005;
        /**
         * 系统繁忙
         */
        int Sys_Req_Busy_Error = 1006;
        /**
         * 时间戳过期
         */
        int Sys_Req_Expire_Error = 1007;
        /**
         * 合作方信息错误
         */
        int Sys_Req_Partner_Error = 1008;
        /**
         * 合作方权限被禁用
         */
        int Sys_Req_Partner_Auth_Disable = 1009;
        /**
         * 获取合作方权限错误
         */
        int Sys_Req_Auth_Error = 1010;
        /**
         * 合作方权限信息错误
         */
        int Sys_Req_Partner_Auth_Error = 1011;
        /**
         * 参数校验失败
         */
        int Sys_Req_Param_Check_Error = 1012;

        /**
         * 身份证校验不合法
         */
        int Bus_Auth_IdNum_Illegal = 2001;
        /**
         * 额度已经不足
         */
        int Bus_Auth_Resource_Limit = 2002;
        /**
         * 身份证已提交核验，没有结果
         */
        int Bus_Auth_Code_No_Auth_Recode = 2003;
        /**
         * 身份证已被使用
         */
        int Bus_Auth_Code_Already_In_Use = 2004;

        /**
         * 上报信息部分错误 部分记录成功
         */
        int Bus_Coll_Partial_Error = 3001;
        /**
         * 入参数据为空
         */
        int Bus_Coll_Behavior_Null_Error = 3002;
        /**
         * 入参数据超过一次最大上限
         */
        int Bus_Coll_Limit_Count = 3003;
        /**
         * 上报数据异常
         */
        int Bus_Coll_No_Invalid = 3004;
        /**
         * 行为时机错误
         */
        int Bus_Coll_Behavior_Time_Error = 3005;
        /**
         * 玩家模式不存在
         */
        int Bus_Coll_Player_Mode_Invalid = 3006;
        /**
         * 游戏模式不存在
         */
        int Bus_Coll_Behavior_Mode_Invalid = 3007;
        /**
         * 用户标识不能为空
         */
        int Bus_Coll_PlayerId_Miss = 3008;
        /**
         * 设备号不能为空
         */
        int Bus_Coll_DeviceId_Miss = 3009;
        /**
         * 用户标识无效
         */
        int Bus_Coll_PlayerId_Invalid = 3010;

        /**
         * 模拟测试系统异常
         */
        int Test_Sys_Error = 4001;
        /**
         * 定时任务不存在
         */
        int Test_Task_Not_Exist = 4002;
        /**
         * 参数校验错误
         */
        int Test_Param_Invalid_Error = 4003;
    }

    /**
     * Compare this against ResultCode. For example, 2004 means the ID number is already in use and
     * 1007 means the request timestamp expired.
     */
    int getResultCode();

    String getResultMsg();

    /**
     * The player id is returned alongside the code, so it can be read whatever the verification
     * state is.
     */
    String getPlayerId();

    /**
     * isSuccess, isFail, isProcessing and isInitial name the verification states. The interface
     * does not tie them to getResultCode or require that exactly one of them is true.
     */
    boolean isSuccess();

    boolean isFail();

    boolean isProcessing();

    boolean isInitial();
}
