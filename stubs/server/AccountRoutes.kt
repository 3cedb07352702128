// Server stand-in: accounts (image captcha, login, sign-up by phone/email code, user name, social
// sign-in through a provider page on this server, forgotten password, password and binding changes).
package stubserver

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.UUID

object AccountError {
    const val CAPTCHA_WRONG = 1004
    const val CAPTCHA_REQUIRED = 1005
    const val LOGIN_FAILED = 1006
    const val ACCOUNT_EXISTS = 1007

    /** a wrong or expired code (the forgotten-password screen reads 1010) */
    const val CODE_WRONG = 1010
}

class Accounts(private val store: Store) {
    private class Captcha(val code: String, val at: Long, var verified: Boolean = false)
    private class Code(val code: String, val at: Long)
    private class Reset(val userId: Int, val at: Long, var sentTo: String? = null)
    private class SocialState(val type: String, val action: String, val userId: Int?, val socialId: String)

    private val random = SecureRandom()
    private val captchas = mutableMapOf<String, Captcha>()

    /** account (lower case) -> the code sent to it */
    private val codes = mutableMapOf<String, Code>()
    private val resets = mutableMapOf<String, Reset>()
    private val socialStates = mutableMapOf<String, SocialState>()

    /** social ids the provider page handed out, and their type, until bound */
    private val pendingSocial = mutableMapOf<String, String>()
    private val created = store.users.associate { it.id to Times.hoursAgo(store.startedAt, it.age_hours) }.toMutableMap()

    fun createdAt(u: User): Long = created[u.id] ?: store.startedAt

    /** Test only: the code last sent to an account (it is never in a reply). */
    fun issuedCode(account: String): String? = codes[account.lowercase()]?.code

    /** Test only: the digits of a captcha. */
    fun captchaCode(key: String): String? = captchas[key]?.code

    // ---- captcha ----

    fun newCaptcha(): Map<String, String> {
        captchas.values.removeAll { System.currentTimeMillis() - it.at > CAPTCHA_MS }
        val code = (1..4).map { random.nextInt(10) }.joinToString("")
        val key = UUID.randomUUID().toString()
        captchas[key] = Captcha(code, System.currentTimeMillis())
        return mapOf("key" to key, "base64" to "data:image/png;base64," + stubserver.Captcha.picture(code, random).base64(), "msg" to "")
    }

    /** A typed code: right, the key is verified for one action; wrong, the captcha is spent. */
    fun checkCaptcha(key: String, code: String): Map<String, String> {
        val captcha = captchas[key]?.takeIf { System.currentTimeMillis() - it.at < CAPTCHA_MS }
        if (captcha == null || captcha.code != code.trim()) {
            captchas.remove(key)
            throw ApiError(AccountError.CAPTCHA_WRONG, "图形验证码错误，请重试")
        }
        captcha.verified = true
        return mapOf("key" to key, "base64" to "", "msg" to "")
    }

    /** Spends a verified captcha key; an action without one is refused. */
    private fun passCaptcha(key: String) {
        val captcha = captchas.remove(key)
        if (captcha == null || !captcha.verified || System.currentTimeMillis() - captcha.at > CAPTCHA_MS) {
            throw ApiError(AccountError.CAPTCHA_REQUIRED, "请先完成图形验证")
        }
    }

    // ---- codes ----

    private fun issueCode(account: String) {
        val code = "%06d".format(random.nextInt(1_000_000))
        codes[account.lowercase()] = Code(code, System.currentTimeMillis())
        // The code only goes to the server's console through println, and nothing is sent to the
        // phone or email. A real verification service delivers the code to the account itself.
        // Tests read the code back through issuedCode instead.
        println("[stub server] verification code for $account: $code")
    }

    private fun takeCode(account: String, code: String) {
        val sent = codes[account.lowercase()]
        if (sent == null || System.currentTimeMillis() - sent.at > CODE_MS || sent.code != code.trim()) {
            throw ApiError(AccountError.CODE_WRONG, "验证码错误或已过期")
        }
        codes.remove(account.lowercase())
    }

    private fun checkAccount(account: String, type: String) {
        val ok = when (type) {
            "phone" -> PHONE.matches(account)
            "email" -> EMAIL.matches(account)
            else -> throw ApiError(ErrorCode.BAD_REQUEST, "不支持的类型")
        }
        if (!ok) throw ApiError(ErrorCode.BAD_REQUEST, if (type == "phone") "手机号格式不正确" else "邮箱格式不正确")
        if (byAccount(account) != null) throw ApiError(AccountError.ACCOUNT_EXISTS, if (type == "phone") "该手机号已被使用" else "该邮箱已被使用")
    }

