package com.srivastavcampuspatna.schoolmanagementsystem.Network

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.srivastavcampuspatna.schoolmanagementsystem.Network.model.StudyMaterial.StudyMaterialList
import com.srivastavcampuspatna.schoolmanagementsystem.R
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

class Folder(val id: String, val name: String)

/** One folder level: its sub-folders and its study materials. */
class FolderContent(val folders: List<Folder>, val materials: List<StudyMaterialList>)

/** The school server's study-material calls. */
interface ApiService {

    @GET("folder/{id}")
    fun folder(@Path("id") id: String): Call<FolderContent>

    @POST("view/{id}")
    fun view(@Path("id") id: String): Call<Unit>

    @POST("delete/{id}")
    fun delete(@Path("id") id: String): Call<Unit>

    @POST("edit/{id}")
    fun edit(@Path("id") id: String, @Query("name") name: String): Call<Unit>
}

object ApiClient {

    /** The server's address is the string server_url; answers come back on the main thread. */
    fun service(context: Context): ApiService = Retrofit.Builder()
            .baseUrl(context.getString(R.string.server_url))
            .addConverterFactory(GsonConverterFactory.create())
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .build()
            .create(ApiService::class.java)
}
