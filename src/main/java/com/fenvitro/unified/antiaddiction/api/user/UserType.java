/*
 * Integer codes for the three user types: tourist 0, child 1 and adult 2.
 */
package com.fenvitro.unified.antiaddiction.api.user;

/**
 * 用户类型：游客 / 未成年用户 / 成年用户
 */
public interface UserType {
    int Tourist = 0;
    int Child = 1;
    int Adult = 2;
}
