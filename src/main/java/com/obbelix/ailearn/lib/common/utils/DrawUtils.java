/*
 * Scales sizes designed for a standard 1080x1920 scene to the real screen. The standard size can
 * be changed at any time through the setters, which affects every later call. Each getter
 * multiplies by screen/standard and truncates toward zero. On a 1080x2160 screen,
 * getAdjustedY(100) is 100*1.125 = 112 and getAdjustedX(100) is 100, so getAdjustedGreater(100)
 * gives 112 and getAdjustedSmaller(100) gives 100.
 */
package com.obbelix.ailearn.lib.common.utils;

public final class DrawUtils {
    public static final DrawUtils INSTANCE;
    private static float screenWidth;
    private static float screenHeight;
    private static float standardWidth;
    private static float standardHeight;
    static {
        INSTANCE = new DrawUtils();
        // Screen size is read only once, so a later rotation or resize does not change the scale
        // factors.
        screenWidth =ScreenUtils.getScreenWidth();
        screenHeight=ScreenUtils.getScreenHeight();
        standardWidth = 1080.0F;
        standardHeight = 1920.0F;
    }

    private DrawUtils() {
    }

    private final float getScaleGreater() {
        return Math.max(this.getScaleX(), this.getScaleY());
    }

    private final float getScaleSmaller() {
        return Math.min(this.getScaleX(), this.getScaleY());
    }

    private final float getScaleX() {
        return screenWidth / standardWidth;
    }

    private final float getScaleY() {
        return screenHeight / standardHeight;
    }

    public static final void setStandardWidth(float data) {
        standardWidth = data;
    }

    public static final void setStandardHeight(float data) {
        standardHeight = data;
    }

    public static final void setSceneSize(int sceneWidth, int sceneHeight) {
        standardWidth = sceneWidth;
        standardHeight = sceneHeight;
    }

    public static final int getAdjustedGreater(float srcNum) {
        DrawUtils instance = INSTANCE;
        return (int) (srcNum * instance.getScaleGreater());
    }

    public static final int getAdjustedSmaller(float srcNum) {
        DrawUtils instance = INSTANCE;
        return (int) (srcNum * instance.getScaleSmaller());
    }

    public static final int getAdjustedX(float srcNum) {
        DrawUtils instance = INSTANCE;
        return (int) (srcNum * instance.getScaleX());
    }

    public static final int getAdjustedY(float srcNum) {
        DrawUtils instance = INSTANCE;
        return (int) (srcNum * instance.getScaleY());
    }

}
