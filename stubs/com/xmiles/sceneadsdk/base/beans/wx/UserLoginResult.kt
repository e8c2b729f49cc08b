// Stand-in for the sign-in service's login result: only the fields that the app reads.
package com.xmiles.sceneadsdk.base.beans.wx

class UserLoginResult(val accountDto: AccountDto, val configDto: ConfigDto? = null) {
    class AccountDto(
        var countryCode: String,
        var currency: String,
        var symbol: String,
        var email: String? = null,
        var userId: Long = 0L,
        var inviteCode: String = ""
    )

    class ConfigDto(var gameScenesMap: Map<String, Int>? = null)
}
