package com.umeng.socialize.shareboard;

/**
 * Stand-in for Umeng's share-board look: where the board shows, and item backgrounds.
 */
public class ShareBoardConfig {
    /**
     * ShareAction here honours only CENTER; TOP still shows the board at the bottom, unlike
     * Umeng's.
     */
    public static final int SHAREBOARD_POSITION_TOP = 1;
    public static final int SHAREBOARD_POSITION_CENTER = 2;
    public static final int SHAREBOARD_POSITION_BOTTOM = 3;
    public static final int BG_SHAPE_NONE = 0;
    public static final int BG_SHAPE_CIRCULAR = 1;
    public static final int BG_SHAPE_ROUNDED_SQUARE = 2;

    private int mShareboardPosition = SHAREBOARD_POSITION_BOTTOM;
    private int mMenuItemBackgroundShape = BG_SHAPE_CIRCULAR;

    public ShareBoardConfig setShareboardPostion(int position) {
        mShareboardPosition = position;
        return this;
    }

    public ShareBoardConfig setMenuItemBackgroundShape(int shape) {
        mMenuItemBackgroundShape = shape;
        return this;
    }

    public int getShareboardPosition() {
        return mShareboardPosition;
    }

    public int getMenuItemBackgroundShape() {
        return mMenuItemBackgroundShape;
    }
}
