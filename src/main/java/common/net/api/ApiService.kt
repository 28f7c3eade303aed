package common.net.api

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

/** The app's API: the agreement list and the login token. */
interface ApiService {

    @GET("api/protocol/list")
    suspend fun getProtocolList(): ApiResponse<List<Protocol?>>

    @FormUrlEncoded
    @POST("api/user/token")
    suspend fun getToken(
        @FieldMap params: Map<String, String>,
        @Header("deviceId") deviceId: String
    ): ApiResponse<TokenData>
}
