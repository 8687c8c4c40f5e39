/*
 * Read-only view of a user: adult, child or tourist status, age, and real-name result.
 */
package com.fenvitro.unified.antiaddiction.api.user;

public interface User {
    boolean isAdult();
    boolean isChild();
    boolean isTourist();
    int getAge();
    RealNameResult getRealNameResult();
}