    private fun checkPassword(password: String, confirm: String? = null) {
        if (password.length !in 6..32) throw ApiError(ErrorCode.BAD_REQUEST, "密码需为6-32位")
        if (confirm != null && confirm != password) throw ApiError(ErrorCode.BAD_REQUEST, "两次输入的密码不一致")
    }

    /** A sign-up or re-bind code to a phone or email that no account uses yet. */
    fun sendCode(c: Call) {
        val account = c.need("account")
        checkAccount(account, c.need("type"))
        passCaptcha(c.need("captcha_key"))
        issueCode(account)
    }

    // ---- users ----

    fun byAccount(account: String): User? = store.users.firstOrNull {
        it.username.equals(account, ignoreCase = true) || it.phone == account || it.email.equals(account, ignoreCase = true)
    }

    fun inviterByCode(code: String): User =
        store.users.firstOrNull { it.invite_code.equals(code.trim(), ignoreCase = true) } ?: throw ApiError(ErrorCode.NOT_FOUND, "邀请码不存在")

    fun login(c: Call): Map<String, String> {
        passCaptcha(c.need("captcha_key"))
        return store.issueTokens(authenticate(c.need("account"), c.need("password")).id)
    }

    private fun authenticate(account: String, password: String): User =
        byAccount(account)?.takeIf { it.password == password } ?: throw ApiError(AccountError.LOGIN_FAILED, "账号或密码错误")

    private fun createUser(username: String?, password: String, phone: String?, email: String?, inviteCode: String): User {
        val inviter = inviteCode.trim().ifEmpty { null }?.let { inviterByCode(it) }
        val id = (store.users.maxOfOrNull { it.id } ?: 0) + 1
        var code: String
        do code = (1..6).map { CODE_CHARS[random.nextInt(CODE_CHARS.length)] }.joinToString("") while (store.users.any { it.invite_code == code })
        val user = User(
            id, username ?: "user$id", password, "用户$id", "media/avatar.png", "1", 0, 0, code,
            JsonObject(), null, null, phone, email, 0
        )
        store.users += user
        created[id] = System.currentTimeMillis()
        store.points.change(user, store.seed.points.register_bonus, "注册奖励")
        inviter?.let { store.points.bindInviter(user, it.invite_code) }
        return user
    }

    /** Sign-up by phone or email ([kind]) with the code sent to it. */
    fun register(c: Call, kind: String): Map<String, String> {
        val account = c.need(kind)
        val password = c.need("password")
        checkAccount(account, kind)
        checkPassword(password)
        c.str("invite_code").ifEmpty { null }?.let { inviterByCode(it) }
        takeCode(account, c.need("code"))
        val user = createUser(null, password, if (kind == "phone") account else null, if (kind == "email") account else null, c.str("invite_code"))
        return store.issueTokens(user.id)
    }

    fun setUserName(c: Call): List<String> {
        val user = c.user()
        val name = c.need("new_username")
        if (!USERNAME.matches(name)) throw ApiError(ErrorCode.BAD_REQUEST, "用户名需为4-16位字母、数字或下划线")
        if (store.users.any { it.id != user.id && (it.username.equals(name, ignoreCase = true)) }) {
            throw ApiError(AccountError.ACCOUNT_EXISTS, "用户名已被使用")
        }
        user.username = name
        return listOf(name)
    }

    fun changePassword(c: Call) {
        val user = c.user()
        val password = c.need("password")
        checkPassword(password, c.need("confirm_password"))
        user.password = password
    }

    /** A new phone/email (type) for the user, with the code sent to it. */
    fun changeBind(c: Call): List<String> {
        val user = c.user()
        val account = c.need("account")
        val type = c.need("type")
        checkAccount(account, type)
        takeCode(account, c.need("code"))
        if (type == "phone") user.phone = account else user.email = account
        return listOf(type, account)
    }

    // ---- forgotten password ----

    fun forgotInit(c: Call): Map<String, String> {
        val account = c.need("account")
        passCaptcha(c.need("captcha_key"))
        val user = byAccount(account) ?: throw ApiError(ErrorCode.NOT_FOUND, "账号不存在")
        val token = UUID.randomUUID().toString().replace("-", "")
        resets[token] = Reset(user.id, System.currentTimeMillis())
        val email = user.email.orEmpty()
        val shown = if (email.isNotEmpty()) email.take(2) + "****" + email.substring(email.indexOf('@'))
        else user.phone.orEmpty().let { if (it.length > 7) it.take(3) + "****" + it.takeLast(4) else it }
        return mapOf("session_token" to token, "email" to email, "email_str" to shown)
    }

