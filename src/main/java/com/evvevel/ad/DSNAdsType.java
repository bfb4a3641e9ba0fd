/*
 * Ad type codes as plain int constants grouped under an annotation; the manager switches on and
 * compares these values.
 */
package com.evvevel.ad;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source retention keeps the annotation out of class files; the constants are compile-time ints
 * copied into callers.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface DSNAdsType {
    /**
     * Banner(上)
     */
    int AT_Banner_Top = 1;
    /**
     * Banner(下)
     */
    int AT_Banner_Bottom = 2;
    /**
     * 插页
     */
    int AT_Interstitial = 3;
    /**
     * 激励视频
     */
    int AT_RewardVideo = 4;
    /**
     * 插页 原生
     */
    int AT_Native = 5;
    /**
     * 全屏视频
     */
    int AT_FullScreenVideo = 6;
    /**
     * 启动页
     */
    int AT_Splash = 7;
    /**
     * Banner(下) 原生
     */
    int AT_Banner_Native = 8;
    /**
     * Banner(上) 原生
     */
    int AT_Banner_Native_Top = 9;
    /**
     * Has no case in getAdTypeName, so its name is its number, 15; codes 15 to 17 are declared
     * before 11 to 14.
     */
    int StarFavorSplash = 15;
    /**
     * 可折叠Banner
     */
    int CollapsibleBanner = 16;
    /**
     * 可折叠Banner（上）
     */
    int CollapsibleBannerTop = 17;
    /**
     * 可互动
     */
    int AT_Interactive = 11;
    /**
     * 激励插页
     */
    int AT_Int_RewardVideo = 12;
    /**
     * 原生插页
     */
    int AT_Native_Int = 13;
    /**
     * 图形插页
     */
    int AT_IntGraphic = 14;
    /**
     * odeeo图标广告
     */
    int PicIcon = 200, FolderIcon = 201, GifIcon = 202, AudioIcon = 203, RewardedIcon = 204;
    /**
     * AppLuck图标广告
     */
    int Icon_AppLuck = 401;
}
