package com.tb.topbetgaming.utils

object StringUtils {
    // Links of the payment apps that a recharge link may open
    fun getRegexList(): List<String> = listOf("^upi:", "^phonepe:", "^paytmmp:", "^tez:")

    // The app's config file: the address to load
    class JsonUrl(val url: String?)
}