    private fun reset(token: String): Pair<Reset, User> {
        val reset = resets[token]?.takeIf { System.currentTimeMillis() - it.at < RESET_MS } ?: throw ApiError(ErrorCode.BAD_REQUEST, "请重新找回密码")
        return reset to store.users.first { it.id == reset.userId }
    }

    /** Sends the code to the account's bound phone or email (type). */
    fun forgotSendCode(c: Call) {
        val (reset, user) = reset(c.need("session_token"))
        val target = (if (c.need("type") == "phone") user.phone else user.email)?.ifEmpty { null }
            ?: throw ApiError(ErrorCode.BAD_REQUEST, if (c.str("type") == "phone") "该账号未绑定手机号" else "该账号未绑定邮箱")
        reset.sentTo = target
        issueCode(target)
    }

    fun forgotReset(c: Call) {
        val token = c.need("session_token")
        val (reset, user) = reset(token)
        val password = c.need("password")
        checkPassword(password, c.need("confirm_password"))
        takeCode(reset.sentTo ?: throw ApiError(AccountError.CODE_WRONG, "请先获取验证码"), c.need("code"))
        user.password = password
        resets.remove(token)
    }

    // ---- social sign-in (the provider is a page on this server) ----

    /** The provider page's address; the social id stands for this device's account with the provider. */
    fun socialUrl(c: Call): Map<String, String> {
        val type = c.need("type")
        if (type !in SOCIAL_TYPES) throw ApiError(ErrorCode.BAD_REQUEST, "不支持的登录方式")
        val action = c.need("action")
        val userId = if (action == "bind") c.user().id else if (action == "login") null else throw ApiError(ErrorCode.BAD_REQUEST, "不支持的操作")
        val device = c.header("X-Client-UUID")?.let { runCatching { JsonParser.parseString(it).asJsonObject["device_id"].asString }.getOrNull() } ?: "device"
        // The social id is the first 16 hex digits of a SHA-1 of the type and the device_id from
        // the X-Client-UUID header. It is therefore fixed per device and type, and every caller
        // without that header shares the one id built from "device". A real social provider
        // returns the id of the user's account with it after sign-in on its own pages. It does not
        // return an id derived from the device.
        val socialId = type + "_" + MessageDigest.getInstance("SHA-1").digest("$type:$device".toByteArray())
            .joinToString("") { "%02x".format(it) }.take(16)
        val state = UUID.randomUUID().toString().replace("-", "")
        socialStates[state] = SocialState(type, action, userId, socialId)
        // The returned address is this server's own web/social/authorize page, not the provider's
        // sign-in page. webPage answers that page at once with a redirect to the deep link from
        // socialCallback, with no sign-in step.
        return mapOf("url" to Store.link(c.base, "web/social/authorize?state=$state"))
    }

    private fun socialOwner(socialId: String): User? = store.users.firstOrNull { u ->
        (u.social_accounts as? JsonObject)?.entrySet()?.any { (_, v) -> (v as? JsonObject)?.get("social_id")?.asString == socialId } == true
    }

    /** The deep link the provider page sends the app to (privetia://social/login or /bind). */
    fun socialCallback(state: String): String {
        val s = socialStates.remove(state) ?: return "privetia://social/login?" + query("callback_status" to "false", "code" to "400", "message" to "授权已失效，请重试")
        val owner = socialOwner(s.socialId)
        val bound = owner != null
        if (!bound) pendingSocial[s.socialId] = s.type
        val params = mutableListOf("type" to s.type, "code" to "200", "callback_status" to "true", "social_id" to s.socialId,
            "bound_status" to if (bound) "bound" else "unbound")
        if (s.action == "login") {
            params += "message" to if (bound) "登录成功" else "请绑定账号"
            if (bound) params += "login_token" to Envelope.gson.toJson(store.issueTokens(owner!!.id))
        } else {
            params += "message" to if (bound) "该社交账号已绑定" else "请确认绑定"
        }
        return "privetia://social/${s.action}?" + query(*params.toTypedArray())
    }

