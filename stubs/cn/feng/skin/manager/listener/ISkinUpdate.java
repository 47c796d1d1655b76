package cn.feng.skin.manager.listener;

/**
 * Stand-in for the skin-loader library's ISkinUpdate (the library is not served by any registry).
 * Marks a view that registers with SkinManager while it is attached.
 */
public interface ISkinUpdate {
}
