/*
 * Holds the state for creating a room: the session context and user, the room's exercise table, a
 * course list filtered by mode, and the result of the make-room request. setSession and
 * setRoomExercise post their values, so those values can be read only after the main thread
 * applies them. filterCourseItems and makeRoom read those values and throw if a required one is
 * missing. makeRoom builds a request from the session, sends it through the network manager, and
 * either posts a successful response to makeRoomResult or calls onFailed.
 */
package app.ralmedex.room

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.gson.Gson
import com.lorrario.rundayfree.common.db.table.User
import com.lorrario.rundayfree.common.network.retrofit.ralmedex.RalmedexNetworkManager
import com.lorrario.rundayfree.common.network.retrofit.ralmedex.request.ReqMakeRoom
import com.lorrario.rundayfree.common.network.retrofit.ralmedex.response.ResMakeRoom
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.component.json.exercise.RExerciseCourseItem
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.component.json.exercise.RExerciseKeyword
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.component.json.exercise.RExerciseModeItem
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.component.json.exercise.TableRoomExercise

import retrofit2.Response
import retrofit2.Call
import retrofit2.Callback

import logging.Logger

class RalmedexRoomViewModel:ViewModel() {

    val roomExercise: MutableLiveData<TableRoomExercise> = MutableLiveData()

    private val user : MutableLiveData<User> = MutableLiveData()

    private val context : MutableLiveData<Context> = MutableLiveData()

    val makeRoomResult : MutableLiveData<ResMakeRoom> = MutableLiveData()

    val modeItems = MutableLiveData<List<RExerciseModeItem>>(listOf())

    private val mutableCourseItems = ArrayList<RExerciseCourseItem>()
    /**
     * Returns the backing list itself as a read-only view, so its contents change whenever
     * filterCourseItems runs.
     */
    val courseItems : List<RExerciseCourseItem>
        get() {
            return mutableCourseItems
        }

    val keywords = MutableLiveData<List<RExerciseKeyword>>(listOf())


    /**
     * Replaces the list rather than appending. For example, with mode 2 only courses whose
     * RMode_ID is 2 remain. Throws if roomExercise has no value yet.
     */
    fun filterCourseItems(rModeID : Int) {
        mutableCourseItems.clear()
        mutableCourseItems.addAll(roomExercise.value!!.courseItem.filter { it.RMode_ID == rModeID })
    }

    fun makeRoom(title:String, roomPassword:String, rMode:Int, rLimit:Int, rLevel:Int, roomKeyword:List<Int>, onFailed:() ->Unit) {

        // The request is null when no context has been posted. Once a context is set, the user
        // must be set too.
        val reqMakeRoom = context.value?.let { ctx ->
            user.value!!.let{
                ReqMakeRoom(
                    title = title,
                    roomPassword = roomPassword,
                    runningType = rMode,
                    planId = rLimit,
                    courseId = rLevel,
                    roomKeyword = roomKeyword,
                    context = ctx, uid = user.value!!.uid,
                    AT = user.value!!.accessToken,
                    LSeq = user.value!!.lSeq)
            }
        }

        Logger.debug("reqMakeRoom : " + Gson().toJson(reqMakeRoom))

        RalmedexNetworkManager.getInstance(context.value).apply {
            // Uses postValue so the result reaches observers whatever thread this callback runs
            // on.
            ReqMakeRoom(reqMakeRoom, object: Callback<ResMakeRoom> {
                override fun onFailure(call: Call<ResMakeRoom>, t: Throwable) {
                    onFailed()
                }

                override fun onResponse(
                    call: Call<ResMakeRoom>,
                    response: Response<ResMakeRoom>
                ) {
                    Logger.info("OkHttp ResMakeRoom : " + response.body())

                    // Only successful bodies are posted; any other answer calls onFailed.
                    if (response.body()?.isSuccess == true) {
                        makeRoomResult.postValue(response.body())
                    } else {
                        onFailed()
                    }
                }
            })
        }

    }

    /**
     * Both values are posted, not set, so makeRoom called straight after this may still find them
     * empty.
     */
    fun setSession(_context: Context, _user: User) {
        this.context.postValue(_context)
        this.user.postValue(_user)
    }

    fun setRoomExercise(_tRoomExercise: TableRoomExercise) {
        this.roomExercise.postValue(_tRoomExercise)
    }
}
