/*
 * Builds the backend's Retrofit services once, when ApiClient is first used, and shares one
 * OkHttpClient and one Moshi among them. A request from any service passes the interceptor, which
 * may add a Bearer header from AppSettings.apiToken. Its body is converted by the JSON:API
 * converter or the plain Moshi converter, and it is returned as a Retrofit Call or, through
 * ApiCallAdapterFactory, as an ApiCall. All services share baseUrl except anonymiousUpload, whose
 * base is baseUrl + "anonymous/".
 */
package ru.privatix.lifenews.domain.api

import com.squareup.moshi.Moshi
import moe.banana.jsonapi2.JsonApiConverterFactory
import moe.banana.jsonapi2.ResourceAdapterFactory
import moe.banana.jsonapi2.Resource
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import ru.privatix.lifenews.domain.medialib.entities.MediaLibItemEntity
import ru.privatix.lifenews.models.AuthProviderModel
import ru.privatix.lifenews.models.AuthorizationResponseModel
import ru.privatix.lifenews.models.ChatRoomsModel
import ru.privatix.lifenews.models.CustomTokenAuthorizationResponseModel
import ru.privatix.lifenews.models.MaterialModel
import ru.privatix.lifenews.models.PaymentsModel
import ru.privatix.lifenews.models.ProfileModel
import ru.privatix.lifenews.models.StreamMetadata
import ru.privatix.lifenews.models.TaskCountModel
import ru.privatix.lifenews.models.TaskModel
import ru.privatix.lifenews.models.ValidityResponse
import ru.privatix.lifenews.models.VideoMetadata

/**
 * The app's backend. Its address is the system property "lifenews.api.url" (default
 * http://localhost:8080/); every request carries the stored API token, unless it names its own
 * Authorization header.
 */
object ApiClient {
    @JvmField
    val baseUrl: String = System.getProperty("lifenews.api.url", "http://localhost:8080/")

    /**
     * Public so that other code can use the same adapters; the types listed here are the ones
     * registered as JSON:API resource types.
     */
    @JvmField
    val moshi: Moshi = Moshi.Builder()
        .add(
            ResourceAdapterFactory.builder().add(
                ProfileModel::class.java, AuthProviderModel::class.java, PaymentsModel::class.java,
                MaterialModel::class.java, TaskModel::class.java, ChatRoomsModel::class.java,
                MediaLibItemEntity::class.java
            ).build()
        )
        .build()

    /**
     * The interceptor reads the token on every request, so a token that is stored or cleared after
     * the client is built applies from the next call on.
     */
    private val http: OkHttpClient = OkHttpClient.Builder()
        .addInterceptor { chain ->
            val request = chain.request()
            val token = AppSettings.apiToken
            // The request goes out unchanged when the token is null or empty, or when the request
            // already has an Authorization header (getProfile, setPincode and patchProfile set
            // one). Otherwise a copy is sent; for example, token "abc" gives "Authorization:
            // Bearer abc".
            chain.proceed(
                if (token.isNullOrEmpty() || request.header("Authorization") != null) request
                else request.newBuilder().header("Authorization", "Bearer $token").build()
            )
        }
        .build()

    /**
     * Retrofit asks converter factories in the order they were added, so the JSON:API converter
     * gets the first chance at each type and the Moshi converter handles the types that the first
     * one does not take.
     */
    private fun retrofit(url: String): Retrofit = Retrofit.Builder()
        .baseUrl(url)
        .client(http)
        .addCallAdapterFactory(ApiCallAdapterFactory())
        .addConverterFactory(JsonApiConverterFactory.create(moshi))
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .build()

    /**
     * Declared after http and moshi because object properties initialize top to bottom; reading
     * them earlier here would give null.
     */
    private val retrofit = retrofit(baseUrl)

    @JvmField val authApi: AuthApi = retrofit.create(AuthApi::class.java)
    @JvmField val service: CustomTokenApi = retrofit.create(CustomTokenApi::class.java)
    @JvmField val customVkApi: CustomVkApi = retrofit.create(CustomVkApi::class.java)
    @JvmField val api: Api = retrofit.create(Api::class.java)
    @JvmField val profileApi: ProfileApi = retrofit.create(ProfileApi::class.java)
    @JvmField val requestBuilder: RequestBuilder = retrofit.create(RequestBuilder::class.java)
    @JvmField val materials: MaterialsApi = retrofit.create(MaterialsApi::class.java)
    /**
     * The same instance as materials, under a second name.
     */
    @JvmField val materialApi: MaterialsApi = materials
    @JvmField val shared: SharedApi = retrofit.create(SharedApi::class.java)
    @JvmField val upload: UploadApi = retrofit.create(UploadApi::class.java)
    /**
     * A separate Retrofit whose base is baseUrl + "anonymous/", so "files" resolves to
     * .../anonymous/files. It still uses the shared http client, so the interceptor adds a stored
     * token here too.
     */
    @JvmField val anonymiousUpload: UploadApi = retrofit(baseUrl + "anonymous/").create(UploadApi::class.java)

    /**
     * Static for Java callers; it returns an unexecuted Call, which the caller must execute or
     * enqueue.
     */
    @JvmStatic
    fun verifyPincode(pincode: String): Call<ValidityResponse> = profileApi.verifyPincode(pincode)

    interface AuthApi {
        @FormUrlEncoded
        @POST("auth")
        fun authorize(@Field("id_token") idToken: String): Call<AuthorizationResponseModel>

        @DELETE("auth")
        fun logout(): Call<Unit>
    }

