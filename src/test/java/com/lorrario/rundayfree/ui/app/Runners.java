/*
 * A JUnit rule that runs IntroServer for one test and acts as several accounts on it. before
 * prepares Retrofit and stores the server's keys with the application, and after stops the server.
 * join signs an account up and in and keeps its sign-in under the nickname. use, call and upload
 * read that kept sign-in, so join must come first for each nickname they are given.
 */
package com.lorrario.rundayfree.ui.app;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorrario.rundayfree.common.db.ContentValue;
import com.lorrario.rundayfree.common.db.MintyDatabaseManager;
import com.lorrario.rundayfree.common.db.table.User;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.SignInResponse;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.intro.IntroServer;

import java.util.HashMap;
import java.util.Map;

import app.prefs.AppSession;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/**
 * The replacement server (IntroServer) with several runners who joined it: {@link #join} signs one up, {@link #use}
 * signs the app in as that runner, {@link #upload} stores a run of theirs as another device of theirs would.
 */
public class Runners extends ExternalResource {

    /**
     * Filled only by join. For a nickname that was never joined, get gives null, and call and
     * upload then throw a NullPointerException on it.
     */
    private final Map<String, SignInResponse> sessions = new HashMap<>();
    private IntroServer server;

    @Override
    protected void before() throws Throwable {
        // Done before the server is made, so that app calls made later in the test deliver their
        // answers on the main thread.
        ScreenServer.androidRetrofit();
        server = new IntroServer();
        // These are the same keys that join and upload pass to encryptAes.
        server.storeKeys(RuntimeEnvironment.getApplication());
    }

    @Override
    protected void after() {
        try {
            server.stop();
        } catch (ReflectiveOperationException e) {
            // stop reports failures as reflective exceptions. after cannot throw checked
            // exceptions, so they are rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    /** Signs up a runner with this nickname (email nickname@example.com) and signs them in; gives the sign-in. */
    public SignInResponse join(String nickname) throws Exception {
        String email = nickname + "@example.com";
        server.post("/RundayService/SignUp", "{\"email\":\"" + email + "\",\"nickname\":\"" + nickname + "\",\"password\":\"running12\"}");
        // The password is sent encrypted under the server's keys, with the email as the other
        // input. The JSON answer is read into SignInResponse.
        SignInResponse session = new Gson().fromJson(server.post("/RundayService/SignIn", "{\"email\":\"" + email + "\",\"password\":\""
                + AppUtils.CryptoUtils.encryptAes(server.keys, email, "running12") + "\"}"), SignInResponse.class);
        sessions.put(nickname, session);
        return session;
    }

    /** The app signed in as that runner, with their nickname. */
    public void use(String nickname) {
        Application app = RuntimeEnvironment.getApplication();
        AppSession.getInstance(app).updateLoginState(BaseActivity.LOGIN_TYPE.LOGIN);
        AppSession.getInstance(app).saveLogin(0, nickname + "@example.com", "running12", "", "", sessions.get(nickname));
        // The stored user that getUser returns after saveLogin has its nickName column overwritten
        // with the given nickname.
        User me = AppSession.getInstance(app).getUser();
        ContentValue name = new ContentValue();
        name.put("nickName", nickname);
        MintyDatabaseManager.getInstance(app).updateObject(me, me.getId(), name);
    }

    /** Calls a path as that runner (their AT and LSeq added to the JSON fields given); gives the answer. */
    public JsonObject call(String nickname, String path, String fields) throws Exception {
        SignInResponse s = sessions.get(nickname);
        // Builds {"AT":"..","LSeq":".."} and appends fields after a comma, so fields must be bare
        // JSON members without braces. For example, "\"x\":1" gives {"AT":"a","LSeq":"b","x":1},
        // and an empty string sends only AT and LSeq.
        return new Gson().fromJson(server.post(path, "{\"AT\":\"" + s.AT + "\",\"LSeq\":\"" + s.LSeq + "\""
                + (fields.isEmpty() ? "" : "," + fields) + "}"), JsonObject.class);
    }

    /** Uploads a run of that runner (the upload's JSON fields); gives its trainingUID. */
    public long upload(String nickname, String run) throws Exception {
        // The run's JSON is encrypted with the server's keys and the runner's LSeq. The answer's
        // trainingUID is read as a long, so an answer without it throws.
        return new Gson().fromJson(server.post("/RunDayAOSService/UploadUniqueTrainingInfo_V4", "{\"ID\":\"" + nickname + "@example.com\",\"Data\":\""
                + AppUtils.CryptoUtils.encryptAes(server.keys, sessions.get(nickname).LSeq, run) + "\"}"), JsonObject.class)
                .get("trainingUID").getAsLong();
    }
}
