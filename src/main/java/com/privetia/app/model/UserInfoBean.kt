/*
 * The user's profile: id, username, optional nickname and avatar, level, integral points, inviter
 * id, invite code and count, and linked social accounts.
 */
package com.privetia.app.model

data class UserInfoBean(
    val id: Int = 0,
    val username: String = "",
    val nickname: String? = null,
    val avatar: String? = null,
    val level: String = "",
    val integral: Int = 0,
    val inviter_id: Int = 0,
    val invite_code: String = "",
    val invite_user_num: Int = 0,
    val social_accounts: SocialAccounts? = null
) {
    /**
     * Each provider's slot is nullable.
     */
    data class SocialAccounts(
        val qq: SocialAccount? = null,
        val wx: SocialAccount? = null,
        val sina: SocialAccount? = null,
        val google: SocialAccount? = null
    )

    /**
     * A linked account's social id and auth details, both nullable.
     */
    data class SocialAccount(
        val social_id: String? = null,
        val auth_details: AuthSocialDetail? = null
    )
}