    private fun query(vararg params: Pair<String, String>) = params.joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v, "UTF-8") }

    /** Binds a social id the provider page handed out (and no account holds) to the user. */
    private fun bindSocial(user: User, type: String, socialId: String) {
        if (pendingSocial[socialId] != type || socialOwner(socialId) != null) throw ApiError(ErrorCode.BAD_REQUEST, "社交账号授权无效，请重新授权")
        val accounts = (user.social_accounts as? JsonObject) ?: JsonObject().also { user.social_accounts = it }
        if (accounts.has(type)) throw ApiError(AccountError.ACCOUNT_EXISTS, "该账号已绑定同类社交账号")
        accounts.add(type, JsonObject().apply {
            addProperty("social_id", socialId)
            add("auth_details", JsonObject().apply { addProperty("faceimg", null as String?); addProperty("nickname", "${type}用户") })
        })
        pendingSocial.remove(socialId)
    }

    fun socialBindLogin(c: Call): Map<String, String> {
        passCaptcha(c.need("captcha_key"))
        val user = authenticate(c.need("account"), c.need("password"))
        bindSocial(user, c.need("type"), c.need("social_id"))
        return store.issueTokens(user.id)
    }

    fun socialRegister(c: Call): Map<String, String> {
        passCaptcha(c.need("captcha_key"))
        val account = c.need("account")
        val password = c.need("password")
        if (!USERNAME.matches(account)) throw ApiError(ErrorCode.BAD_REQUEST, "用户名需为4-16位字母、数字或下划线")
        if (byAccount(account) != null) throw ApiError(AccountError.ACCOUNT_EXISTS, "用户名已被使用")
        checkPassword(password, c.need("confirm_password"))
        val type = c.need("type")
        val socialId = c.need("social_id")
        if (pendingSocial[socialId] != type) throw ApiError(ErrorCode.BAD_REQUEST, "社交账号授权无效，请重新授权")
        c.str("invite_code").ifEmpty { null }?.let { inviterByCode(it) }
        val user = createUser(account, password, null, null, c.str("invite_code"))
        bindSocial(user, type, socialId)
        return store.issueTokens(user.id)
    }

    fun socialBind(c: Call) = bindSocial(c.user(), c.need("type"), c.need("social_id"))

    companion object {
        private const val CAPTCHA_MS = 5 * 60_000L
        private const val CODE_MS = 10 * 60_000L
        private const val RESET_MS = 30 * 60_000L
        private const val CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"
        val SOCIAL_TYPES = setOf("wx", "qq", "sina", "google")
        private val PHONE = Regex("""^\+?\d{6,15}$""")
        private val EMAIL = Regex("""^[^@\s]+@[^@\s]+\.[^@\s]+$""")
        private val USERNAME = Regex("""^[A-Za-z0-9_]{4,16}$""")
    }
}

fun accountEndpoints(store: Store): List<Endpoint> = listOf(
    locked(store, "GET", "v1/captcha/image") { store.accounts.newCaptcha() },
    locked(store, "POST", "v1/captcha/check") { store.accounts.checkCaptcha(it.need("key"), it.need("code")) },
    locked(store, "POST", "v1/user/login") { store.accounts.login(it) },
    locked(store, "POST", "v1/user/send_code") { store.accounts.sendCode(it); null },
    locked(store, "POST", "v1/user/register/phone") { store.accounts.register(it, "phone") },
    locked(store, "POST", "v1/user/register/email") { store.accounts.register(it, "email") },
    locked(store, "POST", "v1/user/set_username") { store.accounts.setUserName(it) },
    locked(store, "GET", "v1/user/social/url") { store.accounts.socialUrl(it) },
    locked(store, "POST", "v1/user/social/bind_login") { store.accounts.socialBindLogin(it) },
    locked(store, "POST", "v1/user/social/register") { store.accounts.socialRegister(it) },
    locked(store, "POST", "v1/user/social/bind") { store.accounts.socialBind(it); null },
    locked(store, "POST", "v1/user/forgot_password/init") { store.accounts.forgotInit(it) },
    locked(store, "POST", "v1/user/forgot_password/send_code") { store.accounts.forgotSendCode(it); null },
    locked(store, "POST", "v1/user/forgot_password/reset") { store.accounts.forgotReset(it); null },
    locked(store, "POST", "v1/user/change_password") { store.accounts.changePassword(it); null },
    locked(store, "POST", "v1/user/change_bind") { store.accounts.changeBind(it) },
)

/** Test only: the code last sent to a phone or email. */
fun Store.issuedCode(account: String): String? = synchronized(this) { accounts.issuedCode(account) }

/**
 * The pages of this server that do work (null for a plain page): the social provider's page
 * sends the browser on to the app's deep link.
 */
fun webPage(store: Store, name: String, rawQuery: String?): String? {
    if (name == "points_mall") return pointsMallPage()
    if (name != "social/authorize") return null
    val state = rawQuery.orEmpty().split('&').firstOrNull { it.startsWith("state=") }?.let { URLDecoder.decode(it.substringAfter('='), "UTF-8") }.orEmpty()
    val link = synchronized(store) { store.accounts.socialCallback(state) }.replace("&", "&amp;")
    return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta http-equiv=\"refresh\" content=\"0;url=$link\">" +
        "<title>授权</title></head><body><p>授权完成，正在返回应用…</p><p><a href=\"$link\">返回应用</a></p></body></html>"
}