    interface CustomTokenApi {
        @FormUrlEncoded
        @POST("auth/custom")
        fun customTokenAuthorization(
            @Field("provider") provider: String,
            @Field("code") code: String,
            @Field("code_verifier") codeVerifier: String,
            @Field("device_id") deviceId: String,
            @Field("device_name") deviceName: String
        ): Call<CustomTokenAuthorizationResponseModel>

        @DELETE("auth/custom/{provider}")
        fun unlinkCustomProvider(@Path("provider") provider: String): Call<Unit?>
    }

    interface CustomVkApi {
        @FormUrlEncoded
        @POST("auth/vk")
        fun exchangeToken(
            @Field("server_code") serverCode: String,
            @Field("state") state: String,
            @Field("fallback_route") fallbackRoute: String?
        ): ApiCall<CustomTokenAuthorizationResponseModel>
    }

    interface Api {
        /**
         * The explicit header makes the interceptor skip this request, so the profile is fetched
         * with the given token rather than the stored one.
         */
        @GET("profile")
        fun getProfile(@Header("Authorization") token: String): Call<ProfileModel>

        /**
         * A null include leaves out the query parameter.
         */
        @GET("profile")
        fun getProfileIncluding(@Query("include") include: String?): ApiCall<ProfileModel>

        @GET("users/{id}")
        fun getUser(@Path("id") id: String): ApiCall<ProfileModel>

        @GET("materials/{id}")
        fun getMaterial(@Path("id") id: String): Call<MaterialModel>

        @DELETE("materials/{id}")
        fun deleteMaterial(@Path("id") id: String): ApiCall<Unit>

        @DELETE("materials")
        fun deleteMaterials(): ApiCall<Unit>

        @POST("files/{id}/metadata")
        fun postVideoMetadata(@Path("id") fileId: String, @Body metadata: VideoMetadata): ApiCall<Unit>

        @POST("streams")
        fun createStream(@Body material: MaterialModel): ApiCall<MaterialModel>

        @FormUrlEncoded
        @POST("payments/{id}/confirm")
        fun confirmWithdraw(
            @Path("id") id: String,
            @Field("auth_token") authToken: String?,
            @Field("pincode") pinCode: String?
        ): Call<PaymentsModel>

        @GET("payments")
        fun getPayments(): ApiCall<List<PaymentsModel>>

        @GET("tasks")
        fun getTasks(): ApiCall<List<TaskModel>>

        @GET("tasks/count")
        fun getTasksCount(): ApiCall<TaskCountModel>

        @GET("chat_rooms")
        fun getChatRooms(): ApiCall<List<ChatRoomsModel>>

        @FormUrlEncoded
        @POST("profile/location")
        fun postLocation(@Field("lat") lat: Double, @Field("lon") lon: Double): ApiCall<Unit>

        @FormUrlEncoded
        @HTTP(method = "DELETE", path = "profile", hasBody = true)
        fun closeAccount(@Field("feedback") feedback: String): ApiCall<Unit>
    }

    interface ProfileApi {
        /**
         * The explicit Authorization header keeps the stored token from being added.
         */
        @FormUrlEncoded
        @PUT("profile/pincode")
        fun setPincode(@Field("pincode") pinCode: String, @Header("Authorization") idToken: String): Call<Unit>

        @FormUrlEncoded
        @POST("profile/pincode/verify")
        fun verifyPincode(@Field("pincode") pincode: String): Call<ValidityResponse>

        @DELETE("profile/pincode")
        fun removePincode(): ApiCall<Unit>
    }

    interface MaterialsApi {
        @GET("materials")
        fun getMaterials(): ApiCall<List<MaterialModel>?>

        @POST("materials")
        fun getMaterials(@Body params: Map<String, @JvmSuppressWildcards Any?>): ApiCall<MaterialModel>
    }

    interface SharedApi {
        @POST("streams/{id}/metadata")
        fun streamCall(@Path("id") id: String, @Body metadata: StreamMetadata): ApiCall<Unit>
    }

    /**
     * uploadFile sends the whole body in one request. Of these methods, only uploadFile and
     * doneChunkUpload decode into MediaLibItemEntity, a type registered in moshi; the other three
     * return a generic Resource.
     */
    interface UploadApi {
        @POST("files")
        fun uploadFile(@Body body: RequestBody): ApiCall<MediaLibItemEntity?>

        @POST("files/chunks")
        fun initChunkUpload(): ApiCall<Resource?>

        @POST("files/chunks/part")
        fun uploadChunk(@Body body: RequestBody): ApiCall<Resource?>

        @POST("files/chunks/done")
        fun doneChunkUpload(@Body body: MultipartBody): ApiCall<MediaLibItemEntity?>

        @DELETE("files/chunks/{id}")
        fun abortUpload(@Path("id") id: String): ApiCall<Resource?>
    }
}

/** The services under the names that the use cases give them. */
object ApiServices {
    /**
     * The same instance as ApiClient.requestBuilder; reading it first initializes ApiClient.
     */
    @JvmField
    val profileRequestBuilder: RequestBuilder = ApiClient.requestBuilder
}

/** Profile and payment requests built from parameter maps. */
interface RequestBuilder {
    @PATCH("profile")
    fun build(@Body params: Map<String, @JvmSuppressWildcards Any>): ApiCall<ProfileModel>

    /**
     * Same endpoint as build, but with an explicit token, which the interceptor leaves in place,
     * and a plain Call instead of ApiCall.
     */
    @PATCH("profile")
    fun patchProfile(@Header("Authorization") token: String, @Body params: Map<String, @JvmSuppressWildcards Any>): Call<ProfileModel>

    @POST("payments")
    fun createCall(@Body params: Map<String, @JvmSuppressWildcards Any>): Call<PaymentsModel>
}
