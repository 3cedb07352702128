/*
 * The online member count after a user joins a chat group.
 */
package com.privetia.app.model

data class UserJoinedGroupBean(
    val online_num: Int = 0
)
