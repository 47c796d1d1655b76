/*
 * Keeps the signed-in user's session and profile values in one SecurePrefs file, under the key
 * constants below. UserPrefs is a singleton reached through instance and built on first use. It
 * opens one editor at construction, and every setter writes into that shared editor. Every setter
 * except setUid returns this, so calls chain. Edits are written out by save(), which calls apply,
 * or by clear(), which removes all sixteen user keys and calls commit.
 */
package com.veltarel.account

import org.ellalix.cache.SecurePrefs
import org.ellalix.toast.AppContext

/**
 * Name of the preferences file itself, kept apart from the per-value keys below.
 */
const val USER_PREF = "user"

const val USER_TOKEN = "user_token"
const val USER_ID = "user_id"
const val PHONE_VALID = "phone_valid"
const val USER_ACCOUNT = "user_account"
const val USER_NICK_NAME = "user_nick_name"
const val USER_AVATAR = "user_avatar"
const val USER_BALANCE = "user_balance"
const val USER_AUTHENTICATE = "user_authenticate"
const val USER_VIP_LEVEL = "user_vip_level"
const val USER_FREEZE = "user_freeze"
const val USER_QR_CODE = "user_qr_code"
const val USER_PHONE = "user_phone"
const val USER_ROLE = "user_role"
const val USER_APP_TICKET = "user_appticket"

const val USER_LIVE_NUM = "usb_live_num"
const val USER_COURSE_NUM = "usb_course_num"

class UserPrefs private constructor() {
    private val settings: SecurePrefs = SecurePrefs(AppContext.getContext(), USER_PREF, 0)
    /**
     * One editor serves all setters, so edits from different callers collect in it until save() or
     * clear() runs.
     */
    private val editor: SecurePrefs.SecureEditor

    init {
        editor = settings.edit()
    }

    /**
     * Kotlin initializes this holder object on first access of instance, and so builds the single
     * UserPrefs, under the JVM's class-initialization locking.
     */
    private object SingletonHolder {
        private val value = UserPrefs()

        internal val instance: UserPrefs
            get() {
                return value
            }
    }

    /**
     * Returns an empty string when no token is stored, which isLoggedIn treats as logged out.
     */
    fun getToken(): String {
        return settings.getString(USER_TOKEN, "")
    }

    fun setToken(token: String): UserPrefs {
        editor.putString(USER_TOKEN, token)
        return this
    }

    fun getUid(): String {
        return settings.getString(USER_ID, "")
    }

    /**
     * Unlike the other setters this returns Unit, so it ends a chain rather than continuing one.
     */
    fun setUid(uid: String) {
        editor.putString(USER_ID, uid)
    }

    fun setPhoneValid(valid: Boolean): UserPrefs {
        editor.putBoolean(PHONE_VALID, valid)
        return this
    }

    /**
     * Defaults to false when the key is absent.
     */
    val isPhoneValid: Boolean
        get() {
            return settings.getBoolean(PHONE_VALID, false)
        }

    fun setUserAccount(userAccount: String): UserPrefs {
        editor.putString(USER_ACCOUNT, userAccount)
        return this
    }

    fun getUserAccount(): String {
        return settings.getString(USER_ACCOUNT, "")
    }

    fun setNickName(nickName: String): UserPrefs {
        editor.putString(USER_NICK_NAME, nickName)
        return this
    }

    fun getNickName(): String {
        return settings.getString(USER_NICK_NAME, "")
    }

    /**
     * The nick a new account starts with: its account name. A nick equal to it was never set.
     */
    fun getDefaultName(): String {
        return getUserAccount()
    }

    /**
     * Stores its argument under USER_AVATAR.
     */
    fun setAvatar(nickName: String): UserPrefs {
        editor.putString(USER_AVATAR, nickName)
        return this
    }

    /**
     * Kept as text via Double.toString, so 12.5 is stored as "12.5" and 1.0E7 as "1.0E7"; readers
     * must parse it back.
     */
    fun setBalance(balance: Double): UserPrefs {
        editor.putString(USER_BALANCE, balance.toString())
        return this
    }

    fun setAuthenticate(authenticate: Int): UserPrefs {
        editor.putInt(USER_AUTHENTICATE, authenticate)
        return this
    }

    fun setVipLevel(vipLevel: Int): UserPrefs {
        editor.putInt(USER_VIP_LEVEL, vipLevel)
        return this
    }

    fun setFreeze(freeze: Int): UserPrefs {
        editor.putInt(USER_FREEZE, freeze)
        return this
    }

    fun setQrCode(qrCode: String): UserPrefs {
        editor.putString(USER_QR_CODE, qrCode)
        return this
    }

    fun setPhone(phone: String): UserPrefs {
        editor.putString(USER_PHONE, phone)
        return this
    }

    fun setRole(role: Int): UserPrefs {
        editor.putInt(USER_ROLE, role)
        return this
    }

    /**
     * Uses commit rather than the apply in save(), so the removals are written before clear()
     * returns.
     */
    fun clear() {
        editor.remove(USER_TOKEN)
        editor.remove(USER_ID)
        editor.remove(PHONE_VALID)
        editor.remove(USER_ACCOUNT)
        editor.remove(USER_NICK_NAME)
        editor.remove(USER_AVATAR)
        editor.remove(USER_BALANCE)
        editor.remove(USER_AUTHENTICATE)
        editor.remove(USER_VIP_LEVEL)
        editor.remove(USER_FREEZE)
        editor.remove(USER_QR_CODE)
        editor.remove(USER_PHONE)
        editor.remove(USER_ROLE)
        editor.remove(USER_APP_TICKET)
        editor.remove(USER_LIVE_NUM)
        editor.remove(USER_COURSE_NUM)
        editor.commit()
    }

    fun save() {
        editor.apply()
    }

    companion object {
        /**
         * Exposed as a static getter so Java callers can write UserPrefs.getInstance().
         */
        @JvmStatic
        val instance: UserPrefs
            get() = UserPrefs.SingletonHolder.instance
    }

}
