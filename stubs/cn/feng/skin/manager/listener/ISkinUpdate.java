package cn.feng.skin.manager.listener;

/**
 * Stand-in for the skin-loader library's ISkinUpdate (the library is not served by any registry).
 * A view that registers with SkinManager while it is attached, told when the skin changes.
 */
public interface ISkinUpdate {

    /** Called after the skin changed. */
    default void onThemeUpdate() {
    }
}
