/*
 * One public, mutable field holding an update's version description.
 */
package com.meizu.gamesdk.update.model;

public class UpdateInfo {
    // 版本说明（html）
    public String mVersionDesc;
}
