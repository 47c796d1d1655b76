package cn.feng.skin.manager.loader;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import cn.feng.skin.manager.listener.ISkinUpdate;
import org.ellalix.toast.AppContext;

/**
 * Stand-in for the skin-loader library's SkinManager (the library is not served by any registry).
 * No skin package is ever loaded: the app's own resources serve both modes, and changeSkin only
 * records whether the night (external) skin is chosen and tells the observers.
 */
public class SkinManager {

    private static final SkinManager INSTANCE = new SkinManager();

    private final List<ISkinUpdate> observers = new ArrayList<>();

    private boolean night;

    public static SkinManager getInstance() {
        return INSTANCE;
    }

    /** True while the external (night) skin is in use. */
    public boolean isExternalSkin() {
        return night;
    }

    /** Switches to the named skin for night mode, or back to the default (day) skin. */
    public void changeSkin(String skinName, boolean night) {
        this.night = night;
        for (ISkinUpdate observer : new ArrayList<>(observers)) {
            observer.onThemeUpdate();
        }
    }

    public int getColor(int resId) {
        return ContextCompat.getColor(AppContext.getContext(), resId);
    }

    public ColorStateList getColorStateList(int resId) {
        return ContextCompat.getColorStateList(AppContext.getContext(), resId);
    }

    public Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(AppContext.getContext(), resId);
    }

    public void attach(ISkinUpdate observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void detach(ISkinUpdate observer) {
        observers.remove(observer);
    }
}
