/*
 * Declares a Retrofit service with one GET call to the path in BuildConfig.OSS_DOMAINS, whose JSON
 * body Gson turns into a StringUtils.JsonUrl. ApiClientRelease builds that service once, on first
 * use, against BuildConfig.DEF_DOMAIN.
 */
package com.tb.topbetgaming.customerservice.api

import com.tb.topbetgaming.BuildConfig
import com.tb.topbetgaming.utils.StringUtils

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET

interface ApiService {
    @GET(BuildConfig.OSS_DOMAINS)
    fun getUrl(): Call<StringUtils.JsonUrl>
}

object ApiClientRelease {
    val apiService: ApiService by lazy {
        Retrofit.Builder()
            .baseUrl(BuildConfig.DEF_DOMAIN)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
}
